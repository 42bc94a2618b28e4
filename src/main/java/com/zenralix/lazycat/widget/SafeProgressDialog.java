package com.zenralix.lazycat.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog with a message that is not shown once its activity is finishing, and whose
 * dismiss does not fail when the activity's window is already gone.
 */
public class SafeProgressDialog extends ProgressDialog {

	private final Context context;

	public SafeProgressDialog(Context context, String message) {
		super(context);
		this.context = context;
		setMessage(message);
	}

	@Override
	public void show() {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		super.show();
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (IllegalArgumentException e) {
			// the window was removed with its activity (View not attached to window manager)
		}
	}
}
