/*
 * Uses a small host activity with three tabs to check that MyFragmentTabHost creates a tab's
 * fragment only when that tab is first shown, tags it with the tab's tag, and switches by hiding
 * and showing fragments instead of detaching them, so a returning tab gets back the same instance.
 */
package com.weltemex.citizencard.ui.myview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The main screen's tabs keep their fragments and switch by hide/show. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTabHostTest {

	/**
	 * Counts only changes to visible, so a first show, which adds rather than un-hides, leaves
	 * shown at 0.
	 */
	public static class Page extends Fragment {
		public int shown;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
			return new TextView(getActivity());
		}

		@Override
		public void onHiddenChanged(boolean hidden) {
			if (!hidden) {
				shown++;
			}
		}
	}

	public static class Host extends FragmentActivity {
		MyFragmentTabHost tabs;

		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			tabs = new MyFragmentTabHost(this);
			tabs.setup(this, getSupportFragmentManager(), 0x7f7f0001);
			for (String tag : new String[]{"a", "b", "c"}) {
				tabs.addTab(tabs.newTabSpec(tag).setIndicator(tag), Page.class, null);
			}
			// Starting on "b" leaves "a" uncreated until it is chosen.
			tabs.setCurrentTabByTag("b");
			setContentView(tabs);
		}
	}

	@Test
	public void switchesByHideAndShowTaggedByTab() {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		FragmentManager fm = host.getSupportFragmentManager();
		Page b = (Page) fm.findFragmentByTag("b");
		assertEquals(null, fm.findFragmentByTag("a"));

		host.tabs.setCurrentTabByTag("a");
		// Idling lets the pending fragment transaction commit before "a" is looked up.
		ShadowLooper.idleMainLooper();
		Page a = (Page) fm.findFragmentByTag("a");
		assertTrue(b.isHidden());
		assertFalse(b.isDetached());
		assertFalse(a.isHidden());

		host.tabs.setCurrentTabByTag("b");
		// The same instance returns, and its state is checked without idling the looper.
		assertSame(b, fm.findFragmentByTag("b"));
		assertFalse(b.isHidden());
		assertTrue(a.isHidden());
		// One, for this return alone; "b"'s first show did not count.
		assertEquals(1, b.shown);
		assertEquals(1, host.tabs.getCurrentTab());
	}
}
