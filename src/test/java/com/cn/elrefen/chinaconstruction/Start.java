/*
 * Launches the app's launcher screen, pages through the guide to its last page and follows the
 * guide to the screen it starts next. It waits until that screen's project list and category group
 * have filled, then prints the tab texts, category texts and list titles. The `open` helper turns
 * any started intent into a live activity, and `texts` flattens a view group into its words.
 */
package com.cn.elrefen.chinaconstruction;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric as Android does, swipes through the guide and prints what the
 * main screen shows. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws Exception {
		// The target class is only known from the intent at run time, so it is loaded by name. An
		// intent with no component fails here.
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The words of the group's children, or of their first children. */
	private static String texts(ViewGroup group) {
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// A child that is a layout contributes its first child's text. Any view reached here
			// that is not a TextView makes the cast throw.
			child = child instanceof ViewGroup ? ((ViewGroup) child).getChildAt(0) : child;
			texts.append(' ').append(((TextView) child).getText());
		}
		return texts.toString();
	}

	@Test
	public void start() throws Exception {
		Backend.start(null);
		Context context = RuntimeEnvironment.getApplication();
		Activity guide = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		// Page 0 is already showing, so the loop starts at 1 and ends on the last page.
		for (int page = 1; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page);
		}
		// Runs main-looper tasks posted up to one second ahead, so anything the guide delays has
		// run before its next started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Activity main = open(shadowOf(guide).getNextStartedActivity());
		// Both the list rows and the category buttons must be present, or the printed lines would
		// be empty.
		Backend.waitFor(() -> Backend.rowCount(main, R.id.pro_list) > 0
				&& ((ViewGroup) main.findViewById(R.id.pro_radioGroup)).getChildCount() > 0);
		System.out.println("\n== " + main.getClass().getSimpleName() + " ==");
		// The parent of the first tab is the bar holding every tab.
		System.out.println("tabs:" + texts((ViewGroup) main.findViewById(R.id.basebottom_lin1).getParent()));
		System.out.println("categories:" + texts((ViewGroup) main.findViewById(R.id.pro_radioGroup)));
		System.out.println("list:" + Backend.titles((ListView) main.findViewById(R.id.pro_list), R.id.list_news_title));
	}
}
