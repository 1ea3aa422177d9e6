/*
 * Reads shape geometry markup into a Geometry, either a custom geometry or a named preset loaded
 * from a shared cache and then amended by the element's own children. parseShapeBody walks the
 * children of one element and dispatches on their position in ELEMENT_NAMES. Adjust and shape
 * guides go to the geometry's guide list, and the text rectangle, adjust handles, paths and
 * connection sites go to their own fields. Guide names read by the same parser instance collect in
 * formulas, which the connection-site check at the end of parseShapeBody consults.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.StringDictionary;
import app.core.StringUtil;
import doc.util.Strings;
import java.util.ArrayList;

public final class PresetGeometryParser extends TagMapper {
    /**
     * Case numbers in the switches below are positions in this list, for example 16 is gd and 5 is
     * rect, so existing entries must keep their order.
     */
    public static final AttributeSet2 ELEMENT_NAMES = new AttributeSet2("custGeom", "prstGeom", "pathLst", "avLst", "gdLst", "rect", "ahLst", "cxnLst", "cxn", "pos", "x", "y", "l", "t", "r", "b", "gd", "path", "ahPolar", "ahXY");

    /**
     * Names of guides read through this parser instance; parseGuide adds to it, and the
     * connection-site filter tests angle, x and y values against it.
     */
    public StringDictionary formulas;

    public ElementReader reader;

    /**
     * Context consulted by checkFormula and passed to PathParser; presets are parsed with null
     * here.
     */
    public NamespaceContext2 namespaces;

    public PresetGeometryParser(ElementReader rx, NamespaceContext2 accessor) {
        super();
        formulas = new StringDictionary();
        reader = rx;
        namespaces = accessor;
    }

    /**
     * Returns null when the cache has no non-empty markup for the name; any exception while
     * loading or reading the cache is rethrown wrapped in a RuntimeException.
     */
    public static Geometry parsePreset(String filename) {
        String src = null;
        try {
            // Double-checked lazy load: the cache is built once under PresetShapeTable.lock, and
            // later calls skip the lock once the cache is set.
            if (PresetShapeTable.presetCache == null) {
                synchronized (PresetShapeTable.lock) {
                    if (PresetShapeTable.presetCache == null)
                        PresetShapeTable.presetCache = PresetShapeTable.loadPresets();
                }
            }
            src = (String)PresetShapeTable.presetCache.get(filename);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        if (!(StringUtil.isNotEmpty(src)))
            return null;
        String root = filename;
        // Preset markup is rooted at an element named after the preset, which for rect clashes
        // with the text-rectangle child. Dropping five characters from each end and rewrapping
        // renames the root, e.g. "<rect>…</rect>" becomes "<rect1>…</rect1>".
        if ("rect".equals(filename)) {
            src = "<rect1" + src.substring(5, (src.length() - 10) + 5) + "rect1>";
            root = "rect1";
        }
        ElementReader rx = new ElementReader(src);
        // With no context, checkFormula does nothing for preset markup, and its guides are created
        // with the flag true.
        PresetGeometryParser xp = new PresetGeometryParser(rx, null);
        Geometry gr = new Geometry();
        gr.name = filename;
        xp.parseShapeBody(root, true, gr);
        return gr;
    }

    /**
     * Never returns null: unexpected elements and unknown preset names are skipped and yield an
     * empty Geometry.
     */
    public static Geometry parseGeometry(ElementReader rx, NamespaceContext2 cx) {
        PresetGeometryParser xp = new PresetGeometryParser(rx, cx);
        Geometry gr;
        switch (ELEMENT_NAMES.indexOf(xp.reader.getName())) {
            case 0:
                gr = new Geometry();
                xp.parseShapeBody("custGeom", false, gr);
                return gr;

            case 1:
                // A known preset is parsed first, and then the prstGeom element's own children are
                // read into the same Geometry on top of it; an empty or unknown prst name makes
                // the whole element be skipped.
                String name = xp.reader.getAttribute("prst", "");
                gr = parsePreset(name);
                if (gr == null) {
                    xp.reader.skip();
                    return new Geometry();
                }
                xp.parseShapeBody("prstGeom", false, gr);
                return gr;

            default:
                reportUnexpectedTag(xp.reader);
                xp.reader.skip();
                return new Geometry();
        }
    }

    /**
     * Reads each gd child of avLst as an adjust guide; any other child is reported and skipped.
     */
    public static void parseAdjustList(GuideList dl, boolean f, ElementReader rx, StringDictionary fs) {
        while (rx.readChildOf("avLst", 0)) {
            switch (ELEMENT_NAMES.indexOf(rx.getName())) {
                case 16:
                    parseGuide(true, dl, f, rx, fs);
                    break;

                default:
                    reportUnexpectedTag(rx);
                    rx.skip();
                    break;
            }

        }
    }

    /**
     * Ignores a guide with an empty name or formula. With ad true the binding goes to extraGuides,
     * otherwise to shapeGuides, and f is handed on to formulas.create. The name is also recorded
     * in fs when one is given, so later connection sites can refer to it.
     */
    public static void parseGuide(boolean ad, GuideList dl, boolean f, ElementReader rx, StringDictionary fs) {
        String nm = rx.getAttribute("name", "");
        String fm = rx.getAttribute("fmla", "");
        if (MessageFormatter.areEqual(fm, ""))
            return;
        if (MessageFormatter.areEqual(nm, ""))
            return;
        if (ad) {
            Binding3 rp = dl.formulas.create(fm, nm, f);
            Strings.addTo(dl.extraGuides, rp);
        } else {
            Binding3 rp = dl.formulas.create(fm, nm, f);
            Strings.addTo(dl.shapeGuides, rp);
        }
        if (fs != null)
            fs.insert(nm, null, false);
    }

    /**
     * Returns whether the value is non-empty; an empty value with su true also logs the
     * markup-ignored warning and clears the reader's warning.
     */
    public final boolean checkMarkup(String pv, boolean su) {
        boolean ok = StringUtil.isNotEmpty(pv);
        if ((!ok) && su) {
            ChartWriter.logMessage(reader.warningHandler, 16777216, 2, "Node is unable to accept markup, markup ignored.");
            reader.clearWarning();
        }
        return ok;
    }

    public final void parseShapeBody(String loc, boolean ad, Geometry gr) {
        int kept = gr.fills.size();
        while (reader.readChildOf(loc, 0)) {
            String x, y;
            switch (ELEMENT_NAMES.indexOf(reader.getName())) {
                case 3:
                    parseAdjustList(gr.matrix, ad, reader, formulas);
                    break;
                case 4:
                    // gd children of gdLst become shape guides; they share parseGuide with adjust
                    // guides and differ only in its first argument.
                    while (reader.readChildOf("gdLst", 0)) {
                        switch (ELEMENT_NAMES.indexOf(reader.getName())) {
                            case 16:
                                parseGuide(false, gr.matrix, ad, reader, formulas);
                                break;

                            default:
                                reportUnexpectedTag(reader);
                                reader.skip();
                                break;
                        }
                    }
                    break;
                // Text rectangle: l, t, r and b stay empty when absent, each value present goes
                // through checkFormula, and children of rect are reported and skipped.
                case 5:
                    String l, t, r, b;
                    l = t = r = b = "";
                    for (; reader.nextAttribute(); ) {
                        switch (ELEMENT_NAMES.indexOf(reader.getName())) {
                            case 12:
                                l = reader.getValue();
                                checkFormula(l);
                                break;

                            case 13:
                                t = reader.getValue();
                                checkFormula(t);
                                break;

                            case 14:
                                r = reader.getValue();
                                checkFormula(r);
                                break;

                            case 15:
                                b = reader.getValue();
                                checkFormula(b);
                                break;

                            default:
                                break;
                        }
                    }
                    for (; reader.readChildOf("rect", 0); ) {
                        reportUnexpectedTag(reader);
                        reader.skip();
                    }
                    gr.shape = new TypedValue(l, t, r, b);
                    break;
                // ahPolar becomes a KeywordMatcher holding the gdRefAng and gdRefR values, and
                // ahXY becomes a NameMatcher holding gdRefX and gdRefY; continue skips the add for
                // any other element.
                case 6:
                    while (reader.readChildOf("ahLst", 0)) {
                        StringMatcher fs;
                        switch (ELEMENT_NAMES.indexOf(reader.getName())) {
                            case 18:
                                KeywordMatcher fsa = new KeywordMatcher();
                                fs = fsa;
                                fsa.firstKeyword = (reader.getAttribute("gdRefAng", ""));
                                fsa.secondKeyword = (reader.getAttribute("gdRefR", ""));
                                break;

                            case 19:
                                NameMatcher fs2a = new NameMatcher();
                                fs = fs2a;
                                fs2a.primaryName = (reader.getAttribute("gdRefX", ""));
                                fs2a.aliasName = (reader.getAttribute("gdRefY", ""));
                                break;

                            default:
                                reportUnexpectedTag(reader);
                                reader.skip();
                                continue;
                        }
                        Strings.addTo(gr.strokes, fs);
                    }
                    break;
                case 2:
                    for (; reader.readChildOf("pathLst", 0); ) {
                        switch (ELEMENT_NAMES.indexOf(reader.getName())) {
                            case 17:
                                // Paths for which PathParser returns null are not added.
                                LayoutOptions jm = PathParser.parsePath(reader, namespaces);
                                if (jm == null)
                                    break;
                                Strings.addTo(gr.subpaths, jm);
                                break;

                            default:
                                reportUnexpectedTag(reader);
                                reader.skip();
                                break;
                        }
                    }
                    break;
                case 7:
                    while (reader.readChildOf("cxnLst", 0)) {
                        switch (ELEMENT_NAMES.indexOf(reader.getName())) {
                            case 8:
                                // A cxn without an ang value gets the warning from checkMarkup and
                                // is not added; otherwise the last pos child with both x and y
                                // non-empty sets the site's position.
                                String a = reader.getAttribute("ang", "");
                                if (checkMarkup(a, true)) {
                                    TextSource ca = new TextSource(a);
                                    for (; reader.readChildOf("cxn", 0); ) {
                                        switch (ELEMENT_NAMES.indexOf(reader.getName())) {
                                            case 9:
                                                x = y = "";
                                                for (; reader.nextAttribute(); ) {
                                                    switch (ELEMENT_NAMES.indexOf(reader.getName())) {
                                                        case 10:
                                                            x = reader.getValue();
                                                            break;

                                                        case 11:
                                                            y = reader.getValue();
                                                            break;

                                                        default:
                                                            break;
                                                    }
                                                }
                                                if (checkMarkup(x, false) && checkMarkup(y, false))
                                                    ca.buffer = new PositionRange(x, y);
                                                break;

                                            default:
                                                reportUnexpectedTag(reader);
                                                reader.skip();
                                                break;
                                        }
                                    }
                                    // A site whose pos children never gave both x and y is warned
                                    // about here and not added.
                                    if (ca.buffer == null)
                                        ChartWriter.logMessage(reader.warningHandler, 16777216, 2, "Node is unable to accept markup, markup ignored.");
                                    else
                                        Strings.addTo(gr.fills, ca);
                                }
                                break;

                            default:
                                reportUnexpectedTag(reader);
                                reader.skip();
                                break;
                        }
                    }
                    break;

                default:
                    reportUnexpectedTag(reader);
                    reader.skip();
                    break;
            }
        }
        // Keeps connection sites already present on entry, which their own parser checked. Of the
        // rest, keeps only those whose angle, x and y are each a number or a guide name known
        // here. For example x="g1" survives only if a gd named g1 was read earlier. Others are
        // warned and dropped.
        if (gr.fills.size() != 0) {
            // The list is rebuilt rather than edited in place, and entries keep their original
            // order.
            ArrayList<TextSource> res2 = new ArrayList<TextSource>();
            for (TextSource ca : (ArrayList<TextSource>)gr.fills) {
                if (res2.size() < kept) {
                    res2.add(ca);
                    continue;
                }
                String x = ca.writer.value;
                PositionRange pr = ca.buffer;
                String x1 = pr.start.text;
                String y1 = pr.end.text;
                double x1a = FormatUtils.parseNumber(x1);
                double y1a = FormatUtils.parseNumber(y1);
                double xa = FormatUtils.parseNumber(x);
                if ((!(Double.isNaN(x1a))) || (formulas.containsKey(x1))) {
                    if ((!(Double.isNaN(y1a))) || (formulas.containsKey(y1))) {
                        if ((!(Double.isNaN(xa))) || (formulas.containsKey(x))) {
                            res2.add(ca);
                            res2.size();
                            continue;
                        }
                    }
                }
                ChartWriter.logMessage(reader.warningHandler, 16777216, 2, "Node is unable to accept markup, markup ignored.");
            }
            gr.fills = res2;
        }
    }

    public PresetGeometryParser(ElementReader rx, NamespaceContext2 accessor, boolean unused) {
        this(rx, accessor);
    }

    /**
     * Calls ensureMinimum only when a context is present and the value is a measure per
     * ElementReader.isMeasure; preset parsing has no context, so it never fires there.
     */
    public final void checkFormula(String fm) {
        if ((namespaces == null) || (!(ElementReader.isMeasure(fm))))
            return;
        namespaces.ensureMinimum();
    }
}
