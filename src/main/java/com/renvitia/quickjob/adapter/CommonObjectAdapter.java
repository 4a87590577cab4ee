package com.renvitia.quickjob.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over the caller's own list (kept by reference, so the caller changes the list and
 * then calls notifyDataSetChanged); each row is built by the callback.
 */
public class CommonObjectAdapter extends BaseAdapter {

	/**
	 * Gets the whole list along with the position, so a row can be built from any entry in it.
	 */
	public interface CommonAdapterCallBack {
		View getItemView(List<Object> data, int position, View convertView, ViewGroup parent);
	}

	private List<Object> data;
	private CommonAdapterCallBack callBack;

	public CommonObjectAdapter(List<Object> data) {
		this.data = data;
	}

	public void setCommonAdapterCallBack(CommonAdapterCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes for the same entry whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The callback must be set before the list is shown, because every row is built by it.
		return callBack.getItemView(data, position, convertView, parent);
	}
}
