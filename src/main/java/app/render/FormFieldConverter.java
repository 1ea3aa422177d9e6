/*
 * Handles FormField nodes by adding a level-1 warning that they are unsupported in XAML and
 * measuring them as zero, while applyValue ignores styled values.
 */
package app.render;

public final class FormFieldConverter extends AbstractRuleHandler {

	public PrefixNode warnings;

	public FormFieldConverter(
			Document2 document,
			TextRunBuilder runBuilder,
			StringHolder reference,
			PrefixNode warnings) {
		super(document, false, true, false, runBuilder, reference);
		this.warnings = warnings;
	}

	@Override
	public final int measureValue(FormField value) {
		warnings.add(1, "FormField nodes are not supported in XAML yet.");
		return 0;
	}

	@Override
	public final void applyValue(StyledNode value) {
	}

}
