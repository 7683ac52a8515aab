/*
 * Holds one image load: the callback to notify, the URL to fetch, and the Bitmap set by the loader
 * thread.
 */
package com.cn.elrefen.chinaconstruction.net.imageCache;

import android.graphics.Bitmap;

public class ImageRequest {
	public ImageLoader.ImageCallback callback;

	public String url;

	public Bitmap bm;

	public ImageRequest(ImageLoader.ImageCallback callback, String url) {

		this.callback = callback;

		this.url = url;
	}
}
