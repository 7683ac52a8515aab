/*
 * Cancels an AsyncTask with interruption allowed, and does nothing for a null task.
 */
package com.cn.elrefen.chinaconstruction.net.Cache;

import android.os.AsyncTask;

public class AsnsyTaskCache {

	 public static void cancelAsyncTask(AsyncTask mAsyncTask){
		 if (mAsyncTask != null){
			 mAsyncTask.cancel(true);
		 }
	 }
	
}
