/*
 * Executes HTTP GET and POST requests and returns the body bytes, or null on any failure. Each
 * request builds a fresh DefaultHttpClient with UTF-8 content, fixed timeouts and the http and
 * https schemes. It routes through a carrier gateway proxy when checkUserProxy detects a WAP
 * access point. checkUserProxy reads Application.sMainContext, which must be set before any
 * request; otherwise detection falls back to no proxy.
 */
package com.cn.elrefen.chinaconstruction.net.http.Http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.cn.elrefen.chinaconstruction.net.http.Application;

import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

@SuppressLint("DefaultLocale")
public class HttpClientExecutor {

	/**
	 * Both values are in milliseconds: 8000 caps the connect time and the wait between incoming
	 * data packets.
	 */
	private static final int TIMEOUT_SOCKET = 8000;
	private static final int TIMEOUT = 8000;
	private static HttpClientExecutor instance = new HttpClientExecutor();
	public static final int TYPE_CM_CU_WAP = 0;
	public static final int TYPE_CT_WAP = 1;
	public static final int TYPE_OTHER_NET = 2;
	/**
	 * Content URI of the preferred access-point row, which is queried for its user column.
	 */
	public static Uri PREFERRED_APN_URI = Uri
			.parse("content://telephony/carriers/preferapn");

	private HttpClientExecutor() {
	}

	public static HttpClientExecutor getInstance() {
		return instance;
	}

	private HttpClient newHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		// Expect: 100-continue lets the server refuse a POST before its body is sent.
		HttpProtocolParams.setUseExpectContinue(params, true);
		// 5000 ms is the longest wait for a connection from the manager's pool, separate from the
		// connect and read timeouts below.
		ConnManagerParams.setTimeout(params, 5000);
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_SOCKET);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schReg.register(new Scheme("https",
				SSLSocketFactory.getSocketFactory(), 443));
		ThreadSafeClientConnManager connectionManager = new ThreadSafeClientConnManager(
				params, schReg);
		// WAP access points go through the carrier's gateway proxy
		switch (checkUserProxy()) {
		case TYPE_CM_CU_WAP:
			HttpHost proxy1 = new HttpHost("10.0.0.172", 80, "http");
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy1);
			break;
		case TYPE_CT_WAP:
			HttpHost proxy = new HttpHost("10.0.0.200", 80, "http");
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			break;
		default:
		}
		// The client is not kept, so each call builds a new connection manager and no connection
		// is reused between calls.
		HttpClient mHttpClient = new DefaultHttpClient(connectionManager,
				params);
		return mHttpClient;
	}

	@SuppressLint("DefaultLocale")
	public static int checkUserProxy() {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) Application.sMainContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			// No active network, or one that is unavailable, means no proxy.
			if (networkInfo == null || !networkInfo.isAvailable()) {
				return TYPE_OTHER_NET;
			}

			int netType = networkInfo.getType();
			if (netType == ConnectivityManager.TYPE_MOBILE) {
				// A preferred access point whose user starts with "ctwap" selects the second
				// gateway; the value is read from the cursor's first row.
				Cursor c = Application.sMainContext
						.getContentResolver()
						.query(PREFERRED_APN_URI, null, null, null, null);
				if (c != null) {
					c.moveToFirst();
					final String user = c.getString(c.getColumnIndex("user"));
					if (user != null && user.startsWith("ctwap")) {
						return TYPE_CT_WAP;
					}
					c.close();
				}
				// Otherwise the access-point name from getExtraInfo decides after lower-casing, so
				// "CMWAP" becomes "cmwap" and selects the first gateway.
				String netMode = networkInfo.getExtraInfo();
				if (netMode != null) {
					netMode = netMode.toLowerCase();
					if (netMode.equals("cmwap") || netMode.equals("3gwap")
							|| netMode.equals("uniwap")) {
						return TYPE_CM_CU_WAP;
					}
				}
			}
		} catch (Exception ex) {
			// Any failure, such as a null sMainContext, yields TYPE_OTHER_NET.
			ex.printStackTrace();
		}
		return TYPE_OTHER_NET;
	}

	/**
	 * Sets accept to any type; executePost adds the body afterwards.
	 */
	public HttpPost newHttpPost(String destUrl) throws Exception {
		HttpPost httpPost = new HttpPost(destUrl);
		httpPost.setHeader("accept", "*/*");
		return httpPost;
	}

	public HttpGet newHttpGet(String destUrl) throws Exception {
		HttpGet httpGet = new HttpGet(destUrl);
		httpGet.setHeader("accept", "*/*");
		return httpGet;
	}

	/**
	 * Returns the body only for status 200; a malformed URL, any other status or an exception
	 * returns null. A null url throws inside checkUrl, which runs inside the try, so it also gives
	 * null. Parameters are form-encoded in UTF-8 only when the list is non-empty, so an empty list
	 * posts no body.
	 */
	public byte[] executePost(String url, List<NameValuePair> params) {
		HttpPost httpPost = null;
		HttpResponse httpResponse = null;
		byte[] resData = null;
		try {
			if (!checkUrl(url)) {
				return null;
			}
			httpPost = newHttpPost(url);

			if (params != null && params.size() > 0) {
				httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			}
			httpResponse = newHttpClient().execute(httpPost);
			if (httpResponse == null) {
				return null;
			}
			StatusLine statusLine = httpResponse.getStatusLine();
			if (statusLine == null) {
				return null;
			}
			int status_code = statusLine.getStatusCode();
			if (status_code == HttpStatus.SC_OK) {
				resData = EntityUtils.toByteArray(httpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Aborting releases the connection held by the failed request.
			if (httpPost != null) {
				httpPost.abort();
			}
		}
		return resData;
	}

	/**
	 * Same flow and null results as executePost, without a body.
	 */
	public byte[] executeGet(String url) {
		HttpGet httpGet = null;
		HttpResponse httpResponse = null;
		byte[] resData = null;
		try {
			if (!checkUrl(url)) {
				return null;
			}
			httpGet = newHttpGet(url);
			httpResponse = newHttpClient().execute(httpGet);
			if (httpResponse == null) {
				return null;
			}
			StatusLine statusLine = httpResponse.getStatusLine();
			if (statusLine == null) {
				return null;
			}
			int status_code = statusLine.getStatusCode();
			if (status_code == HttpStatus.SC_OK) {
				resData = EntityUtils.toByteArray(httpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (httpGet != null) {
				httpGet.abort();
			}
		}
		return resData;
	}

	/**
	 * Unlike the execute methods, this checks no status and lets exceptions reach the caller, who
	 * must read or consume the entity.
	 */
	public HttpResponse getHttpResponse(HttpUriRequest request)
			throws Exception {
		return newHttpClient().execute(request);
	}

	/**
	 * Same pattern as Utils.checkUrl: letters, then "://", then no whitespace up to the end.
	 */
	private static boolean checkUrl(String url) {
		if (url.matches("^[a-zA-z]+://[^\\s]*$")) {
			return true;
		}
		return false;
	}

}
