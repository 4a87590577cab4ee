/*
 * Fragment screen with three switchable lists of headhunter job postings, headhunters and
 * headhunter companies, each filled page by page from the server. onActivityCreated finds the
 * views and sets up a location Handler, the switch child fragment and the three ListViews with
 * their adapters, then sends the first page request for each list. Results come back through
 * onCompleteData, keyed by an API number, where the matching Base page info is stored and the page
 * is appended to that list's backing data before its adapter is notified. Scrolling a list to its
 * last row while idle clears that list's guard flag and requests the next page. onSwitchBtnClick
 * picks which list and which search hint are visible.
 */
package com.renvitia.quickjob.activity.enterprise.headhunter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.activity.enterprise.member.CompanyDetailPreview;
import com.renvitia.quickjob.activity.job.search.JobSearchActivity;
import com.renvitia.quickjob.activity.user.JobDetailActivity;
import com.renvitia.quickjob.adapter.CommonObjectAdapter;
import com.renvitia.quickjob.data.LocalAdapterData;
import com.renvitia.quickjob.fragment.SNBaseFragmet;
import com.renvitia.quickjob.fragment.SwitchBtnFragment;
import com.renvitia.quickjob.model.LBSInfo;
import com.renvitia.quickjob.net.api.enterprise.SupplierAPI;
import com.renvitia.quickjob.net.api.personal.SearchAPI;
import com.renvitia.quickjob.sn.model.Base;
import com.renvitia.quickjob.sn.model.CompanyInfo;
import com.renvitia.quickjob.sn.model.CompanyInfoQuery;
import com.renvitia.quickjob.sn.model.HeadhunterCompanyIndustry;
import com.renvitia.quickjob.sn.model.HeadhunterCompanyPosition;
import com.renvitia.quickjob.sn.model.Industry;
import com.renvitia.quickjob.sn.model.Position;
import com.renvitia.quickjob.sn.model.ProvinceCity;
import com.renvitia.quickjob.sn.model.RecruitmentInfo;
import com.renvitia.quickjob.sn.model.UserInfo;
import com.renvitia.quickjob.sn.model.query.RecruitmentInfoQuery;
import com.renvitia.quickjob.sn.model.query.UserInfoQuery;
import com.renvitia.quickjob.sn.net.QuickJobBaseAPI;
import com.renvitia.quickjob.utils.BannerView;
import com.renvitia.quickjob.utils.DateTools;
import com.renvitia.quickjob.utils.ImageViewAsyncTask;
import com.renvitia.quickjob.utils.LBSTool;
import com.renvitia.quickjob.utils.MyLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the switch callback so SwitchBtnFragment reports index changes to onSwitchBtnClick,
 * and OnClickListener for the back view registered in initview.
 */
public class HeadhunterCenter extends SNBaseFragmet implements View.OnClickListener,
        SwitchBtnFragment.ISwitchBtnCallback {
    /**
     * Request code matched in onActivityResult; the result for it must carry a ProvinceCity list
     * under the key read there.
     */
    private final int REQUESTCODE_SELECT_CITY = 1008;
    /**
     * Created and started in initLBS with this fragment's handler, and stopped in onDestroy.
     */
    private LBSTool mLbsTool;
    private TextView city, search;
    /**
     * Built in initHandler on the thread running onActivityCreated; it receives location messages
     * and is also handed to every API object created here.
     */
    private Handler handler;
    private TextView option;
    private ListView jobList;
    private ListView headhunterList;
    private ListView headhunterCompanyList;
    private LinearLayout layDots;
    private ViewPager mPager;
    private LinearLayout include_search;
    private TextView searchText;
    private Button btn_search_position;
    private Button btn_search_headhunter;
    private Button btn_search_company;
    /**
     * One dot per pager page, sized in setPageDots; setCurPageDot indexes it up to the pager
     * adapter's count, so the two sizes must match.
     */
    private ImageView[] imgDots;
    private CommonObjectAdapter adapterPosition;
    /**
     * Backing list given to adapterPosition; onCompleteData appends each new page to it, and item
     * clicks index it directly with the clicked row position.
     */
    private List<Object> mListDataPosition = new ArrayList<Object>();
    private CommonObjectAdapter adapterHeadhunter;
    /**
     * Backing list for adapterHeadhunter, appended to by the 406 branch of onCompleteData and
     * indexed by row position on click.
     */
    private List<Object> mListDataHeadhunter = new ArrayList<Object>();
    private CommonObjectAdapter adapterHeadhunterCompany;
    /**
     * Backing list for adapterHeadhunterCompany, appended to by the 508 branch of onCompleteData
     * and indexed by row position on click.
     */
    private List<Object> mListDataHeadhunterCompany = new ArrayList<Object>();
    private SwitchBtnFragment switchBtnFragment;
    private RecruitmentInfoQuery recruitmentInfoQuery;
    private UserInfoQuery userInfoQuery;
    private CompanyInfoQuery companyInfoQuery;
    private List<Object> pagesList = new ArrayList<Object>();
    /**
     * Page info from the last successful job-list response; it stays null until then, which makes
     * initAPIPosition ask for page 1.
     */
    private Base base1;
    /**
     * Page info for the headhunter list, read by initAPIHeadhunter to pick the next page; null
     * means page 1.
     */
    private Base base2;
    /**
     * Page info for the company list, read by initAPIHeadhunterCompany to pick the next page; null
     * means page 1.
     */
    private Base base3;
    private List<View> mview = new ArrayList<View>();
    /**
     * Guard for initAPIPosition: set to true once a request starts and reset to false only by the
     * job list's scroll listener, so repeat calls without scrolling to the end send nothing.
     */
    private boolean isFirstRunAPI;
    private boolean isFirstRunAPI2;
    private boolean isFirstRunAPI3;
    private Fragment view;
    /**
     * Index of the list currently shown, following setListView's cases: 0 jobs, 1 headhunters, 2
     * headhunter companies.
     */
    private int premierSwitch;
    private ScrollView scrollView;
    private LinearLayout sc_ll;
    private FragmentManager fm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment machinery attaches the returned view
        // itself.
        return inflater.inflate(R.layout.activity_headhunter_main, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        ee("HeadhunterCenter onActivityCreated ....................");

        // Order matters: initview finds the views the later steps use, initHandler must run before
        // initLBS because LBSTool is given the handler, and the adapters are created before
        // initApi so onCompleteData has adapters to notify.
        initview();
        initHandler();
        initLBS();
        initSwitchBtn();
        initJobListView();
        initHeadhunterListView();
        initHeadhunterCompanyListView();
        initApi();
    }

    /**
     * Sends the first page request for each list. Each call sets its own guard flag, so calling
     * this again does nothing until a scroll clears the flags.
     */
    private void initApi() {
        initAPIPosition();
        initAPIHeadhunter();
        initAPIHeadhunterCompany();
    }

    private void initSwitchBtn() {
        // Starts on index 0 and gives the switch the same index, so a first click on index 0 is
        // ignored by onSwitchBtnClick.
        premierSwitch = 0;
        switchBtnFragment = new SwitchBtnFragment();
        switchBtnFragment.setCurIndex(premierSwitch);
        switchBtnFragment.setListData(LocalAdapterData.getHeadhunter());
        switchBtnFragment.setEventCallback(this);
        // commitAllowingStateLoss lets the transaction run even after the host state was saved, at
        // the cost that it may be lost on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.headhunter_main_switch, switchBtnFragment).commitAllowingStateLoss();
    }

    private void initview() {
        sc_ll = (LinearLayout) getActivity().findViewById(R.id.sc_ll);
        // Each query is flagged as headhunter, as a string for userInfoQuery and an int for the
        // other two. userInfoQuery and companyInfoQuery are reused for every page request, so
        // anything set on them carries over between pages.
        recruitmentInfoQuery = new RecruitmentInfoQuery();
        recruitmentInfoQuery.setIsHeadhunter(1);
        userInfoQuery = new UserInfoQuery();
        userInfoQuery.setIsHeadhunter("1");
        companyInfoQuery = new CompanyInfoQuery();
        companyInfoQuery.setIsHeadhunter(1);
        jobList = (ListView) getActivity().findViewById(R.id.listview_headhunter_joblist);
        headhunterList = (ListView) getActivity().findViewById(R.id.listview_headhunter_headhunterlist);
        headhunterCompanyList = (ListView) getActivity().findViewById(R.id.listview_headhunter_headhuntercompanylist);

        include_search = (LinearLayout) getActivity().findViewById(R.id.include_search);
        // The search bar opens JobSearchActivity with an int isHeadHunter extra of 1, the same as
        // the case-0 listener in setListView.
        include_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), JobSearchActivity.class);
                intent.putExtra("isHeadHunter", 1);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        searchText = (TextView) getActivity().findViewById(R.id.headhunter_search_header_input_edit);
        city = (TextView) getActivity().findViewById(R.id.headhunter_search_header_city);

        // The back view routes to this fragment's onClick, which finishes the host activity.
        getActivity().findViewById(R.id.activity_headhunter_main_back).setOnClickListener(this);
    }

    private void initHandler() {
        // A no-argument Handler binds to the looper of the calling thread, here the one running
        // onActivityCreated, so handleMessage can update the city view directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // location result from LBSTool
                    case 100: {
                        LBSInfo lbsinfo = (LBSInfo) msg.obj;
                        // A location without a city leaves the current city text unchanged.
                        if (lbsinfo.getCity() != null) {
                            city.setText(lbsinfo.getCity());
                        }
                    }
                    break;

                    default:
                        break;
                }
            }
        };
    }

    private void initLBS() {
        // LBSTool reports through the handler, whose case 100 puts the city name in the header.
        mLbsTool = new LBSTool(getActivity(), handler);
        mLbsTool.getPosition();
    }

    /**
     * Loads the next page of hot recruitment posts. With no earlier response it asks for page 1;
     * otherwise it asks for pageNumber + 1 while pageNumber is below totalNumber. For example,
     * page 2 of 5 requests page 3, while page 5 of 5 shows the last-page toast and closes the
     * dialog instead. The page number goes in as the third argument.
     */
    public void initAPIPosition() {
        if (!isFirstRunAPI) {
            isFirstRunAPI = true;

            // The loading dialog is one shared field for all three lists, so it is shown only if
            // another request has not already shown it.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }

            if (base1 == null) {
                new SearchAPI(handler, this).searchHotRecruitment("1", 1, 1);
            } else if (base1.getPageNumber() < base1.getTotalNumber()) {
                new SearchAPI(handler, this).searchHotRecruitment("1", 1, base1.getPageNumber() + 1);
            } else {

                showToast("已经是最后一页了");
                closeLoadingDialog();
            }
        }

    }

    /**
     * Same paging rule as initAPIPosition, applied to base2 and userInfoQuery; here the page
     * number is the second argument of findUser.
     */
    public void initAPIHeadhunter() {
        if (!isFirstRunAPI2) {
            isFirstRunAPI2 = true;

            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }


            if (base2 == null) {
                new SearchAPI(handler, this).findUser(userInfoQuery, 1, 1);
            } else if (base2.getPageNumber() < base2.getTotalNumber()) {
                new SearchAPI(handler, this).findUser(userInfoQuery, base2.getPageNumber() + 1, 1);
            } else {
                showToast("已经是最后一页了");
                closeLoadingDialog();
            }

        }
    }

    /**
     * Same paging rule again for headhunter companies through SupplierAPI, using base3 and
     * companyInfoQuery.
     */
    public void initAPIHeadhunterCompany() {
        if (!isFirstRunAPI3) {
            isFirstRunAPI3 = true;

            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }


            if (base3 == null) {
                new SupplierAPI(handler, this).searchCompany(companyInfoQuery, 1);
            } else if (base3.getPageNumber() < base3.getTotalNumber()) {
                new SupplierAPI(handler, this).searchCompany(companyInfoQuery, base3.getPageNumber() + 1);
            } else {
                showToast("已经是最后一页了");
                closeLoadingDialog();
            }

        }
    }

    /**
     * Sets up three things for the job list: paging on scroll, the click that opens a job's
     * detail, and the row renderer.
     */
    private void initJobListView() {
        jobList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a stop with the last row visible loads more. With 20 rows, a last visible
                // position of 19 equals count - 1, so the guard is cleared and initAPIPosition
                // runs; if the page info shows no pages left, the toast appears instead.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        isFirstRunAPI = false;
                        initAPIPosition();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        jobList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used as a direct index into mListDataPosition, the list the
                // adapter was built on.
                RecruitmentInfo ri = (RecruitmentInfo) mListDataPosition.get(position);
                Intent intent = new Intent(getActivity(), JobDetailActivity.class);
                intent.putExtra("positionID", ri.getId());
                // isHeadHunter is sent as the string "1" here but as the int 1 to
                // JobSearchActivity, so each receiver has to read the matching type.
                intent.putExtra("isHeadHunter", "1");
                intent.putExtra("comeType", 2);

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // The adapter hands row building to this callback, passing the data list and the row
        // position.
        adapterPosition = new CommonObjectAdapter(mListDataPosition);
        adapterPosition.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            public View getItemView(List<Object> data, int position, View convertView, ViewGroup parent) {


                final RecruitmentInfo ri = (RecruitmentInfo) data.get(position);
                final ViewHolder holder;
                // A fresh row is inflated and its views are cached in a ViewHolder tag. A recycled
                // row reuses that tag, so every field below must be set on each call or it would
                // show the previous row's values.
                if (convertView == null) {

                    convertView = getActivity().getLayoutInflater().inflate(R.layout.item_listview_headhunter_job, null);
                    holder = new ViewHolder();
                    holder.job_name = (TextView) convertView.findViewById(R.id.text_job_name);
                    holder.job_address = (TextView) convertView.findViewById(R.id.text_job_address);
                    holder.job_company = (TextView) convertView.findViewById(R.id.text_job_company);
                    holder.job_publishTime = (TextView) convertView.findViewById(R.id.text_job_publishTime);
                    holder.job_salary = (TextView) convertView.findViewById(R.id.text_job_salary);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                holder.job_name.setText(ri.getPositionName());
                // Without a recruitment group the company text is cleared rather than left over
                // from a recycled row.
                if (ri.getRecruitmentGroup() != null) {
                    holder.job_company.setText(ri.getRecruitmentGroup().getAgentCompanyName());
                } else {
                    holder.job_company.setText("");
                }
                holder.job_address.setText(ri.showRecruitmentInfoWorkPlaceList("/"));
                // The refresh time is preferred; the creation time is shown only when there is no
                // refresh time.
                if (ri.getRefreshTime() != null) {
                    holder.job_publishTime.setText(DateTools.convertDate5(ri.getRefreshTime()));
                } else {
                    holder.job_publishTime.setText(DateTools.convertDate5(ri.getCreateTime()));
                }
                holder.job_salary.setText(ri.getTotalIncome1());
                return convertView;
            }

            class ViewHolder {
                LinearLayout positon;
                TextView job_name;
                TextView job_address;
                TextView job_company;
                TextView job_salary;
                TextView job_publishTime;
            }
        });
        jobList.setAdapter(adapterPosition);

    }

    /**
     * Same three-part setup as initJobListView, this time for the headhunter list, whose rows open
     * headhunterUserDetail with the user id.
     */
    private void initHeadhunterListView() {
        headhunterList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Clears isFirstRunAPI2 before calling initAPIHeadhunter so the guard lets the
                    // next page request through.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        isFirstRunAPI2 = false;
                        initAPIHeadhunter();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        headhunterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfo userinfo = (UserInfo) mListDataHeadhunter.get(position);
                Intent intent = new Intent(getActivity(), headhunterUserDetail.class);
                intent.putExtra("userinfoId", userinfo.getId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        adapterHeadhunter = new CommonObjectAdapter(mListDataHeadhunter);
        adapterHeadhunter.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {

            @Override
            public View getItemView(List<Object> data, int position, View convertView, ViewGroup parent) {
                final UserInfo ui = (UserInfo) data.get(position);

                final ViewHolder holder;
                if (convertView == null) {

                    convertView = getActivity().getLayoutInflater().inflate(R.layout.item_listview_headhunter_detail, null);
                    holder = new ViewHolder();
                    holder.headhunter_avatar = (ImageView) convertView.findViewById(R.id.img_headhunter_avatar);
                    holder.headhunter_company = (TextView) convertView.findViewById(R.id.txt_headhunter_company);
                    holder.headhunter_company_address = (TextView) convertView.findViewById(R.id.txt_headhunter_company_address);
                    holder.headhunter_industry = (TextView) convertView.findViewById(R.id.txt_headhunter_industry);
                    holder.headhunter_name = (TextView) convertView.findViewById(R.id.txt_headhunter_name);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // The company name follows showNameType: 2 picks the short name, any other value
                // picks the full name, and a missing company gives an empty string.
                holder.headhunter_company.setText(ui.getCompanyInfo() == null ? ""
                        : ui.getCompanyInfo().getShowNameType() == 2 ?
                        ui.getCompanyInfo().getShortName() : ui.getCompanyInfo().getFullName());
                // An empty string for a missing location clears the text left in a recycled row.
                holder.headhunter_company_address.setText(ui.getLocation() == null ? "" : ui.getLocation().showLocation());
                String Industry = "";
                if (ui.getHeadhunterCompanyIndustrys() != null) {
                    for (HeadhunterCompanyIndustry hi : ui.getHeadhunterCompanyIndustrys()) {
                        Industry += hi.getIndustry().getContent() + "/";
                    }
                }
                if (Industry.length() > 0) {
                    Industry.substring(0, Industry.length() - 1);
                }
                String Position = "";
                if (ui.getHeadhunterCompanyPositions() != null) {
                    for (HeadhunterCompanyPosition hp : ui.getHeadhunterCompanyPositions()) {
                        Position += hp.getPosition().getName() + "/";
                    }
                }
                if (Position.length() > 0) {
                    Position.substring(0, Position.length() - 1);
                }
                // The industry line is shown only when the headhunter has an industry list and the
                // joined names are not empty; otherwise it is set to GONE so it takes no space.
                if (ui.getHeadhunterIndustryList() != null && !ui.getIndustryName("/").equals("")) {
                    holder.headhunter_industry.setText("擅长行业: " + ui.getIndustryName("/"));
                    holder.headhunter_industry.setVisibility(View.VISIBLE);
                } else {
                    holder.headhunter_industry.setVisibility(View.GONE);
                }
                holder.headhunter_name.setText(ui.getName());
                // The default avatar is set first so a recycled row does not keep the previous
                // person's image; with no avatar path the default stays.
                holder.headhunter_avatar.setImageDrawable(getResources().getDrawable(R.drawable.enterprise_default_head));
                if (ui.getAvatarPath() != null) {
                    // The avatar path is appended to QuickJobBaseAPI.API_SERVER_ROOT to build the
                    // string that ImageViewAsyncTask loads into this row's ImageView.
                    String avatarPath = QuickJobBaseAPI.API_SERVER_ROOT + ui.getAvatarPath();
                    new ImageViewAsyncTask(holder.headhunter_avatar, true).execute(avatarPath);
                }
                return convertView;
            }

            class ViewHolder {
                ImageView headhunter_avatar;
                TextView headhunter_name;
                TextView headhunter_company;
                TextView headhunter_company_address;
                TextView headhunter_position;
                TextView headhunter_industry;
            }
        });
        headhunterList.setAdapter(adapterHeadhunter);
    }

    /**
     * Same setup for headhunter companies; a click passes the whole CompanyInfo object to
     * CompanyDetailPreview under the companyInfo key.
     */
    private void initHeadhunterCompanyListView() {
        headhunterCompanyList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        isFirstRunAPI3 = false;
                        initAPIHeadhunterCompany();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        headhunterCompanyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CompanyInfo companyInfo = (CompanyInfo) mListDataHeadhunterCompany.get(position);
                Intent intent = new Intent(getActivity(), CompanyDetailPreview.class);
                intent.putExtra("companyInfo", companyInfo);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        adapterHeadhunterCompany = new CommonObjectAdapter(mListDataHeadhunterCompany);
        adapterHeadhunterCompany.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {

            @Override
            public View getItemView(List<Object> data, int position, View convertView, ViewGroup parent) {
                final CompanyInfo companyinfo = (CompanyInfo) data.get(position);
                final ViewHolder holder;
                if (convertView == null) {
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.item_listview_headhunter_company_detail, null);
                    holder = new ViewHolder();
                    holder.company_name = (TextView) convertView.findViewById(R.id.txt_headhunter_company_name);
                    holder.company_address = (TextView) convertView.findViewById(R.id.txt_headhunter_company_address);
                    holder.company_others = (TextView) convertView.findViewById(R.id.txt_headhunter_others);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // As in the headhunter rows, showNameType 2 selects the short name and any other
                // value the full name.
                if (companyinfo.getShowNameType() == 2) {
                    holder.company_name.setText(companyinfo.getShortName());
                } else {
                    holder.company_name.setText(companyinfo.getFullName());
                }

                // The address is filled in only when a location with a city exists; otherwise it is
                // cleared, so a recycled row does not keep the previous company's address.
                if (companyinfo.getLocation() != null && companyinfo.getLocation().getCity() != null) {
                    String s = companyinfo.getLocation() == null ? "" : companyinfo.getLocation().showLocation();
                    holder.company_address.setText(s);
                } else {
                    holder.company_address.setText("");
                }

                String HCompanyIndustry = "";
                if (companyinfo.getHeadhunterCompanyIndustryList() != null) {
                    for (Industry hi : companyinfo.getHeadhunterCompanyIndustryList()) {
                        HCompanyIndustry += hi.getContent() + "/";
                    }
                }
                if (HCompanyIndustry.length() > 0) {
                    HCompanyIndustry.substring(0, HCompanyIndustry.length() - 1);
                }

                String HCompanyPosition = "";
                if (companyinfo.getHeadhunterCompanyPositionList() != null) {
                    for (Position hp : companyinfo.getHeadhunterCompanyPositionList()) {
                        HCompanyPosition += hp.getName() + "/";
                    }
                }
                if (HCompanyPosition.length() > 0) {
                    HCompanyPosition.substring(0, HCompanyPosition.length() - 1);
                }

                // The last text line joins company type, certificate status and company size with
                // slashes, skipping the empty parts. Type "A", a certificate flag of 1 and size
                // "B" give "A/有资质/B"; with no type and no size, only the certificate text remains.
                String others =
                        companyinfo.getCompanyType() == null ? "" : companyinfo.getCompanyType().getContent();

                // Only a flag of exactly 0 picks the first text; every other value picks the
                // second.
                String certificate =
                        companyinfo.getHasHeadhunterCertificate() == 0 ? "无资质" : "有资质";

                if (others.equals("")) {
                    others = certificate;
                } else {
                    others += "/" + certificate;
                }

                String s = companyinfo.getCompanySize() == null ? "" : companyinfo.getCompanySize().getContent() + "";
                if (!s.equals("")) {
                    others += "/" + s;
                }

                holder.company_others.setText(others);

                return convertView;
            }

            class ViewHolder {
                TextView company_name;
                TextView company_address;
                TextView company_others;
            }
        });
        headhunterCompanyList.setAdapter(adapterHeadhunterCompany);

    }

    /**
     * Fills the pager with three fixed image pages, then builds the dots. The adapter must be set
     * before setPageDots, because setCurPageDot reads the page count from mPager's adapter.
     */
    private void initViewPager() {
        View view1 = getActivity().getLayoutInflater().inflate(R.layout.page_title_view, null);
        View view2 = getActivity().getLayoutInflater().inflate(R.layout.page_title_view, null);
        View view3 = getActivity().getLayoutInflater().inflate(R.layout.page_title_view, null);

        ImageView image1 = (ImageView) view1.findViewById(R.id.page_title_item);
        ImageView image2 = (ImageView) view2.findViewById(R.id.page_title_item);
        ImageView image3 = (ImageView) view3.findViewById(R.id.page_title_item);

        image1.setImageResource(R.drawable.index_hunter_1);
        image2.setImageResource(R.drawable.index_hunter_2);
        image3.setImageResource(R.drawable.index_hunter_3);

        // Clearing first keeps exactly three views if this runs again, and the dot count depends
        // on that size.
        mview.clear();
        mview.add(view1);
        mview.add(view2);
        mview.add(view3);

        mPager.setAdapter(new MyViewPagerAdapter(mview));
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                MyLog.ii("onPageSelected......................" + position);
                setCurPageDot(position);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        setPageDots(mview.size());
    }

    /**
     * Rebuilds the dot row from scratch. It removes the old dots, aligns the row to the right,
     * adds one wrap-content ImageView per page with 5px side padding, and then marks page 0 as
     * current.
     */
    private void setPageDots(int pages) {
        layDots.removeAllViews();
        layDots.setGravity(Gravity.RIGHT);
        imgDots = new ImageView[pages];
        for (int i = 0; i < pages; i++) {
            ImageView imgDot = new ImageView(getActivity());
            imgDot.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            imgDot.setPadding(5, 0, 5, 0);
            imgDots[i] = imgDot;
            layDots.addView(imgDots[i]);
        }
        setCurPageDot(0);
    }

    /**
     * Marks the dot at index as selected and all the others as normal; an index outside 0..count-1
     * leaves every dot normal.
     */
    private void setCurPageDot(int index) {
        int pages = mPager.getAdapter().getCount();
        for (int i = 0; i < pages; i++) {
            if (index == i)
                imgDots[i].setImageResource(R.drawable.page_dot_sel);
            else
                imgDots[i].setImageResource(R.drawable.page_dot_nor);
        }
    }

    /**
     * Dispatches each finished request by its API number after the base class has handled it. Each
     * list branch stores the returned Base only when the response code matches. A failed response
     * therefore keeps the old page info, and the next scroll asks for the same page again.
     */
    @Override
    public void onCompleteData(List<Object> listData, Base base, int whichAPI) {
        super.onCompleteData(listData, base, whichAPI);
        switch (whichAPI) {

            case 508: {
                if ("191010".equals(base.getResponseCode())) {
                    base3 = base;
                    // Pages are appended, never replaced, so the list grows as the user scrolls.
                    mListDataHeadhunterCompany.addAll(listData);
                    adapterHeadhunterCompany.notifyDataSetChanged();
                }
                closeLoadingDialog();
            }
            break;

            case 711: {
                // An empty page still updates base1 but leaves the list and its adapter untouched.
                if ("159100".equals(base.getResponseCode())) {
                    base1 = base;
                    if (listData.size() > 0) {
                        mListDataPosition.addAll(listData);
                        adapterPosition.notifyDataSetChanged();
                    }
                    closeLoadingDialog();
                }
                closeLoadingDialog();
            }
            break;

            case 406: {
                if ("171340".equals(base.getResponseCode())) {
                    base2 = base;
                    // Each page is reversed before it is appended, so pages keep their request
                    // order while the items within a page flip. Receiving [A, B, C] and then [D,
                    // E] leaves C, B, A, E, D. Collections.reverse also reorders the list object
                    // passed in.
                    Collections.reverse(listData);
                    mListDataHeadhunter.addAll(listData);
                    adapterHeadhunter.notifyDataSetChanged();
                }
                closeLoadingDialog();
            }
            break;
            case 150039: {
                // Banner branch: new items are added to pagesList, and once it holds at least one
                // item the banner fragment is made visible and given the whole accumulated list.
                if (base.getResponseCode().equals("265010")) {
                    pagesList.addAll(listData);
                    if (pagesList.size() > 0) {
                        view.getView().setVisibility(View.VISIBLE);
                        BannerView bannerView = (BannerView) view;
                        bannerView.addData(pagesList, new Thread());
                        fm.beginTransaction().show(view).commitAllowingStateLoss();
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mLbsTool is created in onActivityCreated, so the null check covers a fragment destroyed
        // before that step ran.
        if (mLbsTool != null) {
            mLbsTool.stop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_headhunter_main_back: {
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
            break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUESTCODE_SELECT_CITY: {
                // Expects a result Intent carrying a non-empty ProvinceCity list under
                // constant_selected; only the first entry's name is shown.
                ArrayList<ProvinceCity> listPlaceSelected = (ArrayList<ProvinceCity>) data.getSerializableExtra("constant_selected");
                city.setText(listPlaceSelected.get(0).getName());
            }
            break;

            default:
                break;
        }
    }

   /**
    * Pager adapter over a list of views held by reference, so any change to that list must be
    * followed by notifyDataSetChanged.
    */
   public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)//销毁position位置的界面
        {
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) //生成
        {
            // The view itself is returned as the page key, which is why isViewFromObject can
            // compare by identity.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) //判断是否由对象生成界面
        {
            return (arg0 == arg1);
        }
    }

    /**
     * Ignores a click on the index already shown; otherwise it records the new index and switches
     * lists.
     */
    @Override
    public void onSwitchBtnClick(int index) {
        if (premierSwitch != index) {
            premierSwitch = index;
            setListView(premierSwitch);
        }
    }

    /**
     * Shows one of the three lists, hides the other two, and points the search text at the
     * matching search screen; an index outside 0..2 changes nothing.
     */
    private void setListView(int index) {
        switch (index) {
            case 0:
                jobList.setVisibility(View.VISIBLE);
                headhunterList.setVisibility(View.GONE);
                headhunterCompanyList.setVisibility(View.GONE);
                searchText.setText("寻找职位");
                // The search text's listener is replaced on each switch, so it opens the search
                // screen for the list just made visible.
                searchText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), JobSearchActivity.class);
                        intent.putExtra("isHeadHunter", 1);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });
                break;
            case 1:
                headhunterList.setVisibility(View.VISIBLE);
                jobList.setVisibility(View.GONE);
                headhunterCompanyList.setVisibility(View.GONE);
                searchText.setText("寻找猎头");
                searchText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent2 = new Intent(getActivity(), headhunterSearch.class);
                        startActivity(intent2);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });
                break;
            case 2:
                headhunterCompanyList.setVisibility(View.VISIBLE);
                headhunterList.setVisibility(View.GONE);
                jobList.setVisibility(View.GONE);
                searchText.setText("寻找猎头公司");
                searchText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent3 = new Intent(getActivity(), headhunterCompanySearch.class);
                        startActivity(intent3);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });
                break;
            default:
                break;
        }
    }
}
