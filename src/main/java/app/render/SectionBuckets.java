/*
 * Holds lists of styles, pages, headers and footers, each read by index through a getter. An index
 * past the end is clamped to the last element, and an empty list returns a fresh default object.
 * The constructor leaves label null.
 */
package app.render;

import java.util.ArrayList;

public final class SectionBuckets
{
    public ArrayList styles;
    public String label;
    public TypedList2 pages;
    public ArrayList footers;
    public ArrayList headers;
    
    public ChartData getStyleAt(final int n) {
        if (this.styles.size() == 0) {
            return new PassThroughFilter();
        }
        // With three styles, getStyleAt(7) returns index 2. A negative index is not clamped.
        return (ChartData)this.styles.get((n >= this.styles.size()) ? (this.styles.size() - 1) : n);
    }
    
    public ParseState getPageAt(final int n) {
        if (this.pages.size() == 0) {
            return new ParseState();
        }
        return this.pages.getTyped((n >= this.pages.size()) ? (this.pages.size() - 1) : n);
    }
    
    public ChartData getFooterAt(final int n) {
        // Reads the headers list, and returns a PassThroughFilter when it is empty.
        if (this.headers.size() == 0) {
            return new PassThroughFilter();
        }
        return (ChartData)this.headers.get((n >= this.headers.size()) ? (this.headers.size() - 1) : n);
    }
    
    public ChartStyle getNoteAt(final int n) {
        // Reads the footers list, with a new ChartStyle as the default when it is empty.
        if (this.footers.size() == 0) {
            return new ChartStyle();
        }
        return (ChartStyle)this.footers.get((n >= this.footers.size()) ? (this.footers.size() - 1) : n);
    }
    
    public SectionBuckets() {
        super();
        this.styles = new ArrayList();
        this.headers = new ArrayList();
        this.footers = new ArrayList();
        this.pages = new TypedList2();
    }
}
