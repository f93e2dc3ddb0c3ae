/*
 * Stores strings and serialized objects as one file per key in a named folder under the app cache
 * directory. get returns one shared instance per absolute folder path. Every read and write on
 * that instance is synchronized, so all users of one folder share a single lock. Keys are
 * URL-encoded into file names, and putting a null value removes the key.
 */
package com.quavito.library.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 磁盘缓存：每个key一个文件，位于 cacheDir/cacheName 下；字符串按UTF-8保存，对象按Java序列化保存
 */
public class ACache {

	private static final Map<String, ACache> sInstances = new HashMap<String, ACache>();
	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		cacheDir.mkdirs();
	}

	public static ACache get(Context ctx, String cacheName) {
		File dir = new File(ctx.getCacheDir(), cacheName);
		synchronized (sInstances) {
			ACache cache = sInstances.get(dir.getAbsolutePath());
			if (cache == null) {
				cache = new ACache(dir);
				sInstances.put(dir.getAbsolutePath(), cache);
			}
			return cache;
		}
	}

	private File file(String key) {
		try {
			// URL encoding turns the key into a single file name; for example "a/b" becomes
			// "a%2Fb".
			return new File(cacheDir, URLEncoder.encode(key, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported by Java, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	public synchronized void put(String key, String value) {
		if (value == null) {
			remove(key);
			return;
		}
		FileOutputStream out = null;
		try {
			// Created again here because the folder may have been removed since the constructor
			// ran.
			cacheDir.mkdirs();
			out = new FileOutputStream(file(key));
			// This overwrites any earlier content for the key. Write errors are printed and
			// otherwise ignored.
			out.write(value.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	public synchronized void put(String key, Serializable value) {
		if (value == null) {
			remove(key);
			return;
		}
		ObjectOutputStream out = null;
		try {
			cacheDir.mkdirs();
			out = new ObjectOutputStream(new FileOutputStream(file(key)));
			out.writeObject(value);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/**
	 * @return 保存的字符串，不存在时为null
	 */
	public synchronized String getAsString(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(f);
			// The buffer is sized from the file length. The loop keeps reading because read may
			// return fewer bytes than asked, and if the stream ends early only the bytes read are
			// decoded.
			byte[] data = new byte[(int) f.length()];
			int off = 0;
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
			return new String(data, 0, off, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * @return 保存的对象，不存在或无法读取时为null
	 */
	public synchronized Object getAsObject(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(f);
			in = new ObjectInputStream(fin);
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
			close(fin);
		}
	}

	public synchronized boolean remove(String key) {
		// Returns false when the file did not exist or could not be deleted.
		return file(key).delete();
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
