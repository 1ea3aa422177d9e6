/*
 * Handles control words and groups in an RTF header. onBegin sets the default code page, the
 * default font index and four style-sheet font slots on the engine's font indexes. createChild
 * hands nested tables to dedicated handlers, or keeps this handler for destinations whose text
 * onEnd stores into document settings. Under cursor 28, the first text becomes fontName and the
 * second fontValue. onFinish stores the pair as a custom property, and onUpdate clears both.
 * colorTable is shared with the list handlers this class creates.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.IntHashMap2;

public final class RtfHeaderHandler extends FieldHandler
{
    /**
     * Given to both ListTableHandler and ListOverrideControl so they work on one map; this class
     * only passes it on.
     */
    public IntHashMap2 colorTable = new IntHashMap2(0);
    /**
     * Name and value of the pending custom property under cursor 28; onEnd fills them and onFinish
     * stores them.
     */
    public String fontName, fontValue;

    public RtfReader owner;

    public RtfHeaderHandler(RtfReader owner)
    {
        super(owner);
        this.owner = owner;
    }

    @Override
    public final void onBegin(TokenReader reader)
    {
        switch (CODE_PAGE_WORDS.indexOf(reader.getString()))
        {
            case 0: // \ansi
                engine.fontIndexes.defaultCodePage = 1252;
                return;

            case 1: // \mac
                engine.fontIndexes.defaultCodePage = 10000;
                return;

            case 2: // \pc
                engine.fontIndexes.defaultCodePage = 437;
                return;

            case 3: // \pca
                engine.fontIndexes.defaultCodePage = 850;
                return;

            case 4: // \ansicpg
            {
                // Values outside 0–65535 fall back to 1252, the same code page as \ansi.
                int codePage = reader.parseInt();

                if (codePage < 0 || codePage > 65535)
                {
                    engine.fontIndexes.defaultCodePage = 1252;
                    return;
                }

                engine.fontIndexes.defaultCodePage = codePage;
                return;
            }

            case 5: // \deff
                engine.fontIndexes.defaultFontIndex = reader.parseInt();
                return;

            case 6: // \stshfloch
                // The map key picks the slot for each of the four \stshf words, and the value is
                // the word's font index.
                engine.fontIndexes.fontMap.put(230, reader.parseInt());
                return;

            case 7: // \stshfdbch
                engine.fontIndexes.fontMap.put(235, reader.parseInt());
                return;

            case 8: // \stshfhich
                engine.fontIndexes.fontMap.put(240, reader.parseInt());
                return;

            case 9: // \stshfbi
                engine.fontIndexes.fontMap.put(270, reader.parseInt());
                return;

            default:
                super.onBegin(reader);
        }
    }

    @Override
    public final void onEnd(TokenReader reader)
    {
        // Chooses by the cursor's value, which is the destination being closed.
        switch (getCursor().value)
        {
            case 26:
                engine.docModel.settings.attachedTemplate = reader.getBuilderText();
                return;

            case 27:
                engine.docModel.settings.saveThroughXslt = reader.getBuilderText();
                return;

            case 28:
                // The first text in the group is taken as the name and any later text as the
                // value; onUpdate resets both to null, so the next text is again a name.
                String fontName = reader.getBuilderText();

                if (this.fontName == null)
                {
                    this.fontName = fontName;
                    return;
                }
                fontValue = fontName;
                return;

            case 0:
                super.onEnd(reader);
                return;

            case 114:
                // Reads the collected text as hex and keeps one short as the filter bits.
                HexReader hexReader = new HexReader(reader.getBuilderText());
                engine.docModel.settings.stylePaneFormatFilter.bits = hexReader.readShort();
                return;

            case 88:
                engine.sectionProps.setText(reader.toText());
                return;

            case 113:
                // Parses the collected text into the write-protection cipher settings.
                ChartWriter.parseHeader(reader.getBuilderText(), engine.docModel.settings.writeProtection.cipher);
                return;

            default:
                super.onEnd(reader);
        }
    }

    @Override
    public final ChartHandler createChild(PairValue2 token)
    {
        // Returning this keeps text destinations such as 26–28, 88, 113 and 114 in this handler so
        // onEnd receives their text; the other codes get a handler for their own table.
        switch (token.value)
        {
            case 26:
            case 27:
            case 28:
                return this;

            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 111:
            case 112:
            case 14:
            case 18:
            case 15:
            case 16:
            case 17:
            case 19:
            case 20:
            case 21:

                return new RtfDocInfoHandler(engine);

            case 113:
                return this;

            case 62:
                return new ListTableHandler(engine, colorTable);

            case 1:
                return new ColorTableHandler(engine);

            case 104:
                return this;

            case 2:
                return new FontTableHandler(engine);

            case 114:
                return this;

            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
                return new FidHandler(engine);

            case 134:
                return new NestedGroupHandler(engine);

            case 264:
                return new ShapeGroup3(engine);

            case 120:
                return new IntegerTokenHandler(engine);

            case 88:
                return this;

            case 29:
                // Resets the current table writer before the style sheet handler takes over.
                engine.tableWriter.current().reset();
                return new ParagraphStyleHandler(engine);

            case 22:
                return new PropertyHandler(engine);

            case 115:
                return new LatentStyleHandler(engine);

            case 69:
                return new ListOverrideControl(engine, colorTable);

            case 81:
            case 83:
            case 84:
            case 85:
            case 86:
            case 82:

                return new ColorOperator(engine);

            case 8:
                return new AppInfoParser(engine);
        }

        return super.createChild(token);
    }

    @Override
    public final void onUpdate(TokenReader reader)
    {
        switch (getCursor().value)
        {
            case 28:
                fontValue = null;
                fontName = null;
                return;
        }

        super.onUpdate(reader);
    }

    @Override
    public final void onReset()
    {
        // Back in the header group, a table begun in a deeper group ends (as prepareAppend does).
        this.owner.listWriter.decrementDepth(this.owner.tableWriter.getDepth());
    }

    @Override
    public final void onFinish()
    {
        switch (getCursor().value)
        {
            case 28:
                // Stores the name and value gathered in onEnd; a group with only one text stores a
                // null value.
                engine.docModel.getCustomProperties().putAttribute(fontName, fontValue);
                return;
        }

        super.onFinish();
    }

    /**
     * The order fixes the index each word gets in onBegin's switch, so inserting a word would
     * shift every later case.
     */
    public static final AttributeSet2 CODE_PAGE_WORDS = new AttributeSet2("\\ansi", "\\mac", "\\pc", "\\pca", "\\ansicpg", "\\deff", "\\stshfloch", "\\stshfdbch", "\\stshfhich", "\\stshfbi");
}
