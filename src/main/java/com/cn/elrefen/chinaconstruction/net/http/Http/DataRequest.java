/*
 * Mutable holder for one request: the caller's callback, URL and form parameters, plus dataStatus
 * and mValue, which the loader fills in before calling back. dataStatus starts at 0 and mValue at
 * null.
 */
package com.cn.elrefen.chinaconstruction.net.http.Http;

import java.util.List;

import org.apache.http.NameValuePair;

public class DataRequest {
	
	public DataLoaderTask.DataCallback callback;
	public int dataStatus;
	public String url;
	public List<NameValuePair> params;
	public String mValue;
	public String mDefValue;

	public DataRequest(DataLoaderTask.DataCallback callback,String url,List<NameValuePair> params,String mDefValue) {
		this.callback = callback;
		this.url = url;
		this.params = params;
		this.mDefValue=mDefValue;		
	}

}
