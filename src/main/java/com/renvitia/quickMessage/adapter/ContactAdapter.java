/*
 * Adapter for a friend list grouped by sort letter: each row shows an avatar and note name, plus a
 * letter header and divider when it is the first row of its group. A group is identified by the
 * character code of a user's first sort letter, and getPositionForSection scans for the first user
 * whose upper-cased letter matches. Each bind puts up a placeholder avatar, tags the image view
 * with the user id and starts an ImageViewAsyncTask that reports back through Onresult.
 * updateListView swaps the backing list and redraws.
 */
package com.renvitia.quickMessage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.renvitia.quickMessage.R;
import com.renvitia.quickMessage.Utils.ImageDownload;
import com.renvitia.quickMessage.Utils.ImageViewAsyncTask;
import com.renvitia.quickMessage.model.User;

import java.util.List;

/**
 * Acts as its own ImageDownload callback, so each avatar task passes its bitmap back to Onresult.
 */
public class ContactAdapter extends BaseAdapter implements SectionIndexer ,ImageDownload{
	/**
	 * Replaced wholesale by updateListView; count, items and sections are all read from it.
	 */
	private List<User> data;

	private Context context;
	private LayoutInflater inflater;
	
	
	private LinearLayout.LayoutParams params;
	public ContactAdapter(Context ctx,List<User> contacts){
		this.context = ctx;
		this.data = contacts;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The id is just the position, not a user id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only when no recycled row is given, then reuses the holder stored in the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_friends, null);
			holder.imgPoster = (ImageView) convertView.findViewById(R.id.friends_list_header);
			holder.textTitle = (TextView) convertView.findViewById(R.id.friends_list_nickname);
			holder.tvLetter = (TextView) convertView.findViewById(R.id.friends_catalog);
			holder.friends_cutline = convertView.findViewById(R.id.friends_cutline);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		User iuser = data.get(position);
		
		
		
		// Example: rows 0–2 with letters "A", "A", "B" give sections 65, 65, 66; rows 0 and 2 are
		// the first of their sections and show the header, row 1 hides it.
		int section = getSectionForPosition(position);
		if(position == getPositionForSection(section)){
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(iuser.getSortLetters());
			holder.friends_cutline.setVisibility(View.VISIBLE);
		}else{
			holder.tvLetter.setVisibility(View.GONE);
			holder.friends_cutline.setVisibility(View.GONE);
		}
				
		
		// Tags the view with this bind's user id, so a recycled view carries the id of the row it
		// now shows.
		holder.imgPoster.setTag(iuser.getUserId());
		// Resets to the placeholder so a recycled row does not keep the previous friend's avatar
		// while the new one loads.
		holder.imgPoster.setImageDrawable(context.getResources().getDrawable(R.drawable.friend_head60));
		ImageViewAsyncTask imageAsync= new ImageViewAsyncTask(this, iuser.getUserId(), holder.imgPoster, true);
		imageAsync.execute(iuser.getUserId());
		holder.textTitle.setText(iuser.getNoteName());
		
		
		return convertView;
	}
	
	//重写节点分级方法
	@Override
	public int getSectionForPosition(int position) {
		User mfriendsList = data.get(position);
		// The section number is the char code of the first sort letter, e.g. "B..." gives 66.
		return mfriendsList.getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(final int section) {
		for(int i=0;i<getCount();i++){
			User mfriendsList = data.get(i);
			String sortStr = mfriendsList.getSortLetters();
				// Compares the upper-cased first letter with the section code, returning the first
				// index that matches.
				char firstChar = sortStr.toUpperCase().charAt(0);
				if(firstChar == section){
					return i;
				}
		}
		// -1 means no row starts with that letter.
		return -1;
	}
	
	
	/**
	 * 设置索引拼音字母，# 表示首字母不是字母的联系人
	 * @param str
	 */
	public String getAlpha(String str) {
		// Example: " zhang" trims and upper-cases to "Z"; "3x" does not match A–Z and gives "#".
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		//正则表达式，判断首字母是否为字母
		if(sortStr.matches("[A-Z]")){
			return sortStr;
		}else {
			return "#";
		}

	}

	@Override
	public Object[] getSections() {
		// No section array is provided.
		return null;
	}
	
	/**
	 * 当ListView数据发生变化时，调用
	 * @param list
	 */
	public void updateListView(List<User> list){
		this.data = list;
		// Redraws every visible row from the new list.
		notifyDataSetChanged();
	}
	
	
	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	class ViewHolder{
		ImageView imgPoster;
		TextView textTitle;
		TextView tvLetter;
		View friends_cutline;
	}

	@Override
	public void Onresult(Bitmap result, ImageView imageview) {
		// A null bitmap falls back to the placeholder avatar.
		if(result!=null){
			imageview.setImageBitmap(result);
		}else{
			imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.friend_head60));

		}
		
	}

}
