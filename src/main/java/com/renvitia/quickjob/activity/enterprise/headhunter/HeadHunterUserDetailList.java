/*
 * Shows the recruitment positions tied to one user as a paged list fetched through SearchAPI, with
 * the user and client flag read from the "UserInfoId" and "isClients" intent extras. initApi asks
 * for page 1 while no paging Base is held, and for the next page after that. A scroll listener
 * calls it again when the list comes to rest on its last row. onCompleteData appends each
 * successful page to positionlist, which the adapter and the row click listener share, and keeps
 * the returned Base as the paging state. Tapping a row opens JobDetailActivity for that position.
 */
package com.renvitia.quickjob.activity.enterprise.headhunter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.activity.SNBaseActivity;
import com.renvitia.quickjob.activity.user.JobDetailActivity;
import com.renvitia.quickjob.adapter.CommonObjectAdapter;
import com.renvitia.quickjob.net.api.personal.SearchAPI;
import com.renvitia.quickjob.sn.model.Base;
import com.renvitia.quickjob.sn.model.RecruitmentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人详情
 */
public class HeadHunterUserDetailList extends SNBaseActivity implements View.OnClickListener {
    private TextView tvTitle;
    private Button leftTopBtn;
    /**
     * Paging state from the last successful response. It stays null until one arrives, which makes
     * initApi request page 1.
     */
    private Base base = null;
    private Handler handler = new Handler();
    private ListView listView;
    private CommonObjectAdapter adapter;
    /**
     * Backing list shared by the adapter, the item click listener and onCompleteData. Pages are
     * only appended to it, so row positions keep matching list indexes.
     */
    private List<Object> positionlist = new ArrayList<Object>();
    private String isClients;
    private String UserInfoId;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_hunter_user_detail_list);
        // The extras are read before initTop because the title depends on isClients. init runs
        // before initApi so the adapter exists when the first page comes back.
        isClients = getIntent().getStringExtra("isClients");
        UserInfoId = getIntent().getStringExtra("UserInfoId");
        initTop();
        init();
        initApi();
    }

    /**
     * 初始化头部
     */
    private void initTop() {
        leftTopBtn = (Button) findViewById(R.id.include_both_btn_header_left_btn);
        final Drawable drawable = getResources().getDrawable(R.drawable.btn_top_back);
        leftTopBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        leftTopBtn.setText("返回");
        tvTitle = (TextView) findViewById(R.id.include_both_btn_header_title);
        // isClients is dereferenced directly, so the extra must be present. "0" gives the
        // self-recruiting title and any other value gives the agency title.
        if (isClients.equals("0")) {
            tvTitle.setText("猎头自招");
        } else {
            tvTitle.setText("猎头代理");
        }
        findViewById(R.id.include_both_btn_header_left_btn).setOnClickListener(this);
    }

    private void init() {
        listView = (ListView) findViewById(R.id.activity_headhunter_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as an index into positionlist; no header rows
                // are added to this list view, and the adapter shows exactly that list.
                RecruitmentInfo position_vo = (RecruitmentInfo) positionlist.get(position);
                Intent intent = new Intent(getApplicationContext(), JobDetailActivity.class);    //进入职位详情页面
                intent.putExtra("positionID", position_vo.getId());
                intent.putExtra("comeType", 2);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        adapter = new CommonObjectAdapter(positionlist);
        adapter.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            public View getItemView(List<Object> data, int position, View item, ViewGroup parent) {
                ViewHolder viewHolder;
                RecruitmentInfo position_vo = (RecruitmentInfo) data.get(position);
                // Rows are inflated once and their child views are cached in a ViewHolder stored
                // as the tag. A recycled row reuses those lookups, and every field is overwritten
                // below.
                if (item == null) {
                    item = getLayoutInflater().inflate(R.layout.item_listview_positons, null);
                    viewHolder = new ViewHolder();
                    viewHolder.position_name = (TextView) item.findViewById(R.id.item_listview_position_name);
                    viewHolder.publish_time = (TextView) item.findViewById(R.id.item_listview_position_publish_time);
                    viewHolder.position_company = (TextView) item.findViewById(R.id.item_listview_position_company);
                    viewHolder.position_city = (TextView) item.findViewById(R.id.item_listview_position_city);
                    viewHolder.position_income = (TextView) item.findViewById(R.id.item_listview_position_income);
                    viewHolder.viewLine = item.findViewById(R.id.left_display_son);
                    item.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) item.getTag();
                }
                viewHolder.position_name.setText(position_vo.getPositionName());
                String time;
                // The refresh time takes precedence over the creation time whenever it is set.
                if (position_vo.getRefreshTime() == null) {
                    time = position_vo.getCreateTime();
                } else {
                    time = position_vo.getRefreshTime();
                }
                // When both times are null the text is cleared, so a recycled row does not keep
                // the previous item's time.
                if (time != null) {
                    viewHolder.publish_time.setText(time == null ? "" : time);
                } else {
                    viewHolder.publish_time.setText("");
                }
                viewHolder.position_income.setText(position_vo.getTotalIncome1());
                // Both labels fall back to an empty string when the underlying list is null;
                // otherwise the model builds the text from its list with "/" as the argument.
                viewHolder.position_company.setText(position_vo.getPositionLevelList() == null ? "" : position_vo.getPositionLevelName("/"));
                viewHolder.position_city.setText(position_vo.getRecruitmentTypeList() == null ? "" : position_vo.recruitmentTypeListName("/"));
                // The divider view is hidden on every row, including recycled ones.
                viewHolder.viewLine.setVisibility(View.GONE);
                return item;
            }

            class ViewHolder {
                TextView position_name, publish_time, position_company, position_city, position_income;
                View viewLine;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Another page is requested only once scrolling stops with the last row visible.
                // For example, with 20 rows loaded, coming to rest while position 19 is visible
                // triggers initApi.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && 
                		view.getLastVisiblePosition() == view.getCount() - 1) {
                    initApi();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });
        listView.setAdapter(adapter);
    }

    private void initApi() {
        loadingDialog.show();

        // Example: after a response with page number 2 and total 3, the next call asks for page 3.
        // Once page 3 of 3 is held, no request is made and the toast says there are no more
        // positions.
        if (base == null) {
            new SearchAPI(handler, this).findRecruitmentInfoByUser(
            		UserInfoId, isClients, 1);
        } else {
            if (base.getPageNumber() < base.getTotalNumber()) {
                new SearchAPI(handler, this).findRecruitmentInfoByUser(
                		UserInfoId, isClients, base.getPageNumber() + 1);
            } else {
                // The dialog shown at the top is closed here because no response will arrive to
                // close it.
                closeLoadingDialog();
                showToast("没有更多职位了");
            }
        }
    }

    @Override
    public void onClick(View V) {
        switch (V.getId()) {
            case R.id.include_both_btn_header_left_btn:
                finishAnim();
                break;
            default:
        }
    }

    @Override
    public void onCompleteData(List<Object> listData, Base base, int whichAPI) {
        super.onCompleteData(listData, base, whichAPI);
        // Both API ids are handled the same way. On response code "159040" the page is appended
        // and its Base becomes the new paging state. Any other code leaves both unchanged, so the
        // next scroll to the bottom requests the same page again. The dialog is closed in either
        // case.
        switch (whichAPI) {
        case 711:
            if ("159040".equals(base.getResponseCode())) {
                positionlist.addAll(listData);
                this.base = base;
                adapter.notifyDataSetChanged();
            }
            closeLoadingDialog();
            break;
        case 1100:
        	 if ("159040".equals(base.getResponseCode())) {          	
                 positionlist.addAll(listData);
                 this.base = base;
                 adapter.notifyDataSetChanged();
             }
        	closeLoadingDialog();
        	break;
        }
    }

}
