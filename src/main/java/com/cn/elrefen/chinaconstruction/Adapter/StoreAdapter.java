package com.cn.elrefen.chinaconstruction.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.elrefen.chinaconstruction.Appbean.NewsAppbean;
import com.cn.elrefen.chinaconstruction.R;
import com.cn.elrefen.chinaconstruction.net.Cache.AdapterCache;

/**
 * Store rows with image, title, date and source, from layout store_item.
 */
public class StoreAdapter extends NewsListAdapter {

	public StoreAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.store_item, parent, false);
		}
		NewsAppbean item = list.get(position);
		((TextView) convertView.findViewById(R.id.store_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.store_data)).setText(item.getAddDate());
		((TextView) convertView.findViewById(R.id.store_abs)).setText(item.getSource());
		AdapterCache.loadImage(item.getMinImage(), (ImageView) convertView.findViewById(R.id.store_img), this, R.drawable.ic_launcher);
		return convertView;
	}
}
