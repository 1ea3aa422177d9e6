/*
 * Exposes section page geometry kept in an int-keyed store in twips as point values, and derives
 * the content area from margins, header distance and gutter settings. Reads check the store's
 * getValueAt layer before getItemAt; the indent setters write points converted to twips. The
 * gutter offset goes to the top or bottom edge when config.gutterAtTop is set, and into
 * getInnerBottom otherwise.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.SortedArrayMap;

public class Viewport2 implements IndexedStore5 {
    /**
     * Fixed map from 0 to 3 onto property keys, shared by every instance and returned by getLock.
     */
    public static SortedArrayMap levelIndexes;
    public IndexedStore store;
    public LayoutConfig config;
    public IntPropertyHolder context;
    public SettingsAccessor settings;

    static {
        levelIndexes = new SortedArrayMap();
        levelIndexes.insert(3, 2130);
        levelIndexes.insert(1, 2140);
        levelIndexes.insert(0, 2150);
        levelIndexes.insert(2, 2160);
    }

    public void setLeftIndent(double value) {
        // Key 2260 is the one getLeftMargin reads back divided by 20, so a stored 1440 reads as
        // 72.0.
        Integer v1 = DateParseHelper.pointsToTwips(value);
        this.store.setItem(2260,  v1);
    }

    /**
     * Null when neither layer has the key, so the typed getters need the key present in one layer.
     */
    public final Object getProperty(int key) {
        Object v1_1;
        Object v0 = this.store.getValueAt(key);
        if(v0 != null) {
            v1_1 = v0;
        }
        else {
            v1_1 = this.store.getItemAt(key);
        }

        return v1_1;
    }

    // Stored values are in twips; converted to points.
    public double getGutterWidth() {
        return ((double)(((Integer)this.getProperty(2310)))) / 20.0;
    }

    public double getRightMargin() {
        return ((double)(((Integer)this.getProperty(2270)))) / 20.0;
    }

    public double getGutterOffset() {
        return ((double)(((Integer)this.getProperty(2312)))) / 20.0;
    }

    public double getHeaderDistance() {
        return ((double)(((Integer)this.getProperty(2300)))) / 20.0;
    }

    public double getBottomMargin() {
        return ((double)(((Integer)this.getProperty(2290)))) / 20.0;
    }

    public double getLeftMargin() {
        return ((double)(((Integer)this.getProperty(2260)))) / 20.0;
    }

    public double getTopMargin() {
        return ((double)(((Integer)this.getProperty(2280)))) / 20.0;
    }

    public final float getContentTop() {
        // The offset is added only when gutterAtTop is set and the 2410 flag is false;
        // getContentBottom takes the opposite flag case. With a top margin of 72 and an offset of
        // 36 this gives 108.
        double v0 = this.config.gutterAtTop && !(((Boolean)this.getProperty(2410))) ? this.getGutterOffset() : 0;
        return (float)(this.getTopMargin() + v0);
    }

    public final float getContentBottom() {
        double v0 = this.config.gutterAtTop && ((Boolean)this.getProperty(2410)) ? this.getGutterOffset() : 0;
        return (float)(this.getLeftMargin() - this.getBottomMargin() - v0);
    }

    public final float getContentRight() {
        // Right margin minus gutter width, both converted from twips.
        return (float)(this.getRightMargin() - this.getGutterWidth());
    }

    @Override
    @Deprecated
    public Object getValue(int key) {
        return store.getItemAt(key);
    }

    public boolean isSettingEnabled() {
        return (Boolean)this.getProperty(2040);
    }

    public int getSectionStart() {
        return ((int)(((Integer)this.getProperty(2030))));
    }

    public final int getTextDirection() {
        return (int)(((Integer)this.getProperty(2440)));
    }

    @Override
    @Deprecated
    public SortedArrayMap getLock() {
        return levelIndexes;
    }

    @Override
    @Deprecated
    public void setValue(int key, Object value) {
        this.store.setItem(key, value);
    }

    @Override
    @Deprecated
    public Object removeValue(int key) {
        return store.getValueAt(key);
    }

    public void setRightIndent(double value) {
        this.store.setItem(2270, DateParseHelper.pointsToTwips(value));
    }

    public final float getContentWidth() {
        // With a content right of 540 and an inner bottom of 72 the width is 468.
        return this.getContentRight() - this.getInnerBottom();
    }

    public final float getContentHeight() {
        return this.getContentBottom() - this.getContentTop();
    }

    public final float getInnerBottom() {
        // The offset counts here only when gutterAtTop is false, so it never reaches both this and
        // the top or bottom edge.
        double v0 = this.config.gutterAtTop ? 0 : this.getGutterOffset();
        return (float)(this.getHeaderDistance() + v0);
    }

    public Viewport2(IndexedStore store, LayoutConfig config) {
        super();
        this.store = store;
        this.config = config;
    }


}
