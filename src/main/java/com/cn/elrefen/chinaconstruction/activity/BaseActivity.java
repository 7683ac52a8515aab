package com.cn.elrefen.chinaconstruction.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cn.elrefen.chinaconstruction.ConnectActivity;
import com.cn.elrefen.chinaconstruction.MoreActivity;
import com.cn.elrefen.chinaconstruction.R;

/**
 * 主界面: five tab pages; the chosen tab's page view fills the fragment container.
 */
public class BaseActivity extends Activity implements View.OnClickListener {
	private static final int[] TAB_IDS = { R.id.basebottom_lin1, R.id.basebottom_lin2,
			R.id.basebottom_lin3, R.id.basebottom_lin4, R.id.basebottom_lin5 };
	private MyFragment[] pages;
	// each page's view is built on its first showing and kept
	private View[] pageViews = new View[TAB_IDS.length];
	private View[] tabs = new View[TAB_IDS.length];
	private ViewGroup fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_base);
		fragment = (ViewGroup) findViewById(R.id.fragment);
		pages = new MyFragment[] { new ProListActivity(this, getLayoutInflater()),
				new NewsActivity(this, getLayoutInflater()), new StoreActivity(this, getLayoutInflater()),
				new ConnectActivity(this, getLayoutInflater()), new MoreActivity(this, getLayoutInflater()) };
		for (int i = 0; i < TAB_IDS.length; i++) {
			tabs[i] = findViewById(TAB_IDS[i]);
			tabs[i].setOnClickListener(this);
		}
		showPage(0);
	}

	private void showPage(int index) {
		if (pageViews[index] == null) {
			pageViews[index] = pages[index].onCreateView();
		}
		fragment.removeAllViews();
		fragment.addView(pageViews[index]);
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			if (v == tabs[i]) {
				showPage(i);
			}
		}
	}
}
