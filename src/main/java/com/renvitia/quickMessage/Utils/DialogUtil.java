/*
 * Thin factories over AlertDialog.Builder for message, confirm/cancel, list, single-choice,
 * multi-choice and custom-view dialogs. Each applies the given icon and title, wires the listeners
 * to the chosen buttons or items, and returns the created dialog without showing it, so callers
 * must call show(). Overloads that take int arguments treat them as string resource IDs, and those
 * that take String use the text as given.
 */
package com.renvitia.quickMessage.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.view.View;

public class DialogUtil {

	/**
	 * 打开消息提示对话框
	 * 
	 * @param act
	 * @param icon
	 * @param title
	 * @param okTxt
	 * @param okListener
	 */
	public static Dialog openMsgDialog(Activity act, int icon, int title, int okTxt, OnClickListener okListener) {
		// Only a positive button is added, so the dialog offers a single acknowledge action; a
		// null okListener just closes it on click.
		return new AlertDialog.Builder(act).setIcon(icon).setTitle(title).setPositiveButton(okTxt, okListener).create();
	}

	public static Dialog openMsgDialog(Activity act, int icon, String title, String okTxt,
			OnClickListener okListener) {
		return new AlertDialog.Builder(act).setIcon(icon).setTitle(title).setPositiveButton(okTxt, okListener).create();
	}

	/**
	 * 打开确认/取消对话框
	 * 
	 * @param act
	 * @param icon
	 * @param title
	 * @param okTxt
	 * @param cancelTxt
	 * @param okListener
	 * @param cancelListener
	 */
	public static Dialog openMsgDialog(Activity act, int icon, int title, int okTxt, int cancelTxt,
			OnClickListener okListener, OnClickListener cancelListener) {
		// The positive button triggers okListener and the negative one triggers cancelListener,
		// and either button also dismisses the dialog after its listener runs.
		return new AlertDialog.Builder(act).setIcon(icon).setTitle(title).setPositiveButton(okTxt, okListener)
				.setNegativeButton(cancelTxt, cancelListener).create();
	}

	public static Dialog openMsgDialog(Activity act, int icon, String title, String okTxt, String cancelTxt,
			OnClickListener okListener, OnClickListener cancelListener) {
		return new AlertDialog.Builder(act).setIcon(icon).setTitle(title).setPositiveButton(okTxt, okListener)
				.setNegativeButton(cancelTxt, cancelListener).create();
	}

	/**
	 * 打开带消息内容的确认/取消对话框
	 */
	public static Dialog openLongMsgDialog(Activity act, int icon, String title, String msg, String okTxt,
			String cancelTxt, OnClickListener okListener, OnClickListener cancelListener) {
		// Unlike openMsgDialog, msg appears as body text below the title, which fits text too long
		// for the title line.
		return new AlertDialog.Builder(act).setIcon(icon).setTitle(title).setMessage(msg)
				.setPositiveButton(okTxt, okListener).setNegativeButton(cancelTxt, cancelListener).create();
	}

	/**
	 * 打开列表选择对话框
	 * 
	 * @param act
	 * @param icon
	 * @param title
	 * @param items
	 * @param listener
	 */
	public static Dialog openListDialog(Activity act, int icon, String title, String[] items,
			OnClickListener listener) {
		// Each item click passes that item's index as the listener's which argument, and the
		// dialog closes afterward.
		return new AlertDialog.Builder(act).setIcon(icon).setTitle(title).setItems(items, listener).create();
	}

	/**
	 * 打开单选列表对话框
	 * 
	 * @param act
	 * @param icon
	 * @param title
	 * @param items
	 * @param checkedItem
	 * @param okTxt
	 * @param cancelTxt
	 * @param listener
	 * @param okListener
	 * @param cancelListener
	 */
	public static Dialog openSingleChoiceDialog(Activity act, int icon, String title, String[] items, int checkedItem,
			String okTxt, String cancelTxt, OnClickListener listener, OnClickListener okListener,
			OnClickListener cancelListener) {
		// checkedItem is the index preselected on open, or -1 for none. The listener fires on
		// every selection with that index while the dialog stays open, so the current choice has
		// to be kept there until okListener runs.
		return new AlertDialog.Builder(act).setIcon(icon).setTitle(title)
				.setSingleChoiceItems(items, checkedItem, listener).setPositiveButton(okTxt, okListener)
				.setNegativeButton(cancelTxt, cancelListener).create();
	}

	/**
	 * 打开复选列表对话框
	 * 
	 * @param act
	 * @param icon
	 * @param title
	 * @param items
	 * @param defaultValues
	 * @param okTxt
	 * @param cancelTxt
	 * @param listener
	 * @param okListener
	 * @param cancelListener
	 */
	public static Dialog openMultChoiceDialog(Activity act, int icon, String title, String[] items,
			boolean[] defaultValues, String okTxt, String cancelTxt, OnMultiChoiceClickListener listener,
			OnClickListener okListener, OnClickListener cancelListener) {
		// defaultValues gives the initial checked state of each item, in the same order as items,
		// and the listener receives every toggle with the index and its new state.
		return new AlertDialog.Builder(act).setIcon(icon).setTitle(title)
				.setMultiChoiceItems(items, defaultValues, listener).setPositiveButton(okTxt, okListener)
				.setNegativeButton(cancelTxt, cancelListener).create();
	}

	/**
	 * The supplied view fills the dialog body, so it must not already be attached to another
	 * parent.
	 */
	public static Dialog openViewDialog(Activity act, int icon, String title, View view, String okTxt, String cancelTxt,
			OnClickListener okListener, OnClickListener cancelListener) {
		return new AlertDialog.Builder(act).setIcon(icon).setTitle(title).setView(view)
				.setPositiveButton(okTxt, okListener).setNegativeButton(cancelTxt, cancelListener).create();
	}

	public static Dialog openViewDialog(Activity act, int icon, int title, View view, int okTxt, int cancelTxt,
			OnClickListener okListener, OnClickListener cancelListener) {
		return new AlertDialog.Builder(act).setIcon(icon).setTitle(title).setView(view)
				.setPositiveButton(okTxt, okListener).setNegativeButton(cancelTxt, cancelListener).create();
	}
}
