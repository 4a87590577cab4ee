/*
 * Lists the contracts of one headhunter client, identified by the "headhunterClientsId" intent
 * extra, in a single paged ListView, and opens CreateContracts to add one. onResume resets paging
 * and asks HeadhunterAPI.findContract for page 1. Scrolling to the last row asks for the next page
 * until getPageNumber() reaches getTotalNumber(). onCompleteData stores each returned Base, clears
 * the rows on page 1, appends new ones and refreshes the adapter. Because onResume reloads,
 * returning from CreateContracts shows the list from page 1 again.
 */
package com.renvitia.quickjob.activity.enterprise.headhunter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.activity.SNBaseActivity;
import com.renvitia.quickjob.adapter.CommonObjectAdapter;
import com.renvitia.quickjob.net.api.enterprise.HeadhunterAPI;
import com.renvitia.quickjob.sn.model.Base;
import com.renvitia.quickjob.sn.model.HeadhunterClientsContract;
import com.renvitia.quickjob.utils.Tool;

import java.util.ArrayList;
import java.util.List;

public class ContractsManager extends SNBaseActivity implements View.OnClickListener{
    private Button leftTopBtn, rightTopBtn;
    private TextView titleTV;
    private ListView listView;
    private CommonObjectAdapter listAdapter;
    private List<Object> listData = new ArrayList<Object>();
    /**
     * Created on the main thread during construction, so it is bound to the main looper; it is
     * passed with this activity to each HeadhunterAPI request.
     */
    private Handler handler = new Handler();
    private Base pagingBase;

    private String headhunterClientsId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_switch_btn_listview);

        // Read once. getStringExtra returns null when the extra is absent, and that null is then
        // sent with every findContract call and forwarded to CreateContracts.
        headhunterClientsId = getIntent().getStringExtra("headhunterClientsId");

        // The dialog stays up until the first response arrives or until visitAPI finds no further
        // page.
        loadingDialog.show();

        initView();
        initListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces a page-1 reload each time the activity becomes visible, including on return from
        // CreateContracts; the page-1 response clears the old rows.
        pagingBase = null;
        visitAPI();
    }

    private void visitAPI(){
        if(!loadingDialog.isShowing())
            loadingDialog.show();

        // For example, with no Base page 1 is requested; after page 1 of 2, page 2 is requested;
        // after page 2 of 2, nothing is requested and the dialog is dismissed.
        if(pagingBase == null)
            new HeadhunterAPI(handler, this).findContract(headhunterClientsId, null, null, 1);
        else{
            if(pagingBase.getPageNumber() < pagingBase.getTotalNumber())
                new HeadhunterAPI(handler, this).findContract(headhunterClientsId, null, null, pagingBase.getPageNumber() + 1);
            else
                loadingDialog.dismiss();
        }
    }

    /** initView */
    private void initView() {
        Drawable drawable;
        leftTopBtn = (Button) findViewById(R.id.include_both_btn_header_left_btn);
        drawable = getResources().getDrawable(R.drawable.btn_top_back);
        // The left button acts as a back button; onClick closes the screen through finishAnim.
        leftTopBtn.setText("返回");
        leftTopBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        leftTopBtn.setOnClickListener(this);

        /** MainTitleHeader Title    */
        titleTV = (TextView) findViewById(R.id.include_both_btn_header_title);
        // The title is clickable, but onClick has no case for it, so a tap falls through to
        // default.
        titleTV.setOnClickListener(this);
        titleTV.setText("合同管理");

        /** MainTitleHeader Right Menu Button  */
        rightTopBtn = (Button) findViewById(R.id.include_both_btn_header_right_btn);
        rightTopBtn.setText("创建");
        rightTopBtn.setOnClickListener(this);

        // The shared layout includes a switch bar; this screen has only one list, so the bar is
        // hidden.
        findViewById(R.id.activity_common_switch_btn_listview_switch_ll).setVisibility(View.GONE);
    }

    /**initListView*/
    private void initListView(){
        listView = (ListView) findViewById(R.id.activity_common_switch_btn_listview);
        // Same trigger as the other lists: when scrolling stops with the last row visible,
        // visitAPI decides whether another page exists.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        visitAPI();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        listAdapter = new CommonObjectAdapter(listData);
        listAdapter.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            public View getItemView(List<Object> data, int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                // Rows are HeadhunterClientsContract. companyNameTV and placeTV keep the names
                // from the shared row layout but show the contract name and the contract number.
                HeadhunterClientsContract headhunterClientsContract = (HeadhunterClientsContract)data.get(position);

                if(convertView == null){
                    convertView = getLayoutInflater().inflate(R.layout.item_listview_headhunter_no_member_manager, null);

                    viewHolder = new ViewHolder();
                    viewHolder.companyNameTV = (TextView)convertView.findViewById(R.id.item_listview_headhunter_no_member_manager_company_name);
                    viewHolder.dateTV = (TextView)convertView.findViewById(R.id.item_listview_headhunter_no_member_manager_date);
                    viewHolder.placeTV = (TextView)convertView.findViewById(R.id.item_listview_headhunter_no_member_manager_place);
                    convertView.setTag(viewHolder);
                }else{
                    viewHolder = (ViewHolder)convertView.getTag();
                }

                viewHolder.companyNameTV.setText(headhunterClientsContract.getContractName());
                viewHolder.dateTV.setText(Tool.getSimpleDate(headhunterClientsContract.getCreateTime()));
                viewHolder.placeTV.setText("合同编号 ："+headhunterClientsContract.getContractNumber());
                return convertView;
            }

            class ViewHolder{
                /*** 合同名称 */
                TextView companyNameTV;
                /*** 日期 */
                TextView dateTV;
                /** 合同编号 */
                TextView placeTV;
            }
        });
        listView.setAdapter(listAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_both_btn_header_left_btn:
                finishAnim();
                break;
            case R.id.include_both_btn_header_right_btn:
                Intent intent = new Intent(this, CreateContracts.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses a CreateContracts already in the task and
                // finishes any activities above it, instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // CreateContracts receives the client id under the same key this screen read it
                // from.
                intent.putExtra("headhunterClientsId", headhunterClientsId);

                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            default:
                break;
        }
    }

    /** 数据返回 */
    @Override
    public void onCompleteData(List<Object> listData, Base base, int whichAPI) {
        super.onCompleteData(listData, base, whichAPI);

        switch (whichAPI) {
            // 合同列表
            case 2504:
                // Stored for the next scroll-triggered visitAPI. Page 1 clears the rows so a
                // reload replaces them, and later pages append.
                pagingBase = base;

                if (base.getPageNumber() == 1)
                    this.listData.clear();

                this.listData.addAll(listData);
                listAdapter.notifyDataSetChanged();
                closeLoadingDialog();
                break;
            default:
                break;
        }
    }
}
