/*
 * Base of the list pickers. A subclass constructor supplies the raw resource, the option class,
 * the title and the single flag. onCreate parses the JSON array with Gson into options, builds a
 * matching labels list for the rows, and ticks the caller's current choices by label. sendAnswer
 * collects the checked positions back into options and passes them through answer(), which a
 * subclass may narrow to one object.
 */
package com.renvitia.quickjob.constants;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.renvitia.quickjob.R;
import com.renvitia.quickjob.activity.SNBaseActivity;

import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Screen shared by the list pickers: the options shipped with the app (a JSON list in res/raw),
 * the caller's current choice ("constant_selected") ticked. When one option may be chosen a tap
 * answers at once; otherwise "确定" answers with the ticked options under "constant_selected".
 */
abstract class ConstantListActivity extends SNBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private final int optionsRes;
	private final Class<?> optionClass;
	private final String title;
	/**
	 * Protected and non-final so a subclass can change it from an intent extra before onCreate
	 * reads it, as ConstantCompanyType does.
	 */
	protected boolean single;
	private ListView listView;
	/**
	 * Kept in row order, so a checked row position indexes this list directly.
	 */
	private List<Object> options = new ArrayList<Object>();

	ConstantListActivity(int optionsRes, Class<?> optionClass, String title, boolean single) {
		this.optionsRes = optionsRes;
		this.optionClass = optionClass;
		this.title = title;
		this.single = single;
	}

	/** The text shown for an option. */
	protected abstract String label(Object option);

	/** What goes back under "constant_selected": the ticked options. */
	protected Serializable answer(ArrayList<Object> selected) {
		return selected;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_switch_btn_listview);
		findViewById(R.id.activity_common_switch_btn_listview_switch_ll).setVisibility(View.GONE);
		Button leftBtn = (Button) findViewById(R.id.include_both_btn_header_left_btn);
		leftBtn.setText("返回");
		leftBtn.setOnClickListener(this);
		((TextView) findViewById(R.id.include_both_btn_header_title)).setText(title);
		Button rightBtn = (Button) findViewById(R.id.include_both_btn_header_right_btn);
		rightBtn.setText("确定");
		rightBtn.setOnClickListener(this);
		rightBtn.setVisibility(single ? View.GONE : View.VISIBLE);

		List<String> labels = new ArrayList<String>();
		try {
			// A read or parse failure is only logged. Options parsed before the error stay, so the
			// list may be empty or partial.
			InputStreamReader reader = new InputStreamReader(getResources().openRawResource(optionsRes), "UTF-8");
			Gson gson = new Gson();
			for (JsonElement element : JsonParser.parseReader(reader).getAsJsonArray()) {
				Object option = gson.fromJson(element, optionClass);
				options.add(option);
				labels.add(label(option));
			}
			reader.close();
		} catch (Exception e) {
			ee("options not read: " + e);
		}
		listView = (ListView) findViewById(R.id.activity_common_switch_btn_listview);
		listView.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this, single ? android.R.layout.simple_list_item_single_choice
				: android.R.layout.simple_list_item_multiple_choice, labels));
		listView.setOnItemClickListener(this);

		Object current = getIntent().getSerializableExtra("constant_selected");
		// A single object (e.g. one CompanySize) is wrapped so both shapes go through one loop. A
		// missing extra becomes a list holding null, which the null check skips.
		List<?> currentList = current instanceof List ? (List<?>) current : Collections.singletonList(current);
		for (Object chosen : currentList) {
			if (chosen != null) {
				// Matching is by label text rather than equality, so the caller's objects only
				// need to produce the same label. A label that appears twice ticks only its first
				// row.
				int index = labels.indexOf(label(chosen));
				if (index >= 0) {
					listView.setItemChecked(index, true);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In multiple-choice mode a tap only toggles the check, which the ListView does on its
		// own; the answer waits for "确定".
		if (single) {
			sendAnswer();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.include_both_btn_header_right_btn) {
			sendAnswer();
		} else {
			finishAnim();
		}
	}

	private void sendAnswer() {
		ArrayList<Object> selected = new ArrayList<Object>();
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		for (int i = 0; i < options.size(); i++) {
			// Positions never checked read as false from the SparseBooleanArray.
			if (checked.get(i)) {
				selected.add(options.get(i));
			}
		}
		Intent data = new Intent();
		// answer may return null (ConstantCompanySize with nothing ticked), which is sent as a
		// null extra.
		data.putExtra("constant_selected", answer(selected));
		setResult(RESULT_OK, data);
		finishAnim();
	}
}
