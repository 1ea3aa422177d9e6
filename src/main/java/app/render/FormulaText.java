/*
 * Evaluates a field's code as a formula. getScriptContent collects the field's visible plain
 * characters, trims them, drops the first character and evaluates the rest through
 * ChartWriter.loadPictureOrEmpty. It also normalises NamedValueRef and NullOperand results.
 * createFieldResult turns a non-terminal value into a TextLineBuilder and a terminal one into a
 * BookmarkField2 holding its string.
 */
package app.render;

import app.core.MessageFormatter;

/**
 * 代表一个域。
 */
public class FormulaText extends FieldBase
{
    /**
     * 得到计算结果。
     */
    public final FormulaValue getScriptContent() {
        final CharacterIterator ec = new CharacterIterator(this, false);
        final StringBuilder sb = new StringBuilder();
        for (; !ec.isAtEnd(); ec.advance()) {
            // Kind 0 characters are kept unless hidden; a hidden one falls through to the skipped
            // kinds 1 to 6, and any other kind is rejected.
            switch (ec.getKind()) {
                case 0: {
                    if (!ec.isHidden()) {
                        sb.append(ec.currentChar());
                        continue;
                    }
                }
                case 6:
                case 3:
                case 5:
                case 1:
                case 2:
                case 4: {
                    continue;
                }
                default: {
                    throw new IllegalArgumentException();
                }
            }
        }
        // The first character of the trimmed text is dropped, so "=A1+B1" is evaluated as "A1+B1";
        // an empty trimmed text makes substring(1) throw.
        final String text = MessageFormatter.trim(sb.toString()).substring(1);
        final ContextHolder3 ctx = new ContextHolder3(this);
        final WrapFilter wf = new WrapFilter(true);
        FormulaValue result = ChartWriter.loadPictureOrEmpty(ctx, text, wf);
        if (result instanceof NamedValueRef) {
            if (MessageFormatter.isBlank(result.getString())) {
                result = new NumericValue(0.0);
            }
            else {
                result = ConstantFactory.syntaxError();
            }
        }
        else if (result instanceof NullOperand) {
            result = new NamedValueRef("");
        }
        return result;
    }
    
    @Override
    public final DocumentTask createFieldResult() {
        final FormulaValue vp = this.getScriptContent();
        if (!vp.isTerminal()) {
            return new TextLineBuilder(this, vp);
        }
        return new BookmarkField2(this, vp.getString());
    }
}
