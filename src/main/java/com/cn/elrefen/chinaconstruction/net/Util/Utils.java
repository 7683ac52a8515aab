/*
 * Static helpers for the app: a cached screen size, a picture directory on external storage, a URL
 * shape check, query-parameter extraction, number formatting with thousands grouping, Base64
 * encoding with a fallback, and PNG byte conversion.
 */
package com.cn.elrefen.chinaconstruction.net.Util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.cn.elrefen.chinaconstruction.net.http.Application;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DecimalFormat;

public class Utils {

	/**
	 * Both stay 0 until setScreenSize is called.
	 */
	public static int mScreenWidth = 0;
    public static int mScreenHeight = 0;
    public static void setScreenSize(int screenWidth, int screenHeight) {
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
    }
	
	/**
	 * Returns null when external storage is not mounted. Otherwise it returns the storage root
	 * plus Application.sdcardtemppic, creating the directories first if they are absent.
	 */
	public static String getCacheDir(String folder) {
        String dirPath = null;
        if (isSDCardEnable()) {
            dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + Application.sdcardtemppic;
            Log.e("ggggg", "the path: " + dirPath);
            File temp = new File(dirPath);
            if (!temp.exists()) {
                temp.mkdirs();
            }
        }
        return dirPath;
    }
	
	
	public static boolean isSDCardEnable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
	
	public static boolean checkUrl(String url) {
		String regEx = "^[a-zA-z]+://[^\\s]*$";
		return url.matches(regEx);
	}
	
	// falls back to the input (or "" for null) when encoding fails
	public static final String encodeBase64(String encryedText) {
		String str = encryedText;
		try {
			str = Base64.encode(encryedText);
		} catch (Exception e) {
			if (encryedText == null)
				str = "";
		}
		return str;
	}

	/**
	 * Matches the first "name=" at the start of the URL or after '?' or '&'. For "a?xid=1&id=2",
	 * the name "id" gives "2". The result runs to the next '&' or to the end of the URL.
	 */
	public static String getParameter(String url, String parameterName) {
		String parameter = null;
		if (url != null && parameterName != null) {
			// Requiring index > 0 skips matches inside longer names such as "xid=". A match at
			// index 0 is accepted as it is, and -1 ends the loop.
			int index = url.indexOf(parameterName + "=");
			while (index > 0 && url.charAt(index - 1) != '?' && url.charAt(index - 1) != '&') {
				index = url.indexOf(parameterName + "=", index + 1);
			}
			if (index != -1) {
				int start = index + parameterName.length() + 1;
				int end = url.indexOf("&", start);
				if (end == -1) {
					end = url.length();
				}
				parameter = url.substring(start, end);
			}
		}
		return parameter;
	}
	
	/**
	 * Strips commas, parses the result as a double and regroups it by thousands with no fraction
	 * digits, so "1234567.6" becomes "1,234,568". Non-numeric or null input comes back unchanged.
	 */
	public static String formatPoint(String point){
		try{
			String newpoint=point.replaceAll(",", "");
			DecimalFormat df=new DecimalFormat("##,###,###");	
			point=df.format(Double.parseDouble(newpoint));
		}catch(Exception e){}
		return point;
	}
	
	
	/**
	 * Encodes as PNG; PNG is lossless, so the quality value of 100 has no effect.
	 */
	public static  byte[] bitmap2Bytes(Bitmap bm) {  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);  
        return baos.toByteArray();
    } 
	
}
