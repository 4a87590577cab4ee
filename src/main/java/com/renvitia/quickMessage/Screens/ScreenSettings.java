package com.renvitia.quickMessage.Screens;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvitia.quickMessage.Engine;
import com.renvitia.quickMessage.R;
import com.renvitia.quickMessage.Utils.DialogUtil;
import com.renvitia.quickMessage.Utils.Utility;
import com.renvitia.quickMessage.quickMessage;
import com.obveLin.ngn.media.NgnMediaType;
import com.obveLin.ngn.model.NgnHistoryEvent;
import com.obveLin.ngn.utils.NgnPredicate;

import java.io.File;

public class ScreenSettings extends BaseFragmet implements OnClickListener,
		OnItemClickListener, OnScrollListener {

	private LayoutInflater inflater;
	private ListView listView;
	private Button btn_back, btn_exit;
	private ImageButton btn_clear_message, btn_clear_cache;
	private TextView txt_clear_message, txt_clear_cache;
	private TextView title;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (isHidden()) {
			outState.putBoolean("hidden", true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.setting, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Log.d("start", "ScreenSettings start");

		init();
	}

	private void init() {
		btn_back = (Button) getActivity().findViewById(R.id.include_btn_return);
		btn_back.setOnClickListener(this);

		btn_exit = (Button) getActivity().findViewById(R.id.btn_setting_exit);
		btn_exit.setOnClickListener(this);
		btn_clear_message = (ImageButton) getActivity().findViewById(
				R.id.btn_clear_message);
		txt_clear_message = (TextView) getActivity().findViewById(
				R.id.txt_clear_message);
		btn_clear_message.setOnClickListener(this);
		txt_clear_message.setOnClickListener(this);

		TextView txt_about_kx = (TextView) getActivity().findViewById(
				R.id.txt_about_kx);
		txt_about_kx.setOnClickListener(this);

		ImageButton btn_about_kx = (ImageButton) getActivity().findViewById(
				R.id.btn_about_kx);
		btn_about_kx.setOnClickListener(this);

		TextView txt_checkversion = (TextView) getActivity().findViewById(
				R.id.txt_checkversion);
		txt_checkversion.setOnClickListener(this);

		txt_clear_cache = (TextView) getActivity().findViewById(
				R.id.txt_clear_cache);
		txt_clear_cache.setOnClickListener(this);

		btn_clear_cache = (ImageButton) getActivity().findViewById(
				R.id.btn_clear_cache);
		btn_clear_cache.setOnClickListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.include_btn_return) {
			getActivity().finish();
		} else if (v.getId() == R.id.btn_setting_exit) {
			Intent res = new Intent("QUICKMESSAGE_LOGOUT");
			String usertype = mOpenfireService.getLoginUser()
					.substring(0, 1);
			res.putExtra("QMtype", usertype);
			getActivity().sendBroadcast(res);
			getActivity().finish();
		} else if (v.getId() == R.id.txt_clear_message
				|| v.getId() == R.id.btn_clear_message) {
			DialogUtil.openLongMsgDialog(getActivity(), R.drawable.jia, "警告",
					"本操作删除所有聊天记录，确定删除吗？", "确定", "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							removeHistory();
							Toast.makeText(getActivity(), "成功清除所有聊天记录!",
									Toast.LENGTH_LONG).show();
						}
					}, null).show();
		} else if (v.getId() == R.id.txt_checkversion) {
			Toast.makeText(getActivity(), "已经是最新版本了！", Toast.LENGTH_LONG)
					.show();
		} else if (v.getId() == R.id.txt_clear_cache
				|| v.getId() == R.id.btn_clear_cache) {
			DialogUtil.openLongMsgDialog(getActivity(), R.drawable.jia, "警告",
					"本操作将删除所有聊天记录以及图片声音缓存，确定删除吗？", "确定", "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							removeHistory();
							removecache();
							Toast.makeText(getActivity(), "成功清除缓存!",
									Toast.LENGTH_LONG).show();
						}
					}, null).show();
		} else if (v.getId() == R.id.txt_about_kx
				|| v.getId() == R.id.btn_about_kx) {
			Intent intent = new Intent(getActivity(), ScreenAboutKx.class);
			startActivity(intent);
		}
	}

	private void removecache() {

		String filepath = quickMessage.getFilepath().getAbsolutePath();
		File root = new File(filepath);
		Utility.deleteAllFiles(root);
	}

	private void removeHistory() {
		Engine.getInstance().getHistoryService()
				.deleteEvents(new HistoryEventChatFilter());
		quickMessage.rosterDB.delete(quickMessage.user.getUserId());
	}

	public void clear() {
		String PREFERENCES_NAME = "com.renvitia.quickmessage";
		SharedPreferences pref = getActivity().getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();// 提交修改
	}

	class HistoryEventChatFilter implements NgnPredicate<NgnHistoryEvent> {
		@Override
		public boolean apply(NgnHistoryEvent event) {
			return ((event != null && event.getMediaType() == NgnMediaType.SMS));
		}
	}

}
