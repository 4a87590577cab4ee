/*
 * Static launchers for the pickers. Each builds an explicit intent to its screen carrying the
 * current selection or the InputObj. start() then opens it for a result with the request code the
 * caller matches in onActivityResult, and plays the push-left transition.
 */
package com.renvitia.quickjob.constants;

import android.app.Activity;
import android.content.Intent;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.sn.model.CompanySize;
import com.renvitia.quickjob.sn.model.SelectCityOptions;
import com.renvitia.quickjob.sn.model.query.InputObj;

import java.util.ArrayList;

/**
 * Starts the pickers for a result with the request codes their callers switch on. The current
 * selection goes in "constant_selected"; the pickers answer under "constant_selected" ("input_key"
 * for the text input).
 */
public class ConstantStartActivity {

	/**
	 * These codes must differ from the other request codes the same caller uses, such as 1020 for
	 * the contacts picker.
	 */
	public static final int REQUEST_PROVINCE_CITY = 1008;
	public static final int REQUEST_INPUT_DESC = 1018;
	public static final int REQUEST_COMPANY_SIZE = 1021;
	public static final int REQUEST_COMPANY_TYPE = 1022;

	/**
	 * Calling overridePendingTransition right after starting makes the animation apply to this
	 * start.
	 */
	private static void start(Activity activity, Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public static void startCompanySize(Activity activity, CompanySize current) {
		Intent intent = new Intent(activity, ConstantCompanySize.class);
		// current may be null; the picker then ticks nothing.
		intent.putExtra("constant_selected", current);
		start(activity, intent, REQUEST_COMPANY_SIZE);
	}

	/** singleFlag: only one type may be chosen. */
	public static void startCompanyType(Activity activity, boolean singleFlag, ArrayList<Object> current) {
		Intent intent = new Intent(activity, ConstantCompanyType.class);
		intent.putExtra("singleFlag", singleFlag);
		intent.putExtra("constant_selected", current);
		start(activity, intent, REQUEST_COMPANY_TYPE);
	}

	public static void startProvinceCity(Activity activity, ArrayList<Object> current, SelectCityOptions options) {
		Intent intent = new Intent(activity, ConstantProvinceCity.class);
		intent.putExtra("constant_selected", current);
		intent.putExtra("selectCityOptions", options);
		start(activity, intent, REQUEST_PROVINCE_CITY);
	}

	public static void startInputDesc(Activity activity, InputObj inputObj) {
		Intent intent = new Intent(activity, ConstantInputDesc.class);
		intent.putExtra("inputObj", inputObj);
		start(activity, intent, REQUEST_INPUT_DESC);
	}
}
