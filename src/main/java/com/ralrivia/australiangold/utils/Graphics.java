package com.ralrivia.australiangold.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public class Graphics {

	// The blur runs on a copy this many times smaller, which also widens the radius on screen
	private static final int SCALE = 4;

	// Blurs the bitmap with a box blur of the given radius and shows it as the view's background
	public static void blur(Bitmap bitmap, View view, int radius) {
		int w = Math.max(1, bitmap.getWidth() / SCALE);
		int h = Math.max(1, bitmap.getHeight() / SCALE);
		Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);

		int[] pixels = new int[w * h];
		small.getPixels(pixels, 0, w, 0, 0, w, h);
		pixels = boxBlur(pixels, w, h, radius, 1, w);	// rows
		pixels = boxBlur(pixels, w, h, radius, w, 1);	// columns

		Bitmap blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		view.setBackground(new BitmapDrawable(view.getResources(), blurred));
	}

	// One pass of a box blur: step is the distance between neighbours along a line, next between lines
	private static int[] boxBlur(int[] in, int w, int h, int radius, int step, int next) {
		int[] out = new int[in.length];
		int length = step == 1 ? w : h;
		int lines = step == 1 ? h : w;
		for (int line = 0; line < lines; line++) {
			int start = line * next;
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
					int c = in[start + k * step];
					a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
					n++;
				}
				out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
		return out;
	}
}
