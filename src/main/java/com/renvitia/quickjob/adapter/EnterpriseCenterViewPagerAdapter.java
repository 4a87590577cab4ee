/*
 * Supplies the pages of the enterprise home banner pager. getItem builds a new BannerPage for a
 * position and passes that position's drawable id from PAGES in its arguments under "image".
 * BannerPage reads the id back in onCreateView and shows it as a stretched image. The page count
 * is PAGES.length, so adding a drawable to the array adds a page.
 */
package com.renvitia.quickjob.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvitia.quickjob.R;

/**
 * The 4 banner pages of the enterprise home (EnterpriseCenter builds exactly 4 page dots).
 */
public class EnterpriseCenterViewPagerAdapter extends FragmentPagerAdapter {

	private static final int[] PAGES = { R.drawable.job_banner, R.drawable.index_hunter_1, R.drawable.index_hunter_2,
			R.drawable.index_hunter_3 };

	public EnterpriseCenterViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment page = new BannerPage();
		Bundle args = new Bundle();
		// The "image" key must match the one BannerPage reads. Arguments are kept by the framework
		// when it re-creates the fragment, so the image survives that.
		args.putInt("image", PAGES[position]);
		page.setArguments(args);
		return page;
	}

	@Override
	public int getCount() {
		return PAGES.length;
	}

	/** One banner image. */
	public static class BannerPage extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			ImageView image = new ImageView(getActivity());
			// FIT_XY stretches the drawable to the view's bounds and ignores its aspect ratio.
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setImageResource(getArguments().getInt("image"));
			return image;
		}
	}
}
