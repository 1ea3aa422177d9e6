/*
 * Turns a layoutDef XML element into a ShapeStyle tree. parseLayoutDef checks the current element,
 * builds a reader bound to the parser and reads the top-level children. layoutNode, forEach and
 * choose bodies are read by methods that call one another recursively, so the result mirrors the
 * XML nesting. Every method works on the parser's current element cursor, handling its children
 * one by one. Each child's handler is picked by its position in ELEMENT_NAMES, and names it does
 * not handle are reported and skipped. Attribute text becomes integer codes through Codes lookup
 * tables, each with its own fallback.
 */
package app.render;

import java.util.ArrayList;

import app.core.AttributeSet2;
import app.core.StringDictionary;
import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.StringUtil;
import app.core.XmlReaderWrapper2;
import doc.util.Strings;

public final class LayoutDefReader extends TagMapper {
    /**
     * The parser whose currentContext all read methods share; each method reads the attributes of
     * the element that cursor stands on and then runs through that element's children with it.
     */
    public WordBodyParser reader;

    /**
     * Returns null, reading nothing, unless the current element is layoutDef. Titles and
     * descriptions accumulate in document order. catLst, the three data blocks, layoutNode and
     * extLst are single-valued, so a repeated one replaces the earlier result. The three
     * identifier attributes default to empty strings.
     */
    public static ShapeStyle parseLayoutDef(WordBodyParser ctx, String resId) {
        ElementCursor cursor = ctx.currentContext;
        if (!"layoutDef".equals(cursor.getName())) {
            return null;
        }

        // self carries the parser, so the nested readers called below share its cursor.
        LayoutDefReader self = new LayoutDefReader(ctx);
        ShapeStyle result = new ShapeStyle(resId);

        result.uniqueId = cursor.findAttribute("uniqueId", "");
        result.minVersion = cursor.findAttribute("minVer", "");
        result.defaultStyle = cursor.findAttribute("defStyle", "");

        ArrayList titles = new ArrayList();
        ArrayList descs = new ArrayList();

        // Each pass handles one child found by searchElement under layoutDef; idx is that child's
        // position in ELEMENT_NAMES, and a name not in the list gives -1 and falls to default.
        while (cursor.searchElement("layoutDef", 0)) {
            int idx = ELEMENT_NAMES.indexOf(cursor.getName());
            switch (idx) {
                default:
                    TagMapper.reportUnexpectedTag(cursor);
                    cursor.skipElement();
                    break;
                case 0: // title
                    LocalizedText txt = ChartAxisParser2.readLocalizedText(cursor);
                    titles.add(txt);
                    titles.size();
                    break;
                case 1: // description
                    LocalizedText desc = ChartAxisParser2.readLocalizedText(cursor);
                    descs.add(desc);
                    descs.size();
                    break;
                case 2: // category list
                    result.categories = ChartAxisParser2.readCategories(cursor);
                    break;
                case 3: // sample data
                    // sampData, styleData and clrData share one reader, which takes the enclosing
                    // element's own name to bound its search.
                    BoxLayoutData cond3 = self.readPresCond();
                    result.sampleData = cond3;
                    break;
                case 4: // style data
                    BoxLayoutData cond4 = self.readPresCond();
                    result.styleData = cond4;
                    break;
                case 5: // colors
                    BoxLayoutData cond5 = self.readPresCond();
                    result.colorData = cond5;
                    break;
                case 6: // layout node
                    TaggedNode ln = self.readLayoutNode();
                    result.layoutNode = ln;
                    break;
                case 7: // extended list
                    // extLst is read by DrawingReader2 with the whole parser rather than the
                    // cursor alone.
                    StringDictionary d = DrawingReader2.readDrawings(ctx);
                    result.attributes = d;
                    break;
            }
        }

        // Strings.toArray turns the collected titles and descriptions into typed arrays, keeping
        // document order.
        LocalizedText[] titleArray = Strings.toArray(titles, LocalizedText.class);
        result.titles = titleArray;
        LocalizedText[] descriptionArray = Strings.toArray(descs, LocalizedText.class);
        result.descriptions = descriptionArray;

        return result;
    }

    public LayoutDefReader(WordBodyParser ctx) {
        reader = ctx;
    }

    /**
     * An absent attribute is read as the text NaN and handed to FormatUtils.parseNumber; inf and
     * -inf, in any letter case, become the two infinities before that parser is reached.
     */
    public final double parseNumber(String attr) {
        String str = reader.currentContext.findAttribute(attr, "NaN");
        if ("inf".equals(str.toLowerCase())) {
            return Double.POSITIVE_INFINITY;
        }
        if ("-inf".equals(str.toLowerCase())) {
            return Double.NEGATIVE_INFINITY;
        }
        return FormatUtils.parseNumber(str);
    }

    /**
     * Fills six arrays from axis, ptType, hideLastTrans, st, cnt and step. Each attribute is split
     * on spaces on its own, so the arrays can differ in length: an axis of two tokens with st
     * absent gives two starts but a single offset of 1. Absent attributes fall back to none, all,
     * true, 1, 0 and 1.
     */
    public final void readAxisArgs(LayoutArrays args) {
        String s = reader.currentContext.findAttribute("axis", "none");
        int[] axes = parseAxes(s);
        args.starts = axes;

        s = reader.currentContext.findAttribute("ptType", "all");
        String[] parts = MessageFormatter.split(s, ' ');
        int[] ptTypes = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            ptTypes[i] = Codes.parseIndex(parts[i]);
        }
        args.ends = ptTypes;

        s = reader.currentContext.findAttribute("hideLastTrans", "true");
        parts = MessageFormatter.split(s, ' ');
        boolean[] flags = new boolean[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // Each hideLastTrans token becomes a flag through isTrueValue, so an absent attribute
            // gives one flag read from the text true.
            flags[i] = XmlReaderWrapper2.isTrueValue(parts[i]);
        }
        args.flags = flags;

        s = reader.currentContext.findAttribute("st", "1");
        args.offsets = parseInts(s);

        s = reader.currentContext.findAttribute("cnt", "0");
        args.heights = parseInts(s);

        s = reader.currentContext.findAttribute("step", "1");
        args.widths = parseInts(s);
    }

    /**
     * Fills a reference from type, for, forName and ptType. type falls back to 0 and for to 2 when
     * the table lookup misses; for itself defaults to self, and forName is kept as raw text.
     */
    public final void readRefArgs(ParseSettings ps) {
        String s = reader.currentContext.findAttribute("type", "");
        ps.index = Codes.PROPERTY_NAMES.getIntOrDefault(s, 0);
        s = reader.currentContext.findAttribute("for", "self");
        ps.version = Codes.CHILD_AXES.getIntOrDefault(s, 2);
        s = reader.currentContext.findAttribute("forName", "");
        ps.name = s;
        s = reader.currentContext.findAttribute("ptType", "all");
        ps.depth = Codes.parseIndex(s);
    }

    /**
     * Reads a choose element into a rule. Each if child becomes a Section appended in document
     * order, while an else child becomes the fallback block, so a second else replaces the first.
     * if and else bodies accept the same child elements as forEach.
     */
    public final ConditionalRule readChooseBlock() {
        ConditionalRule result = new ConditionalRule();
        ArrayList sections = new ArrayList();

        String id = reader.currentContext.findAttribute("name", "");
        result.name = id;

        while (reader.currentContext.searchElement("choose", 0)) {
            int idx = ELEMENT_NAMES.indexOf(reader.currentContext.getName());
            switch (idx) {
                default:
                    ElementReader ec = reader.currentContext;
                    TagMapper.reportUnexpectedTag(ec);
                    ec.skipElement();
                    break;
                case 23: { // else block
                    NamedBlock block = new NamedBlock();
                    String name = reader.currentContext.findAttribute("name", "");
                    block.label = name;
                    ArrayList inner = new ArrayList();
                    // Loops over the else element's children; unhandled names are reported and
                    // skipped, as at the outer level.
                    while (reader.currentContext.searchElement("else", 0)) {
                        int elementIndex = ELEMENT_NAMES.indexOf(reader.currentContext.getName());
                        switch (elementIndex) {
                            default:
                                ec = reader.currentContext;
                                TagMapper.reportUnexpectedTag(ec);
                                ec.skipElement();
                                break;
                            case 6: { // layoutNode
                                TaggedNode ln = readLayoutNode();
                                inner.add(ln);
                                inner.size();
                                break;
                            }
                            case 9: { // algorithm
                                LayoutAlgorithmApplier a = readAlgorithm();
                                inner.add(a);
                                inner.size();
                                break;
                            }
                            case 10: { // shape
                                StyleRecord2 s = readShape();
                                inner.add(s);
                                inner.size();
                                break;
                            }
                            case 12: {
                                EmptyLayout el = readConstraintList();
                                inner.add(el);
                                inner.size();
                                break;
                            }
                            case 13: {
                                ChildGroup cg = readRuleList();
                                inner.add(cg);
                                inner.size();
                                break;
                            }
                            // extLst is stored on the block itself and never enters the children
                            // array.
                            case 7: // extList
                                StringDictionary d = DrawingReader2.readDrawings(reader);
                                block.attributes = d;
                                break;
                            case 16: {
                                // choose can nest inside its own branches. Each level is a fresh
                                // call with its own lists, so deep nesting deepens the Java stack.
                                ConditionalRule cr = readChooseBlock();
                                inner.add(cr);
                                inner.size();
                                break;
                            }
                            case 15: {
                                RepeatNode rn = readForEach();
                                inner.add(rn);
                                inner.size();
                                break;
                            }
                            case 11: {
                                PropertyElement spacer = readSpacer();
                                inner.add(spacer);
                                inner.size();
                                break;
                            }
                        }
                    }
                    // inner collects the body nodes in document order before they become the
                    // StyleBase children array.
                    StyleBase[] arr = Strings.toArray(inner,
                            StyleBase.class);
                    block.children = arr;
                    result.fallback = block;
                    break;
                }
                // An if reads its name, the axis attributes into attributes4, func, arg and op as
                // table codes (0 when the lookup misses), and val as raw text. arg defaults to
                // none, and func and op to empty strings, before lookup.
                case 22: { // if
                    Section s = new Section();
                    String id2 = reader.currentContext.findAttribute("name", "");
                    s.title = id2;
                    readAxisArgs(s.attributes4);
                    String a = reader.currentContext.findAttribute("func", "");
                    s.startIndex = Codes.POSITION_TYPES.getIntOrDefault(a, 0);
                    String val = reader.currentContext.findAttribute("arg", "none");
                    s.count = Codes.OPTION_TYPES.getIntOrDefault(val, 0);
                    String opStr = reader.currentContext.findAttribute("op", "");
                    s.endIndex = Codes.OPERATORS.getIntOrDefault(opStr, 0);
                    String valStr = reader.currentContext.findAttribute("val", "");
                    s.label = valStr;
                    ArrayList inner = new ArrayList();
                    while (reader.currentContext.searchElement("if", 0)) {
                        int elementIndex = ELEMENT_NAMES.indexOf(reader.currentContext.getName());
                        switch (elementIndex) {
                            default:
                                ec = reader.currentContext;
                                TagMapper.reportUnexpectedTag(ec);
                                ec.skipElement();
                                break;
                            case 6: { // layoutNode
                                TaggedNode ln = readLayoutNode();
                                inner.add(ln);
                                inner.size();
                                break;
                            }
                            case 9: { // algorithm
                                LayoutAlgorithmApplier a2 = readAlgorithm();
                                inner.add(a2);
                                inner.size();
                                break;
                            }
                            case 10: { // shape
                                StyleRecord2 shape = readShape();
                                inner.add(shape);
                                inner.size();
                                break;
                            }
                            case 12: {
                                EmptyLayout el = readConstraintList();
                                inner.add(el);
                                inner.size();
                                break;
                            }
                            case 13: {
                                ChildGroup cg = readRuleList();
                                inner.add(cg);
                                inner.size();
                                break;
                            }
                            case 7: // extList
                                StringDictionary d = DrawingReader2.readDrawings(reader);
                                s.attributes = d;
                                break;
                            case 16: {
                                ConditionalRule cr = readChooseBlock();
                                inner.add(cr);
                                inner.size();
                                break;
                            }
                            case 15: {
                                RepeatNode rn = readForEach();
                                inner.add(rn);
                                inner.size();
                                break;
                            }
                            case 11: {
                                PropertyElement spacer = readSpacer();
                                inner.add(spacer);
                                inner.size();
                                break;
                            }
                        }
                    }
                    StyleBase[] arr = Strings.toArray(inner,
                            StyleBase.class);
                    s.children = arr;
                    sections.add(s);
                    sections.size();
                    break;
                }
            }
        }
        Section[] arr = Strings.toArray(sections, Section.class);
        result.rules = arr;
        return result;
    }

    /**
     * Reads a forEach: name and ref as raw text, the axis attributes into selector, then the body
     * children in document order; nested forEach and choose elements recurse.
     */
    public final RepeatNode readForEach() {
        RepeatNode result = new RepeatNode();
        ArrayList inner = new ArrayList();

        String name = reader.currentContext.findAttribute("name", "");
        result.label = name;
        String ref = reader.currentContext.findAttribute("ref", "");
        result.key = ref;
        readAxisArgs(result.selector);
        while (reader.currentContext.searchElement("forEach", 0)) {
            int idx = ELEMENT_NAMES.indexOf(reader.currentContext.getName());
            switch (idx) {
                default:
                    ElementReader ec = reader.currentContext;
                    TagMapper.reportUnexpectedTag(ec);
                    ec.skipElement();
                    break;
                case 6: { // layoutNode
                    TaggedNode tn = readLayoutNode();
                    inner.add(tn);
                    inner.size();
                    break;
                }
                case 9: { // algorithm
                    LayoutAlgorithmApplier a = readAlgorithm();
                    inner.add(a);
                    inner.size();
                    break;
                }
                case 10: { // shape
                    StyleRecord2 s = readShape();
                    inner.add(s);
                    inner.size();
                    break;
                }
                case 12: // constr list
                    EmptyLayout el = readConstraintList();
                    inner.add(el);
                    inner.size();
                    break;
                case 13: // rule list
                    ChildGroup cb = readRuleList();
                    inner.add(cb);
                    inner.size();
                    break;
                case 7: // extList
                    StringDictionary drawing = DrawingReader2.readDrawings(reader);
                    result.attributes = drawing;
                    break;
                case 16: { // choose
                    ConditionalRule rule = readChooseBlock();
                    inner.add(rule);
                    inner.size();
                    break;
                }
                case 15: { // forEach
                    RepeatNode fe = readForEach();
                    inner.add(fe);
                    inner.size();
                    break;
                }
                case 11: { // spacer
                    PropertyElement spacer = readSpacer();
                    inner.add(spacer);
                    inner.size();
                    break;
                }
            }
        }
        StyleBase[] arr = Strings.toArray(inner, StyleBase.class);
        result.children = arr;
        return result;
    }

    /**
     * Reads a ruleLst: each rule child becomes a BoundsHolder holding val, fact and max as numbers
     * plus a reference from readRefArgs; other children are reported and skipped.
     */
    public final ChildGroup readRuleList() {
        ChildGroup result = new ChildGroup();
        ArrayList inner = new ArrayList();

        while (reader.currentContext.searchElement("ruleLst", 0)) {
            int idx = ELEMENT_NAMES.indexOf(reader.currentContext.getName());
            switch (idx) {
                default:
                    ElementReader ec = reader.currentContext;
                    TagMapper.reportUnexpectedTag(ec);
                    ec.skipElement();
                    break;
                case 21: { // rule
                    BoundsHolder bh = new BoundsHolder();

                    // parseNumber makes an absent val, fact or max NaN rather than zero; they land
                    // in minX, minY and minDistance in that order.
                    double val = parseNumber("val");
                    bh.minX = val;
                    double fact = parseNumber("fact");
                    bh.minY = fact;
                    double max = parseNumber("max");
                    bh.minDistance = max;

                    readRefArgs(bh.extent);

                    inner.add(bh);
                    inner.size();
                    break;
                }
            }
        }
        BoundsHolder[] arr = Strings.toArray(inner, BoundsHolder.class);
        result.children = arr;
        return result;
    }

    /**
     * Reads a constrLst. Each constr becomes a BlendSettings holding an operator code, val
     * (default 0.0), fact (default 1.0), a left reference from the plain attributes and a right
     * one from their ref-prefixed twins.
     */
    public final EmptyLayout readConstraintList() {
        EmptyLayout result = new EmptyLayout();
        ArrayList inner = new ArrayList();

        while (reader.currentContext.searchElement("constrLst", 0)) {
            int idx = ELEMENT_NAMES.indexOf(reader.currentContext.getName());
            switch (idx) {
                default:
                    ElementReader ec = reader.currentContext;
                    TagMapper.reportUnexpectedTag(ec);
                    ec.skipElement();
                    break;
                case 20: { // constr
                    BlendSettings cc = new BlendSettings();

                    String op = reader.currentContext.findAttribute("op", "none");
                    // op defaults to none, and a name missing from COMPARE_OPS gives 3.
                    int opKind = Codes.COMPARE_OPS.getIntOrDefault(op, 3);

                    cc.precision = opKind;
                    double val = reader.currentContext.getDoubleAttribute("val", 0.0);

                    cc.offset = val;
                    double fact = reader.currentContext.getDoubleAttribute("fact", 1.0);
                    cc.scale = fact;

                    readRefArgs(cc.leftAxis);

                    // Mirrors readRefArgs over refType, refFor, refForName and refPtType, with the
                    // same defaults and the same fallbacks, 0 and 2.
                    ParseSettings ps = cc.rightAxis;
                    String refTypeText = reader.currentContext.findAttribute("refType", "none");
                    int refType = Codes.PROPERTY_NAMES.getIntOrDefault(refTypeText, 0);
                    ps.index = refType;
                    String refForText = reader.currentContext.findAttribute("refFor", "self");
                    int refFor = Codes.CHILD_AXES.getIntOrDefault(refForText, 2);
                    ps.version = refFor;
                    String refForNameText = reader.currentContext.findAttribute("refForName", "");
                    ps.name = refForNameText;
                    String refPtTypeText = reader.currentContext.findAttribute("refPtType", "all");
                    int refPt = Codes.parseIndex(refPtTypeText);
                    ps.depth = refPt;
                    inner.add(cc);
                    inner.size();
                    break;
                }
            }
        }
        BlendSettings[] arr = Strings.toArray(inner, BlendSettings.class);
        result.children = arr;

        return result;
    }

    /**
     * Fills properties from the axis attributes alone; unlike the other readers it runs no
     * searchElement loop.
     */
    public final PropertyElement readSpacer() {
        PropertyElement result = new PropertyElement();
        readAxisArgs(result.properties);
        return result;
    }

    /**
     * Reads a shape: type as raw text, rot, zOrderOff into styleId, hideGeom, lkTxEntry and
     * blipPhldr into isBuiltIn, isHidden and isQuickStyle in that order, and blip as linkedName.
     * Its children may be an extLst or an adjLst.
     */
    public final StyleRecord2 readShape() {
        StyleRecord2 result = new StyleRecord2();

        String s = reader.currentContext.findAttribute("type", "none");
        result.name = s;
        double rotation = reader.currentContext.getDoubleAttribute("rot", 0.0);
        // rot is handed to Duration.ofMinutes as read, with no scaling here.
        result.font = Duration.ofMinutes(rotation);
        int i = reader.currentContext.getIntAttribute("zOrderOff", 0);
        result.styleId = i;
        boolean v = reader.currentContext.getBooleanAttribute("hideGeom", false);
        result.isBuiltIn = v;
        boolean v2 = reader.currentContext.getBooleanAttribute("lkTxEntry", false);
        result.isHidden = v2;
        boolean v3 = reader.currentContext.getBooleanAttribute("blipPhldr", false);
        result.isQuickStyle = v3;

        String blip = reader.currentContext.findAttribute("blip", "");
        result.linkedName = blip;

        // Binary data is fetched from the parser only for a non-empty blip; otherwise rawData is
        // not assigned here.
        if (StringUtil.isNotEmpty(blip)) {
            result.rawData = reader.getBinaryData(blip);
        }
        while (reader.currentContext.searchElement("shape", 0)) {
            int idx = ELEMENT_NAMES.indexOf(reader.currentContext.getName());
            switch (idx) {
                default:
                    ElementReader ec = reader.currentContext;
                    TagMapper.reportUnexpectedTag(ec);
                    ec.skipElement();
                    break;
                case 7: { // extList
                    StringDictionary d = DrawingReader2.readDrawings(reader);
                    result.attributes = d;
                    break;
                }
                // Each adj becomes a Weighted with idx as count and val as weight; a later adjLst
                // replaces the earlier tabStops array.
                case 18: { // adjustments
                    ArrayList inner = new ArrayList();
                    // The nested loop runs under adjLst; anything other than adj there is reported
                    // and skipped.
                    while (reader.currentContext.searchElement("adjLst", 0)) {
                        int idx2 = ELEMENT_NAMES.indexOf(reader.currentContext.getName());
                        switch (idx2) {
                            default:
                                ec = reader.currentContext;
                                TagMapper.reportUnexpectedTag(ec);
                                ec.skipElement();
                                break;
                            case 19: { // adj
                                Weighted wv = new Weighted();

                                int idx3 = reader.currentContext.getIntAttribute("idx", 0);
                                wv.count = idx3;
                                double value = reader.currentContext.getDoubleAttribute("val",
                                        0.0);
                                wv.weight = value;
                                inner.add(wv);
                                inner.size();
                                break;
                            }
                        }
                    }
                    Weighted[] arr = Strings.toArray(inner, Weighted.class);
                    result.tabStops = arr;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Reads an alg: type as a LAYOUT_TYPES code (0 on a miss), rev into pendingCount, and param
     * children as name-to-value pairs in options.
     */
    public final LayoutAlgorithmApplier readAlgorithm() {
        LayoutAlgorithmApplier result = new LayoutAlgorithmApplier();

        String type = reader.currentContext.findAttribute("type", "");
        int lt = Codes.LAYOUT_TYPES.getIntOrDefault(type, 0);
        result.layoutType = lt;
        int rev = reader.currentContext.getIntAttribute("rev", 0);
        result.pendingCount = rev;

        while (reader.currentContext.searchElement("alg", 0)) {
            int idx = ELEMENT_NAMES.indexOf(reader.currentContext.getName());
            switch (idx) {
                default:
                    ElementReader ec = reader.currentContext;
                    TagMapper.reportUnexpectedTag(ec);
                    ec.skipElement();
                    break;
                case 7: { // extList
                    StringDictionary d = DrawingReader2.readDrawings(reader);
                    result.attributes = d;
                    break;
                }
                case 17: { // parameter
                    String name = reader.currentContext.findAttribute("type", "");
                    String val = reader.currentContext.findAttribute("val", "");

                    // When the same param type occurs twice, the first value is kept because later
                    // ones are never put.
                    if (!result.options.contains(name)) {
                        result.options.put(name, val);
                    }
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Reads a layoutNode: name, styleLbl into value, chOrder (default b) as a BOUNDARY_TYPES code
     * into level, and moveWith into text. It is the only body reader that also takes varLst, which
     * is read as chart properties.
     */
    public final TaggedNode readLayoutNode() {
        TaggedNode result = new TaggedNode();
        ArrayList inner = new ArrayList();

        String name = reader.currentContext.findAttribute("name", "");
        result.name = name;
        String style = reader.currentContext.findAttribute("styleLbl", "");
        result.value = style;
        String order = reader.currentContext.findAttribute("chOrder", "b");
        int ch = Codes.BOUNDARY_TYPES.getIntOrDefault(order, 0);
        result.level = ch;
        String move = reader.currentContext.findAttribute("moveWith", "");
        result.text = move;

        while (reader.currentContext.searchElement("layoutNode", 0)) {
            int idx = ELEMENT_NAMES.indexOf(reader.currentContext.getName());
            switch (idx) {
                default:
                    ElementReader ec = reader.currentContext;
                    TagMapper.reportUnexpectedTag(ec);
                    ec.skipElement();
                    break;
                case 6: { // layoutNode
                    // Nested layoutNode elements recurse, building the tree one level per call.
                    TaggedNode tn = readLayoutNode();
                    inner.add(tn);
                    inner.size();
                    break;
                }
                case 14: { // varLst
                    DefaultPropertySet vars = ChartAxisParser2.readChartProps(reader.currentContext);
                    inner.add(vars);
                    inner.size();
                    break;
                }
                case 9: { // algorithm
                    LayoutAlgorithmApplier a = readAlgorithm();
                    inner.add(a);
                    inner.size();
                    break;
                }
                case 10: { // shape
                    StyleRecord2 s = readShape();
                    inner.add(s);
                    inner.size();
                    break;
                }
                case 12: { // constrLst
                    EmptyLayout el = readConstraintList();
                    inner.add(el);
                    inner.size();
                    break;
                }
                case 13: { // ruleList
                    ChildGroup list = readRuleList();
                    inner.add(list);
                    inner.size();
                    break;
                }
                case 7: { // extList
                    StringDictionary d = DrawingReader2.readDrawings(reader);
                    result.attributes = d;
                    break;
                }
                case 16: { // choose
                    ConditionalRule rule = readChooseBlock();
                    inner.add(rule);
                    inner.size();
                    break;
                }
                case 15: { // forEach
                    RepeatNode rn = readForEach();
                    inner.add(rn);
                    inner.size();
                    break;
                }
                case 11: { // spacer
                    PropertyElement spacer = readSpacer();
                    inner.add(spacer);
                    inner.size();
                    break;
                }
            }
        }

        StyleBase[] arr = Strings.toArray(inner, StyleBase.class);
        result.children = arr;
        return result;
    }

    /**
     * Reads sampData, styleData or clrData, recording the element's name first. It advances once
     * and then seeks children within that element. Only a dataModel child builds a result, so it
     * returns null without one, and with several the last wins.
     */
    public final BoxLayoutData readPresCond() {
        String elem = reader.currentContext.getName();
        String useDef = reader.currentContext.findAttribute("useDef", "");
        boolean useDef2 = XmlReaderWrapper2.isTrueValue(useDef);
        BoxLayoutData result = null;

        reader.currentContext.advance();
        while (reader.currentContext.seekElement(elem)) {
            int idx = ELEMENT_NAMES.indexOf(reader.currentContext.getName());
            switch (idx) {
                default:
                    ElementReader ec = reader.currentContext;
                    TagMapper.reportUnexpectedTag(ec);
                    ec.skipElement();
                    break;
                case 8: { // dataModel
                    BoxLayoutData dm = DataModelReader.readDataModel(reader);
                    result = dm;
                    break;
                }
            }
        }

        // useDef is applied only when a dataModel produced a result.
        if (result != null) {
            result.sizeFixed = useDef2;
        }

        return result;
    }

    /**
     * axis, like ptType, is a space-separated list with one entry per token. Unknown tokens map
     * to the lookup fallback 7.
     */
    private static int[] parseAxes(String s) {
        String[] parts = MessageFormatter.split(s, ' ');
        int[] axes = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            axes[i] = Codes.AXIS_TYPES.getIntOrDefault(parts[i], 7);
        }
        return axes;
    }

    /**
     * st, cnt and step are space-separated integer lists, one entry per token.
     */
    private static int[] parseInts(String s) {
        String[] parts = MessageFormatter.split(s, ' ');
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = FormatUtils.parseIntOrZero(parts[i]);
        }
        return values;
    }

    /**
     * Case labels in the readers are positions in this list, from title at 0 to else at 23.
     * Inserting or reordering a name shifts every later index and must be matched in each switch.
     * Index 11 is presOf, handled by readSpacer.
     */
    public static final AttributeSet2 ELEMENT_NAMES = new AttributeSet2(
            "title",
            "desc",
            "catLst",
            "sampData",
            "styleData",
            "clrData",
            "layoutNode",
            "extLst",
            "dataModel",
            "alg",
            "shape",
            "presOf",
            "constrLst",
            "ruleLst",
            "varLst",
            "forEach",
            "choose",
            "param",
            "adjLst",
            "adj",
            "constr",
            "rule",
            "if",
            "else");
}
