package com.cn.elrefen.chinaconstruction.net.http.Http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cn.elrefen.chinaconstruction.net.http.Application;

public class NetworkInfoManager {

	/**
	 * True when the active network of Application.sMainContext is connected.
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) Application.sMainContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}
}
