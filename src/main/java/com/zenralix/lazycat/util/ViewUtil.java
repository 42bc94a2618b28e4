/*
 * Writes a bitmap as a quality-100 JPEG to a fixed file name at the external storage root,
 * replacing the file each time. On IOException it only prints the trace and still returns the
 * File, which may then be absent or incomplete.
 */
package com.zenralix.lazycat.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ViewUtil {

	/**
	 * 把图片保存成SD卡上的jpg文件
	 */
	public static File saveBitmapFile(Bitmap bitmap) {
		File file = new File(Environment.getExternalStorageDirectory(), "lazycat_head.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
}
