/*
 * Shows one company's open positions and the resumes recommended for it as two paged lists, with
 * one list visible at a time through a switch fragment. Each resume restarts both lists: paging
 * state is cleared and page 1 of each is requested. When a list stops scrolling with its last row
 * visible, the next page is fetched. onCompleteData sorts the results by API code, stores the
 * returned Base as paging state, replaces the rows on page 1 and appends them on later pages. Both
 * requests share one loading dialog, and clicking a position opens RecommendResumeForPosition for
 * it.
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
import android.widget.TextView;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.activity.SNBaseFragmentActivity;
import com.renvitia.quickjob.adapter.CommonObjectAdapter;
import com.renvitia.quickjob.data.LocalAdapterData;
import com.renvitia.quickjob.fragment.SwitchBtnFragment;
import com.renvitia.quickjob.net.api.enterprise.HeadRecommendAPI;
import com.renvitia.quickjob.sn.model.Base;
import com.renvitia.quickjob.sn.model.HeadhunterResumeRecommend;
import com.renvitia.quickjob.sn.model.RecruitmentInfo;
import com.renvitia.quickjob.sn.net.QuickJobBaseAPI;
import com.renvitia.quickjob.utils.ImageViewAsyncTask;
import com.renvitia.quickjob.utils.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 内部招聘猎头 > 某个公司简历、职位列表界面. 对这两个列表进行了间隔显示
 */
public class PositionAndResumeForCompany extends SNBaseFragmentActivity implements View.OnClickListener,
        SwitchBtnFragment.ISwitchBtnCallback {

    private Button leftMenuBtn, rightMenuBtn;
    private TextView titleTV;

    private ListView listViewPosition, listViewResume;

    /**
     * These lists back the two adapters, which were built on the same instances. They must be
     * changed in place (clear/addAll) and never reassigned, or the adapters would keep showing the
     * old lists.
     */
    private List<Object> listPositionData = new ArrayList<Object>();
    private List<Object> listResumeData = new ArrayList<Object>();

    private CommonObjectAdapter listPositionAdapter, listResumeAdapter;

    /**
     * Paging state of each list. Null means no page has been loaded yet, so the next visit asks
     * for page 1; otherwise it holds the page number and total from the last successful response.
     */
    private Base pagingBasePosition, pagingBaseResume;

    private Handler handler = new Handler();

    /**
     * Read from the launching intent and passed unchanged to every request; the intent key is
     * spelled "compnayid" exactly like the field.
     */
    private String compnayid, queryRoleType;

    /**
     * The default "0" is overwritten in onCreate by the intent extra of the same name.
     */
    private String type = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_enterprise_interview_manager);

        compnayid = getIntent().getStringExtra("compnayid");

        queryRoleType = getIntent().getStringExtra("queryRoleType");

        type = getIntent().getStringExtra("type");

        // The dialog is shown before any view is built, so it already covers the two requests that
        // onResume fires.
        loadingDialog.show();

        initView();
        initPositionListView();
        initResumeListView();
        // Both list views must exist before the switch fragment is attached, because
        // onSwitchBtnClick changes their visibility.
        initSwitchBtn();
    }

    /**
     * Starts at 0, so a first click on index 0 changes nothing. Index 0 shows the position list
     * and any other index shows the resume list.
     */
    private int switchBtnIndex;
    private SwitchBtnFragment switchBtnFragment;

    /**
     * 初始化上方的职位 / 简历切换按钮
     */
    private void initSwitchBtn() {
        switchBtnFragment = new SwitchBtnFragment();
        switchBtnFragment.setListData(LocalAdapterData.getTalentManagerSwitchBtn());
        switchBtnFragment.setEventCallback(this);
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // has been saved, rather than throwing.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_enterprise_interview_manager_switch, switchBtnFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Nulling the paging state on every resume, including the return from a position's detail
        // screen, restarts both lists at page 1. The old rows are cleared only when page 1 arrives
        // in onCompleteData.
        pagingBasePosition = null;
        visitPositonAPI();

        pagingBaseResume = null;
        visitResumeAPI();
    }

    /**
     * Chooses which page to request: page 1 when nothing is loaded yet, otherwise the next page
     * while pageNumber is below totalNumber. For example, pageNumber 2 with totalNumber 5 requests
     * page 3, while pageNumber 5 with totalNumber 5 only dismisses the dialog.
     */
    private void visitPositonAPI() {
        // Both visits in onResume go through here; the second one finds the dialog already showing
        // and does not show it again.
        if (!loadingDialog.isShowing())
            loadingDialog.show();
        if (pagingBasePosition == null) {
            // The API object gets the handler and this activity; its results are handled in
            // onCompleteData below, keyed by whichAPI.
            new HeadRecommendAPI(handler, this).findRecruitmentByHeadhunterRecommend(queryRoleType, type, compnayid, 1);
        } else if (pagingBasePosition.getPageNumber() < pagingBasePosition.getTotalNumber()) {
            new HeadRecommendAPI(handler, this).findRecruitmentByHeadhunterRecommend(queryRoleType, type, compnayid, pagingBasePosition.getPageNumber() + 1);
        } else
            loadingDialog.dismiss();

    }

    /**
     * Same paging rules as visitPositonAPI, applied to pagingBaseResume and the resume request,
     * which also passes an extra null argument.
     */
    private void visitResumeAPI() {
        if (!loadingDialog.isShowing())
            loadingDialog.show();
        if (pagingBaseResume == null) {
            new HeadRecommendAPI(handler, this).findHeadhunterResumeRecommend(queryRoleType, type, compnayid, null, 1);
        } else if (pagingBaseResume.getPageNumber() < pagingBaseResume.getTotalNumber()) {
            new HeadRecommendAPI(handler, this).findHeadhunterResumeRecommend(queryRoleType, type, compnayid, null, pagingBaseResume.getPageNumber() + 1);
        } else {
            loadingDialog.dismiss();
        }
    }

    private void initView() {
        leftMenuBtn = (Button) findViewById(R.id.activity_enterprise_interview_manager_left_btn);
        Drawable leftDrawable = this.getResources().getDrawable(R.drawable.btn_top_back);
        leftMenuBtn.setText("返回");
        leftMenuBtn.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        leftMenuBtn.setOnClickListener(this);
        // A background resource of 0 removes the button background, leaving only the back text and
        // icon.
        leftMenuBtn.setBackgroundResource(0);

        titleTV = (TextView) findViewById(R.id.activity_enterprise_interview_manager_title);
        titleTV.setText("公司职位简历");

        // 日历按钮
        findViewById(R.id.activity_enterprise_interview_manager_calendar).setVisibility(View.GONE);

        rightMenuBtn = (Button) findViewById(R.id.activity_enterprise_interview_manager_right_btn);
        rightMenuBtn.setOnClickListener(this);
        rightMenuBtn.setVisibility(View.GONE);
    }

    /**
     * 职位列表
     */
    private void initPositionListView() {
        listViewPosition = (ListView) findViewById(R.id.activity_enterprise_interview_manager_position_listview);
        listViewPosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PositionAndResumeForCompany.this, RecommendResumeForPosition.class);
                // The click position maps straight into listPositionData because the adapter shows
                // exactly that list and no header rows are added.
                RecruitmentInfo recruitmentInfo = (RecruitmentInfo) listPositionData.get(position);
                intent.putExtra("recruitmentInfo", recruitmentInfo);
                intent.putExtra("queryRoleType", queryRoleType);
                // The detail screen always gets type "0", whatever type this activity received.
                intent.putExtra("type", "0");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });
        listViewPosition.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page is requested only when scrolling settles with the last row on
                // screen. After the last page this still shows the dialog briefly, because
                // visitPositonAPI then just dismisses it.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1)
                    visitPositonAPI();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // CommonObjectAdapter hands row creation to the callback below, passing the list and the
        // row index.
        listPositionAdapter = new CommonObjectAdapter(listPositionData);
        listPositionAdapter.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            public View getItemView(List<Object> data, int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                // The cast relies on listPositionData holding only RecruitmentInfo, which holds
                // because only the position response code adds to it.
                RecruitmentInfo recruitmentInfo = (RecruitmentInfo) data.get(position);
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
                holder.nameTView.setText(recruitmentInfo.getPositionName());
                // The info line joins department, recruitment number string, degree name and
                // position level, separated by " | ".
                holder.infoTView.setText(recruitmentInfo.getDepartment() + " | "
                        + recruitmentInfo.getRecruitmentGroup().getRecruitmentNumString() + "  | "
                        + recruitmentInfo.getDegreeName() + " | "
                        + recruitmentInfo.getPositionLevelName("/"));
                String address = recruitmentInfo.getWorkPlace("|");
                holder.addressTView.setText(address);

                String refreshTime = recruitmentInfo.getRecruitmentGroup().getRefreshTime();
                String releaseTime = recruitmentInfo.getRecruitmentGroup().getReleaseTime();
                String endTime = recruitmentInfo.getRecruitmentGroup().getEndTime();
                // A missing release or end time shows the "no data" string resource; a present one
                // is formatted by Tool.getDateString.
                holder.publishDateTView.setText(releaseTime == null ? PositionAndResumeForCompany.this.getResources().getString(R.string.ep_job_state_no_data_now) : Tool.getDateString(releaseTime));
                if (refreshTime == null)
                    holder.refreshDateTView.setVisibility(View.GONE);
                else {
                    // The row is made visible again explicitly because a recycled convertView may
                    // have been hidden by an earlier item with no refresh time.
                    holder.refreshDateTView.setVisibility(View.VISIBLE);
                    holder.refreshDateTView.setText(refreshTime == null ? PositionAndResumeForCompany.this.getResources().getString(R.string.ep_job_state_no_data_now) : Tool.getDateString(refreshTime));
                }
                holder.stopDateTView.setText(endTime == null ? PositionAndResumeForCompany.this.getResources().getString(R.string.ep_job_state_no_data_now) : Tool.getDateString(endTime));


                // String.valueOf is needed because setText with a bare int would treat the count
                // as a string resource id.
                holder.resumeCountTView.setText(String.valueOf(recruitmentInfo.getHeadhunterResumeRecommendCount()));

                return convertView;
            }

            // Caches the row's child views in the view tag, so recycled rows skip repeated
            // findViewById lookups.
            class ViewHolder {
                TextView nameTView, infoTView, publishDateTView, addressTView, refreshDateTView, stopDateTView, resumeCountTView;
                ImageView multiSelectedImgView;
            }
        });
        listViewPosition.setAdapter(listPositionAdapter);
    }

    /**
     * 简历列表
     */
    private void initResumeListView() {
        listViewResume = (ListView) findViewById(R.id.activity_enterprise_interview_manager_resume_listview);
        listViewResume.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        listViewResume.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Same end-of-list trigger as the position list, but it pages through the resume
                // results.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1)
                    visitResumeAPI();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        listResumeAdapter = new CommonObjectAdapter(listResumeData);
        listResumeAdapter.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            public View getItemView(List<Object> data, int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                // The cast relies on listResumeData holding only HeadhunterResumeRecommend, which
                // holds because only the resume response code adds to it.
                HeadhunterResumeRecommend headhunterResumeRecommend = (HeadhunterResumeRecommend) data.get(position);
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_listview_interview_manager_resume, null);
                    holder = new ViewHolder();
                    holder.nameTView = (TextView) convertView.findViewById(R.id.item_listview_interview_manager_resume_name);
                    holder.positionTView = (TextView) convertView.findViewById(R.id.item_listview_interview_manager_resume_position);
                    holder.stateTView = (TextView) convertView.findViewById(R.id.item_listview_interview_manager_resume_state);
                    holder.stateFirstTView = (TextView) convertView.findViewById(R.id.item_listview_interview_manager_resume_state_first);
                    holder.stateSecondTView = (TextView) convertView.findViewById(R.id.item_listview_interview_manager_resume_state_second);
                    holder.stateLL = (LinearLayout) convertView.findViewById(R.id.item_listview_interview_manager_resume_state_ll);
                    holder.avatarImgV = (ImageView) convertView.findViewById(R.id.item_listview_interview_manager_resume_avatar);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // A new task is started on every bind. The URL is the server root, a slash and the
                // avatar path; for example, the path "img/a.png" loads root + "/img/a.png".
                ImageViewAsyncTask imageViewAsyncTask = new ImageViewAsyncTask(holder.avatarImgV, true);
                imageViewAsyncTask.execute(QuickJobBaseAPI.API_SERVER_ROOT + "/"
                        + headhunterResumeRecommend.getResume().getUserInfo().getAvatarPath());

                holder.nameTView.setText(headhunterResumeRecommend.getResume().getName());
                // Visibility is reset on every bind so that recycled rows always show the position
                // and company lines with the state block hidden.
                holder.positionTView.setVisibility(View.VISIBLE);
                holder.stateTView.setVisibility(View.VISIBLE);
                holder.positionTView.setText("面试职位 : " + headhunterResumeRecommend.getRecruitmentName());
                holder.stateTView.setText("委托公司 ：" + headhunterResumeRecommend.getCompanyName());
                holder.stateLL.setVisibility(View.GONE);

                return convertView;
            }

            class ViewHolder {
                ImageView avatarImgV;
                TextView nameTView, positionTView, stateTView, stateSecondTView, stateFirstTView;
                LinearLayout stateLL;
            }
        });
        listViewResume.setAdapter(listResumeAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; finishAnim closes the screen.
        switch (v.getId()) {
            case R.id.activity_enterprise_interview_manager_left_btn:
                finishAnim();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCompleteData(List<Object> listData, Base base, int whichAPI) {
        super.onCompleteData(listData, base, whichAPI);
        // The two codes separate the position response from the resume response; any other code
        // only reaches the super call.
        switch (whichAPI) {
            // 职位列表数据
            case 2557:
                closeLoadingDialog();
                // The Base is stored before it is used, so the next visit pages on from it; base
                // is assumed non-null here. Page 1 clears the old rows, so a refresh from onResume
                // replaces the list, while page 2 and later append to it.
                pagingBasePosition = base;
                if (base.getPageNumber() == 1)
                    listPositionData.clear();
                listPositionData.addAll(listData);
                listPositionAdapter.notifyDataSetChanged();
                break;
            // 简历列表数据
            case 2559:
                closeLoadingDialog();
                pagingBaseResume = base;
                if (base.getPageNumber() == 1)
                    listResumeData.clear();
                listResumeData.addAll(listData);
                listResumeAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Exception exception, int whichAPI) {
        // Errors leave the paging state untouched, so the next scroll to the bottom asks again for
        // the page that failed.
        super.onError(exception, whichAPI);
    }

    @Override
    public void onSwitchBtnClick(int index) {
        // Clicking the index that is already selected is ignored; only a real change swaps which
        // list is visible.
        if (switchBtnIndex != index) {
            switchBtnIndex = index;
            if (switchBtnIndex == 0) {
                listViewPosition.setVisibility(View.VISIBLE);
                listViewResume.setVisibility(View.GONE);
            } else {
                listViewPosition.setVisibility(View.GONE);
                listViewResume.setVisibility(View.VISIBLE);
            }
        }
    }

}
