/*
 * Builds the title-only variant. Its Builder keeps every setter of CustomDialog.Builder, but
 * create inflates dialog_logout, whose button ids differ, and never reads the message, so
 * setMessage has no visible effect.
 */
package com.ll.cache.util;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import com.ll.ipay.R;

/**
 * 只有标题和确定/取消按钮的对话框（布局 dialog_logout），用 Builder 创建
 */
public class CustomDialogLogOut extends CustomDialog {

	private CustomDialogLogOut(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		/**
		 * Overrides with a narrower return type, so callers of this Builder get a
		 * CustomDialogLogOut without casting.
		 */
		@Override
		public CustomDialogLogOut create() {
			CustomDialogLogOut dialog = new CustomDialogLogOut(context, R.style.Dialog);
			dialog.setContentView(R.layout.dialog_logout);
			((TextView) dialog.findViewById(R.id.title_exit)).setText(title);
			setButton(dialog, (Button) dialog.findViewById(R.id.positiveButton_ok),
					positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (Button) dialog.findViewById(R.id.negativeButton_cancel),
					negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}
	}
}
