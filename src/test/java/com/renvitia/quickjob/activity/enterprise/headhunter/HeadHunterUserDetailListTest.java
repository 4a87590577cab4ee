/*
 * Lists the positions a headhunter posted directly, opened for user 1002 with isClients "0". The
 * test waits for two rows, then checks the title and the first row's name and publish time. It
 * checks that an idle scroll on the single page only shows a toast, and that tapping a row opens
 * JobDetailActivity with its position id and comeType 2.
 */
package com.renvitia.quickjob.activity.enterprise.headhunter;

import static com.renvitia.quickjob.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.TestSupport;
import com.renvitia.quickjob.activity.user.JobDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HeadHunterUserDetailListTest {

	@Rule
	public final TestRule backend = TestSupport.backend();

	@Test
	public void listsTheHeadhuntersOwnPositionsAndOpensOne() throws Exception {
		Intent intent = new Intent().putExtra("UserInfoId", "1002").putExtra("isClients", "0");
		HeadHunterUserDetailList screen = Robolectric.buildActivity(HeadHunterUserDetailList.class, intent).setup().get();
		final ListView positions = (ListView) screen.findViewById(R.id.activity_headhunter_listview);
		TestSupport.await(() -> positions.getCount() == 2);
		assertEquals("猎头自招", ((TextView) screen.findViewById(R.id.include_both_btn_header_title)).getText().toString());
		assertEquals("Java架构师", text(positions, 0, R.id.item_listview_position_name));
		assertEquals("2025-06-28 09:00:00", text(positions, 0, R.id.item_listview_position_publish_time));

		// scrolled to the end of the only page: nothing more to load
		shadowOf(positions).getOnScrollListener().onScrollStateChanged(positions, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("没有更多职位了", ShadowToast.getTextOfLatestToast());

		// Position 1 is the second row, whose id 5012 must reach the detail screen.
		positions.performItemClick(null, 1, 1);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(JobDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("5012", opened.getStringExtra("positionID"));
		// The default of 0 means a missing comeType extra would fail this check.
		assertEquals(2, opened.getIntExtra("comeType", 0));
	}
}
