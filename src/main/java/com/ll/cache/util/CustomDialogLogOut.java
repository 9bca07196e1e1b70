package com.ll.cache.util;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import com.ll.ipay.R;

/**
 * 只有标题和确定/取消按钮的对话框（布局 dialog_logout），用 Builder 创建
 */
public class CustomDialogLogOut extends android.app.Dialog {

	private CustomDialogLogOut(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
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

		/**
		 * 按钮点击时先调用它的监听，再关闭对话框
		 */
		public CustomDialogLogOut create() {
			CustomDialogLogOut dialog = new CustomDialogLogOut(context, R.style.Dialog);
			dialog.setContentView(R.layout.dialog_logout);
			((TextView) dialog.findViewById(R.id.title_exit)).setText(title);
			CustomDialog.setButton(dialog, (Button) dialog.findViewById(R.id.positiveButton_ok),
					positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			CustomDialog.setButton(dialog, (Button) dialog.findViewById(R.id.negativeButton_cancel),
					negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}
	}
}
