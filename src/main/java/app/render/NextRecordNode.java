/*
 * Produces the field result by opening a text stream for this field with the fixed text «Next
 * Record».
 */
package app.render;

public class NextRecordNode extends FieldBase
{
    @Override
    public final DocumentTask createFieldResult()
    {
        return ChartWriter.openTextStream(this, "«Next Record»");
    }
}
