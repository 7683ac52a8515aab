/*
 * Collects a feedback message and optional contact text and posts them to the server through the
 * shared DataLoaderTask. When the commit button is tapped, onClick reads both fields and rejects
 * an empty message with a toast. Otherwise it calls SendMsg. SendMsg's callback treats any
 * non-empty reply as success and then closes the screen.
 */
package com.cn.elrefen.chinaconstruction.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.elrefen.chinaconstruction.R;
import com.cn.elrefen.chinaconstruction.net.http.Http.DataLoaderTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class More_Feedback extends Activity implements View.OnClickListener {
	private TextView title,title_feedb;
	private EditText msg_body,contact_way;
	private Button commit_more;
    private ImageView back,search;
    String msg = null;
    String connect = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_feedback);
		initview();
	}
	private void initview() {
		back = (ImageView) findViewById(R.id.top_leftimg);
	    search = (ImageView) findViewById(R.id.top_rightimg);
	    title = (TextView) findViewById(R.id.top_middletv);
	    msg_body =(EditText) findViewById(R.id.back_text);
	    contact_way = (EditText) findViewById(R.id.back_call);
	    commit_more = (Button) findViewById(R.id.commit_msg);
	    title.setText("客户留言");
	    back.setOnClickListener(this);
	    
	    commit_more.setOnClickListener(this);
	    search.setVisibility(View.INVISIBLE);
	}
	@Override
	public void onClick(View v) {
		
		if(v == back){
			finish();
		}
		if(v == commit_more){
			msg = msg_body.getText().toString();
			connect = contact_way.getText().toString();
			
			// Only the message is required. The contact text may be empty and is sent as-is, and a
			// message made only of spaces still passes this check.
			if(!msg.equals("")){
				SendMsg(msg,connect);
			}else{
				Toast.makeText(this, "提交内容不能为空！", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	/**
	 * 发布留言
	 */
	private void SendMsg(String msg,String phone) {
		
		List<NameValuePair> paramsg = new ArrayList<NameValuePair>();
		// The three pairs are posted as form fields. The company value is fixed, and the other two
		// come from the inputs.
		paramsg.add(new BasicNameValuePair("company","zgjsw"));
		paramsg.add(new BasicNameValuePair("feed.content",msg));
		paramsg.add(new BasicNameValuePair("feed.call_info",phone));
		DataLoaderTask.getInstance().loadData(new DataLoaderTask.DataCallback() {
			
			@Override
			public void dataCallback(int dataStatus, String mValue) {
				 Log.e("ggggg2", mValue);
					// Any non-empty body counts as success, and dataStatus is not read. The
					// activity closes only on success, so after a failure the typed text stays and
					// the user can retry.
					if(!mValue.equals("")){
						Toast.makeText(More_Feedback.this, "提交成功",  Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(More_Feedback.this, "提交失败，请稍后再试！！",  Toast.LENGTH_SHORT).show();
					}
					
			}
		}, "http://app.appvendor.example/saveback.action", paramsg);
		
	}

}
