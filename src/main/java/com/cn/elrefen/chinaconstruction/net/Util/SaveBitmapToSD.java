/*
 * Writes a Bitmap under a fixed external-storage root. It can write a full-quality PNG through an
 * in-memory buffer and a RandomAccessFile, or a JPEG at quality 80 through a buffered stream.
 */
package com.cn.elrefen.chinaconstruction.net.Util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class SaveBitmapToSD {
	/**
	 * Returns the file path on success, otherwise a status string: "no bitmap" for null input, the
	 * exception text when opening or writing fails, and "save fail" when closing fails. Callers
	 * tell success from the path form: backname "qr" gives "/mnt/sdcard/qr.png".
	 */
	@SuppressLint("SdCardPath")
	public static String storeImageToFile(Bitmap bitmap, String backname){
		
    	if (bitmap == null) {
    		return "no bitmap";
    	}
    	File file;
    	RandomAccessFile raf = null;
    	String PHOTO_DIR = "/mnt/sdcard";
    	String fileName = PHOTO_DIR+ "/"+backname+".png";
       file = new File(fileName);
       if(!file.getParentFile().exists()){
    	   file.getParentFile().mkdirs();
       }
       // The whole PNG is encoded in memory first, so the file is opened only once the bytes are
       // ready.
       ByteArrayOutputStream out = new ByteArrayOutputStream();
    	   bitmap.compress(
    		   Bitmap.CompressFormat.PNG, 100, out);
        byte[] b = out.toByteArray();
        try {
        	// "rw" overwrites from offset 0, so the file is cut to the new length after writing.
        	raf = new RandomAccessFile(file, "rw");
			raf.write(b);
			raf.setLength(b.length);
		} catch (Exception e){
			try {
				if (raf != null) raf.close();
			} catch (IOException ignored) {
			}
			return e.toString();
		}
        try {
			out.close();
			raf.close();
		} catch (IOException e) {
			return "save fail";
		}
        return fileName;
    }
	/**
	 * Failures surface here as IOException. The returned string is the directory, not the file:
	 * "/mnt/sdcard" for any File_No.
	 */
	public static String saveFile(Bitmap bm,String File_No)
    throws IOException {
		String PATH = "/mnt/sdcard/";
		File dirFile = new File(PATH);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
    File myCaptureFile = new File(PATH+File_No+".jpg");
    BufferedOutputStream bos = new BufferedOutputStream(
            new FileOutputStream(myCaptureFile));
    bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
    bos.flush();
    bos.close();
    return dirFile.toString();
}
}
