/*
 * Builds a two-button dialog from a view the caller supplies: the Builder collects title, message,
 * button texts and listeners, and create() wires them into that view's widgets. Title, message and
 * labels are copied into the views when create() runs, but the listeners are read from the Builder
 * at click time, so a later setPositiveButton changes which listener a built dialog calls while
 * its label stays the same.
 */
package com.zenralix.lazycat.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenralix.lazycat.R;

/**
 * 标题、内容和两个按钮的对话框
 */
public class TwoButtonDialog extends Dialog {

	/**
	 * Adds nothing to Dialog; content and buttons come from Builder.create.
	 */
	public TwoButtonDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * 用 two_button_dialog 布局（tv_title、tv_msg、btn_sure、btn_cancel）建立对话框，
		 * 确定按钮回调 BUTTON_POSITIVE，取消按钮回调 BUTTON_NEGATIVE
		 */
		public TwoButtonDialog create(View view) {
			// Final so that the click handlers below can pass it to the listeners.
			final TwoButtonDialog dialog = new TwoButtonDialog(context);
			// Must come before setContentView; Android throws if a window feature is requested
			// after content has been added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(view);
			// Each lookup expects its id inside the given view; a missing id gives null and a
			// NullPointerException on the next call.
			TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
			// A null or empty title hides the title view with GONE, so it takes no space; any
			// other title is shown as given.
			if (title == null || title.length() == 0) {
				tvTitle.setVisibility(View.GONE);
			} else {
				tvTitle.setText(title);
			}
			((TextView) view.findViewById(R.id.tv_msg)).setText(message);
			TextView btnSure = (TextView) view.findViewById(R.id.btn_sure);
			// A null positiveText shows as an empty label, since TextView.setText accepts null.
			btnSure.setText(positiveText);
			btnSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicking does not dismiss the dialog: the listener must call dismiss itself
					// if the dialog should close, and with no listener the button does nothing.
					if (positiveListener != null) {
						positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
			TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
			btnCancel.setText(negativeText);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same rule for the cancel button: no automatic dismiss, and a null listener
					// leaves the click without effect.
					if (negativeListener != null) {
						negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				}
			});
			return dialog;
		}
	}
}
