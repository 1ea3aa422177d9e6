/*
 * Shows the resolved merge record value, or the fixed text «Merge Record #» when the node walker
 * resolves nothing.
 */
package app.render;

public class MergeRecordField extends FieldBase {
	@Override
	public final DocumentTask createFieldResult() {
		FormulaValue value = getContextInfo().nodeWalker.resolveElement(this);
		if (value == null) {
			return ChartWriter.openTextStream(this, "«Merge Record #»");
		}
		ChartWriter.applyDefaults(this);
		return new TextLineBuilder(this, value);
   }

}
