/*
 * Reads a styleDef element and its children into model objects: readStyleDef builds a Worksheet,
 * readStyleLabel a TitledSection for each styleLbl, and readTextProperties a ReferencePair for
 * txPr. All three advance one shared ElementReader, drawing.currentContext, which the constructor
 * captures, so each reader must consume its element fully before control returns to the loop above
 * it. Child names are looked up by position in CHILD_NAMES, and any name a loop does not handle is
 * reported and skipped.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;
import doc.util.Strings;
import java.util.ArrayList;

public final class SmartArtPart extends TagMapper {
    /**
     * The switch cases below are these positions, title at 0 through flatTx at 9, so reordering
     * the set changes which branch each name takes; a name handled in one loop, such as style, is
     * reported as unexpected in another such as styleDef.
     */
    public static final AttributeSet2 CHILD_NAMES = new AttributeSet2("title", "desc", "catLst", "styleLbl", "scene3d", "extLst", "style", "txPr", "sp3d", "flatTx");

    /**
     * The same reader as drawing.currentContext at construction; the label and text readers move
     * it.
     */
    public ElementReader context;

    public ReadContext drawing;

    /**
     * Namespace context passed to the 3D, shape and style parsers of labels and text properties.
     */
    public NamespaceContext2 layoutInfo;

    public SmartArtPart(ReadContext drawing, NamespaceContext2 layoutInfo) {
        this.drawing = drawing;
        this.context = drawing.currentContext;
        this.layoutInfo = layoutInfo;
    }

    /**
     * Reads a quick style part. Returns null, reading nothing, when the cursor is not on a
     * styleDef element. Titles and descriptions keep every occurrence in document order; the
     * single-valued children keep the last one read.
     */
    public static Worksheet readStyleDef(ReadContext drawing) {
        ElementReader cursor = drawing.currentContext;
        if (!"styleDef".equals(cursor.getName())) {
            return null;
        }

        // The helper is built with drawing.sink as its namespace context, the same one the
        // top-level scene3d uses.
        SmartArtPart self = new SmartArtPart(drawing, drawing.sink);
        Worksheet result = new Worksheet();
        // Attributes are read before the loop moves the cursor; a missing one takes the ""
        // default.
        result.name = cursor.findAttribute("uniqueId", "");
        result.title = cursor.findAttribute("minVer", "");
        ArrayList titles = new ArrayList();
        ArrayList descs = new ArrayList();
        ArrayList labels = new ArrayList();
        // searchElement with the parent name steps to the next child of styleDef and the loop ends
        // when it reports none; every case must leave the cursor past its child.
        while (cursor.searchElement("styleDef", 0)) {
            switch (CHILD_NAMES.indexOf(cursor.getName())) {
                case 0: // title
                    titles.add(ChartAxisParser2.readLocalizedText(cursor));
                    break;
                case 1: // desc
                    descs.add(ChartAxisParser2.readLocalizedText(cursor));
                    break;
                case 2: // catLst
                    result.rows = ChartAxisParser2.readCategories(cursor);
                    break;
                case 3: // styleLbl
                    labels.add(self.readStyleLabel());
                    break;
                case 4: // scene3d
                    result.format = Effect3dParser.parseScene3d(drawing, drawing.sink);
                    break;
                case 5: // extLst
                    result.attributes = DrawingReader2.readDrawings(drawing);
                    break;
                default:
                    TagMapper.reportUnexpectedTag(cursor);
                    cursor.skipElement();
                    break;
            }
        }

        // Titles go to styles, descriptions to columns and labels to cells.
        result.styles = Strings.toArray(titles, LocalizedText.class);
        result.columns = Strings.toArray(descs, LocalizedText.class);
        result.cells = Strings.toArray(labels, TitledSection.class);
        return result;
    }

    /**
     * Reads one styleLbl: its name, 3D scene and shape, text properties and shape style. The
     * label's own extension list is kept in its attributes.
     */
    public final TitledSection readStyleLabel() {
        TitledSection label = new TitledSection();
        // The name attribute is taken before the children are read.
        label.title = context.findAttribute("name", "");
        while (context.searchElement("styleLbl", 0)) {
            switch (CHILD_NAMES.indexOf(context.getName())) {
                case 4: // scene3d
                    // scene3d here uses this part's layoutInfo rather than reading drawing.sink
                    // itself.
                    label.section = Effect3dParser.parseScene3d(drawing, layoutInfo);
                    break;
                case 8: // sp3d
                    label.formatter = Effect3dParser.parseShape3d(drawing, layoutInfo);
                    break;
                case 7: // txPr
                    label.source = readTextProperties();
                    break;
                case 6: // style
                    label.context = StyleParser.parseStyle(context, layoutInfo);
                    break;
                case 5: // extLst
                    label.attributes = DrawingReader2.readDrawings(drawing);
                    break;
                default:
                    TagMapper.reportUnexpectedTag(context);
                    context.skipElement();
                    break;
            }
        }
        return label;
    }

    /**
     * Reads txPr: the z coordinate of flatTx goes to source, a 3D shape to target.
     */
    public final ReferencePair readTextProperties() {
        ReferencePair props = new ReferencePair();
        while (context.searchElement("txPr", 0)) {
            switch (CHILD_NAMES.indexOf(context.getName())) {
                case 9: // flatTx
                    // Each flatTx makes a new CopyableValue, so the last one wins; a missing z
                    // parses the "0" default.
                    props.source = new CopyableValue();
                    props.source.value = FormatUtils.parseDoubleOrZero(context.findAttribute("z", "0"));
                    // Anything nested in flatTx is reported and skipped, leaving the cursor after
                    // flatTx.
                    while (context.searchElement("flatTx", 0)) {
                        TagMapper.reportUnexpectedTag(context);
                        context.skipElement();
                    }
                    break;
                case 8: // sp3d
                    props.target = Effect3dParser.parseShape3d(drawing, layoutInfo);
                    break;
                default:
                    TagMapper.reportUnexpectedTag(context);
                    context.skipElement();
                    break;
            }
        }
        return props;
    }
}
