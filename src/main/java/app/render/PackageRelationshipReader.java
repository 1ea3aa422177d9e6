/*
 * Collects embedded objects from a package's relationships. readRelationships filters out the
 * types in skippedTypes and hands each remaining link to readPart. readPart builds an
 * EmbeddedObject, taking the name from an external target, or the name, content type and bytes
 * from the resolved internal part. It then recurses into that part's own relationships. Children
 * are appended to the list before their parent, so the list is flat and ordered children first.
 * The skippedTypes filter applies only to the top-level relationships.
 */
package app.render;

import doc.util.Strings;
import app.core.LinkTarget2;
import app.core.PackageBase;
import app.core.PackagePart2;
import app.core.Relationships;
import app.core.WrappedKeySet;

public final class PackageRelationshipReader {
    // relationship types that are not read as embedded objects
    public static WrappedKeySet skippedTypes;

    static {
        (skippedTypes = new WrappedKeySet()).add(RelationshipTypes.getUri(0, false));
        skippedTypes.add(RelationshipTypes.getUri(1, false));
        skippedTypes.add(RelationshipTypes.getUri(3, false));
        skippedTypes.add(RelationshipTypes.getUri(2, false));
        skippedTypes.add("http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/origin");
        skippedTypes.add(RelationshipTypes.getUri(4, false));
        // The same type codes are added again with getUri's flag set to true, so both forms of
        // each type are skipped.
        skippedTypes.add(RelationshipTypes.getUri(0, true));
        skippedTypes.add(RelationshipTypes.getUri(1, true));
        skippedTypes.add(RelationshipTypes.getUri(3, true));
        skippedTypes.add(RelationshipTypes.getUri(2, true));
        skippedTypes.add("http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/origin");
        skippedTypes.add(RelationshipTypes.getUri(4, true));
    }

    public static EmbeddedObject readPart(LinkTarget2 link, String basePath, PackageBase pkg, ElementList3 list) {
        EmbeddedObject object = new EmbeddedObject();
        object.filePath = link.identifier;
        object.className = link.type;
        // dirty records whether the link is external; an external link keeps its target string as
        // the name, and no bytes are read.
        if (object.dirty = link.isExternal) {
            object.setName(link.target);
        } else {
            // Internal targets resolve against basePath. A part that cannot be found makes the
            // whole object null, and callers then leave it out of the list.
            PackagePart2 part = pkg.findPart(PackageBase.resolvePartName(basePath, link.target));
            if (part == null) {
                return null;
            }
            object.setName(part.partName);
            object.progId = part.contentType;
            object.payload = Strings.readAll(part.content);
            Relationships relationships = part.relationships;
            if (relationships != null) {
                for (LinkTarget2 child : (Iterable<LinkTarget2>) relationships) {
                    // Children resolve against this part's name as their base path, and they are
                    // added to the list before this object returns to its caller.
                    EmbeddedObject childObject = readPart(child, object.name, pkg, list);
                    if (childObject != null) {
                        Strings.addItem(list.items, childObject);
                    }
                }
            }
        }
        object.mimeType = basePath;
        return object;
    }

    public static void readRelationships(Relationships relationships, PackageBase pkg, ElementList3 list) {
        for (LinkTarget2 link : (Iterable<LinkTarget2>) relationships) {
            if (!skippedTypes.contains(link.type)) {
                EmbeddedObject object = readPart(link, relationships.baseUri, pkg, list);
                if (object != null) {
                    Strings.addItem(list.items, object);
                }
            }
        }
    }

}
