/*
 * Parses a field instruction once, in the constructor, and keeps the results as public fields.
 * These hold the first positional argument as both name text and resolved range, whether the \b
 * and \i switches are present, the \f, \t and \y switch values, and the full instruction text.
 */
package app.render;

// Field code text with its \b, \i, \f, \t and \y switches parsed up front.
public final class FieldCode
{
    public ElementRange primaryRef;
    public String text;
    public boolean hasBSwitch;
    public boolean hasISwitch;
    public String formatSwitch;
    public int formatCode;
    public String instruction;
    public ElementRange tabRef;
    public String tabSwitch;
    public String yearSwitch;

    public FieldCode(EscapeSequenceHandler2 handler)
    {
        ArgumentParser argParser = handler.getArguments();
        primaryRef = argParser.resolveSource(argParser.getPositional(0));
        this.text = handler.getArguments().nameAt(0);
        hasBSwitch = handler.getArguments().findSwitch("\\b") != null;
        hasISwitch = handler.getArguments().findSwitch("\\i") != null;
        formatSwitch = handler.getArguments().valueOf("\\f", false);
        // formatCode is derived from the first character of the \f value, which may be null when
        // the switch is absent.
        formatCode = DocumentHelper.firstCharUpper(formatSwitch);
        instruction = handler.getText();
        ArgumentParser argParser2 = handler.getArguments();
        SwitchEntry tabSwitchToken = argParser2.findSwitch("\\t");
        // With no \t switch, null is passed to resolveSource.
        tabRef = argParser2.resolveSource((tabSwitchToken != null) ? tabSwitchToken.text : null);
        tabSwitch = handler.getArguments().valueOf("\\t", false);
        yearSwitch = handler.getArguments().valueOf("\\y", false);
    }

    public final boolean hasTabSwitch()
    {
        // This tests only the value returned for \t, while tabRef is resolved separately from the
        // switch token's text.
        return tabSwitch != null;
    }
}
