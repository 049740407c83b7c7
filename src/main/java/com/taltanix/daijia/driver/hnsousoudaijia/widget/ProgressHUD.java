/*
 * Dialog on the progress_hud layout; show builds, labels, configures and displays one and returns
 * it for a later dismiss.
 */
package com.taltanix.daijia.driver.hnsousoudaijia.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.taltanix.daijia.driver.hnsousoudaijia.R;

/**
 * 带文字的加载框
 */
public class ProgressHUD extends Dialog {
	public ProgressHUD(Context context) {
		super(context);
	}

	public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
			boolean cancelable, OnCancelListener cancelListener) {
		ProgressHUD dialog = new ProgressHUD(context);
		// The content view must be set before the message view can be looked up below.
		dialog.setContentView(R.layout.progress_hud);
		((TextView) dialog.findViewById(R.id.message)).setText(message);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
