/*
 * A row of tab buttons. The caller sets listData, curIndex and the callback before the view is
 * created. onCreateView then builds one equal-width Button per CommonObject title. select() marks
 * exactly the current button selected, which the selector drawable and colour list display. A tap
 * selects its button first and then calls the callback with its index.
 */
package com.renvitia.quickjob.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.sn.model.CommonObject;

import java.util.List;

/**
 * A row of tab buttons, one per CommonObject title; the current one is shown selected and a tap on
 * a button reports its index.
 */
public class SwitchBtnFragment extends Fragment {

	public interface ISwitchBtnCallback {
		void onSwitchBtnClick(int index);
	}

	/**
	 * An index outside the button range leaves no button selected.
	 */
	private int curIndex;
	private List<Object> listData;
	private ISwitchBtnCallback eventCallback;
	private LinearLayout buttons;

	/**
	 * This only stores the index; once the view exists, the selection does not change until
	 * onCreateView runs again.
	 */
	public void setCurIndex(int curIndex) {
		this.curIndex = curIndex;
	}

	public void setListData(List<Object> listData) {
		this.listData = listData;
	}

	public void setEventCallback(ISwitchBtnCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		buttons = new LinearLayout(getActivity());
		// setListData must have been called before the view is created, or this loop fails on a
		// null list.
		for (int i = 0; i < listData.size(); i++) {
			final int index = i;
			Button button = new Button(getActivity());
			button.setText(((CommonObject) listData.get(i)).getTitle());
			button.setBackgroundResource(R.drawable.job_switch_button);
			button.setTextColor(getResources().getColorStateList(R.color.job_switch_text));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					select(index);
					if (eventCallback != null) {
						eventCallback.onSwitchBtnClick(index);
					}
				}
			});
			// Width 0 with weight 1 shares the row equally, e.g. three tabs get a third each.
			buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		}
		select(curIndex);
		return buttons;
	}

	private void select(int index) {
		curIndex = index;
		for (int i = 0; i < buttons.getChildCount(); i++) {
			buttons.getChildAt(i).setSelected(i == index);
		}
	}
}
