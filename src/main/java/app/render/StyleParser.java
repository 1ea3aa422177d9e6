/*
 * Parses a style element into a StyleContainer that holds at most one reference per child kind:
 * effectRef, fillRef, fontRef and lnRef. parseStyle builds a parser bound to the same reader and
 * namespace context and reads each reference's idx attribute into a new reference object.
 * readStyleElements then consumes that reference's own children as fills.
 */
package app.render;

import app.core.AttributeSet2;

public final class StyleParser extends TagMapper {
    /**
     * Positions 0 to 3 select the branch in parseStyle; any other child name is reported and
     * skipped.
     */
    public static final AttributeSet2 STYLE_LINK_NAMES = new AttributeSet2("effectRef", "fillRef", "fontRef", "lnRef");
    public ElementReader reader;
    public NamespaceContext2 context;

    public StyleParser(ElementReader wordmlAttributeReader, NamespaceContext2 context) {
        this.reader = wordmlAttributeReader;
        this.context = context;
    }

    public static StyleContainer parseStyle(ElementReader wordmlAttributeReader, NamespaceContext2 context) {
        if (!"style".equals(wordmlAttributeReader.getName())) {
            // When the reader is not on a style element, null is returned and no container is
            // built.
            return null;
        }
        StyleParser styleParser = new StyleParser(wordmlAttributeReader, context);
        StyleContainer styleContainer = new StyleContainer();
        while (wordmlAttributeReader.nextChildNamed("style", 0)) {
            int indexOf = STYLE_LINK_NAMES.indexOf(wordmlAttributeReader.getName());
            if (!(indexOf == 0 || indexOf == 1 || indexOf == 2 || indexOf == 3)) {
                TagMapper.reportUnexpectedTag(wordmlAttributeReader);
                wordmlAttributeReader.skipElement();
            } else {
                // effectRef goes into fillProps, fillRef into lineProps, fontRef into geomProps
                // and lnRef into textProps; a repeated child of the same kind replaces the earlier
                // object.
                if (indexOf == 0) {
                    LayoutRun layoutRun = new LayoutRun();
                    layoutRun.count = styleParser.reader.getIntAttribute("idx", 0);
                    styleParser.readStyleElements(layoutRun);
                    styleContainer.fillProps = layoutRun;
                } else if (indexOf == 1) {
                    ReferenceFormula referenceFormula = new ReferenceFormula();
                    referenceFormula.externSheetIndex = styleParser.reader.getIntAttribute("idx", 0);
                    styleParser.readStyleElements(referenceFormula);
                    styleContainer.lineProps = referenceFormula;
                } else if (indexOf == 2) {
                    FontStyleRef fontStyleRef = new FontStyleRef();
                    String attribute = styleParser.reader.getAttribute("idx", "");
                    // fontRef's idx is a string looked up in ColorConverter.fontRefs, falling back
                    // to 0 when it is missing (the default is an empty string) or unknown.
                    fontStyleRef.count = ColorConverter.fontRefs.getIntOrDefault(attribute, 0);
                    styleParser.readStyleElements(fontStyleRef);
                    styleContainer.geomProps = fontStyleRef;
                } else {
                    RowSpan rowSpan = new RowSpan();
                    rowSpan.span = styleParser.reader.getIntAttribute("idx", 0);
                    styleParser.readStyleElements(rowSpan);
                    styleContainer.textProps = rowSpan;
                }
            }
        }
        return styleContainer;
    }

    public final void readStyleElements(CopyableNode3 copyableNode3) {
        String name = this.reader.getName();
        // The loop runs while seekElement finds another element under the one named on entry. Each
        // non-null fill from ColorParser.parseFill replaces the previous one, so the last parsed
        // fill wins and a child that yields null changes nothing.
        while (this.reader.seekElement(name)) {
            FillStyle parseFill = ColorParser.parseFill(this.reader, this.context);
            if (parseFill != null) {
                copyableNode3.properties = parseFill;
            }
        }
    }
}
