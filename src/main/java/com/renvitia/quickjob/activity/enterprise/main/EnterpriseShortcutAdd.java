/*
 * Lists the operation items handed over through the application's list parameter and, on a tap,
 * asks the server to add that item as a shortcut. Each row shows the item's name and an icon
 * loaded asynchronously from the server root plus its icon path. A successful answer to request
 * 2144 closes the screen. Any other answer to it shows the server message and keeps the list open
 * for another try.
 */
package com.renvitia.quickjob.activity.enterprise.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.activity.SNBaseActivity;
import com.renvitia.quickjob.adapter.CommonObjectAdapter;
import com.renvitia.quickjob.net.api.enterprise.EnterpriseAPI;
import com.renvitia.quickjob.sn.model.Base;
import com.renvitia.quickjob.sn.model.UserOperationItem;
import com.renvitia.quickjob.sn.net.QuickJobBaseAPI;
import com.renvitia.quickjob.utils.ImageViewAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加快捷方式: lists the menu items EnterpriseCenter left in the application (setListParam), adds
 * the tapped one as a shortcut and returns; EnterpriseCenter reloads its shortcuts in onResume.
 */
public class EnterpriseShortcutAdd extends SNBaseActivity implements AdapterView.OnItemClickListener {

	private List<Object> listData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_shortcut_add);
		((TextView) findViewById(R.id.include_both_btn_header_title)).setText("添加快捷方式");
		findViewById(R.id.include_both_btn_header_left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAnim();
			}
		});
		// With no list left in the application, the screen shows an empty list; otherwise it uses
		// that same list object, which onItemClick indexes.
		listData = application.getListParam() == null ? new ArrayList<Object>() : application.getListParam();
		CommonObjectAdapter adapter = new CommonObjectAdapter(listData);
		adapter.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
			@Override
			public View getItemView(List<Object> data, int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(EnterpriseShortcutAdd.this).inflate(
							R.layout.item_listview_enterprise_shortcut_add, null);
				}
				UserOperationItem item = (UserOperationItem) data.get(position);
				((TextView) convertView.findViewById(R.id.item_listview_enterprise_shortcut_add_name))
						.setText(item.getOperaterName());
				// A new task starts for every bind, including recycled rows, so each row's icon is
				// fetched again as rows scroll into view.
				new ImageViewAsyncTask((ImageView) convertView.findViewById(R.id.item_listview_enterprise_shortcut_add_icon),
						true).execute(QuickJobBaseAPI.API_SERVER_ROOT + item.getIconPath());
				return convertView;
			}
		});
		ListView listView = (ListView) findViewById(R.id.enterprise_shortcut_add_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog stays up until onCompleteData or the base class's onError closes it.
		loadingDialog.show();
		new EnterpriseAPI(new Handler(), this).addOperationShortcuts(((UserOperationItem) listData.get(position)).getId());
	}

	/**
	 * The parameter listData hides the field of the same name; this method uses neither.
	 */
	@Override
	public void onCompleteData(List<Object> listData, Base base, int whichAPI) {
		super.onCompleteData(listData, base, whichAPI);
		if (whichAPI == 2144) {
			closeLoadingDialog();
			if ("215010".equals(base.getResponseCode())) {
				showToast("已成功添加快捷方式！");
				finishAnim();
			} else {
				showToast(base.getResponseMsg());
			}
		}
	}
}
