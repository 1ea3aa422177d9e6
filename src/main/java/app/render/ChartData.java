/*
 * Provides one chart-series accessor base for several drawing kinds, chosen by the code from
 * getType(): 0 is a shape geometry, 1 a gradient paint, 4 a value pair, 5 a model node, and 6
 * takes its fill from the owner's parent layout host. Each getter and setter casts this object to
 * the type its code implies, so a subclass must return the code that matches its own class.
 * Numeric values live as the first type-0 effect in a fill's effect list. Colour and fill reads
 * resolve through a printer from the owner's document, so owner must be set first.
 */
package app.render;

import doc.util.Strings;
import app.core.Brush;
import app.core.DrColor;
import java.util.ArrayList;

public abstract class ChartData implements ChartSeriesAccessor {

	public PictureShape2 owner;

	/**
	 * Sets the value on the first type-0 effect in the list, if any, and also returns a new
	 * AlphaEffect2 with the same value; setWidth passes that to Strings.addOrReplace.
	 */
	public static AlphaEffect2 createValueNode(double value, ArrayList list) {
		for (AbstractStyleFilter e : (ArrayList<AbstractStyleFilter>) list) {
			if (e.getType() == 0) {
				AlphaEffect2 num = (AlphaEffect2)e;
				num.value = value;
				break;
			}
		}
		AlphaEffect2 newEffect = new AlphaEffect2();
		newEffect.value = value;

		return newEffect;
	}

	@Override
	public final double getMinValue() {
		if (getPoints2() != null) {
			for (AbstractStyleFilter e : (ArrayList<AbstractStyleFilter>) getPoints2().getEffectList()) {
				if (e.getType() == 0) {
					AlphaEffect2 num = (AlphaEffect2)e;
					return num.value;
				}
			}
		}
		return 1.0;
	}

	@Override
	public final void setRawData(byte[] value) {
		if (getType() == 0) {
			((ShapeGeometry) this).getPath().rawBytes = value;
		}
	}

	@Override
	public final void setVisible(boolean value) {
		// owner and its parent must be set, or this throws; true swaps the style only when its
		// type is 3, and other types stay as they are.
		LayoutHost sc = (LayoutHost) owner.parentElement;
		if(value && sc.getStyle().getType() == 3) {
			sc.setStyle(new DelegatingNode());
		} else if (!value) {
			sc.setStyle(new PassThroughFilter());
		}
	}

	public final void setAxisValue(double value) {
		// Only a type-1 object whose style is a GradientFill2 keeps the value; getOffset reads it
		// back, and every other case ignores it.
		if (getType() == 1) {
			LayoutNode3 node = ((GradientPaint) this).getStyle();
			GradientFill2 s = node instanceof GradientFill2 ? (GradientFill2) node : null;
			if (s != null) {
				s.transform = Duration.ofMinutes(value);
			}
		}
	}

	/**
	 * Gives null for types other than 4, 5 and 6, and for type 6 when owner, the renderer or
	 * lineProps is missing.
	 */
	public final FillStyle getPoints2() {
		switch (getType()) {
			case 4:
				return ((PairValue) this).second();
			case 5:
				return ((ModelNode) this).getModel();
			case 6:
				// this kind takes its fill from the renderer of the owner's parent
				if(owner != null) {
					LayoutHost sc = (LayoutHost) owner.parentElement;
					if(sc.getRenderer() != null) {
						return sc.getRenderer().lineProps != null ? sc.getRenderer().lineProps.properties : null;
					}
				}
				return null;
		}
		return null;
	}

	@Override
	public final double getStep() {
		if (getCategoryPoints() != null) {
			for (AbstractStyleFilter e : (ArrayList<AbstractStyleFilter>) getCategoryPoints().getEffectList()) {
				if (e.getType() == 0) {
					AlphaEffect2 num = (AlphaEffect2)e;
					return num.value;
				}
			}
		}
		return 1.0;
	}

	@Override
	public final double getOffset() {
		if (getType() == 1) {
			LayoutNode3 node = ((GradientPaint) this).getStyle();
			GradientFill2 s = node instanceof GradientFill2 ? (GradientFill2) node : null;
			if (s != null) {
				return s.transform.getMinutes();
			}
		}
		return 0.0;
	}

	@Override
	public final void setWidth(double value) {
		// Writes the value into the fill's effect list first, so the ModelNode built below wraps
		// the fill that already holds it.
		if (getPoints2() != null) {
			AlphaEffect2 num = createValueNode(value, getPoints2().getEffectList());
			Strings.addOrReplace(getPoints2().getEffectList(), num);
		}
		if (getType() == 6) {
			ChartData fg = new ModelNode(getPoints2());
			fg.owner = owner;
			if (owner != null) {
				((LayoutHost) owner.parentElement).setStyle(fg);
			}
		}
	}

	@Override
	public final void setTitle(DrColor value) {
		ColorValue s = ColorValue.fromColor2(value);
		// Types other than 4, 5 and 6 ignore the colour.
		switch (getType()) {
			case 4:
				((PairValue) this).second = s;
				break;
			case 5:
				((ModelNode) this).model = s;
				break;
			case 6:
				ChartData fg = new ModelNode(s);
				fg.owner = owner;
				if (owner != null) {
					((LayoutHost) owner.parentElement).setStyle(fg);
				}
				break;
		}
	}

	@Override
	public final DrColor getTitle() {
		if (getCategoryPoints() != null) {
			// Gives transparent when there is no category fill, so only type 4 resolves a real
			// colour.
			return getCategoryPoints().resolve(owner.getDocument().createPrinter(), null);
		}
		return DrColor.transparent;
	}

	@Override
	public final byte[] getRawData() {
		if (getType() == 0) {
			return ((ShapeGeometry) this).getPath().getBytes();
		}
		return null;
	}

	@Override
	public final DrColor getMaxValue() {
		if (getPoints2() != null) {
			return getPoints2().resolve(owner.getDocument().createPrinter(), null);
		}
		return DrColor.transparent;
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	@Override
	public boolean equals(Object obj) {
		// Objects are equal when they have the same class and type code, and hashCode returns that
		// code, so the two stay consistent.
		if (obj == this) return true;
		if(!Strings.isSameClass(this, obj)) return false;
		ChartData o = (ChartData)obj;
		return o.getType() == this.getType();
	}

	public abstract DrColor computeColor(ShapeState b);

	@Override
	public int hashCode() {
		return this.getType();
	}

	public void onPointsChanged(FillStyle value) {
	}

	public Brush createDefaultStyle(ShapeState index) {
		return Brush.createDefault();
	}

	public final FillStyle getCategoryPoints() {
		if (getType() != 4) {
			return null;
		}
		return ((PairValue) this).first();
	}

	public abstract int getType();

	public abstract ChartData copy();

	@Override
	public final IndexedKind[] getPoints() {
		if (getType() == 1) {
			return ChartWriter.toGradientStops(((GradientPaint) this).getStops(), owner.getDocument().createPrinter());
		}
		return null;
	}

	@Override
	public final void setParent(PictureShape2 value) {
		owner = value;
	}
}
