/*
 * Fills an ImageView inside a list adapter. It uses the memory cache when the bitmap is there;
 * otherwise it shows a placeholder resource and starts an asynchronous load whose result is cached
 * before the adapter is told to redraw.
 */
package com.cn.elrefen.chinaconstruction.net.Cache;

import android.graphics.Bitmap;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cn.elrefen.chinaconstruction.net.imageCache.CacheMemUtil;
import com.cn.elrefen.chinaconstruction.net.imageCache.ImageLoader;

public class AdapterCache {

	public static void loadImage(final String url, final ImageView image, final BaseAdapter adapter, Integer imag) {
        Bitmap bm = CacheMemUtil.getImageFromCache(url);
        if(bm != null){
        	image.setImageBitmap(bm);
        }else{
        	// show the placeholder and refresh the adapter once the image arrives
        	image.setImageResource(imag);
        	ImageLoader.getInstance().loadBitmap(url,new ImageLoader.ImageCallback() {
        		@Override
        		public void imageLoaded(Bitmap bm) {
					// The redraw binds the rows again, so the next call for this url finds the
					// bitmap in the cache. A null bitmap leaves the placeholder showing.
					if (bm != null) {
					CacheMemUtil.putImage2Cache(url, bm);
					adapter.notifyDataSetChanged();
					}
        		   }
        		});
        }
	}
	
}
