/*
 * Shows a contact screen with a phone number and opens the system dialer with it. The constructor
 * only stores the context and inflater; onCreateView inflates the layout and wires the views, so
 * it must run before any click can arrive. Both the send button and the number text lead to
 * callPhone.
 */
package com.cn.elrefen.chinaconstruction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.elrefen.chinaconstruction.activity.MyFragment;
import com.cn.elrefen.chinaconstruction.myapp.Myapplication;
import com.cn.elrefen.chinaconstruction.net.http.Application;

public class ConnectActivity extends MyFragment implements View.OnClickListener{
	private View layout;
	private Context context;
	private LayoutInflater inflater;
	private ImageView search;
	private ImageView back;
	private TextView title;
	private Button sendbutton;
	private TextView phonenumber;
	 public ConnectActivity(Context context,LayoutInflater inflater){
		 this.context=context;
		 this.inflater=inflater;
	 }
	@Override
	public View onCreateView() {
		layout = inflater.inflate(R.layout.activity_connect, null,false);
		// Static shared slot: each view creation overwrites it, so it holds the context of the
		// page built most recently.
		Application.sMainContext = context;
		initview();
		return layout;
	}
	private void initview(){
		back=(ImageView)layout.findViewById(R.id.top_leftimg);
		search=(ImageView)layout.findViewById(R.id.top_rightimg);
		title=(TextView)layout.findViewById(R.id.top_middletv);
		phonenumber=(TextView)layout.findViewById(R.id.call_edit);
		sendbutton=(Button)layout.findViewById(R.id.call_sendbtn);
		search.setVisibility(View.INVISIBLE);title.setText(R.string.app_name);
		phonenumber.setText(Myapplication.telphone);
		back.setVisibility(View.INVISIBLE);
		sendbutton.setOnClickListener(this);
		phonenumber.setOnClickListener(this);
	}
	private void callPhone(String tel) {

		// ACTION_DIAL only fills in the dialer, e.g. with "tel:12345"; the user still places the
		// call.
		Uri server2 = Uri.parse("tel:" + tel);
		Intent s2_intent = new Intent(Intent.ACTION_DIAL, server2);
		context.startActivity(s2_intent);
	}
	@Override
	public void onClick(View v) {
		if (sendbutton == v) {
			callPhone(Myapplication.telphone);
		}
		// Dials whatever the text view shows, which is Myapplication.telphone unless the text has
		// been changed.
		if (phonenumber == v) {
			callPhone(phonenumber.getText().toString());
		}
	}

}
