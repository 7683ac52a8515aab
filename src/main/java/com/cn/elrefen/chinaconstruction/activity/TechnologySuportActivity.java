/*
 * Displays a fixed about screen. Two constant text blocks, a company description and its contact
 * details, fill two TextViews under a title bar whose search icon is hidden. The back icon and the
 * system back key both close the screen.
 */
package com.cn.elrefen.chinaconstruction.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.elrefen.chinaconstruction.R;

public class TechnologySuportActivity extends Activity implements
		OnClickListener {
	private ImageView back, search, Aboutusimg;
	private TextView title, Aboutus1, Aboutus2;
	/**
	 * The leading newline and tab escapes give each paragraph a blank line above it and an indent
	 * when shown in the TextView.
	 */
	String aboutcmply = "\n\t\t示例软件开发有限公司（简称\"示例软件\")总部位于示例市，公司集研发生产，销售和服务于一体，建立了一支以中国为核心辐射全球的专业中国APP制造团队，团队精英有软硬件开发工程师，苹果IOS系统开发工程师，安卓系统开发工程师，技术服务中心等。\n"
			+ "\t\t我公司一直致力于移动信息化产业的发展，顺应移动互联网呈现爆发的趋势，是全西南移动互联网一体化解决方案提供商，为客户提供专业的APP项目服务与技术支持，App 是英文Application的简称，多指第三方智能手机的应用程序，它是手机桌面上类似于微博、微信、QQ这样的“小图标”，可以直接在手机上运行的软件，通过指尖直接操作的应用。我公司集行业优势资源、投入巨额资本、整合国内外先进技术打造了全西南第一家专业的APP应用体验馆，让各位嘉宾更直观的了解移动互联网如何为各行业提供完善、便捷、多样、高效的移动营销方式。\n";
	String aboutcomp_addr = "\n"
			+ "\t\t示例集团 - 示 例 软 件\n"
			+ "集团总部：中国示例市示例路1号示例大厦A座28楼（示例广场旁）\n"
			+ "APP项目旗舰馆地址：中国示例市示例路1号示例大厦A座29楼A.B";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is called before setContentView, the only point at which Android accepts window
		// feature requests.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_technologysuport);
		initviews();
	}

	private void initviews() {
		back = (ImageView) findViewById(R.id.top_leftimg);
		search = (ImageView) findViewById(R.id.top_rightimg);
		title = (TextView) findViewById(R.id.top_middletv);
		Aboutus1 = (TextView) findViewById(R.id.TST_tv1);
		Aboutus2 = (TextView) findViewById(R.id.TST_tv2);
		Aboutusimg = (ImageView) findViewById(R.id.TST_imgv1);

		Aboutus1.setText(aboutcmply);
		Aboutus2.setText(aboutcomp_addr);
		search.setVisibility(View.INVISIBLE);
		title.setText("技术支持");
		back.setOnClickListener(this);
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			// The back icon goes through onBackPressed, so both ways out take the same path.
			onBackPressed();
			finish();
		}
	}

}
