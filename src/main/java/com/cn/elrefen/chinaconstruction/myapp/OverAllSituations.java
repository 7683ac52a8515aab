/*
 * Holds one process-wide Bitmap in a static field, null until assigned.
 */
package com.cn.elrefen.chinaconstruction.myapp;

import android.graphics.Bitmap;

public class OverAllSituations {
	public  static Bitmap QRIMGVIEW;

}
