/*
 * Shows a headhunter's recommendations as two paged lists, positions and client companies, inside
 * a sliding-menu activity with a left and a right menu. The title popup picks an entry from
 * LocalAdapterData.getAlreadyRecommendTitle(), and that entry's id is sent with every request;
 * choosing an entry resets both lists to page 1. Each visit method asks HeadRecommendAPI for page
 * 1 when its paging Base is null, or for the next page while the last Base says more remain.
 * onCompleteData stores the returned Base, replaces or appends the list data and refreshes the
 * adapter. The switch fragment decides which of the two ListViews is visible.
 */
package com.renvitia.quickjob.activity.enterprise.headhunter;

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
import com.renvitia.quickjob.utils.Tool;
import com.renvitia.quickjob.view.CommonPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements onClick for the three header views and onSwitchBtnClick for the switch buttons;
 * onCompleteData overrides the base class hook that receives API results.
 */
public class AlreadyRecommendManager extends SNSlidingFragmentActivity implements View.OnClickListener, SwitchBtnFragment.ISwitchBtnCallback{
    /** title的PopWindow the index */
    private int curPopupIndex;
    /** title 的PopWindow */
    private CommonPopWindow popResumeSourceWindow;
    /** Header Title TextView */
    private TextView titleTV;
    /** split two menu button */
    private Button leftMenuBtn, rightMenuBtn;
    /** 左边菜单 */
    private EnterpriseCenterLeftMenu enterpriseCenterLeftMenu;
    /** 右边菜单 */
    private EnterprisePositionRightMenu enterprisePositionRightMenu;
    /** 职位、公司列表 Adapter */
    private CommonObjectAdapter listPositionAdapter, listCompanyAdapter;
    /** listview 数据 */
    private List<Object> listPositionData = new ArrayList<Object>(), listCompanyData = new ArrayList<Object>();
    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper; it is passed with this activity to every HeadRecommendAPI request.
     */
    private Handler handler = new Handler();
    /** 当前切换Btn的Index */
    private int switchBtnIndex;
    /*** 上下两个切换Btn*/
    private SwitchBtnFragment switchBtnFragment;
    /** 职位的ListView、公司的ListView */
    private ListView listViewPosition, listViewCompany;
    /** 当前页数 */
    private Base pagingBasePosition, pagingBaseCompany;

    /**
     * Order matters: the layout must be set before any findViewById, and initView must create
     * titleTV before the popup callback or onClick can use it. Both ListViews get their adapters
     * here, so the loads started in onResume, which runs after onCreate, have rows to fill.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_enterprise_interview_apply_check);
        // Opened before any request; the visit methods only show it again when it is not already
        // showing, and both lists share this one dialog.
        loadingDialog.show();

        initView();
        initPositionListView();
        initCompanyListView();
        initSlidingMenu(savedInstanceState);
        initSwitchBtn();
        initPopWindow();
    }

    /**
     * Runs on first start and on every return to the activity, so both lists reload from page 1
     * each time. The page-1 responses clear the old rows in onCompleteData, so the lists are
     * replaced rather than appended to.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // A null paging Base makes the visit method ask for page 1 instead of the next page.
        pagingBasePosition = null;
        visitPositonAPI();

        pagingBaseCompany = null;
        visitCompanyAPI();
    }

    /**
     * Builds the title popup from LocalAdapterData.getAlreadyRecommendTitle(); the callback calls
     * the same method again to look up the clicked entry's title.
     */
    private void initPopWindow(){
        popResumeSourceWindow = new CommonPopWindow(this, LocalAdapterData.getAlreadyRecommendTitle());
        popResumeSourceWindow.setCommonPopWindowCallBack(new CommonPopWindow.ICommonPopWindowCallBack() {
            @Override
            public void onCommonPopWindowItemClick(int index) {
                // The index is kept because both visit methods read curPopupIndex to choose the id
                // they send, including on later page loads triggered by scrolling.
                curPopupIndex = index;
                CommonObject co = (CommonObject) LocalAdapterData.getAlreadyRecommendTitle().get(curPopupIndex);
                popResumeSourceWindow.close();
                titleTV.setText(co.getTitle());

                // Both lists restart at page 1 for the new entry, and the page-1 responses clear
                // the rows that were loaded for the previous entry.
                pagingBasePosition = null;
                visitPositonAPI();

                pagingBaseCompany = null;
                visitCompanyAPI();
            }


            // Nothing is done on dismiss; the title text changes only in
            // onCommonPopWindowItemClick.
            @Override
            public void onDismiss() {
            }
        });
    }

    /**初始化切换按钮*/
    private void initSwitchBtn(){
        switchBtnFragment = new SwitchBtnFragment();
        // The buttons come from getIntendRecommendSwitchBtn. onSwitchBtnClick treats index 0 as
        // the company list and any other index as the position list.
        switchBtnFragment.setListData(LocalAdapterData.getIntendRecommendSwitchBtn());
        switchBtnFragment.setEventCallback(this);
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved, but the change can be lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_enterprise_interview_apply_check_switch, switchBtnFragment).commitAllowingStateLoss();
    }

    /** 公司列表API */
    private void visitCompanyAPI(){
        // Shows the shared loading dialog only if it is not already up, because the position load
        // may have opened it already.
        if(!loadingDialog.isShowing())
            loadingDialog.show();

        CommonObject co = (CommonObject)LocalAdapterData.getAlreadyRecommendTitle().get(curPopupIndex);

        // Paging rule: with no Base yet, page 1 is requested. Otherwise getPageNumber() is
        // compared with getTotalNumber() as the last page. For example, after page 2 of 3, page 3
        // is requested; after page 3 of 3, nothing is sent and the dialog is dismissed, so
        // scrolling to the end again does nothing.
        if(pagingBaseCompany == null)
            new HeadRecommendAPI(handler, this).findClientByHeadhunterRecommend(co.getId(), "1", 1);
        else{
            if(pagingBaseCompany.getPageNumber() < pagingBaseCompany.getTotalNumber())
                new HeadRecommendAPI(handler, this).findClientByHeadhunterRecommend(co.getId(), "1", pagingBaseCompany.getPageNumber() + 1);
            else
                loadingDialog.dismiss();
        }
    }

    /** 职位列表API */
    private void visitPositonAPI(){
        if(!loadingDialog.isShowing())
            loadingDialog.show();

        // Same entry lookup as visitCompanyAPI; the position request also passes null as its third
        // argument.
        CommonObject co = (CommonObject)LocalAdapterData.getAlreadyRecommendTitle().get(curPopupIndex);

        // Same page-1-or-next-page rule as visitCompanyAPI, but tracked separately in
        // pagingBasePosition, so each list pages on its own.
        if(pagingBasePosition == null)
            new HeadRecommendAPI(handler, this).findRecruitmentByHeadhunterRecommend(co.getId(), "1", null, 1);
        else{
            if(pagingBasePosition.getPageNumber() < pagingBasePosition.getTotalNumber())
                new HeadRecommendAPI(handler, this).findRecruitmentByHeadhunterRecommend(co.getId(), "1", null, pagingBasePosition.getPageNumber() + 1);
            else
                loadingDialog.dismiss();
        }
    }

    /** ____SlidingActivity ____*/
    private void initSlidingMenu(Bundle savedInstanceState) {
        // 左右两侧菜单
        getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);

        // Margin touch mode on the content, so the menus open through the header buttons in onClick.
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

        getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
        getSlidingMenu().setShadowDrawable(R.drawable.shadow);

        // The behind offset is how much of the content stays visible while a menu is open; the
        // fade degree is on a 0 to 1 scale.
        getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
        getSlidingMenu().setFadeDegree(0.35f);

        // The secondary shadow belongs to the right-hand menu, which LEFT_RIGHT mode enables.
        getSlidingMenu().setSecondaryShadowDrawable(R.drawable.secondary_shadow);

        enterpriseCenterLeftMenu = new EnterpriseCenterLeftMenu();
        enterprisePositionRightMenu = new EnterprisePositionRightMenu();

        // The left menu fragment goes into resume_left_frame and the right one into
        // resume_right_frame. Each replace targets a container inside its layout, so the layout
        // must be attached before its transaction runs.
        setBehindContentView(R.layout.resume_left_frame);

        getSupportFragmentManager().beginTransaction().replace(R.id.left_frame, enterpriseCenterLeftMenu).commitAllowingStateLoss();

        getSlidingMenu().setSecondaryMenu(R.layout.resume_right_frame);

        getSupportFragmentManager().beginTransaction().replace(R.id.right_frame, enterprisePositionRightMenu).commitAllowingStateLoss();
    }

    /** ____init All Views____ */
    private void initView() {
        ///////////////////////////////////////////////////////// activity_enterprise_interview_apply_check_header
        /** MainTitleHeader Left Menu Button  */
        leftMenuBtn = (Button) findViewById(R.id.include_both_btn_header_left_btn);
        leftMenuBtn.setBackgroundResource(R.drawable.icon_menu);
        leftMenuBtn.setOnClickListener(this);

        /** PopWindow Title */
        titleTV = (TextView) findViewById(R.id.include_both_btn_header_title);
        // Starts as the first role entry (个人已推荐管理); replaced by the popup entry's title once
        // the user picks an entry.
        titleTV.setText("个人已推荐管理");

        // Puts an arrow drawable at the right of the title and makes the title clickable; onClick
        // opens the popup anchored to it.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_arrows_black_up);
        titleTV.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        titleTV.setOnClickListener(this);

        /** MainTitleHeader Right Menu Button  */
        rightMenuBtn = (Button) findViewById(R.id.include_both_btn_header_right_btn);
        rightMenuBtn.setBackgroundResource(R.drawable.position_filter);
        rightMenuBtn.setOnClickListener(this);
    }

    /** _______InitListView_______  */
    private void initPositionListView(){
        listViewPosition = (ListView) findViewById(R.id.activity_enterprise_interview_apply_check_offer_listview);
        listViewPosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // Loads the next page when scrolling stops with the last row on screen. visitPositonAPI
        // itself stops sending requests once the last page is reached.
        listViewPosition.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Checking only when the scroll state becomes idle gives one check per scroll
                // gesture, not one per onScroll call.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        visitPositonAPI();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // The adapter draws each row through getItemView below. onCompleteData fills
        // listPositionData and then calls notifyDataSetChanged on this adapter.
        listPositionAdapter = new CommonObjectAdapter(listPositionData);
        listPositionAdapter.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            public View getItemView(List<Object> data, int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                // Every row is cast to RecruitmentInfo, so listPositionData must hold only that
                // type.
                RecruitmentInfo recruitmentInfo = (RecruitmentInfo) data.get(position);

                // View recycling: a new row is inflated and its views are cached in a ViewHolder
                // stored as the tag. A recycled row reuses that tag, so every shown field must be
                // set again below for each position.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_listview_tobe_interview_position, null);
                    viewHolder = new ViewHolder();

                    viewHolder.nameTView = (TextView) convertView.findViewById(R.id.item_listview_talent_manager_position_name);
                    viewHolder.infoTView = (TextView) convertView.findViewById(R.id.item_listview_talent_manager_position_info);
                    viewHolder.addressTView = (TextView) convertView.findViewById(R.id.item_listview_talent_manager_position_address);
                    viewHolder.publishDateTView = (TextView) convertView.findViewById(R.id.item_listview_talent_manager_position_publish_time);
                    viewHolder.resumeCountTView = (TextView) convertView.findViewById(R.id.item_listview_talent_manager_position_resume_count);
                    viewHolder.refreshDateTView = (TextView) convertView.findViewById(R.id.item_listview_talent_manager_position_refresh_time);
                    viewHolder.stopDateTView = (TextView) convertView.findViewById(R.id.item_listview_talent_manager_position_expire_time);

                    viewHolder.multiSelectedImgView = (ImageView) convertView.findViewById(R.id.item_listview_talent_manager_position_multi_selected);

                    convertView.setTag(viewHolder);
                } else
                    viewHolder = (ViewHolder) convertView.getTag();

                viewHolder.nameTView.setText(recruitmentInfo.getPositionName());

                // Joins department, headcount text, degree and position levels with " | ". Java
                // string concatenation turns a null part into the text "null".
                String expInfo = recruitmentInfo.getDepartment() + " | " +
                        recruitmentInfo.getRecruitmentGroup().getRecruitmentNumString() + " | " +
                        recruitmentInfo.getDegreeName() + " | " +
                        recruitmentInfo.getPositionLevelName("/");

                viewHolder.infoTView.setText(expInfo);

                String address = recruitmentInfo.getWorkPlace("|");
                viewHolder.addressTView.setText(address);
                // All three dates come from the nested RecruitmentGroup. A null date shows the
                // ep_job_state_no_data_now string instead of being formatted by
                // Tool.getDateString.
                String refreshDate = recruitmentInfo.getRecruitmentGroup().getRefreshTime();
                String publishDate = recruitmentInfo.getRecruitmentGroup().getReleaseTime();
                String stopDate = recruitmentInfo.getRecruitmentGroup().getEndTime();

                viewHolder.publishDateTView.setText(publishDate == null ? getResources().getString(R.string.ep_job_state_no_data_now) : Tool.getDateString(publishDate));
                // A missing refresh time hides the row view. Because convertView is reused, a view
                // hidden here is made visible again when a later item has a refresh time.
                if(refreshDate == null)
                    viewHolder.refreshDateTView.setVisibility(View.GONE);
                else {
                    viewHolder.refreshDateTView.setVisibility(View.VISIBLE);
                    viewHolder.refreshDateTView.setText(refreshDate == null ? getResources().getString(R.string.ep_job_state_no_data_now) : Tool.getDateString(refreshDate));
                }
                viewHolder.stopDateTView.setText(stopDate == null ? getResources().getString(R.string.ep_job_state_no_data_now) : Tool.getDateString(stopDate));

                // String.valueOf turns the count into text; passing an int to setText would be
                // read as a resource id.
                viewHolder.resumeCountTView.setText(String.valueOf(recruitmentInfo.getRecruitmentGroup().getDeliverResumeNum()));

                return convertView;
            }

            // One holder per inflated row, attached to the row by setTag so later binds skip the
            // findViewById lookups.
            class ViewHolder {
                TextView nameTView, infoTView, addressTView, publishDateTView, resumeCountTView, refreshDateTView, stopDateTView;
                ImageView multiSelectedImgView;
            }
        });
        listViewPosition.setAdapter(listPositionAdapter);
    }

    private void initCompanyListView(){
        listViewCompany = (ListView) findViewById(R.id.activity_enterprise_interview_apply_check_hire_listview);
        listViewCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // Same end-of-list paging trigger as the position list, here driving visitCompanyAPI.
        listViewCompany.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        visitCompanyAPI();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // The adapter draws listCompanyData rows: client name, creation date through
        // Tool.getSimpleDate, and the recruitment count.
        listCompanyAdapter = new CommonObjectAdapter(listCompanyData);
        listCompanyAdapter.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            public View getItemView(List<Object> data, int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                // Every row is cast to HeadhunterClients, so listCompanyData must hold only that
                // type.
                HeadhunterClients headhunterClients = (HeadhunterClients) data.get(position);

                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_listview_headhunter_no_member_manager, null);

                    viewHolder = new ViewHolder();
                    viewHolder.companyNameTV = (TextView) convertView.findViewById(R.id.item_listview_headhunter_no_member_manager_company_name);
                    viewHolder.dateTV = (TextView) convertView.findViewById(R.id.item_listview_headhunter_no_member_manager_date);
                    viewHolder.placeTV = (TextView) convertView.findViewById(R.id.item_listview_headhunter_no_member_manager_place);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                viewHolder.companyNameTV.setText(headhunterClients.getClientsName());
                viewHolder.dateTV.setText(Tool.getSimpleDate(headhunterClients.getCreateTime()));
                viewHolder.placeTV.setText("职位数　：" + headhunterClients.getRecruitmentNum());
                return convertView;
            }

            class ViewHolder {
                /*** 公司名称 */
                TextView companyNameTV;
                /*** 日期 */
                TextView dateTV;
                /** 职位数 */
                TextView placeTV;
            }
        });
        listViewCompany.setAdapter(listCompanyAdapter);
    }

    /**
     * The title opens the popup below it. The left button slides in the left menu through
     * showMenu, and the right button slides in the right menu through showSecondaryMenu.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /** Header title */
            case R.id.include_both_btn_header_title:
                popResumeSourceWindow.showPopWindow(titleTV);
                break;
            /** Header left button */
            case R.id.include_both_btn_header_left_btn:
                showMenu();
                break;
            /** Header right button */
            case R.id.include_both_btn_header_right_btn:
                showSecondaryMenu();
                break;
            default:
                break;
        }
    }

    /** Complete Visit API Data */
    @Override
    public void onCompleteData(List<Object> listData, Base base, int whichAPI) {
        // The base class handles the response first. Only the two whichAPI values below change
        // this activity's lists; any other value is ignored.
        super.onCompleteData(listData, base, whichAPI);

        switch (whichAPI) {
            // 职位列表
            case 2557:
                // Stored so the next scroll-triggered visitPositonAPI asks for page
                // getPageNumber() + 1, or stops at the last page.
                pagingBasePosition = base;

                // Page 1 replaces the rows (first load, onResume reload or a new popup entry);
                // later pages append. For example, pages 1 and 2 of 10 rows each give 20 rows, and
                // a new page-1 response brings it back to 10.
                if (base.getPageNumber() == 1)
                    this.listPositionData.clear();

                this.listPositionData.addAll(listData);
                listPositionAdapter.notifyDataSetChanged();
                // Closes the shared dialog as soon as this response arrives, whether or not the
                // company response has come back yet.
                closeLoadingDialog();

                break;
            // 公司列表
            case 2558:
                // Company counterpart: the same rule that page 1 clears and later pages append,
                // tracked in pagingBaseCompany.
                pagingBaseCompany = base;

                if (base.getPageNumber() == 1)
                    this.listCompanyData.clear();

                this.listCompanyData.addAll(listData);
                listCompanyAdapter.notifyDataSetChanged();
                closeLoadingDialog();
                break;
            default:
                break;
        }
    }

    /**
     * SwitchBtnFragment切换Btn回调
     */
    @Override
    public void onSwitchBtnClick(int index) {
        // A click on the index already selected is ignored. switchBtnIndex starts at 0, so a first
        // click on index 0 changes nothing, and the starting visibility is whatever the layout
        // sets.
        if (switchBtnIndex != index) {
            switchBtnIndex = index;
            // Index 0 shows the company list and any other index shows the position list, so after
            // a change only one ListView is visible.
            if(switchBtnIndex == 0){
                listViewPosition.setVisibility(View.GONE);
                listViewCompany.setVisibility(View.VISIBLE);
            }else{
                listViewCompany.setVisibility(View.GONE);
                listViewPosition.setVisibility(View.VISIBLE);
            }
        }

    }
}
