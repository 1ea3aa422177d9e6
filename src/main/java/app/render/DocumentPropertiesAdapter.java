/*
 * Exposes a picture shape's numbered properties as typed accessors, reading through
 * owner.getPropertyValue and writing into owner.properties. setParent must be called before any
 * accessor, since each one dereferences owner. Fractional values are kept as fixed-point integers
 * and read back by dividing by 65536.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.DrColor;

public final class DocumentPropertiesAdapter implements ChartSeriesAccessor {
    public PictureShape2 owner;

    @Override
    public final void setWidth(double value) {
        // Only fractions from 0 to 1 are accepted. The value is stored in property 386, which
        // getMinValue divides by 65536, so 0.5 is held as 32768.
        if (value < 0.0 || value > 1.0) {
            throw new IllegalArgumentException("Parameter name: value");
        } else {
            setProperty(386, DateParseHelper.toFixed16_16(value));
        }
    }

    @Override
    public final DrColor getTitle() {
        return (DrColor) this.getProperty(387);
    }

    @Override
    public final boolean isVisible() {
        // Unboxing throws NullPointerException if property 443 has never been set.
        return (Boolean) this.getProperty(443);
    }

    @Override
    public final IndexedKind[] getPoints() {
        return (IndexedKind[]) this.getProperty(407);
    }

    @Override
    public final void setVisible(boolean value) {
        this.setProperty(443, value);
    }

    public final void setProperty(int id, Object value) {
        this.owner.properties.set(id, value);
    }

    @Override
    public final byte[] getRawData() {
        return (byte[]) this.getProperty(4111);
    }

    public final Object getProperty(int id) {
        return this.owner.getPropertyValue(id);
    }

    @Override
    public final double getMinValue() {
        double width = (double) (Integer) this.getProperty(386);
        return width / 65536.0;
    }

    @Override
    public final void setTitle(DrColor title) {
        this.setProperty(385, title);
    }

    @Override
    public final void setParent(PictureShape2 parent) {
        this.owner = parent;
    }

    @Override
    public final double getOffset() {
        return (double) (Integer) this.getProperty(395) / 65536.0;
    }

    @Override
    public final void setRawData(byte[] data) {
        // Setting raw data also writes 3 into property 384, so the two properties always change
        // together.
        this.setProperty(4111, data);
        this.setProperty(384, 3);
    }

    @Override
    public final double getStep() {
        // Property 388 is decoded the same way, so a stored 131072 reads back as 2.0.
        double width = (double) (Integer) this.getProperty(388);
        return width / 65536.0;
    }

    @Override
    public final DrColor getMaxValue() {
        return (DrColor) this.getProperty(385);
    }
}
