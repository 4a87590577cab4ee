package com.renvitia.quickMessage.Screens;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvitia.quickMessage.R;
import com.renvitia.quickMessage.Utils.DateTimeUtils;
import com.renvitia.quickMessage.Utils.DialogUtil;
import com.renvitia.quickMessage.Utils.ImageDownload;
import com.renvitia.quickMessage.Utils.ImageViewAsyncTask;
import com.renvitia.quickMessage.Utils.RosterStoreManager;
import com.renvitia.quickMessage.Utils.Utility;
import com.renvitia.quickMessage.model.RecentRoster;
import com.renvitia.quickMessage.model.User;
import com.renvitia.quickMessage.quickMessage;
import com.obveLin.ngn.media.NgnMediaType;
import com.obveLin.ngn.model.NgnHistoryEvent;
import com.obveLin.ngn.model.NgnHistorySMSEvent;
import com.obveLin.ngn.utils.NgnPredicate;
import com.obveLin.ngn.utils.NgnStringUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ScreenMessages extends BaseFragmet implements OnClickListener, OnItemClickListener,
		OnScrollListener, ImageDownload {

	private ListView MessagelistView;
	private static List<RecentRoster> recents;
	private TextView MsgCount;

	private static MessageAdapter adapter;
	private static List<NgnHistoryEvent> msgList = new ArrayList<NgnHistoryEvent>();
	public static List<User> friends;

	private ImageView MsgTip;

	private User chattouser;

	private Button btn_back;
	private TextView title;
	private Drawable defaultImg;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.message, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		defaultImg = getResources().getDrawable(R.drawable.friend_head60);

		btn_back = (Button) getActivity().findViewById(R.id.include_btn_return);
		btn_back.setOnClickListener(this);
		title = (TextView) getActivity().findViewById(R.id.include_text_title);
		title.setText("最近联系人");

		Log.d("start", "ScreenMessages start");

		if (quickMessage.rosterDB != null && quickMessage.user != null) {
			recents = quickMessage.rosterDB.getUserList(quickMessage.user
					.getUserId());
		} else {
			quickMessage.rosterDB = new RosterStoreManager(getActivity());

			String PREFERENCES_NAME = "com.renvitia.quickmessage";
			String username = getActivity().getSharedPreferences(
					PREFERENCES_NAME, Context.MODE_APPEND).getString(
					"username", "");
			username = username + "@im.example";
			quickMessage.user = new User();
			quickMessage.user.setUserId(username);
			recents = quickMessage.rosterDB.getUserList(quickMessage.user
					.getUserId());
		}

		MessagelistView = (ListView) getActivity().findViewById(
				R.id.main_message_list);

		adapter = new MessageAdapter(getActivity());

		MessagelistView.setAdapter(adapter);
		MessagelistView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adv, View v, int pos,
					long id) {
				String userid = recents.get(pos).getFriends();
				String noteName = recents.get(pos).getFriendsName();
				User user = new User();
				user.setUserId(userid);
				user.setJID(userid);
				user.setNoteName(noteName);
				chattouser = user;
				recents.get(pos).setNewmsgnum(0);
				quickMessage.rosterDB.update(recents.get(pos));
				quickMessage.rosterDB.close();
				Intent mIntent = new Intent(getActivity(), ScreenChat.class);
				mIntent.putExtra("friendId", chattouser.getUserId());
				mIntent.putExtra("friendName", chattouser.getNoteName());
				startActivity(mIntent);
			}

		});
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	public static void addMessage(NgnHistorySMSEvent e) {

		RecentRoster recent = new RecentRoster(quickMessage.user.getUserId(),
				e.getRemoteParty());
		recent.setRecentMessage(e.getContent());
		recent.setLastTime(e.getStartTime());
		recent.setFriendsName(e.getDisplayName());

		RecentRoster tempuser = quickMessage.rosterDB.getUserByUserID(recent);

		if(quickMessage.getCurrentScreen()!=null&&quickMessage.getCurrentChatUser()!=null){
			// no unread count while chatting with this contact
			if (quickMessage.getCurrentScreen().equals("SCREEN_CHAT")
					&& quickMessage.getCurrentChatUser().equals(
							e.getRemoteParty())) {
			} else {
				if (tempuser != null) {
					recent.setNewmsgnum(tempuser.getNewmsgnum() + 1);
				} else {
					recent.setNewmsgnum(1);
				}
			}
		}else{
			if (tempuser != null) {
				recent.setNewmsgnum(tempuser.getNewmsgnum() + 1);
			} else {
				recent.setNewmsgnum(1);
			}
		}
		quickMessage.rosterDB.insert(recent);
		quickMessage.rosterDB.close();

		recents = quickMessage.rosterDB.getUserList(quickMessage.user
				.getUserId());

		if (adapter != null) {
			adapter.refresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null) {
			
			recents = quickMessage.rosterDB.getUserList(quickMessage.user.getUserId());
			adapter.refresh();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// releases the static adapter, which holds this screen; later messages are stored for the next one
		adapter = null;
	}

	private class MessageAdapter extends BaseAdapter {

		protected LayoutInflater mLayoutInflater;
		private final Handler mHandler = new Handler();
		ViewHolder holder;

		public MessageAdapter(Activity a) {
			this.mLayoutInflater = (LayoutInflater) a
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void refresh() {
			if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
				this.notifyDataSetChanged();
			} else {
				this.mHandler.post(new Runnable() {
					@Override
					public void run() {
						MessageAdapter.this.notifyDataSetChanged();
					}
				});
			}
		}

		@Override
		public int getCount() {
			return recents.size();
		}

		@Override
		public Object getItem(int position) {
			return recents.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = null;
			if (recents != null && position < recents.size()) {

				if (convertView == null) {
					convertView = this.mLayoutInflater.inflate(
							R.layout.message_item, null, false);
					holder = new ViewHolder();

					holder.avatar = (ImageView) convertView
							.findViewById(R.id.message_avatar);
					holder.msgIcon = (Button) convertView
							.findViewById(R.id.message_tip);
					holder.name = (TextView) convertView
							.findViewById(R.id.message_username);
					holder.msg = (TextView) convertView
							.findViewById(R.id.message_content);
					holder.txttime = (TextView) convertView
							.findViewById(R.id.message_time);

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				String userid = recents.get(position).getFriends();

				holder.avatar.setTag(userid);

				String content = recents.get(position).getRecentMessage();
				RecentRoster recentuser = recents.get(position);
				if (content.contains("图片消息|"))
					content = "新的图片消息";
				else if (content.contains("声音消息|"))
					content = "新的声音消息";
				else if (content.contains("视频消息|"))
					content = "新的视频消息";
				else if (content.length() > 14)
					content = Utility.mySubstring(content, 30, "...");

				holder.msg.setText(content);

				long lasttime = recents.get(position).getLastTime();
				holder.txttime.setText(DateTimeUtils
						.getFriendlyDateString(new Date(lasttime)));

				String name = recentuser.getFriendsName();

				new ImageViewAsyncTask(
						ScreenMessages.this, userid, holder.avatar, true)
						.execute(recentuser.getFriends());
				holder.name.setText(name);

				int msgnum = recents.get(position).getNewmsgnum();
				if (msgnum > 0) {
					holder.msgIcon.setVisibility(View.VISIBLE);
					holder.msgIcon.setText(String.valueOf(msgnum));
				} else {
					holder.msgIcon.setVisibility(View.GONE);
				}
				holder.avatar
						.setOnLongClickListener(new View.OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {
								DialogUtil.openLongMsgDialog(
										getActivity(),
										R.drawable.jia,
										"警告",
										"删除回话消息后不可恢复，确定删除吗？。",
										"确定",
										"取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton)
											{
												quickMessage.rosterDB.delete(recentuser.getUserId(), recentuser.getFriends());
												quickMessage.rosterDB.close();
												recents = quickMessage.rosterDB.getUserList(quickMessage.user.getUserId());
												refresh();
											}
										}, null).show();
								return false;
							}
						});

				return convertView;
			}
			return view;
		}

		private class ViewHolder {
			ImageView avatar;
			Button msgIcon;
			TextView name;
			TextView msg;
			TextView txttime;
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.include_btn_return) {
			getActivity().finish();
		}
	}

	@Override
	public void Onresult(Bitmap result, ImageView imageview) {
		if (result != null) {
			imageview.setImageBitmap(result);
		} else {
			imageview.setImageDrawable(defaultImg);
		}
	}

	class HistoryEventChatFilter implements NgnPredicate<NgnHistoryEvent> {
		@Override
		public boolean apply(NgnHistoryEvent event) {
			return ((event != null && event.getMediaType() == NgnMediaType.SMS) ? NgnStringUtils
					.equals(chattouser.getUserId(), event.getRemoteParty(),
							false) : false);
		}
	}

	class DateComparator implements Comparator<NgnHistoryEvent> {

		@Override
		public int compare(NgnHistoryEvent lhs, NgnHistoryEvent rhs) {
			return Long.compare(lhs.getStartTime(), rhs.getStartTime());
		}
	}
}
