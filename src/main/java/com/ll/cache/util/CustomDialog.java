/*
 * Builds two-button dialogs. Builder collects the title, message, button texts and listeners.
 * create inflates dialog_normal, fills its views and wires each button through setButton, which
 * forwards a click to the listener with the dialog and the BUTTON_POSITIVE or BUTTON_NEGATIVE
 * code. The constructor and Builder fields have package access so CustomDialogLogOut can reuse
 * them with its own layout.
 */
package com.ll.cache.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ll.ipay.R;

/**
 * 带标题、内容和确定/取消按钮的对话框（布局 dialog_normal），用 Builder 创建
 */
public class CustomDialog extends android.app.Dialog {

	CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		/**
		 * Package-visible so the CustomDialogLogOut builder's create can read the collected
		 * values.
		 */
		Context context;
		String title;
		String message;
		String positiveButtonText;
		String negativeButtonText;
		DialogInterface.OnClickListener positiveButtonClickListener;
		DialogInterface.OnClickListener negativeButtonClickListener;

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

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			// The layout must be set before findViewById, which then returns the views of
			// dialog_normal.
			dialog.setContentView(R.layout.dialog_normal);
			((TextView) dialog.findViewById(R.id.title)).setText(title);
			((TextView) dialog.findViewById(R.id.message)).setText(message);
			setButton(dialog, (Button) dialog.findViewById(R.id.positiveButton),
					positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (Button) dialog.findViewById(R.id.negativeButton),
					negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}
	}

	/**
	 * 按钮点击时调用它的监听（关闭对话框由监听自己做）
	 */
	static void setButton(final android.app.Dialog dialog, Button button, String text,
			final DialogInterface.OnClickListener listener, final int which) {
		// The dialog stays open after a click unless the listener dismisses it; which tells the
		// listener which button fired.
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(dialog, which);
			}
		});
	}
}
