// Stand-in for AndroidEventBus' EventBus, written from this app's callers: registered objects'
// @Subscriber methods whose tag matches a post receive the event on the main thread.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {

	private static final EventBus DEFAULT = new EventBus();

	private final CopyOnWriteArrayList<Object> subscribers = new CopyOnWriteArrayList<Object>();
	private final Map<Class<?>, List<Method>> methodCache = new HashMap<Class<?>, List<Method>>();

	public static EventBus getDefault() {
		return DEFAULT;
	}

	/** Registering the same object again changes nothing. */
	public void register(Object subscriber) {
		subscribers.addIfAbsent(subscriber);
	}

	public void unregister(Object subscriber) {
		subscribers.remove(subscriber);
	}

	public void post(final Object event, final String tag) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			deliver(event, tag);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					deliver(event, tag);
				}
			});
		}
	}

	private void deliver(Object event, String tag) {
		for (Object subscriber : subscribers) {
			for (Method method : subscriberMethods(subscriber.getClass())) {
				if (!method.getAnnotation(Subscriber.class).tag().equals(tag)) {
					continue;
				}
				Class<?>[] types = method.getParameterTypes();
				try {
					if (types.length == 0) {
						method.invoke(subscriber);
					} else if (wrap(types[0]).isInstance(event)) {
						method.invoke(subscriber, event);
					}
				} catch (Exception e) {
					throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
				}
			}
		}
	}

	/** The @Subscriber methods with at most one parameter of a class and its superclasses. */
	private synchronized List<Method> subscriberMethods(Class<?> type) {
		List<Method> methods = methodCache.get(type);
		if (methods == null) {
			methods = new ArrayList<Method>();
			for (Class<?> c = type; c != null && !c.getName().startsWith("android.")
					&& !c.getName().startsWith("java."); c = c.getSuperclass()) {
				for (Method method : c.getDeclaredMethods()) {
					if (method.isAnnotationPresent(Subscriber.class) && method.getParameterTypes().length <= 1) {
						method.setAccessible(true);
						methods.add(method);
					}
				}
			}
			methodCache.put(type, methods);
		}
		return methods;
	}

	/** The wrapper class of a primitive type (e.g. boolean to Boolean), other types as they are. */
	private static Class<?> wrap(Class<?> type) {
		return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0).getClass() : type;
	}
}
