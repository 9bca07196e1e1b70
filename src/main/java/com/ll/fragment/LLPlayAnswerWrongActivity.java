/*
 * Shows why a quiz answer was wrong, reading the hint, the question title and the right option's
 * text from Constant statics that LLPlayAnswerActivity sets before opening it, and offers a retry.
 */
package com.ll.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ll.ipay.R;
import com.ll.util.Constant;

//答错试题页面

public class LLPlayAnswerWrongActivity extends Activity implements View.OnClickListener{
	private Button iv_back,bt_again_chanllenge;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.bt_again_chanllenge:
			// Retrying opens a new quiz screen and finishes this one, so back from the quiz does
			// not return here.
			Intent again_chanllenge = new Intent(LLPlayAnswerWrongActivity.this,LLPlayAnswerActivity.class);
			startActivity(again_chanllenge);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.f_play_answer_wrong);	
		
		TextView tv_explain = (TextView) findViewById(R.id.tv_explain);
		TextView tv_question = (TextView) findViewById(R.id.item);
		TextView tv_answer = (TextView) findViewById(R.id.classfication);
		bt_again_chanllenge = (Button) findViewById(R.id.bt_again_chanllenge);
		
		tv_explain.setText(Constant.hint);
		// The question title is shown with a colon after it, and the right option's text below it.
		tv_question.setText(Constant.playTitle1+":");
		tv_answer.setText(Constant.playTitle2);
		
		bt_again_chanllenge.setOnClickListener(this);
	}
}
