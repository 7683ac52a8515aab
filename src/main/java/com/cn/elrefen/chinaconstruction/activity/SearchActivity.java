/*
 * Runs a keyword search screen. Tapping the search icon reads the text field, opens the progress
 * dialog and posts the keywords, with fixed extra parameters, through DataLoaderTask. The reply is
 * parsed by fastjson into a ProdetailAppbean, and its news list becomes the adapter's data.
 * Tapping a row opens WebContentActivity with that item's content, title, source and date. The
 * parsed result in myitemlist is state shared by initobject and onItemClick, so rows can only be
 * opened after a reply has arrived.
 */
package com.cn.elrefen.chinaconstruction.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cn.elrefen.chinaconstruction.Adapter.NewsListAdapter;
import com.cn.elrefen.chinaconstruction.Appbean.ProdetailAppbean;
import com.cn.elrefen.chinaconstruction.R;
import com.cn.elrefen.chinaconstruction.net.http.Http.DataLoaderTask;
import com.cn.elrefen.chinaconstruction.net.http.Http.DataLoaderTask.DataCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchActivity extends Activity implements OnClickListener,
		OnItemClickListener {
	private ImageView back, search, searching;
	private TextView title;
	private EditText searchinfo;
	private ListView mylist;
	private NewsListAdapter mylistadapter;
	private ProdetailAppbean myitemlist;
	private String input_str;
	private Diloag diloag = new Diloag(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because Android rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		// The adapter starts empty and is attached in initview; results reach it later through
		// setData.
		mylistadapter = new NewsListAdapter(SearchActivity.this);
		initview();
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.top_leftimg);
		search = (ImageView) findViewById(R.id.top_rightimg);
		title = (TextView) findViewById(R.id.top_middletv);
		searchinfo = (EditText) findViewById(R.id.search_info);
		searching = (ImageView) findViewById(R.id.bigain_search);
		mylist = (ListView) findViewById(R.id.searchlist);
		searching.setOnClickListener(this);
		// INVISIBLE hides the right-hand icon but keeps its space, so the shared title bar keeps
		// its layout.
		search.setVisibility(View.INVISIBLE);
		back.setOnClickListener(this);
		title.setText("查找");
		mylist.setAdapter(mylistadapter);
		mylist.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both checks run on every click, and only the view that matches acts.
		if (back == v) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		if (searching == v) {
			diloag.dialogProgress();
			input_str = searchinfo.getText().toString();
			// The dialog opened above is closed in the request callback, whether or not a value
			// came back.
			SendMsg(input_str);
		}
	}

	private void SendMsg(String keywords) {
		List<NameValuePair> paramsg = new ArrayList<NameValuePair>();
		paramsg.add(new BasicNameValuePair("key", keywords));
		paramsg.add(new BasicNameValuePair("username", "demo_user"));
		paramsg.add(new BasicNameValuePair("type", "1"));
		paramsg.add(new BasicNameValuePair("dqy", "1"));
		paramsg.add(new BasicNameValuePair("myts", "100000"));
		// Apart from the keywords, every value here is fixed, and this screen never requests
		// another page.
		paramsg.add(new BasicNameValuePair("tid", "0"));
		DataLoaderTask.getInstance().loadData(new DataCallback() {

			@Override
			public void dataCallback(int dataStatus, String mValue) {
				Log.e("search==>", "" + mValue);
				diloag.dialogDismiss();
				// A null reply only closes the dialog; the list keeps its previous results and no
				// message is shown.
				if (mValue != null) {
					initobject(mValue);
				}
			}
		}, "http://api.news.example/nJosnsearchInformationReturnJson",
				paramsg);
	}

	private void initobject(String mValue) {
		myitemlist = JSON.parseObject(mValue, ProdetailAppbean.class);
		// This replaces the list wholesale, so an empty news list clears the old results and also
		// triggers the toast below.
		mylistadapter.setData(myitemlist.news);
		if (myitemlist.news.isEmpty()) {
			Toast.makeText(SearchActivity.this, "没有收索到符合条件的内容",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, WebContentActivity.class);
		Bundle bund = new Bundle();
		// position indexes myitemlist.news, the same list handed to the adapter, so rows and items
		// line up; these four keys are the ones WebContentActivity reads.
		bund.putString("content", myitemlist.news.get(position).getContent());
		bund.putString("title", myitemlist.news.get(position).getTitle());
		bund.putString("author", myitemlist.news.get(position).getSource());
		bund.putString("date", myitemlist.news.get(position).getAddDate());
		intent.putExtras(bund);
		startActivity(intent);
	}
}
