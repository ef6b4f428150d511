// Stand-in for Baidu's BitmapDescriptor: an icon, a drawable resource or a rendered view.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapDescriptor {

	private final int resId;
	private final Bitmap bitmap;

	BitmapDescriptor(int resId, Bitmap bitmap) {
		this.resId = resId;
		this.bitmap = bitmap;
	}

	Drawable getDrawable(Context context) {
		return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : context.getDrawable(resId);
	}
}
