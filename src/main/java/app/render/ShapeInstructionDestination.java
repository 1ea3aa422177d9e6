package app.render;

import app.core.FormatUtils;

/**
 * Reads the shape properties of a \shpinst group, one {\sp{\sn name}{\sv value}} group at a time.
 * The flip bits, the relative and group bounds and the picture link are kept here for
 * ShapeDestination to apply when the shape ends; name, colours and line width go to the shape at
 * once.
 */
public final class ShapeInstructionDestination extends ChartHandler {
    public DrawingElement shape;

    /** fFlipH (or fRelFlipH) is set. */
    public boolean lowBit;

    /** fFlipV (or fRelFlipV) is set. */
    public boolean highBit;

    public int relLeft;
    public int relTop;
    public int relRight;
    public int relBottom;
    public int groupLeft;
    public int groupTop;
    public int groupRight;
    public int groupBottom;

    /** The pibName link of a picture. */
    public String propertyValue;

    /** The file link bit (8) of pibFlags; a set bit keeps the link as a linked file. */
    public int propertyMode;

    public String name;
    public String value;

    public ShapeInstructionDestination(RtfReader context, DrawingElement shape) {
        super(context);
        this.shape = shape;
    }

    @Override
    public final ChartHandler createChild(PairValue2 token) {
        // \sn and \sv are read here; anything else in the group (a picture value) is skipped.
        switch (token.value) {
            case 93:
            case 94:
                return this;
            default:
                return null;
        }
    }

    @Override
    public final void onEnd(TokenReader group) {
        switch (currentToken().value) {
            case 93:
                this.name = group.getBuilderText();
                break;
            case 94:
                this.value = group.getBuilderText();
                break;
        }
    }

    @Override
    public final void onFinish() {
        // The end of a \sp group applies its pair; each \sp starts afresh.
        if (currentToken().value == 92) {
            applyProperty(this.name, this.value);
            this.name = null;
            this.value = null;
        }
    }

    /**
     * Unknown names and values that are not numbers are ignored.
     */
    public final void applyProperty(String propName, String propValue) {
        if (propName == null || propValue == null) {
            return;
        }
        if ("pibName".equals(propName)) {
            this.propertyValue = propValue;
            return;
        }
        int number = FormatUtils.parseIntPrefix(propValue.trim());
        if ("wzName".equals(propName)) {
            this.shape.properties.setOwn(896, propValue);
            return;
        }
        // Integer.MIN_VALUE marks a value without a number.
        if (number == Integer.MIN_VALUE) {
            return;
        }
        switch (propName) {
            case "fFlipH":
            case "fRelFlipH":
                this.lowBit = number != 0;
                break;
            case "fFlipV":
            case "fRelFlipV":
                this.highBit = number != 0;
                break;
            case "relLeft":
                this.relLeft = number;
                break;
            case "relTop":
                this.relTop = number;
                break;
            case "relRight":
                this.relRight = number;
                break;
            case "relBottom":
                this.relBottom = number;
                break;
            case "groupLeft":
                this.groupLeft = number;
                break;
            case "groupTop":
                this.groupTop = number;
                break;
            case "groupRight":
                this.groupRight = number;
                break;
            case "groupBottom":
                this.groupBottom = number;
                break;
            case "pibFlags":
                this.propertyMode = number & 8;
                break;
            case "fillColor":
                this.shape.properties.setOwn(385, ColorPalette.fromArgbInt(number));
                break;
            case "lineColor":
                this.shape.properties.setOwn(448, ColorPalette.fromArgbInt(number));
                break;
            case "lineWidth":
                this.shape.properties.setOwn(459, number);
                break;
            default:
                break;
        }
    }
}
