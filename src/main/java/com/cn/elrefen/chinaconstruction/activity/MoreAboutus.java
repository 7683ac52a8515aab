/*
 * Shows a company's about page: a header with a back button, an HTML abstract in a WebView, and
 * contact fields copied from static values in Myapplication. All taps go through the single
 * onClick. The back image leaves the screen. The phone field opens the dialer prefilled with its
 * text, and the web field opens its text as a URI in a viewer.
 */
package com.cn.elrefen.chinaconstruction.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.elrefen.chinaconstruction.R;
import com.cn.elrefen.chinaconstruction.myapp.Myapplication;

public class MoreAboutus extends Activity implements View.OnClickListener{
	
	private TextView title,cname,ctele,cadre,cweb,cemail;
    private ImageView back,search;
    private WebView wvDetailBody;
    WebSettings settings;
    int fontSize = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_moreaboutus);
        initviews();
 
	}

	private void initviews() {
		back = (ImageView) findViewById(R.id.top_leftimg);
	    search = (ImageView) findViewById(R.id.top_rightimg);
	    title = (TextView) findViewById(R.id.top_middletv);
	    cname = (TextView) findViewById(R.id.comp_name);
	    ctele = (TextView) findViewById(R.id.comp_conn);
	    cadre = (TextView) findViewById(R.id.comp_adress);
	    cweb = (TextView) findViewById(R.id.comp_web);
	    cemail = (TextView) findViewById(R.id.comp_email);
	    
	    title.setText("关于我们");
	    // The right header icon is hidden and gets no listener, so back is the only active control
	    // in the header.
	    search.setVisibility(View.INVISIBLE);
	    
	    wvDetailBody = (WebView) findViewById(R.id.mywebviews);
		// A null base URL with SCRIPT_HTML prepended to the abstract; content is rendered as UTF-8
		// HTML.
		wvDetailBody.loadDataWithBaseURL(null, Myapplication.SCRIPT_HTML+Myapplication.abstruct, "text/html", "utf-8", null);
		
	    
	    back.setOnClickListener(this);
	    
	    
	    cname.setText(Myapplication.company);
	    cadre.setText(Myapplication.address);
	    ctele.setText(Myapplication.telphone);
	    cweb.setText(Myapplication.companyUrl);
	    cemail.setText(Myapplication.email);	
	    
	    ctele.setOnClickListener(this);
	    cweb.setOnClickListener(this);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if(v == back){
			onBackPressed();
			// The default onBackPressed already finishes the activity, so this finish() has no
			// further effect.
			finish();
		}
		if(v == ctele){
			// The field's text is sent exactly as shown. ACTION_DIAL only prefills the dialer, so
			// the user still confirms the call, and no call permission is involved.
			callPhone(ctele.getText().toString());
		}
		if(v == cweb){
			// An empty field shows a toast instead of launching a viewer with an empty URI.
			if(!cweb.getText().toString().equals("")){
				intentUrl(cweb.getText().toString());	
			}else{
				Toast.makeText(this, "没有添加网址信息", Toast.LENGTH_SHORT).show();
			}
			
		}
		
	}
	
	 /**
     * 调用手机拨打
     */
    private void callPhone(String tel) {
		Uri server2 = Uri.parse("tel:" + tel);
		Intent s2_intent = new Intent(Intent.ACTION_DIAL, server2);
		startActivity(s2_intent);
    }
    /**
     * 调用网址
     */
    private void intentUrl(String www){
    	Uri uri = Uri.parse(www);
    	Intent it = new Intent(Intent.ACTION_VIEW,uri);
    	startActivity(it);
    }

}
