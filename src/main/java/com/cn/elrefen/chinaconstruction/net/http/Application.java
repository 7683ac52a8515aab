/*
 * Holds the main Context, null until assigned, and the relative picture folder that
 * Utils.getCacheDir appends to the storage root.
 */
package com.cn.elrefen.chinaconstruction.net.http;

import android.content.Context;

public class Application {

	public static Context sMainContext = null;

	public static String sdcardtemppic = "/data/zhonggjs/pic/";
	

}
