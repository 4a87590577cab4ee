/*
 * Lets a headhunter fill in a client contract and submit it, either starting blank for a client id
 * taken from the launching Intent or prefilled from a contract passed in. onCreate settles the
 * contract object first, then inflates the layout, binds the header and form views, and only after
 * that copies an existing contract's values into them. Saving validates the form, copies every
 * field back into the same contract object, shows the loading dialog and sends it through
 * HeadhunterAPI. The reply arrives in onCompleteData, which closes the screen on success. The
 * contacts picker returns a name and a number that fill the two contact fields together.
 */
package com.renvitia.quickjob.activity.enterprise.headhunter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.activity.SNBaseActivity;
import com.renvitia.quickjob.constant.MyContactsList;
import com.renvitia.quickjob.net.api.enterprise.HeadhunterAPI;
import com.renvitia.quickjob.sn.model.Base;
import com.renvitia.quickjob.sn.model.HeadhunterClientsContract;
import com.renvitia.quickjob.utils.MyLog;
import com.renvitia.quickjob.utils.Tool;
import com.renvitia.quickjob.utils.Verify;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 猎头---创建合同
 */
public class CreateContracts extends SNBaseActivity implements
		View.OnClickListener
{

	/**
	 * Handed to HeadhunterAPI in saveBtn; it is created along with the activity, so it uses the
	 * looper of the thread that builds the activity.
	 */
	private Handler handler = new Handler();
	private Button leftTopBtn;
	private Button rightTopBtn;
	private TextView titleTV;
	
	private EditText nameET;	//名称
	private TextView adjunctTV;	//附件
	private EditText serialNumET;	//合同编号
	private EditText personET; 	//联系人
	private EditText phoneET;	//联系电话
	private TextView startDateTV;// 开始时间
	private TextView endDateTV;// 结束时间
	
	/**
	 * Single model object shared by every step: set in onCreate, shown by afreshView, overwritten
	 * by createContractFromView and sent by saveBtn.
	 */
	private HeadhunterClientsContract contract;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// A passed-in contract means editing. Without one, a new contract is made and tied to the
		// client id extra, which stays null if that extra is absent too.
		contract=(HeadhunterClientsContract)getIntent().getSerializableExtra("contract");
		if(contract==null){
			contract=new HeadhunterClientsContract();
			contract.setHeadhunterClientsId(getIntent().getStringExtra("headhunterClientsId"));
		}
		
		setContentView(R.layout.activity_enterprise_headhunter_create_contract);
		initTopView();
		initView();
		// Runs after initView because it writes into the views that initView looks up; a contract
		// with a null id is treated as new and leaves the form blank.
		if (contract.getId()!=null)
			afreshView();
	}

	
	/**
	 * 重绘控件
	 */
	private void afreshView()
	{
		nameET.setText(contract.getContractName());
		serialNumET.setText(contract.getContractNumber());
		// Dates are shown through Tool.getSimpleDate, and createContractFromView later stores
		// whatever text the view holds, so an edited contract is saved with that displayed text.
		startDateTV.setText(Tool.getSimpleDate(contract.getEffectTime()));
		endDateTV.setText(Tool.getSimpleDate(contract.getEndTime()));
		personET.setText(contract.getContractContacts());
		phoneET.setText(contract.getMobile());
	}
	
	
	/**
	 * 创建合同根据界面输入
	 */
	private void createContractFromView(){
		contract.setContractName(nameET.getText().toString());
		contract.setContractNumber(serialNumET.getText().toString());
		// The dates are taken as displayed text, as written either by afreshView or by the date
		// dialogs opened in gotoStartDate and gotoEndDate.
		contract.setEffectTime(startDateTV.getText().toString());
		contract.setEndTime(endDateTV.getText().toString());
		contract.setContractContacts(personET.getText().toString());
		contract.setMobile(phoneET.getText().toString());
	}
	
	/**
	 * 实例化有用子控件
	 */
	private void initView(){
		nameET=(EditText) findViewById(R.id.activity_enterprise_headhunter_create_contract_name);
		adjunctTV=(TextView) findViewById(R.id.activity_enterprise_headhunter_create_contract_adjunct);
		serialNumET=(EditText) findViewById(R.id.activity_enterprise_headhunter_create_contract_serial_num);
		personET=(EditText) findViewById(R.id.activity_enterprise_headhunter_create_contract_contacts_person);
		phoneET=(EditText) findViewById(R.id.activity_enterprise_headhunter_create_contract_contacts_phone);
		startDateTV=(TextView) findViewById(R.id.activity_enterprise_headhunter_create_contract_start_date);
		endDateTV=(TextView) findViewById(R.id.activity_enterprise_headhunter_create_contract_end_date);
		
		findViewById(R.id.activity_enterprise_headhunter_create_contract_name_del).setOnClickListener(this);
		findViewById(R.id.activity_enterprise_headhunter_create_contract_serial_num_del).setOnClickListener(this);
		
		findViewById(R.id.activity_enterprise_headhunter_create_contract_contacts_person_icon).setOnClickListener(this);
		findViewById(R.id.activity_enterprise_headhunter_create_contract_phone_icon).setOnClickListener(this);
	}
	
	private void initTopView()
	{
		leftTopBtn = (Button) findViewById(R.id.include_both_btn_header_left_btn);
		Drawable drawable = getResources().getDrawable(R.drawable.btn_top_back);
		leftTopBtn.setText("返回");
		leftTopBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		leftTopBtn.setOnClickListener(this);
		
		rightTopBtn = (Button) findViewById(R.id.include_both_btn_header_right_btn);
		rightTopBtn.setVisibility(View.GONE);
		titleTV = (TextView) findViewById(R.id.include_both_btn_header_title);
		titleTV.setText("创建合同");
	}
	

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.activity_enterprise_headhunter_create_contract_name_del:
			clearView(nameET);
			break;
		case R.id.activity_enterprise_headhunter_create_contract_serial_num_del:
			clearView(serialNumET);
			break;
		// Both icons open the same contacts picker; its result fills name and phone together in
		// onActivityResult.
		case R.id.activity_enterprise_headhunter_create_contract_contacts_person_icon:
		case R.id.activity_enterprise_headhunter_create_contract_phone_icon:
			showContacts(v);
			break;
			
		case R.id.include_both_btn_header_left_btn:
			finishAnim();
			break;
		
		default:
			break;
		}
	}
	
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled results and results without data are ignored, so the fields keep what they
		// held.
		if (resultCode == RESULT_OK && data != null)
			switch (requestCode)
			{
			// 1020 is the request code that showContacts starts the picker with.
			case 1020:	//通讯录
				personET.setText(data.getStringExtra("contacts"));
				phoneET.setText(data.getStringExtra("phoneno"));
				break;
			}
	}

	
	public void gotoAdjunct(View v){
		
	}
	
	public void gotoStartDate(View v)
	{
		Tool.selectDateDialog(this, startDateTV);
	}
	
	public void gotoEndDate(View v)
	{
		Tool.selectDateDialog(this, endDateTV);
	}
	
	public void saveBtn(View v){
		// Nothing is copied or sent unless check passes, so a failed check leaves the contract
		// object as it was.
		if(check()){
			createContractFromView();
			loadingDialog.show();
			new HeadhunterAPI(handler, CreateContracts.this).addContract(contract);
		}
	}
	
	public void showContacts(View v)
	{
		MyLog.ii("打开通讯录..........");
		Intent intent = new Intent(CreateContracts.this, MyContactsList.class);
		startActivityForResult(intent, 1020);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	
	@Override
	public void onCompleteData(List<Object> listData, Base base, int whichAPI)
	{
		super.onCompleteData(listData, base, whichAPI);
		switch (whichAPI)
		{
		case 2501:	//添加合同返回
			// Only response code 232010 counts as success and closes the screen; any other code
			// keeps the form open with a toast.
			if ("232010".equals(base.getResponseCode()))
			{
				finishAnim();
			}
			else
				T("失败");
			break;
		}
	}

	private boolean check()
	{
		boolean result = false;
		// A LinkedHashMap keeps insertion order, so checkIsEmpty meets the fields in the order
		// they are put here.
		HashMap<Integer, TextView> checkEmptyMap = new LinkedHashMap<Integer, TextView>();
		checkEmptyMap.put(R.string.verify_contract_empty_name, nameET);
		checkEmptyMap.put(R.string.verify_contract_empty_number, serialNumET);
		checkEmptyMap.put(R.string.verify_contract_empty_failure_time, startDateTV);
		checkEmptyMap.put(R.string.verify_contract_empty_end_time, endDateTV);
		checkEmptyMap.put(R.string.verify_contract_empty_contacts, personET);
		checkEmptyMap.put(R.string.verify_common_empty_phone, phoneET);
		if (checkIsEmpty(checkEmptyMap))
		{
			// The phone format is checked only once every field is non-empty; result stays false
			// on any failure.
			if (!Verify.verifyPhoneNumber(phoneET.getText().toString()))
				showToast(R.string.verify_common_phone);
			else
				result = true;
		}
			
		return result;
	}
}
