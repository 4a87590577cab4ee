/*
 * A one-field text editor. onCreate fills the header and the EditText from the InputObj extra.
 * onClick returns the typed text under "input_key" only for the right button, and finishes for
 * either button.
 */
package com.renvitia.quickjob.constants;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.activity.SNBaseActivity;
import com.renvitia.quickjob.sn.model.query.InputObj;

/** The text input behind ConstantStartActivity.startInputDesc (CreateCustomer, result 1018, "input_key"): title, hint, current text and length limit from "inputObj". */
public class ConstantInputDesc extends SNBaseActivity implements View.OnClickListener {

	private EditText inputET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_constant_input);
		// The "inputObj" extra is required, since the lines below call it directly; callers pass
		// it through ConstantStartActivity.startInputDesc.
		InputObj inputObj = (InputObj) getIntent().getSerializableExtra("inputObj");
		Button leftBtn = (Button) findViewById(R.id.include_both_btn_header_left_btn);
		leftBtn.setText("返回");
		leftBtn.setOnClickListener(this);
		Button rightBtn = (Button) findViewById(R.id.include_both_btn_header_right_btn);
		rightBtn.setText("确定");
		rightBtn.setOnClickListener(this);
		inputET = (EditText) findViewById(R.id.job_constant_input_text);
		// The title is a string resource id; 0 keeps the layout's own title.
		if (inputObj.getTitle() != 0) {
			((TextView) findViewById(R.id.include_both_btn_header_title)).setText(inputObj.getTitle());
		}
		// A max of 0 or less leaves the length unlimited; e.g. 200 stops typing at 200 characters.
		if (inputObj.getMax() > 0) {
			inputET.setFilters(new InputFilter[] { new InputFilter.LengthFilter(inputObj.getMax()) });
		}
		inputET.setHint(inputObj.getHint());
		inputET.setText(inputObj.getContent());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.include_both_btn_header_right_btn) {
			setResult(RESULT_OK, new Intent().putExtra("input_key", inputET.getText().toString()));
		}
		// The back button reaches here with no result set, so the caller receives RESULT_CANCELED.
		finishAnim();
	}
}
