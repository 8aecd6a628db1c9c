/*
 * Adds up the bytes in three cache directory trees and renders the total as a short size string.
 * The three directories are the StorageUtils cache under the package name,
 * image_manager_disk_cache inside the app cache dir, and the directory VideoCacheUtils reports.
 * getCacheSize walks each tree with getFolderSize and formats the sum with formatSize. If any
 * exception reaches its catch, it returns an empty string.
 */
package com.almenex.utils;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.gallalia.Common.VideoCacheUtils;

import java.io.File;
import java.math.BigDecimal;

public class CacheSizeCalculator {

	public String getCacheSize(Context context) {
		String strCache = "";
		try {
			File noLimitFileDir = StorageUtils.getOwnCacheDirectory(context, context.getPackageName() + "/cache/image/");
			// The path joins the cache dir's string form with "/image_manager_disk_cache".
			File inns_glide = new File(context.getCacheDir() + "/image_manager_disk_cache");

			File livevideo = new File(VideoCacheUtils.getCacheDir());

			long cacheSize = getFolderSize(noLimitFileDir);
			cacheSize += getFolderSize(inns_glide);
			cacheSize += getFolderSize(livevideo);
			strCache = formatSize(cacheSize);
		} catch (Exception e) {
			e.printStackTrace();

		}
		return strCache;

	}

	//获取目录文件大小
	private long getFolderSize(File dir) throws Exception {
		// Recurses into subdirectories and adds file lengths. A missing path or a plain file makes
		// listFiles return null, which counts as 0. Exceptions from the recursion are caught in
		// this frame.
		long size = 0;
		try {
			File[] fileList = dir.listFiles();
			if (fileList != null && fileList.length > 0) {
				for (File aFileList : fileList) {
					if (aFileList.isDirectory()) {
						size = size + getFolderSize(aFileList);
					} else {
						size = size + aFileList.length();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * 格式化单位
	 *
	 * @param size
	 * @return
	 */
	private static String formatSize(double size) {
		// Divides by 1024 one step at a time and stops at the first unit whose value is below 1.
		// It then rounds half-up to two decimals. Example: 1536 bytes gives kiloByte 1.5, so the
		// result is "1.50KB".
		double kiloByte = size / 1024;
		String strCache = "";
		String formatSize = "";
		if (kiloByte < 1) {
			// The size is a double here, so 512 bytes prints as "512.0B".
			strCache = size + "B";
			return strCache;
		}

		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {

			BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
			formatSize = result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
			strCache = formatSize + "KB";
			return strCache;
		}

		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {

			BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
			formatSize = result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
			strCache = formatSize + "MB";
			return strCache;
		}

		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {

			BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
			formatSize = result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
			strCache = formatSize + "GB";
			return strCache;
		}

		// Unlike the branches above, this builds the BigDecimal from the double itself, not from
		// its string form.
		BigDecimal result4 = new BigDecimal(teraBytes);
		formatSize = result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		strCache = formatSize + "TB";
		return strCache;

	}


}
