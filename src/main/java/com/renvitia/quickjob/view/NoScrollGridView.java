package com.renvitia.quickjob.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A grid that shows every cell at once: rows of setColumns(n) cells, rebuilt by refreshView().
 */
public class NoScrollGridView extends NoScrollListView {

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Takes effect at the next refreshView. Must be at least 1, since refreshView divides by it.
	 */
	public void setColumns(int columns) {
		this.columns = columns;
	}
}
