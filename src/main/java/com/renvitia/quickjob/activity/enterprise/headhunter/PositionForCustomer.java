/*
 * Shows one of a headhunter's client companies, with its name and logo, and two paged lists of
 * that client's positions. The lists are fetched with the status argument "0" and "1", and a
 * switch fragment picks which list is visible. onCreate reads the HeadhunterClients extra, builds
 * the header, one shared row callback, both list views and the switch. onResume resets both paging
 * states and requests page 1 of each list. Each request carries a code, 250011 or 250012, that
 * onCompleteData uses to route its rows and paging data to the matching list.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.activity.SNBaseFragmentActivity;
import com.renvitia.quickjob.adapter.CommonObjectAdapter;
import com.renvitia.quickjob.data.LocalAdapterData;
import com.renvitia.quickjob.fragment.SwitchBtnFragment;
import com.renvitia.quickjob.net.api.enterprise.HeadhunterAPI;
import com.renvitia.quickjob.sn.model.Base;
import com.renvitia.quickjob.sn.model.CompanyPositionSupplier;
import com.renvitia.quickjob.sn.model.HeadhunterClients;
import com.renvitia.quickjob.sn.model.RecruitmentInfo;
import com.renvitia.quickjob.sn.net.QuickJobBaseAPI;
import com.renvitia.quickjob.sn.net.SNRequestDataListener;
import com.renvitia.quickjob.utils.ImageViewAsyncTask;
import com.renvitia.quickjob.utils.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 猎头的客户职位信息活动类
 */

public class PositionForCustomer extends SNBaseFragmentActivity implements View.OnClickListener, SNRequestDataListener,
        SwitchBtnFragment.ISwitchBtnCallback {
    /**
     * Read from the intent extra "headhunterClients" in onCreate; initView and both visit methods
     * dereference it, so the activity cannot start without that extra.
     */
    private HeadhunterClients headhunterClients;

    private Button leftMenuBtn, rightMenuBtn;
    private TextView titleTV;
    private TextView companyNameTV;
    private ImageView logoImgV;

    private SwitchBtnFragment switchBtnFragment;
    /**
     * Starts at 0; index 0 shows the "0" list and any other index shows the "1" list, so a first
     * click on index 0 changes nothing.
     */
    private int switchBtnIndex;

    /**
     * Rows of the "0" list and the data given to listPositionAdapter; onCompleteData clears it on
     * a page-1 result and appends to it on later pages.
     */
    private List<Object> listPositionData = new ArrayList<>();
    private CommonObjectAdapter listPositionAdapter;
    /**
     * Paging data from the last 250011 result; null makes the next visitPositionAPI call request
     * page 1.
     */
    private Base pagingBasePosition;
    private ListView listViewPosition;
    private List<Object> listNoPositionData = new ArrayList<>();
    private CommonObjectAdapter listNoPositionAdapter;
    private Base pagingBaseNoPosition;
    private ListView listViewNoPosition;

    /**
     * A single callback shared by both adapters, so both lists draw their rows the same way.
     */
    private CommonObjectAdapter.CommonAdapterCallBack commonAdapterCallBack;

    /**
     * Passed to every HeadhunterAPI request made by this activity.
     */
    private Handler handler = new Handler();

    /**
     * @描述 在此实现类的初始化
     * @参数 savedInstanceState 保存状态的类
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_enterprise_headhunter_position_for_customer);

        headhunterClients = (HeadhunterClients) getIntent().getSerializableExtra("headhunterClients");

        // Shown before any request starts; onCompleteData closes it, or a visit method dismisses
        // it when there is no further page to fetch.
        loadingDialog.show();

        initView();
        // initCAB must run before the two list setups, because they hand commonAdapterCallBack to
        // their adapters at that point.
        initCAB();
        initListViewPosition();
        initListViewNoPosition();
        // 初始化开关按钮
        initSwitchBtn();
    }

    /**
     * @描述 通用列表数据适配对象回调方法
     */

    private void initCAB() {
        commonAdapterCallBack = new CommonObjectAdapter.CommonAdapterCallBack() {

            @Override
            public View getItemView(List<Object> data, int position, View convertView, ViewGroup parent) {
                // Every item in either list is cast to CompanyPositionSupplier, so any other type
                // in the data throws ClassCastException here.
                final CompanyPositionSupplier companyPositionSupplier = (CompanyPositionSupplier) data.get(position);
                ViewHolder holder = null;
                // Only a fresh row is inflated and looked up; the holder is kept in the view tag
                // so that recycled rows skip findViewById. Hiding the rating bar and showing the
                // info text also happen here, once per inflated row.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_listview_headhunter_member_manager, null);
                    holder = new ViewHolder();
                    holder.companyLL = (LinearLayout) convertView
                            .findViewById(R.id.item_listview_headhunter_member_manager_company_LL);
                    holder.companyNameTV = (TextView) convertView
                            .findViewById(R.id.item_listview_headhunter_member_manager_company_name);
                    holder.dateTV = (TextView) convertView.findViewById(R.id.item_listview_headhunter_member_manager_date);
                    holder.placeTV = (TextView) convertView.findViewById(R.id.item_listview_headhunter_member_manager_place);
                    holder.infoTV = (TextView) convertView.findViewById(R.id.item_listview_headhunter_member_manager_info);
                    holder.entrustNumTV = (TextView) convertView.findViewById(R.id.item_listview_headhunter_member_manager_entrust_num);
                    holder.recommendNumTV = (TextView) convertView.findViewById(R.id.item_listview_headhunter_member_manager_recommend_num);
                    holder.interviewNumTV = (TextView) convertView.findViewById(R.id.item_listview_headhunter_member_manager_interview_num);
                    holder.offerNumTV = (TextView) convertView.findViewById(R.id.item_listview_headhunter_member_manager_offer_num);
                    holder.ratingBar = (RatingBar) convertView.findViewById(R.id.item_listview_headhunter_member_manager_ratingbar);
                    holder.ratingBar.setVisibility(View.GONE);
                    holder.infoTV.setVisibility(View.VISIBLE);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                RecruitmentInfo recruitmentInfo = companyPositionSupplier.getRecruitmentInfo();
                holder.companyNameTV.setText(recruitmentInfo.getPositionName());
                holder.dateTV.setText(Tool.getSimpleDate(recruitmentInfo.getCreateTime())); // 设置时间
                holder.placeTV.setText(recruitmentInfo.getWorkPlace("/")); // 设置地点
                // Joins four fields with separators; for example department "Sales", count string
                // "3", degree "BA" and level "Senior" give "Sales | 3  | BA | Senior", with two
                // spaces before the second bar.
                holder.infoTV.setText(recruitmentInfo.getDepartment() + " | "
                        + recruitmentInfo.getRecruitmentGroup().getRecruitmentNumString() + "  | "
                        + recruitmentInfo.getDegreeName() + " | " + recruitmentInfo.getPositionLevelName("/")); // 设置描述
                holder.entrustNumTV.setText("已委托数 ：" + companyPositionSupplier.getEntrustNum()); // 设置已委托数
                holder.recommendNumTV.setText("已推荐数 ：" + companyPositionSupplier.getRecommendNum()); // 设置已推荐数
                holder.interviewNumTV.setText("已面试数 ：" + companyPositionSupplier.getInterviewNum()); // 设置已面试数目
                holder.offerNumTV.setText("已录用数 ：" + companyPositionSupplier.getHiredNum()); // 设置已录用数目

                holder.companyLL.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });

                return convertView;
            }

            // Caches the row's child views so that binding a recycled row only sets text.
            class ViewHolder {
                LinearLayout companyLL; // 整行的布局
                TextView companyNameTV; // 职位名
                TextView dateTV; // 创建日期
                TextView placeTV; // 工作地点
                TextView infoTV; // 工作信息
                TextView entrustNumTV; // 已委托数
                TextView recommendNumTV; // 已推荐数
                TextView interviewNumTV; // 已面试数
                TextView offerNumTV; // 已录用数
                RatingBar ratingBar;
            }
        };
    }

    /**
     * @描述 初始化翻牌按钮
     */

    private void initSwitchBtn() {
        switchBtnFragment = new SwitchBtnFragment();
        // The switch takes its options from LocalAdapterData and reports clicks back to
        // onSwitchBtnClick.
        switchBtnFragment.setListData(LocalAdapterData.getHeadhunterPositionSwitchBtn());
        switchBtnFragment.setEventCallback(this);
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_enterprise_headhunter_position_for_customer_switch, switchBtnFragment)
                .commitAllowingStateLoss();
    }

    /**
     * @描述 每次显示时重新加载两个列表的第一页
     */

    @Override
    protected void onResume() {
        super.onResume();
        // 初始化pagingBase
        pagingBasePosition = null;
        pagingBaseNoPosition = null;

        visitPositionAPI();
        visitNoPositionAPI();
    }

    /**
     * Picks one of three cases: with no paging data it requests page 1; while pageNumber is below
     * totalNumber it requests the next page (pageNumber 2, total 3 requests page 3); otherwise it
     * only dismisses the dialog (pageNumber 3, total 3).
     */
    private void visitPositionAPI() {
        if (!loadingDialog.isShowing())
            loadingDialog.show();
        if (pagingBasePosition == null)
            new HeadhunterAPI(handler, this).findPagePositionByCompany(headhunterClients.getRelationCompanyInfo()
                    .getId(), "0", 1, 250011);
        else if (pagingBasePosition.getPageNumber() < pagingBasePosition.getTotalNumber())
            new HeadhunterAPI(handler, this).findPagePositionByCompany(headhunterClients.getRelationCompanyInfo()
                    .getId(), "0", pagingBasePosition.getPageNumber() + 1, 250011);
        else
            loadingDialog.dismiss();
    }

    /**
     * Same three cases as visitPositionAPI, but for status "1" under code 250012 and
     * pagingBaseNoPosition.
     */
    private void visitNoPositionAPI() {
        if (!loadingDialog.isShowing())
            loadingDialog.show();
        if (pagingBaseNoPosition == null)
            new HeadhunterAPI(handler, this).findPagePositionByCompany(headhunterClients.getRelationCompanyInfo()
                    .getId(), "1", 1, 250012);
        else if (pagingBaseNoPosition.getPageNumber() < pagingBaseNoPosition.getTotalNumber())
            new HeadhunterAPI(handler, this).findPagePositionByCompany(headhunterClients.getRelationCompanyInfo()
                    .getId(), "1", pagingBaseNoPosition.getPageNumber() + 1, 250012);
        else
            loadingDialog.dismiss();
    }

    /**
     * @描述 初始化控件
     */

    private void initView() {
        // 返回按钮
        leftMenuBtn = (Button) findViewById(R.id.include_both_btn_header_left_btn);
        // Replaces the back button's left drawable with the back arrow.
        Drawable drawable = getResources().getDrawable(R.drawable.btn_top_back);
        leftMenuBtn.setText("返回");
        leftMenuBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        leftMenuBtn.setOnClickListener(this);
        // 标题
        titleTV = (TextView) findViewById(R.id.include_both_btn_header_title);
        titleTV.setText("客户职位信息");
        // 右侧菜单按钮
        rightMenuBtn = (Button) findViewById(R.id.include_both_btn_header_right_btn);
        rightMenuBtn.setVisibility(View.GONE);
        // 公司名
        companyNameTV = (TextView) findViewById(R.id.activity_enterprise_headhunter_position_for_customer_company_name);
        companyNameTV.setText(headhunterClients.getClientsName());
        // 公司logo
        logoImgV = (ImageView) findViewById(R.id.activity_enterprise_headhunter_position_for_customer_company_logo);
        // Loads the logo in the background from the server root plus "/" plus the client user's
        // avatar path.
        ImageViewAsyncTask imageViewAsyncTask = new ImageViewAsyncTask(logoImgV, true);
        imageViewAsyncTask.execute(QuickJobBaseAPI.API_SERVER_ROOT + "/"
                + headhunterClients.getUserInfo().getAvatarPath());

    }

    /**
     * @描述 初始化列表对象
     */

    private void initListViewPosition() {
        listViewPosition = (ListView) findViewById(R.id.activity_enterprise_headhunter_position_for_customer_normal_listview);
        listViewPosition.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Asks for the next page only when scrolling has stopped and the last row is on
                // screen; with 20 rows that means last visible position 19.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    visitPositionAPI();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The adapter is built on listPositionData, the list that onCompleteData fills.
        listPositionAdapter = new CommonObjectAdapter(listPositionData);
        listPositionAdapter.setCommonAdapterCallBack(commonAdapterCallBack);
        listViewPosition.setAdapter(listPositionAdapter);
    }

    private void initListViewNoPosition() {
        listViewNoPosition = (ListView) findViewById(R.id.activity_enterprise_headhunter_position_for_customer_stop_listview);
        listViewNoPosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
            }
        });
        listViewNoPosition.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Same trigger as the first list, but it loads the next page of the "1" list.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    visitNoPositionAPI();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Built on listNoPositionData with the same row callback as the first list.
        listNoPositionAdapter = new CommonObjectAdapter(listNoPositionData);
        listNoPositionAdapter.setCommonAdapterCallBack(commonAdapterCallBack);
        listViewNoPosition.setAdapter(listNoPositionAdapter);
    }

    /**
     * @描述 控件OnClickListener回调方法
     */

    @Override
    public void onClick(View view) {
        // Only the header's back button is handled; it closes the activity through finishAnim.
        switch (view.getId()) {
        case R.id.include_both_btn_header_left_btn:
            finishAnim();
            break;
        default:
            break;
        }
    }

    /**
     * Opens CustomerDetail, passing the same HeadhunterClients under the same extra key this
     * activity reads.
     */
    public void custemorDetail(View v) {
        Intent intent = new Intent(this, CustomerDetail.class);
        intent.putExtra("headhunterClients", headhunterClients);
        goActivity(intent);
    }

    /**
     * @描述 数据回调方法
     * @参数 listData 数据列表
     * @参数 paingBase 分页数据类
     * @参数 whichAPI 哪个API回调
     */

    @Override
    public void onCompleteData(List<Object> listData, Base paingBase, int whichAPI) {
        // The base class handles the callback first, then the code picks which list and paging
        // field to update.
        super.onCompleteData(listData, paingBase, whichAPI);

        switch (whichAPI) {
        case 250011:
            // Storing the result's paging data lets the next scroll-to-end request pageNumber + 1.
            pagingBasePosition = paingBase;
            // A page-1 result replaces the rows; any later page is appended after them.
            if (paingBase.getPageNumber() == 1)
                listPositionData.clear();
            listPositionData.addAll(listData);
            listPositionAdapter.notifyDataSetChanged();

            // One loading dialog covers both lists, so each list's result closes it.
            closeLoadingDialog();
            break;
        case 250012:
            // Same steps as the 250011 case, applied to the "1" list and its adapter.
            pagingBaseNoPosition = paingBase;
            if (paingBase.getPageNumber() == 1)
                listNoPositionData.clear();
            listNoPositionData.addAll(listData);
            listNoPositionAdapter.notifyDataSetChanged();
            closeLoadingDialog();
            break;
        default:
            break;
        }
    }

    /**
     * @描述 错误回调方法
     * @参数 e 异常
     * @参数 whichAPI 哪个API回调
     */

    @Override
    public void onError(Exception e, int whichAPI) {
        // Errors from either request are left to the base class.
        super.onError(e, whichAPI);
    }

    /**
     * 描述 SwitchBtnFragment自定义事件回调方法
     */

    @Override
    public void onSwitchBtnClick(int index) {

        // A click on the already selected index is ignored; otherwise exactly one of the two lists
        // is made visible and the other is removed from the layout.
        if (switchBtnIndex != index) {
            switchBtnIndex = index;
            if (switchBtnIndex == 0) {
                listViewPosition.setVisibility(View.VISIBLE);
                listViewNoPosition.setVisibility(View.GONE);
            } else {
                listViewPosition.setVisibility(View.GONE);
                listViewNoPosition.setVisibility(View.VISIBLE);
            }
        }
    }
}
