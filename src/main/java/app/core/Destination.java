/*
 * Holds a page jump target and writes it as a destination array: the page reference, the fit name
 * from getFitTypeName, then the operands that fit type takes. Coordinates are truncated to int,
 * and zoom is formatted as a float. Fit types 0 to 7 map to /XYZ through /FitBV; any other value
 * throws.
 */
package app.core;

public final class Destination {

	public String pageRef;
	public int fitType;
	public float left;
	public float top;
	public float zoom;

	public Destination(String pageRef, int fitType, float top) {
		this.pageRef = pageRef;
		this.fitType = fitType;
		this.top = top;
	}

	/**
	 * fitType 0 selects /XYZ; left, top and zoom stay 0 until they are set.
	 */
	public Destination(String pageRef) {
		this.pageRef = pageRef;
		this.fitType = 0;
	}

	public void write(PdfWriter writer){
		writer.writeFormatted3("[{0} {1}", this.pageRef, getFitTypeName(this.fitType));

		// The cast truncates toward zero, so left 12.9 writes 12 and -3.7 writes -3.
		int left = (int) this.left;
		// bottom and right are always 0, so /FitR writes the rectangle as left 0 0 top.
		int bottom = (int) 0.0f;
		int right = (int) 0.0f;
		int top = (int) this.top;

		String leftStr = FormatUtils.formatPlainInt(left);
		String rightStr = Integer.toString(right);
		String bottomStr = Integer.toString(bottom);
		String topStr = Integer.toString(top);

		String zoomStr = PdfWriter.formatFloat(this.zoom);

		switch (this.fitType){
			case 0:
				// For /XYZ, left 10.5 and top 700 write 10 700, followed by the formatted zoom.
				writer.writeRaw(MessageFormatter.format(" {0} {1} {2}", leftStr, topStr, zoomStr));
				break;
			case 1:
			case 5:
				break;
			case 2:
			case 6:
				writer.writeFormatted(" {0}", topStr);
				break;
			case 3:
			case 7:
				writer.writeFormatted(" {0}", leftStr);
				break;
			case 4:
				writer.writeFormatted3(" {0} {1}", leftStr, rightStr);
				writer.writeFormatted3(" {0} {1}", bottomStr, topStr);
				break;
			default:
				throw new IllegalArgumentException("Parameter name: FitType");
		}

		writer.writeRaw("]");
	}

	private static String getFitTypeName(int type){
		switch (type){
			case 0:
				return "/XYZ";
			case 1:
				return "/Fit";
			case 2:
				return "/FitH";
			case 3:
				return "/FitV";
			case 4:
				return "/FitR";
			case 5:
				return "/FitB";
			case 6:
				return "/FitBH";
			case 7:
				return "/FitBV";
			default:
				throw new IllegalArgumentException("Parameter name: value");
		}
	}

	public static Destination createZoomed(final String pageRef, final float left, final float top, final float zoomFactor){
		// A negative zoom throws; a zoom of zero passes.
		if(zoomFactor < 0.0f)
			throw new IllegalArgumentException("ZoomFactor");

		final Destination destination = new Destination(pageRef);
		destination.left = left;
		destination.top = top;
		destination.zoom = zoomFactor;
		return destination;
	}
}
