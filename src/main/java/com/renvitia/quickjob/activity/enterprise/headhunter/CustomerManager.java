/*
 * Lists a headhunter's clients in two paged ListViews that a switch-button fragment toggles, with
 * a sliding left menu and a header button that opens client creation. Both lists load through
 * HeadhunterAPI requests tagged 250008 or 250009, and onCompleteData uses that tag to decide which
 * list and paging record a result belongs to. Each list keeps its own Base paging record: null
 * means nothing has loaded yet, and the visit methods use the record to ask for page 1 or the next
 * page. onResume clears both records and reloads, and scrolling to the last row while idle asks
 * for the next page. Tapping a client opens PositionForCustomer with that client; in the member
 * list only the company area reacts.
 */
package com.renvitia.quickjob.activity.enterprise.headhunter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.renvitia.quickjob.R;
import com.renvitia.quickjob.activity.SNSlidingFragmentActivity;
import com.renvitia.quickjob.adapter.CommonObjectAdapter;
import com.renvitia.quickjob.data.LocalAdapterData;
import com.renvitia.quickjob.fragment.SwitchBtnFragment;
import com.renvitia.quickjob.fragment.enterprise.EnterpriseCenterLeftMenu;
import com.renvitia.quickjob.net.api.enterprise.HeadhunterAPI;
import com.renvitia.quickjob.sn.model.Base;
import com.renvitia.quickjob.sn.model.HeadhunterClients;
import com.renvitia.quickjob.sn.net.SNRequestDataListener;
import com.renvitia.quickjob.utils.Tool;

import java.util.ArrayList;
import java.util.List;

public class CustomerManager extends SNSlidingFragmentActivity implements
        View.OnClickListener, SNRequestDataListener, SwitchBtnFragment.ISwitchBtnCallback {

    private Button leftMenuBtn, rightMenuBtn;

    private TextView titleTV;

    // 第一个listView的adapter 和 data
    private List<Object> listMemberData = new ArrayList<Object>();
    /**
     * Adapter over listMemberData. notifyDataSetChanged must follow every change to that list so
     * the ListView stays in step with it.
     */
    private CommonObjectAdapter listMemberAdapter;
    private ListView listViewMember;

    // 第二个listView的adapter 和 data
    private List<Object> listNoMemberData = new ArrayList<Object>();
    private CommonObjectAdapter listNoMemberAdapter;
    private ListView listViewNoMember;

    private EnterpriseCenterLeftMenu enterpriseCenterLeftMenu;

    /**
     * Index of the visible list. It starts at 0, which is the member list, and onSwitchBtnClick
     * ignores taps that repeat the current index.
     */
    private int switchBtnIndex;

    /**
     * Created together with the activity, so it is tied to the main thread's looper. Each
     * HeadhunterAPI request is given this handler.
     */
    private Handler handler = new Handler();

    private SwitchBtnFragment switchBtnFragment;

    /**
     * Last paging record received for each list. It is null until the first page arrives, and
     * onResume resets it to null to force a reload from page 1.
     */
    private Base pagingBaseNoMember;
    private Base pagingBaseMember;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_switch_btn_listview_two);

        // Shown before any request is sent. Each visit method shows it again only if it is hidden,
        // and closeLoadingDialog runs after each result.
        loadingDialog.show();

        initView();
        initListViewMember();
        initListViewNoMember();
        initSlidingMenu(savedInstanceState);
        initSwitchBtn();
    }

    private void initSwitchBtn() {
        // The switch fragment takes its labels from LocalAdapterData and reports taps back through
        // onSwitchBtnClick.
        switchBtnFragment = new SwitchBtnFragment();
        switchBtnFragment.setListData(LocalAdapterData
                .getHeadhunterSwitchBtn());
        switchBtnFragment.setEventCallback(this);

        // commitAllowingStateLoss lets the transaction go through even after the activity has
        // saved its state, although that change may then not be restored.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_common_switch_btn_listview_two_switch,
                        switchBtnFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Dropping the paging records makes both visit calls below start over at page 1. The
        // page-1 result then clears the old rows instead of appending to them, so each resume
        // rebuilds both lists from scratch.
        pagingBaseMember = null;
        pagingBaseNoMember = null;

        visitMemberAPI();
        visitNoMemberAPI();
    }

    /**
     * Requests the next page of the first list. With no record it asks for page 1. While
     * getPageNumber is below getTotalNumber it asks for one more page; for example, page 2 with a
     * total of 3 requests page 3. Once the two values are equal, nothing is sent and the dialog is
     * dismissed.
     */
    private void visitMemberAPI() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        if (pagingBaseMember == null) {
            // The first argument "1" is what separates this list's query from the "0" used by
            // visitNoMemberAPI. The tag 250008 routes the response in onCompleteData.
            new HeadhunterAPI(handler, CustomerManager.this)
                    .findHeadhunterClients("1", null, 1,
                            250008);
        }

        else if (pagingBaseMember.getPageNumber() < pagingBaseMember
                .getTotalNumber()) {
            new HeadhunterAPI(handler, CustomerManager.this)
                    .findHeadhunterClients("1", null,
                            pagingBaseMember.getPageNumber() + 1,
                            250008);
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * Follows the same paging rules as visitMemberAPI, applied to pagingBaseNoMember with the
     * query "0" and the tag 250009.
     */
    private void visitNoMemberAPI() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        if (pagingBaseNoMember == null) {
            new HeadhunterAPI(handler, CustomerManager.this)
                    .findHeadhunterClients("0", null, 1,
                            250009);
        }

        else if (pagingBaseNoMember.getPageNumber() < pagingBaseNoMember
                .getTotalNumber()) {
            new HeadhunterAPI(handler, CustomerManager.this)
                    .findHeadhunterClients("0", null,
                            pagingBaseNoMember.getPageNumber() + 1,
                            250009);
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * Sets up a left-only sliding menu that opens by dragging from the screen margin, with shadows
     * and a 0.35 fade. It hosts EnterpriseCenterLeftMenu in the left_frame container of the behind
     * view.
     */
    private void initSlidingMenu(Bundle savedInstanceState) {
        getSlidingMenu().setMode(SlidingMenu.LEFT);
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        // set the shadow width
        getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
        // set the shadow drawable
        getSlidingMenu().setShadowDrawable(R.drawable.shadow);
        // set the behind offset
        getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // set the fade degree on the fragment
        getSlidingMenu().setFadeDegree(0.35f);

        getSlidingMenu().setSecondaryShadowDrawable(R.drawable.secondary_shadow);

        enterpriseCenterLeftMenu = new EnterpriseCenterLeftMenu();

        // The behind layout must be set before the fragment transaction, because the transaction
        // targets its left_frame container.
        setBehindContentView(R.layout.resume_left_frame);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.left_frame, enterpriseCenterLeftMenu)
                .commitAllowingStateLoss();
    }

    private void initView() {
        // 左侧 菜单 按钮
        leftMenuBtn = (Button) findViewById(R.id.include_both_btn_header_left_btn);
        // The left button uses a menu icon as its background and opens the sliding menu through
        // onClick.
        leftMenuBtn.setBackgroundResource(R.drawable.icon_menu);
        leftMenuBtn.setOnClickListener(this);

        // 顶部 标题
        titleTV = (TextView) findViewById(R.id.include_both_btn_header_title);
        titleTV.setText("客户管理");

        // 顶部 创建 按钮
        rightMenuBtn = (Button) findViewById(R.id.include_both_btn_header_right_btn);
        rightMenuBtn.setText("创建");
        rightMenuBtn.setOnClickListener(this);
    }

    // *******************************************************
    // 第一个listView
    // *******************************************************
    private void initListViewMember() {
        listViewMember = (ListView) findViewById(R.id.activity_common_switch_btn_listview_two_first);

        // Loads more when scrolling stops with the last row visible, meaning
        // getLastVisiblePosition equals getCount() - 1; with 20 rows, row 19 must be on screen.
        // Once the final page is in, visitMemberAPI sends nothing and only dismisses the dialog.
        listViewMember
                .setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view,
                            int scrollState) {

                        // 当不滚动时
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            // 判断是否滚动到底部
                            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                                // 加载更多功能的代码

                                CustomerManager.this.visitMemberAPI();
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                            int visibleItemCount, int totalItemCount) {

                    }
                });

        // The callback below builds each row view from the data list and row position it is
        // handed.
        listMemberAdapter = new CommonObjectAdapter(listMemberData);
        listMemberAdapter
                .setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
                    @Override
                    public View getItemView(List<Object> data, final int position,
                            View convertView, ViewGroup parent) {

                        HeadhunterClients headhunterClients = (HeadhunterClients) data
                                .get(position);
                        ViewHolder holder;

                        // A row is inflated and its child views are cached in a ViewHolder tag
                        // only when no view is recycled. Recycled views reuse the tag, which
                        // avoids a findViewById call on every bind.
                        if (convertView == null) {
                            convertView = getLayoutInflater().inflate(
                                    R.layout.item_listview_headhunter_member_manager,
                                    null);
                            holder = new ViewHolder();

                            holder.companyLL = (LinearLayout) convertView
                                    .findViewById(R.id.item_listview_headhunter_member_manager_company_LL);
                            holder.companyNameTV = (TextView) convertView
                                    .findViewById(R.id.item_listview_headhunter_member_manager_company_name);
                            holder.dateTV = (TextView) convertView
                                    .findViewById(R.id.item_listview_headhunter_member_manager_date);
                            holder.placeTV = (TextView) convertView
                                    .findViewById(R.id.item_listview_headhunter_member_manager_place);
                            holder.entrustNumTV = (TextView) convertView
                                    .findViewById(R.id.item_listview_headhunter_member_manager_entrust_num);
                            holder.recommendNumTV = (TextView) convertView
                                    .findViewById(R.id.item_listview_headhunter_member_manager_recommend_num);
                            holder.interviewNumTV = (TextView) convertView
                                    .findViewById(R.id.item_listview_headhunter_member_manager_interview_num);
                            holder.offerNumTV = (TextView) convertView
                                    .findViewById(R.id.item_listview_headhunter_member_manager_offer_num);

                            convertView.setTag(holder);
                        } else {
                            holder = (ViewHolder) convertView.getTag();
                        }

                        holder.companyNameTV.setText(headhunterClients
                                .getClientsName());
                        // The creation time is formatted through Tool.getSimpleDate before it is
                        // shown.
                        holder.dateTV.setText(Tool.getSimpleDate(headhunterClients
                                .getCreateTime()));
                        holder.placeTV.setText(headhunterClients.getAddress());
                        // The four counters appear after fixed labels: the entrusted, recommended,
                        // interviewed and accepted counts taken from the model.
                        holder.entrustNumTV.setText("已委托数 ："
                                + headhunterClients.getEntrustNum());
                        holder.recommendNumTV.setText("已推荐数 ："
                                + headhunterClients.getHasRecommendedNum());
                        holder.interviewNumTV.setText("已面试数 ："
                                + headhunterClients.getHasInterviewedNum());
                        holder.offerNumTV.setText("已录用数 ："
                                + headhunterClients.getHasAcceptedNum());

                        // A new listener is set on each bind, so a recycled row opens the client
                        // at its current position. Only the company area reacts, not the whole
                        // row.
                        holder.companyLL
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();

                                        intent.setClass(CustomerManager.this,
                                                PositionForCustomer.class);

                                        ii("position : " + position);
                                        // Reads from listMemberData, the list this adapter was
                                        // built on, at the position captured when the row was
                                        // bound.
                                        HeadhunterClients headhunterClients = (HeadhunterClients) listMemberData
                                                .get(position);

                                        intent.putExtra("headhunterClients",
                                                headhunterClients);
                                        startActivity(intent);
                                        overridePendingTransition(
                                                R.anim.push_left_in,
                                                R.anim.push_left_out);
                                    }
                                });

                        return convertView;
                    }

                    // Holds the row's child views and is stored as the row's tag.
                    class ViewHolder {
                        LinearLayout companyLL;
                        TextView dateTV, companyNameTV, placeTV, entrustNumTV,
                                recommendNumTV, interviewNumTV, offerNumTV;
                        RatingBar ratingBar;
                    }
                });

        listViewMember.setAdapter(listMemberAdapter);
    }

    // *******************************************************
    // 第二个listView
    // *******************************************************
    private void initListViewNoMember() {
        listViewNoMember = (ListView) findViewById(R.id.activity_common_switch_btn_listview_two_second);

        // Unlike the member list, the whole row is clickable here through the ListView's item
        // click listener. The position indexes listNoMemberData directly.
        listViewNoMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                    int position, long id) {
                Intent intent = new Intent(CustomerManager.this,
                        PositionForCustomer.class);

                HeadhunterClients headhunterClients = (HeadhunterClients) listNoMemberData
                        .get(position);

                intent.putExtra("headhunterClients", headhunterClients);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });

        // Applies the same load-more rule as the member list, but calls visitNoMemberAPI.
        listViewNoMember
                .setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view,
                            int scrollState) {

                        // 当不滚动时
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            // 判断是否滚动到底部
                            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                                // 加载更多功能的代码

                                CustomerManager.this.visitNoMemberAPI();
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                            int visibleItemCount, int totalItemCount) {

                    }
                });

        listNoMemberAdapter = new CommonObjectAdapter(listNoMemberData);
        listNoMemberAdapter
                .setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
                    @Override
                    public View getItemView(List<Object> data, int position,
                            View convertView, ViewGroup parent) {

                        HeadhunterClients headhunterClients = (HeadhunterClients) data
                                .get(position);
                        ViewHolder holder;

                        // Uses the same inflate-or-reuse pattern as the member rows, filling only
                        // name, date and place.
                        if (convertView == null) {
                            convertView = getLayoutInflater()
                                    .inflate(
                                            R.layout.item_listview_headhunter_no_member_manager,
                                            null);
                            holder = new ViewHolder();

                            holder.companyNameTV = (TextView) convertView
                                    .findViewById(R.id.item_listview_headhunter_no_member_manager_company_name);
                            holder.dateTV = (TextView) convertView
                                    .findViewById(R.id.item_listview_headhunter_no_member_manager_date);
                            holder.placeTV = (TextView) convertView
                                    .findViewById(R.id.item_listview_headhunter_no_member_manager_place);

                            convertView.setTag(holder);
                        } else {
                            holder = (ViewHolder) convertView.getTag();
                        }

                        holder.companyNameTV.setText(headhunterClients
                                .getClientsName());
                        holder.dateTV.setText(Tool.getSimpleDate(headhunterClients
                                .getCreateTime()));
                        holder.placeTV.setText(headhunterClients.getAddress());

                        return convertView;
                    }

                    class ViewHolder {
                        TextView dateTV, companyNameTV, placeTV;
                    }
                });

        listViewNoMember.setAdapter(listNoMemberAdapter);
    }

    @Override
    public void onClick(View v) {

        Intent intent;

        // The left header button opens the sliding menu; the right one opens CreateCustomer.
        switch (v.getId()) {
        case R.id.include_both_btn_header_left_btn:
            showMenu();
            break;
        case R.id.include_both_btn_header_right_btn:

            intent = new Intent(CustomerManager.this, CreateCustomer.class);
            // With FLAG_ACTIVITY_CLEAR_TOP, if CreateCustomer is already in the task, the
            // activities above it are closed and that instance comes forward instead of a second
            // one being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            break;
        }
    }

    // *******************************************************
    // API
    // *******************************************************

    @SuppressWarnings("unchecked")
    @Override
    public void onCompleteData(final List<Object> listData, Base base,
            int whichAPI) {
        super.onCompleteData(listData, base, whichAPI);

        // whichAPI is the tag passed to findHeadhunterClients, so 250008 results go to the member
        // list and 250009 results go to the second list.
        switch (whichAPI) {
        case 250008:
            // 第一个listView

            pagingBaseMember = base;
            // The stored base drives the next visitMemberAPI call. Page 1 replaces the list, so a
            // reload after onResume does not duplicate rows. Later pages are appended; for
            // example, page 2 adds its rows after those of page 1.
            if (pagingBaseMember.getPageNumber() == 1) {
                listMemberData.clear();
            }

            listMemberData.addAll(listData);
            listMemberAdapter.notifyDataSetChanged();

            closeLoadingDialog();
            break;
        case 250009:
            // 第二个listView
            pagingBaseNoMember = base;
            // The second list follows the same rule: page 1 clears it, and later pages are
            // appended.
            if (pagingBaseNoMember.getPageNumber() == 1) {
                listNoMemberData.clear();
            }

            listNoMemberData.addAll(listData);
            listNoMemberAdapter.notifyDataSetChanged();

            closeLoadingDialog();
            break;
        }

    }

    @Override
    public void onError(Exception e, int whichAPI) {
        // Errors go only to the base class. The paging record is left unchanged, so the next load
        // asks for the same page again.
        super.onError(e, whichAPI);
    }

    @Override
    public void onSwitchBtnClick(int index) {

        // A repeated tap on the visible index does nothing. Otherwise, index 0 shows the member
        // list and any other index shows the second list.
        if (switchBtnIndex != index) {
            switchBtnIndex = index;
            if (switchBtnIndex == 0) {
                listViewMember.setVisibility(View.VISIBLE);
                listViewNoMember.setVisibility(View.GONE);

            } else {
                listViewMember.setVisibility(View.GONE);
                listViewNoMember.setVisibility(View.VISIBLE);
            }
        }
    }
}
