/*
 * Builds the field's result from the sequence the context's node walker resolves for it. With
 * none, the result is a text stream showing a «Merge Sequence #» placeholder; otherwise defaults
 * are applied and a TextLineBuilder is built over the sequence.
 */
package app.render;

public class MergeSequenceNode extends FieldBase
{
    @Override
    public final DocumentTask createFieldResult() {
        final FormulaValue sequence = this.getContextInfo().nodeWalker.resolveElement(this);
        DocumentTask documentTask;
        if (sequence == null) {
            documentTask = ChartWriter.openTextStream(this, "\u00abMerge Sequence #\u00bb");
        }
        else {
            ChartWriter.applyDefaults(this);
            documentTask = new TextLineBuilder(this, sequence);
        }
        return documentTask;
    }
}
