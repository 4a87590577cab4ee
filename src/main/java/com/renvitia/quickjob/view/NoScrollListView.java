/*
 * Lays out every adapter row as child views in a vertical LinearLayout. When columns is greater
 * than 1, it groups the rows into horizontal rows of equal-width cells. Row taps go to the item
 * click listener. Changes to the adapter's data are not observed, so the caller must call
 * refreshView after changing them.
 */
package com.renvitia.quickjob.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list that shows every row at once (for use inside a ScrollView). refreshView() rebuilds all rows
 * from the adapter without recycling, so each row is freshly inflated.
 */
public class NoScrollListView extends LinearLayout {

	public interface OnItemNoScrollClickListener {
		void onItemClick(View parent, int position);
	}

	/**
	 * Read only by refreshView, so a change takes effect at the next setAdapter or refreshView. It
	 * must be at least 1, since refreshView takes i % columns.
	 */
	protected int columns = 1;
	private ListAdapter adapter;
	private OnItemNoScrollClickListener listener;

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		// Builds the rows at once. The adapter must not be null here or in later refreshView
		// calls.
		refreshView();
	}

	public void setOnItemClickListener(OnItemNoScrollClickListener listener) {
		this.listener = listener;
	}

	public void refreshView() {
		removeAllViews();
		LinearLayout row = null;
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View item = adapter.getView(i, null, this);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at tap time, so it may be set before or after the
					// adapter.
					if (listener != null) {
						listener.onItemClick(v, position);
					}
				}
			});
			if (columns == 1) {
				addView(item);
				continue;
			}
			// A new row starts every columns items. With columns 3 and 7 items, rows start at 0, 3
			// and 6 and hold 3, 3 and 1 cells. The lone last cell, with weight 1, stretches across
			// the whole row.
			if (i % columns == 0) {
				row = new LinearLayout(getContext());
				addView(row);
			}
			// Only views without layout params get the equal-width weight. Views that already
			// carry params keep their own size.
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			}
			row.addView(item);
		}
	}
}
