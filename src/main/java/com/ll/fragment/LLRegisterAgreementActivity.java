/*
 * Shows the agreement text and colours every match of a pattern, taken from a string resource, in
 * red. The back button finishes the activity.
 */
package com.ll.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ll.ipay.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LLRegisterAgreementActivity extends Activity implements
		View.OnClickListener {
	@Override
	public void onClick(View v) { // 对哪个view点击事件，添加case哪个
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_more_about_ipay);
		Button iv_back = (Button) findViewById(R.id.iv_back);
		// The resource string is compiled as a regular expression, so any special characters in it
		// act as regex syntax.
		Pattern highlightPattern = Pattern.compile(getResources().getString(R.string.more_toast_b));

		TextView tv = (TextView) findViewById(R.id.text_agreement);
		SpannableString agreementText = new SpannableString(getResources().getString(R.string.more_toast_a));

		Matcher m = highlightPattern.matcher(agreementText.toString());

		tv.setText(agreementText);

		// The spans are added after the first setText, so the second setText below is the one that
		// shows the colours.
		while (m.find())
			agreementText.setSpan(new ForegroundColorSpan(Color.RED), m.start(),
					m.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		tv.setText(agreementText);
		iv_back.setOnClickListener(this);
	}
}
