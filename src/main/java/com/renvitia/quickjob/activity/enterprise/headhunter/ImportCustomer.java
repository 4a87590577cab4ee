/*
 * Looks up a company by an ID the user types and returns the found company to the calling activity
 * as a result. searchSupplier sends the request through SupplierAPI. onCompleteData takes the
 * first company of a 508 response and stores it in mCompanyInfo, and showResult fills and reveals
 * the result panel. importSupplier then hands mCompanyInfo back with RESULT_OK under
 * "companyInfoObj" and closes the screen.
 */
package com.renvitia.quickjob.activity.enterprise.headhunter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.activity.SNBaseActivity;
import com.renvitia.quickjob.net.api.enterprise.SupplierAPI;
import com.renvitia.quickjob.sn.model.Base;
import com.renvitia.quickjob.sn.model.CompanyInfo;

import java.util.List;

/**
 * 企业导入客户
 */
public class ImportCustomer extends SNBaseActivity implements View.OnClickListener {

    private EditText etSupplierId;
    private LinearLayout layResult;
    private TextView tvCompanyName, tvCompanyType, tvMemberEffectTime, tvAddress;
    /**
     * Company from the latest search that returned results; importSupplier returns whatever is
     * held here.
     */
    private CompanyInfo mCompanyInfo;
    private String supplierId;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_enterprise_import_supplier);

        initTop();
        init();
    }

    private void initTop() {
        final TextView textTitle = (TextView) findViewById(R.id.include_both_btn_header_title);
        textTitle.setText(R.string.ep_import_supplier_title);

        final Drawable drawleft = getResources().getDrawable(R.drawable.btn_top_back);

        final Button btn = (Button) findViewById(R.id.include_both_btn_header_left_btn);
        btn.setText(R.string.ep_register_return);
        btn.setCompoundDrawablesWithIntrinsicBounds(drawleft, null, null, null);

        btn.setOnClickListener(this);
    }

    private void init() {
        etSupplierId = (EditText) findViewById(R.id.edit_input_supplier_id);
        layResult = (LinearLayout) findViewById(R.id.layout_search_result);
        tvCompanyName = (TextView) findViewById(R.id.text_company);
        tvCompanyType = (TextView) findViewById(R.id.text_property);
        tvMemberEffectTime = (TextView) findViewById(R.id.text_member_effect_date);
        tvAddress = (TextView) findViewById(R.id.text_address);
    }

    /**
     * The View parameter matches the signature Android uses for click handlers named in a layout.
     * The result panel is hidden first so an earlier company is not shown while a new search runs.
     * Input that is empty after trimming is rejected with a hint toast, and no request is sent.
     */
    public void searchSupplier(View v) {
        loadingDialog.show();
        layResult.setVisibility(View.GONE);
        supplierId = etSupplierId.getText().toString().trim();
        if (supplierId == null || supplierId.isEmpty()) {
            closeLoadingDialog();
            showToast(R.string.ep_import_supplier_input_id_hint);
        } else {
            new SupplierAPI(new Handler(), this).searchCompany(supplierId);
        }
    }

    public void showSupplierDetail(View v) {

    }

    public void importSupplier(View v) {
        Intent data = new Intent();
        data.putExtra("companyInfoObj", mCompanyInfo);
        setResult(RESULT_OK, data);
        finishAnim();
    }

    private void showResult() {
        final String companyName = mCompanyInfo.getFullName();
        // companyType stays null when the company has no type, which leaves that label empty.
        String companyType = null;
        if (mCompanyInfo.getCompanyType() != null) {
            companyType = mCompanyInfo.getCompanyType().getContent();
        }
        final String address = mCompanyInfo.getPosition();
        tvCompanyName.setText(companyName);
        tvCompanyType.setText(companyType);
        tvAddress.setText(address);
        // The loading dialog from searchSupplier is closed only once every label is filled, just
        // before the panel appears.
        closeLoadingDialog();
        layResult.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackKey() {
        finishAnim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_both_btn_header_left_btn:
                finishAnim();
                break;
        }
    }

    @Override
    public void onCompleteData(final List<Object> listData, Base base, int whichAPI) {
        super.onCompleteData(listData, base, whichAPI);
        ii("onCompleteData run ..............." + listData + " , base : " + base + " , whichAPI : " + whichAPI);

        switch (whichAPI) {
            case 508:
                /** 搜索供应商结果 */
                if (listData.size() > 0) {
                    mCompanyInfo = (CompanyInfo) listData.get(0);
                    showResult();
                } else {
                    closeLoadingDialog();
                }
                break;
            case 2103:
                // On response code "201020" the activity finishes with RESULT_OK and an intent
                // without extras, unlike importSupplier, which adds the company.
                if (base.getResponseCode().equals("201020")) {
                    Intent data = new Intent();
                    setResult(RESULT_OK, data);

                    finishAnim();
                }
                break;
        }
    }

    @Override
    public void onError(Exception e, int whichAPI) {
        // Errors show a toast and close the loading dialog shown by searchSupplier.
        closeLoadingDialog();
        showToast("Error -> whichAPI : " + whichAPI);
        e.printStackTrace();
    }
}
