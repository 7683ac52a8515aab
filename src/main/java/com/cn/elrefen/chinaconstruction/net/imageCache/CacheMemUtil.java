package com.cn.elrefen.chinaconstruction.net.imageCache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.cn.elrefen.chinaconstruction.net.Cache.Cache;
import com.cn.elrefen.chinaconstruction.net.Cache.DefaultCache;
import com.cn.elrefen.chinaconstruction.net.Util.ThumbnailUtil;
import com.cn.elrefen.chinaconstruction.net.Util.Utils;

/**
 * @Title: 图片的缓存模块，图片对象缓存在内存中，图片文件保存在本地缓存目录
 * @Description: 缓存类
 */
public class CacheMemUtil {

	private static Cache<String, Bitmap> cacheImage = null;

	private static String rootDir = null;
	
	private static final String imageCacheName = "imgCache";

	/**
	 * The memory cache holds at most a quarter of the heap and never more than 3 MB.
	 */
	public static final long DEFAULT_CACHE_SIZE = Math.min(
			Runtime.getRuntime().maxMemory() / 4, 1024 * 1024 * 3);

	static {
		cacheImage = new DefaultCache<String, Bitmap>(imageCacheName,DEFAULT_CACHE_SIZE, 0);

		// rootDir may be null, and the file helpers then get a null path.
		rootDir = Utils.getCacheDir(imageCacheName);

		if (rootDir != null) {
			// Trims the disk cache once, when the class is first loaded.
			CacheFileUtil.maintainCacheFile(rootDir);
		}
		

	}

	/**
	 * @Title: putImage2Cache
	 * @Description: (save image to memory)
	 * @param imageUrl
	 * @param img
	 * @return void 返回类型
	 */
	public static void putImage2Cache(String imageUrl, Bitmap img) {
		cacheImage.put(imageUrl, img);
	}

	/**
	 * @Title: getImageFromCache
	 * @Description: (get image from cache memory)
	 * @param imageUrl
	 * @return Bitmap 返回类型
	 */
	public static Bitmap getImageFromCache(String imageUrl) {
		return cacheImage.get(imageUrl);
	}

	/**
	 * @Title: removeImageFromCache
	 * @Description: (delete image from cache memory)
	 * @param imageUrl
	 * @return void 返回类型
	 */
	public static void removeImageFromCache(String imageUrl) {
		cacheImage.remove(imageUrl);
	}

	/**
	 * @Title: getImage
	 * @Description: (这个方法就是根据URL去找到相应的图片，调用这个方法必须要保证url不能为空)
	 * @param imageUrl
	 * @return Bitmap 返回类型
	 */
	public static Bitmap getImage(String imageUrl) {
		// Reads only the disk cache, never the memory cache, and decodes the file again on every
		// call; a hit is then copied into memory.
		Bitmap bm = CacheFileUtil.loadImageFromFile(rootDir, imageUrl);
		if (bm != null) {
			putImage2Cache(imageUrl, bm);
		}
		return bm;
	}
	
	/**
	 * @Title: getImagePath
	 * @Description: (根据图片url去得到图片的本地路径)
	 * @param imageUrl
	 * @return String 返回类型
	 */
	public static String getImagePath(String imageUrl) {
		
		return CacheFileUtil.getImagePathForRoot(rootDir, imageUrl);
	}

	/**
	 * @Title: putImage
	 * @Description: (在本地缓存中保存这文件的byte数据，并且保存图片到内存）
	 * @param imageUrl
	 * @param buffer
	 * @return void 返回类型
	 */
	public static void putImage(String imageUrl, byte[] buffer) {
		try {
			// If the bytes cannot be decoded, image is null, and that null is still put in the
			// cache and the bytes are still saved.
			Bitmap image = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
			putImage2Cache(imageUrl, image);
			CacheFileUtil.saveByte2SDCard(buffer, rootDir, imageUrl);
		} catch (OutOfMemoryError outOfMemoryError) {
			// After running out of memory, the memory cache is emptied and a thumbnail of at most
			// 400x400 is stored in place of the full image.
			clearCache();
			Bitmap image =ThumbnailUtil.getImageThumbnail(buffer, 400, 400);
			CacheFileUtil.saveByte2SDCard(Utils.bitmap2Bytes(image), rootDir, imageUrl);
			putImage2Cache(imageUrl, image);
		} catch (Exception exception) {			
			Log.e("ooooo", exception.toString());
			exception.printStackTrace();
		}

	}

	/**
	 * @Title: removeImage
	 * @Description: (从本地，从内存中清除相应的image，并且从内存中清除相应的图片对象）
	 * @param imageUrl
	 * @return void 返回类型
	 */
	public static void removeImage(String imageUrl) {
		removeImageFromCache(imageUrl);
		CacheFileUtil.removeFileByFileName(rootDir, imageUrl);
	}

	/**
	 * @Title: clearCache
	 * @Description: (清除内存缓存)
	 * @return void 返回类型
	 */
	public static void clearCache() {
		cacheImage.clear();
	}

	/**
	 * @Title: removeImages
	 * @Description: (清除所有缓存)
	 * @return void 返回类型
	 */
	public static void removeImages() {
		// Deletes the files before emptying memory; the deletion is skipped when rootDir is null
		// or empty.
		CacheFileUtil.clearFiles(rootDir);
		clearCache();
	}
	
	/**
	 * @Title: getDirSize
	 * @Description: (获取缓存的大小)
	 * @return String 返回类型
	 */
	public static String getDirSize()
	{
		String dirSize="";
		try {
			// Fails, and an empty string is returned, when rootDir is not an existing directory.
			dirSize=CacheFileUtil.FormatFileSize(rootDir);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dirSize;
	}
	
}
