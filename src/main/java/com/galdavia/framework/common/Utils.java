package com.galdavia.framework.common;

import android.content.Context;

import java.util.Locale;

/**
 * Помощни функции: време, мерки, закръгляне.
 */
public class Utils {

	/** Цифрите като символи, индексирани по стойност. */
	public static final char[] numbers = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

	/**
	 * Writes minutes and seconds into the first five chars of out, as "mm:ss". Minutes past 99
	 * keep only their last two digits.
	 */
	public static void msToString(long ms, char[] out) {
		long seconds = ms / 1000;
		long minutes = (seconds / 60) % 100;
		seconds = seconds % 60;
		out[0] = numbers[(int) (minutes / 10)];
		out[1] = numbers[(int) (minutes % 10)];
		out[2] = ':';
		out[3] = numbers[(int) (seconds / 10)];
		out[4] = numbers[(int) (seconds % 10)];
	}

	/**
	 * "mm:ss" when short, else "h:mm:ss".
	 */
	public static String msTimeString(long ms, boolean shortFormat) {
		long seconds = ms / 1000;
		if (shortFormat) {
			return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
		}
		return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
	}

	/** Pixels to metres: one sprite tile is one metre. */
	public static float px2m(int spriteSize, float px) {
		return px / spriteSize;
	}

	public static float roundFloat(float value, int decimals) {
		float scale = (float) Math.pow(10, decimals);
		return Math.round(value * scale) / scale;
	}

	public static float pixelsToSp(Context context, float px) {
		return px / context.getResources().getDisplayMetrics().scaledDensity;
	}
}
