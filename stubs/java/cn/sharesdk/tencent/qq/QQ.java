// Plain stand-in for ShareSDK's QQ platform, written from this app's callers: only its name.
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
