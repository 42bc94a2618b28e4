// Stand-in for xUtils' @OnClick annotation, written from this app's callers:
// ViewUtils.inject makes clicks on the views with these ids call the method (one View parameter).
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
	int[] value();
}
