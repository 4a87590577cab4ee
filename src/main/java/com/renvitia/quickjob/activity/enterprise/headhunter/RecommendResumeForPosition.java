/*
 * Shows a paged list of headhunter resume recommendations for one recruitment position passed in
 * the Intent, and loads more rows as the user scrolls. onCreate reads the intent extras, shows the
 * loading dialog, builds the header and the list, then calls visitAPI for the first page. The
 * reply arrives through onCompleteData, which stores the paging state in pagingBase and puts the
 * rows into listViewData, the same list the adapter reads. Stopping a scroll with the last row
 * visible calls visitAPI again for the next page, and tapping a row opens RecommendResumeInfo with
 * that recommendation.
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
import com.renvitia.quickjob.activity.SNBaseActivity;
import com.renvitia.quickjob.adapter.CommonObjectAdapter;
import com.renvitia.quickjob.data.LocalAdapterData;
import com.renvitia.quickjob.net.api.enterprise.HeadRecommendAPI;
import com.renvitia.quickjob.sn.model.Base;
import com.renvitia.quickjob.sn.model.HeadhunterResumeRecommend;
import com.renvitia.quickjob.sn.model.RecruitmentInfo;
import com.renvitia.quickjob.sn.net.QuickJobBaseAPI;
import com.renvitia.quickjob.utils.ImageViewAsyncTask;
import com.renvitia.quickjob.view.CommonPopWindow;
import com.renvitia.quickjob.view.CommonPopWindowBottom;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明 : 猎头推荐简历列表页面
 */
public class RecommendResumeForPosition extends SNBaseActivity implements View.OnClickListener{
	
	private Button leftTopBtn;  // 返回按钮
	private Button rightTopBtn;
	private TextView titleTV;
	private View lineBottombar;
	private LinearLayout bottomBtnRL;
	
	private Button useBtn; // 使用
	private Button copyBtn; // 复制
	private Button moveBtn; // 移动
	private Button delBtn; // 删除
	
	private ListView listView;
	private CommonObjectAdapter listViewAdapter;
	/**
	 * The adapter is built on this same list object, so it is changed in place with clear and
	 * addAll, followed by notifyDataSetChanged, and never replaced.
	 */
	private List<Object> listViewData = new ArrayList<Object>();
	/**
	 * Null until the first reply arrives; afterwards it holds the page number and total from the
	 * latest reply, which visitAPI uses to pick the next page.
	 */
	private Base pagingBase;
	
	private RecruitmentInfo recruitmentInfo;  // 职位信息
	private Handler handler = new Handler();

	private String queryRoleType;   // 查询角色类型
	/**
	 * The default "0" is overwritten in onCreate by the intent extra, and getStringExtra gives
	 * null when the caller leaves that extra out.
	 */
	private String type = "0";  // 查询类型

	private CommonPopWindowBottom delPopMenu;  // 删除弹出菜单
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_talent_resume_for_position);

		initDelPop();
		
		// recruitmentInfo must be in the Intent: initView and visitAPI both dereference it without
		// a null check.
		recruitmentInfo = (RecruitmentInfo)getIntent().getSerializableExtra("recruitmentInfo");
		queryRoleType = getIntent().getStringExtra("queryRoleType");
		type = getIntent().getStringExtra("type");
		
		// Showing the dialog here means the isShowing check in visitAPI skips a second show; it is
		// closed in onCompleteData, or in visitAPI when no page is left.
		loadingDialog.show();
		
		initView();
		initListView();
		
		ii("interview ResumeForPosition run ....................");
		// pagingBase is still null at this point, so this call requests page 1.
		visitAPI();
	}
	
	private void initDelPop(){
		// 删除操作信息 : TODO
		delPopMenu = new CommonPopWindowBottom(RecommendResumeForPosition.this, LocalAdapterData.getDeleteResumeBottom());	
		delPopMenu.setCommonPopWindowCallBack(new CommonPopWindow.ICommonPopWindowCallBack() {
			@Override
			public void onDismiss() {
				
			}
			
			@Override
			public void onCommonPopWindowItemClick(int position) {
				
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}
	
	
	/**
	 * 访问推荐简历列表API
	 */
	private void visitAPI(){
		if(!loadingDialog.isShowing()){
			loadingDialog.show();
		}
		// Example: after a reply for page 2 with total 3, this requests page 3; after page 3 with
		// total 3, it only dismisses the dialog, so the dialog does not stay up with no request
		// pending.
		if(pagingBase == null){
			// Both calls pass the id of the position's recruitment group and null as the third
			// argument; only the page number differs.
			new HeadRecommendAPI(handler, RecommendResumeForPosition.this).findHeadhunterResumeRecommend(queryRoleType, type ,null , recruitmentInfo.getRecruitmentGroup().getId(), 1);
		}else{
			if(pagingBase.getPageNumber() < pagingBase.getTotalNumber()){
				new HeadRecommendAPI(handler, RecommendResumeForPosition.this).findHeadhunterResumeRecommend(queryRoleType, type , null , recruitmentInfo.getRecruitmentGroup().getId(), pagingBase.getPageNumber() + 1);
			}else{
				loadingDialog.dismiss();
			}
		}
	}
	
	/**
	 * 初始化顶部试图
	 */
	private void initView(){
		leftTopBtn = (Button)findViewById(R.id.include_both_btn_header_left_btn);
		Drawable drawable = getResources().getDrawable(R.drawable.btn_top_back);
		leftTopBtn.setText("返回");
		leftTopBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		leftTopBtn.setOnClickListener(this);
		
		titleTV = (TextView)findViewById(R.id.include_both_btn_header_title);
		titleTV.setOnClickListener(this);
		// The header title is the position name of the recruitment passed in.
		titleTV.setText(recruitmentInfo.getPositionName());
		
		rightTopBtn = (Button)findViewById(R.id.include_both_btn_header_right_btn);
		rightTopBtn.setVisibility(View.GONE);
		
		lineBottombar = findViewById(R.id.activity_enterprise_talent_resume_for_position_operation_line);
		bottomBtnRL = (LinearLayout)findViewById(R.id.activity_enterprise_talent_resume_for_position_operation_bottom);
		
		// Hides the operation bar and the divider above it.
		lineBottombar.setVisibility(View.GONE);
		bottomBtnRL.setVisibility(View.GONE);
		
		useBtn = (Button)findViewById(R.id.activity_enterprise_talent_resume_for_position_use_btn);
		useBtn.setText("发送录用通知");   // 这里有问题需要再完善 : TODO
		useBtn.setOnClickListener(this);
		copyBtn = (Button)findViewById(R.id.activity_enterprise_talent_resume_for_position_copy_btn);
		// INVISIBLE rather than GONE keeps the space of the copy and move buttons, so the use and
		// delete buttons stay in place.
		copyBtn.setVisibility(View.INVISIBLE);
	
		moveBtn = (Button)findViewById(R.id.activity_enterprise_talent_resume_for_position_move_btn);
		moveBtn.setVisibility(View.INVISIBLE);
		
		delBtn = (Button)findViewById(R.id.activity_enterprise_talent_resume_for_position_delete_btn);
		delBtn.setOnClickListener(this);
	}
	
	/**
	 * 初始化ListView相关
	 */
	private void initListView(){
		listView = (ListView)findViewById(R.id.activity_enterprise_talent_resume_for_position_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(RecommendResumeForPosition.this , RecommendResumeInfo.class);
				// position indexes listViewData directly, which matches the rows only while the
				// ListView has no header views.
				HeadhunterResumeRecommend headhunterResumeRecommend = (HeadhunterResumeRecommend)listViewData.get(position);
				intent.putExtra("headhunterResumeRecommend", headhunterResumeRecommend);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 0 is AbsListView.SCROLL_STATE_IDLE, so loading waits until the scroll stops and
				// the last row is visible, for example a last visible position of 19 with 20 rows
				// loaded.
				if(scrollState == 0){
					if(view.getLastVisiblePosition() == view.getCount() - 1){
						// Each idle stop at the bottom calls visitAPI again; when no page is left,
						// it only dismisses the dialog.
						visitAPI();
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		listViewAdapter = new CommonObjectAdapter(listViewData);
		listViewAdapter.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
			@Override
			public View getItemView(List<Object> data, final int position, View convertView, ViewGroup parent) {
				HeadhunterResumeRecommend headhunterResumeRecommend = (HeadhunterResumeRecommend)data.get(position);
				ViewHolder holder;
				// A new row view is inflated and its child views are looked up once, then the
				// holder is cached in the tag; recycled rows reuse that holder.
				if(convertView == null){
					convertView = getLayoutInflater().inflate(R.layout.item_listview_interview_manager_resume, null);
					holder = new ViewHolder();
					holder.nameTView = (TextView)convertView.findViewById(R.id.item_listview_interview_manager_resume_name);
					holder.positionTView = (TextView)convertView.findViewById(R.id.item_listview_interview_manager_resume_position);
					holder.stateTView = (TextView)convertView.findViewById(R.id.item_listview_interview_manager_resume_state);
					holder.stateFirstTView = (TextView)convertView.findViewById(R.id.item_listview_interview_manager_resume_state_first);
					holder.stateSecondTView = (TextView)convertView.findViewById(R.id.item_listview_interview_manager_resume_state_second);
					holder.stateLL = (LinearLayout)convertView.findViewById(R.id.item_listview_interview_manager_resume_state_ll);
					
					holder.avatarImgV = (ImageView)convertView.findViewById(R.id.item_listview_interview_manager_resume_avatar);
					
					convertView.setTag(holder);
				}else{
					holder = (ViewHolder)convertView.getTag();
				}
				
				// 复用的行也按当前数据加载头像
				ImageViewAsyncTask imageViewAsyncTask = new ImageViewAsyncTask(holder.avatarImgV, true);
				imageViewAsyncTask.execute(QuickJobBaseAPI.API_SERVER_ROOT + "/" +headhunterResumeRecommend.getResume().getUserInfo().getAvatarPath());
				
				holder.nameTView.setText(headhunterResumeRecommend.getResume().getName());
				// Visibility is set on every bind because a recycled row can keep settings from
				// its earlier use.
				holder.positionTView.setVisibility(View.VISIBLE);
				holder.stateTView.setVisibility(View.VISIBLE);
				
				holder.positionTView.setText("面试职位 : " +headhunterResumeRecommend.getRecruitmentName());
				holder.stateTView.setText("委托公司 ：" + headhunterResumeRecommend.getCompanyName());
				
				
				// The state block is hidden on every row; only name, position, company and avatar
				// are shown.
				holder.stateLL.setVisibility(View.GONE);
			
				return convertView;
			}

			class ViewHolder{
				TextView nameTView;
				TextView positionTView;
				TextView stateTView;
				TextView stateFirstTView;
				TextView stateSecondTView;
				LinearLayout stateLL;
				ImageView avatarImgV;   // 头像
			}
		});
		
		listView.setAdapter(listViewAdapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_both_btn_header_left_btn:
			// The back button closes the page through finishAnim.
			finishAnim();
			break;
		case R.id.activity_enterprise_talent_resume_for_position_use_btn:
			// 点击发送录用通知
			this.loadingDialog.show();
			break;
		case R.id.activity_enterprise_talent_resume_for_position_delete_btn:
			// 删除
			delPopMenu.showPopWindow();
			break;
		default:
			
			break;
		}
	}
	
	@Override
	public void onCompleteData(List<Object> listData, Base base, int whichAPI) {
		super.onCompleteData(listData, base, whichAPI);
		switch (whichAPI) {
		case 2559:
			// 推荐简历列表
			pagingBase = base;
			// A page-1 reply replaces the list and later pages are appended; for example, pages 1
			// and 2 with 10 rows each give 20 rows.
			if(base.getPageNumber() == 1){
				listViewData.clear();
			}
			listViewData.addAll(listData);
			listViewAdapter.notifyDataSetChanged();
			// The dialog shown by visitAPI is closed once the rows are in place.
			closeLoadingDialog();
			
			break;
		default:
			break;
		}
	}

}
