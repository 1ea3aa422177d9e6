package app.render;

import app.core.CodePageEncoding;

/**
 * The options a document is loaded with. priority is the format to read, 0 to detect it from the
 * stream; name is the password and value the base folder for linked files; border receives the
 * readers' warnings and callback the requests for external resources. A copy made with copy() or
 * the copy constructor shares the callbacks but not the settings.
 */
public class StyleState2 {
    public ElementHandler border;
    public ElementHandler callback;
    public MobiReader color;
    public DocumentDefaults cursor;
    public String value;
    public String name;
    public int priority;
    public CodePageEncoding font;
    public int depth;
    public boolean enabled;
    // The readers' optional mode: skip embedded groups in RTF, open packages for reading only.
    public boolean active;
    public boolean partialLoad;
    // Loads the text alone; readers skip font tables, formatting, divs and table grids.
    public boolean textOnly;
    public boolean ignorePictures;
    // Leaves a field whose result is a picture (type 67) as a field instead of keeping the picture.
    public boolean keepFields;
    public int limit = Integer.MAX_VALUE;

    public StyleState2() {
    }

    public StyleState2(StyleState2 other) {
        this.border = other.border;
        this.callback = other.callback;
        this.color = other.color;
        this.cursor = other.cursor;
        this.value = other.value;
        this.name = other.name;
        this.priority = other.priority;
        this.font = other.font;
        this.depth = other.depth;
        this.enabled = other.enabled;
        this.active = other.active;
        this.partialLoad = other.partialLoad;
        this.textOnly = other.textOnly;
        this.ignorePictures = other.ignorePictures;
        this.keepFields = other.keepFields;
        this.limit = other.limit;
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean isPartialLoad() {
        return this.partialLoad;
    }

    public boolean isSkipped() {
        return this.textOnly;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * The most items a reader takes; LimitSettings sets its own.
     */
    public int getLimit() {
        return this.limit;
    }

    public StyleState2 copy() {
        return new StyleState2(this);
    }
}
