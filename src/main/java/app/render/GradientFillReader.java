/*
 * Reads a colour definition part into a SymbolSpec through a shared ElementReader cursor.
 * readColorsDef checks the root tag and builds a reader instance over the context's cursor. It
 * then dispatches each child by its index in childTags, sending styleLbl children to
 * readStyleLabel, which reads each colour list through readGradientFill. All three methods advance
 * the same cursor and stop once the current element has no more children, so each must be called
 * while the cursor sits on the element it reads. Unknown children are reported and skipped.
 */
package app.render;

import doc.util.Strings;
import app.core.AttributeSet2;
import java.util.ArrayList;

public final class GradientFillReader extends TagMapper
{
    /**
     * The switch statements below dispatch on indices into this list, so reordering or inserting
     * names changes which branch handles which tag.
     */
    public static final AttributeSet2 childTags = new AttributeSet2(new String[]
    {
        "title", "desc", "catLst", "styleLbl", "extLst", "fillClrLst", "linClrLst", "effectClrLst", "txLinClrLst", "txFillClrLst", "txEffectClrLst"
    });
    public ElementReader reader;
    public ReadContext context;
    public NamespaceContext2 colorResolver;

    public GradientFillReader(ReadContext context, NamespaceContext2 colorResolver)
    {
        this.context = context;
        // The cursor is captured once, and every read method on this instance advances this same
        // reader.
        this.reader = context.currentContext;
        this.colorResolver = colorResolver;
    }

    public final ScaleSettings readGradientFill()
    {
        // Remembered so that seekElement stops at the end of this particular list element,
        // whatever its tag is.
        String tagName = reader.getName();
        ScaleSettings param = new ScaleSettings();
        String spanStr = reader.findAttribute("meth", "span");
        // A missing meth attribute reads as span, and the CYCLE_MODES lookup is given 2 as its
        // default.
        param.secondIndex = Codes.CYCLE_MODES.getIntOrDefault(spanStr, 2);
        String marginsStr = reader.findAttribute("hueDir", "cw");
        // A missing hueDir attribute reads as cw, and the DIRECTIONS lookup is given 1 as its
        // default.
        param.firstIndex = Codes.DIRECTIONS.getIntOrDefault(marginsStr, 1);
        ArrayList<FillStyle> stops = new ArrayList<>();

        while (reader.seekElement(tagName))
        {
            // Each child is read as a colour choice, and null results are dropped, so entries can
            // hold fewer items than the list has children.
            FillStyle entry = ColorChoiceReader.readChoice(reader, colorResolver);

            if (null != entry)
            {
                stops.add(entry);
                stops.size();
            }
        }

        param.entries = Strings.toArray(stops, FillStyle.class);
        return param;
    }

    /**
     * Reads a colour definition part. Returns null, reading nothing, when the cursor is not on a
     * colorsDef element. Titles and descriptions keep every occurrence in document order.
     */
    public static SymbolSpec readColorsDef(ReadContext context)
    {
        ElementReader cursor = context.currentContext;
        if (!"colorsDef".equals(cursor.getName()))
        {
            return null;
        }

        // The context's sink doubles as the colour resolver for every nested colour list.
        GradientFillReader self = new GradientFillReader(context, context.sink);
        SymbolSpec result = new SymbolSpec();
        // Missing attributes become empty strings rather than null.
        result.sourceName = cursor.findAttribute("uniqueId", "");
        result.targetName = cursor.findAttribute("minVer", "");
        ArrayList<LocalizedText> titles = new ArrayList<>();
        ArrayList<LocalizedText> descs = new ArrayList<>();
        ArrayList<StyleSet> labels = new ArrayList<>();
        // Each case must consume its whole element so that the next search starts after it; the
        // loop ends when the cursor leaves colorsDef.
        while (cursor.searchElement("colorsDef", 0))
        {
            switch (childTags.indexOf(cursor.getName()))
            {
                case 0: // title
                    titles.add(ChartAxisParser2.readLocalizedText(cursor));
                    break;
                case 1: // desc
                    descs.add(ChartAxisParser2.readLocalizedText(cursor));
                    break;
                case 2: // catLst
                    // A later catLst replaces an earlier one instead of merging with it.
                    result.settings = ChartAxisParser2.readCategories(cursor);
                    break;
                case 3: // styleLbl
                    labels.add(self.readStyleLabel());
                    break;
                case 4: // extLst
                    result.attributes = DrawingReader2.readDrawings(context);
                    break;
                default:
                    // Indices 5 to 10, the colour lists, belong only inside styleLbl, so at this
                    // level they land here and are skipped like unknown tags.
                    TagMapper.reportUnexpectedTag(cursor);
                    cursor.skipElement();
                    break;
            }
        }

        result.inputRules = Strings.toArray(titles, LocalizedText.class);
        result.outputRules = Strings.toArray(descs, LocalizedText.class);
        result.rules = Strings.toArray(labels, StyleSet.class);
        return result;
    }

    /**
     * Reads one styleLbl. Its six colour lists fill the StyleSet slots in the order the part
     * gives them: fill, line, effect, text line, text fill and text effect.
     */
    public final StyleSet readStyleLabel()
    {
        StyleSet label = new StyleSet();
        // A missing name becomes an empty string.
        label.name = reader.findAttribute("name", "");
        while (reader.searchElement("styleLbl", 0))
        {
            switch (childTags.indexOf(reader.getName()))
            {
                case 5: // fillClrLst
                    // If a list of the same kind occurs twice, the later one overwrites the
                    // earlier.
                    label.fontStyle = readGradientFill();
                    break;
                case 6: // linClrLst
                    label.fillStyle = readGradientFill();
                    break;
                case 7: // effectClrLst
                    label.borderStyle = readGradientFill();
                    break;
                case 8: // txLinClrLst
                    label.alignStyle = readGradientFill();
                    break;
                case 9: // txFillClrLst
                    label.protectionStyle = readGradientFill();
                    break;
                case 10: // txEffectClrLst
                    label.numberFormatStyle = readGradientFill();
                    break;
                case 4: // extLst
                    label.attributes = DrawingReader2.readDrawings(context);
                    break;
                // title, desc, catLst and styleLbl (indices 0 to 3) are not expected inside a
                // label and are skipped here.
                default:
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skipElement();
                    break;
            }
        }
        return label;
    }


}
