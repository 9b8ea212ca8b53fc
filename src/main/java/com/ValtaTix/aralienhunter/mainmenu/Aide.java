/*
 * Shows a full-screen help activity locked to landscape, whose layout holds a pager. An anonymous
 * FragmentPagerAdapter builds each page when it is asked for one, with a fixed count of two.
 */
package com.ValtaTix.aralienhunter.mainmenu;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

/**
 * Help screen. Its two pages, Interface and Ennemis, are swiped in a ViewPager; the adapter is
 * what calls their setUserVisibleHint.
 */
public class Aide extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView, because the platform throws
		// if it is requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//Landscape
		setContentView(R.layout.aide);

		ViewPager pages = (ViewPager) findViewById(R.id.pager);
		pages.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Position 0 gives Interface and any other position gives Ennemis, and getCount
				// keeps positions to 0 and 1.
				if (position == 0)
					return new Interface();
				return new Ennemis();
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
	}
}
