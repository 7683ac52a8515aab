/*
 * Tests the image path from a list row into the memory and disk caches, the LRU memory cache on
 * its own, the Base64 helper, and the status codes DataLoaderTask reports. Before each test,
 * external storage is marked mounted and Application.sMainContext is set, so the code under test
 * sees mounted storage and a context. The network tests rely on the Backend helper and poll with
 * its waitFor, because loads finish asynchronously.
 */
package com.cn.elrefen.chinaconstruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.elrefen.chinaconstruction.Adapter.NewsListAdapter;
import com.cn.elrefen.chinaconstruction.Appbean.NewsAppbean;
import com.cn.elrefen.chinaconstruction.net.Cache.DefaultCache;
import com.cn.elrefen.chinaconstruction.net.Util.Base64;
import com.cn.elrefen.chinaconstruction.net.http.Application;
import com.cn.elrefen.chinaconstruction.net.http.Http.DataLoaderTask;
import com.cn.elrefen.chinaconstruction.net.imageCache.CacheMemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
	private static final String URL = "http://api.news.example/img/p2.png";
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application.sMainContext = context;
	}

	/** The width of the row's image: 48 for the placeholder, 64 for the stand-in's image. */
	private static int shown(NewsListAdapter adapter, ListView parent) {
		// Builds a fresh row on every call, so the width shows what the image loader has made
		// available by then.
		ImageView image = (ImageView) adapter.getView(0, null, parent).findViewById(R.id.list_news_image);
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void aListImageIsDownloadedShownAndThenServedFromMemoryAndDisk() throws Exception {
		Backend.start(null);
		NewsAppbean row = new NewsAppbean();
		row.setMinImage(URL);
		List<NewsAppbean> rows = new ArrayList<>();
		rows.add(row);
		NewsListAdapter adapter = new NewsListAdapter(context);
		adapter.setData(rows);
		ListView parent = new ListView(context);

		// The first view shows the 48-wide placeholder. After the download, a rebuilt row is 64
		// wide.
		assertEquals(48, shown(adapter, parent));
		Backend.waitFor(() -> shown(adapter, parent) == 64);
		assertTrue(CacheMemUtil.getImageFromCache(URL) != null);
		// The disk copy is named by the standard Base64 of the URL's UTF-8 bytes plus .jpg, inside
		// sdcardtemppic under the external storage directory.
		File file = new File(Environment.getExternalStorageDirectory() + Application.sdcardtemppic,
				java.util.Base64.getEncoder().encodeToString(URL.getBytes("UTF-8")) + ".jpg");
		assertTrue(file.isFile());

		// Once Backend.stop() runs and memory is cleared, the row starts from the placeholder
		// again. The 64-wide image is then expected to come back from the disk file alone.
		Backend.stop();
		CacheMemUtil.clearCache();
		assertEquals(48, shown(adapter, parent));
		Backend.waitFor(() -> shown(adapter, parent) == 64);
	}

	@Test
	public void theMemoryCacheDropsTheLeastRecentlyUsedBeyondItsSize() {
		// The limit fits exactly three 10x10 ARGB_8888 bitmaps at 4 bytes per pixel: 3 × 400 =
		// 1200.
		DefaultCache<String, Bitmap> cache = new DefaultCache<>("test", 3 * 400, 0);
		for (String key : new String[] { "a", "b", "c" }) {
			cache.put(key, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		}
		assertEquals(1200, cache.getCacheSize());
		// The hit on a makes b the least recently used key, so adding d evicts b and leaves the
		// order c, a, d.
		cache.get("a");
		cache.put("d", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		assertNull(cache.get("b"));
		assertEquals(List.of("c", "a", "d"), new ArrayList<>(cache.keySet()));
		// e is 20x10, which is 800 bytes. The total would be 400 × 3 + 800 = 2000, over 1200, so c
		// and then a are dropped, leaving d and e at 400 + 800 = 1200.
		cache.put("e", Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
		assertEquals(List.of("d", "e"), new ArrayList<>(cache.keySet()));
		assertEquals(1200, cache.getCacheSize());
		// The one hit is get(a) and the one miss is get(b).
		assertEquals(1, cache.getCacheHits());
		assertEquals(1, cache.getCacheMisses());
	}

	@Test
	public void base64MatchesKnownValues() throws Exception {
		// These cover the padding cases: one input byte gives two = signs and two bytes give one.
		// Six bytes, like the two-character Chinese string in UTF-8, give eight characters with no
		// padding.
		assertEquals("", Base64.encode(""));
		assertEquals("Zg==", Base64.encode("f"));
		assertEquals("Zm8=", Base64.encode("fo"));
		assertEquals("Zm9vYmFy", Base64.encode("foobar"));
		assertEquals("5Lit5paH", Base64.encode("中文"));
	}

	private static int[] request(String path) {
		// status[0] stays -1 until the callback runs, which is the condition waitFor polls on.
		// status[1] records only whether a value came back (1) or null (0).
		int[] status = { -1, 0 };
		DataLoaderTask.getInstance().loadData((dataStatus, value) -> {
			status[0] = dataStatus;
			status[1] = value == null ? 0 : 1;
		}, "http://app.provider.example/" + path, new ArrayList<>());
		Backend.waitFor(() -> status[0] != -1);
		return status;
	}

	@Test
	public void aRequestGetsStatus1WithoutAReplyAnd2WithoutANetwork() throws Exception {
		Backend.start(null);
		// A known path gives status 0 with a value, an unknown path gives 1 with null, and no
		// active network gives 2 with null.
		assertEquals(0, request("jsonUserDetailed")[0]);
		assertEquals(1, request("jsonUserDetailed")[1]);
		int[] missing = request("noSuchPath");
		assertEquals(1, missing[0]);
		assertEquals(0, missing[1]);
		// Clearing the active network info makes the loader treat the device as offline.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		int[] offline = request("jsonUserDetailed");
		assertEquals(2, offline[0]);
		assertEquals(0, offline[1]);
	}
}
