package app.render;

/** Table cell borders */
public final class CellBorders2 {
	
	public BorderStyle top, left, bottom, right;

    /**
     * Each side's style is applied to the matching border of vc, so all four sides must be
     * non-null.
     */
    public void apply(BorderSet2 vc) {
        top.applyTo(vc.getFourthBorder());
        left.applyTo(vc.getThirdBorder());
        bottom.applyTo(vc.getFirstBorder());
        right.applyTo(vc.getSecondBorder());
    }

    /**
     * Indices 0 to 3 are top, left, bottom and right. Any other index gives null.
     */
    public BorderStyle getSide(int index) {
        switch (index) {
            case 0: return top;
            case 1: return left;
            case 2: return bottom;
            case 3: return right;
        }
        return null;
    }

	public static CellBorders2 createEmpty() {
		return new CellBorders2(new BorderStyle(), new BorderStyle(),
				new BorderStyle(), new BorderStyle());
	}
	
	public CellBorders2(BorderStyle t, BorderStyle l,
			BorderStyle b, BorderStyle r) {
		top = t;
		left = l;
		bottom = b;
		right = r;
	}

    /**
     * Creates the borders from the sides 3, 2, 0 and 1 of the given properties.
     *
     * @param a the properties to read the sides from
     * @return the new borders
     */
    public static CellBorders2 fromBuffer(PropertyBag a) {
        // Property side numbers differ from getSide order: 3 is top and 0 is bottom.
        BorderStyle pt = BorderStyle.forSide(a, 3);
        BorderStyle pl = BorderStyle.forSide(a, 2);
        BorderStyle pb = BorderStyle.forSide(a, 0);
        BorderStyle pr = BorderStyle.forSide(a, 1);
        return new CellBorders2(pt, pl, pb, pr);
    }

}
