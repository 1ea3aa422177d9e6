package app.core;

/**
 * The PDF DCTDecode filter. The image data is JPEG already, so it is written as it is.
 */
public final class JpegFilter extends PdfAction {
	@Override
	public final String getType() {
		return null;
	}

	@Override
	public final String getValue() {
		return "/DCTDecode";
	}

	@Override
	public final OutputSink apply(OutputSink sink) {
		return sink;
	}
}
