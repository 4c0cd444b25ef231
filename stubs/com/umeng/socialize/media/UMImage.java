// Stand-in for Umeng's share image.
package com.umeng.socialize.media;

import android.app.Activity;
import android.graphics.Bitmap;

public class UMImage {

	public final Bitmap bitmap;

	public UMImage(Activity activity, Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
