/*
 * Document task that inserts an image from a sink at the host's start marker and optionally
 * resizes it. run brackets the work between afterLayout and beforeLayout on the root. It moves a
 * builder to the marker, inserts and flushes the image, and fits it to resolved bounds when either
 * dimension is set.
 */
package app.render;

import app.core.OutputSink;

public final class ConditionalFillOp extends DocumentTask {
	public ImageDimension startValue, endValue;
	public OutputSink region;

	@Override
	public final void run() {
		getRoot().afterLayout();
		final var t = new DocumentBuilder3(getRoot());
		t.moveTo(host.context.startMarker);

		if (region != null) {
			final var m = t.insertImage(region);
			region.flush();
			// Each bound is resolved against the inserted image's current size in points: width
			// for startValue and height for endValue.
			if (ImageDimension.isSet(startValue) || ImageDimension.isSet(endValue)) {
			
				final var g = m.getShadow().getSize(); 
				var w = g.getWidthPoints();
				var h = g.getHeightPoints();

				m.fitToBounds(
					ImageDimension.resolve(startValue, w),
					ImageDimension.resolve(endValue, h)
				);
			}
		}

		getRoot().beforeLayout();
	}

	public ConditionalFillOp(FieldBase host, OutputSink region, ImageDimension startValue, ImageDimension endValue) {
		super(host);
		this.region = region;
		this.startValue = startValue;
		this.endValue = endValue;
	}
}
