// Stand-in for AndBase's @AbIocView annotation, written from this app's callers.
// BaseActivity reads it when the content view is set: the field gets the view with this id,
// click names a method (View) and itemClick a method (AdapterView, View, int, long) of the activity.
package com.ab.view.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AbIocView {
	int id();

	String click() default "";

	String itemClick() default "";
}
