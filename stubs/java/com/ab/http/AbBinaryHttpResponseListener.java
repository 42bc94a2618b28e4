// Stand-in for AndBase's AbBinaryHttpResponseListener, written from this app's callers
// (HttpResult's BinaryHttpResponseListener subclass): the callbacks of a request answered in bytes.
package com.ab.http;

public abstract class AbBinaryHttpResponseListener {

	public abstract void onSuccess(int statusCode, byte[] content);

	public abstract void onFailure(int statusCode, String content, Throwable error);

	public abstract void onStart();

	public abstract void onFinish();
}
