/*
 * Shows one headhunter client's company profile, taken from the intent that launched the screen,
 * with a back button in the header and a way into contract management for that client. onCreate
 * reads the serialized HeadhunterClients extra, inflates the layout, binds the views in initView
 * and only then fills them in setValueForView, so every view field is set before any text is
 * written. The same client object later supplies the id passed on to the contracts screen.
 */
package com.renvitia.quickjob.activity.enterprise.headhunter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.activity.SNBaseActivity;
import com.renvitia.quickjob.sn.model.HeadhunterClients;

public class CustomerDetail extends SNBaseActivity implements View.OnClickListener {

    private Button leftTopBtn, rightTopBtn;
    private TextView titleTV;

    private Handler handler = new Handler();
    private TextView companyNameTV, companySizeTV, companyTypeTV,
            companyBranchPlaceTV, companyIntroTV, companyFax, companyPhone,
            companyPostcode;
    private ImageView companyLogoImagV;
    private RatingBar companyRatingbar;

    private HeadhunterClients headhunterClients;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra must be present under the key headhunterClients, because setValueForView and
        // gotoContractsManager read it without a null check.
        headhunterClients = (HeadhunterClients) getIntent()
                .getSerializableExtra("headhunterClients");

        setContentView(R.layout.activity_enterprise_headhunter_customer_detail);

        // initView must run first, because setValueForView writes into the TextView fields that
        // initView assigns.
        initView();
        setValueForView();
    }

    private void setValueForView() {

        companyNameTV.setText(headhunterClients.getClientsName());
        // Size and type are nested objects that may be absent. Passing null to setText leaves the
        // view empty.
        if (headhunterClients.getCompanySize() != null) {
            companySizeTV.setText(headhunterClients.getCompanySize()
                    .getContent());
        } else {
            companySizeTV.setText(null);
        }
        if (headhunterClients.getCompanyType() != null) {
            companyTypeTV.setText(headhunterClients.getCompanyType()
                    .getContent());
        } else {
            companyTypeTV.setText(null);
        }
        companyBranchPlaceTV.setText(headhunterClients
                .getBranchAddressContentByList());
        companyIntroTV.setText(headhunterClients.getCompanyIntroduction());
        // Fax, phone and postcode each get a fixed label prefix. The phone line shows the model's
        // mobile field.
        companyFax.setText("传真 : " + headhunterClients.getFax());
        companyPhone.setText("电话 : " + headhunterClients.getMobile());
        companyPostcode.setText("邮编 : " + headhunterClients.getZipCode());
    }

    private void initView() {

        // 初始化 顶部 view
        leftTopBtn = (Button) findViewById(R.id.include_both_btn_header_left_btn);
        // The back arrow is drawn to the left of the button text at its intrinsic size.
        Drawable drawable = getResources().getDrawable(
                R.drawable.btn_top_back);
        leftTopBtn.setText("返回");
        leftTopBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
                null, null);
        leftTopBtn.setOnClickListener(this);

        titleTV = (TextView) findViewById(R.id.include_both_btn_header_title);
        titleTV.setOnClickListener(this);
        titleTV.setText("客户资料");

        rightTopBtn = (Button) findViewById(R.id.include_both_btn_header_right_btn);
        rightTopBtn.setVisibility(View.GONE);

        companyNameTV = (TextView) findViewById(R.id.activity_enterprise_headhunter_customer_detail_company_name);
        companySizeTV = (TextView) findViewById(R.id.activity_enterprise_headhunter_customer_detail_company_size);
        companyTypeTV = (TextView) findViewById(R.id.activity_enterprise_headhunter_customer_detail_company_type);
        companyBranchPlaceTV = (TextView) findViewById(R.id.activity_enterprise_headhunter_customer_detail_company_branch_place);
        companyIntroTV = (TextView) findViewById(R.id.activity_enterprise_headhunter_customer_detail_company_intro);
        companyFax = (TextView) findViewById(R.id.activity_enterprise_headhunter_customer_detail_company_fax);
        companyPhone = (TextView) findViewById(R.id.activity_enterprise_headhunter_customer_detail_company_phone);
        companyPostcode = (TextView) findViewById(R.id.activity_enterprise_headhunter_customer_detail_company_postcode);

    }

    @Override
    public void onClick(View v) {
        // Only the left header button is handled. The title also registers this listener but
        // matches no case, so its clicks do nothing.
        switch (v.getId()) {
        case R.id.include_both_btn_header_left_btn:
            finishAnim();
            break;
        }
    }

    public void gotoCompanyDetail(View v) {

    }

    public void gotoCertificate(View v) {
        showToast("上传证书!!!!.................");
    }

    public void gotoContractsManager(View v) {
        showToast("合同管理!!!!.................");

        // The contracts screen receives only the client id, under the key headhunterClientsId,
        // rather than the whole client object.
        Intent intent = new Intent(this, ContractsManager.class);
        intent.putExtra("headhunterClientsId", headhunterClients.getId());
        goActivity(intent);

    }

}
