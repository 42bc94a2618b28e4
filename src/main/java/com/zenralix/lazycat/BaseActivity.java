/*
 * Base screen that keeps each activity registered on the default EventBus from onCreate to
 * onDestroy. Whenever content is set, it fills fields marked @AbIocView with the views found by id
 * and wires their click and item-click handlers to the methods the annotation names, looked up by
 * reflection. Annotated fields stay unset until setContentView has run, because injection happens
 * only there. Subclasses also get toast helpers and startActivity overloads that open a screen
 * with NEW_TASK and CLEAR_TOP and optional string extras.
 */
package com.zenralix.lazycat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ab.view.ioc.AbIocView;

import org.simple.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here and unregistering in onDestroy keeps the bus from holding on to a
		// destroyed activity.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Injection needs the inflated hierarchy, so it runs right after the super call; calling
		// setContentView again injects every annotated field again and replaces its listeners.
		initIocView();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initIocView();
	}

	/**
	 * 按@AbIocView注入控件及其点击事件
	 */
	private void initIocView() {
		// Walks from the runtime class up to but not including BaseActivity, checking each class's
		// declared fields, private ones included; fields declared in BaseActivity or above it are
		// never injected.
		for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				AbIocView ioc = field.getAnnotation(AbIocView.class);
				if (ioc == null) {
					continue;
				}
				try {
					// When the id is absent from the layout, the field is set to null and neither
					// listener is attached.
					View view = findViewById(ioc.id());
					field.setAccessible(true);
					field.set(this, view);
					// The click handler must take exactly one View parameter; if no such method
					// exists, findMethod returns null and the subclass must set its own listener.
					final Method click = findMethod(ioc.click(), View.class);
					if (view != null && click != null) {
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								invoke(click, v);
							}
						});
					}
					// Item-click handlers need the four-parameter signature (AdapterView, View,
					// int, long), and only views that are AdapterViews get one.
					final Method itemClick = findMethod(ioc.itemClick(), AdapterView.class, View.class, int.class, long.class);
					if (view instanceof AdapterView && itemClick != null) {
						((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
								invoke(itemClick, parent, v, position, id);
							}
						});
					}
				} catch (Exception e) {
					// Any reflection failure aborts with the field name in the message, for
					// example "@AbIocView btn_login".
					throw new RuntimeException("@AbIocView " + field.getName(), e);
				}
			}
		}
	}

	/**
	 * 在本类及父类中查找方法，找不到时返回null（由子类自己设置监听）
	 */
	private Method findMethod(String name, Class<?>... types) {
		// Unlike the field walk, this search goes all the way up to Object, so a handler may be
		// declared in BaseActivity or above it; the first match from the runtime class upward
		// wins.
		for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod(name, types);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// 在父类中继续查找
			}
		}
		return null;
	}

	private void invoke(Method method, Object... args) {
		try {
			method.invoke(this, args);
		} catch (Exception e) {
			// Unwraps the reflection wrapper, so the handler's own exception becomes the cause
			// that is rethrown.
			throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
		}
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public void showToastShort(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void startActivity(Class<?> className) {
		Intent intent = new Intent(this, className);
		// CLEAR_TOP finishes the activities above an existing instance of the target in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public void startActivity(Class<?> className, String[] flags, String[] values) {
		Intent intent = new Intent(this, className);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// flags and values are paired by index, so values must be at least as long as flags.
		if (flags != null && flags.length > 0) {
			for (int i = 0; i < flags.length; i++) {
				intent.putExtra(flags[i], values[i]);
			}
		}
		startActivity(intent);
	}
}
