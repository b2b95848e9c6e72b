/*
 * Static helpers around the external storage root: create a directory path with any missing
 * parents, or delete a file if present. Both do nothing when the target is already in the wanted
 * state.
 */
package com.zenratro.school.utils;

import android.os.Environment;

import java.io.File;

/**
 * 
 * Describe:文件工具
 */
public class FileUtlis {

	/** SD卡根目录 */
	public static String sd_card = Environment.getExternalStorageDirectory().getAbsolutePath();

	public static void createDirFile(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	public static void deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}
}
