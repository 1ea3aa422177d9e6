/*
 * Records a link's id, type and target and whether it points outside. The constructor passes each
 * of the three strings, with its name, to Strings.checkNotNull before storing them.
 */
package app.core;

import doc.util.Strings;

public final class LinkTarget2 {
    public String identifier;
    public String target;
    public String type;
    public boolean isExternal;

    public LinkTarget2(String linkId, String linkType, String linkTarget, boolean external) {
        Strings.checkNotNull(linkId, "id");
        Strings.checkNotNull(linkType, "type");
        Strings.checkNotNull(linkTarget, "target");
        identifier = linkId;
        target = linkTarget;
        type = linkType;
        this.isExternal = external;
    }
}
