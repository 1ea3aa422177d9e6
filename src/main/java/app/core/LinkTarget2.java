package app.core;

import doc.util.Strings;

public final class LinkTarget2 {
    public String identifier;
    public String target;
    public String type;
    public boolean isExternal;

    /**
     * The argument order is id, type, target. All three must be non-null and are checked before
     * any field is set.
     */
    public LinkTarget2(String str, String str2, String str3, boolean z) {
        Strings.checkNotNull(str, "id");
        Strings.checkNotNull(str2, "type");
        Strings.checkNotNull(str3, "target");
        identifier = str;
        target = str3;
        type = str2;
        this.isExternal = z;
    }
}
