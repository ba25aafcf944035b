/*
 * Wraps the platform progress dialog in a custom layout whose text view shows the message.
 */
package com.velbenor.app.velbenor.ui.pop;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.velbenor.app.velbenor.R;

public class MyProgressDialog extends ProgressDialog {
	TextView msg;

	public MyProgressDialog(Context context) {
		super(context);
	}

	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_dialog_msg);
		msg=findViewById(R.id.msg);
	}

	/**
	 * Only works once onCreate has run, because msg is looked up there and is null before.
	 */
	public void setMessage(String message) {
		msg.setText(message);
	}
}
