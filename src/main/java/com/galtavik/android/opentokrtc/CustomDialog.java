/*
 * Builds a cancelable loading dialog and keeps its text view in a static field, so setDialogTitle
 * can change the message later.
 */
package com.galtavik.android.opentokrtc;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class CustomDialog {

  private static TextView textView;

  public static void setDialogTitle(String title) {
    // Updates only the most recently built dialog; textView stays null until LineDialog runs.
    textView.setText(title);
  }

  public static Dialog LineDialog(Context context) {
    final Dialog dialog = new Dialog(context, R.style.dialog);
    dialog.setContentView(R.layout.dialog_video_loading_indicator);
    textView = (TextView) dialog.findViewById(R.id.loading_info);
    dialog.setCancelable(true);
    return dialog;
  }
}
