/*
 * Shows the payment-failure layout with one resubmit button, which only finishes this activity; no
 * payment is sent again from here.
 */
package com.ll.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ll.ipay.R;

public class LLPayFailureActivity extends Activity implements View.OnClickListener {

	private Button btn_resubmit_pay;
	

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_resubmit_pay:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.f_pay_fail);
	
		btn_resubmit_pay = (Button) findViewById(R.id.btn_resubmit_pay);
		btn_resubmit_pay.setOnClickListener(this);
		
	}
}
