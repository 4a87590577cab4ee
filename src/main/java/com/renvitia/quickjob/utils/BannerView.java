/*
 * Lists the banner entries as one text line each in a vertical layout. Both onCreateView and
 * addData call show. Whichever of the two runs last draws the lines, so data can be handed over
 * before or after the view exists.
 */
package com.renvitia.quickjob.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A banner fragment: one line per banner entry handed to addData.
 */
public class BannerView extends Fragment {

	private List<Object> pages;
	private LinearLayout layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		show();
		return layout;
	}

	public void addData(List<Object> pages, Thread thread) {
		this.pages = pages;
		show();
	}

	private void show() {
		// Before the view is created, or before any data arrives, there is nothing to draw, and
		// the lines appear on the later call.
		if (layout == null || pages == null) {
			return;
		}
		// Clearing first makes a second addData replace the lines instead of appending to them.
		layout.removeAllViews();
		for (Object page : pages) {
			TextView text = new TextView(getActivity());
			// A null entry shows as the text "null".
			text.setText(String.valueOf(page));
			layout.addView(text);
		}
	}
}
