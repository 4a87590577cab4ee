/*
 * Builds custom-styled Dialog instances from layout resources: a loading indicator with or without
 * a message, and a two-button prompt whose text and click handling come from a DialogInfo. Each
 * method returns the dialog without showing it, so the caller must call show() and later dismiss
 * it.
 */
package com.renvitia.quickMessage.Utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvitia.quickMessage.R;

public class CustomDialog
{
	public static Dialog LineDialog(Context con)
	{
		final Dialog dialog = new Dialog(con, R.style.dialog);
		dialog.setContentView(R.layout.dialog_common_loading_indicator);
		dialog.setCancelable(true);
		return dialog;
	}

	/**
	 * Unlike the no-message overload, this dialog is not cancelable, so the back key cannot close
	 * it and the caller must dismiss it.
	 */
	public static Dialog LineDialog(Context con,String showMsg)
	{
		final Dialog dialog = new Dialog(con, R.style.dialog);
		dialog.setContentView(R.layout.dialog_common_loading_indicator);
		TextView shtxt = (TextView) dialog.findViewById(R.id.loading_info);
		// 提示文字
		shtxt.setText(showMsg);
		dialog.setCancelable(false);
		return dialog;
	}

	public interface TwoBtnOnClickListener
	{
		/**
		 * 左侧按钮
		 * 
		 * @param dialog
		 */
		public void LeftBtnClick(Dialog dialog);

		/**
		 * 右侧按钮
		 * 
		 * @param dialog
		 */
		public void RightBtnClick(Dialog dialog);
	}

	/**
	 * 两个按钮Dialog
	 * 
	 * @param con
	 * @param dialogInfo
	 * @return
	 */
	public static Dialog TwoBtnDialog(Context con, final DialogInfo dialogInfo)
	{
		final Dialog dialog = new Dialog(con, R.style.dialog);
		dialog.setContentView(R.layout.dialog_common_two_btn);
		((TextView) dialog.findViewById(R.id.dialog_two_btn_title)).setText(dialogInfo.getTitleInfo());
		Button leftBtn = (Button) dialog.findViewById(R.id.dialog_two_btn_left);
		leftBtn.setText(dialogInfo.getLeftBtnInfo());
		// Both button listeners only forward to the DialogInfo callbacks with this dialog and
		// never dismiss it; because the dialog is not cancelable, those callbacks must close it.
		leftBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialogInfo.LeftBtnClick(dialog);
				
			}
		});

		Button rightBtn = (Button) dialog.findViewById(R.id.dialog_two_btn_right);
		rightBtn.setText(dialogInfo.getRightBtnInfo());
		rightBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialogInfo.RightBtnClick(dialog);
				
			}
		});
		dialog.setCancelable(false);
		return dialog;
	}
}
