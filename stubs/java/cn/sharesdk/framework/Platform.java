// Plain stand-in for ShareSDK's Platform, written from this app's callers: the platform a share
// went to, as handed to a PlatformActionListener. No real sharing service behind it.
package cn.sharesdk.framework;

public class Platform {

	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
