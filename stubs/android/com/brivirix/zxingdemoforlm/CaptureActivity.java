// Stand-in for the zxing barcode scanner screen (a camera device): the merchant's code is typed
// into a text box instead of scanned. Confirm returns it with RESULT_OK and the extra "RESULT";
// Back returns RESULT_CANCELED.
package com.brivirix.zxingdemoforlm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ll.ipay.R;

public class CaptureActivity extends Activity {

	private EditText mCodeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan);
		mCodeEdit = (EditText) findViewById(R.id.contentEdit);
		findViewById(R.id.return_scan_result).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("RESULT", mCodeEdit.getText().toString().trim());
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
