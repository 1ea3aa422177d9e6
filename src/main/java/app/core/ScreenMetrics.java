package app.core;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import doc.util.Strings;

/**
 * The reference device of metafiles made on this machine: the size of its screen in pixels, width
 * in the low and height in the high 32 bits of deviceSize, as float bits.
 */
public final class ScreenMetrics {
	public static final long deviceSize;

	static {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		deviceSize = Strings.packFloats(metrics.widthPixels, metrics.heightPixels);
	}

	private ScreenMetrics() {
	}
}
