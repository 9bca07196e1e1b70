/*
 * Loads network images into ImageViews, using a memory LRU of 40 bitmaps and a file cache named by
 * URL hash. DisplayImage records the URL each view wants and shows a memory hit at once. Otherwise
 * it queues a PhotosLoader on three worker threads, which reads the file or downloads, downsamples
 * in decode, caches the result and posts it to the main thread only if the view still wants that
 * URL.
 */
package com.ll.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ll.cache.util.FileManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 异步加载网络图片：后台线程下载，按 REQUIRED_SIZE 缩小，缓存在内存和 FileManager 的目录下，
 * 在主线程显示。
 */
public class ImageLoader {
	/**
	 * 缩放后图片宽高都不小于这个值（像素）
	 */
	public int REQUIRED_SIZE = 300;

	private static final int MEMORY_CACHE_SIZE = 40;// 内存中最多缓存的图片数

	/**
	 * Access order plus removeEldestEntry makes this an LRU: each get moves an entry to the end,
	 * and a 41st insert drops the least recently used one. The map is synchronized because worker
	 * threads put while the main thread gets.
	 */
	private final Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
				@Override
				protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
					return size() > MEMORY_CACHE_SIZE;
				}
			});
	// 每个ImageView最后要显示的地址，列表复用的ImageView只显示最新的那张
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executorService = Executors.newFixedThreadPool(3,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "ImageLoader");
					t.setDaemon(true);
					return t;
				}
			});
	/**
	 * Bound to the main looper because setImageBitmap must run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	/**
	 * @param isLoadOnlyFromCache 为true时只从内存缓存取，不下载
	 */
	public void DisplayImage(String url, ImageView imageView, boolean isLoadOnlyFromCache) {
		// Recorded before anything else, so loads still pending for an older URL on this view see
		// it as reused and drop their result.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else if (!isLoadOnlyFromCache) {
			executorService.submit(new PhotosLoader(url, imageView));
		}
	}

	private class PhotosLoader implements Runnable {
		private final String url;
		private final ImageView imageView;

		PhotosLoader(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			if (imageViewReused(url, imageView)) {
				return;
			}
			final Bitmap bitmap = getBitmap(url);
			if (bitmap == null) {
				return;
			}
			// Cached even if the view was rebound meanwhile, so the next request for this URL is a
			// memory hit.
			memoryCache.put(url, bitmap);
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Checked again on the main thread because the view may have been rebound
					// during the download.
					if (!imageViewReused(url, imageView)) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}

	private boolean imageViewReused(String url, ImageView imageView) {
		return !url.equals(imageViews.get(imageView));
	}

	/**
	 * 先找文件缓存，没有就下载并存入文件缓存（存不了也照样显示）
	 */
	private Bitmap getBitmap(String url) {
		File dir = new File(FileManager.getSaveFilePath());
		// The file holds the original bytes, so each file hit runs decode again; a file that fails
		// to decode falls through to a fresh download.
		File file = new File(dir, String.valueOf(url.hashCode()));
		try {
			if (file.exists()) {
				Bitmap bitmap = decode(readAll(new FileInputStream(file)));
				if (bitmap != null) {
					return bitmap;
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			byte[] data;
			try {
				data = readAll(conn.getInputStream());
			} finally {
				conn.disconnect();
			}
			Bitmap bitmap = decode(data);
			if (bitmap != null) {
				saveFile(dir, file, data);
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	private void saveFile(File dir, File file, byte[] data) {
		try {
			dir.mkdirs();
			OutputStream os = new FileOutputStream(file);
			try {
				os.write(data);
			} finally {
				os.close();
			}
		} catch (Exception e) {
			// Removes a partly written file; the error is swallowed, so the decoded bitmap is
			// still returned.
			file.delete();
		}
	}

	private byte[] readAll(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = is.read(buffer)) != -1) {
				bos.write(buffer, 0, count);
			}
			return bos.toByteArray();
		} finally {
			is.close();
		}
	}

	/**
	 * 解码并缩小：缩小倍数是2的幂，缩小后宽高都不小于 REQUIRED_SIZE
	 */
	private Bitmap decode(byte[] data) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, o);
		int width = o.outWidth, height = o.outHeight;
		int scale = 1;
		// With REQUIRED_SIZE 300, 1600x1200 halves to 800x600 and then to 400x300. The next
		// halving would give 200, so scale is 4 and the result is about 400x300.
		while (width / 2 >= REQUIRED_SIZE && height / 2 >= REQUIRED_SIZE) {
			width /= 2;
			height /= 2;
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeByteArray(data, 0, data.length, o2);
	}
}
