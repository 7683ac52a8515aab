package com.cn.elrefen.chinaconstruction;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.cn.elrefen.chinaconstruction.activity.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	private BaseActivity activity;
	private ListView list;

	@Before
	public void openNews() throws Exception {
		activity = Backend.openMainScreen();
		activity.findViewById(R.id.basebottom_lin2).performClick();
		Backend.waitFor(() -> Backend.rowCount(activity, R.id.news_list) == 10);
		list = (ListView) activity.findViewById(R.id.news_list);
	}

	@Test
	public void dragUpLoadsTheNextPageUntilAllRowsAreLoaded() {
		Backend.pull(list, false);
		Backend.waitFor(() -> list.getAdapter().getCount() == 12);
		assertEquals("新闻 12", Backend.titles(list, R.id.list_news_title).get(11));
		Backend.pull(list, false);
		assertEquals("数据已加载完，没有可加载的数据了！", ShadowToast.getTextOfLatestToast());
		assertEquals(12, list.getAdapter().getCount());
	}

	@Test
	public void dragDownReloadsTheFirstPage() {
		Backend.pull(list, false);
		Backend.waitFor(() -> list.getAdapter().getCount() == 12);
		Backend.pull(list, true);
		Backend.waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals("新闻 1", Backend.titles(list, R.id.list_news_title).get(0));
		assertEquals("最近更新:", ((TextView) activity.findViewById(R.id.pull_to_refresh_updated_at)).getText().toString());
	}
}
