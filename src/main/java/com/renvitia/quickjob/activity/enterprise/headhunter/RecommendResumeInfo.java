/*
 * Shows one headhunter resume recommendation taken from the Intent, with the candidate summary at
 * the top and that resume's interview records listed below. onCreate builds the record list, the
 * header, the resume fields and two bottom menus. onResume clears listViewData and requests the
 * records again, so the list is rebuilt each time the page comes back to the front. Each row's
 * edit and operation links store the row index in curInterviewInfoIndex and open a menu whose
 * choice sends a cancel or save request for that record. Replies come back through onCompleteData,
 * keyed by whichAPI, which shows the outcome and closes the loading dialog.
 */
package com.renvitia.quickjob.activity.enterprise.headhunter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.activity.SNBaseActivity;
import com.renvitia.quickjob.activity.enterprise.interview.InterviewManager;
import com.renvitia.quickjob.adapter.CommonObjectAdapter;
import com.renvitia.quickjob.data.LocalAdapterData;
import com.renvitia.quickjob.data.TransformationData;
import com.renvitia.quickjob.net.api.enterprise.HeadRecommendAPI;
import com.renvitia.quickjob.net.api.enterprise.InterviewFolderAPI;
import com.renvitia.quickjob.sn.model.Base;
import com.renvitia.quickjob.sn.model.HeadhunterResumeRecommend;
import com.renvitia.quickjob.sn.model.InterviewInfo;
import com.renvitia.quickjob.sn.net.QuickJobBaseAPI;
import com.renvitia.quickjob.utils.ImageViewAsyncTask;
import com.renvitia.quickjob.utils.MyLog;
import com.renvitia.quickjob.utils.Tool;
import com.renvitia.quickjob.utils.ToolDate;
import com.renvitia.quickjob.view.CommonPopWindow;
import com.renvitia.quickjob.view.CommonPopWindowBottom;
import com.renvitia.quickjob.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明 : 猎头推荐简历信息 
 */
public class RecommendResumeInfo extends SNBaseActivity implements View.OnClickListener {

	private Button leftTopBtn;  // 返回按钮
	private Button rightTopBtn;
	private TextView titleTV;	
	private ViewHolder resumeHolder;
	
	/**
	 * Must be present in the Intent: initResume and viistInterviewInfoAPI dereference it, its
	 * resume and the resume's interview clip without null checks.
	 */
	private HeadhunterResumeRecommend headhunterResumeRecommend;

	private NoScrollListView listView;  // 推荐记录列表
	private CommonObjectAdapter listAdapter;
	private TextView positionTV;  // 职位信息部分  
	private Button addInterviewBtn;
	
	private CommonPopWindowBottom operationPopMenu;
	private CommonPopWindowBottom editPopMenu;
	
	private Handler handler = new Handler();
	private List<Object> listViewData = new ArrayList<Object>();
	private Base pagingBase;

	/**
	 * Set by a row's edit or operation tap just before a menu opens; the menu callbacks read
	 * listViewData at this index, so the list must not change between the tap and the choice.
	 */
	private int curInterviewInfoIndex = 0;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_enterprise_headhunter_recommend_resume_info);
	
		
		headhunterResumeRecommend = (HeadhunterResumeRecommend)getIntent().getSerializableExtra("headhunterResumeRecommend");
	
		// initlistView runs first so the adapter is attached before onResume starts filling
		// listViewData.
		initlistView();
		initView();
		// initResume writes into the resumeHolder views, so it must run after initView has looked
		// them up.
		initResume();
		initPopWindow();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// The 1206 reply appends to the list, so clearing it first keeps records from doubling
		// each time the page resumes.
		listViewData.clear();
		viistInterviewInfoAPI();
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
		titleTV.setText("推荐信息");
		rightTopBtn = (Button)findViewById(R.id.include_both_btn_header_right_btn);
		rightTopBtn.setVisibility(View.GONE);
		
		resumeHolder = new ViewHolder();
		resumeHolder.nameTView = (TextView)findViewById(R.id.item_listview_talent_manager_resume_name);
		resumeHolder.infoTView = (TextView)findViewById(R.id.item_listview_talent_manager_resume_info);
		resumeHolder.sexTView = (TextView)findViewById(R.id.item_listview_talent_manager_resume_sex);
		resumeHolder.deliverTimeTView = (TextView)findViewById(R.id.item_listview_talent_manager_resume_deliver_time);

		resumeHolder.positionCountTView = (TextView)findViewById(R.id.item_listview_talent_manager_resume_position_count);
		resumeHolder.multiSelectedImgView = (ImageView)findViewById(R.id.item_listview_talent_manager_resume_multi_selected);
		resumeHolder.avatarImgV = (ImageView)findViewById(R.id.item_listview_talent_manager_resume_avatar);
		positionTV = (TextView)findViewById(R.id.activity_enterprise_headhunter_recommend_resume_info_position);
		
	}
	
	/**
	 * 初始化悬浮菜单: 编辑 cancels the chosen record (answer 1209), 操作 saves its result (answer 1201)
	 */
	private void initPopWindow(){
		editPopMenu = new CommonPopWindowBottom(this, LocalAdapterData.getInterviewEdit(1));
		editPopMenu.setCommonPopWindowCallBack(new CommonPopWindow.ICommonPopWindowCallBack() {
			public void onDismiss() {
			}
			public void onCommonPopWindowItemClick(int position) {
				editPopMenu.close();
				// Only item 1 sends a request; any other item just closes the menu.
				if(position == 1){
					loadingDialog.show();
					// Uses the record whose row edit link was tapped last.
					InterviewInfo curInterviewInfo = (InterviewInfo)listViewData.get(curInterviewInfoIndex);
					new InterviewFolderAPI(handler, RecommendResumeInfo.this).cancelInterviewInfo(curInterviewInfo.getId());
				}
			}
		});
		operationPopMenu = new CommonPopWindowBottom(this, LocalAdapterData.getInterviewOperation());
		operationPopMenu.setCommonPopWindowCallBack(new CommonPopWindow.ICommonPopWindowCallBack() {
			public void onDismiss() {
			}
			public void onCommonPopWindowItemClick(int position) {
				InterviewInfo curInterviewInfo = (InterviewInfo)listViewData.get(curInterviewInfoIndex);
				operationPopMenu.close();
				// Items outside 0 to 4 only close the menu; for example, item 4 stores result 5.
				if(position >= 0 && position <= 4){
					loadingDialog.show();
					// position i is stored as interview result i + 1
					curInterviewInfo.setInterviewResult(position + 1);
					// The record is filled with its interview clip's id and recruitment group id
					// before the whole record is sent to saveInterviewInfo.
					curInterviewInfo.setInterviewClipIds(curInterviewInfo.getInterviewClip().getId());
					curInterviewInfo.setRecruitmentGroupId(curInterviewInfo.getInterviewClip().getRecruitmentGroupId());
					new InterviewFolderAPI(handler, RecommendResumeInfo.this).saveInterviewInfo(curInterviewInfo);
				}
			}
		});
	}

	/**
	 * 推荐职位 -- 这里需要判断显示的个数 ,及当前推荐职位等
	 */
	private void viistInterviewInfoAPI(){
		// 查找该简历在当前职位的面试记录, 由1206的返回关闭对话框
		this.loadingDialog.show();
		// The records are looked up by the id of the resume's interview clip.
		new InterviewFolderAPI(handler, this).findInterviewInfoByInterviewClip(headhunterResumeRecommend.getResume().getInterviewClip().getId());
	}
	
	/**
	 * 初始化简历信息
	 */
	private void initResume(){
		resumeHolder.nameTView.setText(headhunterResumeRecommend.getResume().getName());
		if(headhunterResumeRecommend.getResume().getSex().equals("m")){
		} else if(headhunterResumeRecommend.getResume().getSex().equals("w")) {
		}
		
		// Age and the date field are filled only when a birthday exists; otherwise they keep the
		// layout's text. Both values come from the birthday, the date formatted by
		// Tool.getSimpleDate.
		if(headhunterResumeRecommend.getResume().getBirthday() != null){
			resumeHolder.sexTView.setText(headhunterResumeRecommend.getResume().getSex() + " / " + ToolDate.getCurrentAgeByBirthdate(headhunterResumeRecommend.getResume().getBirthday()));
			resumeHolder.deliverTimeTView.setText(Tool.getSimpleDate(headhunterResumeRecommend.getResume().getBirthday()));
		}
		
		MyLog.ii("headhunterResumeRecommend.getResume().getDeliverRecruitmentNum( : " + headhunterResumeRecommend.getResume().getDeliverRecruitmentNum());
		MyLog.ii("headhunterResumeRecommend.getResume().getBirthday() : " + headhunterResumeRecommend.getResume().getBirthday());
		
		// String.valueOf is needed because TextView.setText with an int would treat the number as
		// a string resource id.
		resumeHolder.positionCountTView.setText(String.valueOf(headhunterResumeRecommend.getResume().getDeliverRecruitmentNum()));
		
		// The info line joins the degree name, the current situation text and fixed text with " /
		// ".
		resumeHolder.infoTView.setText(headhunterResumeRecommend.getResume().getDegreeName() 
				+ " / " + headhunterResumeRecommend.getResume().getCurrentSituation().getContent()
				+ " /  示范企业集团");
		ImageViewAsyncTask imageViewAsyncTask = new ImageViewAsyncTask(resumeHolder.avatarImgV, true);
		imageViewAsyncTask.execute(QuickJobBaseAPI.API_SERVER_ROOT + "/" 
		+ headhunterResumeRecommend.getResume().getUserInfo().getAvatarPath());
		
		// The position shown comes from the recruitment info of the resume's interview clip.
		positionTV.setText(headhunterResumeRecommend.getResume().getInterviewClip().getRecruitmentInfo().getPositionName());
	}
	
	/**
	 * 初始化底部ListView
	 */
	private void initlistView(){
		listView = (NoScrollListView)findViewById(R.id.activity_enterprise_headhunter_recommend_resume_info_record);
		listAdapter = new CommonObjectAdapter(listViewData) ;
		listAdapter.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
			
			@Override
			public View getItemView(List<Object> data ,final int position,View convertView, ViewGroup parent) {
				final InterviewInfo curInterviewInfo = (InterviewInfo)data.get(position);
				ViewHolder holder;
				if(convertView == null){
					convertView = getLayoutInflater().inflate(R.layout.item_listview_interview_info, null);
					holder = new ViewHolder();
					
					holder.roundTView = (TextView)convertView.findViewById(R.id.item_listview_interview_info_round);
					holder.timeTView = (TextView)convertView.findViewById(R.id.item_listview_interview_info_time);
					holder.personTView = (TextView)convertView.findViewById(R.id.item_listview_interview_info_person);
					holder.stateTView = (TextView)convertView.findViewById(R.id.item_listview_interview_info_state);
					holder.editTView = (TextView)convertView.findViewById(R.id.item_listview_interview_info_edit);	
					holder.operationTView = (TextView)convertView.findViewById(R.id.item_listview_interview_info_operation);	
					holder.evaluateTView = (TextView)convertView.findViewById(R.id.item_listview_interview_info_remark);	
						
					convertView.setTag(holder);
				}else{
					holder = (ViewHolder)convertView.getTag();
				}
				// For example, round 2 is shown as "第2轮".
				holder.roundTView.setText("第" +curInterviewInfo.getRound() + "轮");
				holder.timeTView.setText("面试时间 : " + curInterviewInfo.getInterviewTime());
				holder.personTView.setText("面试人 : " + curInterviewInfo.getUserInfo().getName());
				
				// A result of 0 falls back to the status: 1 gives the notice-sent text, 6 gives
				// the cancelled text, and any other status leaves it empty. A non-zero result is
				// turned into text by TransformationData. For example, status 6 with result 0
				// shows "面试状态 : 面试取消".
				String state = "";
				if(curInterviewInfo.getInterviewResult() == 0){
					if(curInterviewInfo.getInterviewStatus() == 1){
						state = "已发送面试通知";
					} else if (curInterviewInfo.getInterviewStatus() == 6){
						state = "面试取消";
					}
				}else{
					state = TransformationData.getInterviewResult(curInterviewInfo.getInterviewResult());
				}
				holder.stateTView.setText("面试状态 : " + state);
				
				// Listeners are set again on every bind, so a recycled row records its current
				// position, not the one from its earlier use.
				holder.editTView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						curInterviewInfoIndex = position;
						editPopMenu.showPopWindow();
					}
				});
				
				holder.operationTView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						curInterviewInfoIndex = position;
						operationPopMenu.showPopWindow();
					}
				});
				
				holder.evaluateTView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// TODO : 面试评价信息
						showToast("该功能稍后完成!");
					}
				});
				
				return convertView;
			}

			class ViewHolder{
				TextView roundTView;
				TextView timeTView;
				TextView personTView;
				TextView stateTView;
				TextView editTView;
				TextView operationTView;
				TextView evaluateTView;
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
		default:
			
			break;
		}
	}
	
	/**
	 * 面试安排: opens the interview plan of the shown resume
	 */
	public void gotoRecommendReport(View v){
		// The shown resume is passed to RecommendReport under the key "resume".
		goActivity(new Intent(this, RecommendReport.class).putExtra("resume", headhunterResumeRecommend.getResume()));
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply with data and request code 200 acts: it reads recruitmentId and
		// sends vRecommendResume with the resume's group id.
		if(resultCode == RESULT_OK){
			if(data != null){
				switch (requestCode) {
				case 200:
					String recruitmentId  = data.getStringExtra("recruitmentId");
					
					loadingDialog.show();
					new HeadRecommendAPI(handler, RecommendResumeInfo.this).vRecommendResume(headhunterResumeRecommend.getResume().getResumeGroupId(), recruitmentId);
				
					break;
				default:
					break;
				}
			}
		}
			
	}
	
	@Override
	public void onCompleteData(List<Object> listData, Base base, int whichAPI) {
		super.onCompleteData(listData, base, whichAPI);
		switch (whichAPI) {
		case 1201:
			// 12.1 api访问
			if("131010".equals(base.getResponseCode())){
				listView.refreshView();
			}else{
				showToast("12.1 api访问异常！");
			}
			closeLoadingDialog();
			break;
		case 1206:
			// 12.6面试信息接口api访问
			if("131060".equals(base.getResponseCode())){
				// Appends to the list that onResume cleared, then redraws the non-scrolling list.
				listViewData.addAll(listData);
				listView.refreshView();
			}else{
				showToast("12.6 api访问异常！");
			}
			closeLoadingDialog();
			break;
		case 1209:
		
			// 12.9取消面试API
			if("131090".equals(base.getResponseCode())){
				// On success, the returned records are added to listViewData and the list is
				// redrawn.
				listViewData.addAll(listData);
				listView.refreshView();
			}else{
				showToast("12.9 api访问异常！");
			}
			closeLoadingDialog();
			break;
		case 903:
			// 9.3修改面试信息接口api访问
			closeLoadingDialog();
		
			if("130030".equals(base.getResponseCode())){
				showToast("职位修改成功！");
			}else{
				showToast("api访问异常！");
			}
			break;
		case 913:
			// 9.13 
			if("231010".equals(base.getResponseCode())){
				// 修改成功
				showToast("录用审批发送成功!");
				// On success, the app moves on to InterviewManager.
				goActivity(InterviewManager.class);
			}else{
				showToast("9.13 api访问异常！");
			}
			closeLoadingDialog();
			
			break;		
		case 914:
			// 9.14 
			if("231020".equals(base.getResponseCode())){
				// 修改成功
				goActivity(InterviewManager.class);
			}else{
				showToast("9.14 api访问异常！");
			}
			closeLoadingDialog();
			
			break;
		case 910:
			// 9.10
			if("230010".equals(base.getResponseCode())){
				goActivity(InterviewManager.class);
			}else{
				showToast("12.1 api访问异常！");
			}
			closeLoadingDialog();
			break;			
		case 2154:
			// The toast appears only on success, but the dialog is closed in either case.
			if("198010".equals(base.getResponseCode())){
				showToast("简历已添加到推荐管理!");
			}
			this.closeLoadingDialog();
			break;
		
		}
	}

	/**
	 * Holds the summary views found once in initView; unlike the row holders in the list, it is
	 * not tied to a recycled view.
	 */
	class ViewHolder{
		ImageView avatarImgV;
		TextView deliverTimeTView;
		TextView infoTView;
		ImageView multiSelectedImgView;
		TextView nameTView;
		TextView positionCountTView;
		TextView sexTView;
	}
}
