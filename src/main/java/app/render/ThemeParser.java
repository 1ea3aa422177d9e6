/*
 * Reads a DrawingML theme part into a TextStyleSet: its font scheme, twelve-slot color scheme,
 * format scheme and object defaults. parseTheme and readThemeOverride find the part through a
 * relationship and enter it. They then copy the part's internal relationships into
 * theme.attributes, parse it, and call getDefaultFont to leave. readTheme instead parses the part
 * the reader is already in. All read methods share and advance the one cursor at
 * context.currentContext. Names become switch cases through ELEMENT_NAMES, so the case numbers
 * depend on that table's order.
 */
package app.render;

import app.core.LinkTarget2;
import app.core.AttributeSet2;
import app.core.PackagePart2;
import app.core.StringUtil;

public final class ThemeParser extends TagMapper {
    // The position of each name in this table is the case value used by the switches below.
    public static final AttributeSet2 ELEMENT_NAMES = new AttributeSet2("themeElements", "extLst", "objectDefaults", "custClrLst",
            "extraClrSchemeLst", "spDef", "lnDef", "txDef", "spPr", "bodyPr", "lstStyle", "style", "fontScheme",
            "clrScheme", "fmtScheme", "bgFillStyleLst", "fillStyleLst", "lnStyleLst", "effectStyleLst", "effectLst",
            "scene3d", "sp3d", "effectDag", "accent1", "accent2", "accent3", "accent4", "accent5", "accent6", "dk1",
            "dk2", "folHlink", "hlink", "lt1", "lt2", "majorFont", "minorFont", "cs", "ea", "latin", "font", "charset",
            "panose", "pitchFamily", "typeface", "script");
    /**
     * The parser whose currentContext every read method advances.
     */
    public WordBodyParser context;

    /**
     * Returns null when no part is related through relationship type 11; in that case the reader
     * stack is left untouched. Otherwise the current reader is pushed and getDefaultFont restores it
     * before returning.
     */
    public static TextStyleSet parseTheme(WordBodyParser context) {
        // Relationship type 11 picks the theme part here, while readThemeOverride uses type 10.
        String typeUri = context.getRelations().getRelationshipType(11);
        PackagePart2 targetPart = context.resolveRelative(context.currentContext.part, typeUri);
        if (targetPart == null) {
            return null;
        }
        ElementCursor parser = new ElementCursor(targetPart, context.context.border, 2, context.sink);
        // Push before replacing currentContext, or getDefaultFont could not return to the caller's
        // reader.
        context.stack.push(context.currentContext);
        context.currentContext = parser;
        TextStyleSet theme = new TextStyleSet();
        theme.fontMetrics = context.getStyleSheet().settings.themeFontLanguages;
        PackagePart2 part = parser.part;
        String source = parser.getPartName();
        theme.fontInfo = part;
        theme.displayName = source;
        // Only internal relationships are resolved and stored in theme.attributes by identifier;
        // external targets are skipped.
        for (LinkTarget2 rel : (Iterable<LinkTarget2>) parser.part.relationships) {
            if (!rel.isExternal) {
                PackagePart2 resolved = context.resolvePart(parser.part.resolveTarget(rel));
                theme.attributes.put(rel.identifier, resolved);
            }
        }
        // This path starts with readThemeElements on the cursor's current element rather than with
        // readThemeRoot, so language and themeNamespace stay unset.
        new ThemeParser(context).readThemeElements(theme);
        context.getDefaultFont();
        return theme;
    }

    /**
     * Parses the element the reader is positioned on as a theme root. getDefaultFont is called at
     * the end, as in the other entry points, so the reader is expected to be inside a part it
     * entered earlier.
     */
    public static TextStyleSet readTheme(DocumentPartReader reader) {
        TextStyleSet theme = new TextStyleSet();
        theme.fontMetrics = reader.root.settings.themeFontLanguages;
        new ThemeParser(reader).readThemeRoot(theme);
        reader.getDefaultFont();
        return theme;
    }

    public static void readThemeOverride(DocumentPartReader reader) {
        // A skipped context reads nothing and leaves root.theme as it was.
        if (reader.context.isSkipped()) {
            return;
        }
        // A non-null result means the reader has entered the part; getDefaultFont at the end leaves it
        // again.
        ElementCursor themeParser = reader.enterRelatedPart(reader.getRelations().getRelationshipType(10));
        if (themeParser == null) {
            return;
        }
        TextStyleSet theme = new TextStyleSet();
        Document2 root = reader.root;
        // The new theme is attached to the root before parsing, so root.theme is replaced even if
        // the part holds no usable content.
        root.theme = theme;
        theme.fontMetrics = root.settings.themeFontLanguages;
        PackagePart2 part = themeParser.part;
        String source = themeParser.getPartName();
        theme.fontInfo = part;
        theme.displayName = source;
        for (LinkTarget2 rel : (Iterable<LinkTarget2>) themeParser.part.relationships) {
            if (!rel.isExternal) {
                PackagePart2 resolved = reader.resolvePart(themeParser.part.resolveTarget(rel));
                theme.attributes.put(rel.identifier, resolved);
            }
        }
        // Unlike parseTheme, this path parses from the theme root, so the root's name and
        // namespace are captured into language and themeNamespace.
        new ThemeParser(reader).readThemeRoot(theme);
        reader.getDefaultFont();
    }

    /**
     * Records the current element name first so that nextChild stops at that element's end tag.
     * fontScheme, clrScheme and fmtScheme are read here, while other children are reported and
     * skipped.
     */
    public final void readThemeElements(TextStyleSet theme) {
        String elementName = this.context.currentContext.getName();
        while (this.context.currentContext.nextChild(elementName)) {
            switch (ELEMENT_NAMES.indexOf(this.context.currentContext.getName())) {
                case 1:
                    if (!this.context.currentContext.isEmptyElement()) {
                        reportUnsupportedTag(this.context.currentContext);
                        break;
                    }
                    break;
                // majorFont is stored as regularFont and minorFont as boldFont.
                case 12:
                    theme.name = this.context.currentContext.getAttribute("name", "");
                    while (this.context.currentContext.nextChildWithin("fontScheme", 0)) {
                        switch (ELEMENT_NAMES.indexOf(this.context.currentContext.getName())) {
                            case 1:
                                if (!this.context.currentContext.isEmptyElement()) {
                                    reportUnsupportedTag(this.context.currentContext);
                                    break;
                                }
                                break;
                            case 35:
                                theme.regularFont = readFontSet();
                                break;
                            case 36:
                                theme.boldFont = readFontSet();
                                break;
                            default: {
                                ElementReader reader = this.context.currentContext;
                                reportUnexpectedTag(reader);
                                reader.skipElement();
                                break;
                            }
                        }
                    }
                    break;
                case 13:
                    theme.getFontHelper().name = this.context.currentContext.getAttribute("name", "");
                    while (this.context.currentContext.nextChildWithin("clrScheme", 0)) {
                        // The slot name is captured before the switch because reading the color
                        // moves the cursor onto the color child, after which getName would report
                        // that child instead.
                        String colorName = this.context.currentContext.getName();
                        FillStyle themeFill = null;
                        switch (ELEMENT_NAMES.indexOf(this.context.currentContext.getName())) {
                            case 1:
                                if (!this.context.currentContext.isEmptyElement()) {
                                    reportUnsupportedTag(this.context.currentContext);
                                    break;
                                }
                                break;
                            // Cases 23 to 34 are the twelve slot names, accent1 through lt2.
                            case 23:
                            case 24:
                            case 25:
                            case 26:
                            case 27:
                            case 28:
                            case 29:
                            case 30:
                            case 31:
                            case 32:
                            case 33:
                            case 34: {
                                ElementCursor colorReader = this.context.currentContext;
                                NamespaceContext2 namespaces = this.context.sink;
                                // The color value is the single child of the scheme slot element.
                                if (!colorReader.nextChild(colorReader.getName())) {
                                    break;
                                }
                                themeFill = ColorChoiceReader.readChoice(colorReader, namespaces);
                                break;
                            }
                            default: {
                                ElementReader reader = this.context.currentContext;
                                reportUnexpectedTag(reader);
                                reader.skipElement();
                                break;
                            }
                        }
                        // Only parsed colors are stored. Every name reaching here is one of the
                        // twelve slot names, which ThemeColorNames.themeColorIndex has to map to a valid array
                        // index.
                        if (themeFill != null) {
                            SlotTable scheme = theme.getFontHelper();
                            int slot = ThemeColorNames.themeColorIndex(colorName);
                            scheme.slots[slot] = themeFill;
                        }
                    }
                    break;
                case 14:
                    theme.getFontSet().label = this.context.currentContext.getAttribute("name", "");
                    while (this.context.currentContext.nextChildWithin("fmtScheme", 0)) {
                        switch (ELEMENT_NAMES.indexOf(this.context.currentContext.getName())) {
                            // The four style lists are appended in document order: bgFillStyleLst
                            // to styles, fillStyleLst to headers, lnStyleLst to footers and
                            // effectStyleLst to pages. Items the parsers return as null are
                            // dropped.
                            case 15: {
                                SectionBuckets view = theme.getFontSet();
                                while (this.context.currentContext.nextChildWithin("bgFillStyleLst", 0)) {
                                    ChartData fill = FillParser.parseFillProperties(this.context);
                                    if (fill != null) {
                                        doc.util.Strings.addItem(view.styles, fill);
                                        view.styles.size();
                                    }
                                }
                                break;
                            }
                            case 16: {
                                SectionBuckets view2 = theme.getFontSet();
                                while (this.context.currentContext.nextChildWithin("fillStyleLst", 0)) {
                                    ChartData fs = FillParser.parseFillProperties(this.context);
                                    if (fs != null) {
                                        doc.util.Strings.addItem(view2.headers, fs);
                                        view2.headers.size();
                                    }
                                }
                                break;
                            }
                            case 17: {
                                SectionBuckets view3 = theme.getFontSet();
                                while (this.context.currentContext.nextChildWithin("lnStyleLst", 0)) {
                                    ChartStyle lp = LineProperties.parse(this.context);
                                    if (lp != null) {
                                        doc.util.Strings.addItem(view3.footers, lp);
                                        view3.footers.size();
                                    }
                                }
                                break;
                            }
                            case 18: {
                                SectionBuckets view4 = theme.getFontSet();
                                while (this.context.currentContext.nextChildWithin("effectStyleLst", 0)) {
                                    // One ParseState is made for each effectStyle child and is
                                    // appended even when none of its children were read.
                                    ParseState styleBody = new ParseState();
                                    while (this.context.currentContext.nextChildWithin("effectStyle", 0)) {
                                        PathList2 coordList;
                                        switch (ELEMENT_NAMES.indexOf(this.context.currentContext.getName())) {
                                            case 19:
                                                coordList = EffectParser.parseEffectList(this.context, true, false);
                                                styleBody.declarations = coordList;
                                                break;
                                            case 20:
                                                styleBody.styleSheet = Effect3dParser.readScene3d(this.context, true, this.context.sink);
                                                break;
                                            case 21:
                                                styleBody.selector = Effect3dParser.readShape3d(this.context, true, this.context.sink);
                                                break;
                                            // effectLst and effectDag both set declarations, so
                                            // when both appear, whichever comes later in the
                                            // document wins.
                                            case 22:
                                                styleBody.declarations = EffectParser.parseEffectList(this.context, true, true);
                                                break;
                                            default: {
                                                ElementReader reader = this.context.currentContext;
                                                reportUnexpectedTag(reader);
                                                reader.skipElement();
                                                break;
                                            }
                                        }
                                    }
                                    doc.util.Strings.addItem(view4.pages, styleBody);
                                    view4.pages.size();
                                }
                                break;
                            }
                            default: {
                                ElementReader reader = this.context.currentContext;
                                reportUnexpectedTag(reader);
                                reader.skipElement();
                                break;
                            }
                        }
                    }
                    break;
                // Names with no case of their own fall here, where they are reported and skipped.
                default: {
                    ElementReader reader = this.context.currentContext;
                    reportUnexpectedTag(reader);
                    reader.skipElement();
                    break;
                }
            }
        }
    }

    public final void readThemeRoot(TextStyleSet theme) {
        // Root attributes are read before the child loop moves the cursor off the theme element.
        theme.language = this.context.currentContext.getAttribute("name", "");
        theme.themeNamespace = this.context.currentContext.getNamespace();
        while (this.context.currentContext.nextChildWithin("theme", 0)) {
            switch (ELEMENT_NAMES.indexOf(this.context.currentContext.getName())) {
                case 0:
                    readThemeElements(theme);
                    break;
                case 1:
                    // At the theme root, an extLst is read by DrawingReader2 instead of being
                    // reported as unsupported, as it is inside the nested elements.
                    theme.fontSetHolder = DrawingReader2.readDrawings(this.context);
                    break;
                case 2:
                    AnchorTriple extra = null;
                    // An empty objectDefaults leaves fontFace null; otherwise spDef, lnDef and
                    // txDef fill the first, second and third parts of one AnchorTriple.
                    if (!this.context.currentContext.isEmptyElement()) {
                        extra = new AnchorTriple();
                        String parentName = this.context.currentContext.getName();
                        while (this.context.currentContext.nextChild(parentName)) {
                            switch (ELEMENT_NAMES.indexOf(this.context.currentContext.getName())) {
                                case 1:
                                    if (!this.context.currentContext.isEmptyElement()) {
                                        reportUnsupportedTag(this.context.currentContext);
                                        break;
                                    }
                                    break;
                                case 5:
                                    extra.first = readThemeSpec();
                                    break;
                                case 6:
                                    extra.second = readThemeSpec();
                                    break;
                                case 7:
                                    extra.third = readThemeSpec();
                                    break;
                                default: {
                                    ElementReader reader = this.context.currentContext;
                                    reportUnexpectedTag(reader);
                                    reader.skipElement();
                                    break;
                                }
                            }
                        }
                    }
                    theme.fontFace = extra;
                    break;
                case 3:
                case 4:
                    // custClrLst and extraClrSchemeLst are skipped without being read.
                    this.context.currentContext.skipElement();
                    break;
                default: {
                    ElementReader reader = this.context.currentContext;
                    reportUnexpectedTag(reader);
                    reader.skipElement();
                    break;
                }
            }
        }
    }

    /**
     * Reads the attributes, not the children, of a cs, ea or latin element. charset becomes the
     * type, panose becomes the signature through OfficeValueUtil.toTenBytes, pitchFamily becomes
     * the priority and typeface becomes the name; any other attribute is reported.
     */
    public final ContentInfo readCustomColorList() {
        ContentInfo desc = new ContentInfo();
        while (this.context.currentContext.nextAttribute()) {
            switch (ELEMENT_NAMES.indexOf(this.context.currentContext.getName())) {
                case 41:
                    desc.setType(this.context.currentContext.getIntValue());
                    break;
                case 42:
                    desc.setSignature(OfficeValueUtil.toTenBytes(this.context.currentContext.getValue()));
                    break;
                case 43:
                    desc.priority = this.context.currentContext.getIntValue();
                    break;
                case 44:
                    desc.setName(this.context.currentContext.getValue());
                    break;
                default:
                    reportUnexpectedTag(this.context.currentContext);
                    break;
            }
        }
        return desc;
    }

    /**
     * Reads a majorFont or minorFont element: cs, ea and latin fill the three fixed entries, and
     * each font child adds an entry to entriesByKey, keyed by its script.
     */
    public final SlotMap readFontSet() {
        SlotMap fonts = new SlotMap();
        String parentName = this.context.currentContext.getName();
        while (this.context.currentContext.nextChild(parentName)) {
            switch (ELEMENT_NAMES.indexOf(this.context.currentContext.getName())) {
                case 1:
                    if (!this.context.currentContext.isEmptyElement()) {
                        reportUnsupportedTag(this.context.currentContext);
                        break;
                    }
                    break;
                case 37:
                    fonts.primary = readCustomColorList();
                    break;
                case 38:
                    fonts.secondary = readCustomColorList();
                    break;
                case 39:
                    fonts.tertiary = readCustomColorList();
                    break;
                case 40: {
                    String name = null;
                    String mappingString = null;
                    // In a font element, typeface becomes the mapping and script the key; a font
                    // whose script StringUtil.hasText does not accept is dropped.
                    while (this.context.currentContext.nextAttribute()) {
                        switch (ELEMENT_NAMES.indexOf(this.context.currentContext.getName())) {
                            case 44:
                                mappingString = this.context.currentContext.getValue();
                                break;
                            case 45:
                                name = this.context.currentContext.getValue();
                                break;
                            default:
                                reportUnexpectedTag(this.context.currentContext);
                                break;
                        }
                    }
                    if (StringUtil.hasText(name)) {
                        NameValuePair3 font = new NameValuePair3(name, mappingString);
                        fonts.entriesByKey.put(font.name, font);
                        break;
                    }
                    break;
                }
                default: {
                    ElementReader reader = this.context.currentContext;
                    reportUnexpectedTag(reader);
                    reader.skipElement();
                    break;
                }
            }
        }
        return fonts;
    }

    /**
     * Reads the children of spDef, lnDef or txDef into one DocumentParts.
     */
    public final DocumentParts readThemeSpec() {
        // spPr, bodyPr and lstStyle each get a fresh object, assigned to the spec before its
        // reader fills it; style is parsed into metadata. A repeated child replaces the earlier
        // one.
        DocumentParts spec = new DocumentParts();
        String parentName = this.context.currentContext.getName();
        while (this.context.currentContext.nextChild(parentName)) {
            switch (ELEMENT_NAMES.indexOf(this.context.currentContext.getName())) {
                case 1:
                    if (!this.context.currentContext.isEmptyElement()) {
                        reportUnsupportedTag(this.context.currentContext);
                        break;
                    }
                    break;
                case 8:
                    ElementStyle2 shapeAttrs = new ElementStyle2();
                    spec.layout = shapeAttrs;
                    ShapeReader2.parseShapeProperties(this.context, shapeAttrs);
                    break;
                case 9:
                    LineStyle txtAttr = new LineStyle();
                    spec.settings = txtAttr;
                    TextBodyReader.readBodyProperties(this.context, txtAttr, this.context.sink);
                    break;
                case 10:
                    LayerStack box = new LayerStack();
                    spec.styleSheet = box;
                    TextBodyReader.readListStyles(this.context, box);
                    break;
                case 11:
                    spec.metadata = StyleParser.parseStyle(this.context.currentContext, this.context.sink);
                    break;
                default: {
                    ElementReader reader = this.context.currentContext;
                    reportUnexpectedTag(reader);
                    reader.skipElement();
                    break;
                }
            }
        }
        return spec;
    }

    public ThemeParser(WordBodyParser context) {
        this.context = context;
    }
}
