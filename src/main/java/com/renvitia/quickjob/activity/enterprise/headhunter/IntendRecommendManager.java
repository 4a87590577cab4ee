/*
 * Shows a headhunter's intended-recommendation records in two paged lists, one of positions and
 * one of client companies, with a switch fragment choosing which list is visible. onResume and
 * each pick from the title popup set both paging bases to null and request page 1 of each list.
 * onCompleteData then stores the returned Base, clears the list on page 1 and appends the rows.
 * Scrolling a list to its last row while idle asks for the next page, and the stored Base decides
 * whether one remains. The popup entry chosen in the title supplies the id sent with every request
 * and passed to the detail screens.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.renvitia.quickjob.R;
import com.renvitia.quickjob.activity.SNSlidingFragmentActivity;
import com.renvitia.quickjob.adapter.CommonObjectAdapter;
import com.renvitia.quickjob.data.LocalAdapterData;
import com.renvitia.quickjob.fragment.SwitchBtnFragment;
import com.renvitia.quickjob.fragment.enterprise.EnterpriseCenterLeftMenu;
import com.renvitia.quickjob.fragment.enterprise.EnterprisePositionRightMenu;
import com.renvitia.quickjob.net.api.enterprise.HeadRecommendAPI;
import com.renvitia.quickjob.sn.model.Base;
import com.renvitia.quickjob.sn.model.CommonObject;
import com.renvitia.quickjob.sn.model.HeadhunterClients;
import com.renvitia.quickjob.sn.model.RecruitmentInfo;
import com.renvitia.quickjob.sn.net.SNRequestDataListener;
import com.renvitia.quickjob.utils.Tool;
import com.renvitia.quickjob.view.CommonPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 拟推荐管理，按职位和公司分列
 */
public class IntendRecommendManager extends SNSlidingFragmentActivity implements View.OnClickListener, SNRequestDataListener, SwitchBtnFragment.ISwitchBtnCallback {

    // menu菜单
    private EnterpriseCenterLeftMenu enterpriseCenterLeftMenu; // left menu
    /**
     * Built in initSlidingMenu and placed in the sliding menu's secondary frame, which the
     * header's right button opens.
     */
    private EnterprisePositionRightMenu enterprisePositionRightMenu; // right
                                                                     // menu

    // header左右按钮
    private Button leftMenuBtn;
    private Button rightMenuBtn;

    // popup
    private TextView titleTV; // 中间title view
    /**
     * Lists the entries of LocalAdapterData.getIntendRecommendTitle(); the index tapped here
     * becomes curPopupIndex.
     */
    private CommonPopWindow popResumeSourceWindow;// 标题选择popupwindow

    // 职位列表
    private ListView listViewPosition;
    private CommonObjectAdapter listPositionAdapter;
    /**
     * Holds the RecruitmentInfo rows of every page loaded so far; listPositionAdapter wraps this
     * same list, so it is only cleared and appended in place, never reassigned.
     */
    private List<Object> listPositionData = new ArrayList<Object>(); // 列表数据，总数据
    /**
     * Base from the last position response; null makes the next visitPositonAPI call ask for page
     * 1, otherwise its page number decides the next request.
     */
    private Base pagingBasePosition; // 返回的网络数据基类

    // 公司列表
    private ListView listViewCompany;
    private CommonObjectAdapter listCompanyAdapter;
    /**
     * Holds HeadhunterClients rows; listCompanyAdapter shares this list, so the same in-place rule
     * applies as for listPositionData.
     */
    private List<Object> listCompanyData = new ArrayList<Object>(); // 列表数据，总数据
    /**
     * Base from the last company response; null means the next visitCompanyAPI call starts again
     * at page 1.
     */
    private Base pagingBaseCompany; // 返回的网络数据基类

    /**
     * Shared by every HeadRecommendAPI request made here, each of which also gets this activity as
     * the listener whose onCompleteData receives the rows.
     */
    private Handler handler = new Handler(); // 网络数据加载 添加队列

    /**
     * Index into LocalAdapterData.getIntendRecommendTitle(); it starts at 0, so the first requests
     * use the first entry's id.
     */
    private int curPopupIndex; // popup index

    private SwitchBtnFragment switchBtnFragment; // switch buttons fragment
    /**
     * Starts at 0, and onSwitchBtnClick only acts on a different index, so a first tap on index 0
     * changes nothing and the lists keep the layout's initial visibility.
     */
    private int switchBtnIndex; // 当前switch index

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_interview_apply_check);

        // Shown up front; the request methods call show only when the dialog is not already
        // showing.
        loadingDialog.show();

        // The views and both adapters must exist before onResume starts requests, because
        // onCompleteData notifies listPositionAdapter and listCompanyAdapter.
        initView();
        initPositionListView();
        initCompanyListView();
        initSlidingMenu(savedInstanceState);

        // 顶部按钮
        initSwitchBtn();
        // 初始化popup弹出内容
        initPopWindow();
    }

    @Override
    protected void onResume() {
        // Runs on first start and on every return from a detail screen, so both lists reload from
        // page 1 each time; the null bases make the page-1 responses clear the old rows.
        super.onResume();
        // 请求职位列表
        pagingBasePosition = null;
        visitPositonAPI();

        // 请求公司列表
        pagingBaseCompany = null;
        visitCompanyAPI();
    }

    /**
     * 初始化弹出菜单
     */
    private void initPopWindow() {
        popResumeSourceWindow = new CommonPopWindow(IntendRecommendManager.this, LocalAdapterData.getIntendRecommendTitle());

        popResumeSourceWindow.setCommonPopWindowCallBack(new CommonPopWindow.ICommonPopWindowCallBack() {

            @Override
            public void onDismiss() {
            }

            @Override
            public void onCommonPopWindowItemClick(int index) {
                // curPopupIndex is set before the requests below because visitPositonAPI and
                // visitCompanyAPI read it to pick the id. The reset then matches onResume.
                curPopupIndex = index;
                CommonObject co = (CommonObject) LocalAdapterData.getIntendRecommendTitle().get(curPopupIndex);

                popResumeSourceWindow.close();
                titleTV.setText(co.getTitle());

                // 请求职位列表
                pagingBasePosition = null;
                visitPositonAPI();

                // 请求公司列表
                pagingBaseCompany = null;
                visitCompanyAPI();
            }
        });

    }

    private void initSwitchBtn() {
        // 构造 switch butotn组
        switchBtnFragment = new SwitchBtnFragment();
        switchBtnFragment.setListData(LocalAdapterData.getIntendRecommendSwitchBtn());
        // Taps on the switch buttons arrive in onSwitchBtnClick.
        switchBtnFragment.setEventCallback(this);

        // 组装
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_enterprise_interview_apply_check_switch, switchBtnFragment).commitAllowingStateLoss();

    }

    /**
     * 请求公司列表
     */
    private void visitCompanyAPI() {

        // Showing the dialog here also covers requests started by scrolling, not only resets.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        CommonObject co = (CommonObject) LocalAdapterData.getIntendRecommendTitle().get(curPopupIndex);

        // A null base requests page 1. Otherwise the next page is requested only while
        // getPageNumber() is below getTotalNumber(). For example, page 2 of 3 asks for page 3,
        // while page 3 of 3 sends nothing and dismisses the dialog here, since no response will
        // come to close it.
        if (pagingBaseCompany == null) {
            // The "0" argument is the same "0" that the item clicks put into the "type" extra.
            new HeadRecommendAPI(handler, this).findClientByHeadhunterRecommend(co.getId(), "0", 1);
        } else {
            if (pagingBaseCompany.getPageNumber() < pagingBaseCompany.getTotalNumber()) {
                new HeadRecommendAPI(handler, this).findClientByHeadhunterRecommend(co.getId(), "0", pagingBaseCompany.getPageNumber() + 1);
            } else {
                loadingDialog.dismiss();
            }
        }

    }

    /**
     * 请求职位列表
     */
    private void visitPositonAPI() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        CommonObject co = (CommonObject) LocalAdapterData.getIntendRecommendTitle().get(curPopupIndex);

        if (pagingBasePosition == null) {
            // Same paging rule as visitCompanyAPI; this call takes an extra null argument before
            // the page number.
            new HeadRecommendAPI(handler, this).findRecruitmentByHeadhunterRecommend(co.getId(), "0", null, 1);
        } else {
            if (pagingBasePosition.getPageNumber() < pagingBasePosition.getTotalNumber()) {
                new HeadRecommendAPI(handler, this).findRecruitmentByHeadhunterRecommend(co.getId(), "0", null, pagingBasePosition.getPageNumber() + 1);
            } else {
                loadingDialog.dismiss();
            }
        }

    }

    /**
     * 初始化菜单
     */
    private void initSlidingMenu(Bundle savedInstanceState) {
        // 左右两侧菜单，仅边缘可滑动
        getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
        getSlidingMenu().setShadowDrawable(R.drawable.shadow);
        getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
        getSlidingMenu().setFadeDegree(0.35f);
        getSlidingMenu().setSecondaryShadowDrawable(R.drawable.secondary_shadow);

        // set the Behind View left
        enterpriseCenterLeftMenu = new EnterpriseCenterLeftMenu();
        enterprisePositionRightMenu = new EnterprisePositionRightMenu();

        // setBehindContentView must come before the left fragment is placed, because
        // R.id.left_frame belongs to that layout.
        setBehindContentView(R.layout.resume_left_frame);
        getSupportFragmentManager().beginTransaction().replace(R.id.left_frame, enterpriseCenterLeftMenu).commitAllowingStateLoss();

        // set the Behind View right
        getSlidingMenu().setSecondaryMenu(R.layout.resume_right_frame);
        // R.id.right_frame comes from the secondary menu layout set on the line before.
        getSupportFragmentManager().beginTransaction().replace(R.id.right_frame, enterprisePositionRightMenu).commitAllowingStateLoss();

    }

    private void initView() {
        // 左侧按钮
        leftMenuBtn = (Button) findViewById(R.id.include_both_btn_header_left_btn);
        leftMenuBtn.setBackgroundResource(R.drawable.icon_menu);
        leftMenuBtn.setOnClickListener(this);

        // title
        titleTV = (TextView) findViewById(R.id.include_both_btn_header_title);
        // Initial title text; it is replaced by the chosen entry's title once an item is picked in
        // the popup.
        titleTV.setText("个人拟推荐管理");
        Drawable drawable = getResources().getDrawable(R.drawable.icon_arrows_black_up);
        titleTV.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        // Tapping the title opens the popup through onClick.
        titleTV.setOnClickListener(this);

        // 右侧按钮
        rightMenuBtn = (Button) findViewById(R.id.include_both_btn_header_right_btn);
        rightMenuBtn.setBackgroundResource(R.drawable.position_filter);
        rightMenuBtn.setOnClickListener(this);

    }

    /**
     * 初始化职位listview
     */
    private void initPositionListView() {
        listViewPosition = (ListView) findViewById(R.id.activity_enterprise_interview_apply_check_offer_listview);
        listViewPosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(IntendRecommendManager.this, RecommendResumeForPosition.class);
                // The list index maps straight onto listPositionData because the adapter is built
                // on this same list.
                RecruitmentInfo recruitmentInfo = (RecruitmentInfo) listPositionData.get(position);
                intent.putExtra("recruitmentInfo", recruitmentInfo);
                CommonObject co = (CommonObject) LocalAdapterData.getIntendRecommendTitle().get(curPopupIndex);
                // queryRoleType carries the id of the popup entry, the same id used for the list
                // requests.
                intent.putExtra("queryRoleType", co.getId());

                intent.putExtra("type", "0");

                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

        });

        // 滑动监听
        listViewPosition.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Asks for more only when scrolling stops with the final row visible;
                // visitPositonAPI itself decides whether another page exists.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // 调取数据
                        visitPositonAPI();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        listPositionAdapter = new CommonObjectAdapter(listPositionData);
        listPositionAdapter.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {

            @Override
            public View getItemView(List<Object> data, int position, View convertView, ViewGroup viewGroup) {
                RecruitmentInfo ri = (RecruitmentInfo) data.get(position);

                ViewHolder holder;

                // Rows are inflated once and then reused; the ViewHolder kept as the tag avoids
                // repeated findViewById lookups.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_listview_tobe_interview_position, null);
                    holder = new ViewHolder();
                    holder.nameTView = (TextView) convertView.findViewById(R.id.item_listview_talent_manager_position_name);
                    holder.infoTView = (TextView) convertView.findViewById(R.id.item_listview_talent_manager_position_info);
                    holder.addressTView = (TextView) convertView.findViewById(R.id.item_listview_talent_manager_position_address);
                    holder.publishDateTView = (TextView) convertView.findViewById(R.id.item_listview_talent_manager_position_publish_time);
                    holder.resumeCountTView = (TextView) convertView.findViewById(R.id.item_listview_talent_manager_position_resume_count);
                    holder.refreshDateTView = (TextView) convertView.findViewById(R.id.item_listview_talent_manager_position_refresh_time);
                    holder.stopDateTView = (TextView) convertView.findViewById(R.id.item_listview_talent_manager_position_expire_time);
                    holder.multiSelectedImgView = (ImageView) convertView.findViewById(R.id.item_listview_talent_manager_position_multi_selected);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // set data

                holder.nameTView.setText(ri.getPositionName());
                // Joins department, headcount text, degree and level, with " | " between them,
                // into one info line.
                holder.infoTView.setText(ri.getDepartment() + " | " + ri.getRecruitmentGroup().getRecruitmentNumString() + "  | " + ri.getDegreeName() + " | " + ri.getPositionLevelName("/"));

                String address = ri.getWorkPlace("|");

                holder.addressTView.setText(address);

                String refreshTimeString = ri.getRecruitmentGroup().getRefreshTime();
                String publishTimeString = ri.getRecruitmentGroup().getReleaseTime();
                String expireTimeString = ri.getRecruitmentGroup().getEndTime();

                // A null release time shows the ep_job_state_no_data_now string instead of a date
                // from Tool.getDateString; the end time below follows the same rule.
                holder.publishDateTView.setText(publishTimeString == null ? getResources().getString(R.string.ep_job_state_no_data_now) : Tool.getDateString(publishTimeString));

                // A missing refresh time hides the row; a recycled row that was hidden is shown
                // again when a later item has a refresh time.
                if (refreshTimeString == null) {
                    holder.refreshDateTView.setVisibility(View.GONE);
                } else {
                    holder.refreshDateTView.setVisibility(View.VISIBLE);
                    holder.refreshDateTView.setText(refreshTimeString == null ? getResources().getString(R.string.ep_job_state_no_data_now) : Tool.getDateString(refreshTimeString));
                }

                holder.stopDateTView.setText(expireTimeString == null ? getResources().getString(R.string.ep_job_state_no_data_now) : Tool.getDateString(expireTimeString));

                // Count of resumes delivered, taken from the recruitment group and shown as text.
                holder.resumeCountTView.setText(String.valueOf(ri.getRecruitmentGroup().getDeliverResumeNum()));

                return convertView;
            }

            class ViewHolder {
                TextView nameTView;
                TextView infoTView;

                TextView publishDateTView;
                TextView refreshDateTView;
                TextView stopDateTView;

                ImageView multiSelectedImgView;

                TextView addressTView;
                TextView resumeCountTView;
            }
        });
        listViewPosition.setAdapter(listPositionAdapter);
    }

    /**
     * 初始化公司listview
     */
    private void initCompanyListView() {
        listViewCompany = (ListView) findViewById(R.id.activity_enterprise_interview_apply_check_hire_listview);
        listViewCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(IntendRecommendManager.this, PositionAndResumeForCompany.class);

                // The detail screen gets the related company's id under the key "compnayid", and
                // it reads the extra by that exact key.
                HeadhunterClients ri = (HeadhunterClients) listCompanyData.get(position);
                intent.putExtra("compnayid", ri.getRelationCompanyInfo().getId());
                CommonObject co = (CommonObject) LocalAdapterData.getIntendRecommendTitle().get(curPopupIndex);
                intent.putExtra("queryRoleType", co.getId());

                intent.putExtra("type", "0");

                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // 滑动监听
        listViewCompany.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Same idle-at-last-row rule as the position list; visitCompanyAPI decides whether
                // a further page exists.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // 调取数据
                        visitCompanyAPI();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        listCompanyAdapter = new CommonObjectAdapter(listCompanyData);
        listCompanyAdapter.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {

            @Override
            public View getItemView(List<Object> data, int position, View convertView, ViewGroup viewGroup) {
                HeadhunterClients headhunterClients = (HeadhunterClients) data.get(position);

                ViewHolder holder;

                // Same inflate-once, reuse-through-tag pattern as the position rows.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_listview_headhunter_no_member_manager, null);

                    holder = new ViewHolder();

                    holder.companyNameTV = (TextView) convertView.findViewById(R.id.item_listview_headhunter_no_member_manager_company_name);
                    holder.dateTV = (TextView) convertView.findViewById(R.id.item_listview_headhunter_no_member_manager_date);
                    holder.placeTV = (TextView) convertView.findViewById(R.id.item_listview_headhunter_no_member_manager_place);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                holder.companyNameTV.setText(headhunterClients.getClientsName());
                holder.dateTV.setText(Tool.getSimpleDate(headhunterClients.getCreateTime()));
                // The label and the client's position count are joined inline.
                holder.placeTV.setText("职位数　：" + headhunterClients.getRecruitmentNum());

                return convertView;
            }

            class ViewHolder {
                TextView companyNameTV;
                TextView dateTV;
                TextView placeTV;
            }
        });
        listViewCompany.setAdapter(listCompanyAdapter);
    }

    @Override
    public void onClick(View v) {
        // The title anchors the role popup, and the header buttons open the left menu and the
        // secondary (right) menu.
        switch (v.getId()) {
            case R.id.include_both_btn_header_title:
                popResumeSourceWindow.showPopWindow(titleTV);
                break;
            case R.id.include_both_btn_header_left_btn:
                showMenu();

                break;
            case R.id.include_both_btn_header_right_btn:
                showSecondaryMenu();

                break;

        }

    }

    @Override
    public void onCompleteData(List<Object> listData, Base base, int whichAPI) {
        super.onCompleteData(listData, base, whichAPI);

        // whichAPI tells the two list responses apart; any other value falls through with only the
        // base class handling.
        switch (whichAPI) {
        // 职位列表
        case 2557:
            // Storing base lets the next visitPositonAPI call work out the following page. A
            // page-1 response replaces the rows, which is how a reset from onResume or a popup
            // pick drops old data, while later pages append.
            pagingBasePosition = base;
            // 清除所有数据
            if (base.getPageNumber() == 1) {
                listPositionData.clear();
            }
            listPositionData.addAll(listData);
            listPositionAdapter.notifyDataSetChanged();
            // Each of the two responses closes the dialog on its own, whichever arrives first.
            closeLoadingDialog();

            break;
        // 公司列表
        case 2558:
            // Same store, clear-on-page-1 and append steps as the position branch, applied to the
            // company list.
            pagingBaseCompany = base;
            // 清除所有数据
            if (base.getPageNumber() == 1) {
                listCompanyData.clear();
            }
            listCompanyData.addAll(listData);
            listCompanyAdapter.notifyDataSetChanged();
            closeLoadingDialog();

            break;

        }
    }

    /**
     * 切换按钮回调
     */
    @Override
    public void onSwitchBtnClick(int index) {
        // Repeated taps on the current index do nothing.
        if (switchBtnIndex != index) {
            switchBtnIndex = index;
            // 0为公司，1为职位
            if (switchBtnIndex == 0) {
                // Only visibility changes; both lists keep their loaded rows and paging state, so
                // switching back shows them without a new request.
                listViewPosition.setVisibility(View.GONE);
                listViewCompany.setVisibility(View.VISIBLE);
            } else {
                listViewCompany.setVisibility(View.GONE);
                listViewPosition.setVisibility(View.VISIBLE);

            }
        }

    }

}
