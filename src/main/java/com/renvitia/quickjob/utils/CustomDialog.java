package com.renvitia.quickjob.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.model.OneBtnDialogInfo;

/**
 * Dialog factories of the recruitment screens. Each returns the dialog without showing it.
 */
public class CustomDialog {

	/** Loading indicator with a message; only the caller can dismiss it. */
	public static Dialog LineDialog(Context con, String showMsg) {
		Dialog dialog = new Dialog(con, R.style.JobDialog);
		dialog.setContentView(R.layout.job_dialog_loading);
		((TextView) dialog.findViewById(R.id.job_loading_info)).setText(showMsg);
		// Back and outside taps do not close it. The caller must dismiss it, or the screen stays
		// blocked.
		dialog.setCancelable(false);
		return dialog;
	}

	/** Title, content and one button, whose click goes to info.BtnClick. */
	public static Dialog customDialog(Context con, final OneBtnDialogInfo info) {
		Dialog dialog = new Dialog(con, R.style.JobDialog);
		dialog.setContentView(R.layout.job_dialog_one_btn);
		((TextView) dialog.findViewById(R.id.job_dialog_one_btn_title)).setText(info.getTitle());
		((TextView) dialog.findViewById(R.id.job_dialog_one_btn_content)).setText(info.getContentInfo());
		Button button = (Button) dialog.findViewById(R.id.job_dialog_one_btn_btn);
		button.setText(info.getBtnInfo());
		// A click does not dismiss the dialog; info.BtnClick has to close it if needed.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				info.BtnClick(v);
			}
		});
		// Unlike LineDialog, whether back and outside taps close it is left to info.
		dialog.setCancelable(info.isCancelable());
		return dialog;
	}
}
