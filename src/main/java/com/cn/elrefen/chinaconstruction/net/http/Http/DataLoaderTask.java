/*
 * Runs POST requests in the background, at most three at a time, and delivers each result on the
 * main thread. loadData wraps its arguments in a DataRequest and puts it at the front of the
 * queue, so the newest waiting request starts first. flushRequests hands queued requests to a
 * fixed pool while the active count is below the limit. Each task checks the network, posts
 * through HttpClientExecutor and stores status and text in the request, then posts the callback
 * and triggers the next flush.
 */
package com.cn.elrefen.chinaconstruction.net.http.Http;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;

public class DataLoaderTask {

	/**
	 * Equal to the pool size, so the counter and the pool agree on how many requests run at once.
	 */
	private static final int MAX_TASK_LIMIT = 3;
	private static volatile DataLoaderTask mInstance = null;

	private AtomicInteger mActiveTaskCount = new AtomicInteger(0);
	private ExecutorService executorService = Executors
			.newFixedThreadPool(MAX_TASK_LIMIT);
	private final List<DataRequest> mRequests = Collections
			.synchronizedList(new LinkedList<DataRequest>());

	/**
	 * Bound to the main looper, so callbacks run on the UI thread.
	 */
	private final Handler mDataHandler = new Handler(Looper.getMainLooper());

	private DataLoaderTask() {
	}

	/**
	 * Double-checked locking on a volatile field.
	 */
	public static DataLoaderTask getInstance() {
		if (mInstance == null) {
			synchronized (DataLoaderTask.class) {
				if (mInstance == null) {
					mInstance = new DataLoaderTask();
				}
			}
		}
		return mInstance;
	}

	public void loadData(DataCallback callback, String url,
			List<NameValuePair> params, String mDefValue) {
		DataRequest request = new DataRequest(callback, url, params, mDefValue);
		insertRequestAtFrontOfQueue(request);
	}

	public void loadData(DataCallback callback, String url,
			List<NameValuePair> params) {

		loadData(callback, url, params, "-1");
	}

	private synchronized void insertRequestAtFrontOfQueue(DataRequest request) {
		mRequests.add(0, request);
		flushRequests();
	}

	// starts queued requests while fewer than MAX_TASK_LIMIT are running
	private synchronized void flushRequests() {
		// The count is raised before execute, so an early-finishing task sees the slot as taken.
		// Both queue methods lock the instance, so two flushes cannot overshoot the limit.
		while (mActiveTaskCount.get() < MAX_TASK_LIMIT
				&& !mRequests.isEmpty()) {
			mActiveTaskCount.incrementAndGet();
			DataRequest request = mRequests.get(0);
			executorService.execute(new RequestTask(request));
			mRequests.remove(0);
		}
	}

	private void dealData(DataRequest request, byte[] data) throws Exception {
		// dataStatus keeps its initial 0 for a non-empty body. Status 1 covers null or empty
		// bytes, which includes non-200 replies because executePost returns null for them.
		if (data == null || data.length == 0) {
			// no response data
			request.dataStatus = 1;
		} else {
			String value = new String(data, "UTF-8");

			if (!value.equals("")) {
				request.mValue = value;
			}

			// Once a body is decoded, mValue is never null; at worst it is empty.
			request.mValue = request.mValue != null ? request.mValue : "";
		}
	}

	public synchronized void clearDataRequests() {
		mRequests.clear();
	}

	public void shutDown() {
	}

	private class RequestTask extends Thread {

		private DataRequest request;

		public RequestTask(DataRequest request) {
			this.request = request;
		}

		/**
		 * The finally block runs even when the request throws, so the callback still fires and the
		 * slot is released; without the decrement the queue would stall once three tasks had
		 * failed. After an exception, dataStatus may stay 0 with mValue null.
		 */
		@Override
		public void run() {
			try {
				doInBackground();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				handleMessage(request);
				mActiveTaskCount.decrementAndGet();
				flushRequests();
			}
		}

		protected void doInBackground() throws Exception {
			if (NetworkInfoManager.isNetworkAvailable()) {
				byte[] data = HttpClientExecutor.getInstance().executePost(
						request.url, request.params);
				dealData(request, data);
			} else {
				// no network available
				request.dataStatus = 2;
			}
		}
	}

	/**
	 * dataState is 0 for data, 1 for no data or 2 for no network; value is the decoded body, or
	 * null.
	 */
	public static interface DataCallback {
		public void dataCallback(int dataState, String value);
	}

	public synchronized void clearDataRequest(String url) {
		// Removes only queued requests whose url contains the given text; tasks already handed to
		// the pool still run and call back. Iterating a synchronized list needs this explicit lock
		// on it.
		synchronized (mRequests) {
			Iterator<DataRequest> iterator = mRequests.iterator();
			while (iterator.hasNext()) {
				DataRequest request = iterator.next();
				if (request.url != null) {
					if (request.url.contains(url))
						iterator.remove();
				}
			}
		}
	}

	private void handleMessage(final DataRequest request) {
		// With no callback nothing is posted. Exceptions from the callback are caught and printed
		// instead of reaching the main looper.
		if (request.callback != null) {
			mDataHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						if (request.callback != null) {
							request.callback.dataCallback(request.dataStatus,
									request.mValue);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

}
