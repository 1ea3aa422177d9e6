package app.core;

import java.util.Iterator;

/**
 * Each relationship is indexed twice: by identifier, and by its target and type joined together.
 */
public final class Relationships implements Iterable<LinkTarget2>
{
    public OrderedCollection byId;
    public OrderedCollection byTarget;
    public String baseUri;

    /**
     Initializes a new instance of the
     Relationships class.
     */
    public Relationships(String baseUri)
    {
        this.baseUri = baseUri;
        this.byId = new OrderedCollection(true);
        this.byTarget = new OrderedCollection(false);
    }

    /**
     Gets the specified link relationship.
     @param type The relationship type.
     @param sourcePath The relationship target.
     @param external True if the target is an absolute URI.
     @return The fixed identifier.
     */
    public final String getOrAddId(String type, String sourcePath, boolean external)
    {
        String target;
        if (external)
        {
            // Rooted paths become escaped file URIs. Other external targets are used exactly as
            // given.
            sourcePath = PathUtil.isRooted(sourcePath)
                ? PathUtil.escapeUri("file:///" + sourcePath)
                : sourcePath;
            target = sourcePath;
        }
        else
        {
            String baseUri = this.baseUri;

            target = PackageBase.makeRelativeName(baseUri, sourcePath);
        }

        // The key joins target and type with no separator, so the same target with another type
        // gets its own relationship.
        String relKey = MessageFormatter.format("{0}{1}", target, type);
        var relationship = (LinkTarget2) this.byTarget.get(relKey);
        if (relationship != null) {
            return relationship.identifier;
        }

        // New identifiers follow the byTarget count, e.g. three entries give "rId4".
        String id = MessageFormatter.format("rId{0}", this.byTarget.count + 1);
        this.addRelationship(id, type, target, external);
        return id;
    }

    /**
     Adds a relationship of the type to the target, unless the same one is there already.
     @return Its identifier.
     */
    public final String add(String type, String target, boolean external)
    {
        return this.getOrAddId(type, target, external);
    }

    public final void addRelationship(String id, String type, String target, boolean external)
    {
        var relationship = new LinkTarget2(id, type, target, external);
        byId.put(id, relationship);
        String relKey = MessageFormatter.format("{0}{1}", target, type);
        byTarget.put(relKey, relationship);
    }

    /**
     Gets the first relationship of the specified type.
     @param type The relationship type.
     @return The relationship, or null if it does not exist.
     */
    public final LinkTarget2 findRelationship(String type)
    {
        // The first match in byId order wins, compared with equalsText.
        for (LinkTarget2 relationship : (Iterable<LinkTarget2>) byId.values())
        {
            if (MessageFormatter.equalsText(relationship.type, type))
            {
                return relationship;
            }
        }
        return null;
    }

    @Override
    public final Iterator<LinkTarget2> iterator()
    {
        // Iteration follows byId order.
        return byId.values().iterator();
    }

}
