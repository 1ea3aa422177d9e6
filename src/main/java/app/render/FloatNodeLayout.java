/*
 * Positions render nodes using float values. Positions and lengths are written into fixed slots of
 * the node, start and end come from its width and height, and pairs of floats are packed into a
 * long and read back through Strings. computeOffset turns a packed extent and a position into an
 * alignment offset.
 */
package app.render;

import doc.util.Strings;

public abstract class FloatNodeLayout extends Positioner {
    @Override
    public final void setPosition(RenderNode renderNode, float position) {
        renderNode.capValue(16, position);
    }

    @Override
    public final void setLength(RenderNode renderNode, float length) {
        renderNode.getEntry(61).setValue(length);
    }

    @Override
    public final long encodeOffset(float base, float adjustment) {
        return Strings.floatsToLong(base, adjustment);
    }

    @Override
    public final float measureStart(RenderNode renderNode) {
        return renderNode.getWidthValue();
    }

    @Override
    public final float measureEnd(RenderNode renderNode) {
        return renderNode.getHeightValue();
    }

    @Override
    public final float computeOffset(float position, long adjustment, int justification, int style) {
        // If the unpacked value is 100 and position is 40, style 0 returns 60, style 1 returns 30
        // (half the gap), and style 2 returns 0; any other style throws.
        switch (style) {
            case 0:
                long combined = adjustment;
                return Strings.longToFloat(combined) - position;
            case 1:
                combined = adjustment;
                float mid = Strings.longToFloat(combined);
                return (mid - position) / 2.0F;
            case 2:
                return 0.0F;
            default:
                throw new IllegalStateException("Unexpected node alignment.");
        }
    }

    @Override
    public final float toFloat(long combined) {
        return Strings.longToFloat(combined);
    }

    @Override
    public final float toDistance(long combined) {
        // Only the low 32 bits of the long are reinterpreted as a float here, whereas toFloat
        // unpacks the value through Strings.longToFloat.
        return Float.intBitsToFloat((int) combined);
    }
}
