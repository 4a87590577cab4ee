/*
 * Enterprise home screen that shows company details, a grid of operation shortcuts and a paged
 * banner with dots. On creation it records the module position, asks for client version info,
 * builds the views and the sliding left menu, then requests shortcuts, company info and message
 * totals; onResume repeats those requests. Every reply arrives in onCompleteData keyed by an API
 * number, which refreshes the header, the shortcut grid or opens a dialog. The shortcutData list
 * is shared by the grid adapter, the click handlers and the reply handler. It is laid out as a
 * message-center entry with id "99999", the server's shortcuts, one add entry with a null id, then
 * hidden "1000000" padding entries up to a multiple of four.
 */
package com.renvitia.quickjob.activity.enterprise.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.renvitia.quickjob.QuickJobApplication;
import com.renvitia.quickjob.R;
import com.renvitia.quickjob.activity.SNSlidingFragmentActivity;
import com.renvitia.quickjob.activity.employee.recommend.RecommendIndex2Activity;
import com.renvitia.quickjob.activity.enterprise.resume.search.ResumeSearchActivity;
import com.renvitia.quickjob.activity.index.IndexActivity;
import com.renvitia.quickjob.activity.login.LoginActivity;
import com.renvitia.quickjob.activity.user.message.EnterpriseMessageCenterActivity;
import com.renvitia.quickjob.adapter.CommonObjectAdapter;
import com.renvitia.quickjob.adapter.CommonObjectAdapter.CommonAdapterCallBack;
import com.renvitia.quickjob.adapter.EnterpriseCenterViewPagerAdapter;
import com.renvitia.quickjob.config.Config;
import com.renvitia.quickjob.fragment.enterprise.EnterpriseCenterLeftMenu;
import com.renvitia.quickjob.model.OneBtnDialogInfo;
import com.renvitia.quickjob.net.api.enterprise.EnterpriseAPI;
import com.renvitia.quickjob.net.api.enterprise.OrganizationAPI;
import com.renvitia.quickjob.net.api.personal.MessagesAPI;
import com.renvitia.quickjob.net.api.personal.SetAPI;
import com.renvitia.quickjob.sn.model.Base;
import com.renvitia.quickjob.sn.model.CompanyInfo;
import com.renvitia.quickjob.sn.model.ImportStatus;
import com.renvitia.quickjob.sn.model.InformationStatistics;
import com.renvitia.quickjob.sn.model.MobileClientInfo;
import com.renvitia.quickjob.sn.model.OperationShortcuts;
import com.renvitia.quickjob.sn.model.UserInfo;
import com.renvitia.quickjob.sn.model.UserOperationItem;
import com.renvitia.quickjob.sn.net.QuickJobBaseAPI;
import com.renvitia.quickjob.sn.net.SNRequestDataListener;
import com.renvitia.quickjob.utils.CustomDialog;
import com.renvitia.quickjob.utils.DateTools;
import com.renvitia.quickjob.utils.ImageViewAsyncTask;
import com.renvitia.quickjob.utils.ImageViewAsyncTask2;
import com.renvitia.quickjob.utils.MyLog;
import com.renvitia.quickjob.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as click listener for the header buttons and as the request listener, so each API object
 * built with this activity delivers its reply to onCompleteData or onError.
 */
public class EnterpriseCenter extends SNSlidingFragmentActivity implements
		OnClickListener, SNRequestDataListener {
	private Dialog dialog;
	private UserInfo userInfo;

	private Button leftMenuBtn;
	private ViewPager mPager;
	private LinearLayout layDots;
	private ImageView[] imgDots;

	private EditText ed_search;

	private Button btn_customService;
	private Button pinBtn;

	private ImageView companyLogo;
	private TextView companyName;
	private TextView companyTime;
	private TextView companyTime1;
	private TextView companyCanApply;
	private TextView companyCanDownload;

	private NoScrollGridView shortcutGridView;
	private List<Object> shortcutData = new ArrayList<Object>();
	private CommonObjectAdapter shortcutAdapter;
	private LayoutInflater inflater;
	/**
	 * Set from the delete button's tag when a delete is sent, and read when reply 2145 arrives to
	 * drop that entry locally; only one pending delete is tracked.
	 */
	private int curShortcutIndex; // 当前删除快捷方式,下标
	private Handler handler = new Handler();
	private EnterpriseCenterLeftMenu enterpriseCenterLeftMenu;
	/**
	 * Sum of unread counts from reply 2901, drawn as the badge on the message-center cell.
	 */
	private int messageCount;
	private SharedPreferences preference;// 获得记录位置的变量名
	private Dialog statusDialog;
	private long exitTime;

	private String password = "";
	int currentVersion = Build.VERSION.SDK_INT;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static field and the saved "position" key both get 2, marking the enterprise module;
		// the key is read back for the log just below.
		Config.CURRENT_POSITION = 2;// 记录进入首页的状态
		preference = getSharedPreferences("currentPosition", Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putInt("position", 2);
		editor.commit();
		//版本升级
		String version = null;
		// If the package lookup fails, version stays null and findClientInfo is still called with
		// it; the reply comes back as API 1901.
		try {
			version = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		SetAPI setAPI = new SetAPI(new Handler(), this);
		setAPI.findClientInfo(version);

		ee("目前模块" + preference.getInt("position", 0));
		application.afreshPermission();
		application.afreshServices();
		setContentView(R.layout.activity_enterprise_center);
		// Closed by closeLoadingDialog once the shortcut list (reply 2146) arrives.
		loadingDialog.show();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// initView must come before initAPI because replies write into these views, and
		// initSlidingMenu creates the menu fragment that shortcut clicks and filterShortcut rely
		// on.
		initView();
		initSlidingMenu(savedInstanceState);
		initAPI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initAPI();
	}

	private void initAPI() {
		userInfo = application.getEnterUserInfo();
		// Until the chat login is recorded as position 2, the stored password must be exactly 32
		// characters, or the user is sent to EnterpriseLogin and this screen finishes without
		// sending any requests. startHuanxinMessage sets the position to 2, so later resumes skip
		// this check.
		if (Config.CURRENT_KX_POSITION != 2) {
			if (userInfo.getPwd() == null || userInfo.getPwd().length() != 32) {
				
				Intent login = new Intent(this,EnterpriseLogin.class);
				startActivity(login);
				finish();
				return;
			} else {
				startHuanXinMessage6();
			}
		}
		// Runs on every onResume as well, so the shortcuts, company info and message count are
		// refreshed each time the screen returns; not once the activity is finished above.
		new EnterpriseAPI(handler, this).queryOperationShortcuts(
				userInfo.getId(), userInfo.getCompanyInfo().getId());
		new OrganizationAPI(handler, this).getCompanyInfoById(userInfo
				.getCompanyInfo().getId(), 1);
		new MessagesAPI(handler, this).getTotalInformationByUser();
	}

	/**
	 * 用户信息 功能
	 *
	 * @param v
	 */
	@Override
	public void gotoUserInfo(View v) {
		Map<String, String> map = new HashMap<String, String>();
		goActivity(map, RecommendIndex2Activity.class);
	}

	/**
	 * 返回键退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and exits the whole application instead of returning to a
		// previous screen; returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			QuickJobApplication.getInstance().exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化左侧菜单
	 *
	 * @param savedInstanceState
	 */
	private void initSlidingMenu(Bundle savedInstanceState) {
		// set the Behind View
		setBehindContentView(R.layout.resume_left_frame);
		// Kept in a field because grid clicks call its shortcutJump and filterShortcut reads its
		// full shortcut list; commitAllowingStateLoss lets the commit go through even if state was
		// already saved.
		enterpriseCenterLeftMenu = new EnterpriseCenterLeftMenu();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.left_frame, enterpriseCenterLeftMenu)
				.commitAllowingStateLoss();
		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setShadowDrawable(R.drawable.shadow);
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		getSlidingMenu().setFadeDegree(0.35f);
		// Margin touch mode opens the menu only by a swipe from the screen edge, leaving
		// horizontal swipes in the middle to the ViewPager.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
	}

	/**
	 * 初始化所有控件
	 */
	private void initView() {
		leftMenuBtn = (Button) findViewById(R.id.ep_center_main_btn_list);
		leftMenuBtn.setOnClickListener(this);
		ed_search = (EditText) findViewById(R.id.ed_search);
		ed_search.setHint("搜索简历");
		layDots = (LinearLayout) findViewById(R.id.ep_center_main_layout_page_dots);
		pinBtn = (Button) findViewById(R.id.ep_center_main_btn_pin);
		pinBtn.setOnClickListener(this);

		btn_customService = (Button) findViewById(R.id.ep_center_main_txt_customservice);
		btn_customService.setOnClickListener(this);

		companyLogo = (ImageView) findViewById(R.id.ep_center_main_img_company_logo);
		companyName = (TextView) findViewById(R.id.ep_center_main_img_company_name);
		companyTime = (TextView) findViewById(R.id.ep_center_main_img_company_time);
		companyTime1 = (TextView) findViewById(R.id.ep_center_main_img_company_time1);
		companyCanApply = (TextView) findViewById(R.id.ep_center_main_img_company_can_apply);
		companyCanDownload = (TextView) findViewById(R.id.ep_center_main_img_company_can_download);
		initShortcutListView();
		initViewPager();
	}

	/**
	 * The logo URL is the server root joined with the relative logo path and loads asynchronously.
	 * Both contract dates must have at least ten characters, since the first ten of each are
	 * shown; if either is null only the label is shown.
	 */
	private void initCompany(CompanyInfo info) {
		ImageViewAsyncTask imageViewAsyncTask = new ImageViewAsyncTask(
				companyLogo, true);
		imageViewAsyncTask.execute(new String[] { QuickJobBaseAPI.API_SERVER_ROOT
				+ info.getLogo() });

		companyName.setText(info.getMemberName());
		companyTime.setText(DateTools.getCurWord());
		if (info.getContractStartTime() != null
				&& info.getContractEndTime() != null) {
			companyTime1.setText("会员有效期:"
					+ info.getContractStartTime().substring(0, 10) + "至"
					+ info.getContractEndTime().substring(0, 10));
		} else {
			companyTime1.setText("会员有效期:");
		}

		String downLoad = "您还可下载简历: " + info.getCanbeDownloadResumeNum() + " 份";
		String release = "您还可发布职位: " + info.getCanbeReleasePositionNum() + " 个";

		SpannableStringBuilder style1 = new SpannableStringBuilder(downLoad);
		// Start index 9 is the length of the prefix "您还可下载简历: " (seven characters plus colon and
		// space). The end adds the digit count, so for 12 resumes the red span covers characters 9
		// to 10. Exclusive-exclusive means text inserted at either edge is not colored.
		style1.setSpan(new ForegroundColorSpan(Color.RED), 9, 9
				+ String.valueOf(info.getCanbeDownloadResumeNum()).length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableStringBuilder style2 = new SpannableStringBuilder(release);
		style2.setSpan(new ForegroundColorSpan(Color.RED), 9, 9
				+ String.valueOf(info.getCanbeReleasePositionNum()).length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// The release-count text goes to companyCanApply and the download-count text to
		// companyCanDownload.
		companyCanApply.setText(style2);
		companyCanDownload.setText(style1);

	}

	/**
	 * 快捷方式 过滤 获得 可添加的快捷方式
	 */
	private List<Object> filterShortcut() {
		// Removes, in place, from the list returned by the menu every item whose id equals the id
		// of an operation item already in shortcutData. Entries without an operation item (message
		// center, add, padding) are skipped by the null check, so they never cause a removal.
		List<Object> allShosrtcutList = enterpriseCenterLeftMenu
				.getAllShortcuts();
		Iterator<Object> iter = allShosrtcutList.iterator();

		while (iter.hasNext()) {
			Object o = iter.next();
			UserOperationItem userOperationItem = (UserOperationItem) o;
			ii("服务器图标路径 ：" + userOperationItem.getIconPath());
			boolean isHas = false; // true 已经有了

			// Stops scanning at the first match; each menu item is compared against every current
			// shortcut.
			for (Object oo : shortcutData) {
				OperationShortcuts tempShortcuts = (OperationShortcuts) oo;
				if (tempShortcuts.getUserOperationItem() != null
						&& userOperationItem.getId().equals(
						tempShortcuts.getUserOperationItem().getId())) {
					MyLog.ii("已经有了 ：" + userOperationItem.getId());
					isHas = true;
					break;
				}
			}
			if (isHas) {
				iter.remove();
			}
		}
		return allShosrtcutList;
	}

	/**
	 * 快捷方式 初始化Gridview 和 数据.
	 */
	private void initShortcutListView() {

		shortcutGridView = (NoScrollGridView) findViewById(R.id.ep_center_main_nsgrid_shortcut);
		// Four columns matches the padding in reply 2146, which fills the list to a multiple of
		// four so the last row is full.
		shortcutGridView.setColumns(4);
		shortcutGridView
				.setOnItemClickListener(new NoScrollGridView.OnItemNoScrollClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						OperationShortcuts shortcut = (OperationShortcuts) shortcutData
								.get(position);
						ii("------------------" + shortcut.toString());
						// An entry with an operation item jumps through the menu using its id
						// parsed as an Integer, which fails on a non-numeric id. Id "99999" opens
						// the message center, and any other entry (the add entry or padding) opens
						// the add screen.
						if (shortcut.getUserOperationItem() != null) {
							enterpriseCenterLeftMenu.shortcutJump(Integer
									.valueOf(shortcut.getUserOperationItem()
											.getId()));

						} else if (shortcut.getId() != null
								&& shortcut.getId().equals("99999")) {
							Intent intent = new Intent(EnterpriseCenter.this, EnterpriseMessageCenterActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}else {// 进入到添加快捷方式的界面,
							// 过滤已有数据
							Intent intent = new Intent(
									EnterpriseCenter.this,
									EnterpriseShortcutAdd.class);
							// The filtered list is passed through the application object, not the
							// intent, so EnterpriseShortcutAdd reads it from there.
							application.setListParam(filterShortcut());
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);
						}
					}
				});

		// The adapter is given the shortcutData list itself; onCompleteData later clears and
		// refills that list before calling refreshView.
		shortcutAdapter = new CommonObjectAdapter(shortcutData);
		shortcutAdapter
				.setCommonAdapterCallBack(new CommonAdapterCallBack() {
					// Caches a cell's child views; the holder is stored as the cell's tag, while
					// the cell's index is kept on the delete button's tag.
					class ViewHolder {
						ImageView iconImgView;
						ImageButton delImgBtn;
						TextView titleTView;
						TextView messageCount;
					}

					@Override
					public View getItemView(final List<Object> data,
											int position, View convertView, ViewGroup parent) {
						final ViewHolder holder;

						final OperationShortcuts shortcut = (OperationShortcuts) data
								.get(position);

						if (convertView == null) {
							convertView = inflater
									.inflate(
											R.layout.item_gridview_ep_shortcut,
											null);
							convertView
									.setOnLongClickListener(new OnLongClickListener() {
										@Override
										public boolean onLongClick(View v) {
											// A long press toggles the delete button. If it is
											// showing it is hidden; otherwise it is shown unless
											// the cell is the last entry, and it is forced back to
											// hidden for null, "1000000" and "99999" ids.
											if (v.findViewById(
													R.id.item_gridview_ep_shortcut_delete)
													.getVisibility() == View.VISIBLE) {
												v.findViewById(
														R.id.item_gridview_ep_shortcut_delete)
														.setVisibility(
																View.INVISIBLE);
											} else {
												// 下标保存在删除按钮上,条目本身的tag是ViewHolder
												int curIndex = (int) v.findViewById(
														R.id.item_gridview_ep_shortcut_delete)
														.getTag();
												// The last index is data.size() - 1, so with 8
												// entries index 7 never shows a delete button.
												if (curIndex != data.size() - 1) {
													v.findViewById(
															R.id.item_gridview_ep_shortcut_delete)
															.setVisibility(
																	View.VISIBLE);
												}
												if (shortcut.getId() == null
														|| "1000000"
														.equals(shortcut.getId())
														|| "99999".equals(shortcut
														.getId())) {
													v.findViewById(
															R.id.item_gridview_ep_shortcut_delete)
															.setVisibility(
																	View.INVISIBLE);
												}
											}
											return true;
										}
									});
							holder = new ViewHolder();
							holder.iconImgView = (ImageView) convertView
									.findViewById(R.id.item_gridview_ep_shortcut_icon);
							holder.delImgBtn = (ImageButton) convertView
									.findViewById(R.id.item_gridview_ep_shortcut_delete);
							// The index stored here is what both the long-press check and the
							// delete click read as the cell's position.
							holder.delImgBtn.setTag(position);
							holder.titleTView = (TextView) convertView
									.findViewById(R.id.item_gridview_ep_shortcut_title);
							holder.messageCount = (TextView) convertView
									.findViewById(R.id.item_gridview_ep_shortcut_message_num);
							convertView.setTag(holder);
							convertView
									.setLayoutParams(new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.MATCH_PARENT,
											LinearLayout.LayoutParams.WRAP_CONTENT,
											1.0f));
						} else {
							holder = (ViewHolder) convertView.getTag();
						}
						// A null id is the add entry; padding ids get the same look but are hidden
						// below. Background resource 0 clears any background left from a recycled
						// cell.
						if (shortcut.getId() == null
								|| "1000000".equals(shortcut.getId())) {
							// 添加快捷方式标记
							holder.iconImgView.setBackgroundResource(0);
							holder.titleTView.setText("添加快捷方式");
						} else if ("99999".equals(shortcut.getId())) {// 消息中心
							holder.iconImgView.setImageBitmap(BitmapFactory
									.decodeResource(getResources(),
											R.drawable.quick_message));
							holder.titleTView.setText("消息中心");

							// Badge rule: 0 hides it, above 99 shows "99+" (150 gives "99+"),
							// otherwise the count itself (7 gives "7").
							if (messageCount == 0) {
								holder.messageCount.setVisibility(View.GONE);
							} else if (messageCount > 99) {
								holder.messageCount.setVisibility(View.VISIBLE);
								holder.messageCount.setText("99+");
							} else {
								holder.messageCount.setVisibility(View.VISIBLE);
								holder.messageCount.setText(messageCount
										+ "");
							}

						} else {
							holder.iconImgView.setTag(QuickJobBaseAPI.API_SERVER_ROOT
									+ shortcut.getUserOperationItem()
									.getIconPath());
							ee("icon path : "
									+ QuickJobBaseAPI.API_SERVER_ROOT
									+ shortcut.getUserOperationItem()
									.getIconPath());
							ImageViewAsyncTask2 imageViewAsyncTask = new ImageViewAsyncTask2(
									holder.iconImgView, true);
							imageViewAsyncTask
									.execute(QuickJobBaseAPI.API_SERVER_ROOT
											+ shortcut
											.getUserOperationItem()
											.getIconPath());

							holder.delImgBtn
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// Replaces loadingDialog with a deleting dialog, then
											// sends the delete for the entry at that index; reply
											// 2145 closes the dialog.
											curShortcutIndex = (int) v.getTag();
											loadingDialog = CustomDialog
													.LineDialog(
															EnterpriseCenter.this,
															"正在删除快捷方式.....");
											loadingDialog.show();
											OperationShortcuts shortcut = (OperationShortcuts) shortcutData
													.get(curShortcutIndex);
											new EnterpriseAPI(handler,
													EnterpriseCenter.this)
													.deleteOperationShortcuts(shortcut
															.getId());
										}
									});
							holder.titleTView.setText(shortcut
									.getUserOperationItem()
									.getOperaterName());
						}
						// Padding cells stay in the list only to fill the row, so they are made
						// invisible.
						if ("1000000".equals(shortcut.getId())) {
							convertView.setVisibility(View.INVISIBLE);
						}
						return convertView;
					}
				});
		shortcutGridView.setAdapter(shortcutAdapter);
	}

	/**
	 * The dots are fixed at four, while setCurPageDot loops over the adapter's page count, so the
	 * adapter must not report more than four pages.
	 */
	private void initViewPager() {
		mPager = (ViewPager) findViewById(R.id.ep_center_main_viewpager);
		mPager.setAdapter(new EnterpriseCenterViewPagerAdapter(
				getSupportFragmentManager()));
		mPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// 修改点的点亮状态
				MyLog.ii("onPageSelected......................" + position);
				setCurPageDot(position);
			}
		});
		setPageDots(4);
	}

	/**
	 * Rebuilds the dot row from scratch with 10 px horizontal padding per dot, then marks page 0
	 * as current.
	 */
	private void setPageDots(int pages) {
		layDots.removeAllViews();
		imgDots = new ImageView[pages];
		for (int i = 0; i < imgDots.length; i++) {
			ImageView imgDot = new ImageView(this);
			imgDot.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			imgDot.setPadding(10, 0, 10, 0);
			imgDots[i] = imgDot;
			layDots.addView(imgDots[i]);
		}
		setCurPageDot(0);
	}

	/**
	 * 设置当前页
	 *
	 * @param index
	 */
	private void setCurPageDot(int index) {
		// Indexes imgDots by adapter page count, so that count must not exceed imgDots.length; the
		// matching dot gets the selected image and all others the normal one.
		int pages = mPager.getAdapter().getCount();
		for (int i = 0; i < pages; i++) {
			if (index == i) {
				imgDots[i].setImageResource(R.drawable.page_dot_sel);
			} else {
				imgDots[i].setImageResource(R.drawable.page_dot_nor);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The list button toggles the sliding menu. Pin opens IndexActivity with CLEAR_TOP, which
		// removes activities above an existing instance in the task. Customer service starts a
		// chat with the user's customer-service id.
		switch (v.getId()) {
		case R.id.ep_center_main_btn_list:
			toggle();
			break;
		case R.id.ep_center_main_btn_pin:
			Intent intent = new Intent(EnterpriseCenter.this, IndexActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.ep_center_main_txt_customservice:
			startHuanxinMessage("客服", userInfo.getCustomService());
			break;
		default:
			break;
		}
	}

	@Override
	public void gotoResumeSearch(View view) {
		Intent intent = new Intent(this, ResumeSearchActivity.class);
		// searchType 0 is passed to the search screen as its starting search type.
		intent.putExtra("searchType", 0);
        startActivity(intent);
	}
	@Override
	public void onCompleteData(List<Object> listData, Base base, int whichAPI) {
		// The base class handles the reply first, then each API number is dispatched below;
		// unknown numbers are ignored.
		super.onCompleteData(listData, base, whichAPI);
		switch (whichAPI) {
			case 213:
				// Stores the refreshed user and starts the chat login if it has not yet been
				// recorded as position 2.
				UserInfo userinfo = (UserInfo)listData.get(0);
				application.setEnterUserInfo(userinfo, false);
				if (Config.CURRENT_KX_POSITION != 2) {
					Log.i("我走了index的登录", "");
					startHuanXinMessage6();
				}
				break;
			case 504:
				CompanyInfo info = (CompanyInfo) listData.get(0);
				initCompany(info);
				break;
			case 2901:
				// Only response code 129110 is counted. Each count string is parsed as an int, so
				// counts "3" and "5" give 8, and a non-numeric count throws.
				if (base.getResponseCode().equals(
						"129110")) {
					messageCount = 0;
					for (int i = 0; i < listData.size(); i++) {
						InformationStatistics informationStatistics = (InformationStatistics) listData
								.get(i);
						messageCount += Integer.parseInt(informationStatistics
								.getInformationCount());
					}
					shortcutGridView.refreshView();
				}

				break;
			case 2146:
				// Rebuilds the grid list. With 5 server shortcuts it gets 1 + 5 + 1 = 7 entries; 7
				// % 4 = 3, so 4 - 3 = 1 padding entry brings it to 8. With 2 shortcuts the total
				// is 4, so no padding is added.
				shortcutData.clear();
				OperationShortcuts message = new OperationShortcuts();
				message.setId("99999");
				shortcutData.add(message);
				shortcutData.addAll(listData);
				OperationShortcuts perationShortcuts = new OperationShortcuts();
				shortcutData.add(perationShortcuts);
				if (shortcutData.size() % 4 != 0) {// 补全
					int residueNum = 4 - shortcutData.size() % 4;
					for (int i = 0; i < residueNum; i++) {
						OperationShortcuts tempOS = new OperationShortcuts();
						tempOS.setId("1000000");
						shortcutData.add(tempOS);
					}
				}
				shortcutGridView.refreshView();
				closeLoadingDialog();
				break;
			case 2145:
				closeLoadingDialog();
				// On code 215020 the entry is removed locally so the grid changes at once, then
				// the list is requested again and reply 2146 replaces it.
				if (base.getResponseCode().equals(
						"215020")) {
					Toast.makeText(this, "已成功删除快捷方式！",
							Toast.LENGTH_SHORT).show();
					shortcutData.remove(curShortcutIndex);
					UserInfo userInfo = application.getEnterUserInfo();
					if (userInfo != null && userInfo.getCompanyInfo() != null) {
						new EnterpriseAPI(
								handler,
								EnterpriseCenter.this)
								.queryOperationShortcuts(
										userInfo.getId(),
										userInfo.getCompanyInfo().getId());
					}
					ee("数量" + shortcutData.size());
					shortcutGridView.refreshView();
				} else {
					showToast("删除快捷方式失败！");
				}
				break;
			// 通过安卓升级接口判断是否需要升级，
			case 1901:
				MobileClientInfo clientInfo = (MobileClientInfo)listData.get(0);
				// A must-update flag of 1 opens the forced update dialog; any other value does
				// nothing.
				if (clientInfo.getIsMustUpdate() == 1) {
					dialog();
				}

				break;
			case 3239:
				// Only code 286010 carries an import status to show.
				if ("286010".equals(base.getResponseCode())) {
					ImportStatus status = (ImportStatus)listData.get(0);
					initStatusDialog(status);
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Adds one line for each of six import sources whose status is non-zero. If all are zero the
	 * text stays empty and no dialog opens. The dialog cannot be cancelled; only its button
	 * dismisses it.
	 */
	private void initStatusDialog(ImportStatus status){
		String content ="";
		if ( status.getQiancheng() != 0) {
			content+= "51job"+importStatus(status.getQiancheng()) +"\n";
		}
		if ( status.getZhilian() != 0) {
			content+= "智联招聘"+importStatus(status.getZhilian()) +"\n";
		}
		if ( status.getChinahr() != 0) {
			content+= "中华英才"+importStatus(status.getChinahr()) +"\n";
		}
		if ( status.getDajie() != 0) {
			content+= "大街网"+importStatus(status.getDajie()) +"\n";
		}
		if ( status.getLagou() != 0) {
			content+= "拉勾网"+importStatus(status.getLagou()) +"\n";
		}
		if ( status.getLiepin() != 0) {
			content+= "猎聘网"+importStatus(status.getLiepin()) +"\n";
		}
		if (!content.equals("")) {
			
			OneBtnDialogInfo statusDialogInfo = new OneBtnDialogInfo() {
				@Override
				public void BtnClick(View v) {
					statusDialog.dismiss();
				}
			};
			statusDialogInfo.setContentInfo("\n"+content);
			statusDialog = CustomDialog.customDialog(this ,
					statusDialogInfo );
			statusDialog.setCancelable(false);
			statusDialog.show();
		}
	}
	/**
	 * Maps 1, 2 and 3 to in-progress, done and error texts; any other value gives an empty string,
	 * so that line shows only the source name.
	 */
	private String importStatus(int index){
		if (index == 1) {
			return "正在导入";
		}else if (index == 2) {
			return "导入完成";
		}else if (index == 3) {
			return "导入异常";
		}else {
			return "";
		}
	}
	@Override
	public void onError(Exception exception, int whichAPI) {
		super.onError(exception, whichAPI);
	}

	public void connectToService(String hostIP) {
	}
	/**
	 * With no user loaded it opens LoginActivity with isLoginFinish set to true. Otherwise it logs
	 * in to chat with the stored password and the display name "name@memberName". The account name
	 * is "c" + username + "_" + id, with "_1" added when apiType is 0 or 1; username "abc" and id
	 * 12 give "cabc_12_1" or "cabc_12". It then records position 2 right after calling login.
	 */
	protected void startHuanxinMessage(String chattoUserName, String chattoUserId) {
		if (userInfo == null) {
			Intent intentLoginPersonal = new Intent(this, LoginActivity.class);
			intentLoginPersonal.putExtra("isLoginFinish", true);
			startActivity(intentLoginPersonal);
		} else {
			Log.i("之前没有登录", "else中的登录企业端");

			UserInfo userInfo = application.getEnterUserInfo();
			String hxPwd_qiye = userInfo.getPwd();
			String hxName_inCpm = "c" + userInfo.getUsername() + "_" + userInfo.getId()+"_1";//内部账户名字
			String hxName_outCpm = "c" + userInfo.getUsername() + "_" + userInfo.getId();//外部人账户名字

			if (QuickJobBaseAPI.apiType == 0 || QuickJobBaseAPI.apiType == 1) {
				com.hyphenate.chatuidemo.ui.LoginActivity.login(this, hxName_inCpm, hxPwd_qiye, userInfo.getName() + "@"
						+  userInfo.getCompanyInfo().getMemberName(),userInfo.getAvatarPath(),chattoUserName,chattoUserId);
			} else {
				com.hyphenate.chatuidemo.ui.LoginActivity.login(this, hxName_outCpm, hxPwd_qiye, userInfo.getName() + "@"
						+  userInfo.getCompanyInfo().getMemberName(),userInfo.getAvatarPath(),chattoUserName,chattoUserId);
			}
			Config.CURRENT_KX_POSITION = 2;
			Log.i("企业端登录成功", "搜第四内");
		}
	}
	/**
	 * 有新版本对话框
	 */
	private void dialog() {
		OneBtnDialogInfo dialogInfo = new OneBtnDialogInfo() {

			@Override
			public void BtnClick(View v) {
				dialog.dismiss();
				Uri uri = Uri
						.parse("http://app.qq.com/#id=detail&appid=YOUR_APP_ID");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				QuickJobApplication.getInstance().exit();

			}
		};
		dialogInfo.setCancelable(false);
		dialogInfo.setContentInfo("您的\"机遇在线\"版本不是最新版本，必须更新最新版才能继续使用。");
		dialogInfo.setBtnInfo("确认");
		dialogInfo.setTitle("提示");
		dialog = CustomDialog.customDialog(EnterpriseCenter.this, dialogInfo);
		dialog.show();
	}
}
