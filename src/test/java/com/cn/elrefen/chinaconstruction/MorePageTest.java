/*
 * Tests the more page on the fifth tab and the screens its rows open: the version check and update
 * dialog, feedback, about us, technology support and CaptureActivity. openMore loads the main
 * screen from a given profile, or the default one for null, before switching tabs, so each check
 * can vary one profile field through Backend.profileWith. Rows are reached through the intent they
 * start, which openRow builds into a running activity.
 */
package com.cn.elrefen.chinaconstruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.elrefen.chinaconstruction.activity.BaseActivity;
import com.cn.elrefen.chinaconstruction.activity.CaptureActivity;
import com.cn.elrefen.chinaconstruction.activity.MoreAboutus;
import com.cn.elrefen.chinaconstruction.activity.More_Feedback;
import com.cn.elrefen.chinaconstruction.activity.TechnologySuportActivity;
import com.cn.elrefen.chinaconstruction.myapp.Myapplication;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MorePageTest {
	private BaseActivity activity;

	/**
	 * Each call replaces activity, so later openRow and update calls act on the newest main
	 * screen.
	 */
	private void openMore(String dataFile) throws Exception {
		activity = Backend.openMainScreen(dataFile);
		activity.findViewById(R.id.basebottom_lin5).performClick();
	}

	/** Taps a row of the more page and opens the screen it starts, as the app does. */
	private <T extends Activity> T openRow(int rowId, Class<T> screen) {
		activity.findViewById(rowId).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * The app's own version always reads 1.0. The toast is reset first, so a null return means the
	 * version row showed no toast.
	 */
	private String checkVersion(String vision, String downUrl) throws Exception {
		openMore(Backend.profileWith("vision", vision, "downUrl", downUrl));
		assertEquals("1.0", ((TextView) activity.findViewById(R.id.more_version)).getText().toString());
		ShadowToast.reset();
		activity.findViewById(R.id.more_lin).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	private Intent update() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted to the main looper before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void theVersionRowComparesTheAppWithTheProfile() throws Exception {
		// An empty profile version gives one toast and an equal version gives another. A newer
		// version shows the update dialog instead of a toast.
		assertEquals("未检查到版本信息", checkVersion("", ""));
		assertEquals("已经是最新版本", checkVersion("1.0", ""));
		// With version 2.0 and a download URL, update opens a VIEW intent on that URL.
		assertNull(checkVersion("2.0", "http://app.provider.example/app.apk"));
		Intent download = update();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://app.provider.example/app.apk", download.getDataString());
		// Version 1.0.1 shows no toast either. With an empty URL, tapping update starts nothing
		// and shows a toast instead.
		assertNull(checkVersion("1.0.1", ""));
		assertNull(update());
		assertEquals("未发现下载地址", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackIsPostedAndKept() throws Exception {
		openMore(null);
		More_Feedback feedback = openRow(R.id.more_tv2, More_Feedback.class);
		// The feedback is read back from this file. Its size before the empty submit shows that
		// the empty submit writes nothing.
		Path kept = Paths.get("target/feedback.txt");
		long before = Files.exists(kept) ? Files.size(kept) : 0;
		// Empty text is rejected with a toast and leaves the file size unchanged.
		feedback.findViewById(R.id.commit_msg).performClick();
		assertEquals("提交内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertEquals(before, Files.exists(kept) ? Files.size(kept) : 0);

		((EditText) feedback.findViewById(R.id.back_text)).setText("钢材质量很好");
		((EditText) feedback.findViewById(R.id.back_call)).setText("13800000000");
		feedback.findViewById(R.id.commit_msg).performClick();
		// Success shows as the screen finishing, followed by the toast and the text written to the
		// file.
		Backend.waitFor(feedback::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		String saved = new String(Files.readAllBytes(kept), "UTF-8");
		assertTrue(saved.contains("钢材质量很好") && saved.contains("13800000000"));
	}

	@Test
	public void aboutUsShowsTheProfileAndOpensDialerAndWebsite() throws Exception {
		openMore(null);
		MoreAboutus about = openRow(R.id.more_tv4, MoreAboutus.class);
		// Name, email, address and page body come from the profile. The page body is loaded with
		// SCRIPT_HTML in front of it.
		assertEquals("示例建设有限公司", ((TextView) about.findViewById(R.id.comp_name)).getText().toString());
		assertEquals("info@example.cn", ((TextView) about.findViewById(R.id.comp_email)).getText().toString());
		assertEquals(Myapplication.address, ((TextView) about.findViewById(R.id.comp_adress)).getText().toString());
		assertEquals(Myapplication.SCRIPT_HTML + Myapplication.abstruct,
				shadowOf((WebView) about.findViewById(R.id.mywebviews)).getLastLoadDataWithBaseURL().data);
		about.findViewById(R.id.comp_conn).performClick();
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:02388886666", dial.getDataString());
		about.findViewById(R.id.comp_web).performClick();
		assertEquals("http://www.example.cn", shadowOf(about).getNextStartedActivity().getDataString());

		// A profile with an empty companyUrl makes the website row start nothing and show a toast.
		openMore(Backend.profileWith("companyUrl", ""));
		about = openRow(R.id.more_tv4, MoreAboutus.class);
		about.findViewById(R.id.comp_web).performClick();
		assertNull(shadowOf(about).getNextStartedActivity());
		assertEquals("没有添加网址信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void supportShowsItsTextsAndBackClosesIt() throws Exception {
		openMore(null);
		TechnologySuportActivity support = openRow(R.id.more_tv5, TechnologySuportActivity.class);
		assertTrue(((TextView) support.findViewById(R.id.TST_tv1)).getText().toString().contains("示例软件开发有限公司"));
		assertTrue(((TextView) support.findViewById(R.id.TST_tv2)).getText().toString().contains("集团总部"));
		assertFalse(support.isFinishing());
		// The top-left image acts as back and finishes the screen.
		support.findViewById(R.id.top_leftimg).performClick();
		assertTrue(support.isFinishing());
		// The third row opens CaptureActivity. openRow checks the intent and that the screen sets
		// up.
		openRow(R.id.more_tv3, CaptureActivity.class);
	}
}
