// Stand-in for the QR-code scanner activity (which needs a camera): a text field stands where the
// camera picture would be; OK returns RESULT_OK with extra "serianumber" = the text, back cancels.
package com.zijunlin.Zxing.Demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {
	/** Id of the EditText that takes the serial number. */
	public static final int capture_text = View.generateViewId();
	/** Id of the OK button. */
	public static final int capture_ok = View.generateViewId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);

		TextView hint = new TextView(this);
		hint.setText("No camera here: type the serial number of the QR code.");
		root.addView(hint);

		final EditText text = new EditText(this);
		text.setId(capture_text);
		text.setSingleLine(true);
		text.setHint("Serial number");
		root.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		Button ok = new Button(this);
		ok.setId(capture_ok);
		ok.setText("OK");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("serianumber", text.getText().toString().trim()));
				finish();
			}
		});
		root.addView(ok);
		setContentView(root);
	}
}
