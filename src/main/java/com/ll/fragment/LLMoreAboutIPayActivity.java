/*
 * Shows the agreement text with each match of a second string colored red, and closes on the back
 * button. The second string is compiled as a regular expression, so any regex symbols in it act as
 * pattern syntax rather than literal text.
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

public class LLMoreAboutIPayActivity extends Activity implements View.OnClickListener{

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			finish();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_more_about_ipay);	
		Button btn = (Button) findViewById(R.id.iv_back);
		
		Pattern highlight_pattern = Pattern.compile(
				getResources().getString(R.string.more_toast_b));
		
		TextView textHighlight = (TextView) findViewById(R.id.text_agreement);
		SpannableString agreementText = new SpannableString(
				getResources().getString(R.string.more_toast_a));
		// 将匹配的文字标红
		Matcher m = highlight_pattern.matcher(agreementText.toString());
		// Spans added later only show once the text is set again, which happens after the loop.
		textHighlight.setText(agreementText);
		// Each match gets its own span, so several occurrences are all colored.
		while (m.find()) {
			// INCLUSIVE_INCLUSIVE makes text inserted at either edge of a match take the red color
			// too.
			agreementText.setSpan(new ForegroundColorSpan(Color.RED),
					m.start(), m.end(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		textHighlight.setText(agreementText);

		btn.setOnClickListener(this);	
	}
}
