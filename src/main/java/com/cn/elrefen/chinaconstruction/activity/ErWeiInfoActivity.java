/*
 * Shows the result of a QR scan. The raw text passed under the "inf" extra is displayed whole,
 * next to the QR bitmap held in OverAllSituations. checkinfo then splits the text into
 * space-separated tokens and tests each one as an email, then a phone number, then a web address.
 * The first test that matches appends a labelled line to a running text, and that text is pushed
 * to the info view.
 */
package com.cn.elrefen.chinaconstruction.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.elrefen.chinaconstruction.R;
import com.cn.elrefen.chinaconstruction.myapp.OverAllSituations;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 二维码扫描结果类
 */
public class ErWeiInfoActivity extends Activity{
	private TextView allinfo,info;
	private String Infomation;
	private ImageView info_image;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_erweiinfo);
		// getExtras() must be non-null and carry an "inf" string, so the caller has to supply it
		// when starting this screen.
		Infomation = getIntent().getExtras().getString("inf");
		initview();
	}
	private void initview() {
		info = (TextView) findViewById(R.id.erwei_info);
		allinfo = (TextView) findViewById(R.id.erwei_allofinfo);
		info_image = (ImageView) findViewById(R.id.img_info);
		info_image.setImageBitmap(OverAllSituations.QRIMGVIEW);
		allinfo.setText(Infomation);
		checkinfo(Infomation);
	}
	/**
	 * Starts with a newline and is appended to on every checkinfo call, so results from repeated
	 * calls accumulate.
	 */
	String infomations ="\n";
	private void checkinfo(String info) {
		// Splitting is on single spaces only, so words joined by a newline or tab form one token
		// and may match none of the checks.
		String[] infoarr =info.split(" ");
		for (String sinfo : infoarr) {
			System.out.println(sinfo);
			if(isEmail(sinfo)){
				infomations += "邮箱："+sinfo +"\n";
				System.out.println(0);
			}else if(isPhone(sinfo)){
				infomations += "电话："+sinfo +"\n";
				System.out.println(0);
			}else if(isHomepage(sinfo)){
				infomations += "网址："+sinfo +"\n";
				System.out.println(0);
			}

			
			
			// This runs once per token, so the view is refreshed with the lines gathered so far. A
			// token that matches nothing adds no line.
			this.info.setText(infomations);
		}

	}
	/**
	 * 判断是否为邮箱
	 */
	public boolean isEmail(String info) {
	final String regex = "[a-zA-Z_]{1,}[0-9]{0,}@(([a-zA-Z0-9]-*){1,}\\.){1,3}[a-zA-Z\\-]{1,}";
	return match(regex, info);
	}

	/**
	 * 判断是否为电话号码
	 */
	public  boolean isPhone(String info) {
	// An 11-digit token starting with "1".
	return info.startsWith("1") && info.length() == 11 && info.matches("[0-9]+");
	}

	/**
	 * 判断是否为URL
	 */
	public boolean isHomepage(String info) {
	return info.startsWith("http") || info.startsWith("www") || info.startsWith("HTTP");
	}

	/**
	 * @param regex 正则表达式字符串
	 * @param str 要匹配的字符串
	 * @return 如果str 符合 regex的正则表达式格式,返回true, 否则返回 false;
	 */
	private static boolean match(String regex, String str) {
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	
	}
}
