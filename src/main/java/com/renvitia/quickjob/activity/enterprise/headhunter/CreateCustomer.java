/*
 * Collects a headhunter's new client, with three required fields and an optional extra section,
 * and saves it through HeadhunterAPI. Values picked in other screens (company size, type,
 * registered place, introduction, a linked company) are written into the shared headhunterClients
 * object as their results arrive in onActivityResult. The typed fields are copied into it only in
 * onSave. isShowExtraOptions decides validation: with the extra section collapsed only check runs,
 * and when it is expanded the fax and postcode format checks of checkChoice are added. The save
 * reply comes back to onCompleteData, which closes the screen on success.
 */
package com.renvitia.quickjob.activity.enterprise.headhunter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.activity.SNBaseActivity;
import com.renvitia.quickjob.activity.enterprise.main.EnterpriseAddMaterial;
import com.renvitia.quickjob.constant.MyContactsList;
import com.renvitia.quickjob.constants.ConstantStartActivity;
import com.renvitia.quickjob.net.api.enterprise.HeadhunterAPI;
import com.renvitia.quickjob.sn.model.Base;
import com.renvitia.quickjob.sn.model.CompanyInfo;
import com.renvitia.quickjob.sn.model.CompanySize;
import com.renvitia.quickjob.sn.model.CompanyType;
import com.renvitia.quickjob.sn.model.HeadhunterClients;
import com.renvitia.quickjob.sn.model.ProvinceCity;
import com.renvitia.quickjob.sn.model.SelectCityOptions;
import com.renvitia.quickjob.sn.model.query.InputObj;
import com.renvitia.quickjob.sn.net.SNRequestDataListener;
import com.renvitia.quickjob.utils.MyLog;
import com.renvitia.quickjob.utils.Verify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 创建客户
 */
public class CreateCustomer extends SNBaseActivity implements View.OnClickListener	,SNRequestDataListener
{
	// 顶部控件
	private Button leftTopBtn;
	private TextView titleTV;
	private Button rightTopBtn;
	
	// 供应商
	private EditText etSupplierName; // 供应商名称
	private EditText etContacts; // 联系人
	private EditText etPhone;		// 联系人电话
	
	// 补充可选信息
	private ImageView ivSignExtra; // 标识符
	private TableLayout layExtra;	// 容器
	private TextView tvCompanySize; // 公司规模
	private TextView tvCompanyType; // 公司类型
	private TextView tvBranchAddresss; // 注册地点
	private EditText etFax; // 传真
	private EditText etAddress; // 公司地址
	private EditText etPostcode; // 邮政编码
	private TextView tvCompanyIntro; // 公司介绍
	private TextView tvCertificate; // 资质证书
	/**
	 * Row whose tap toggles the extra section, the same as tapping ivSignExtra.
	 */
	private  LinearLayout lytianxie;
	// 标识是否显示extra options(true:正展示,false:正收起)
	private boolean isShowExtraOptions = false;
	// Activity回调标识
	private final int IMPORT_SUPPLIER = 4360; // 通过已录企业填充
	private final int ADD_MATERIAL = 4361;	// 证件信息
	/**
	 * Request model filled over the screen's lifetime: picker results set it at once, onSave adds
	 * the typed fields, and the same object is sent on every save.
	 */
	private HeadhunterClients headhunterClients=new HeadhunterClients();	//用于封装请求对象
	
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.activity_enterprise_headhunter_create_customer);
		initTop();
		init();
	}
	
	private void initTop(){
		leftTopBtn=(Button)findViewById(R.id.include_both_btn_header_left_btn);
		Drawable drawable = getResources().getDrawable(R.drawable.btn_top_back);
		leftTopBtn.setText("返回");
		leftTopBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		leftTopBtn.setOnClickListener(this);
		
		titleTV=(TextView)findViewById(R.id.include_both_btn_header_title);
		titleTV.setOnClickListener(this);
		titleTV.setText("创建客户");
		
		rightTopBtn = (Button) findViewById(R.id.include_both_btn_header_right_btn);
		rightTopBtn.setOnClickListener(this);
		rightTopBtn.setText("保存");
		
	}
	
	private void init()
	{
		lytianxie=(LinearLayout)findViewById(R.id.activity_tianxie);
		lytianxie.setOnClickListener(this);
		etSupplierName = (EditText) findViewById(R.id.activity_enterprise_headhunter_create_consumer_name);
		etContacts = (EditText) findViewById(R.id.activity_enterprise_headhunter_create_consumer_contacts_name);
		etPhone=(EditText)findViewById(R.id.activity_enterprise_headhunter_create_consumer_contacts_phone);
		ivSignExtra = (ImageView) findViewById(R.id.activity_enterprise_headhunter_create_consumer_extra_options);
		ivSignExtra.setOnClickListener(this);
		layExtra = (TableLayout) findViewById(R.id.activity_enterprise_headhunter_create_consumer_extra_options_tl);
		tvCompanySize = (TextView) findViewById(R.id.activity_enterprise_headhunter_create_consumer_company_size);
		tvCompanyType = (TextView) findViewById(R.id.activity_enterprise_headhunter_create_consumer_company_type);
		tvBranchAddresss = (TextView) findViewById(R.id.activity_enterprise_headhunter_create_consumer_branch_addresss);
		tvCompanySize.setOnClickListener(this);
		tvCompanyType.setOnClickListener(this);
		tvBranchAddresss.setOnClickListener(this);
		etFax = (EditText) findViewById(R.id.activity_enterprise_headhunter_create_consumer_fax);
		etAddress = (EditText) findViewById(R.id.activity_enterprise_headhunter_create_consumer_address);
		etPostcode = (EditText) findViewById(R.id.activity_enterprise_headhunter_create_consumer_postcode);
		tvCompanyIntro = (TextView) findViewById(R.id.activity_enterprise_headhunter_create_consumer_intro);
		tvCompanyIntro.setOnClickListener(this);
		tvCertificate = (TextView) findViewById(R.id.activity_enterprise_headhunter_create_consumer_certificate);
		tvCertificate.setOnClickListener(this);
		findViewById(R.id.activity_enterprise_headhunter_create_consumer_certificate).setOnClickListener(this);
		findViewById(R.id.activity_enterprise_headhunter_create_consumer_import).setOnClickListener(this);
		findViewById(R.id.activity_enterprise_headhunter_create_consumer_contacts_icon).setOnClickListener(this);
		findViewById(R.id.activity_enterprise_headhunter_create_consumer_phone_icon).setOnClickListener(this);
		// The bottom save button and the header's right button run the same validation and save
		// path in onClick.
		findViewById(R.id.activity_enterprise_headhunter_create_consumer_save).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		
		case R.id.activity_enterprise_headhunter_create_consumer_import:
			importSupplier(v);
			break;
		case R.id.activity_enterprise_headhunter_create_consumer_contacts_icon:
		case R.id.activity_enterprise_headhunter_create_consumer_phone_icon:
			showContacts(v);
			break;
			
		case R.id.activity_tianxie:			//展示附加项
			showExtraOptions(v);
			break;
		case R.id.activity_enterprise_headhunter_create_consumer_extra_options: //( 标志位 )
			showExtraOptions(v);
			break;
		case R.id.activity_enterprise_headhunter_create_consumer_company_size:  // 企业规模
			selectCompanySize(v);
			break;
		case R.id.activity_enterprise_headhunter_create_consumer_company_type:	// 企业类型
			selectCompanyType(v);
			break;
		case R.id.activity_enterprise_headhunter_create_consumer_branch_addresss: // 注册地址
			selectBranchAddresss(v);
			break;
		case R.id.activity_enterprise_headhunter_create_consumer_intro:			 // 公司介绍
			inputCompanyIntro(v);
			break;
			
		case R.id.activity_enterprise_headhunter_create_consumer_certificate: 	// 证件上传
			addMaterial(v);
			break;
			
		case R.id.activity_enterprise_headhunter_create_consumer_save:			// 保存按钮
			// The checks follow whether the extra section is open. Collapsed, only the three
			// required fields are checked; expanded, the optional fax and postcode are also
			// format-checked, while both paths save the same fields.
			if (!isShowExtraOptions)
			{
				if (check())
					onSave(v);
			}
			else
			{
				if (checkChoice())
					onSave(v);
			}
			break;
			
		case R.id.include_both_btn_header_left_btn:			// 顶部控件
			finishAnim();
			break;
		case R.id.include_both_btn_header_right_btn:
			if (!isShowExtraOptions)
			{
				if (check())
					onSave(v);
			}
			else
			{
				if (checkChoice())
					onSave(v);
			}
			break;
		}
	}
	
	/**
	 * 展示附加项
	 * 
	 * @param v
	 */
	public void showExtraOptions(View v)
	{
		// Flips the flag first, so afterwards it always matches what is shown; the flag also picks
		// which validation the save buttons run.
		isShowExtraOptions = !isShowExtraOptions;
		if (isShowExtraOptions)
		{ // 正展示
			layExtra.setVisibility(View.VISIBLE);
			ivSignExtra.setImageResource(R.drawable.icon_arrows_up);
		}
		else
		{ // 正收起
			layExtra.setVisibility(View.GONE);
			ivSignExtra.setImageResource(R.drawable.icon_arrows_down);
		}
	}
	
	/**
	 * " 通过已录企业导入供应商"
	 */
	public void importSupplier(View v)
	{
		Intent intent = new Intent(CreateCustomer.this, ImportCustomer.class);
		startActivityForResult(intent, IMPORT_SUPPLIER);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	
	public void showContacts(View v)
	{
		MyLog.ii("打开通讯录..........");
		Intent intent = new Intent(CreateCustomer.this, MyContactsList.class);
		startActivityForResult(intent, 1020);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	
	/**
	 * "企业规模"
	 */
	public void selectCompanySize(View v)
	{
		// Hands the currently stored size, possibly null, to the picker; the choice comes back
		// under REQUEST_COMPANY_SIZE.
		ConstantStartActivity.startCompanySize(this, headhunterClients.getCompanySize());
	}
	
	/**
	 * "企业类型"
	 */
	public void selectCompanyType(View v)
	{
		// The current type, if any, goes to the picker as a one-item list; only the first item of
		// the returned list is kept.
		ArrayList<Object> listCompanyType = new ArrayList<Object>();
		if (headhunterClients.getCompanyType() != null)
			listCompanyType.add(headhunterClients.getCompanyType());
		ConstantStartActivity.startCompanyType(this, false, listCompanyType);
	}
	
	/**
	 * "注册地址"
	 */
	public void selectBranchAddresss(View v)
	{
		// Current places are copied into a fresh list for the picker; the returned list replaces
		// the stored one as a whole.
		ArrayList<Object> listPlace = new ArrayList<Object>();
		if(headhunterClients.getBranchAddressList() != null)
			listPlace.addAll(headhunterClients.getBranchAddressList());
		ConstantStartActivity.startProvinceCity(this, listPlace, new SelectCityOptions());
	}
	
	
	/**
	 * "公司介绍"
	 */
	public void inputCompanyIntro(View v)
	{
		// The text already shown is passed as starting content, so reopening edits the current
		// introduction; 300 is the limit given to the input screen.
		InputObj io = new InputObj();
		io.setTitle(R.string.create_bidding_second_desc);
		io.setHint("请输入招标说明！");
		io.setContent(tvCompanyIntro.getText().toString());
		io.setMax(300);
		ConstantStartActivity.startInputDesc(this, io);
	}
	
	/**
	 * "添加证件"
	 * 
	 * @param v
	 */
	public void addMaterial(View v)
	{
		Intent intent = new Intent(CreateCustomer.this, EnterpriseAddMaterial.class);
		intent.putExtra("uploadType", "supplier");
		String s1 = headhunterClients.getBusinessLicencePath();
		String s2 = headhunterClients.getOrganizationCode();
		String s3 = headhunterClients.getTaxRegistrationCertificate();
		// For each certificate path already stored, only the text before the first comma is passed
		// on; for example, a stored "a,b" sends "a".
		if (s1 != null && !s1.isEmpty())
			intent.putExtra("businessCertificate", s1.substring(0, s1.indexOf(",")));
		if (s2 != null && !s2.isEmpty())
			intent.putExtra("organizationCode", s2.substring(0, s2.indexOf(",")));
		if (s3 != null && !s3.isEmpty())
			intent.putExtra("taxRegistrationCertificate", s3.substring(0, s3.indexOf(",")));
		startActivityForResult(intent, ADD_MATERIAL);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	/**
	 * 清除输入，根据输入控件的id
	 * open for xml button onclick
	 * 
	 * @param v
	 */
	public void clearInput(View v)
	{
		switch (v.getId())
		{
		case R.id.ibtn_clear_organization_employer:
			etSupplierName.setText("");
			break;
		case R.id.ibtn_supplier_clear_email:
			etFax.setText("");
			break;
		case R.id.ibtn_supplier_clear_address:
			etAddress.setText("");
			break;
		case R.id.ibtn_supplier_clear_postcode:
			etPostcode.setText("");
			break;
		case R.id.ibtn_supplier_clear_company_intro:
			// The introduction lives on headhunterClients, and onSave never reads it from the
			// view, so clearing only the text would still send the old one. The other fields are
			// read from their views at save time, so clearing their text is enough.
			tvCompanyIntro.setText("");
			headhunterClients.setCompanyIntroduction(null);
			break;
		}
	}
	
	/**
	 * 保存客户
	 * 
	 * @param v
	 */
	public void onSave(View v)
	{
		// Only the six typed fields are copied here; size, type, places, introduction and the
		// linked company id were already set when their screens returned.
		String supplierName = etSupplierName.getText().toString();
		String contacts=etContacts.getText().toString();
		String phone=etPhone.getText().toString();
		String fax = etFax.getText().toString();
		String address = etAddress.getText().toString();
		String postCode = etPostcode.getText().toString();
		headhunterClients.setClientsName(supplierName);
		headhunterClients.setContacts(contacts);
		headhunterClients.setMobile(phone);
		headhunterClients.setFax(fax);
		headhunterClients.setAddress(address);
		headhunterClients.setZipCode(postCode);
		// A new Handler is built for each save; the reply is handled in onCompleteData under 2506.
		new HeadhunterAPI(new Handler(), CreateCustomer.this).saveHeadhunterClients(headhunterClients);
	}
	
	/**
	 * 展示导入的供应商
	 * 
	 * @param ci
	 */
	private void showImportData(CompanyInfo ci)
	{
		ci.getBusinessLicencePath();
		ci.getOrganizationCode();
		ci.getTaxRegistrationCertificate();
		
		// Size, type and introduction go into the model as well as the views; fax and address only
		// fill their views, and onSave copies them from there.
		headhunterClients.setCompanySize(ci.getCompanySize());
		headhunterClients.setCompanyType(ci.getCompanyType());
		headhunterClients.setCompanyIntroduction(ci.getDescrible());
		etSupplierName.setText(ci.getFullName());
		etContacts.setText(ci.getContacts());
		etPhone.setText(ci.getContactNumber());
		if (ci.getCompanySize() != null)
			tvCompanySize.setText(ci.getCompanySize().getContent());
		if (ci.getCompanyType() != null)
			tvCompanyType.setText(ci.getCompanyType().getContent());
		etFax.setText(ci.getFAX());
		etAddress.setText(ci.getPosition());
		tvCompanyIntro.setText(ci.getDescrible());
		// Opens the extra section directly rather than through showExtraOptions, whose toggle
		// would close an already open section; saving now also runs checkChoice.
		isShowExtraOptions = true;
		layExtra.setVisibility(View.VISIBLE);
		ivSignExtra.setImageResource(R.drawable.icon_arrows_up);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled results and results without data are ignored, leaving earlier values in place.
		if (resultCode == RESULT_OK && data != null)
			switch (requestCode)
			{
			case IMPORT_SUPPLIER: // "通过已录入企业导入供应商"
				CompanyInfo ci = (CompanyInfo) data.getSerializableExtra("companyInfoObj");
				if (ci != null)
				{
					// Links the new client to the chosen company before that company's data is
					// copied in.
					headhunterClients.setRelationCompanyInfoId(ci.getId());
					showImportData(ci);
				}
				else
				{
					// Returning without a company removes the link and clears the extra fields
					// shown, with the size, type and introduction stored on headhunterClients.
					headhunterClients.setRelationCompanyInfoId(null);
					headhunterClients.setCompanySize(null);
					headhunterClients.setCompanyType(null);
					headhunterClients.setCompanyIntroduction(null);
					tvCompanySize.setText(null);
					tvCompanyType.setText(null);
					etFax.setText(null);
					etAddress.setText(null);
					tvCompanyIntro.setText(null);
				}
				break;
				
			case 1020:	//通讯录
				etContacts.setText(data.getStringExtra("contacts"));
				etPhone.setText(data.getStringExtra("phoneno"));
				break;
				
			// A null selection clears both the model and the label, so the two stay in step.
			case ConstantStartActivity.REQUEST_COMPANY_SIZE: // 公司规模 
				CompanySize companySize = (CompanySize) data.getSerializableExtra("constant_selected");
				if (companySize != null)
				{
					headhunterClients.setCompanySize(companySize);
					tvCompanySize.setText(companySize.getContent());
				}
				else
				{
					headhunterClients.setCompanySize(null);
					tvCompanySize.setText(null);
				}
				break;
				
			case ConstantStartActivity.REQUEST_COMPANY_TYPE:	// 公司类型
				@SuppressWarnings("unchecked")
				ArrayList<CompanyType> listTypeSelected = (ArrayList<CompanyType>)data.getSerializableExtra("constant_selected");
				// Only the first selected type is kept; an empty list clears it.
				if (listTypeSelected.size() > 0)
				{
					headhunterClients.setCompanyType(listTypeSelected.get(0));
					tvCompanyType.setText(listTypeSelected.get(0).getContent());
				}
				else
				{
					headhunterClients.setCompanyType(null);
					tvCompanyType.setText(null);
				}
				break;
			
			
			case ConstantStartActivity.REQUEST_PROVINCE_CITY:	// 地点 
				@SuppressWarnings("unchecked")
				ArrayList<ProvinceCity> listPlaceSelected = (ArrayList<ProvinceCity>)data.getSerializableExtra("constant_selected");
				if(listPlaceSelected.size() > 0)
				{
					headhunterClients.setBranchAddressList(listPlaceSelected);
					// The label shows the text the model builds from the stored list, so it
					// reflects exactly what will be sent.
					tvBranchAddresss.setText(headhunterClients.getBranchAddressContentByList());
				}
				else
				{
					headhunterClients.setBranchAddressList(null);
					tvBranchAddresss.setText(null);
				}
				break;
				
			case ConstantStartActivity.REQUEST_INPUT_DESC: // 招标说明  
				// The same returned text goes into the view and the model, since onSave reads the
				// introduction only from the model.
				tvCompanyIntro.setText(data.getStringExtra("input_key"));
				headhunterClients.setCompanyIntroduction(data.getStringExtra("input_key"));
				break;
			}
	}
	
	@Override
	public void onCompleteData(List<Object> listData, Base base, int whichAPI)
	{
		super.onCompleteData(listData, base, whichAPI);
		switch (whichAPI)
		{
		case 2506: //保存客户返回
			// Only response code 233010 counts as saved and closes the screen; other codes show a
			// toast and keep the form.
			if ("233010".equals(base.getResponseCode()))
			{
				showToast("客户已保存!");
				finishAnim();
				
			}
			else
				showToast("25.6 api");
			break;
			
			
		}
	}
	
	private boolean check()
	{
		// Insertion order is kept, so the required fields are checked in turn: name, contact, then
		// phone.
		HashMap<Integer, TextView> checkEmptyMap = new LinkedHashMap<Integer, TextView>();
		checkEmptyMap.put(R.string.verify_connection_empty_nickname, etSupplierName);
		checkEmptyMap.put(R.string.verify_connection_empty_contacts, etContacts);
		checkEmptyMap.put(R.string.verify_common_empty_phone, etPhone);
		return checkIsEmpty(checkEmptyMap);
	}

	private boolean checkChoice()
	{
		boolean result = false;
		if (check())
		{
			// Runs only after the required fields pass. Fax and postcode are optional: an empty
			// one passes, and a filled one must pass its format check. Fax is tested first, so at
			// most one toast appears.
			if (!etFax.getText().toString().equals("") && !Verify.verifyTelephonenumber(etFax.getText().toString()))
				showToast(R.string.verify_common_portraiture);
			else if (!etPostcode.getText().toString().equals("") && !Verify.checkPost(etPostcode.getText().toString()))
				showToast(R.string.verify_common_postcode);
			else
				result = true;
		}
		
		return result;
	}
}
