/*
 * Contacts are loaded in an AsyncTask. The background thread reads each roster entry's vCard from
 * the server, builds a User with its sort letter and sorts the users by letter. The UI thread then
 * swaps in the finished list. The list is loaded when the fragment is first created visible and
 * again whenever it is shown.
 */
package com.renvitia.quickMessage.Screens;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.renvitia.quickMessage.OpenfireRosterService;
import com.renvitia.quickMessage.R;
import com.renvitia.quickMessage.adapter.ContactAdapter;
import com.renvitia.quickMessage.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jivesoftware.smack.RosterEntry;

/**
 * 通讯录: the roster of the signed-in user, grouped by initial letter; a tap opens the chat.
 * The list is read again each time the tab is shown.
 */
public class ScreenContacts extends BaseFragmet implements OnItemClickListener {

	private ListView listView;
	private ContactAdapter adapter;
	private List<User> friends = new ArrayList<User>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.im_contacts, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (ListView) getView().findViewById(R.id.contacts_list);
		adapter = new ContactAdapter(getActivity(), friends);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// A fragment created hidden waits for onHiddenChanged, so no roster round trip happens for
		// a tab that is not on screen.
		if (!isHidden()) {
			loadContacts();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			loadContacts();
		}
	}

	// the roster service starts on its own after sign-in, so there may be no roster yet
	private void loadContacts() {
		if (OpenfireRosterService.roster == null) {
			return;
		}
		new AsyncTask<Object, Object, List<User>>() {
			@Override
			protected List<User> doInBackground(Object... params) {
				List<User> users = new ArrayList<User>();
				// The vCards are fetched one after another on the worker thread. When signed out,
				// getVcard returns null and the user gets a null card.
				for (RosterEntry entry : OpenfireRosterService.roster.getEntries()) {
					User user = new User(entry.getUser(), mOpenfireService.getVcard(entry.getUser()));
					user.setSortLetters(adapter.getAlpha(user.getDisplayName()));
					users.add(user);
				}
				Collections.sort(users, new Comparator<User>() {
					@Override
					public int compare(User lhs, User rhs) {
						// Users are ordered by comparing their sort-letter strings, so users with
						// the same letter keep the roster's order.
						return lhs.getSortLetters().compareTo(rhs.getSortLetters());
					}
				});
				return users;
			}

			@Override
			protected void onPostExecute(List<User> users) {
				// friends is replaced on the UI thread together with the adapter update, so a
				// position in onItemClick always indexes the list that is on screen.
				friends = users;
				adapter.updateListView(friends);
			}
		}.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		User user = friends.get(position);
		Intent mIntent = new Intent(getActivity(), ScreenChat.class);
		mIntent.putExtra("friendId", user.getUserId());
		mIntent.putExtra("friendName", user.getNoteName());
		startActivity(mIntent);
	}
}
