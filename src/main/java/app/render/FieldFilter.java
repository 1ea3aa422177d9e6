package app.render;

/**
 * Filter of the records of one type, the type that getFilterType gives; subclasses may match
 * further records.
 */
public abstract class FieldFilter extends RecordFilter {
    public abstract int getFilterType();

    @Override
    public boolean matches(Node2 record) {
        return record.getNodeType() == getFilterType();
    }

    @Override
    public boolean isEmpty() {
        return DocumentWriterHelper.isNonMarkerType(getFilterType());
    }
}
