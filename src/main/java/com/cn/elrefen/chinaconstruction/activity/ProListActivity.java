/*
 * Builds a list screen from three asynchronous HTTP requests started in onCreateView: a profile
 * reply fills an image gallery and a row of dot indicators, a type reply adds category radio
 * buttons, and a list reply appends news items. Checking a button, pulling the header or pulling
 * the footer resets or advances the page counter dqy and requests the list again for the current
 * type id Tipeid. A background thread advances the gallery automatically. It shares currentIndex_
 * with the gallery and dot listeners.
 */
package com.cn.elrefen.chinaconstruction.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cn.elrefen.chinaconstruction.Adapter.HomeGallryAdapter2;
import com.cn.elrefen.chinaconstruction.Adapter.NewsListAdapter;
import com.cn.elrefen.chinaconstruction.Adapter.OnelinegridviewAdapter;
import com.cn.elrefen.chinaconstruction.Appbean.HomeUserInfo;
import com.cn.elrefen.chinaconstruction.Appbean.NewsAppbean;
import com.cn.elrefen.chinaconstruction.Appbean.ProdetailAppbean;
import com.cn.elrefen.chinaconstruction.Appbean.ProlistAppbean;
import com.cn.elrefen.chinaconstruction.Appbean.TypesAppbean;
import com.cn.elrefen.chinaconstruction.R;
import com.cn.elrefen.chinaconstruction.myapp.Myapplication;
import com.cn.elrefen.chinaconstruction.net.http.Application;
import com.cn.elrefen.chinaconstruction.net.http.Http.DataLoaderTask;
import com.cn.elrefen.chinaconstruction.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProListActivity extends MyFragment implements AdapterView.OnItemClickListener,RadioGroup.OnCheckedChangeListener,View.OnClickListener {
	private Context context;
	private View layout;
	private LayoutInflater inflater;
	private ProlistAppbean myprolists;
	private PullToRefreshView mPullToRefreshView;
	private NewsListAdapter prolistadapter;
	private OnelinegridviewAdapter mygridadapter;
	/**
	 * Shared backing list for the list adapter and for item clicks; list replies append to it, and
	 * a type change or header refresh clears it.
	 */
	List<NewsAppbean> news = new ArrayList<NewsAppbean>();
	private ListView prolist;
	private ProdetailAppbean myprodliet;
	private RadioGroup pro_RadioG;
	private Diloag diloag;
	private ImageView back;
	private ImageView search;
	private TextView title;
	/**
	 * Type id sent as "tid" in list requests; replaced by the matching type's id when a radio
	 * button is checked.
	 */
	private String Tipeid = "145";
	/**
	 * Page number sent as "dqy", starting at 1; the footer listener increments it and the other
	 * reload paths reset it to 1.
	 */
	private int dqy = 1;
	private HomeGallryAdapter2 homegallryadpt;
	private GridViewAdapter gridviewAdapter;

	private LinearLayout Gallinear;
	private Gallery homegallery;
	private GridView infoshow_gridview;
	
    private Bitmap bmp;
    /**
     * Keeps the auto-advance loop running; set only when the gallery reply has at least one image,
     * which also keeps the loop's modulo away from a zero size.
     */
    private boolean isAlive_;
    /**
     * Dot images: index 0 marks the selected page, index 1 every other page.
     */
    private Integer[] thumbIds = { R.drawable.guide_dot_white, R.drawable.guide_dot_black };
    /**
     * Selected gallery position, written by the auto-advance thread and by the gallery and dot
     * listeners on the UI thread, hence volatile.
     */
    private volatile int currentIndex_ = 0;
    private List<String> homeimgs = new ArrayList<String>();
    private HomeUserInfo Userinfo;
    
    /**
     * Pixel values used in initobjecttop to size the dot grid: spacing between dots, then
     * horizontal and vertical padding.
     */
    private int gridview_horSpac = 26;
    private int gridview_xpadding = 10;
    private int gridview_ypadding = 5;
    
	/**
	 * Holds the context and inflater for onCreateView; the context is cast to Activity elsewhere,
	 * so it must be one.
	 */
	public ProListActivity(Context context, LayoutInflater inflater) {
		this.context = context;
		this.inflater = inflater;
	}

	@Override
	public View onCreateView() {
		// Order matters: views must be found before requests go out, and the grid and list
		// adapters must exist before the type and list replies arrive; the progress dialog shown
		// here is dismissed by the list reply.
		layout = inflater.inflate(R.layout.activity_prolist, null, false);
		Application.sMainContext = context;
		initview();
		diloag = new Diloag(context);
		diloag.dialogProgress();
		mygridadapter = new OnelinegridviewAdapter(context);
		prolistadapter = new NewsListAdapter(context);
		homegallryadpt = new HomeGallryAdapter2(context);
		GetTypesData();
		GetlistdetailData(Tipeid, 1);
		return layout;
	}

	/**
	 * Finds the views, wires the pull, radio, list-item and search listeners, hides the back arrow
	 * and starts the gallery request.
	 */
	private void initview() {
		infoshow_gridview = (GridView) layout.findViewById(R.id.infoshow_gridview);
		Gallinear = (LinearLayout) layout.findViewById(R.id.gallinear);
		homegallery = (Gallery) layout.findViewById(R.id.infoshow_gallery);
		back = (ImageView) layout.findViewById(R.id.top_leftimg);
		search = (ImageView) layout.findViewById(R.id.top_rightimg);
		title = (TextView) layout.findViewById(R.id.top_middletv);
		pro_RadioG = (RadioGroup) layout.findViewById(R.id.pro_radioGroup);
		prolist = (ListView) layout.findViewById(R.id.pro_list);
		mPullToRefreshView = (PullToRefreshView) layout.findViewById(R.id.pro_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(new this_OnHeaderRefreshListener());
		mPullToRefreshView.setOnFooterRefreshListener(new this_OnFooterRefreshListener());
		pro_RadioG.setOnCheckedChangeListener(this);
		prolist.setOnItemClickListener(this);

		// Empty placeholder until the first list reply, so the footer listener can read its count
		// before any data arrives.
		myprodliet = new ProdetailAppbean();
		title.setText(R.string.app_name);
		back.setVisibility(View.INVISIBLE);
		search.setOnClickListener(this);
		getGallerydata();

	}

	/**
	 * Requests the first-level category list; the reply goes through GetConnectInfo to initobject.
	 */
	public void GetTypesData() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();// 提交的参数
		params.add(new BasicNameValuePair("username", "demo_account"));
		params.add(new BasicNameValuePair("lev", "1"));
		params.add(new BasicNameValuePair("parentId",""));
		params.add(new BasicNameValuePair("type", "1"));
		// Http连接获取分类数据
		GetConnectInfo(params);
	}

	private void GetConnectInfo(List<NameValuePair> params) {
		DataLoaderTask.getInstance().loadData(new DataLoaderTask.DataCallback() {
			@Override
			public void dataCallback(int dataStatus, String mValue) {
				Log.e("ggggg", "" + mValue);
				// A null reply means the request failed: only a toast is shown and no buttons are
				// added.
				if (mValue == null) {
					Toast.makeText(context, "网络连接失败，请检查网络设置！", Toast.LENGTH_SHORT).show();
					return;
				}
				// 获取各项参数
				initobject(mValue);
			}

		}, "http://app.provider.example/normForJsonquerySomeType", params);
	}

	/**
	 * Parses the type reply; every type name goes to the grid adapter, but the radio group only
	 * gets buttons for types whose name is neither of the two excluded names, one full-width
	 * button each, added after any existing children.
	 */
	private void initobject(String mValue) {
		myprolists = JSON.parseObject(mValue, ProlistAppbean.class);
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < myprolists.types.size(); i++) {
			list.add(myprolists.types.get(i).getTypeName());
			System.out.println(myprolists.types.get(i).getTypeName());
		}
		mygridadapter.SetData(list);
		List<TypesAppbean> typeslist = new ArrayList<TypesAppbean>();
		for (int k = 0; k < myprolists.types.size(); k++) {
			if (!(myprolists.types.get(k).getTypeName()).equals("商城") && !(myprolists.types.get(k).getTypeName()).equals("新闻")) {
				typeslist.add(myprolists.types.get(k));
			}
		}
		for (int j = 0; j < typeslist.size(); j++) {
			RadioButton tempButton = new RadioButton(context);
			tempButton.setBackgroundResource(R.drawable.list_bgstyle);
			tempButton.setButtonDrawable(android.R.color.transparent);
			tempButton.setPadding(10, 0, 10, 0);
			tempButton.setText(typeslist.get(j).getTypeName());
			pro_RadioG.addView(tempButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Builds a request for one page of 10 items (myts) of the given type; num becomes the dqy page
	 * parameter.
	 */
	public void GetlistdetailData(String typeid,int num) {
		String page = String.valueOf(num);
		List<NameValuePair> params = new ArrayList<NameValuePair>();// 提交的参数
		params.add(new BasicNameValuePair("username", "demo_account"));
		params.add(new BasicNameValuePair("dqy", page));
		params.add(new BasicNameValuePair("myts", "10"));
		params.add(new BasicNameValuePair("tid",typeid));
		GetConnectInfodetail(params);
	}

	private void GetConnectInfodetail(List<NameValuePair> params) {
		DataLoaderTask.getInstance().loadData(new DataLoaderTask.DataCallback() {
			@Override
			public void dataCallback(int dataStatus, String mValue) {
				Log.e("ggggg", "" + mValue);
				// Both branches dismiss the progress dialog, so it does not stay up after a reply;
				// only a non-null reply is parsed.
				if (mValue != null) {
					diloag.dialogDismiss();
				} else {
					diloag.dialogDismiss();
					Toast.makeText(context, "获取数据失败，请检查网络后重试！", Toast.LENGTH_SHORT).show();
					return;
				}
				// 获取各项参数
				initlistdetail(mValue);
			}

		}, "http://app.provider.example/nJosnqueryAnd", params);
	}

	/**
	 * Parses one page of items, appends them to news, then hands that same list to the adapter.
	 */
	private void initlistdetail(String mValue) {
			myprodliet = JSON.parseObject(mValue, ProdetailAppbean.class);
			for (int i = 0; i < myprodliet.news.size(); i++) {
				NewsAppbean newsappb = myprodliet.news.get(i);
				 // Results are appended, not replaced, so footer paging grows the list; a header
				 // refresh clears the list first.
				 news.add(newsappb);
				 System.out.println(newsappb.getMinImage());
			}
			prolistadapter.setData(news);
			// Set once; later loads only notify it, so the list keeps its place.
			if (prolist.getAdapter() == null) {
				prolist.setAdapter(prolistadapter);
			}
			System.out.println(prolistadapter.getCount());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switching type clears the current items, restarts at page 1 and shows the progress
		// dialog until the reply. The new type id is found by matching the checked button's text
		// to a type name, and each matching type sends its own request.
		news.clear();
		prolistadapter.notifyDataSetChanged();
		dqy = 1;
		diloag.dialogProgress();
		RadioButton tempButton = (RadioButton) layout.findViewById(checkedId);
		for (int i = 0; i < myprolists.types.size(); i++) {
			if (tempButton.getText().toString().equals(myprolists.types.get(i).getTypeName())) {
				Tipeid = myprolists.types.get(i).getTypeid();
				GetlistdetailData(Tipeid, 1);
				System.out.println(myprolists.types.get(i).getTypeid());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Opens the clicked item in WebContentActivity; position indexes news, the list the
		// adapter shows, and the item's source is passed under the key "author".
		Intent newsitemintent = new Intent(context, WebContentActivity.class);
		Bundle bund = new Bundle();
		bund.putString("content", news.get(position).getContent());
		bund.putString("title", news.get(position).getTitle());
		bund.putString("author", news.get(position).getSource());
		bund.putString("date",news.get(position).getAddDate());
		newsitemintent.putExtras(bund);
		context.startActivity(newsitemintent);
	}

	class this_OnHeaderRefreshListener implements
			PullToRefreshView.OnHeaderRefreshListener {
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// After a 1 second delay, reloads page 1 of the current type from scratch; the header
			// is marked complete right after the request is sent, not when its reply arrives.
			mPullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					news.clear();
					prolistadapter.notifyDataSetChanged();
					dqy = 1;
					GetlistdetailData(Tipeid, dqy);
					mPullToRefreshView.onHeaderRefreshComplete("最近更新:");
				}
			}, 1000);
		}
	}

	class this_OnFooterRefreshListener implements
			PullToRefreshView.OnFooterRefreshListener {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			mPullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshView.onFooterRefreshComplete();
					// Pages hold 10 items, matching "myts"; with count 25, pages 1 to 3 load and
					// the fourth pull shows the toast; nothing more loads before a first page has
					// arrived.
					if (myprodliet.count != null && dqy * 10 < Integer.parseInt(myprodliet.count)) {
						dqy = dqy + 1;
						GetlistdetailData(Tipeid, dqy);
					} else {
						Toast.makeText(context, "数据已加载完，没有可加载的数据了！", Toast.LENGTH_SHORT).show();
					}
				}
			}, 1000);
		}
	}
	
	/**
	 * Turns a JSON-like string array into a list. For ["a.jpg","b.jpg"] the replacements give
	 * a.jpg,b.jpg, and split then yields two entries; empty pieces are skipped.
	 */
	private List<String> Initimages(String str){
		List<String> result = new ArrayList<String>();
		String s=str.replace("[","").replace("]", ",").replace("\"", "");
		System.out.println("str>>>>"+s);
		String[] cmps=s.split(",");
		for(int i=0;i<cmps.length;i++){
			if(!cmps[i].isEmpty()){
				System.out.println(cmps[i]);
				result.add(cmps[i]);
			}
		}
		return result;
	}
	
	//Gallery获取数据
	private void getGallerydata() {
		List<NameValuePair> params1 = new ArrayList<NameValuePair>();
		params1.add(new BasicNameValuePair("user.username", "demo_account"));
		DataLoaderTask.getInstance().loadData(new DataLoaderTask.DataCallback() {
			@Override
			public void dataCallback(int dataStatus, String mValue) {
				Log.e("ggggg2", "" + mValue);
				if (mValue == null || mValue.equals("")) {
					Toast.makeText(context, "网络连接失败，请检查网络！", Toast.LENGTH_LONG).show();
					return;
				}
				initobjecttop(mValue);
			}
		}, "http://app.provider.example/jsonUserDetailed", params1);

	}

	/**
	 * Parses the profile reply and feeds its homepage image list to both the gallery and the dot
	 * grid. It then sizes the grid, links gallery and dot selection, starts auto-advance and
	 * copies profile fields into static Myapplication fields.
	 */
	protected void initobjecttop(String mValue) {
		Userinfo = JSON.parseObject(mValue, HomeUserInfo.class);
		homeimgs = Initimages(Userinfo.user.getHomepage());
		for(int i=0;i<homeimgs.size();i++){
			System.out.println("homeimgs"+homeimgs.get(i));
		}
		homegallryadpt = new HomeGallryAdapter2(context);
		homegallryadpt.setData(homeimgs);
		homegallery.setAdapter(homegallryadpt);
		
		gridviewAdapter = new GridViewAdapter(context);
		infoshow_gridview.setAdapter(gridviewAdapter);
		gridviewAdapter.setData(homeimgs);

		// 根据指示图标的宽和高，设置gridview的宽度及占据的行列数
		// Decoded only to read the dot's size for the layout, then recycled below once width and
		// height are taken.
		bmp = BitmapFactory.decodeResource(context.getResources(),R.drawable.guide_dot_white);
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		infoshow_gridview.setColumnWidth(width);
		infoshow_gridview.setHorizontalSpacing(gridview_horSpac);
		infoshow_gridview.setNumColumns(homeimgs.size());
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)infoshow_gridview.getLayoutParams();
		// The grid is sized to fit all dots on one row: with a 20 px dot and 3 images, 20*3 + 26*2
		// + 10*2 = 132 px wide; height is the dot height plus 10.
		lp.width = width*homeimgs.size()+gridview_horSpac*(homeimgs.size()-1) + (gridview_xpadding<<1);
		lp.height = height+(gridview_ypadding<<1);
		infoshow_gridview.setLayoutParams(lp);
		infoshow_gridview.setPadding(gridview_xpadding, gridview_ypadding, gridview_xpadding, gridview_ypadding);

		// 自动换页, while there are images to show
		isAlive_ = !homeimgs.isEmpty();

		// 滑动图片时，改变那个指示图标
		homegallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// Any gallery selection, manual or automatic, updates the shared index and redraws
				// the dots so the selected one shows thumbIds[0].
				currentIndex_ = position;
				gridviewAdapter.notifyDataSetInvalidated();
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// 点击指示图标时，切换到相应的图片位置上
		infoshow_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Tapping a dot selects the gallery image at the same position, since dot
				// positions equal image positions.
				currentIndex_ = position;
				gridviewAdapter.notifyDataSetInvalidated();
				homegallery.setSelection(currentIndex_);
			}

		});

		//清理bmp资源
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
			bmp = null;
		}
		// Runs after isAlive_ is set above; with it false the loop would end at once.
		autoPlay();
		Myapplication.abstruct=Userinfo.user.getAbstruct();
		Myapplication.address=Userinfo.user.getAddress();
		Myapplication.company=Userinfo.user.getCompany();
		Myapplication.companyUrl=Userinfo.user.getCompanyUrl();
		Myapplication.email=Userinfo.user.getEmail();
		Myapplication.telphone=Userinfo.user.getTelphone();
		Myapplication.vision=Userinfo.user.getVision();
		Myapplication.x=Userinfo.user.getX();
		Myapplication.y=Userinfo.user.getY();
		Myapplication.downUrl=Userinfo.user.getDownUrl();
	}

	//定时切换图片
	private void autoPlay() {
		// The loop runs off the UI thread, so each selection is posted to the gallery. With 3
		// images the index goes 0, 1, 2, 0 every 5 seconds, and a manual selection during the
		// sleep makes it continue from the image after that one.
		final Thread thread = new Thread(new Runnable() {
			public void run() {
				// Posts a selection every 5 seconds until the screen's activity is finishing.
				while (isAlive_ && !((Activity) context).isFinishing()) {
					/* 一次线程停留的过程中，调整指示图标显示状态 */
					currentIndex_ = currentIndex_ % homeimgs.size();
					homegallery.post(new Runnable() {
						public void run() {
							homegallery.setSelection(currentIndex_);
						}
					});

					/* 由于是Gallery的滚动，一个图片完全看到只需要一次线程停留的过程 */
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					currentIndex_++;
				}
			}
		});
		thread.start();
	}

	@Override
	public void onClick(View v) {
		// Only the search icon is handled; it opens SearchActivity with a left-slide transition.
		if (v == search) {
			Intent intent = new Intent();
			intent.setClass(context, SearchActivity.class);
			context.startActivity(intent);
			((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}

	}
	
	/*************************
	 * 动态图片类：GridViewAdapter
	 ************************/
	class GridViewAdapter extends BaseAdapter {

		/**
		 * Adapter for the dot indicators: one dot per gallery image, each drawn from thumbIds
		 * according to currentIndex_.
		 */
		private Context context_;
		private List<String> homepic_list = new ArrayList<String>();

		public GridViewAdapter(Context context) {
			context_ = context;
		}

		public void setData(List<String> homepic_list) {
			// Replaces the list that sets the dot count, then redraws.
			this.homepic_list = homepic_list;
			notifyDataSetChanged();
		}

		public int getCount() {
			return homepic_list.size();
		}

		public Object getItem(int position) {
			return thumbIds[position==currentIndex_ ? 0 : 1];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is built on each call rather than reusing convertView, so
			// invalidating the grid redraws every dot from currentIndex_.
			ImageView img = new ImageView(context_);
			img.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			if (position == currentIndex_) {
				img.setImageResource(thumbIds[0]);
			} else {
				img.setImageResource(thumbIds[1]);
			}
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			return img;
		}
	}
	

}
