/*
 * Stores and reads cached images as files under a cache directory, naming each file by
 * Base64-encoding the image key and adding ".jpg" through encodeByBase64, so load, save, path
 * lookup and removal all map one key to the same file. Most file operations run only while
 * Utils.isSDCardEnable() reports storage available. maintainCacheFile trims the directory by count
 * and age, using the oldest-first comparator. The size helpers walk directories to total bytes and
 * format the result for display.
 */
package com.cn.elrefen.chinaconstruction.net.imageCache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.cn.elrefen.chinaconstruction.net.Util.Base64;
import com.cn.elrefen.chinaconstruction.net.Util.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Comparator;

/**
 * @Title: 缓存的文件处理工具
 * @Description: 保存文件到本地
 */

public class CacheFileUtil {

	/**
	 * When a directory holds more files than this, maintainCacheFile cuts it back to 25 entries.
	 */
	private static final int MAX_FILE_NUM = 50;

	/**
	 * 1000*60*60*24 = 86,400,000 ms, one day; during trimming, only files older than this are
	 * removed.
	 */
	private static final int DEFAULT_CACHE_TIME = 1000 * 60 * 60 * 24;
	/**
	 * @Title: loadImageFromFile
	 * @Description: (根据图片文件名和路径加载图片)
	 * @param imagePath
	 * @param imageName
	 * @return Bitmap 返回类型
	 */
	public static Bitmap loadImageFromFile(String imagePath, String imageName) {
		Bitmap d = null;
		String fileName = encodeByBase64(imageName);
		
		// Returns null without reading a file when storage is unavailable, the file is missing or
		// decoding fails.
		if (Utils.isSDCardEnable()) {
			try {

				File f = new File(imagePath, fileName);
				if (!f.exists()) {
					return d;
				}
				d = BitmapFactory
						.decodeFile(imagePath + fileName);
			} catch (OutOfMemoryError err) {
				// Decoding ran out of memory, so the in-memory bitmap cache is emptied to free
				// space, and null is returned.
				CacheMemUtil.clearCache();
			} catch (Exception exception) {			
				Log.e("ooooo", exception.toString());
			}
		}
		return d;
	}

	/**
	 * @Title: getImagePathForRoot
	 * @Description: (根据图片文件名和路径得到图片文件的路径)
	 * @param imagePath
	 * @param imageName
	 * @return String 返回类型
	 */
	public static String getImagePathForRoot(String imagePath, String imageName) {

		String fileName = encodeByBase64(imageName);
		File f = new File(imagePath, fileName);
		Log.e("ggggg","imagePath: "+f.getPath());
		return f.getPath();
	}

	/**
	 * @Title: saveByte2SDCard
	 * @Description: (向SDcard存储数据)
	 * @param data
	 * @param imagePath
	 * @param imageName
	 * @return boolean 返回类型
	 */
	public static boolean saveByte2SDCard(byte[] data, String imagePath,
			String imageName) {

		String fileName = encodeByBase64(imageName);
		BufferedOutputStream out = null;
		
		if (Utils.isSDCardEnable()) {
			try {

				File outFile = new File(imagePath, fileName);
				File parent = outFile.getParentFile();
				if (!parent.exists()) {
					parent.mkdirs();
				}
				outFile.createNewFile();
				out = new BufferedOutputStream(new FileOutputStream(outFile));
				out.write(data);
				out.close();
				// True is returned only after the data was written and the stream closed; any
				// exception falls through to false.
				return true;
			} catch (Exception exception) {				
				Log.e("ooooo", exception.toString());
			} finally {
				// Closes the stream on the failure paths as well.
				if (out != null) {
					try {
						out.close();
					} catch (Exception exception) {
					}
				}
			}
		}
		return false;
	}

	/**
	 * @Title: removeFileByFileName
	 * @Description: (根据文件名称删除本地文件)
	 * @param imagePath
	 * @param imageName
	 * @return void 返回类型
	 */
	public static void removeFileByFileName(String imagePath, String imageName) {
		String fileName = encodeByBase64(imageName);		
		if (Utils.isSDCardEnable()) {
			try {

				File outFile = new File(imagePath + fileName);
				if (outFile.exists()) {
					outFile.delete();
				}
			} catch (Exception e) {

			} 
		}
	}
	
	/**
	 * @Title: 维护文件缓存保证磁盘缓存不会无限增大
	 * @Description: 
	 * @param cacheDir
	 * @return void 返回类型
	 */
	public static void maintainCacheFile(String cacheDir) {
		if (Utils.isSDCardEnable()) {
			try {
				File f = new File(cacheDir);
				if (!f.exists() || !f.isDirectory()) {
					return;
				}

				File[] files = f.listFiles();
				// Example: 60 files are sorted oldest first, and the first 60 - 25 = 35 are
				// deleted, leaving the 25 newest.
				if (files.length > MAX_FILE_NUM) {
					Arrays.sort(files, new CompratorByLastModified());
					int filesDeleteNum = files.length - 25;
					for (int i = 0; i < filesDeleteNum; i++) {
						files[i].delete();
					}
				} else {
					long time = DEFAULT_CACHE_TIME;
					long curTime = System.currentTimeMillis();
					Arrays.sort(files, new CompratorByLastModified());
					// Only the oldest fifth is checked, and of those only files older than a day
					// are removed; with 20 files, the 4 oldest are examined.
					int filesDeleteNum = files.length / 5;
					for (int i = 0; i < filesDeleteNum; i++) {
						long f1LongTime = files[i].lastModified();
						if (curTime - f1LongTime > time) {
							files[i].delete();
						}
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 按最后修改时间升序排列，最早修改的文件在前面
	 */
	private static class CompratorByLastModified implements Comparator<File> {

		@Override
		public int compare(File f1, File f2) {
			long l1 = f1.lastModified();
			long l2 = f2.lastModified();
			// The sign of the difference orders files oldest first, which the trimming loops rely
			// on when they delete from index 0 upward.
			long result = l1 - l2;
			if (result > 0) {
				return 1;
			} else if (result == 0) {
				return 0;
			} else {
				return -1;
			}
		}

		@Override
		public boolean equals(Object arg0) {
			return true;
		}

	}
	
	public  static void clearFiles(String cacheDir){
		
		if(cacheDir==null||cacheDir.length()==0){
			return;
		}
		
		if (Utils.isSDCardEnable()) {
			
			File f = new File(cacheDir);
			if (!f.exists() || !f.isDirectory()) {
				return;
			}
			
			File[] files = f.listFiles();
			
			// Deletes each direct entry; a subdirectory that still holds files stays, since
			// File.delete removes only empty directories.
			for(File file:files){
				file.delete();
			}
			
		}	
	}
	
	private final static String encodeByBase64(String src) {
		String ret = src;
		try {
			// If encoding throws, the raw key is used unchanged and without the ".jpg" suffix.
			ret = Base64.encode(src)+".jpg";
		} catch (Exception e) {

		}
		
		return ret;		
	}

	/**
	 * 取得文件大小
	 * @param f
	 * @return
	 * @throws Exception
	 */
	public static long getFileSizes(File f) throws Exception {
		long size = 0;
		
		if (f.exists()) {
			FileInputStream fis = new FileInputStream(f);
			// Uses the byte count the input stream reports as readable without blocking; a missing
			// file yields 0.
			size = fis.available();
			fis.close();

		} else {
			Log.e("ggggg", "文件夹不存在");
		}

		return size;
	}
	
	/**
	 * 取得文件夹大小
	 * @param f
	 * @return
	 * @throws Exception
	 */
	public static long getFileSize(File f) throws Exception {
		long size = 0;
		// Recurses into subdirectories and sums the lengths of all regular files below f.
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getFileSize(flist[i]);
			} else {
				size = size + flist[i].length();
			}
		}
		return size;
	}
	
	/**
	 * 转换文件大小
	 * 
	 * @param filePath
	 * @return
	 */
	public static String FormatFileSize(String filePath) throws Exception
	{
		File file = new File(filePath);
		long fileS = getFileSize(file);

		// "#.00" keeps two decimals, so 1536 bytes becomes 1536/1024 = 1.50 and the result is
		// "1.50Kb".
		DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS == 0)
		{
			fileSizeString = "0byte";
		}
        else if (fileS < 1024)
		{
			fileSizeString = df.format((double) fileS) + "byte";
		}
        else if (fileS < 1048576)
		{
			fileSizeString = df.format((double) fileS / 1024) + "Kb";
		}
		else if (fileS < 1073741824)
		{
			fileSizeString = df.format((double) fileS / 1048576) + "Mb";
		}
		else
		{
			fileSizeString = df.format((double) fileS / 1073741824) + "Gb";
		}
		return fileSizeString;
	}
	
	// 取得文件数目的方法
	public long getlist(File f){
		long size = 0 ;
		File flist[] = f.listFiles();
		// Starts from the count of direct entries. For each subdirectory it adds that folder's
		// contents and subtracts one, so the folder itself is not counted. Example: 2 files plus a
		// folder holding 3 files gives 3 + 3 - 1 = 5.
		size=flist.length;
		for(int i=0;i<flist.length;i++){
			if(flist[i].isDirectory()){
				size = size + getlist(flist[i]);
				size--;
			}
		}
		return size;
	}	
}
