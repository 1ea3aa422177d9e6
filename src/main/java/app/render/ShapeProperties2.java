/*
 * Adapts a PictureShape2 to the RenderState4 interface by reading and writing numbered entries in
 * that shape's properties. Reads go through the container's getPropertyValue and writes go through
 * its properties object. Every getter casts the stored object to Integer, Boolean, DrColor or
 * byte[]. An absent or differently typed entry therefore surfaces at the call as a
 * NullPointerException or ClassCastException.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.DrColor;

public final class ShapeProperties2 implements RenderState4 {
    /**
     * Given at construction and used by every access; each getter and setter needs it to be
     * non-null.
     */
    public PictureShape2 container;
    public final Object getProperty(int prop) {
        return this.container.getPropertyValue(prop);
    }
    public final void setProperty(int prop, Object value) {
        this.container.properties.setValue(prop, value);
    }
    /**
     * Worked example: a stored 25400 gives 2.0. setScale writes this same id, 459.
     */
    @Override
    public final double getWeight() {
        // EMU to points
        return (double)((Integer)this.getProperty(459)).intValue() / 12700.0;
    }
    /**
     * A stored 32768 yields 0.5, and 65536 yields 1.0.
     */
    @Override
    public final double getAlpha() {
        // 16.16 fixed point
        return (double)((Integer)this.getProperty(449)).intValue() / 65536.0;
    }
    @Override
    public final int getLimit() {
        return ((Integer)this.getProperty(462)).intValue();
    }
    @Override
    public final int getStride() {
        return ((Integer)this.getProperty(452)).intValue();
    }
    @Override
    public final int getWidth() {
        return ((Integer)this.getProperty(465)).intValue();
    }
    @Override
    public final int getMode() {
        return ((Integer)this.getProperty(469)).intValue();
    }
    @Override
    public final int getIndex() {
        return ((Integer)this.getProperty(467)).intValue();
    }
    @Override
    public final int getLength() {
        return ((Integer)this.getProperty(471)).intValue();
    }
    @Override
    public final int getFlags() {
        return ((Integer)this.getProperty(466)).intValue();
    }
    @Override
    public final int getOffset() {
        return ((Integer)this.getProperty(461)).intValue();
    }
    @Override
    public final int getDepth() {
        return ((Integer)this.getProperty(464)).intValue();
    }
    @Override
    public final int getCount() {
        return ((Integer)this.getProperty(468)).intValue();
    }
    @Override
    public final int getHeight() {
        return ((Integer)this.getProperty(470)).intValue();
    }
    @Override
    public final DrColor getSource() {
        return (DrColor)this.getProperty(450);
    }
    @Override
    public final DrColor getTarget() {
        return (DrColor)this.getProperty(448);
    }
    @Override
    public final byte[] getBytes() {
        return (byte[])this.getProperty(4110);
    }
    /**
     * Zero is accepted; only a negative value throws, and it throws before anything is written.
     */
    @Override
    public final void setScale(double value) {
        if (0.0 > value) {
            throw new java.lang.IllegalArgumentException("Parameter name: value");
        }
        this.setProperty(459, DateParseHelper.toEmu(value));
    }
    /**
     * True only when both flags, 508 and 380, are true. Each flag is unboxed, so a missing flag
     * throws.
     */
    @Override
    public final boolean isEnabled() {
        return ((Boolean)this.getProperty(508)).booleanValue() && ((Boolean)this.getProperty(380)).booleanValue();
    }
    /**
     * Writes the same value to both flags, so after this call isEnabled returns exactly the value
     * passed.
     */
    @Override
    public final void setEnabled(boolean value) {
        this.setProperty(508, Boolean.valueOf(value));
        this.setProperty(380, Boolean.valueOf(value));
    }
    public ShapeProperties2(PictureShape2 c) {
        this.container = c;
    }
}
