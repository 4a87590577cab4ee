package com.renvitia.quickjob.activity.enterprise.headhunter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.TestSupport;
import com.renvitia.quickjob.net.api.enterprise.HeadhunterAPI;
import com.renvitia.quickjob.sn.model.Base;
import com.renvitia.quickjob.sn.model.HeadhunterClients;
import com.renvitia.quickjob.sn.net.SNRequestDataListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared by the headhunter screens' tests: calls of the client API made as the screens make them,
 * and checks and taps on their views.
 */
final class HeadhunterTestSupport {

	private HeadhunterTestSupport() {
	}

	/** The API with a listener that collects the answer rows. */
	static HeadhunterAPI api(final List<Object> rows) {
		// Answers arrive through a main-looper Handler, as they do for the screens.
		return new HeadhunterAPI(new Handler(Looper.getMainLooper()), new SNRequestDataListener() {
			@Override
			public void onCompleteData(List<Object> listData, Base base, int whichAPI) {
				rows.addAll(listData);
			}

			// Errors add no rows, so a caller waiting for rows keeps waiting.
			@Override
			public void onError(Exception e, int whichAPI) {
			}
		});
	}

	/** The first client of the signed-in user with that member flag ("1" or "0"), as the list answers it. */
	static HeadhunterClients client(String memberFlag) throws Exception {
		final List<Object> rows = new ArrayList<Object>();
		api(rows).findHeadhunterClients(memberFlag, null, 1, 0);
		TestSupport.await(() -> !rows.isEmpty());
		// Only the first row is returned, so callers rely on the backend's order.
		return (HeadhunterClients) rows.get(0);
	}

	/** A row reused after an item without a refresh date (which hid it) shows the next item's date. */
	static void assertReusedRowShowsRefreshDate(ListView positions) {
		// Binds row 0, hides its date as an item without one would, then binds row 0 into the same
		// view; the adapter must set the date visible again, not only hide it.
		View row = positions.getAdapter().getView(0, null, positions);
		row.findViewById(R.id.item_listview_talent_manager_position_refresh_time).setVisibility(View.GONE);
		positions.getAdapter().getView(0, row, positions);
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_listview_talent_manager_position_refresh_time).getVisibility());
	}

	/** Taps the view under root that shows exactly this text. */
	static void tap(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Taps the first match; with no match get(0) throws and the test fails.
		found.get(0).performClick();
	}

	/**
	 * Opens the screen that caller started for a result, lets choose act on it and hands its
	 * answer back to the caller.
	 */
	interface Choice<T> {
		void on(T picker) throws Exception;
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> void pick(Activity caller, Choice<T> choose) throws Exception {
		// Takes the next intent started for a result, so calls must follow the order in which the
		// screen started its pickers.
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		// The picker class comes from the intent, so a wrong T only fails, with a
		// ClassCastException, once choose uses the picker.
		Class<T> screen = (Class<T>) Class.forName(started.intent.getComponent().getClassName());
		T picker = Robolectric.buildActivity(screen, started.intent).setup().get();
		choose.on(picker);
		// Hands the picker's code and intent back under the original intent, which matches them to
		// the caller's request.
		shadowOf(caller).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** The phone's contacts: one person with a formatted number, readable by the app. */
	static void seedContacts() {
		// Registered under the contacts authority so the app's ContactsContract queries reach this
		// provider.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		// The app's permission check for reading contacts has to pass before it queries.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
	}

	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Every query gets the same one row on the caller's projection; values go in
			// projection order, so the name column must come first and the number second.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "王五", "139 0000 1234" });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// True marks the provider as loaded.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
