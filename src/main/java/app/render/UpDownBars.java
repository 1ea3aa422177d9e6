package app.render;

import app.core.StringDictionary;

/**
 * The up-down bars of a line or stock chart group (c:upDownBars), stored under key 26: the gap
 * between the bars, the formats of the up bars and the down bars, and the extensions.
 */
public final class UpDownBars {
    public boolean present;
    // percent of the bar width, 0..500
    public int gapWidth = 150;
    public boolean upBarsSet;
    public boolean downBarsSet;
    public Border upBars;
    public Border downBars;
    public StringDictionary extensions;

    /**
     * Created on first access, so later calls return the same object.
     */
    public final Border upBarsFormat() {
        if (this.upBars == null) {
            this.upBars = new Border();
        }
        return this.upBars;
    }

    public final Border downBarsFormat() {
        if (this.downBars == null) {
            this.downBars = new Border();
        }
        return this.downBars;
    }

    /**
     * The bar drawn where close lies above open, which is a negative height on the page.
     */
    public final Border getNegativeStyle() {
        return upBarsFormat();
    }

    public final Border getPositiveStyle() {
        return downBarsFormat();
    }
}
