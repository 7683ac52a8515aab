/*
 * Builds a "more" page of rows, shows the installed version, and checks a server-supplied version
 * on demand. onCreateView inflates the layout and wires every listener, so it must run before any
 * click. Tapping the version row runs Isupdata, which uses ifVerHttp to compare the local
 * versionName with Myapplication.vision part by part. If they differ, a dialog's update button
 * opens Myapplication.downUrl. The other rows start their own activities.
 */
package com.cn.elrefen.chinaconstruction;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.elrefen.chinaconstruction.activity.CaptureActivity;
import com.cn.elrefen.chinaconstruction.activity.MoreAboutus;
import com.cn.elrefen.chinaconstruction.activity.More_Feedback;
import com.cn.elrefen.chinaconstruction.activity.MyFragment;
import com.cn.elrefen.chinaconstruction.activity.TechnologySuportActivity;
import com.cn.elrefen.chinaconstruction.myapp.Myapplication;
import com.cn.elrefen.chinaconstruction.net.http.Application;

public class MoreActivity extends MyFragment implements View.OnClickListener {
	private View layout;
	private Context context;
	private LayoutInflater inflater;
	private ImageView search;
	private ImageView back;
	private TextView title;
	private TextView MORE_TV1, MORE_TV2, MORE_TV3, MORE_TV4, MORE_TV5,
	MORE_TV6, MORE_TV7, MORE_TV8, MORE_VERSION;
	private LinearLayout MORE_lin;

	public MoreActivity(Context context, LayoutInflater inflater) {
		this.context = context;
		this.inflater = inflater;
	}

	@Override
	public View onCreateView() {
		layout = inflater.inflate(R.layout.activity_more, null, false);
		// Overwrites the same static slot as the other pages, so the last page built sets it.
		Application.sMainContext = context;
		initview();
		return layout;
	}

	private void initview() {
		back = (ImageView) layout.findViewById(R.id.top_leftimg);
		search = (ImageView) layout.findViewById(R.id.top_rightimg);
		title = (TextView) layout.findViewById(R.id.top_middletv);
		MORE_TV1 = (TextView) layout.findViewById(R.id.more_tv1);
		MORE_TV2 = (TextView) layout.findViewById(R.id.more_tv2);
		MORE_TV3 = (TextView) layout.findViewById(R.id.more_tv3);
		MORE_TV4 = (TextView) layout.findViewById(R.id.more_tv4);
		MORE_TV5 = (TextView) layout.findViewById(R.id.more_tv5);

		MORE_lin = (LinearLayout) layout.findViewById(R.id.more_lin);
		MORE_VERSION = (TextView) layout.findViewById(R.id.more_version);
		// The third argument is the right-hand drawable and 0 means none, so rows two to five show
		// the mm_submenu icon at their end.
		MORE_TV2.setCompoundDrawablesWithIntrinsicBounds(0,
				0, R.drawable.mm_submenu, 0);
		MORE_TV3.setCompoundDrawablesWithIntrinsicBounds(0,
				0, R.drawable.mm_submenu, 0);
		MORE_TV4.setCompoundDrawablesWithIntrinsicBounds(0,
				0, R.drawable.mm_submenu, 0);
		MORE_TV5.setCompoundDrawablesWithIntrinsicBounds(0,
				0, R.drawable.mm_submenu, 0);

		MORE_lin.setOnClickListener(this);
		MORE_TV2.setOnClickListener(this);
		MORE_TV3.setOnClickListener(this);
		MORE_TV4.setOnClickListener(this);
		MORE_TV5.setOnClickListener(this);
		title.setText(R.string.app_name);
		back.setVisibility(View.INVISIBLE);
		search.setVisibility(View.INVISIBLE);
		// Shows the installed versionName, or an empty string when the lookup fails.
		MORE_VERSION.setText(getVersionName());
	}

	public void onClick(View v) {

		// Views are matched by identity. The checks are separate ifs, but a click comes from one
		// view, so at most one branch runs.
		if (v == MORE_lin) {
			Isupdata();
		}
		if (v == MORE_TV2) {
			Intent intent2 = new Intent(context, More_Feedback.class);
			context.startActivity(intent2);
		}
		if (v == MORE_TV3) {
			Intent intent3 = new Intent(context, CaptureActivity.class);
			context.startActivity(intent3);
		}
		if (v == MORE_TV4) {
			Intent intent4 = new Intent(context, MoreAboutus.class);
			context.startActivity(intent4);
		}
		if (v == MORE_TV5) {
			Intent intent5 = new Intent(context, TechnologySuportActivity.class);
			context.startActivity(intent5);
		}
	}

	/**
	 * Three outcomes: no known server version gives a centered toast, a differing version opens
	 * the update dialog, and an identical one gives a centered "already latest" toast.
	 */
	private void Isupdata() {
		if (Myapplication.vision == null || Myapplication.vision.equals("")) {
			final Toast mytoasta = Toast.makeText(context,
					"未检查到版本信息", Toast.LENGTH_SHORT);
			mytoasta.setGravity(Gravity.CENTER, 0, 0);
			mytoasta.show();
		} else {
			if (ifVerHttp()) {
				if (!Myapplication.vision.equals("")
						&& Myapplication.vision != null) {
					showAlertDialog("发现新版本!" + Myapplication.vision + "\n是否更新？",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The address is read when the button is pressed, not when the
									// dialog opens. A null or empty address only shows a toast.
									if (Myapplication.downUrl == null
											|| Myapplication.downUrl.equals("")) {
										Toast.makeText(context, "未发现下载地址",
												Toast.LENGTH_SHORT).show();
									} else {
										intentUrl(Myapplication.downUrl);
									}
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// 取消
									dialog.dismiss();
								}
							});
				} else {
					Toast.makeText(context, "网络连接失败，请退出重试！",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				final Toast mytoast = Toast.makeText(context,
						"已经是最新版本", Toast.LENGTH_SHORT);
				mytoast.setGravity(Gravity.CENTER, 0, 0);
				mytoast.show();
			}
		}
	}

	/**
	 * 提示对话框
	 * 
	 * @param tip
	 *            提示内容
	 * @param rightListener
	 *            确定监听器
	 * @param leftListener
	 *            取消监听器
	 */
	public final void showAlertDialog(String tip,
			DialogInterface.OnClickListener rightListener, DialogInterface.OnClickListener leftListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setInverseBackgroundForced(true);
		builder.setMessage(tip);
		builder.setPositiveButton("更新", rightListener);
		builder.setNegativeButton("取消", leftListener);
		builder.create().show();
	}

	private boolean ifVerHttp() {
		boolean IsBuild = false;
		// split takes a regex, hence the escaped dot. An empty local version splits into one empty
		// part, which differs from any non-empty first server part.
		String[] localver = getVersionName().split("\\.");
		String[] httpver = Myapplication.vision.split("\\.");
		System.out.println(" getVersionName()" + getVersionName());
		System.out.println("MyAppliction.vision" + Myapplication.vision);
		// Any difference, or a server version with fewer or more parts, counts as an update.
		for (int i = 0; i < localver.length; i++) {
			if (i >= httpver.length || !localver[i].equals(httpver[i])) {
				IsBuild = true;
				break;
			}
			Log.e("shuju", localver[i] + ":" + httpver[i]);
			// Reset on each matching part, so IsBuild leaves the loop true only through the break.
			IsBuild = false;
		}

		return IsBuild || httpver.length > localver.length;
	}

	// 获取本地版本号
	private String getVersionName() {

		// Any failure, such as the package not being found, is printed and leaves the result as
		// the empty string.
		PackageInfo info = null;
		String version = "";
		try {
			System.out.println(context.getPackageName());
			info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * ACTION_VIEW hands the URI to whichever app handles it, such as a browser for an http
	 * address. If none does, startActivity throws ActivityNotFoundException.
	 */
	private void intentUrl(String www) {
		Uri uri = Uri.parse(www);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(it);
	}
}
