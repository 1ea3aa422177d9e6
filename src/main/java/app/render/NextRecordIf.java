package app.render;

/**
 * Field showing the "Next Record If" placeholder.
 */
public class NextRecordIf extends FieldBase {
    /**
     * The result is always this fixed placeholder text, never a computed value.
     */
    @Override
    public final DocumentTask createFieldResult() {
        return ChartWriter.openTextStream(this, "\u00abNext Record If\u00bb");
    }
}
