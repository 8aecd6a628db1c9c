/*
 * Stores serialized Java objects as files under UserSession.cacheDir, each named by the MD5 hex
 * digest of a caller-supplied key, so any key string maps to a fixed-length file name. writeCache
 * replaces the file with the object's serialized form, readCache deserializes it only while the
 * file's modification time is within the given number of minutes, and deleteCache removes it. The
 * methods share nothing but this key-to-path mapping, so callers must pass the same key string to
 * reach the same entry. Failures are logged and swallowed: a failed read returns null and a failed
 * write deletes the file.
 */
package com.gallalia.Common;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.Date;

import com.almenex.utils.AppLogger;

public class FileCache {
	/**
	 * 功能：读取缓存文件
	 * @param  strFile String 文件名
	 * @return Object 缓存对象
	 */
	public static Object readCache(String strFile, int minutes) {
		// Stays null when the file is missing, too old or unreadable, which callers see as a cache
		// miss.
		Object objCache = null;

		// A new digest object per call, because Md5Digest keeps its working state on the instance.
		String strFileMd5 = new Md5Digest().digest(strFile);
		File file = new File(UserSession.cacheDir + strFileMd5);

		if (file.exists()) {
			Date modDate = new Date(file.lastModified());
			Calendar calendar = Calendar.getInstance();
			// Age of the file in milliseconds, measured from its last write.
			long timesDiffer = calendar.getTimeInMillis() - modDate.getTime();

			// A value of -60 is treated as 60, so both mean a one-hour lifetime.
			if (-60 == minutes) {
				minutes = 60;
			}
			// Integer division truncates to whole seconds: with minutes = 5, a file 300999 ms old
			// (300 s) is still served, while one 301000 ms old (301 s > 300) is a miss. An expired
			// file is left on disk.
			if ((timesDiffer / 1000) > (minutes * 60)) {
				return null;
			}

			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				// Any failure from here on goes to the catch and yields null, including a stored
				// class that no longer matches the current one.
				ObjectInputStream ois = new ObjectInputStream(fis);
				objCache = ois.readObject();
				ois.close();
				fis.close();
				AppLogger.logError("zhs1", "readFile");
			} catch (Exception e) {
				if (fis != null) {
					try { fis.close(); } catch (IOException ignored) {}
				}
				AppLogger.logError("zhs1", "read Exception occured");
				e.printStackTrace();
			}
		}

		return objCache;
	}

	public static void writeCache(Object obj, String strFile) {
		// A null object writes nothing and leaves any existing entry in place.
		if (obj != null) {
			String strFileMd5 = new Md5Digest().digest(strFile);
			File file = new File(UserSession.cacheDir + strFileMd5);
			// Creates the cache directory on first use so that createNewFile can succeed.
			if (!file.getParentFile().exists()) { 
				file.getParentFile().mkdirs();
			}
			// The old file is removed first so the new content never mixes with stale bytes. Until
			// the write completes, a reader sees a miss or a partial file.
			if (file.exists())
				file.delete();

			FileOutputStream fos = null;
			try {
				file.createNewFile();
				fos = new FileOutputStream(file);
				BufferedOutputStream bos = new BufferedOutputStream(fos, 1024);
 
				ObjectOutputStream oos = new ObjectOutputStream(bos);
				oos.writeObject(obj);
				// Closing the object stream flushes the 1024-byte buffer through to the file
				// before the underlying stream is closed.
				oos.close();
				fos.close();
				AppLogger.logError("zhs1", "writeObject suc");
			} catch (Exception e) {
				if (fos != null) {
					try { fos.close(); } catch (IOException ignored) {}
				}
				// Deletes the partly written file so a later readCache cannot find a truncated
				// entry.
				file.delete();
				AppLogger.logError("zhs1", "write Exception Msg= " + e.getMessage() + " | toString = " + e.toString());
				e.printStackTrace();
			}
		}
	}

	// 删除缓存
	public static void deleteCache(String strFile) {
		String strFileMd5 = new Md5Digest().digest(strFile);
		File file = new File(UserSession.cacheDir + strFileMd5);
		if (!file.getParentFile().exists()) { 
			file.getParentFile().mkdirs();
		}
		if (file.exists())
			file.delete();
	}

}
