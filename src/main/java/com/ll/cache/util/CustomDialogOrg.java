/*
 * Wraps dialog_org as a fixed frame: the constructor installs it, then setTitle and
 * setContentView(View) fill its title and content slots.
 */
package com.ll.cache.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ll.ipay.R;

/**
 * 选择单位的对话框（布局 dialog_org）：setTitle 的文字显示在 title_dialog_org，
 * setContentView 的内容放在标题下面
 */
public class CustomDialogOrg extends android.app.Dialog {

	public CustomDialogOrg(Context context) {
		super(context, R.style.Dialog);
		// Calls the super version because the overridden one needs contentLayout, which exists
		// only after this frame is set.
		super.setContentView(R.layout.dialog_org);
	}

	@Override
	public void setTitle(CharSequence title) {
		((TextView) findViewById(R.id.title_dialog_org)).setText(title);
	}

	@Override
	public void setContentView(View view) {
		ViewGroup content = (ViewGroup) findViewById(R.id.contentLayout);
		content.removeAllViews();
		content.addView(view);
	}
}
