/*
 * File helpers that report success as a boolean instead of throwing.
 */
package com.quavito.library.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 创建目录（含父目录）
	 */
	public static boolean makeDir(File dir) {
		// An existing directory returns true without calling mkdirs.
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * 删除文件，不存在时返回false
	 */
	public static boolean deleteFile(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		return file.isFile() && file.delete();
	}
}
