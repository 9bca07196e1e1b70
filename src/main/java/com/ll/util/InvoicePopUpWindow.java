/*
 * Shows a popup for entering an invoice title and picking from a list. The constructor inflates
 * invoice_popup_window, wires the caller's click and item listeners, focuses the title field and
 * toggles the soft keyboard. Callers show the popup themselves and use getCustomView to reach
 * views that are not exposed here, such as tv_toast_list.
 */
package com.ll.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ll.ipay.R;

public class InvoicePopUpWindow extends PopupWindow {
	TextView tv_submit_invoice;
	TextView tv_cancle_invoice;
	TextView tv_toast_list;
	EditText et_invoice_title_window;
	ListView list_invoice;

	View detail_customization;
	/**
	 * One click listener serves both submit and cancel, so it must tell them apart by view id. The
	 * item listener receives taps on list_invoice.
	 */
	public InvoicePopUpWindow(Activity context,View.OnClickListener itemsOnClick,AdapterView.OnItemClickListener onItem) {
		super(context);
		LayoutInflater inflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 detail_customization = inflater.inflate(R.layout.invoice_popup_window, null);
		 tv_submit_invoice = (TextView) detail_customization.findViewById(R.id.tv_submit_invoice);
		 tv_cancle_invoice = (TextView)detail_customization.findViewById(R.id.tv_cancle_invoice);
		 tv_toast_list = (TextView)detail_customization.findViewById(R.id.tv_toast_list);
		 et_invoice_title_window = (EditText)detail_customization.findViewById(R.id.et_invoice_title_window);
		 list_invoice = (ListView)detail_customization.findViewById(R.id.list_invoice);
		// 自动打开键盘
			et_invoice_title_window.setFocusable(true);           
			et_invoice_title_window.setFocusableInTouchMode(true);           
			// Focus is requested before the keyboard toggle so typing goes to the title field.
			// toggleSoftInput flips the keyboard state, so it hides the keyboard if it was already
			// showing.
			et_invoice_title_window.requestFocus();
		InputMethodManager imm = (InputMethodManager) et_invoice_title_window.getContext()
				        .getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0,
				                InputMethodManager.HIDE_NOT_ALWAYS);

		 // Full width and content height. Being focusable lets the EditText take key input, and
		 // the 0xb0000000 background is black at alpha 176 of 255.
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
		tv_submit_invoice.setOnClickListener(itemsOnClick);
		tv_cancle_invoice.setOnClickListener(itemsOnClick);
		list_invoice.setOnItemClickListener(onItem);
	
	}
	/**
	 * Looks up the same submit and cancel views again and applies one visibility value, such as
	 * View.GONE, to both.
	 */
	public void setTextViewVisibility(int visibility) {
		tv_cancle_invoice = (TextView)detail_customization.findViewById(R.id.tv_cancle_invoice);
		tv_submit_invoice = (TextView)detail_customization.findViewById(R.id.tv_submit_invoice);
		tv_cancle_invoice.setVisibility(visibility);
		tv_submit_invoice.setVisibility(visibility);
	}
	public View getCustomView(){
	     return detail_customization;
	 }

}
