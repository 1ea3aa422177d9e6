/*
 * Builds the displayed text of the form field at the start marker, reformatting numeric input with
 * the field's format pattern. Returns null when there is no form field or the input type is not 3,
 * 4 or 5.
 */
package app.render;

import app.core.FormatUtils;

/**
 * Field for automatic displaying of some field results.
 */
public class NumericFieldText extends FieldBase {
    @Override
    public final DocumentTask createFieldResult() {
        FormField currentField = context.startMarker.getFormField();

        if (currentField == null) {
            return null;
        }

        String result;
        int c = currentField.properties.getTextInputType();
        // Types 3 and 4 take the field text as it stands.
        if (c == 3 || c == 4) {
            result = ensureState().textOf(0, true);
        } else {
            if (c != 5) {
                return null;
            }

            FormulaText cast;
            // For type 5, a formula element as the parent's last child can supply the value: a
            // NumericValue gives the number directly, a NamedValueRef replaces the text and a
            // ConstantFactory gives the placeholder.
            if (parent.lastChild4 != null) {
                FieldBase inner = parent.lastChild4.element;
                cast = inner instanceof FormulaText ? (FormulaText) inner : null;
            } else {
                cast = null;
            }
            String str = ensureState().textAt(0, true, true);
            double val = Double.NaN;
            if (cast != null) {
                FormulaValue formulaValue = cast.getScriptContent();
                if (formulaValue instanceof NumericValue) {
                    val = formulaValue.getNumber();
                } else if (formulaValue instanceof NamedValueRef) {
                    str = formulaValue.getString();
                } else if (formulaValue instanceof ConstantFactory) {
                    str = FormField.placeholder;
                }
            }

            // Text is parsed only when no number came from the formula; if parsing also yields
            // NaN, the text is shown unformatted.
            if (Double.isNaN(val)) {
                val = FormatUtils.parseNumber(str);
            }

            if (!Double.isNaN(val)) {
                EmptyMarker lists = context.startMarker.requireMainDocument().getLists();
                String fmt = currentField.properties.getTextInputFormat();
                if (lists == null) {
                    throw null;
                }
                str = FormatUtils.formatWithLocalePattern(val, fmt, true, false, false);
            }
            result = str;
        }
        TextLineBuilder builder = new TextLineBuilder(this, result, false);

        return builder;
    }
}
