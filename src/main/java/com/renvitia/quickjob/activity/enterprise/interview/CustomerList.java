/*
 * Shows a paged list of positions fetched for the signed-in user through SearchAPI and sends the
 * tapped position's id back to the caller. Page 1 is requested in onCreate. Each accepted answer
 * either replaces the list (page 1) or appends to it, and the kept paging envelope decides whether
 * scrolling to the bottom asks for the next page. The loading dialog opens before each request and
 * closes when any answer arrives; failures go to the base class's onError, which also closes it.
 */
package com.renvitia.quickjob.activity.enterprise.interview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.activity.SNBaseActivity;
import com.renvitia.quickjob.adapter.CommonObjectAdapter;
import com.renvitia.quickjob.net.api.personal.SearchAPI;
import com.renvitia.quickjob.sn.model.Base;
import com.renvitia.quickjob.sn.model.RecruitmentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Opened by RecommendReport for result 200: lists the positions the signed-in user posts for clients
 * (猎头代理), paged, and returns the chosen one's "recruitmentId" with RESULT_OK.
 */
public class CustomerList extends SNBaseActivity {

	private Handler handler = new Handler();
	private List<Object> positionList = new ArrayList<Object>();
	private CommonObjectAdapter adapter;
	/**
	 * Envelope of the last accepted answer; it stays null until the first page arrives, which
	 * blocks paging until then.
	 */
	private Base base;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_head_hunter_user_detail_list);
		((TextView) findViewById(R.id.include_both_btn_header_title)).setText("选择推荐职位");
		findViewById(R.id.include_both_btn_header_left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAnim();
			}
		});

		ListView listView = (ListView) findViewById(R.id.activity_headhunter_listview);
		adapter = new CommonObjectAdapter(positionList);
		adapter.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
			@Override
			public View getItemView(List<Object> data, int position, View convertView, ViewGroup parent) {
				RecruitmentInfo ri = (RecruitmentInfo) data.get(position);
				// A row is inflated only when no view is recycled, so every field is set on each
				// call to overwrite a reused row's old text; the company shows empty when the
				// position has no recruitment group.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_listview_positons, null);
				}
				((TextView) convertView.findViewById(R.id.item_listview_position_name)).setText(ri.getPositionName());
				((TextView) convertView.findViewById(R.id.item_listview_position_income)).setText(ri.getTotalIncome1());
				((TextView) convertView.findViewById(R.id.item_listview_position_company)).setText(
						ri.getRecruitmentGroup() == null ? "" : ri.getRecruitmentGroup().getAgentCompanyName());
				return convertView;
			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// positionList is the list the adapter shows, so the tapped index maps straight to
				// its position.
				data.putExtra("recruitmentId", ((RecruitmentInfo) positionList.get(position)).getId());
				setResult(RESULT_OK, data);
				finishAnim();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only once scrolling stops with the last row in view; for example, after an
				// answer with page 2 and total 3 it requests page 3, while page 3 of 3 requests
				// nothing.
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
						&& base != null && base.getPageNumber() < base.getTotalNumber()) {
					visitAPI(base.getPageNumber() + 1);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		visitAPI(1);
	}

	private void visitAPI(int pageNumber) {
		loadingDialog.show();
		new SearchAPI(handler, this).findRecruitmentInfoByUser(application.getEnterUserInfo().getId(), "1", pageNumber);
	}

	@Override
	public void onCompleteData(List<Object> listData, Base base, int whichAPI) {
		super.onCompleteData(listData, base, whichAPI);
		// Only the answer to request 1100 with code 159040 changes the list; other answers still
		// close the dialog below.
		if (whichAPI == 1100 && "159040".equals(base.getResponseCode())) {
			this.base = base;
			// Page 1 clears the list first, so a reload does not duplicate rows.
			if (base.getPageNumber() == 1) {
				positionList.clear();
			}
			positionList.addAll(listData);
			adapter.notifyDataSetChanged();
		}
		closeLoadingDialog();
	}
}
