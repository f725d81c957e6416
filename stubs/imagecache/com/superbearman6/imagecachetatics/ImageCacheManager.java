/*
 * Stand-in for the outside image cache library (com.superbearman6.imagecachetatics), which no
 * package registry serves. Written from this app's calls only: it downloads an image over HTTP,
 * decodes it, and keeps decoded images in memory, least recently used first out, up to the size
 * set with setMax_Memory. The cache type and name given to getImageCacheService are not used.
 */
package com.superbearman6.imagecachetatics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImageCacheManager {
	private static ImageCacheManager instance;

	private final LinkedHashMap<String, Bitmap> memory = new LinkedHashMap<String, Bitmap>(16, 0.75f, true);
	private long maxMemory = Runtime.getRuntime().maxMemory() / 8;
	private long usedMemory;

	public static synchronized ImageCacheManager getImageCacheService(Context context, int cacheType, String cacheName) {
		if (instance == null) {
			instance = new ImageCacheManager();
		}
		return instance;
	}

	public synchronized void setMax_Memory(long maxMemory) {
		this.maxMemory = maxMemory;
		trim();
	}

	public Bitmap downlaodImage(URL url) throws IOException {
		String key = url.toString();
		synchronized (this) {
			Bitmap cached = memory.get(key);
			if (cached != null) {
				return cached;
			}
		}
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		Bitmap bitmap;
		try (InputStream in = connection.getInputStream()) {
			bitmap = BitmapFactory.decodeStream(in);
		} finally {
			connection.disconnect();
		}
		if (bitmap == null) {
			throw new IOException("not an image: " + url);
		}
		synchronized (this) {
			Bitmap old = memory.put(key, bitmap);
			if (old != null) {
				usedMemory -= old.getByteCount();
			}
			usedMemory += bitmap.getByteCount();
			trim();
		}
		return bitmap;
	}

	private void trim() {
		Iterator<Map.Entry<String, Bitmap>> eldest = memory.entrySet().iterator();
		while (usedMemory > maxMemory && eldest.hasNext()) {
			usedMemory -= eldest.next().getValue().getByteCount();
			eldest.remove();
		}
	}
}
