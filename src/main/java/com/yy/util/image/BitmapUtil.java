/*
 * Bitmap helpers: one decodes a resource image, the other makes a w by h copy of a bitmap with
 * rounded corners.
 */
package com.yy.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * 图片工具
 */
public class BitmapUtil {
	/** 资源图片 */
	public static Bitmap decodeResource(Context context, int res) {
		return BitmapFactory.decodeResource(context.getResources(), res);
	}

	/** 缩放到 w x h，圆角半径 r */
	public static Bitmap toRoundCorner(Bitmap bitmap, int w, int h, float r) {
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(Bitmap.createScaledBitmap(bitmap, w, h, true),
				Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		// Only the rounded rectangle is painted, so the corners outside it stay transparent in the
		// ARGB_8888 output.
		new Canvas(output).drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
		return output;
	}
}
