/*
 * Shows one article passed in by the list screens. onCreate reads the content, title, author and
 * date extras and records the screen size, then initviews fills the text fields and loads the HTML
 * body into a WebView. The body is loaded as a string with Myapplication.SCRIPT_HTML placed in
 * front of it, so the page itself is not fetched from a URL. The back icon leaves the screen, and
 * the right-hand icon is hidden.
 */
package com.cn.elrefen.chinaconstruction.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.elrefen.chinaconstruction.R;
import com.cn.elrefen.chinaconstruction.myapp.Myapplication;

@SuppressLint("SetJavaScriptEnabled")
public class WebContentActivity extends Activity implements OnClickListener {
	private WebView wvDetailBody;
	final Handler myHandler = new Handler();
	private String htmlBody = null;
	private ImageView back, search;
	private TextView Title;
	private String content;
	private String title = null;
	private String data;
	private String author;

	private Button btn_title_right;
	private ImageView btn_title_left;

	private TextView tv_title_name;
	private String titleName = "详细信息";
	private TextView web_title;
	private TextView web_author;
	private TextView web_date;

	public int screenWidth;
	public int screenHeight;

	public String SCRIPT_HTML = "<script type=\"text/javascript\">" + "function changePicSize(){" + "var imgs = document.getElementsByTagName(\"img\");"
			+ "var im  = document.createElement(\"img\");" + "for(var i = 0;i<imgs.length;i++){" + "var img = imgs[i];" + "var w = img.width;" + "if(w > " + screenWidth + "){"
			+ "w =screenWidth*0.9; " + "img.setAttribute(\"style\", \"width:'+w+'px;\");" + "var sty = img.parentNode.getAttribute(\"style\");"
			+ "img.parentNode.setAttribute(\"style\",\"display:block;text-align:center;\"+sty);" + "}" + "}" + "}" + "window.onload = function(){" + "changePicSize();" + "}</script>";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This expects extras under the keys "content", "title", "date" and "author", as put by
		// SearchActivity and StoreActivity; a launch with no extras leaves bundle null.
		Bundle bundle = intent.getExtras();
		content = bundle.getString("content");
		title = bundle.getString("title");
		data = bundle.getString("date");
		author = bundle.getString("author");
		setContentView(R.layout.activity_webcontent);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// These are the default display's width and height in pixels, kept in public fields.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		Log.e("web content", content);
		initviews();
	}

	private void initviews() {
		web_title = (TextView) this.findViewById(R.id.tv_title);
		web_author = (TextView) this.findViewById(R.id.tv_author);
		web_date = (TextView) this.findViewById(R.id.tv_data);
		back = (ImageView) findViewById(R.id.top_leftimg);
		search = (ImageView) findViewById(R.id.top_rightimg);
		Title = (TextView) findViewById(R.id.top_middletv);
		wvDetailBody = (WebView) findViewById(R.id.mywebviews);
		// The transparent background lets the layout behind the WebView show through around the
		// article.
		wvDetailBody.setBackgroundColor(Color.TRANSPARENT);
		// JavaScript is enabled so that scripts in the loaded HTML, including any in the prepended
		// string, can run.
		wvDetailBody.getSettings().setJavaScriptEnabled(true);
		web_title.setText(title);
		web_author.setText(author);
		web_date.setText(data);
		Title.setText(title);
		// With a null base URL, the string is shown as the whole page. The article title appears
		// both in the body header and in the top bar.
		wvDetailBody.loadDataWithBaseURL(null, Myapplication.SCRIPT_HTML + content, "text/html", "utf-8", null);
		back.setOnClickListener(this);
		search.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			onBackPressed();
			finish();
		}
	}
}
