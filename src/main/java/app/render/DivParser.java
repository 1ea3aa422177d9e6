/*
 * Reads the div children of the current element into RunProperties objects and attaches each one
 * to the style sheet's links. Each div takes its id from the id attribute and its index from the
 * caller's divId. Its child elements are matched against DIV_KEYS by position: they set language,
 * store borders and margins as own properties, or recurse into nested divs with this div's id as
 * their parent. A nested div is therefore attached before the div that contains it.
 */
package app.render;

import app.core.AttributeSet2;

/// <summary>
/// Reads 'div' elements.
/// </summary>
public final class DivParser {
    /**
     * The case numbers in both switches are positions in this list, so reordering it changes which
     * branch each element takes; the border loop reuses positions 0 to 3.
     */
    public static final AttributeSet2 DIV_KEYS = new AttributeSet2("top", "bottom", "left", "right", "blockQuote", "bodyDiv", "divsChild", "divBdr", "marLeft", "marRight", "marTop", "marBottom");

    /// <summary>
    /// Read 'div' children of the current element.
    /// </summary>
    /// <param name="builder">Builder.</param>
    /// <param name="divId">Id of the parent div.</param>
    public static void parseDiv(TreeBuilder builder, int divId) {
        ElementReader reader = builder.getFontTable();
        // In a skipped context the whole element is passed over and no div is created.
        if (builder.context.isSkipped()) {
            reader.skipContent();
            return;
        }
        // The name is kept because the reader's current name changes as children are read;
        // nextChild stops at the end tag with this name.
        String level = reader.getLocalName();
        while (reader.nextChild(level)) {
            if ("div".equals(reader.getLocalName())) {
                // A div with no id attribute gets -1.
                RunProperties div = new RunProperties(reader.getIntAttribute("id", -1));
                div.index = divId;
                ElementReader divReader = builder.getFontTable();
                NamespaceContext2 context = builder.sink;
                while (divReader.nextChildOf("div", 0)) {
                    int attr = DivParser.DIV_KEYS.indexOf(divReader.getLocalName());
                    switch (attr) {
                        case 4:
                            div.language = 1;
                            break;
                        case 5:
                            div.language = 2;
                            break;
                        case 6:
                            // A divsChild element recurses with this div's id, so each nested div
                            // records it as its parent index.
                            parseDiv(builder, div.id);
                            break;
                        case 7:
                            ElementReader borderReader = builder.getFontTable();
                            while (borderReader.nextChildOf("divBdr", 0)) {
                                int num = DivParser.DIV_KEYS.indexOf(borderReader.getLocalName());
                                switch (num) {
                                    case 0:
                                        // Each border side gets its own key: top 1350, bottom
                                        // 1370, left 1360, right 1380.
                                        div.getData().setOwn(1350, borderReader.readBorder());
                                        break;
                                    case 1:
                                        div.getData().setOwn(1370, borderReader.readBorder());
                                        break;
                                    case 2:
                                        div.getData().setOwn(1360, borderReader.readBorder());
                                        break;
                                    case 3:
                                        div.getData().setOwn(1380, borderReader.readBorder());
                                        break;
                                    default:
                                        borderReader.skip();
                                        continue;
                                }
                            }
                            break;
                        case 8:
                            div.getData().setOwn(1592, divReader.readMeasure(context));
                            break;
                        case 9:
                            div.getData().setOwn(1593, divReader.readMeasure(context));
                            break;
                        case 10:
                            div.getData().setOwn(1594, divReader.readMeasure(context));
                            break;
                        case 11:
                            div.getData().setOwn(1595, divReader.readMeasure(context));
                            break;
                        default:
                            divReader.skip();
                            break;
                    }
                }

                // Defaults are removed only after every child has been read, just before the div
                // is attached.
                div.removeDefaults();
                builder.getStyleSheet().links.attach(div);
            } else {
                reader.skip();
            }
        }
    }
}
