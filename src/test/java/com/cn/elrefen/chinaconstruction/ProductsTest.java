/*
 * Tests the home tab: the product list, the category radio buttons, the image gallery with its dot
 * indicators and auto-play thread, refresh, paging and row taps. openHome opens the main screen
 * before each test and keeps its product list. category finds a radio button by its label and
 * fails with that label when none matches.
 */
package com.cn.elrefen.chinaconstruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cn.elrefen.chinaconstruction.activity.BaseActivity;
import com.cn.elrefen.chinaconstruction.activity.ProListActivity;
import com.cn.elrefen.chinaconstruction.activity.SearchActivity;
import com.cn.elrefen.chinaconstruction.activity.WebContentActivity;
import com.cn.elrefen.chinaconstruction.myapp.Myapplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
	private BaseActivity activity;
	private ListView list;

	@Before
	public void openHome() throws Exception {
		activity = Backend.openMainScreen();
		list = (ListView) activity.findViewById(R.id.pro_list);
	}

	private RadioButton category(String name) {
		RadioGroup group = (RadioGroup) activity.findViewById(R.id.pro_radioGroup);
		for (int i = 0; i < group.getChildCount(); i++) {
			if (((RadioButton) group.getChildAt(i)).getText().toString().equals(name)) {
				return (RadioButton) group.getChildAt(i);
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void homeShowsGalleryDotsCategoriesAndProducts() {
		assertEquals("产品 1", Backend.titles(list, R.id.list_news_title).get(0));
		assertEquals(10, list.getAdapter().getCount());
		// The profile's phone and company are expected in Myapplication's static fields once the
		// home screen has loaded.
		assertEquals("02388886666", Myapplication.telphone);
		assertEquals("示例建设有限公司", Myapplication.company);

		RadioGroup group = (RadioGroup) activity.findViewById(R.id.pro_radioGroup);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < group.getChildCount(); i++) {
			names.add(((RadioButton) group.getChildAt(i)).getText().toString());
		}
		assertEquals(List.of("产品", "建材", "工程"), names);

		Gallery gallery = (Gallery) activity.findViewById(R.id.infoshow_gallery);
		GridView dots = (GridView) activity.findViewById(R.id.infoshow_gridview);
		assertEquals(3, gallery.getAdapter().getCount());
		assertEquals(3, dots.getAdapter().getCount());
		// The gallery's selected image is downloaded before the dot checks run.
		Backend.waitFor(() -> ((ImageView) gallery.getSelectedView()).getDrawable() instanceof BitmapDrawable);

		// Tapping dot 2 selects gallery item 2. The selected dot's drawable is white and the
		// others are black.
		dots.performItemClick(dots.getChildAt(2), 2, 2);
		assertEquals(2, gallery.getSelectedItemPosition());
		assertEquals(R.drawable.guide_dot_white, dots.getAdapter().getItem(2));
		assertEquals(R.drawable.guide_dot_black, dots.getAdapter().getItem(0));
		// the gallery moves on by itself within five seconds
		Backend.waitFor(() -> gallery.getSelectedItemPosition() != 2);
	}

	@Test
	public void autoPlayEndsWhenTheScreenIsLeftAndNeedsImages() throws Exception {
		List<Thread> autoPlay = new ArrayList<>();
		// Collects every thread with a ProListActivity frame on its stack. startsWith also matches
		// inner classes with the $ suffix. These threads are the auto-play loops of every home
		// screen built in this JVM so far.
		Thread.getAllStackTraces().forEach((thread, frames) -> {
			if (Arrays.stream(frames).anyMatch(f -> f.getClassName().startsWith(ProListActivity.class.getName()))) {
				autoPlay.add(thread);
			}
		});
		// earlier tests' screens keep theirs; this screen's one ends once it is left
		activity.finish();
		// Exactly one fewer thread alive means only the finished screen's loop ended.
		Backend.waitFor(() -> autoPlay.stream().filter(Thread::isAlive).count() == autoPlay.size() - 1);

		// a profile without home images shows no dots, and nothing fails in the background
		List<Throwable> failures = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Uncaught exceptions on any thread are collected for 200 ms while a profile with an empty
		// homepage array loads. The previous handler is put back before the assertions.
		Thread.setDefaultUncaughtExceptionHandler((thread, failure) -> failures.add(failure));
		BaseActivity home = Backend.openMainScreen(Backend.profileWith("homepage", "[]"));
		Thread.sleep(200);
		Thread.setDefaultUncaughtExceptionHandler(handler);
		assertEquals(0, ((GridView) home.findViewById(R.id.infoshow_gridview)).getAdapter().getCount());
		assertEquals(List.of(), failures);
	}

	@Test
	public void aCategoryReloadsItsListAndPagesOnFromPageTwo() {
		// Page two of the products is loaded first, so the category switches below must reset
		// paging.
		Backend.pull(list, false);
		Backend.waitFor(() -> list.getAdapter().getCount() == 12);
		// 建材 has three rows in all.
		category("建材").performClick();
		Backend.waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("建材 1", Backend.titles(list, R.id.list_news_title).get(0));
		category("产品").performClick();
		Backend.waitFor(() -> list.getAdapter().getCount() == 10);
		// After switching back to 产品, pulling up loads page two, rows 11 and 12, not page three.
		Backend.pull(list, false);
		Backend.waitFor(() -> list.getAdapter().getCount() == 12);
		assertEquals("产品 11", Backend.titles(list, R.id.list_news_title).get(10));
	}

	@Test
	public void refreshShowsTheFirstPageOnce() {
		// rows show their images; once the three images are cached, only data changes the list
		for (int i = 0; i < 3; i++) {
			ImageView image = (ImageView) list.getChildAt(i).findViewById(R.id.list_news_image);
			Backend.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
		}
		int[] changes = { 0 };
		// Counts data-change notifications. Waiting for one with a non-empty list and then finding
		// exactly ten rows shows the first page was not added twice.
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		Backend.pull(list, true);
		Backend.waitFor(() -> changes[0] > 0 && list.getAdapter().getCount() > 0);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("产品 1", Backend.titles(list, R.id.list_news_title).get(0));
	}

	@Test
	public void aRowOpensItsArticleAndTheSearchIconOpensSearch() {
		// Row 1 opens WebContentActivity with that row's title and content as extras.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent article = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebContentActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("产品 2", article.getStringExtra("title"));
		assertTrue(article.getStringExtra("content").contains("产品 2"));
		// The top-right icon starts SearchActivity.
		activity.findViewById(R.id.top_rightimg).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
