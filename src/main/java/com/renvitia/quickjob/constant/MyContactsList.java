/*
 * Lists the phone's contacts as name-and-number rows and returns the tapped one to the caller.
 * onCreate sets up the header and an ArrayAdapter over rows. It then loads at once, or asks for
 * READ_CONTACTS and loads from onRequestPermissionsResult once that is granted. loadContacts fills
 * names, numbers and rows in step, so one position indexes all three, and onItemClick relies on
 * that to build its answer. The back button finishes without setting a result.
 */
package com.renvitia.quickjob.constant;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.activity.SNBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts picker, opened for result 1020 by CreateContracts and CreateCustomer: lists the
 * phone numbers of the phone's contacts; a tap answers RESULT_OK with "contacts" (the name) and
 * "phoneno" (the number without spaces or dashes).
 */
public class MyContactsList extends SNBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * These three lists run in parallel: entry i of each describes the same phone row.
	 */
	private List<String> names = new ArrayList<String>();
	private List<String> numbers = new ArrayList<String>();
	private List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_switch_btn_listview);
		findViewById(R.id.activity_common_switch_btn_listview_switch_ll).setVisibility(View.GONE);
		Button leftBtn = (Button) findViewById(R.id.include_both_btn_header_left_btn);
		leftBtn.setText("返回");
		leftBtn.setOnClickListener(this);
		((TextView) findViewById(R.id.include_both_btn_header_title)).setText("通讯录");
		findViewById(R.id.include_both_btn_header_right_btn).setVisibility(View.GONE);
		ListView listView = (ListView) findViewById(R.id.activity_common_switch_btn_listview);
		// The adapter wraps rows directly, so loadContacts only adds to rows and then calls
		// notifyDataSetChanged.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// Before API 23 the permission is granted at install time, so the runtime request (and
		// checkSelfPermission, added in API 23) is skipped there.
		if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			loadContacts();
		} else {
			requestPermissions(new String[] { Manifest.permission.READ_CONTACTS }, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A denied request leaves the list empty. grantResults is empty when the request is
		// interrupted, hence the length check.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			loadContacts();
		}
	}

	private void loadContacts() {
		// The query yields one row per phone number, sorted by display name, so a contact with two
		// numbers appears twice.
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, Phone.DISPLAY_NAME);
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			names.add(cursor.getString(0));
			// Removes whitespace and dashes from the returned number, e.g. "138-0013 8000" becomes
			// "13800138000", while the shown row keeps the original form.
			numbers.add(cursor.getString(1).replaceAll("[\\s-]", ""));
			rows.add(cursor.getString(0) + "  " + cursor.getString(1));
		}
		cursor.close();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("contacts", names.get(position));
		data.putExtra("phoneno", numbers.get(position));
		setResult(RESULT_OK, data);
		finishAnim();
	}

	@Override
	public void onClick(View v) {
		finishAnim();
	}
}
