/*
 * Carries what a one-button dialog shows: the title, content text and button text, plus whether it
 * can be cancelled. These default to "提示", empty content, "确定" and cancelable, until the setters
 * change them. A subclass, often anonymous, supplies BtnClick, which the dialog calls when its
 * button is clicked.
 */
package com.renvitia.quickjob.model;

import android.view.View;

/**
 * What a one-button dialog (CustomDialog.customDialog) shows, and what its button does.
 */
public abstract class OneBtnDialogInfo {

	private String title = "提示";
	private String contentInfo = "";
	private String btnInfo = "确定";
	private boolean cancelable = true;

	/** Called when the button is clicked. */
	public abstract void BtnClick(View v);

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContentInfo() {
		return contentInfo;
	}

	public void setContentInfo(String contentInfo) {
		this.contentInfo = contentInfo;
	}

	public String getBtnInfo() {
		return btnInfo;
	}

	public void setBtnInfo(String btnInfo) {
		this.btnInfo = btnInfo;
	}

	public boolean isCancelable() {
		return cancelable;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}
}
