package com.pelrodor.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pelrodor.R;

/**
 * OK/Cancel dialog. Subclasses put the OK action in onOk(); cancel only closes it.
 */
public class PromptOkCancel {

	private Context context;

	public PromptOkCancel(Context context) {
		this.context = context;
	}

	protected void onOk() {
	}

	public void show(String title, String msg) {
		show(title, msg, R.string.prompt_ok, R.string.prompt_cancel, "");
	}

	/**
	 * forceFlag "1" (forced update): no cancel button, and back or an outside touch do not close it.
	 */
	public void show(String title, String msg, int okTextRes, int cancelTextRes, String forceFlag) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton(okTextRes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						onOk();
					}
				});
		if ("1".equals(forceFlag)) {
			builder.setCancelable(false);
		} else {
			builder.setNegativeButton(cancelTextRes, null);
		}
		builder.show();
	}
}
