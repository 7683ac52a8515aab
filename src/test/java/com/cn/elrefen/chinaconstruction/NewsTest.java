/*
 * Tests the news tab's list: paging up to twelve rows, pull-to-refresh back to the first page, and
 * the search screen with the article it opens. openNews runs before each test, switching to the
 * second tab and waiting until the first page of ten rows is shown, so every test starts from that
 * state. Backend.pull with false loads the next page and with true refreshes.
 */
package com.cn.elrefen.chinaconstruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.elrefen.chinaconstruction.activity.BaseActivity;
import com.cn.elrefen.chinaconstruction.activity.SearchActivity;
import com.cn.elrefen.chinaconstruction.activity.WebContentActivity;
import com.cn.elrefen.chinaconstruction.myapp.Myapplication;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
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
		// The second page adds two rows, 10 + 2 = 12, which is every row there is.
		Backend.pull(list, false);
		Backend.waitFor(() -> list.getAdapter().getCount() == 12);
		assertEquals("新闻 12", Backend.titles(list, R.id.list_news_title).get(11));
		// Pulling again once every row is loaded only shows the all-loaded toast and adds nothing.
		Backend.pull(list, false);
		assertEquals("数据已加载完，没有可加载的数据了！", ShadowToast.getTextOfLatestToast());
		assertEquals(12, list.getAdapter().getCount());
	}

	@Test
	public void dragDownReloadsTheFirstPage() {
		Backend.pull(list, false);
		Backend.waitFor(() -> list.getAdapter().getCount() == 12);
		// The refresh replaces the twelve rows with the first page of ten rather than adding to
		// them.
		Backend.pull(list, true);
		Backend.waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals("新闻 1", Backend.titles(list, R.id.list_news_title).get(0));
		// The header's last-update label is filled in after the refresh.
		assertEquals("最近更新:", ((TextView) activity.findViewById(R.id.pull_to_refresh_updated_at)).getText().toString());
	}

	@Test
	public void searchShowsMatchingRowsAndARowOpensItsArticle() throws Exception {
		activity.findViewById(R.id.top_rightimg).performClick();
		// SearchActivity is built from the intent that the search icon started.
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		((EditText) search.findViewById(R.id.search_info)).setText("没有这个词");
		search.findViewById(R.id.bigain_search).performClick();
		// A word with no matches shows the no-result toast.
		Backend.waitFor(() -> "没有收索到符合条件的内容".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) search.findViewById(R.id.search_info)).setText("钢结构");
		search.findViewById(R.id.bigain_search).performClick();
		// Only one news row, 新闻 5, contains the search word.
		Backend.waitFor(() -> Backend.rowCount(search, R.id.searchlist) == 1);
		ListView results = (ListView) search.findViewById(R.id.searchlist);
		assertEquals(List.of("新闻 5"), Backend.titles(results, R.id.list_news_title));
		shadowOf(Looper.getMainLooper()).idle();
		results.performItemClick(results.getChildAt(0), 0, 0);
		Intent intent = shadowOf(search).getNextStartedActivity();
		WebContentActivity article = Robolectric.buildActivity(WebContentActivity.class, intent).setup().get();
		assertEquals("新闻 5", ((TextView) article.findViewById(R.id.tv_title)).getText().toString());
		// Title, author and date come from the intent extras. The web view body is SCRIPT_HTML
		// followed by the content extra.
		assertEquals(intent.getStringExtra("author"), ((TextView) article.findViewById(R.id.tv_author)).getText().toString());
		assertEquals("2024-05-01", ((TextView) article.findViewById(R.id.tv_data)).getText().toString());
		String html = shadowOf((WebView) article.findViewById(R.id.mywebviews)).getLastLoadDataWithBaseURL().data;
		assertEquals(Myapplication.SCRIPT_HTML + intent.getStringExtra("content"), html);
		assertTrue(html.contains("钢结构"));
		// the script that fits wide images to the screen may run
		assertTrue(((WebView) article.findViewById(R.id.mywebviews)).getSettings().getJavaScriptEnabled());

		// a search that fails keeps the rows, and they still open
		Backend.stop();
		// The repeated search after Backend.stop() fails, and its progress dialog must still
		// close.
		search.findViewById(R.id.bigain_search).performClick();
		Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		results.performItemClick(results.getChildAt(0), 0, 0);
		assertEquals("新闻 5", shadowOf(search).getNextStartedActivity().getStringExtra("title"));
		// a search without results leaves no row to tap
		Backend.start(null);
		((EditText) search.findViewById(R.id.search_info)).setText("没有这个词");
		search.findViewById(R.id.bigain_search).performClick();
		Backend.waitFor(() -> Backend.rowCount(search, R.id.searchlist) == 0);
	}
}
