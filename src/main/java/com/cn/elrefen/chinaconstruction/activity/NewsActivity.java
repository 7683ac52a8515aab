/*
 * Builds a paged news list. onCreateView inflates the layout, shows a progress dialog and requests
 * page 1. Each reply is parsed and appended to the shared news list behind the adapter. Pull-down
 * clears the list and reloads page 1, and pull-up asks for the next page of 10 while the server's
 * count says more remain. Tapping a row opens WebContentActivity with that item's content, title,
 * source and date. The search icon opens SearchActivity, which needs the constructor's context to
 * be an Activity for the transition cast.
 */
package com.cn.elrefen.chinaconstruction.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cn.elrefen.chinaconstruction.Adapter.NewsListAdapter;
import com.cn.elrefen.chinaconstruction.Appbean.NewsAppbean;
import com.cn.elrefen.chinaconstruction.Appbean.ProdetailAppbean;
import com.cn.elrefen.chinaconstruction.R;
import com.cn.elrefen.chinaconstruction.net.http.Application;
import com.cn.elrefen.chinaconstruction.net.http.Http.DataLoaderTask;
import com.cn.elrefen.chinaconstruction.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 新闻列表界面
 * 
 */
public class NewsActivity extends MyFragment implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	private Context context;
	private LayoutInflater inflater;

	private View layout;
	private ListView mylist;
	private NewsListAdapter newslistadapter;

	private ProdetailAppbean myprodliet;
	/**
	 * This list grows across pages, and onItemClick indexes it by row position.
	 */
	List<NewsAppbean> news = new ArrayList<NewsAppbean>();
	private PullToRefreshView mPullToRefreshView;

	private String Tipeid = "307";
	/**
	 * Holds the page number last requested, starting at 1. Pull-down resets it and pull-up
	 * increments it.
	 */
	private int dqy = 1;
	
	private Diloag diloag;

	public NewsActivity(Context context, LayoutInflater inflater) {
		this.context = context;
		this.inflater = inflater;
	}

	@Override
	public View onCreateView() {
		layout = inflater.inflate(R.layout.activity_news, null, false);
		Application.sMainContext = context;
		diloag= new Diloag(context);
		// The request callback dismisses this dialog whether or not the reply is null.
		diloag.dialogProgress();
		newslistadapter = new NewsListAdapter(context);
		initview();

		GetlistdetailData(Tipeid, dqy);

		return layout;
	}

	private ImageView back, search;
	private TextView title;

	private void initview() {
		back = (ImageView) layout.findViewById(R.id.top_leftimg);
		search = (ImageView) layout.findViewById(R.id.top_rightimg);
		title = (TextView) layout.findViewById(R.id.top_middletv);
		mylist = (ListView) layout.findViewById(R.id.news_list);
		mPullToRefreshView = (PullToRefreshView) layout
				.findViewById(R.id.pro_pull_refresh_news_view);
		mPullToRefreshView.setOnHeaderRefreshListener(new this_OnHeaderRefreshListener());
        mPullToRefreshView.setOnFooterRefreshListener(new this_OnFooterRefreshListener());

		title.setText(R.string.app_name);
		search.setOnClickListener(this);
		back.setVisibility(View.INVISIBLE);
		mylist.setOnItemClickListener(this);
	}

	/**
	 * 获取数据
	 */
	public void GetlistdetailData(String tid, int dqy) {
		String pagenum = String.valueOf(dqy);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", "zgjsw"));
		params.add(new BasicNameValuePair("dqy", pagenum));
		// A page size of 10, which the footer listener relies on when it compares dqy * 10 with
		// the count.
		params.add(new BasicNameValuePair("myts", "10"));
		params.add(new BasicNameValuePair("tid", tid));
		GetConnectInfodetail(params);
	}

	private void GetConnectInfodetail(List<NameValuePair> params) {
		DataLoaderTask.getInstance().loadData(new DataLoaderTask.DataCallback() {
			@Override
			public void dataCallback(int dataStatus, String mValue) {
				Log.e("ggggg", "" + mValue);
				// A null reply shows a toast and returns without touching the list, and any other
				// reply goes to the parser. Refreshes open no new dialog, so later dismissals find
				// it already hidden.
				if(mValue != null){
					diloag.dialogDismiss();
				}else{
					diloag.dialogDismiss();
					Toast.makeText(context, "获取数据失败，请检查网络后重试！", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// An unparseable reply fails here.
				initlistdetail(mValue);
			}
		}, "http://app.appvendor.example/nJosnqueryAnd", params);
	}

	/**
	 * 将JSON解析处理
	 */
	private void initlistdetail(String mValue) {
		myprodliet = JSON.parseObject(mValue, ProdetailAppbean.class);
		// Items are appended, never replaced, so page 2's items follow page 1's. Only pull-down
		// clears the list first.
		for (int i = 0; i < myprodliet.news.size(); i++) {
			NewsAppbean newsappb = myprodliet.news.get(i);
			news.add(newsappb);
			System.out.println(newsappb.getMinImage());
		}
		newslistadapter.setData(news);
		// Set once; later loads only notify it, so the list keeps its place.
		if (mylist.getAdapter() == null) {
			mylist.setAdapter(newslistadapter);
		}
		System.out.println(newslistadapter.getCount());

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position is used directly as an index into news, so rows must appear in news order.
		Intent newsitemintent = new Intent(context, WebContentActivity.class);
		Bundle bund = new Bundle();
		bund.putString("content", news.get(position).getContent());
		bund.putString("title", news.get(position).getTitle());
		bund.putString("author", news.get(position).getSource());
		bund.putString("date", news.get(position).getAddDate());
		newsitemintent.putExtras(bund);
		context.startActivity(newsitemintent);
		

	}

	@Override
	public void onClick(View v) {
		if (v == search) {
			Intent intent = new Intent();
			intent.setClass(context, SearchActivity.class);
			context.startActivity(intent);

			((Activity) context).overridePendingTransition(
					R.anim.push_left_in, R.anim.push_left_out);

		}

	}

	/**
	 * 下拉刷新的监听器
	 */
	class this_OnHeaderRefreshListener implements PullToRefreshView.OnHeaderRefreshListener {

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// postDelayed runs the work 1000 ms later on the view's handler, which is the UI
			// thread.
			mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Clearing and notifying empties the visible list at once. Resetting dqy makes
				// later footer loads count from page 1 again.
				news.clear();
				newslistadapter.notifyDataSetChanged();
				dqy = 1;
				GetlistdetailData(Tipeid, dqy);
				// This is called right after the request starts, so the header closes before the
				// reply arrives.
				mPullToRefreshView.onHeaderRefreshComplete("最近更新:");
			}
		}, 1000);
		}
		}

	// 上拉加载更多的监听器
	class this_OnFooterRefreshListener implements PullToRefreshView.OnFooterRefreshListener {

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			mPullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The footer closes at once, whether or not another page is requested.
					mPullToRefreshView.onFooterRefreshComplete();
					// More pages exist while loaded pages times 10 is below the server count, e.g.
					// count 25 allows pages 2 and 3, then stops at 30; nothing more loads before a
					// first page has arrived.
					if (myprodliet != null && dqy * 10 < Integer.parseInt(myprodliet.count)) {
						dqy++;
						GetlistdetailData(Tipeid, dqy);
					} else {
						Toast.makeText(context, "数据已加载完，没有可加载的数据了！", Toast.LENGTH_SHORT).show();
					}
				}
			}, 1000);
		}
	}
}
