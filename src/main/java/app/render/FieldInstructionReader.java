/*
 * Fills the form field settings of one field from its control words, as a ChartHandler driven by
 * the reader's cursor. When the cursor value is 44, onUpdate creates a FormFieldProps, wraps it in
 * a FormField and appends that to the bookmark writer. The later keyword and group callbacks write
 * into that same settings object, so they depend on onUpdate having run first. onBegin handles
 * single keywords, onEnd stores the text of the groups that createChild keeps on this reader, and
 * onFinish applies the stored result numbers according to kind, for cursor value 44 only.
 */
package app.render;

import app.core.AttributeSet2;

/**
 * Reads the form field control words of a field and applies them
 * to the settings of that field.
 */
public final class FieldInstructionReader
        extends ChartHandler
{
    /**
     * The position of each keyword in this list is its case number in onBegin, so reordering or
     * inserting entries changes which setter a keyword reaches.
     */
    public final static AttributeSet2 keywords = new AttributeSet2(new String[] {
            "\\fftype",
            "\\fftypetxt",
            "\\ffmaxlen",
            "\\ffownhelp",
            "\\ffownstat",
            "\\ffprot",
            "\\ffrecalc",
            "\\ffres",
            "\\ffsize",
            "\\ffhps",
            "\\ffdefres"
    });

    /**
     * Set from \fftype; onFinish uses the checked-state setters for 1 and the drop-down index
     * setters for 2, and sets nothing for other values.
     */
    public int kind;
    /**
     * Set from \ffres; for kinds 1 and 2, onFinish stores it unless it is 25.
     */
    public int argument;
    /**
     * Set from \ffdefres; for kind 1, onFinish turns it into the checked default, and for kind 2
     * into the default drop-down index.
     */
    public int value;
    public FormFieldProps settings;

    public FieldInstructionReader(RtfReader context)
    {
        super(context);
    }

    @Override
    public final ChartHandler createChild(PairValue2 cursor)
    {
        // Returning this keeps the groups with values 45 through 52 on this reader, so their text
        // reaches onEnd with the same settings object; any other value gets null.
        switch (cursor.value) {
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
                return this;
            default:
                return null;
        }
    }

    @Override
    public final void onUpdate(TokenReader reader)
    {
        switch (this.getCursor().value)
        {
            case 44:
                {
                    // A new settings object is made for each field and shared with the FormField
                    // node, so the callbacks that follow fill the node's settings directly.
                    this.settings = new FormFieldProps();

                    ContentBuilder writer = this.engine.bookmarkWriter;
                    if (writer == null)
                    {
                        throw null;
                    }

                    writer.appendNode(new FormField(writer.context.docModel, this.settings, writer.getSession().buildLayout()));
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public final void onEnd(TokenReader reader)
    {
        switch (this.getCursor().value)
        {
            case 45:
                this.settings.setName(reader.getBuilderText());
                break;
            case 46:
                this.settings.setHelpText(reader.getBuilderText());
                break;
            case 47:
                this.settings.setStatusText(reader.getBuilderText());
                break;
            case 48:
                this.settings.setEntryMacro(reader.getBuilderText());
                break;
            case 49:
                this.settings.setExitMacro(reader.getBuilderText());
                break;
            case 50:
                this.settings.setTextInputDefault(reader.getBuilderText());
                break;
            case 51:
                this.settings.setTextInputFormat(reader.getBuilderText());
                break;
            case 52:
                // Each group with value 52 adds one drop-down item, so the items keep the order in
                // which their groups arrive.
                this.settings.getDropDownItems().addItem(reader.getBuilderText());
                break;
            default:
                break;
        }
    }

    @Override
    public final void onBegin(TokenReader reader)
    {
        // The index of the current keyword in the keywords list selects the case; a keyword
        // missing from the list falls to the default branch and goes to markDirty.
        int index = keywords.indexOf(reader.getString());
        switch (index)
        {
            case 0:
                this.kind = reader.parseInt();
                break;
            case 1:
                this.settings.setTextInputType(reader.parseInt());
                break;
            case 2:
                this.settings.setMaxLength(reader.parseInt());
                break;
            case 3:
                this.settings.setOwnHelp(true);
                break;
            case 4:
                this.settings.setOwnStatus(true);
                break;
            case 5:
                this.settings.setEnabled(false);
                break;
            case 6:
                this.settings.setCalculateOnExit(true);
                break;
            case 7:
                this.argument = reader.parseInt();
                break;
            case 8:
                // A parameter of 0 turns auto size on; any other number turns it off.
                this.settings.setCheckBoxAutoSize(reader.parseInt() == 0);
                break;
            case 9:
                this.settings.setCheckBoxSize(reader.parseInt());
                break;
            case 10:
                this.value = reader.parseInt();
                break;
            default:
                this.markDirty(reader);
                break;
        }
    }

    @Override
    public final void onFinish()
    {
        // Only the cursor value 44, the one that created settings in onUpdate, applies the stored
        // numbers.
        if (this.getCursor().value != 44)
        {
            return;
        }

        switch (this.kind) {
            case 1:
                this.settings.setCheckedByDefault(value != 0);

                // An argument of 25 leaves the checked state unset; otherwise \ffres1 gives
                // checked and \ffres0 gives unchecked.
                if (argument != 25)
                {
                    this.settings.setChecked(argument != 0);
                }
                break;
            case 2:
                // The default index is always stored, even when an argument of 25 skips the
                // current index.
                this.settings.setDefaultDropDownIndex(value);

                if (argument != 25)
                {
                    this.settings.setDropDownIndex(argument);
                }
                break;
        }
    }
}
