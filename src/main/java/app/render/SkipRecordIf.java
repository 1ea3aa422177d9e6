/*
 * A field whose result is a text stream showing the placeholder «Skip Record If...».
 */
package app.render;

public class SkipRecordIf extends FieldBase {
    public SkipRecordIf() {
    }

    @Override
    public final DocumentTask createFieldResult() {
        return ChartWriter.openTextStream(this, "«Skip Record If...»");
    }
}
