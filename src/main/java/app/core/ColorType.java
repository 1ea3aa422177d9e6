package app.core;

/**
 * A PDF colour space: its name, how many components a colour has in it, how a colour is written
 * in it and the operators that set the fill and stroke colour.
 */
public abstract class ColorType {
    public static final ColorType GRAY = new DeviceSpace("/DeviceGray", 1, "g", "G");
    public static final ColorType RGB = new DeviceSpace("/DeviceRGB", 3, "rg", "RG");
    public static final ColorType CMYK = new DeviceSpace("/DeviceCMYK", 4, "k", "K");
    public static final ColorType INDEXED = new IndexedColorSpace();
    public static final ColorType PATTERN = new PatternResource();
    /**
     * The space a graphics state starts in, as PDF gives it: DeviceGray.
     */
    public static final ColorType DEFAULT = GRAY;

    public abstract String getName();

    public abstract int getComponentCount();

    /**
     * The colour's components in this space, separated by spaces.
     */
    public abstract String describe(DrColor color);

    public abstract String getPrefix();

    public abstract String getSuffix();

    /**
     * The colour as the operands of this space's colour operator.
     */
    public final String formatColor(DrColor color) {
        return this.getPrefix() + this.describe(color) + this.getSuffix();
    }

    public String fillOperator() {
        return "sc";
    }

    public String strokeOperator() {
        return "SC";
    }

    /**
     * DeviceGray, DeviceRGB and DeviceCMYK, whose colours are set with their own operators.
     */
    public static final class DeviceSpace extends ColorType {
        public String name;
        public int components;
        public String fill;
        public String stroke;

        public DeviceSpace(String name, int components, String fill, String stroke) {
            this.name = name;
            this.components = components;
            this.fill = fill;
            this.stroke = stroke;
        }

        @Override
        public final String getName() {
            return this.name;
        }

        @Override
        public final int getComponentCount() {
            return this.components;
        }

        /**
         * Gray uses the colour's luminance, so a grey of 128 gives about 0.5; CMYK converts from
         * RGB.
         */
        @Override
        public final String describe(DrColor color) {
            switch (this.components) {
            case 1:
                return PdfWriter.formatFloat(color.red() == color.green() && color.green() == color.blue() ? color.red() / 255.0F : color.luminance());
            case 4:
                byte[] cmyk = DrColor.rgbToCmyk((byte) color.red(), (byte) color.green(), (byte) color.blue());
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 4; i++) {
                    if (i > 0) {
                        sb.append(' ');
                    }
                    sb.append(PdfWriter.formatFloat((cmyk[i] & 0xFF) / 255.0F));
                }
                return sb.toString();
            default:
                return PdfWriter.colorToString(color);
            }
        }

        @Override
        public final String getPrefix() {
            return "";
        }

        @Override
        public final String getSuffix() {
            return "";
        }

        @Override
        public final String fillOperator() {
            return this.fill;
        }

        @Override
        public final String strokeOperator() {
            return this.stroke;
        }
    }
}
