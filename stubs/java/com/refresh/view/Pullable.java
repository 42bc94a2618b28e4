// Stand-in for the Pullable interface of the com.refresh.view pull-to-refresh views, written from
// this app's callers: tells PullToRefreshLayout whether its child may be pulled down or up now.
package com.refresh.view;

public interface Pullable {
	/** True when the content is at its top, so a pull down asks to refresh. */
	boolean canPullDown();

	/** True when the content is at its end, so a pull up asks for more. */
	boolean canPullUp();
}
