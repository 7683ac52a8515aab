/*
 * Shows a paged news list inside a MyFragment. onCreateView inflates the layout, opens the
 * progress dialog and requests page 1 for the type id in Tipeid. Each reply is parsed into
 * myprodliets and appended to the shared news list, which backs both the adapter and onItemClick.
 * The dqy field is the shared page counter: pulling the header resets it to 1 so the next reply
 * replaces the list, and pulling the footer advances it while pages remain. The search icon opens
 * SearchActivity, and rows open WebContentActivity.
 */
package com.cn.elrefen.chinaconstruction.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cn.elrefen.chinaconstruction.Adapter.StoreAdapter;
import com.cn.elrefen.chinaconstruction.Appbean.NewsAppbean;
import com.cn.elrefen.chinaconstruction.Appbean.ProdetailAppbean;
import com.cn.elrefen.chinaconstruction.R;
import com.cn.elrefen.chinaconstruction.net.http.Application;
import com.cn.elrefen.chinaconstruction.net.http.Http.DataLoaderTask;
import com.cn.elrefen.chinaconstruction.net.http.Http.DataLoaderTask.DataCallback;
import com.cn.elrefen.chinaconstruction.view.PullToRefreshView;
import com.cn.elrefen.chinaconstruction.view.PullToRefreshView.OnFooterRefreshListener;
import com.cn.elrefen.chinaconstruction.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StoreActivity extends MyFragment implements
		 OnItemClickListener, OnClickListener {
	private Context context;
	private LayoutInflater inflater;
	private ImageView back, search;
	private TextView title;
	private View layout;
	private PullToRefreshView mPullToRefreshView;
	private ListView mylist;
	private Diloag diloag;
	private ProdetailAppbean myprodliets;
	private StoreAdapter storelistadapter;
	private String Tipeid = "306";
	private int dqy = 1;
	/**
	 * This list accumulates items across pages; the adapter and onItemClick both read it, so
	 * positions match.
	 */
	List<NewsAppbean> news = new ArrayList<NewsAppbean>();

	/**
	 * The constructor only stores the context and inflater, and views exist only after
	 * onCreateView. onClick casts the context to Activity, so it needs to be one.
	 */
	public StoreActivity(Context context,LayoutInflater inflater){
		this.context=context;
		this.inflater=inflater; 
	}
	@Override
	public View onCreateView() {
		
		layout = inflater.inflate(R.layout.activity_store, null,false);
		
		Application.sMainContext = context;
		diloag = new Diloag(context);
		diloag.dialogProgress();
		storelistadapter = new StoreAdapter(context);
		// initview needs layout. The request is sent last, so the adapter and list already exist
		// before any reply is handled.
		initview();
		GetlistdetailData(Tipeid, dqy);
		
		return layout;
	}

	private void initview() {
		back = (ImageView) layout.findViewById(R.id.top_leftimg);
		search = (ImageView) layout.findViewById(R.id.top_rightimg);
		title = (TextView) layout.findViewById(R.id.top_middletv);
		mylist = (ListView) layout.findViewById(R.id.store_list);
		mPullToRefreshView = (PullToRefreshView) layout
				.findViewById(R.id.pro_pull_refresh_store_view);
		mPullToRefreshView.setOnHeaderRefreshListener(new this_OnHeaderRefreshListener());
		mPullToRefreshView.setOnFooterRefreshListener(new this_OnFooterRefreshListener());
		title.setText(R.string.app_name);
		mylist.setOnItemClickListener(this);
		back.setVisibility(View.INVISIBLE);
		search.setOnClickListener(this);
	}

	/**
	 * num goes out as dqy. The footer listener advances it on the assumption of 10 items per page,
	 * the same figure sent as myts.
	 */
	public void GetlistdetailData(String typeid, int num) {
		String page = String.valueOf(num);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", "demo_user"));
		params.add(new BasicNameValuePair("dqy", page));
		params.add(new BasicNameValuePair("myts", "10"));
		params.add(new BasicNameValuePair("tid", typeid));
		GetConnectInfodetail(params);
	}

	private void GetConnectInfodetail(List<NameValuePair> params) {
		DataLoaderTask.getInstance().loadData(new DataCallback() {

			@Override
			public void dataCallback(int dataStatus, String mValue) {
				Log.e("ggggg", "" + mValue);
				// Both branches close the dialog. A null value also shows a failure toast and
				// returns, leaving news unchanged.
				if (mValue != null) {
					diloag.dialogDismiss();
				} else {
					diloag.dialogDismiss();
					Toast.makeText(context, "获取数据失败，请检查网络后重试！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				initlistdetail(mValue);
			}
		}, "http://api.news.example/nJosnqueryAnd", params);
	}

	private void initlistdetail(String mValue) {
		myprodliets = JSON.parseObject(mValue, ProdetailAppbean.class);
		// a first-page result replaces what was loaded before
		if (dqy == 1) {
			news.clear();
		}
		for (int i = 0; i < myprodliets.news.size(); i++) {
			NewsAppbean newsappb = myprodliets.news.get(i);
			news.add(newsappb);
			System.out.println(newsappb.getMinImage());
		}
		storelistadapter.setData(news);
		// Set once; later loads only notify it, so the list keeps its place.
		if (mylist.getAdapter() == null) {
			mylist.setAdapter(storelistadapter);
		}
		System.out.println(storelistadapter.getCount());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent newsitemintent = new Intent(context, WebContentActivity.class);
		Bundle bund = new Bundle();
		// This reads news rather than myprodliets, because news holds every loaded page while
		// myprodliets holds only the last reply.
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

	class this_OnFooterRefreshListener implements OnFooterRefreshListener {

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// The footer spinner is stopped before the check below, so it closes even when nothing
			// more can be loaded.
			mPullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {

					mPullToRefreshView.onFooterRefreshComplete();
					// Pages remain while the items requested so far are fewer than count. With
					// count "25", dqy 1 and 2 move on (10 and 20 are below 25), and dqy 3 stops
					// (30 is not). Before any reply, myprodliets is null and nothing is fetched.
					// count goes through Integer.parseInt, so it must be numeric text.
					if (myprodliets != null && dqy * 10 < Integer.parseInt(myprodliets.count)) {
						dqy++;
						GetlistdetailData(Tipeid, dqy);
					} else {
						Toast.makeText(context, "数据已加载完，没有可加载的数据了！",
								Toast.LENGTH_SHORT).show();
					}
				}
			}, 1000);
		}

	}

	class this_OnHeaderRefreshListener implements OnHeaderRefreshListener {

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			mPullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					// dqy is reset before the request so that initlistdetail clears news when this
					// reply arrives. The refresh then replaces the list instead of appending page
					// 1 again.
					dqy = 1;
					GetlistdetailData(Tipeid, dqy);
					// The header is marked complete right after the request is sent, not when its
					// reply arrives.
					mPullToRefreshView
							.onHeaderRefreshComplete("最近更新:");
				}
			}, 1000);
		}

	}

}
