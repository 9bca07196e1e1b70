/*
 * Shows a popup built from register_popup_window, holding a PickerView with submit and cancel
 * buttons. It is sized to full width and content height, with a translucent black background and
 * the AnimBottom animation. Unlike the invoice popup, it has no text field and no keyboard
 * handling.
 */
package com.ll.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ll.ipay.R;

public class RegisterPopUpWindow extends PopupWindow {
	TextView tv_submit;
	TextView tv_cancle;
	PickerView mPickView;
	LinearLayout ll_above_detail_a;

	View detail_customization;
	/**
	 * A single listener receives clicks from submit, cancel, the ll_above_detail_a area and the
	 * picker, so it must branch on view id. Nothing here dismisses the popup, so closing it is
	 * left to that listener.
	 */
	public RegisterPopUpWindow(Activity context,View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 detail_customization = inflater.inflate(R.layout.register_popup_window, null);
		 tv_submit = (TextView) detail_customization.findViewById(R.id.tv_submit);
		 tv_cancle = (TextView)detail_customization.findViewById(R.id.tv_cancle);
		 mPickView = (PickerView)detail_customization.findViewById(R.id.pick_view);
		 ll_above_detail_a = (LinearLayout)detail_customization.findViewById(R.id.ll_above_detail_a);

		 this.setContentView(detail_customization);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);

		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	
		// 设置按钮监听
		tv_submit.setOnClickListener(itemsOnClick);
		tv_cancle.setOnClickListener(itemsOnClick);
		ll_above_detail_a.setOnClickListener(itemsOnClick);
		mPickView.setOnClickListener(itemsOnClick);
	}
	/**
	 * Finds the submit and cancel views again and sets both to the given visibility.
	 */
	public void setTextViewVisibility(int visibility) {
		tv_cancle = (TextView)detail_customization.findViewById(R.id.tv_cancle);
		tv_submit = (TextView)detail_customization.findViewById(R.id.tv_submit);
		tv_cancle.setVisibility(visibility);
		tv_submit.setVisibility(visibility);
	}
	public View getCustomView(){
	     return detail_customization;
	 }

}
