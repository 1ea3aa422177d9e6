/*
 * Matches records whose node type equals kind, or every record when kind is 0.
 */
package app.render;

public class TypeFilter extends RecordFilter {
    public int kind;
    public boolean enabled;
    
    public TypeFilter(int type) {
        kind = 0;
        kind = type;
        enabled = DocumentWriterHelper.isNonMarkerType(type);
    }
    
    @Override
    public boolean matches(Node2 record) {
        return record.getNodeType() == kind || kind == 0;
    }

    @Override
    public final boolean isEmpty() {
        // Returns the flag computed from the type at construction, not anything about matched
        // records.
        return enabled;
    }
}
