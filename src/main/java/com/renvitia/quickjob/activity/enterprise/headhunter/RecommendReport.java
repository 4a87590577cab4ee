/*
 * Shows one candidate's resume header and the interview records for that resume's interview clip.
 * From here the user can set an interview result, cancel a record, or recommend the resume to a
 * position picked on another screen. onCreate reads the Resume extra and wires the views, the row
 * adapter and two bottom popup menus. onResume empties the row list and queries the records again,
 * so the list is rebuilt each time the screen returns. Row taps store an index in
 * curInterviewInfoIndex, which the popup callbacks read to pick the record they send. Each network
 * call shows the loading dialog and passes the shared handler to an API object; onCompleteData
 * matches each reply against a fixed response code, then appends rows, refreshes, toasts or
 * navigates.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.activity.SNBaseActivity;
import com.renvitia.quickjob.activity.enterprise.interview.CustomerList;
import com.renvitia.quickjob.activity.enterprise.interview.InterviewManager;
import com.renvitia.quickjob.adapter.CommonObjectAdapter;
import com.renvitia.quickjob.data.LocalAdapterData;
import com.renvitia.quickjob.data.TransformationData;
import com.renvitia.quickjob.net.api.enterprise.HeadRecommendAPI;
import com.renvitia.quickjob.net.api.enterprise.InterviewFolderAPI;
import com.renvitia.quickjob.sn.model.Base;
import com.renvitia.quickjob.sn.model.InterviewInfo;
import com.renvitia.quickjob.sn.model.Resume;
import com.renvitia.quickjob.sn.net.QuickJobBaseAPI;
import com.renvitia.quickjob.utils.ImageViewAsyncTask;
import com.renvitia.quickjob.utils.Tool;
import com.renvitia.quickjob.utils.ToolDate;
import com.renvitia.quickjob.view.CommonPopWindow;
import com.renvitia.quickjob.view.CommonPopWindowBottom;
import com.renvitia.quickjob.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐见证
 */
public class RecommendReport extends SNBaseActivity implements View.OnClickListener {

    /**
     * Shared by every API object this screen creates, together with the activity itself; as a
     * no-argument Handler it is tied to the looper of the thread that constructs the activity.
     */
    private Handler handler = new Handler();
    private Button leftTopBtn, rightTopBtn;
    private TextView titleTV,positionTV;
    private Base pagingBase;

    private NoScrollListView listView;
    private CommonObjectAdapter listAdapter;
    /**
     * Backing list of the row adapter; the renderer and both popups cast entries to InterviewInfo,
     * so nothing else may be added. It is emptied in onResume and filled by the query replies.
     */
    private List<Object> listViewData = new ArrayList<Object>();
    /**
     * Row last tapped through its edit or operation label; both popup callbacks read it, so it
     * must be set before either popup is shown. It starts at the first row.
     */
    private int curInterviewInfoIndex = 0 ;
    /********************简历信息****************************/
    private Resume resume;
    
    /**
     * Holds the resume header views, found once in initView; the row adapter declares its own
     * ViewHolder of the same name, which hides this one inside the adapter callback.
     */
    class ViewHolder{
        ImageView avatarImgV, multiSelectedImgView;
        TextView nameTView, sexTView, infoTView, deliverTimeTView, positionCountTView;
    }
    private ViewHolder resumeHolder;
    private LinearLayout interviewInfoLL;
    private View lineBottombar;
    private RelativeLayout bottomBtnRL;
    private Button addInterviewBtn, checkBtn, recommendBtn, delBtn;
    
    /**********************悬浮菜单**************************/
    private CommonPopWindowBottom editPopMenu;
    private CommonPopWindowBottom operationPopMenu;
    
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_enterprise_interview_plan );
        
        // The Resume extra is a precondition: initResume and the record query dereference it and
        // its interview clip directly.
        resume = (Resume) getIntent().getSerializableExtra("resume");
        
        // Order matters: initView creates resumeHolder, positionTV and interviewInfoLL, which
        // initResume and onResume then use.
        initlistView(); 
        initView();
        initResume();
        initPopWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Clearing first stops the reply's addAll from stacking a second copy of every row when
        // the screen resumes again, for example after returning from CustomerList.
        listViewData.clear() ;
        viistInterviewInfoAPI() ;
        interviewInfoLL.setVisibility(View.VISIBLE);
    }
    
    /**
     * 初始化悬浮菜单
     */
    private void initPopWindow(){
        // Edit menu: only item 1 acts, cancelling the record at curInterviewInfoIndex; the loading
        // dialog stays up until the reply closes it.
        editPopMenu = new CommonPopWindowBottom(this, LocalAdapterData.getInterviewEdit(1)) ;
        editPopMenu.setCommonPopWindowCallBack( new CommonPopWindow.ICommonPopWindowCallBack() {
            public void onDismiss() {
            }
            public void onCommonPopWindowItemClick(int position) {
                ii("............... : " +position) ;
                editPopMenu.close();
                switch (position) {
                    case 1:
                        loadingDialog.show();
                        InterviewInfo curInterviewInfo = (InterviewInfo) listViewData.get(curInterviewInfoIndex) ;
                        // 取消该面试记录
                        new InterviewFolderAPI(handler, RecommendReport.this).cancelInterviewInfo(curInterviewInfo.getId() ) ;
                        break;
                    default:
                        break;
                }
            }
        });
        operationPopMenu = new CommonPopWindowBottom(this, LocalAdapterData.getInterviewOperation()) ;
        operationPopMenu.setCommonPopWindowCallBack( new CommonPopWindow.ICommonPopWindowCallBack() {
            public void onDismiss() {
            }
            public void onCommonPopWindowItemClick(int poistion) {
                ii("............... : " +poistion) ;
                // Fetched before the switch for any tapped item, so curInterviewInfoIndex must
                // still fall inside listViewData.
                InterviewInfo curInterviewInfo = (InterviewInfo) listViewData.get(curInterviewInfoIndex) ;
                operationPopMenu.close();
                switch (poistion) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        loadingDialog.show();
                        // Items 0 to 4 map to results 1 to 5, so item 2 stores result 3; the +1
                        // keeps each chosen result non-zero, since the row renderer reads 0 as no
                        // result yet.
                        curInterviewInfo.setInterviewResult( poistion+1 );
                        // The clip id and recruitment group id are copied from the record's own
                        // interview clip onto its fields before the whole record is passed to
                        // saveInterviewInfo.
                        curInterviewInfo.setInterviewClipIds( curInterviewInfo.getInterviewClip().getId()  );
                        curInterviewInfo.setRecruitmentGroupId( curInterviewInfo.getInterviewClip().getRecruitmentGroupId()  );
                        new InterviewFolderAPI(handler, RecommendReport.this).saveInterviewInfo(curInterviewInfo);
                        break;
                    default:
                        break;
                }
            }
        });
        
    }
    
    /**
     * 初始化页面的视图
     */
    private void initView(){
        leftTopBtn = (Button) findViewById(R.id.include_both_btn_header_left_btn );
        Drawable leftDrawable = getResources().getDrawable(R.drawable.btn_top_back);
        leftTopBtn.setText("返回");
        leftTopBtn.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        leftTopBtn.setOnClickListener( this );
        titleTV = (TextView) findViewById(R.id.include_both_btn_header_title );
        titleTV.setOnClickListener( this );
        titleTV.setText("面试安排");
        positionTV = (TextView) findViewById(R.id.activity_enterprise_interview_plan_position);
        rightTopBtn = (Button) findViewById(R.id.include_both_btn_header_right_btn );
        rightTopBtn.setVisibility(View.GONE);
        
        // The resume header is filled from views in this screen's layout rather than from an
        // adapter row, so one holder is built once.
        resumeHolder = new ViewHolder();
        resumeHolder.nameTView = ((TextView) findViewById(R.id.item_listview_talent_manager_resume_name));
        resumeHolder.infoTView = ((TextView) findViewById(R.id.item_listview_talent_manager_resume_info));
        resumeHolder.sexTView = ((TextView) findViewById(R.id.item_listview_talent_manager_resume_sex));
        resumeHolder.deliverTimeTView = ((TextView) findViewById(R.id.item_listview_talent_manager_resume_deliver_time));
        resumeHolder.positionCountTView = ((TextView) findViewById(R.id.item_listview_talent_manager_resume_position_count));
        resumeHolder.multiSelectedImgView = ((ImageView)findViewById(R.id.item_listview_talent_manager_resume_multi_selected));
        resumeHolder.avatarImgV = ((ImageView) findViewById(R.id.item_listview_talent_manager_resume_avatar)) ;
        
        interviewInfoLL = (LinearLayout) findViewById(R.id.activity_enterprise_interview_plan_info);
        lineBottombar = findViewById(R.id.cutline_bottombar);
        bottomBtnRL = (RelativeLayout) findViewById(R.id.activity_enterprise_interview_plan_bottom);
        addInterviewBtn = (Button) findViewById(R.id.activity_enterprise_interview_plan_add);
        addInterviewBtn.setOnClickListener( this );
        checkBtn = (Button) findViewById(R.id.activity_enterprise_interview_plan_check_btn);
        checkBtn.setOnClickListener( this );
        recommendBtn = (Button) findViewById(R.id.activity_enterprise_interview_plan_recommend_btn);
        recommendBtn.setOnClickListener( this );
        delBtn = (Button) findViewById(R.id.activity_enterprise_interview_plan_delete_btn);
        delBtn.setOnClickListener( this );
    }
    
    
    /**
     * 查询候选人面试信息
     */
    private void viistInterviewInfoAPI(){
        // Requests the records for the resume's interview clip; the reply appends to listViewData,
        // which onResume has just emptied.
        loadingDialog.show();
        new InterviewFolderAPI(handler, this).findInterviewInfoByInterviewClip(resume.getInterviewClip().getId());
    }
    
    /**
     * 初始化简历信息
     */
    private void initResume(){
        resumeHolder.nameTView.setText( resume.getName() );
        if( resume.getSex().equals("m") ){
        }else if( resume.getSex().equals("w") ){
        }
        // Without a birthday, the sex/age line and the date line keep their layout text; with one,
        // the sex code is shown with the age derived from the birthday, and the date view shows
        // the birthday formatted.
        if( resume.getBirthday() != null ){
            resumeHolder.sexTView.setText( resume.getSex() + " / " + ToolDate.getCurrentAgeByBirthdate(resume.getBirthday()) );
            resumeHolder.deliverTimeTView.setText( Tool.getSimpleDate(resume.getBirthday()) );
        }
        // String.valueOf makes setText receive text; passing the int directly would make Android
        // treat it as a resource id.
        resumeHolder.positionCountTView.setText( String.valueOf(resume.getDeliverRecruitmentNum()) );
        // Joins the degree name, the current-situation text and a fixed company label with
        // slashes.
        resumeHolder.infoTView.setText( resume.getDegreeName() + " / " + resume.getCurrentSituation().getContent() +" /  示例企业" );
        ImageViewAsyncTask imageViewAsyncTask = new ImageViewAsyncTask( resumeHolder.avatarImgV, true );
        // The avatar URL is the API server root, a slash, then the stored photo path, loaded into
        // the avatar view by ImageViewAsyncTask.
        imageViewAsyncTask.execute( QuickJobBaseAPI.API_SERVER_ROOT + "/" + resume.getResumePhotoPath() );
        
        // The position label comes from the recruitment info hanging off the resume's interview
        // clip.
        positionTV.setText( resume.getInterviewClip().getRecruitmentInfo().getPositionName() );
    }
    
    private void initlistView(){
        listView = (NoScrollListView) findViewById(R.id.activity_enterprise_interview_plan_interview_info_record );
        // The adapter wraps the same list object that onResume clears and the replies fill, so
        // changes need only a refresh of listView, not a new adapter.
        listAdapter = new CommonObjectAdapter( listViewData );
        listAdapter.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            // Builds each row from an InterviewInfo; position is final so the click listeners
            // below can capture it.
            public View getItemView(List<Object> data, final int position, View convertView, ViewGroup parent) {
                ViewHolder holder ;
                InterviewInfo curInterviewInfo = (InterviewInfo) data.get(position) ;
                // Recycled rows reuse the holder stored in their tag, so views are looked up only
                // when a row is first inflated.
                if ( convertView == null ) {
                    convertView = getLayoutInflater().inflate(R.layout.item_listview_interview_info, null);
                    holder = new ViewHolder();
                    holder.roundTView = (TextView) convertView.findViewById(R.id.item_listview_interview_info_round );
                    holder.timeTView = (TextView)convertView.findViewById(R.id.item_listview_interview_info_time);
                    holder.personTView = (TextView)convertView.findViewById(R.id.item_listview_interview_info_person);
                    holder.stateTView = (TextView)convertView.findViewById(R.id.item_listview_interview_info_state);
                    holder.editTView = (TextView)convertView.findViewById(R.id.item_listview_interview_info_edit);
                    holder.operationTView = (TextView)convertView.findViewById(R.id.item_listview_interview_info_operation);
                    holder.evaluateTView = (TextView)convertView.findViewById(R.id.item_listview_interview_info_remark);
                    
                    convertView.setTag(holder);
                }else{
                    holder = (ViewHolder)convertView.getTag() ;
                }
                // For a round of 2 this yields 第2轮.
                holder.roundTView .setText("第" + curInterviewInfo.getRound() + "轮" );
                holder.timeTView.setText( "面试时间 : " + curInterviewInfo.getInterviewTime() ); ;
                // getUserInfo() is dereferenced directly, so each record must carry a user.
                holder.personTView.setText( "面试人 : " + curInterviewInfo.getUserInfo().getName()  );
               
                // While the result is 0, only status 1 and status 6 get a label; any other status
                // leaves the text ending after the colon.
                String state = "" ;
                // 尚无面试结果时按面试状态显示, 否则显示面试结果
                if( curInterviewInfo.getInterviewResult() == 0 ){
                    if( curInterviewInfo.getInterviewStatus() == 1 ){
                        state = "已发送面试通知" ;
                    }else if( curInterviewInfo.getInterviewStatus() == 6 ){
                        state = "面试取消" ;
                    }
                }else{
                    // A non-zero result, such as the 1 to 5 written by the operation menu, is
                    // turned into text by TransformationData.
                    state = TransformationData.getInterviewResult( curInterviewInfo.getInterviewResult() ) ;
                }
                holder.stateTView.setText("面试状态 : " +state );
                // Listeners are reattached on every bind, so a recycled row always targets the
                // position it now shows.
                holder.editTView.setOnClickListener( new View.OnClickListener() {
                    public void onClick(View v) {
                        curInterviewInfoIndex = position ;
                        editPopMenu.showPopWindow();
                    }
                });
                holder.operationTView.setOnClickListener( new View.OnClickListener() {
                    public void onClick(View v) {
                        curInterviewInfoIndex = position;
                        operationPopMenu.showPopWindow();
                    }
                    
                });
                holder.evaluateTView.setOnClickListener( new View.OnClickListener() {
                    public void onClick(View v) {
                        showToast("该功能稍后完成!");
                    }
                });
                return convertView;
            }
            // Row holder; declared inside the callback, it hides the activity's ViewHolder, so the
            // holder variable above has these row fields.
            class ViewHolder{
                TextView roundTView , timeTView , personTView , stateTView , editTView , operationTView , evaluateTView ;
            }
        });
        listView.setAdapter( listAdapter );
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.include_both_btn_header_left_btn :
                finishAnim();
                break;
            case R.id.activity_enterprise_interview_plan_check_btn:
                break;
            case R.id.activity_enterprise_interview_plan_recommend_btn:
                // Request code 200 is what onActivityResult matches to run the recommendation with
                // the position picked in CustomerList.
                Intent intentCusomer = new Intent(this , CustomerList.class) ;
                startActivityForResult(intentCusomer, 200 ) ;
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.activity_enterprise_interview_plan_delete_btn:
                break;
            default:
                break;
        }
    }
   
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or data-less returns are ignored; for request 200 the chosen recruitmentId is
        // sent with the resume's group id, and the reply is handled in onCompleteData.
        if( resultCode == RESULT_OK && data != null ){
            switch (requestCode) {
                case 200:
                    String recruitmentId = data.getStringExtra("recruitmentId") ;
                    loadingDialog.show();
                    new HeadRecommendAPI(handler, this).vRecommendResume(resume.getResumeGroupId(), recruitmentId  );
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * 响应api调用之后的数据
     */
    public void onCompleteData( List<Object> listData , Base base , int whichAPI ) {
        super.onCompleteData(listData, base, whichAPI);
        InterviewInfo info ;
        // whichAPI tells which call replied; each case calls equals on its fixed response code
        // string, so a null code counts as failure.
        switch ( whichAPI ) {
            case 1201 :
                if("131010".equals(base.getResponseCode())){
                    // This success only redraws the list from the current listViewData and adds no
                    // rows.
                    listView.refreshView();
                }else{
                    showToast("12.1 api访问异常！");
                }
                closeLoadingDialog() ;
                break;
            // This case closes the dialog before choosing its toast, while the others close it
            // afterwards; the visible result is the same.
            case 903:
                closeLoadingDialog();
                if("130030".equals(base.getResponseCode())){
                    showToast("职位修改成功！");
                }else{
                    showToast("api访问异常！");
                }
                break;
            case 910:
                if("230010".equals(base.getResponseCode())){
                    // On success the screen moves on to InterviewManager through goActivity.
                    goActivity(InterviewManager.class);
                }else{
                    showToast("12.1 api访问异常！");
                }
                closeLoadingDialog() ;
                break;
            case 1206:
                if("131060".equals(base.getResponseCode())){
                    // Query replies append their rows; because onResume clears the list first, one
                    // reply after each resume gives one copy of each record.
                    listViewData.addAll(listData) ;
                    listView.refreshView();
                }else{
                    showToast("12.6 api访问异常！");
                }
                closeLoadingDialog() ;
                break;
            case 1209:
                if("131090".equals(base.getResponseCode())){
                    listViewData.addAll(listData);
                    listView.refreshView();
                }else{
                    showToast("12.9 api访问异常！");
                }
                closeLoadingDialog() ;
                break;
            case 913:
                if("231010".equals(base.getResponseCode())){
                    showToast("录用审批发送成功!");
                    goActivity(InterviewManager.class);
                }else{
                    showToast("9.13 api访问异常！");
                }
                closeLoadingDialog() ;
                break;
            case 914:
                if("231020".equals(base.getResponseCode())){
                    goActivity(InterviewManager.class);
                }else{
                    showToast("9.14 api访问异常！");
                }
                closeLoadingDialog() ;
                break;
            case 2154:
                // Only the success code shows a message here; the dialog closes either way.
                if("198010".equals(base.getResponseCode())){
                    showToast("简历已添加到推荐管理!");
                }
                closeLoadingDialog() ;
                break;
            default:
                break;
        }
    }

}
