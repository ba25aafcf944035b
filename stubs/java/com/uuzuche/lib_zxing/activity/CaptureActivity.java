// Stand-in for lib_zxing's CaptureActivity: no camera; it "scans" the text typed into its field (android.R.id.edit) when its button (android.R.id.button1) is pressed.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/** Returns RESULT_OK with result_type 1 and result_string = the text, or result_type 2 when the text is empty. */
public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText code = new EditText(this);
        code.setId(android.R.id.edit);
        Button scan = new Button(this);
        scan.setId(android.R.id.button1);
        scan.setText(android.R.string.ok);
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = code.getText().toString();
                setResult(RESULT_OK, new Intent()
                        .putExtra("result_type", text.isEmpty() ? 2 : 1)
                        .putExtra("result_string", text));
                finish();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(code);
        root.addView(scan);
        setContentView(root);
    }
}
