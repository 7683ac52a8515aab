package com.cn.elrefen.chinaconstruction.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.elrefen.chinaconstruction.Appbean.NewsAppbean;
import com.cn.elrefen.chinaconstruction.R;
import com.cn.elrefen.chinaconstruction.net.Cache.AdapterCache;

import java.util.ArrayList;
import java.util.List;

/**
 * List rows with title and image, from layout news_item.
 */
public class NewsListAdapter extends BaseAdapter {
	protected LayoutInflater inflater;
	protected List<NewsAppbean> list = new ArrayList<NewsAppbean>();

	public NewsListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<NewsAppbean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.news_item, parent, false);
		}
		NewsAppbean item = list.get(position);
		((TextView) convertView.findViewById(R.id.list_news_title)).setText(item.getTitle());
		AdapterCache.loadImage(item.getMinImage(), (ImageView) convertView.findViewById(R.id.list_news_image), this, R.drawable.ic_launcher);
		return convertView;
	}
}
