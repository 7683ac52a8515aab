package com.cn.elrefen.chinaconstruction.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cn.elrefen.chinaconstruction.R;
import com.cn.elrefen.chinaconstruction.net.Cache.AdapterCache;

import java.util.ArrayList;
import java.util.List;

/**
 * One image a page of the home gallery, by image URL.
 */
public class HomeGallryAdapter2 extends BaseAdapter {
	private Context context;
	private List<String> urls = new ArrayList<String>();

	public HomeGallryAdapter2(Context context) {
		this.context = context;
	}

	public void setData(List<String> urls) {
		this.urls = urls;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(context);
			image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
			image.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		AdapterCache.loadImage(urls.get(position), image, this, R.drawable.ic_launcher);
		return image;
	}
}
