/*
 * Static about screen built on BaseScreen: it inflates the about layout, and its only action is
 * the return button, which closes the screen through finishAnim.
 */
package com.renvitia.quickMessage.Screens;

import android.os.Bundle;
import android.view.View;

import com.renvitia.quickMessage.R;

public class ScreenAboutKx extends BaseScreen implements View.OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about);
		this.initView();
	}
	
	private void initView() {
		//返回键
		this.findViewById(R.id.include_btn_return).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.include_btn_return) {
			this.finishAnim();
		}
	}

}
