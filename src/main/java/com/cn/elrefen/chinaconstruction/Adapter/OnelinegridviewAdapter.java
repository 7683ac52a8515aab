package com.cn.elrefen.chinaconstruction.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.elrefen.chinaconstruction.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Category names, one cell each, from layout item_progrid.
 */
public class OnelinegridviewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> names = new ArrayList<String>();

	public OnelinegridviewAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void SetData(List<String> names) {
		this.names = names;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_progrid, parent, false);
		}
		((TextView) convertView.findViewById(R.id.pro_g_tv)).setText(names.get(position));
		return convertView;
	}
}
