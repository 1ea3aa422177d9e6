/*
 * Reads editable-range data from RTF keywords 53, 54 and 55. onUpdate creates the start or end
 * object for 54 or 55 and registers it with the bookmark writer. onBegin sets the column bits on
 * the start object. onEnd parses the collected hex text into it, and createChild keeps nested
 * groups of these keywords in this same handler. Text collected under keyword 53 builds
 * context.fieldState, which keyword 54 later indexes. For each keyword, onUpdate has to run before
 * onBegin or onEnd, or startRange and endRange are null or left over from an earlier range.
 */
package app.render;

import app.core.AttributeSet2;

public final class EditableRangeReader extends FieldHandler
{
    public EditableRangeReader(RtfReader reader)
    {
        super(reader);
    }

    @Override
    public final void onBegin(TokenReader token)
    {
        // Dispatches on the current keyword id; keyword 55 needs no begin step and other ids go to
        // the base handler.
        int value = currentToken().value;
        switch (value)
        {
            case 54:
            {
                // \bkmkcolf sets bits 0-6, \bkmkcoll bits 8-14; bit 15 marks the columns as set
                int index = ENTRY_PATTERN.indexOf(token.getString());
                if (index != 0)
                {
                    if (index == 1)
                    {
                        // -32513 clears bits 8-14 before the new value goes in; the value is
                        // masked to 0-127, so 200 stores as 72 and 5 stores as 0x500.
                        startRange.flags = (startRange.flags & -32513) | ((token.parseInt() & 127) << 8);
                        startRange.flags = startRange.flags | 32768;
                    }
                }
                else
                {
                    // -128 clears bits 0-6 only, so a value already in bits 8-14 survives; any
                    // index other than 0 or 1 changes nothing.
                    startRange.flags = (startRange.flags & -128) | (token.parseInt() & 127);
                    startRange.flags = startRange.flags | 32768;
                }
                return;
            }
            case 55:
                break;
            default:
                super.onBegin(token);
                return;
        }
    }

    @Override
    public final void onEnd(TokenReader token)
    {
        int value = currentToken().value;
        switch (value)
        {
            case 53:
            {
                // Each keyword 53 value is appended, and its position becomes the index that a
                // later keyword 54 byte selects.
                context.fieldState.add(token.getBuilderText());
                return;
            }
            case 54:
            {
                String text = token.getBuilderText();
                // Both value formats must be exactly 16 characters, or the whole read fails with
                // IllegalArgumentException.
                if (text.length() != 16)
                {
                    throw new IllegalArgumentException("incorrect EditableRangeStartValue format");
                }
                String substring = text.substring(0, 4);
                // The first four characters are looked up as a control name; Integer.MIN_VALUE is
                // treated as no match.
                int codePoint = RtfControlWords2.unicodeControls.byName.get(substring);
                HexReader reader = new HexReader(text);
                // The byte is one-based, so 1 selects fieldState entry 0; three bytes are then
                // skipped before the short range id.
                int editorIndex = (reader.readByte() & 255) - 1;
                reader.readBytes(3);
                short rangeId = reader.readShort();
                // A matched control name supplies the span and an empty label; otherwise the label
                // comes from the collected field state and the span is 0.
                if (codePoint != Integer.MIN_VALUE)
                {
                    startRange.span = codePoint;
                    startRange.label = "";
                }
                else
                {
                    startRange.span = 0;
                    startRange.label = context.fieldState.get(editorIndex);
                }
                startRange.columnIndex = rangeId;
                return;
            }
            case 55:
            {
                String text = token.getBuilderText();
                if (text.length() != 16)
                {
                    throw new IllegalArgumentException("incorrect EditableRangeEndValue format");
                }
                HexReader reader = new HexReader(text);
                // The first four bytes are skipped, and only the following short is kept as the
                // end range's count.
                reader.readInt();
                short rangeId = reader.readShort();
                endRange.count = rangeId;
                return;
            }
            default:
                super.onEnd(token);
                return;
        }
    }

    @Override
    public final ChartHandler createChild(PairValue2 keyword)
    {
        switch (keyword.value)
        {
            case 53:
            case 54:
            case 55:
                // Returning this sends nested groups of these keywords to the same handler, so
                // they share startRange and endRange.
                return this;
            default:
                return super.createChild(keyword);
        }
    }

    @Override
    public final void onUpdate(TokenReader token)
    {
        int value = currentToken().value;
        switch (value)
        {
            case 54:
            {
                // Each keyword 54 replaces startRange, so later begin and end events for it write
                // to the most recently added object.
                startRange = new ColumnInfo(context.docModel);
                context.bookmarkWriter.addInline(startRange);
                break;
            }
            case 55:
            {
                endRange = new NumberedElement(context.docModel);
                context.bookmarkWriter.addInline(endRange);
                break;
            }
            default:
                super.onUpdate(token);
        }
    }

    public static final AttributeSet2 ENTRY_PATTERN = new AttributeSet2("\\bkmkcolf", "\\bkmkcoll");
    public ColumnInfo startRange;
    public NumberedElement endRange;
}
