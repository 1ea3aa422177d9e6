/*
 * Reads chart-series properties for a picture shape through one of two sources chosen by the
 * container's kind. When kind is 1 it uses its own lazily created DocumentPropertiesAdapter, read
 * and written by integer property ids; otherwise it reads the style of the container's parent
 * element. Setters and id-based getters act only in the first mode and return 0 or do nothing
 * otherwise. Property 384 is shared: setValue writes it and getKind reads it back.
 */
package app.render;

import app.core.DrColor;

public class PropertyAccessor {
	public ChartSeriesAccessor delegate;
	public PictureShape2 container;

	public PropertyAccessor(PictureShape2 container2) {
		container = container2;
		// Calling getDelegate here creates the adapter in active mode, so the parent is set before
		// any other method runs.
		getDelegate().setParent(container);
	}

	public final boolean isActive() {
		return container.kind == 1;
	}

	public final ChartSeriesAccessor getDelegate() {
		if (isActive()) {
			if (delegate == null)
				delegate = new DocumentPropertiesAdapter();
			return delegate;
		} else {
			// Nothing is cached in this branch, so each call reads the parent's current style.
			return ((LayoutHost)container.parentElement).getStyle();
		}
	}

	public byte[] getBytes() {
		return getDelegate().getRawData();
	}

	public double getValue() {
		return getDelegate().getMinValue();
	}

	public final DrColor getNameDefault() {
		return getDelegate().getMaxValue();
	}

	public final DrColor getNameSet() {
		return getDelegate().getTitle();
	}

	public final void setValue(int val) {
		if (isActive()) {
			DocumentPropertiesAdapter wbs = (DocumentPropertiesAdapter)getDelegate();
			wbs.setProperty(384, val);
		}
	}

	public final int getCount() {
		// Returns 0 when inactive and never touches the parent's style.
		return isActive() ? ((Integer)((DocumentPropertiesAdapter)getDelegate())
				.getProperty(396)).intValue() : 0;
	}

	public final IndexedKind[] getRanges() {
		return getDelegate().getPoints();
	}

	public final double getWidthFraction() {
		// The stored integer is divided by 65536, so a stored 32768 yields 0.5.
		return isActive() ? (double)((Integer)((DocumentPropertiesAdapter)getDelegate()).getProperty(398))
				.intValue() / 65536.0D : 0.0D;
	}

	public final double getHeightFraction() {
		return isActive() ? (double)((Integer)((DocumentPropertiesAdapter)getDelegate()).getProperty(397))
				.intValue() / 65536.0D : 0.0D;
	}

	public final boolean hasFlag() {
		// Property 405 counts as set when it is non-zero.
		return isActive() && ((Integer)((DocumentPropertiesAdapter)getDelegate()).getProperty(405)).intValue() != 0;
	}

	public final int getKind() {
		if (isActive()) {
			return ((Integer)((DocumentPropertiesAdapter)getDelegate()).getProperty(384)).intValue();
		} else {
			ChartData data = ((ShapeAccessor)container.parentElement).getStyle();
			int kind = data.getType();
			// Inactive mode maps the parent's data type to a kind: 0 gives 3, 4 gives 1, 1 is
			// resolved below, and any other type gives 0.
			switch (kind) {
				case 0:
					return 3;
				case 1: {
					GradientPaint paint = (GradientPaint)data;
					LayoutNode3 style = paint.getStyle();
					// For type 1, an arc geometry style decides first, then a gradient fill (7 if
					// it rotates with the shape, else 10), and 4 if neither is present.
					ArcGeometry geom = (ArcGeometry)(ArcGeometry.class.isInstance(style) ? style : (LayoutNode3)null);
					if (geom != null) {
						return ChartWriter.getLevelCode(geom.mode);
					}
					LayoutNode3 fillStyle = paint.getStyle();
					GradientFill2 fill2 = (GradientFill2)(GradientFill2.class
							.isInstance(fillStyle) ? fillStyle : (LayoutNode3)null);
					if (fill2 != null) {
						return fill2.rotateWithShape ? 7 : 10;
					}
					return 4;
				}
				case 4:
					return 1;
				default:
					return 0;
			}
		}
	}

	public final double getSpan() {
		return getDelegate().getOffset();
	}

	public final double getScale() {
		return getDelegate().getStep();
	}
}
