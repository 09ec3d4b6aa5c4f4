/*
 * Builds a Volley ImageLoader that is backed by a BitmapCache sized from the runtime's memory.
 */
package com.cmcm.cn.loginsdk.historyui;

import android.content.Context;

import com.cmcm.cn.loginsdk.util.imageutils.BitmapCache;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class ImageLoadHelper {
	
	private ImageLoader mImageLoader;
	private BitmapCache bitmapCache;
	/**
	 * Computed once when the class loads, as an eighth of the runtime's total memory at that
	 * moment; for example, 64 MB gives 8 MB.
	 */
	private final static int MAX_SIZE=(int) (Runtime.getRuntime().totalMemory()/8);
	public ImageLoadHelper(Context context) {
		// With a null context nothing is built and getImageLoader returns null.
		if (context==null) {
			return;
		}
		// Both fields are always null at this point, so each helper creates its own cache and its
		// own request queue.
		if (bitmapCache==null) {
			bitmapCache=new BitmapCache(MAX_SIZE);
		}
		if (mImageLoader==null) {
			mImageLoader=new ImageLoader(Volley.newRequestQueue(context), bitmapCache);
		}
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

}
