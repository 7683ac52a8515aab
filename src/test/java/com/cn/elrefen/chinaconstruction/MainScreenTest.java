/*
 * Tests BaseActivity's five bottom tabs, the pages they place into the fragment container, and
 * loading, failure and paging on the three list tabs. tap clicks a tab and checks that exactly
 * that tab is selected, so every tab switch also checks the tab bar. The list tests wait on row
 * counts or toasts through Backend.waitFor, because data arrives asynchronously.
 */
package com.cn.elrefen.chinaconstruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.elrefen.chinaconstruction.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Tab ids in screen order. The index given to tap is a position in this array, and 0 is home.
	 */
	private static final int[] TABS = { R.id.basebottom_lin1, R.id.basebottom_lin2, R.id.basebottom_lin3,
			R.id.basebottom_lin4, R.id.basebottom_lin5 };
	/**
	 * List ids of the first three tabs, indexed the same way as TABS.
	 */
	private static final int[] LISTS = { R.id.pro_list, R.id.news_list, R.id.store_list };

	private static View shownPage(BaseActivity activity) {
		// The page a tab shows is the first child of the fragment container.
		return ((ViewGroup) activity.findViewById(R.id.fragment)).getChildAt(0);
	}

	private static void tap(BaseActivity activity, int tab) {
		activity.findViewById(TABS[tab]).performClick();
		for (int i = 0; i < TABS.length; i++) {
			assertEquals(i == tab, activity.findViewById(TABS[i]).isSelected());
		}
	}

	@Test
	public void eachTabShowsItsPageAndBuildsItOnce() throws Exception {
		BaseActivity activity = Backend.openMainScreen();
		View home = shownPage(activity);
		assertTrue(home.findViewById(R.id.pro_list) != null);
		assertTrue(activity.findViewById(TABS[0]).isSelected());
		tap(activity, 1);
		assertTrue(shownPage(activity).findViewById(R.id.news_list) != null);
		tap(activity, 2);
		assertTrue(shownPage(activity).findViewById(R.id.store_list) != null);
		tap(activity, 3);
		assertEquals("02388886666", ((TextView) shownPage(activity).findViewById(R.id.call_edit)).getText().toString());
		tap(activity, 4);
		assertEquals("意见反馈", ((TextView) shownPage(activity).findViewById(R.id.more_tv2)).getText().toString());
		tap(activity, 0);
		// Getting the same instance back means the home page was kept, not rebuilt.
		assertSame(home, shownPage(activity));
	}

	@Test
	public void storeShowsItsRowsWithImages() throws Exception {
		BaseActivity activity = Backend.openMainScreen();
		tap(activity, 2);
		// The store's first page holds ten rows.
		Backend.waitFor(() -> Backend.rowCount(activity, R.id.store_list) == 10);
		ListView list = (ListView) activity.findViewById(R.id.store_list);
		assertEquals("商城 1", Backend.titles(list, R.id.store_title).get(0));
		View row = list.getChildAt(0);
		assertEquals("2024-05-01", ((TextView) row.findViewById(R.id.store_data)).getText().toString());
		// Waits until the row image has become a decoded bitmap, then checks that it is the
		// 64-wide downloaded one.
		Backend.waitFor(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.store_img)).getDrawable() instanceof BitmapDrawable);
		assertEquals(64, ((BitmapDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.store_img)).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void contactPageDialsTheCompanyNumber() throws Exception {
		BaseActivity activity = Backend.openMainScreen();
		tap(activity, 3);
		// Both the dial button and the number field start a dial intent for the company number.
		for (int id : new int[] { R.id.call_sendbtn, R.id.call_edit }) {
			shownPage(activity).findViewById(id).performClick();
			Intent dial = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			assertEquals("tel:02388886666", dial.getDataString());
		}
	}

	@Test
	public void aFailedRequestClosesTheProgressDialogAndSaysSo() throws Exception {
		Backend.start(null);
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ShadowToast.reset();
		// The activity is built directly after the network is removed, so its first load already
		// runs offline.
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		for (int tab = 0; tab < 3; tab++) {
			// Tab 0 is showing from creation, so only tabs 1 and 2 need a tap. The toast is reset
			// so each wait sees only its own tab's failure.
			if (tab > 0) {
				ShadowToast.reset();
				tap(activity, tab);
			}
			Backend.waitFor(() -> ShadowToast.showedToast("获取数据失败，请检查网络后重试！"));
			// The progress dialog must be closed after the failure.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			// with no page loaded, pulling up has nothing more to load
			Backend.drag((View) activity.findViewById(LISTS[tab]).getParent(), false);
			assertEquals("数据已加载完，没有可加载的数据了！", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void pagingGoesOnAfterAFailedRefresh() throws Exception {
		BaseActivity activity = Backend.openMainScreen();
		for (int tab = 0; tab < 3; tab++) {
			int id = LISTS[tab];
			tap(activity, tab);
			Backend.waitFor(() -> Backend.rowCount(activity, id) == 10);
			ListView list = (ListView) activity.findViewById(id);
			// Backend.stop() after a full first page makes both the refresh and the next-page pull
			// fail.
			Backend.stop();
			ShadowToast.reset();
			Backend.pull(list, true);
			Backend.waitFor(() -> ShadowToast.showedToast("获取数据失败，请检查网络后重试！"));
			// the last page that arrived still tells that more can be loaded
			ShadowToast.reset();
			Backend.pull(list, false);
			Backend.waitFor(() -> ShadowToast.showedToast("获取数据失败，请检查网络后重试！"));
			// Restarted so the next tab's first load can succeed.
			Backend.start(null);
		}
	}
}
