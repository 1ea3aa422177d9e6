package app.render;

import app.core.DrColor;
import app.core.ObjectIntMap;
import doc.util.Strings;
import java.util.ArrayList;

/**
 * Document state that is shared by all writer.
 */
public final class DocumentContext2
{
    /**
     * Gets the font table of the document that is being saved.
     */
    public FontTable defaults;

    /**
     * Gets the document that is being converted to RTF.
     */
    public final Document2 getDocument()
    {
        // Reads through settings, so it is only valid after the constructor has stored the
        // options.
        return settings.document;
    }

    /**
     * Options to be used.
     */
    public WriteContext settings;

    public RtfDocumentVisitor context;

    public RtfWriter2 textState;

    public RtfRunWriter charProps;

    public ParagraphWriter2 colorState;

    public CellPropertyWriter styleState;

    public RowPropertiesWriter listState;

    public FieldWriter fieldState;

    public ShapeWriter4 tableState;

    public boolean inModeBox;

    public boolean isLandscape;

    public boolean isBold;

    public int state;

    public boolean isPending;

    public ColorPalette2 colorTable;

    public AuthorList sectionState;

    public StringTable3 bookmarkState;

    public IdMap imageState;

    /**
     * The currently assigned code page.
     */
    public int codePage;

    public ArrayList<String> subdocuments = new ArrayList<>();

    public int footnoteCount;

    public int endnoteCount;

    /**
     * Creates a new conversion context.
     */
    public DocumentContext2(WriteContext options, RtfDocumentVisitor writer, RtfWriter context)
    {
        settings = options;
        // The font table is collected from the document before any writer is created.
        defaults = FontSubsetter.collectFonts(options.document);
        this.context = writer;
        textState = new RtfWriter2(context, false);
        // These writers receive this context while it is still being built; colorTable,
        // sectionState, bookmarkState and imageState are still null during their constructors.
        charProps = new RtfRunWriter(this);
        colorState = new ParagraphWriter2(this);
        styleState = new CellPropertyWriter(this);
        listState = new RowPropertiesWriter(this);
        fieldState = new FieldWriter(this);
        tableState = new ShapeWriter4(this);
        colorTable = new ColorPalette2(true);
        sectionState = new AuthorList(true);
        bookmarkState = new StringTable3();
        imageState = new IdMap();
        codePage = 0x4E4; // Windows-1252.
    }

    /**
     * Gets the index of the color, adding it to the palette if it is not there yet.
     */
    public final int resolveCharset(DrColor value)
    {
        ColorPalette2 state = colorTable;
        // A missing colour comes back as the minimum int; it is then added and cached, so a
        // repeated colour keeps its first index.
        int index = state.selection.get(value);

        if (ObjectIntMap.isMinInt(index))
        {
            index = Strings.addOrIndex(state.colors, value);
            state.selection.insert(value, index, false);
        }

        return index;
    }

    /**
     * Gets the index of a font name in the document's font table.
     */
    public final int getCodePage(String name)
    {
        // Adds the name when absent, so repeated calls with one name return the same index.
        return settings.document.properties.getOrAddIndex(name);
    }

    /**
     * Gets the index of the font resolved from the theme font.
     */
    public final int getCodePageOf(ThemeFont themeFont)
    {
        return getCodePage(ThemeFont.resolveName(themeFont, settings.document.theme));
    }

    /**
     * Gets the element of the options as a table element.
     */
    public final DefaultTableElement getFrame()
    {
        // Throws ClassCastException when the element is not a DefaultTableElement.
        return ((DefaultTableElement)settings.format);
    }

    /**
     * Gets the text writer.
     *
     * @return the RTF text writer.
     */
    public final RtfWriter2 getTextState()
    {
        return textState;
    }
};
