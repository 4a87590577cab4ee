/*
 * Shows a two-level expandable menu. Each group is a UserOperationItem taken from the shared
 * groups list, and its children come from that item's getUserOperationItems(). Group and child
 * views both go through row(), which reuses a recycled TextView or makes a new one and sets white
 * text. Children are indented further (80 vs 30 px left padding) and set smaller (14 vs 16). Ids
 * are plain positions, so hasStableIds reports false.
 */
package com.renvitia.quickjob.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.renvitia.quickjob.sn.model.UserOperationItem;

import java.util.List;

/**
 * The service modules of the enterprise menu: groups are UserOperationItems, their children the
 * items' getUserOperationItems(). The group list is kept by reference.
 */
public class ServiceModuleExpandableAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<Object> groups;

	public ServiceModuleExpandableAdapter(Context context, List<Object> groups) {
		this.context = context;
		this.groups = groups;
	}

	/**
	 * Casts the group to UserOperationItem, so any other object in the groups list throws
	 * ClassCastException here.
	 */
	private List<UserOperationItem> children(int groupPosition) {
		return ((UserOperationItem) groups.get(groupPosition)).getUserOperationItems();
	}

	private TextView row(View convertView, String title, int paddingLeft, float size) {
		// A recycled view is taken to be a TextView, which holds because both group and child
		// views are created by this method.
		TextView text = convertView != null ? (TextView) convertView : new TextView(context);
		text.setPadding(paddingLeft, 20, 20, 20);
		text.setTextColor(Color.WHITE);
		text.setTextSize(size);
		text.setText(title);
		return text;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null child list counts as zero children, so the group expands to nothing.
		return children(groupPosition) == null ? 0 : children(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return row(convertView, ((UserOperationItem) getGroup(groupPosition)).getOperaterName(), 30, 16);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return row(convertView, ((UserOperationItem) getChild(groupPosition, childPosition)).getOperaterName(), 80, 14);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
