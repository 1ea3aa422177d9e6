package app.core;

import java.util.ArrayList;

/**
 * What is done to the pixels of an image, in the order RasterImage.applyTransform does it: the
 * adjustments, then the colour remaps (each old colour followed by its replacement), then the
 * colour matrix, then the threshold (0 leaves the image as it is). predicate, when set, names the
 * colours that become transparent.
 */
public final class ImageEffect {
	public ArrayList<Object> adjustment = new ArrayList<>();
	public RgbPair[] colorRemaps;
	public ColorMatrix2 colorMatrix;
	public float threshold;
	public ColorRange predicate;

	public final void add(Object adjustment) {
		this.adjustment.add(adjustment);
	}

	public final RgbPair[] getColorRemaps() {
		return this.colorRemaps;
	}

	public final void setColorMatrix(ColorMatrix2 matrix) {
		this.colorMatrix = matrix;
	}

	/**
	 * Replaces the colour matrix with the given options (see Strings.defaultOptions).
	 */
	public final void setOptions(ColorMatrix2 options) {
		this.colorMatrix = options;
	}

	/**
	 * Applies matrix after the colour matrix already held.
	 */
	public final void addColorMatrix(ColorMatrix2 matrix) {
		this.colorMatrix = this.colorMatrix == null ? matrix : ColorMatrix2.multiply(this.colorMatrix, matrix);
	}
}
