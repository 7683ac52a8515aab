/*
 * Shows a three-page full-screen image guide in a ViewPager and leaves it for BaseActivity either
 * one second after the last page is selected or when the shake callback fires. Both paths go
 * through intentStart, which starts BaseActivity, stops the shake listener and finishes this
 * screen; onDestroy stops the listener too.
 */
package com.cn.elrefen.chinaconstruction.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.cn.elrefen.chinaconstruction.Interface.Shake;
import com.cn.elrefen.chinaconstruction.Interface.ShakeInterface;
import com.cn.elrefen.chinaconstruction.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动时的滑动引导界面
 * 
 */
public class ScollActivity extends Activity {
	ViewPager viewPager; // android-support-v4中的滑动组件

	/**
	 * Holds the three page images; its length also defines which page counts as last in
	 * MyListener.
	 */
	ImageView[] showViews; // 装imageview数组
	ArrayList<View> list;  // 创建一个List对象，List对象的元素是View
	ViewGroup main;
	ViewGroup group;
	int currpage = 0;
	/**
	 * Callback given to Shake; a shake leaves the guide the same way as reaching the last page.
	 */
	ShakeInterface shakeinterface=new ShakeInterface() {
		
		@Override
		public void shakeInterface() {
			intentStart();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		
		LayoutInflater inflater = getLayoutInflater();

		DisplayMetrics dm=getResources().getDisplayMetrics();
		showViews=new ImageView[3];

		list=new ArrayList<View>();					
		 //对每个组件进行初始化并且设置它的背景图片
		showViews[0]=new ImageView(this);
		// Each page is capped at the screen size and stretched with FIT_XY to fill it.
		showViews[0].setMaxHeight(dm.heightPixels);
		showViews[0].setMaxWidth(dm.widthPixels);
		showViews[0].setScaleType(ImageView.ScaleType.FIT_XY);
		showViews[0].setImageResource(R.drawable.back2);
		list.add(showViews[0]);
		
		showViews[1]=new ImageView(this);
		showViews[1].setMaxHeight(dm.heightPixels);
		showViews[1].setMaxWidth(dm.widthPixels);
		showViews[1].setScaleType(ImageView.ScaleType.FIT_XY);
		showViews[1].setImageResource(R.drawable.back1);
		list.add(showViews[1]);
		
		showViews[2]=new ImageView(this);
		showViews[2].setMaxHeight(dm.heightPixels);
		showViews[2].setMaxWidth(dm.widthPixels);
		showViews[2].setScaleType(ImageView.ScaleType.FIT_XY);
		showViews[2].setImageResource(R.drawable.back3);
		list.add(showViews[2]);
		
		ViewGroup main = (ViewGroup) inflater.inflate(R.layout.start, null);
		viewPager = (ViewPager) main.findViewById(R.id.viewPager);
		setContentView(main);

		viewPager.setAdapter(new MyViewPagerAdapter(list));
		// 绑定监听器
		viewPager.setOnPageChangeListener(new MyListener());
		// Same getInstance call as in intentStart and onDestroy, where the shake listener is
		// stopped.
		Shake.getInstance(this, shakeinterface);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Shake.getInstance(this, shakeinterface).RegisStop();
	}

	private void intentStart() {
		// Returns early once the screen is finishing, so a later call does not start BaseActivity
		// again.
		if (isFinishing()) {
			return;
		}
		startActivity(new Intent(getBaseContext(), BaseActivity.class));
		Shake.getInstance(this, shakeinterface).RegisStop();
		ScollActivity.this.finish();
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}

	// 滑动监听相应的内部类
	class MyListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int arg0) {
			// Only the last page schedules the exit; a new Handler runs it after 1000 ms.
			if (arg0 == showViews.length - 1) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

						// Can also run after a shake or the back key has left the guide;
						// intentStart then does nothing.
						intentStart();
					}
				}, 1000);
			}
		}
	}

	// 适配器
	class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		/**
		 * Pages are the prebuilt views themselves, so each view serves as its own key object.
		 */
		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view when the pager drops the page; the view stays in mListViews for
			// reuse.
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the page view to the container and returns the same view, which
			// isViewFromObject then matches by identity.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

}
