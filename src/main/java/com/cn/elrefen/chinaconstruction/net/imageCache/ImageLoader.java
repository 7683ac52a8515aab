package com.cn.elrefen.chinaconstruction.net.imageCache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cn.elrefen.chinaconstruction.net.http.Http.HttpClientExecutor;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * @Title: 图片加载类，不适合大批量加载图片，所有的图片加载走这个
 * @Description: 异步加载图片，会根据图片的文件夹进行相应的缓存，包括内存和本地文件夹
 */
public class ImageLoader implements Handler.Callback {
    // log tag
    private static final String TAG = ImageLoader.class.getName();

    private static volatile ImageLoader mInstance = null;

    private volatile int mActiveTaskCount;   // active task count
    // task limit
    private static final int MAX_TASK_LIMIT = 1;  // default max task count

    // requests for remote image
    private final List<ImageRequest> mRequests = Collections.synchronizedList(new LinkedList<ImageRequest>());    

    /**
     * Bound to the main looper, so every callback from a background load runs on the UI thread.
     */
    private final Handler mImageHandler = new Handler(Looper.getMainLooper(), this);
    
    private ImageLoader() {
    	
    }
    
    private Context context;

    public static ImageLoader getInstance() {
        if (mInstance == null) {
            synchronized (ImageLoader.class) {
                if (mInstance == null) {
                    mInstance = new ImageLoader();                  
                }
            }
        }
        return mInstance;
    }

    public Bitmap loadBitmap(String srcPath, ImageCallback callback) {
		// Checks the disk copy on the calling thread; a hit calls the callback at once, on that
		// thread.
		Bitmap d =CacheMemUtil.getImage(srcPath);
		if (d != null) {
			callback.imageLoaded(d);
		}else{			
			ImageRequest request = new ImageRequest(callback, srcPath);
			// Added at the end of the queue, so requests run first in, first out.
			addRequestToQueue(request);
		}
		
        return d;
    }

    // start queued requests while below the task limit
    private synchronized void flushRequests() {
        // MAX_TASK_LIMIT is 1, so at most one download thread runs at a time.
        while (mActiveTaskCount < MAX_TASK_LIMIT) {
            if (!mRequests.isEmpty()) {
                mActiveTaskCount++;
                // Takes the head of the queue; both calls run under this object's lock, which
                // keeps two threads from taking the same request.
                final ImageRequest request = mRequests.get(0);
                mRequests.remove(0);
                new RequestTast(request).start(); // execute the task
            } else {
                break;
            }
        }
    }

    // queue the request and start it if a task slot is free
    private void addRequestToQueue(ImageRequest request) {
        mRequests.add(request);

        flushRequests();   // execute the task
    }

    /**
     * 清除所有队列中的请求   
     */
    public synchronized void clearImageRequests() {
        // Only requests still in the queue are dropped; a task that is already running still
        // delivers its result.
        mRequests.clear();
    }

    // hands the finished request to the main thread
    private void handleMessage(ImageRequest request) {
        Message m = mImageHandler.obtainMessage();
        m.obj = request;
        m.sendToTarget();
    }

    // 在主线程中回调加载结果
    @Override
    public boolean handleMessage(Message msg) {
        ImageRequest request = (ImageRequest) msg.obj;
        // A request with no callback is ignored.
        if (request.callback == null) {
            return false;
        }
        request.callback.imageLoaded(request.bm);
        return false;
    }

    /**
     * 图片加载回调接口
     */
    public interface ImageCallback {
        public void imageLoaded(Bitmap bitmap);
    }

    private class RequestTast extends Thread {

        private ImageRequest request;

        public RequestTast(ImageRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            try {
                onPreExecute();
                doInBackground();
            } catch (Exception e) {
                 // A failed load still reaches the callback, with a null bitmap.
                 handleMessage(request); // handle the message if error occured
            } finally {
                onPostExecute();
            }

        }
        // before task begin 
        protected void onPreExecute() {

        }

        // after task over
        protected void onPostExecute() {

            // Runs in finally, so a failed task also frees its slot before the next queued request
            // starts.
            mActiveTaskCount--;

            // populate with the next request from the queue, if any
            flushRequests();
        }

        protected void doInBackground() throws Exception {
            Bitmap bm = CacheMemUtil.getImage(request.url);
            if (bm == null) {
                // Downloads only when neither disk nor memory holds the image.
                byte[] buffer = HttpClientExecutor.getInstance().executeGet(request.url);
                if (buffer != null) {
                    CacheMemUtil.putImage(request.url, buffer);
                }
                // Reads back from memory, so the bitmap can be null if decoding failed or the
                // entry was already evicted.
                bm = CacheMemUtil.getImageFromCache(request.url);
            }
            request.bm = bm;
            handleMessage(request);
        }
    }
}
