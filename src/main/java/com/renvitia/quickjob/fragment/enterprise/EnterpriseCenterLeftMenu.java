/*
 * Drives the enterprise side menu: a header showing the signed-in user and a collapsible list of
 * that user's accounts, above an animated expandable list of function groups whose children open
 * feature screens. Creating the view builds the header and the account list, then requests the
 * account list and the function groups. Both replies arrive in onCompleteData, which refills the
 * static companyListData and listData lists that the adapters already hold and then refreshes
 * them. Tapping a child passes its numeric id to shortcutJump, which sets
 * PermissionRole.enumCurModule where needed, starts the target screen and finishes the host unless
 * it is EnterpriseCenter. Tapping an active account row requests an account switch; a successful
 * reply replaces the stored user info and reopens EnterpriseCenter.
 */
package com.renvitia.quickjob.fragment.enterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chatuidemo.ui.LoginActivity;
import com.renvitia.quickjob.R;
import com.renvitia.quickjob.activity.enterprise.activities.CampusRecruitmentManager;
import com.renvitia.quickjob.activity.enterprise.bidding.BiddingManager;
import com.renvitia.quickjob.activity.enterprise.headhunter.AlreadyRecommendManager;
import com.renvitia.quickjob.activity.enterprise.headhunter.CustomerManager;
import com.renvitia.quickjob.activity.enterprise.headhunter.IntendRecommendManager;
import com.renvitia.quickjob.activity.enterprise.interview.ApplyAndAffirmRatify;
import com.renvitia.quickjob.activity.enterprise.interview.HireFailure;
import com.renvitia.quickjob.activity.enterprise.interview.HireSuccess;
import com.renvitia.quickjob.activity.enterprise.interview.InterviewManager;
import com.renvitia.quickjob.activity.enterprise.interview.TobeInterviewFolder;
import com.renvitia.quickjob.activity.enterprise.main.EnterpriseAddJD;
import com.renvitia.quickjob.activity.enterprise.main.EnterpriseCenter;
import com.renvitia.quickjob.activity.enterprise.main.EnterpriseJobManager;
import com.renvitia.quickjob.activity.enterprise.member.CompanyDetail;
import com.renvitia.quickjob.activity.enterprise.position.system.AssignMeVacancyPositonList;
import com.renvitia.quickjob.activity.enterprise.position.system.OrganizationManager;
import com.renvitia.quickjob.activity.enterprise.position.system.PositionDescManager;
import com.renvitia.quickjob.activity.enterprise.position.system.PositionSystemManager;
import com.renvitia.quickjob.activity.enterprise.position.system.VacancyPositonList;
import com.renvitia.quickjob.activity.enterprise.recommend.EnterpriseRecommendEntranceActivity;
import com.renvitia.quickjob.activity.enterprise.recommend.InternalRecommendStatisticsManage;
import com.renvitia.quickjob.activity.enterprise.resume.search.ResumeCollectActivity;
import com.renvitia.quickjob.activity.enterprise.resume.search.ResumeSearchActivity;
import com.renvitia.quickjob.activity.enterprise.statistics.AccountStatisticsUNchoose;
import com.renvitia.quickjob.activity.enterprise.statistics.EnterpriseStatisticsManager;
import com.renvitia.quickjob.activity.enterprise.statistics.MenmberStatistics;
import com.renvitia.quickjob.activity.enterprise.supplier.SupplierDataListAct;
import com.renvitia.quickjob.activity.enterprise.talent.TalentManager;
import com.renvitia.quickjob.activity.enterprise.user.AccountManager;
import com.renvitia.quickjob.activity.enterprise.user.AddressBookActivity;
import com.renvitia.quickjob.activity.enterprise.user.MemberCompanyManager;
import com.renvitia.quickjob.activity.enterprise.user.MemberUserManager;
import com.renvitia.quickjob.activity.enterprise.user.OwnPermissionActivity;
import com.renvitia.quickjob.activity.enterprise.user.PermissionSet;
import com.renvitia.quickjob.activity.enterprise.wemedia.WeMediaManager;
import com.renvitia.quickjob.activity.index.IndexActivity;
import com.renvitia.quickjob.adapter.CommonObjectAdapter;
import com.renvitia.quickjob.adapter.ServiceModuleExpandableAdapter;
import com.renvitia.quickjob.config.Config;
import com.renvitia.quickjob.config.PermissionRole;
import com.renvitia.quickjob.fragment.SNBaseFragmet;
import com.renvitia.quickjob.net.api.enterprise.EnterpriseAPI;
import com.renvitia.quickjob.net.api.enterprise.UserAPI;
import com.renvitia.quickjob.sn.model.Account;
import com.renvitia.quickjob.sn.model.AccountUser;
import com.renvitia.quickjob.sn.model.Base;
import com.renvitia.quickjob.sn.model.UserInfo;
import com.renvitia.quickjob.sn.model.UserOperationItem;
import com.renvitia.quickjob.sn.net.QuickJobBaseAPI;
import com.renvitia.quickjob.utils.ImageViewAsyncTask;
import com.renvitia.quickjob.view.AnimatedExpandableListView;
import com.renvitia.quickjob.view.NoScrollListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 企业端个人中心的侧栏
 */
public class EnterpriseCenterLeftMenu extends SNBaseFragmet implements ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener, View.OnClickListener {

	// ExpandableListViewItem
	public static List<Object> listData = new ArrayList<Object>();
	/**
	 * Both lists are static, so their contents outlive this fragment and are shared by every
	 * instance. The adapters hold these same list objects, which is why replies clear and refill
	 * them in place and then notify, rather than assigning new lists.
	 */
	public static LinkedList<Object> companyListData = new LinkedList<Object>();

	private CommonObjectAdapter companyAdapter;
	private ServiceModuleExpandableAdapter expandableAdapter;
	/**
	 * Group clicks are handled in onGroupClick, which uses this view's animated expand and
	 * collapse calls instead of the default toggle.
	 */
	private AnimatedExpandableListView myExpandableListView;
	private ImageView avatarImgView;
	/**
	 * identityTextView shows the current account's label. changeTextView is the toggle that shows
	 * or hides the account list, and it is hidden when the user has one account or none.
	 */
	private TextView nameTextView, idTextView, companyTextView, identityTextView, changeTextView;
	/**
	 * viewHeader is the list header that holds infoLayout. viewLine is a divider that clickChange
	 * shows and hides together with infoLayout.
	 */
	private View viewHeader, viewLine;
	private LayoutInflater inflater;
	/**
	 * Created inside initPop and filled from companyListData, so it must exist before the
	 * account-list reply calls refreshView on it.
	 */
	private NoScrollListView companyListView;
	/**
	 * Refreshed from the application in onResume and setUserView and by the 213 reply.
	 * shortcutJump reads the current account's company info from it, so it must be set before a
	 * child is tapped.
	 */
	private UserInfo userinfo;
	/**
	 * Collapsible container inside the header; initPop adds the account list into it and
	 * clickChange toggles its visibility.
	 */
	private LinearLayout infoLayout;
	private Button btn_set, btn_to_center;
	/**
	 * Index of the last group whose child was tapped, with 1000 meaning none yet. Because it is
	 * static, it survives the finish that shortcutJump triggers, so the next menu instance
	 * re-expands that group in onResume.
	 */
	public static int i = 1000;
	private AccountUser accountuser;
	private ImageButton ib_choose;
	private ImageView kxView;
	/**
	 * Passed, together with this fragment, to each API request object created here; the replies
	 * are handled in onCompleteData by whichAPI code.
	 */
	private Handler handler = new Handler();
	/**
	 * State of the account-list toggle, 0 or 1. onClick flips it and passes it to clickChange.
	 */
	private int flag = 0;
	private Account switchAccout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		debug = false;
		// The system layout inflater is cached because the account-list view and its rows are
		// inflated later with it, outside onCreateView.
		inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Order matters here. The header is added before setAdapter, which older Android list views
	 * require. initPop needs infoLayout from the header. visitAPI runs last because its replies
	 * touch views created above.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_enterprise_center_left_menu, null);
		// 构建ListViewHeader
		viewHeader = getLayoutInflater(null).inflate(R.layout.include_organization_manager, null);
		myExpandableListView = (AnimatedExpandableListView) view.findViewById(R.id.myExpandableListView);
		myExpandableListView.addHeaderView(viewHeader);
		myExpandableListView.setOnGroupClickListener(this);
		myExpandableListView.setOnChildClickListener(this);
		// The adapter is built over the static listData, so groups left from an earlier instance
		// show at once until the new reply replaces them.
		expandableAdapter = new ServiceModuleExpandableAdapter(getActivity(), listData);
		myExpandableListView.setAdapter(expandableAdapter);
		infoLayout = (LinearLayout) viewHeader.findViewById(R.id.fragment_enterprise_left_menu_company_list_info);
		btn_to_center = (Button) view.findViewById(R.id.fragment_enterprise_left_menu_epcenter);
		btn_to_center.setOnClickListener(this);
		// initUserView looks its views up in the fragment layout, while infoLayout above comes
		// from the header.
		initUserView(view);
		initPop();

		visitAPI();
		return view;
	}

	/**
	 * Requests the user's account list and the function groups; the replies are handled in
	 * onCompleteData under codes 2403 and 219.
	 */
	public void visitAPI() {
		ee("companyListData : : " + companyListData.size());
		//公司列表
		if (companyListData.size() >= 0) {
			// This runs on every view creation, so the account list is fetched again even when the
			// static list still holds earlier data.
			new UserAPI(handler, this).findAccountByUser(null);
		} else {
			changeTextView.setVisibility(View.VISIBLE);
			companyListView.refreshView();
		}
		// 功能模块
		if (listData.size() >= 0) {
			new EnterpriseAPI(handler, this).findShortcutOperItemByUser(null);
		} else {
			expandableAdapter.notifyDataSetChanged();
			String accountState = "";
			if (application.getEnterUserInfo().getCurrentAccount().getIsMember() == 0) {
				if (application.getEnterUserInfo().getCurrentAccount().getAccountType() == 0) {
					accountState = "普通账号";
				} else {
					accountState = "机构主账号";
				}
			} else {
				accountState = "会员主账号";
			}
			identityTextView.setText(accountState);
		}

	}

	/**
	 * Refreshes the header from the application's stored user and reopens the remembered group.
	 * For example, after a child in group 2 was tapped, i is 2 and that group is expanded here
	 * without animation.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// setUserView re-reads the user info from the application right after this assignment.
		userinfo = application.ReloadEnterUserInfo();
		ee("");
		setUserView();
		if (i != 1000) {
			myExpandableListView.expandGroup(i);
		}
	}

	/**
	 * 模块跳转(不带参数)
	 * 
	 * @param servieceid
	 */

	public void moduleJump(int servieceid) {
		// Only shows a toast with the given id; no screen is opened.
		showToast("servieceid parent  : " + servieceid);
	}

	/**
	 * 快捷方式跳转(带参数)
	 * 
	 * @param servieceid
	 */
	public void shortcutJump(int servieceid) {
		// Maps a menu item id to a target screen. Cases that share a screen differ only in their
		// entryMode, type or query extras and in the module stored in
		// PermissionRole.enumCurModule. Ids without a case open nothing, but the host is still
		// finished below.
		ii("servieceid : " + servieceid);
		Intent intent = null;
		switch (servieceid) {
		// ---------------------首页 -------------------//

		case 0:
			// 搜索机遇首页
			goActivity(IndexActivity.class);
			break;
		case 1:
			// 快聘首页
			goActivity(EnterpriseCenter.class);
			break;
		// ---------------------职位管理 -------------------//

		case 2:
			// 部门维护
			intent = new Intent(getActivity(), OrganizationManager.class);
			// OrganizationManager with entryMode 1 is used by cases 2, 5, 22, 46, 50, 74, 78 and
			// 79, and by 116 when it has subsidiaries. These cases differ only in the module set
			// on PermissionRole.
			intent.putExtra("entryMode", 1);
			PermissionRole.enumCurModule = PermissionRole.MODULE.POSITION_SYSTEM;
			goActivity(intent);
			break;
		case 3:
			// 职能类型设置
			intent = new Intent(getActivity(), PositionSystemManager.class);
			PermissionRole.enumCurModule = PermissionRole.MODULE.POSITION_SYSTEM;
			intent.putExtra("entryMode", 2);
			goActivity(intent);
			break;
		case 5:
			// 负责部门
			intent = new Intent(getActivity(), OrganizationManager.class);
			intent.putExtra("entryMode", 1);
			PermissionRole.enumCurModule = PermissionRole.MODULE.VACANCY;
			goActivity(intent);
			break;
		case 6:
			// 负责的部门（部门管理员）
			intent = new Intent(getActivity(), VacancyPositonList.class);
			PermissionRole.enumCurModule = PermissionRole.MODULE.VACANCY;
			intent.putExtra("entryMode", 2);
			goActivity(intent);
			break;
		case 7:
			// 指派给我的
			goActivity(AssignMeVacancyPositonList.class);
			break;
		case 9:
			// 角色管理
			intent = new Intent(getActivity(), PositionDescManager.class);
			PermissionRole.enumCurModule = PermissionRole.MODULE.POSITON_DESC;
			intent.putExtra("entryMode", 3);
			goActivity(intent);
			break;
		case 12:
			// 新建职位
			intent = new Intent(getActivity(), EnterpriseAddJD.class);
			// Needs userinfo and its current account to be non-null. The entryMode here is the
			// shared PermissionRole.USERINFO_TYPE value rather than a constant.
			intent.putExtra("companyInfo", userinfo.getCurrentAccount().getCompanyInfo());
			intent.putExtra("entryMode", PermissionRole.USERINFO_TYPE);
			intent.putExtra("isShowRecommend", 1);
			goActivity(intent);
			break;
		case 73:
			intent = new Intent(getActivity(), PositionDescManager.class);
			PermissionRole.enumCurModule = PermissionRole.MODULE.POSITON_DESC;
			intent.putExtra("entryMode", 2);
			// Opens the same screen as case 9, but with entryMode 2 and queryRoleType 2 instead of
			// entryMode 3.
			intent.putExtra("queryRoleType", 2);
			goActivity(intent);
			break;
		case 74:
			intent = new Intent(getActivity(), OrganizationManager.class);
			intent.putExtra("entryMode", 1);
			PermissionRole.enumCurModule = PermissionRole.MODULE.POSITON_MANAGER;
			goActivity(intent);
			break;
		case 75:
			intent = new Intent(getActivity(), EnterpriseJobManager.class);
			intent.putExtra("entryMode", 2);
			goActivity(intent);
			break;
		case 76:
			intent = new Intent(getActivity(), EnterpriseJobManager.class);
			intent.putExtra("entryMode", 3);
			goActivity(intent);
			break;
		case 77:
			intent = new Intent(getActivity(), HireSuccess.class);
			// Opens HireSuccess with MODE 1, unlike case 26, which opens it with no extras.
			intent.putExtra("MODE", 1);
			goActivity(intent);
			break;
		case 78:
			intent = new Intent(getActivity(), OrganizationManager.class);
			PermissionRole.enumCurModule = PermissionRole.MODULE.POSITON_DESC;
			intent.putExtra("entryMode", 1);
			goActivity(intent);
			break;
		// Cases 9000 and 12000 open their screens with no extras and leave enumCurModule
		// unchanged.
		case 9000:
			goActivity(PositionDescManager.class);
			break;
		case 12000:
			goActivity(EnterpriseJobManager.class);
			break;

		// ---------------------人才库-------------------//

		case 16:
			// 收到简历
			intent = new Intent(getActivity(), TalentManager.class);
			intent.putExtra("entryMode", 1);
			PermissionRole.enumCurModule = PermissionRole.MODULE.TALENT;
			goActivity(intent);
			break;
		case 17:
			// 下载
			intent = new Intent(getActivity(), TalentManager.class);
			PermissionRole.enumCurModule = PermissionRole.MODULE.TALENT;
			intent.putExtra("entryMode", 2);
			goActivity(intent);
			break;
		case 18:
			// 收藏
			intent = new Intent(getActivity(), TalentManager.class);
			PermissionRole.enumCurModule = PermissionRole.MODULE.TALENT;
			intent.putExtra("entryMode", 3);
			goActivity(intent);
			break;
			
			
			
		// Shares CustomerManager with cases 35 and 80; all three open it without extras.
		case 900:
			//人才推荐
			goActivity(CustomerManager.class);

			break;
			
			
		// ---------------------招聘管理 -------------------//
		case 22:
			// 负责部门
			intent = new Intent(getActivity(), OrganizationManager.class);
			intent.putExtra("entryMode", 1);
			PermissionRole.enumCurModule = PermissionRole.MODULE.HIRE_MANAGER;
			goActivity(intent);
			break;
			
		case 24:
			// 待面试
			goActivity(TobeInterviewFolder.class);
			PermissionRole.enumCurModule = PermissionRole.MODULE.WORK_HOLDING;
			break;
		case 25:
			// 面试
			goActivity(InterviewManager.class);
			PermissionRole.enumCurModule = PermissionRole.MODULE.WORK_HOLDING;
			break;
		case 26:
			// 录用人才
			goActivity(HireSuccess.class);
			PermissionRole.enumCurModule = PermissionRole.MODULE.WORK_HOLDING;
			break;
		case 27:
			// 淘汰人才
			goActivity(HireFailure.class);
			PermissionRole.enumCurModule = PermissionRole.MODULE.WORK_HOLDING;
			break;

		// ---------------------供应商 -------------------//
		case 29:
			// 合作供应商
			intent = new Intent(getActivity(), SupplierDataListAct.class);
			intent.putExtra("entryMode", 3);
			PermissionRole.enumCurModule = PermissionRole.MODULE.SUPPLIER;
			goActivity(intent);
			break;
		case 30:
			// 供应商申请
			intent = new Intent(getActivity(), SupplierDataListAct.class);
			intent.putExtra("entryMode", 2);
			PermissionRole.enumCurModule = PermissionRole.MODULE.SUPPLIER;
			goActivity(intent);
			break;
		case 79:
			// 供应商维护
			intent = new Intent(getActivity(), OrganizationManager.class);
			intent.putExtra("entryMode", 1);
			PermissionRole.enumCurModule = PermissionRole.MODULE.SUPPLIER;
			goActivity(intent);
			break;
			
		case 35:
			//客户信息
			goActivity(CustomerManager.class);

			break;
		case 80:
			//客户维护
			goActivity(CustomerManager.class);

			break;	
			
		case 46:
			// 成员维护（子公司）
			intent = new Intent(getActivity(), OrganizationManager.class);
			intent.putExtra("entryMode", 1);
			PermissionRole.enumCurModule = PermissionRole.MODULE.MEMBER_USER;
			goActivity(intent);
			break;
			
			
		case 38:
			// 查看公司详细资料（总公司）
			intent = new Intent(getActivity(), CompanyDetail.class);
			// Passes IS_SUB 1 and IS_USERINFO_TYPE 1, while case 52 passes only IS_USERINFO_TYPE
			// 2.
			intent.putExtra("IS_SUB", 1);
			intent.putExtra("IS_USERINFO_TYPE", 1);
			goActivity(intent);
			break;
		case 52:
			// 查看公司详细资料（子公司）
			intent = new Intent(getActivity(), CompanyDetail.class);
			intent.putExtra("IS_USERINFO_TYPE", 2);
			goActivity(intent);
			break;
			
		case 47:
			// 竞聘公告
			goActivity(BiddingManager.class);
			break;
		case 49:
			// 成员公司管理（总公司）
			goActivity(MemberCompanyManager.class);
			break;

		case 53:
			// 合同审批查询
			goActivity(ApplyAndAffirmRatify.class);
			break;
		case 54:
			// 合同审批管理
			goActivity(ApplyAndAffirmRatify.class);
			break;
			
		case 57:
			// 成员人事管理
			goActivity(MemberUserManager.class);
			  
			break;
			 
		case 55:
			// 推荐应聘
			goActivity(IntendRecommendManager.class);  
			break;
		case 58:
			//意向推荐
			goActivity(IntendRecommendManager.class);  

			break;
		case 59:
			//已经推荐
			goActivity(AlreadyRecommendManager.class);  

			break;
			
			
		case 50:
			// 成员账号管理
			intent = new Intent(getActivity(), OrganizationManager.class);
			intent.putExtra("entryMode", 1);
			PermissionRole.enumCurModule = PermissionRole.MODULE.MEMBER_ACCOUNT;
			goActivity(intent);
			break;
		case 60:
			// 账号管理（外部）
			intent = new Intent(getActivity(), AccountManager.class);
			intent.putExtra("entryMode", 2);
			PermissionRole.enumCurModule = PermissionRole.MODULE.MEMBER_ACCOUNT;
			goActivity(intent);
			break;

		case 65:
			// 审批查询
			intent = new Intent(getActivity(), ApplyAndAffirmRatify.class);
			// Cases 65 and 66 differ only in approvalQuery, 1 or 2. Cases 53 and 54 open the same
			// screen with no extras.
			intent.putExtra("approvalQuery", 1);
			goActivity(intent);
			break;
		case 66:

			// 审批查询-假期审批
			intent = new Intent(getActivity(), ApplyAndAffirmRatify.class);
			intent.putExtra("approvalQuery", 2);
			goActivity(intent);
			break;
		case 68:
			// 权限查询
			goActivity(OwnPermissionActivity.class);
			break;
		case 69:
			// 权限维护
			PermissionRole.enumCurModule = PermissionRole.MODULE.PERMISSION;
			goActivity(PermissionSet.class);
			break;
		case 87:
			//	 收藏简历
			goActivity(ResumeCollectActivity.class);
			break;
		case 96:
			// 搜索人才
			intent = new Intent(getActivity(), ResumeSearchActivity.class);
			intent.putExtra("searchType", 0);
			goActivity(intent);
			break;
		// 自媒体任务
		case 98:
			PermissionRole.enumCurModule = PermissionRole.MODULE.WEMEDIA;
			goActivity(WeMediaManager.class);
			break;
		
		// 数字化绩效
		case 99:
			intent = new Intent(getActivity(),
					TalentManager.class);
			intent.putExtra("entryMode", 4);
			PermissionRole.enumCurModule = PermissionRole.MODULE.TALENT;
			goActivity(intent);
			break;
		// 成员管理统计
		case 101:
			intent = new Intent(getActivity(),
					MenmberStatistics.class);
			// Uses the user's own company id, not the current account's company as cases 12, 111
			// and 116 do.
			intent.putExtra("memId", userinfo.getCompanyInfo().getId());
			goActivity(intent);
			break;
		//------------统计-------------
			
		case 102:
			//企业统计-TO新页面
			intent = new Intent(getActivity(), EnterpriseStatisticsManager.class);
			goActivity(intent);
			break;
		case 103:
			//个人统计
			intent = new Intent(getActivity(), AccountStatisticsUNchoose.class);
			// Takes the current account id from the application rather than from the userinfo
			// field.
			intent.putExtra("accountId", application.getEnterUserInfo().getCurrentAccount().getId());
			goActivity(intent);
			break;
			
			
			
		//------------招生宣讲于校园开放日---------------
		case 105:
			//举办招聘
			intent = new Intent(getActivity(), CampusRecruitmentManager.class);
			// Cases 105 to 115 form three pairs by type, 0, 1 and 2. Each type opens with
			// entryMode 1 (cases 105, 112, 114) or entryMode 2 (cases 106, 113, 115).
			intent.putExtra("entryMode", 1);
			intent.putExtra("type", 0);
			PermissionRole.enumCurModule = PermissionRole.MODULE.ACTIVITY;
			goActivity(intent);
			break;
		case 106:
			//招聘管理
			intent = new Intent(getActivity(), CampusRecruitmentManager.class);
			intent.putExtra("entryMode", 2);
			intent.putExtra("type", 0);
			PermissionRole.enumCurModule = PermissionRole.MODULE.ACTIVITY;
			goActivity(intent);
			break;
		case 112:
			//招生宣讲
			intent = new Intent(getActivity(), CampusRecruitmentManager.class);
			intent.putExtra("entryMode", 1);
			intent.putExtra("type", 1);
			PermissionRole.enumCurModule = PermissionRole.MODULE.ACTIVITY;
			goActivity(intent);
			break;
		case 113:
			//招聘管理
			intent = new Intent(getActivity(), CampusRecruitmentManager.class);
			intent.putExtra("entryMode", 2);
			intent.putExtra("type", 1);
			PermissionRole.enumCurModule = PermissionRole.MODULE.ACTIVITY;
			goActivity(intent);
			break;
			
		case 114:
			//校园开放日
			intent = new Intent(getActivity(), CampusRecruitmentManager.class);
			intent.putExtra("entryMode", 1);
			intent.putExtra("type", 2);
			PermissionRole.enumCurModule = PermissionRole.MODULE.ACTIVITY;
			goActivity(intent);
			break;
		case 115:
			//招聘管理
			intent = new Intent(getActivity(), CampusRecruitmentManager.class);
			intent.putExtra("entryMode", 2);
			intent.putExtra("type", 2);
			PermissionRole.enumCurModule = PermissionRole.MODULE.ACTIVITY;
			goActivity(intent);
			break;
		//--------------企业内部推荐---------------
		case 109://企业推荐
			// Cases 109 and 110 run identical code.
			PermissionRole.enumCurModule = PermissionRole.MODULE.ENTERPRISE_RECOMMEND;
			intent = new Intent(getActivity(), EnterpriseRecommendEntranceActivity.class);
			goActivity(intent);
			break;
		case 110://企业推荐
			PermissionRole.enumCurModule = PermissionRole.MODULE.ENTERPRISE_RECOMMEND;
			intent = new Intent(getActivity(), EnterpriseRecommendEntranceActivity.class);
			goActivity(intent);
			break;
		case 111://职位推荐统计
			PermissionRole.enumCurModule = PermissionRole.MODULE.RECOMMEND_POSITION_STATISTICS;
			intent = new Intent(getActivity(), InternalRecommendStatisticsManage.class);
			intent.putExtra("entryMode", 2);
			// Needs userinfo's current account, like case 12, and opens the statistics screen with
			// entryMode 2.
			intent.putExtra("companyInfo", userinfo.getCurrentAccount().getCompanyInfo());
			goActivity(intent);
			break;
		case 116://员工推荐统计
			// When HAS_SUBSIDIARY and USERINFO_TYPE are both 1, the department tree opens first.
			// Any other combination, for example USERINFO_TYPE 2, goes straight to the address
			// book with the current account's company info.
			if((PermissionRole.HAS_SUBSIDIARY == 1)&&PermissionRole.USERINFO_TYPE == 1){//有子公司
				PermissionRole.enumCurModule = PermissionRole.MODULE.RECOMMEND_STAFF_STATISTICS;
				intent = new Intent(getActivity(), OrganizationManager.class);
				intent.putExtra("entryMode", 1);
				goActivity(intent);
			}else{
				PermissionRole.enumCurModule = PermissionRole.MODULE.RECOMMEND_STAFF_STATISTICS;

				intent = new Intent(getActivity(), AddressBookActivity.class);
				intent.putExtra("entryMode", 1);
				intent.putExtra("companyInfo", userinfo.getCurrentAccount().getCompanyInfo());
				goActivity(intent);
			}
			break;
		//--------新增核心功能模块-------
		case 117:
			// 招聘数据分析
			intent = new Intent(getActivity(), EnterpriseStatisticsManager.class);
			goActivity(intent);
			break;

		default:
			break;
		}
		// 不在企业首页时，跳转后关闭当前页面
		if (getActivity().getClass() != EnterpriseCenter.class) {
			getActivity().finish();
		}
	}

	/**
	 * Flattens the children of every group into one list, skipping any group whose id is "0". For
	 * group A with 3 children and group B with 2, the result holds 5 items in group order. Each
	 * entry must be a UserOperationItem, or the cast throws.
	 */
	public List<Object> getAllShortcuts() {
		List<Object> list = new ArrayList<Object>();
		for (Object obj : listData) {
			UserOperationItem userOperationItempParent = (UserOperationItem) obj;
			// getId() must be non-null, since equals is called on it.
			if (userOperationItempParent.getId().equals("0")) {
				continue;
			}
			list.addAll(userOperationItempParent.getUserOperationItems());
		}
		return list;
	}

	/**
	 * Binds the header views from the fragment layout and registers this fragment as click
	 * listener for the chat icon, the settings button and the account toggle; onClick tells them
	 * apart by view id.
	 */
	private void initUserView(final View view) {
		avatarImgView = (ImageView) view.findViewById(R.id.fragment_enterprise_left_menu_avatar);
		nameTextView = (TextView) view.findViewById(R.id.fragment_enterprise_left_menu_name);
		idTextView = (TextView) view.findViewById(R.id.fragment_enterprise_left_menu_id);
		companyTextView = (TextView) view.findViewById(R.id.fragment_enterprise_left_menu_company);
		viewLine = view.findViewById(R.id.view_line);
		identityTextView = (TextView) view.findViewById(R.id.fragment_enterprise_left_menu_company_identity_name);
		changeTextView = (TextView) view.findViewById(R.id.fragment_enterprise_left_menu_company_identity_change);
		changeTextView.setOnClickListener(this);
		kxView = (ImageView) view.findViewById(R.id.fragment_enterprise_left_menu_kuaixin);
		kxView.setOnClickListener(this);

		btn_set = (Button) view.findViewById(R.id.fragment_enterprise_left_menu_set);
		btn_set.setOnClickListener(this);
	}

	/**
	 * Fills the header from the application's user, which needs a current account with company
	 * info. The avatar URL is API_SERVER_ROOT joined directly to the avatar path, so the path must
	 * carry any separator it needs, and the image loads asynchronously.
	 */
	private void setUserView() {
		userinfo = application.getEnterUserInfo();
		ImageViewAsyncTask imageViewAsyncTask = new ImageViewAsyncTask(avatarImgView, false);
		imageViewAsyncTask
				.execute(QuickJobBaseAPI.API_SERVER_ROOT + userinfo.getAvatarPath());
		nameTextView.setText(userinfo.getName());
		idTextView.setText("ID: " + userinfo.getId());
		companyTextView.setText(userinfo.getCurrentAccount().getCompanyInfo().getMemberName());
	}

	/**
	 * Binds the account list inside the view from initPop, along with its row rendering; rows come
	 * from the static companyListData, which the 2403 reply refills.
	 */
	private void initCompanyList(View view) {
		companyListView = (NoScrollListView) view.findViewById(R.id.fragment_enterprise_left_menu_company_list_pop);
		companyListView.setOnItemClickListener(new NoScrollListView.OnItemNoScrollClickListener() {

			@Override
			public void onItemClick(View parent, int position) {
				ii("companyListView : " + position);
				// userStatus is a numeric string parsed on each check. Status 1 lets the switch go
				// ahead, 2 and 3 show a frozen or disabled toast, and any other value is ignored.
				// A non-numeric value throws NumberFormatException.
				AccountUser accountUser = (AccountUser) companyListData.get(position);
				if(Integer.parseInt(accountUser.getUserInfo().getUserStatus()) == 1){
					
				// Tapping the account already in use does nothing. Otherwise the loading dialog
				// stays up until the 2401 reply either fails and closes it, or succeeds and
				// reopens EnterpriseCenter.
				if (!application.getEnterUserInfo().getCurrentAccount().getId()
						.equals(accountUser.getAccount().getId())) {
					switchAccout = accountUser.getAccount();
					loadingDialog.show();
					new UserAPI(handler, EnterpriseCenterLeftMenu.this).switchingAccount(accountUser
							.getAccount().getId());
				}
				}else if(Integer.parseInt(accountUser.getUserInfo().getUserStatus()) == 2){
					showToast("账号已冻结");
				}else if(Integer.parseInt(accountUser.getUserInfo().getUserStatus()) == 3){
					showToast("账号已停用");
				}
			}
		});
		// The adapter works over the same static list, so clear and addAll in onCompleteData
		// followed by refreshView update the rows.
		companyAdapter = new CommonObjectAdapter(companyListData);
		companyAdapter.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
			@Override
			public View getItemView(List<Object> listData, int position, View convertView, ViewGroup parent) {
				// Rows reuse convertView through a ViewHolder stored as its tag, so only new rows
				// are inflated.
				ViewHolder holder = null;
				AccountUser current = (AccountUser) listData.get(position);
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_listview_enterprise_left_menu_company, null);
					holder = new ViewHolder();
					holder.companyTextView = (TextView) convertView
							.findViewById(R.id.item_listview_enterprise_left_menu_company_name);
					holder.companyName = (TextView) convertView.findViewById(R.id.item_listview_enterprise_left_menu_companyname);
					ib_choose = (ImageButton) convertView.findViewById(R.id.choose_this);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// A non-member account of type 0 is an ordinary account. A non-member account of
				// any other type is a headquarters main account when its company id equals the
				// user's own company id, and an institution main account otherwise. Member
				// accounts are labelled as member accounts.
				String accountState = "";
				if (current.getAccount().getIsMember() == 0) {
					if (current.getAccount().getAccountType() == 0) {
						accountState = "普通账号";
					} else {
						if (current.getAccount().getCompanyInfo().getId()
                                .equals(application.getEnterUserInfo().getCompanyInfo().getId())) {

                            accountState = "总部主账号";

                        } else {

                            accountState = "机构主账号";

                        }
					}
				} else {
					accountState = "会员账号";
				}
				
				// Status 2 appends a red frozen marker through Html.fromHtml. For example, a
				// non-member account named " Sales " with the institution label reads "Sales /
				// institution main account/frozen", because the name is trimmed. Member accounts
				// show only the label.
				if(Integer.parseInt(current.getUserInfo().getUserStatus()) == 2){
					//会员账号只显示账号类型，其余账号前加账号名
					if(current.getAccount().getIsMember() == 1){
						holder.companyTextView.setText(Html.fromHtml(accountState + "/<font color='#ff1b00'>已冻结</font>"));	
					}else{
						holder.companyTextView.setText(Html.fromHtml(current.getAccount().getAccountName().trim()+" / "+accountState+"/<font color='#ff1b00'>已冻结</font>"));					
					}
				}else{
					//会员账号只显示账号类型，其余账号前加账号名
					if(current.getAccount().getIsMember() == 1){
						holder.companyTextView.setText(accountState);	
					}else{
						holder.companyTextView.setText(current.getAccount().getAccountName().trim()+" / "+accountState);					
					}
				}

				
				// The second line shows the member name of the account's company.
				holder.companyName.setText(current.getAccount().getCompanyInfo().getMemberName());
				if (application.getEnterUserInfo().getCurrentAccount().getId()
						.equals(current.getAccount().getId())) {
					ib_choose.setVisibility(View.VISIBLE);
				}
				return convertView;
			}

			class ViewHolder {
				TextView companyName;
				TextView companyTextView;
				
			}
		});
		companyListView.setAdapter(companyAdapter);
	}

	/**
	 * Opens resume search with searchType 0, as case 96 of shortcutJump does, but starts it
	 * directly and never finishes the host.
	 */
	public void gotoResumeSearch(View v) {
		Intent intent = new Intent(getActivity(), ResumeSearchActivity.class);
		intent.putExtra("searchType", 0);
		startActivity(intent);
	}
	/**
	 * Handles API replies by whichAPI code after the superclass call. Each case casts listData
	 * entries to the type its request returns, so a reply with another type throws
	 * ClassCastException.
	 */
	@Override
	public void onCompleteData(List<Object> listData, Base base, int whichAPI) {
		super.onCompleteData(listData, base, whichAPI);
		switch (whichAPI) {
		case 2403:
			// 账号列表

			if (listData.size() <= 1) {
				changeTextView.setVisibility(View.GONE);
			} else {
				changeTextView.setVisibility(View.VISIBLE);
			}

			// Cleared and refilled in place because the adapter reads this same list object.
			EnterpriseCenterLeftMenu.companyListData.clear();
			EnterpriseCenterLeftMenu.companyListData.addAll(listData);
			for (int j = 0; j < companyListData.size(); j++) {
				accountuser = (AccountUser) companyListData.get(j);
			}
			companyListView.refreshView();
			break;
		case 2401:
			// 切换账号
			if ("222010".equals(base.getResponseCode())) {
				UserInfo userInfo = (UserInfo) listData.get(0);
				userInfo.setClientId(base.getClientId());
				application.setEnterUserInfo(userInfo, true);
				application.afreshPermission();

				goActivity(EnterpriseCenter.class);
			} else if ("222011".equals(base.getResponseCode())) {
				showToast(base.getResponseMsg());
				closeLoadingDialog();
			} else {
				showToast(base.getResponseMsg());
				closeLoadingDialog();
			}

			break;
		case 213:
			// Takes the returned user and repaints the header. setUserView itself reads the
			// application's stored user, so this field is overwritten again there.
			userinfo = (UserInfo) listData.get(0);
			setUserView();
			closeLoadingDialog();
			break;
		case 219:
			// 功能模块
			UserOperationItem userOperationItemParent = null;
			List<UserOperationItem> childrenList = null;
			UserOperationItem userOperationItemChildrenOne = null;
			UserOperationItem userOperationItemChildrenTwo = null;

			EnterpriseCenterLeftMenu.listData.clear();
			userOperationItemParent = new UserOperationItem();
			userOperationItemParent.setId("0");
			userOperationItemParent.setOperaterName("首页");
			childrenList = new ArrayList<UserOperationItem>();
			userOperationItemChildrenOne = new UserOperationItem();
			userOperationItemChildrenOne.setId("0");
			userOperationItemChildrenOne.setOperaterName("机遇首页");
			userOperationItemChildrenTwo = new UserOperationItem();
			userOperationItemChildrenTwo.setId("1");
			userOperationItemChildrenTwo.setOperaterName("企业首页");
			childrenList.add(userOperationItemChildrenOne);
			childrenList.add(userOperationItemChildrenTwo);
			userOperationItemParent.setUserOperationItems(childrenList);

			// The groups shown are exactly the server reply, refilled in place for the adapter
			// built over this static list.
			EnterpriseCenterLeftMenu.listData.addAll(listData);
			expandableAdapter.notifyDataSetChanged();
			String accountState = "";
			// Applies the same label rules as the account rows, but judges the application's
			// current account.
			if (application.getEnterUserInfo().getCurrentAccount().getIsMember() == 0) {
				if (application.getEnterUserInfo().getCurrentAccount().getAccountType() == 0) {
					accountState = "普通账号";
				} else {
					if (application.getEnterUserInfo().getCurrentAccount().getCompanyInfo()
							.getId()
							.equals(application.getEnterUserInfo().getCompanyInfo().getId())) {

						accountState = "总部主账号";

					} else {

						accountState = "机构主账号";

					}
				}
			} else {
				accountState = "会员账号";
			}
			// Falls back to the bare label when userinfo or its current account is missing.
			// Otherwise a non-member account is prefixed with its trimmed name, for example "Sales
			// / ordinary account".
			if (userinfo != null && userinfo.getCurrentAccount() != null) {
				//会员账号只显示账号类型，其余账号前加账号名
				if(userinfo.getCurrentAccount().getIsMember() == 1){
					identityTextView.setText(accountState);	
				}else{
					identityTextView.setText(userinfo.getCurrentAccount().getAccountName().trim()+" / "+accountState);					
				}
			} else {
				identityTextView.setText(accountState);
			}

			closeLoadingDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * Finds the tapped child through the static listData and parses its string id for
	 * shortcutJump; a non-numeric id throws NumberFormatException. The group is remembered in i
	 * for the next onResume, and returning true marks the click as handled.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		UserOperationItem userOperationItemParent = (UserOperationItem) EnterpriseCenterLeftMenu.listData
				.get(groupPosition);
		String itemId = userOperationItemParent.getUserOperationItems().get(childPosition).getId();
		shortcutJump(Integer.valueOf(itemId));
		// Set after the jump, yet still available to the next menu instance because i is static.
		i = groupPosition;
		return true;
	}

	/**
	 * Returns true so the list's own toggle is skipped and only the animated expand or collapse
	 * runs.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if (myExpandableListView.isGroupExpanded(groupPosition)) {
			myExpandableListView.collapseGroupWithAnimation(groupPosition);
		} else {
			myExpandableListView.expandGroupWithAnimation(groupPosition);
		}
		return true;
	}

	/**
	 * Swaps the arrow drawable and shows or hides infoLayout and the divider together. Values
	 * other than 0 and 1 change nothing, and getResources requires the fragment to be attached.
	 */
	public void clickChange(TextView t, int i) {
		// 点击事件改变上下方箭头的布局
		if (i == 0) {
			// 箭头向下的事件处理
			t.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
					.getDrawable(R.drawable.more_content), null);
			infoLayout.setVisibility(View.GONE);
			viewLine.setVisibility(View.GONE);
		} else if (i == 1) {
			// 箭头向上的事件处理
			t.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
					.getDrawable(R.drawable.little_content), null);
			infoLayout.setVisibility(View.VISIBLE);
			viewLine.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fragment_enterprise_left_menu_kuaixin:
			// 企业与员工的聊天
			startHuanxinMessage();

			break;
		case R.id.fragment_enterprise_left_menu_set:
			goActivity(EnterpriseCenterLeftMenuSet.class);
			break;
		case R.id.fragment_enterprise_left_menu_epcenter:
			Intent intent = new Intent(getActivity(), EnterpriseCenter.class);
			// FLAG_ACTIVITY_CLEAR_TOP reuses an EnterpriseCenter already in the task and closes
			// the screens above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			goActivity(intent);
			break;
		case R.id.fragment_enterprise_left_menu_company_identity_change:
			// flag starts at 0, so the first tap passes 1 and shows the list, and the next tap
			// passes 0 and hides it.
			if (flag == 1) {
				flag = 0;
			} else {
				flag = 1;
			}
			clickChange(changeTextView, flag);
			break;
		default:
			break;
		}

	}

	// 进入聊天页面
	private void startHuanxinMessage() {
		// Logs in to chat as the current enterprise user. The login name is "c", the username,
		// "_", the user id, plus a "_1" suffix only when QuickJobBaseAPI.apiType is 0 or 1; for
		// username abc and id 7 that gives cabc_7_1 or cabc_7. The display name is the user's
		// name, "@" and the company member name.
		UserInfo user = application.getEnterUserInfo();
		String hxPwd_qiye = user.getPwd();
		String hxName_inCpm = "c" + user.getUsername() + "_" + user.getId() + "_1";
		String hxName_outCpm = "c" + user.getUsername() + "_" + user.getId();
		// Always logs the name without the suffix, whichever branch runs below.
		Log.i("企业用户名", hxName_outCpm);

		// 接口类型 0、1 使用带 "_1" 后缀的用户名
		if (QuickJobBaseAPI.apiType == 0
				|| QuickJobBaseAPI.apiType == 1) {
			LoginActivity.login(getActivity(), hxName_inCpm, hxPwd_qiye,
					user.getName() + "@" + user.getCompanyInfo().getMemberName(),
					user.getAvatarPath());
		} else {
			LoginActivity.login(getActivity(), hxName_outCpm, hxPwd_qiye,
					user.getName() + "@" + user.getCompanyInfo().getMemberName(),
					user.getAvatarPath());
		}

		Config.CURRENT_KX_POSITION = 2;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Inflates the account-list view into infoLayout and binds it. It must run after infoLayout is
	 * found in onCreateView and before any 2403 reply calls companyListView.refreshView.
	 */
	private void initPop() {

		View popupWindow_view = inflater.inflate(R.layout.item_listview_enterprise_left_menu_company_pop, null);
		infoLayout.addView(popupWindow_view);
		initCompanyList(popupWindow_view);
	}

}
