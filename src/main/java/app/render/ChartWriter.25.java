package app.render;

import app.core.DateParseHelper;
import app.core.ExtensionList;
import app.core.LookupTable;
import app.core.MarkupWriter;
import app.core.MessageFormatter;
import app.core.PackagePart2;
import app.core.StringUtil;
import app.util.Helpers;

/**
 * Writes DrawingML markup for drawing elements into the exporter's active writer. Chart and
 * diagram content goes into separate package parts, each written through a writer that is pushed
 * and then popped.
 */
public final class ChartWriter
{
    public static LookupTable lookupTable;

    /**
     * Writes the specified form.
     */

    public static void writeForm(DrawingElement drawingElement, DocxBodyExporter exporter)
    {
        // Only a top-level element gets the w:drawing, inline or anchor and docPr wrapper. Nested
        // elements start at a:graphic or directly at their own shape markup. Several branches
        // below return with elements still open, and the caller closes them.
        boolean bTop = drawingElement.isTopLevel();
        String drawingBoxPrefix = "a";
        String w14NS;
        // Written as the value for any missing effect extent side and for a missing docPr id.
        var zero = 0;
        if (bTop)
        {
            var writer = exporter.activeWriter;

            writer.startElement("w:drawing");
            var boxData = new AttributeHolder2();
            boxData.loadFrom(drawingElement.layout);

            var isInline = drawingElement.layout.isInline();
            writer.startElement(isInline ? "wp:inline" : "wp:anchor");

            writer.writeOptionalAttribute("distT", boxData.distanceTop);
            writer.writeOptionalAttribute("distB", boxData.distanceBottom);
            writer.writeOptionalAttribute("distL", boxData.distanceLeft);
            writer.writeOptionalAttribute("distR", boxData.distanceRight);
            if (!drawingElement.layout.isInline())
            {
                // simplePos is set to "0", so the wp:simplePos point at (0,0) written below fills
                // only the required slot. Placement comes from the horizontal and vertical
                // position elements.
                writer.writeAttribute("simplePos", "0");
                var zValue = exporter.currentRange.zOrder.getRelativeHeight(drawingElement);
                writer.writeIntAttribute("relativeHeight", zValue);
                // These four anchor flags are always written. A null value falls back to its
                // default: behindDoc and locked become false, and layoutInCell and allowOverlap
                // become true.
                writer.writeOptionalAttribute("behindDoc", boxData.behindDocument != null ? boxData.behindDocument : Boolean.FALSE);
                writer.writeOptionalAttribute("locked", boxData.locked != null ? boxData.locked : Boolean.FALSE);
                writer.writeOptionalAttribute("layoutInCell", boxData.layoutInCell != null ? boxData.layoutInCell : Boolean.TRUE);
                writer.writeOptionalAttribute("allowOverlap", boxData.allowOverlap != null ? boxData.allowOverlap : Boolean.TRUE);
                writer.writeOptionalAttribute("hidden", boxData.hidden);
                writePoint("wp:simplePos", 0, 0, writer);
                var context = exporter.activeWriter;

                // Format version 2 selects a different namespace set. The flag is read again
                // before each writer call that takes it.
                var isWpNamespace = exporter.getFormatVersion() == 2;
                // A percentage offset, when present, replaces the absolute horizontal position.
                if (boxData.horizontalPercentOffset != null)
                    writeRelativePosition(boxData, context, true, isWpNamespace);
                else
                    writeHorizontalPosition(boxData, context, true , isWpNamespace);

                context = exporter.activeWriter;
                isWpNamespace = exporter.getFormatVersion() == 2;

                if (boxData.verticalPercentOffset != null)
                    writeRelativePosition(boxData, context, false, isWpNamespace);
                else
                    writeVerticalPosition(boxData, context, true , isWpNamespace);

            }

            writer = exporter.activeWriter;
            // width and height are cast to Double before conversion, so any other boxed type
            // stored there fails here.
            writeSize("wp:extent", DateParseHelper.toExtent((Double) boxData.width), DateParseHelper.toExtent((Double) boxData.height), writer);



            // wp:effectExtent is written only when at least one side is set. Unset sides are then
            // written as 0.
            if ((boxData.effectLeft != null) || (boxData.effectTop != null) || (boxData.effectRight != null) || (boxData.effectBottom != null))
            {
                writer = exporter.activeWriter;

                writer.startElement("wp:effectExtent");
                writer.writeOptionalAttribute("l", (boxData.effectLeft) != null ? boxData.effectLeft : zero);
                writer.writeOptionalAttribute("t", (boxData.effectTop) != null ? boxData.effectTop : zero);
                writer.writeOptionalAttribute("r", (boxData.effectRight) != null ? boxData.effectRight : zero);
                writer.writeOptionalAttribute("b", (boxData.effectBottom) != null ? boxData.effectBottom : zero);
                writer.endElement(false);
            }

            writer = exporter.activeWriter;
            // Without an explicit wrap type, wrapNone (3) is written.
            int wt = (Integer) ((boxData.wrapType) != null ? boxData.wrapType : Integer.valueOf(3));
            // Only wrap types 1 to 5 produce a wrap element. Any other value writes none.
            switch (wt)
            {
                case 1 -> {
                    writer.startElement("wp:wrapTopAndBottom");
                    writer.endElement(false);
                }
                case 2 ->
                {
                    writer.startElement("wp:wrapSquare");
                    writeWrapText(boxData, exporter);
                    writer.endElement(false);
                }
                case 3 -> Helpers.configureHf(writer, "wp:wrapNone", null, false);
                // Tight and through wrapping share one body. Both carry the wrap text setting and
                // the wrap polygon.
                case 4, 5 -> {
                    writer.startElement(wt == 4 ? "wp:wrapTight" : "wp:wrapThrough");
                    writeWrapText(boxData, exporter);
                    writeWrapPolygon(boxData, exporter);
                    writer.endElement(false);
                }
            }


            writer = exporter.activeWriter;

            var isWpNamespace = exporter.getFormatVersion() == 2;
            writer.startElement("wp:docPr");
            // docPr always gets an id and a name. They default to 0 and to an empty name when
            // unset.
            writer.writeOptionalAttribute("id", boxData.drawingId != null ? boxData.drawingId : zero);
            writer.writeAttribute("name", boxData.name != null ? (String) boxData.name : "");
            writer.writeOptionalAttribute("descr", boxData.description);
            writer.writeOptionalAttribute("title", boxData.title);
            writer.writeOptionalAttribute("hidden", boxData.hidden);
            writeHyperlinkTag("a:hlinkClick", (String) boxData.hyperlinkAddress, (String) boxData.hyperlinkScreenTip, (String) boxData.hyperlinkTargetFrame, null, exporter);
            if (boxData.docPrExtensions != null)
            {
                var prefix = NamespaceMap.namespaceAt(6, isWpNamespace);
                ChartExtensionWriter.writeExtensions("a", prefix, (ExtensionList) boxData.docPrExtensions, exporter);
            }
            writer.endElement(false);

            writer = exporter.activeWriter;
            writer.startElement("wp:cNvGraphicFramePr");
            // a:graphicFrameLocks is written only if at least one lock is set. It declares its own
            // a: namespace because it sits outside a:graphic.
            if ((boxData.noChangeAspect != null) || (boxData.noGrouping != null) || (boxData.noMove != null) || (boxData.noSelect != null) || (boxData.noDrilldown != null) || (boxData.noResize != null))
            {
                var cpr = exporter.activeWriter;

                cpr.startElement("a:graphicFrameLocks");
                cpr.addAttribute("xmlns:a", exporter.getNamespaceTable().uriAt(6));
                cpr.writeOptionalAttribute("noChangeAspect", boxData.noChangeAspect);
                cpr.writeOptionalAttribute("noGrp", boxData.noGrouping);
                cpr.writeOptionalAttribute("noMove", boxData.noMove);
                cpr.writeOptionalAttribute("noSelect", boxData.noSelect);
                cpr.writeOptionalAttribute("noDrilldown", boxData.noDrilldown);
                cpr.writeOptionalAttribute("noResize", boxData.noResize);
                cpr.endElement(false);
            }
            writer.endElement(false);
        }

        // a:graphic and a:graphicData are opened here and never closed in this method. The
        // graphicData uri is chosen by the parent node type.
        if (DocumentWriterHelper.needsGraphicElement(drawingElement))
        {
            var writer = exporter.activeWriter;

            var isWpNamespace = exporter.getFormatVersion() == 2;

            writer.startElement("a:graphic");
            writer.addAttribute("xmlns:a", NamespaceMap.namespaceAt(6, isWpNamespace));

            writer.startElement("a:graphicData");
            writer.addAttribute("uri", NamespaceUris.namespaceFor(drawingElement.parentElement.getNodeType(), isWpNamespace));
        }

        XmlPartWriter writer;
        // Each case checks the node type again and throws IllegalArgumentException on a mismatch,
        // so the cast that follows cannot see an unexpected type.
        switch (drawingElement.parentElement.getNodeType())
        {
            case 0:
            case 1:
            case 8:
            {
                DmlNode node = drawingElement.parentElement;
                if ((node.getNodeType() != 0) && (node.getNodeType() != 8) && (node.getNodeType() != 1))
                    throw new IllegalArgumentException("Unexpected Dml node type.");
                var shape = (DmlShapeNode) node;
                var isWpNamespace = exporter.getFormatVersion() == 2;
                String sName;
                // Node type 0 writes a:sp, 1 writes a:cxnSp, and 8 writes wps:wsp, or wp:wsp under
                // format version 2. sName is the prefix used for the non-visual properties.
                w14NS = switch (shape.shapeType)
                {
                    case 0 -> { sName = "a"; yield "a:sp"; }
                    case 1 -> { sName = "a"; yield "a:cxnSp"; }
                    case 8 -> { sName = isWpNamespace ? "wp" : "wps"; yield MessageFormatter.format("{0}:wsp", sName); }
                    default -> throw new IllegalArgumentException("Unexpected Dml node type.");
                };

                writer = exporter.activeWriter;
                writer.startElement(w14NS);

                // For type 8 the wps namespace is declared under either format version.
                if (shape.shapeType == 8) writer.addAttribute("xmlns:wps", NamespaceUris.namespaceFor(8, isWpNamespace));

                writeNonVisualProperties(sName, shape, exporter);
                var isWpPfx = exporter.getFormatVersion() == 2;
                drawingBoxPrefix = switch (shape.shapeType)
                {
                    case 0, 1 -> "a";
                    case 2 -> "pic";
                    case 8 -> isWpPfx ? "wp" : "wps";
                    default -> throw new IllegalArgumentException("Unexpected Dml node type.");
                };
                DocumentWriterHelper.writeShapeProperties(drawingBoxPrefix, shape, exporter);
                // Style references are written only for node type 0.
                if (drawingElement.parentElement.getNodeType() == 0) writeStyleReferences((DmlShapeNode) drawingElement.parentElement, exporter);
                writeShapeExtensions(shape, exporter);

                // The id is written only when it is non-zero. This method returns leaving the
                // shape, txbx and txbxContent elements open for the text that follows.
                if (drawingElement.hasTextBox())
                {
                    writer.startElement(isWpNamespace  ? "wp:txbx" : "wps:txbx");
                    if (drawingElement.textBoxId != 0) writer.writeIntAttribute("id", drawingElement.textBoxId);
                    writer.startElement(isWpNamespace  ? "wne:txbxContent" : "w:txbxContent");
                    // The text box content follows, so these elements stay open.
                    return;
                }
                // The linked text box element is closed by the endElement after the switch. The
                // shape element around it is left open.
                if (drawingElement.linkedTextBoxId > 0)
                {
                    writer.startElement(isWpNamespace  ? "wp:linkedTxbx" : "wps:linkedTxbx");
                    if (drawingElement.linkedTextBoxId != 0) writer.writeIntAttribute("id", drawingElement.linkedTextBoxId);
                    if (drawingElement.linkedTextBoxSequence != 0) writer.writeIntAttribute("seq", drawingElement.linkedTextBoxSequence);
                    break;
                }
                // With no text box of either kind, this returns with the shape element still open.
                return;
            }
            case 2:
            {
                DmlNode node = drawingElement.parentElement;
                if (node.getNodeType() != 2) throw new IllegalArgumentException("Unexpected Dml node type.");

                // The prefix stays "a" only when the picture's ancestor group sits in a locked
                // canvas (node type 5). That case gives "a:pic"; every other case gives "pic:pic".
                var ancestorGroup = drawingElement.getAncestorGroup();
                if ((ancestorGroup == null) || (ancestorGroup.parentElement.getNodeType() != 5))
                {
                    drawingBoxPrefix = "pic";
                }
                var name = MessageFormatter.format("{0}:pic", drawingBoxPrefix);
                var form = (ShapeElement2) node;
                writer = exporter.activeWriter;
                var isWpNamespace = exporter.getFormatVersion() == 2;

                writer.startElement(name);
                writer.addAttribute("xmlns:pic", NamespaceUris.namespaceFor(2, isWpNamespace));
                writeNonVisualProperties(drawingBoxPrefix, form, exporter);
                writeBlipFill(drawingBoxPrefix, form.blipFill, exporter);
                DocumentWriterHelper.writeShapeProperties(drawingBoxPrefix, form, exporter);
                ChartExtensionWriter.writeExtensionData(form.extensionData, exporter);
                writeShapeExtensions(form, exporter);
                writer.endElement(false);
                return;
            }
            case 3:
            case 9:
            {
                DrawingElement root = null;
                DmlNode node = drawingElement.parentElement;
                var groupType = node.getNodeType();
                if ((groupType != 3) && (groupType != 9)) throw new IllegalArgumentException("Unexpected group shape type.");

                var isWpNamespace = exporter.getFormatVersion() == 2;
                var item = drawingElement;
                // Walks up through parents of kind 17 or 18 until a top-level element is found.
                // Any other parent kind stops the walk with root left null.
                while (true)
                {
                    if (item.isTopLevel())
                    {
                        root = item;
                        break;
                    }
                    if ((item.getParentNode().getNodeKind() != 18) && (item.getParentNode().getNodeKind() != 17))
                    {
                        break;
                    }
                    item = (DrawingElement) item.getParentNode();
                }

                // With no top-level root found, the group's own type decides the prefix.
                var rootType = root != null ? root.parentElement.getNodeType() : groupType;

                w14NS = switch (groupType)
                {
                    case 3 -> "grpSp";
                    default -> {
                        drawingBoxPrefix = isWpNamespace ? "wp" : "wpg"; yield "wgp";
                    }
                };

                // A group whose root is a canvas of type 10 or a group of type 9 uses the wpg
                // prefix, or wp under format version 2. For example, a type 3 group under a type
                // 10 root becomes "wpg:grpSp", while one with no such root stays "a:grpSp".
                if ((rootType == 10) || (rootType == 9)) drawingBoxPrefix = isWpNamespace ? "wp" : "wpg";

                var name = MessageFormatter.format("{0}:{1}", drawingBoxPrefix, w14NS);
                var group = (GroupShape) node;
                writer = exporter.activeWriter;

                writer.startElement(name);
                if (groupType == 9) writer.addAttribute("xmlns:wpg", NamespaceUris.namespaceFor(9, isWpNamespace));
                writeNonVisualProperties(drawingBoxPrefix, group, exporter);
                DocumentWriterHelper.writeGroupChildren(drawingBoxPrefix, group, exporter);
                // Returns with the group element open.
                return;
            }
            case 5:
            case 10:
            {
                DmlNode node = drawingElement.parentElement;
                var canvasType = node.getNodeType();
                if ((canvasType != 5) && (canvasType != 10))
                    throw new IllegalArgumentException("Unexpected canvas shape type.");
                // A locked canvas keeps the "a" prefix for its children. Type 10 uses "wpc".
                if (canvasType != 5) drawingBoxPrefix = "wpc";
                var name = canvasType == 5 ? "lc:lockedCanvas" : "wpc:wpc";
                var canvas = (CloneableCanvas) node;

                writer = exporter.activeWriter;
                var isWpNamespace = exporter.getFormatVersion() == 2;

                writer.startElement(name);
                if (canvasType == 5) writer.writeAttribute("xmlns:lc", NamespaceUris.namespaceFor(5, isWpNamespace));
                // Background and outline apply only to type 10. Only type 5 writes its children
                // here.
                if (canvasType == 10)
                {
                    // Fill type 6 means no background is written.
                    if (canvas.getBackground().getFillType() != 6)
                    {
                        writer = exporter.activeWriter;

                        writer.startElement("wpc:bg");
                        writeBackground(canvas.getBackground(), exporter, false);
                        writer.endElement(false);
                    }
                    if (canvas.outline != null)
                    {
                        writer = exporter.activeWriter;
                        writer.startElement("wpc:whole");
                        writeOutline("a:ln", canvas.outline, exporter);
                        writer.endElement(false);
                    }
                }
                writeNonVisualProperties(drawingBoxPrefix, canvas, exporter);
                if (canvasType != 10) DocumentWriterHelper.writeGroupChildren(drawingBoxPrefix, canvas, exporter);
                // Returns with the canvas element open.
                return;
            }
            case 6:
            {
                writer = exporter.activeWriter;
                var isWpNamespace = exporter.getFormatVersion() == 2;

                writer.startElement("c:chart");
                writer.addAttribute("xmlns:c", NamespaceMap.namespaceAt(9, isWpNamespace));
                writer.addAttribute("xmlns:r", NamespaceMap.namespaceAt(0, isWpNamespace));

                var uri = RelationshipTypes.getUri(21, isWpNamespace);
                // The part number comes from the exporter's counter for the chart relationship
                // type. Successive charts therefore get chart1.xml, chart2.xml, and so on.
                var name = MessageFormatter.format("/word/charts/chart{0}.xml", exporter.nextCounter(uri));
                // One-slot array used as an out parameter for the new relationship id.
                String[] relationshipID = { null };
                var chartWriter = exporter.createPartFromPackage(exporter.activeWriter.part, name, "application/vnd.openxmlformats-officedocument.drawingml.chart+xml", uri, relationshipID);
                // r:id must be added while c:chart is still the open element on this writer. After
                // the switch below, output goes to the chart part.
                writer.addAttribute("r:id", relationshipID[0]);
                // Push and popWriter must stay paired, or later output lands in the chart part.
                // The break then closes c:chart on the restored writer.
                exporter.writerStack.push(exporter.activeWriter);
                exporter.activeWriter = chartWriter;
                writeChartSpace(drawingElement, exporter);
                exporter.popWriter();
                break;
            }
            case 7:
            {
                DmlNode node = drawingElement.parentElement;
                writer = exporter.activeWriter;
                var isWpNamespace = exporter.getFormatVersion() == 2;
                writer.startElement("dgm:relIds");
                writer.addAttribute("xmlns:dgm", NamespaceMap.namespaceAt(8, isWpNamespace)); writer.addAttribute("xmlns:r", NamespaceMap.namespaceAt(0, isWpNamespace));
                var chart = (DiagramDataSheet) node;
                var ndp = chart.dataModel;
                var drawing = ndp.drawing;
                // The diagram drawing part is optional. When it is absent, drawingId stays null
                // and the data model extension below is not updated.
                String drawingId;
                if (drawing == null)
                {
                    drawingId = null;
                }
                else
                {
                    var isWpPfx = exporter.getFormatVersion() == 2;

                    String[] relationshipID = { null };
                    // The drawing part is written before the data part. Its relationship id must
                    // be known before the data model's extensions are written.
                    var drawWriter = parseField(exporter, RelationshipTypes.getUri(38, isWpPfx), "application/vnd.ms-office.drawingml.diagramDrawing+xml", "/word/diagrams/drawing{0}.xml", relationshipID);
                    drawingId = relationshipID[0];
                    exporter.writerStack.push(exporter.activeWriter); exporter.activeWriter = drawWriter;
                    // The standalone value is passed with its quotes included.
                    var isWp = exporter.getFormatVersion() == 2; drawWriter.declaration.setStandalone("\"yes\"");
                    drawWriter.startElement("dsp:drawing"); drawWriter.addAttribute("xmlns:dgm", NamespaceMap.namespaceAt(8, isWp));
                    drawWriter.addAttribute("xmlns:dsp", NamespaceMap.namespaceAt(24, isWp)); drawWriter.addAttribute("xmlns:a", NamespaceMap.namespaceAt(6, isWp));
                    DocumentWriterHelper.writeShapeTree("dsp:spTree", drawing, exporter);
                    drawWriter.finish();
                    exporter.popWriter();
                }
                var isWpNamespace1 = exporter.getFormatVersion() == 2;
                String[] relationshipID1 = { null };
                var dataWriter = parseField(exporter, RelationshipTypes.getUri(23, isWpNamespace1), "application/vnd.openxmlformats-officedocument.drawingml.diagramData+xml", "/word/diagrams/data{0}.xml", relationshipID1);
                var dataId = relationshipID1[0];
                exporter.writerStack.push(exporter.activeWriter); exporter.activeWriter = dataWriter;
                var isWpNamespace2 = exporter.getFormatVersion() == 2;
                dataWriter.declaration.setStandalone("\"yes\"");
                dataWriter.startElement("dgm:dataModel");
                dataWriter.addAttribute("xmlns:dgm", NamespaceMap.namespaceAt(8, isWpNamespace2));
                dataWriter.addAttribute("xmlns:a", NamespaceMap.namespaceAt(6, isWpNamespace2));
                writeDiagramWhole(ndp.whole, exporter);
                writeDiagramPoints(ndp.points, exporter);
                writeDiagramDrawing(ndp.drawingData, exporter);
                writeDocumentParts(ndp.documentParts, exporter);
                // Only the extension with this exact URI gets the drawing part's relationship id,
                // and only when a drawing part was written.
                if ((ndp.extensions != null) && StringUtil.isNotEmpty(drawingId))
                {
                    var elementTag = "http://schemas.microsoft.com/office/drawing/2008/diagram";
                    var ex = (FormattedText) ndp.extensions.find(elementTag);
                    if (ex != null) ex.relationshipId = drawingId;
                }
                ChartExtensionWriter.writeExtensions("dgm", null, ndp.extensions, exporter);
                dataWriter.finish();
                exporter.popWriter();
                var layout = chart.layoutDefinition;
                var isWpNamespace3 = exporter.getFormatVersion() == 2;
                String[] relationshipID3 = { null };
                var layoutWriter = parseField(exporter, RelationshipTypes.getUri(24, isWpNamespace3), "application/vnd.openxmlformats-officedocument.drawingml.diagramLayout+xml", "/word/diagrams/layout{0}.xml", relationshipID3);
                var layoutId = relationshipID3[0];
                exporter.writerStack.push(exporter.activeWriter); exporter.activeWriter = layoutWriter;
                var isWpNamespace4 = exporter.getFormatVersion() == 2;
                layoutWriter.declaration.setStandalone("\"yes\"");
                layoutWriter.startElement("dgm:layoutDef");
                layoutWriter.addAttribute("xmlns:dgm", NamespaceMap.namespaceAt(8, isWpNamespace4));
                layoutWriter.addAttribute("xmlns:a", NamespaceMap.namespaceAt(6, isWpNamespace4));
                layoutWriter.addAttribute("uniqueId", layout.uniqueId); layoutWriter.addAttribute("minVer", layout.minVersion);
                layoutWriter.addAttribute("defStyle", layout.defaultStyle);
                writeLocalizedStrings("dgm:title", layout.titles, exporter);
                writeLocalizedStrings("dgm:desc", layout.descriptions, exporter);
                writeCategoryList(layout.categories, exporter);
                writeDiagramData("dgm:sampData", layout.sampleData, exporter);
                writeDiagramData("dgm:styleData", layout.styleData, exporter);
                writeDiagramData("dgm:clrData", layout.colorData, exporter);
                writeLangValues(layout.layoutNode, exporter);
                ChartExtensionWriter.writeExtensions("dgm", null, layout.extensions, exporter);
                layoutWriter.finish();
                exporter.popWriter();
                var style = chart.styleDefinition;
                var isWpNamespace5 = exporter.getFormatVersion() == 2;
                String[] relationshipID5 = { null };
                var styleWriter = parseField(exporter, RelationshipTypes.getUri(25, isWpNamespace5), "application/vnd.openxmlformats-officedocument.drawingml.diagramStyle+xml", "/word/diagrams/quickStyle{0}.xml", relationshipID5);
                var styleId = relationshipID5[0]; exporter.writerStack.push(exporter.activeWriter); exporter.activeWriter = styleWriter;
                var isWpNamespace6 = exporter.getFormatVersion() == 2;
                styleWriter.declaration.setStandalone("\"yes\"");
                styleWriter.startElement("dgm:styleDef");
                styleWriter.addAttribute("xmlns:dgm", NamespaceMap.namespaceAt(8, isWpNamespace6));
                styleWriter.addAttribute("xmlns:a", NamespaceMap.namespaceAt(6, isWpNamespace6));
                styleWriter.addAttribute("uniqueId", style.uniqueId);
                styleWriter.addAttribute("minVer", style.minVersion);
                writeLocalizedStrings("dgm:title", style.titles, exporter);
                writeLocalizedStrings("dgm:desc", style.descriptions, exporter);
                writeCategoryList(style.categories, exporter);
                writeScene3d("dgm", style.scene3d, exporter, false);
                var arr = style.styleLabels;
                // Captured after the writer switch, so the style labels go into the quick style
                // part.
                MarkupWriter writer1 = exporter.activeWriter;
                for (var item3 : arr)
                {
                    writer1.startElement("dgm:styleLbl");
                    writer1.writeAttribute("name", item3.name);
                    writeScene3d("dgm", item3.scene3d, exporter, false);
                    writeShape3D("dgm", item3.shape3d, exporter, false);
                    if (item3.textProperties != null)
                    {
                        var ed = item3.textProperties;
                        var textWriter = exporter.activeWriter;
                        textWriter.startElement("dgm:txPr");
                        // The element is closed only when startValueElement reports that it opened
                        // one.
                        if ((ed.flatText != null) && textWriter.startValueElement("dgm:flatTx", "z", ed.flatText.zCoordinate)) textWriter.endElement(false);
                        writeShape3D("a", ed.shape3d, exporter, false);
                        textWriter.endElement(false);
                    }
                    writeShapeStyle("dgm", item3.style, exporter);
                    ChartExtensionWriter.writeExtensions("dgm", null, item3.extensions, exporter);
                    writer1.endElement(false);
                }
                ChartExtensionWriter.writeExtensions("dgm", null, style.extensions, exporter);
                styleWriter.finish();
                exporter.popWriter();
                var colors = chart.colorsDefinition;
                var isWpNamespace7 = exporter.getFormatVersion() == 2;
                String[] relationshipID7 = { null };
                var colorsWriter = parseField(exporter, RelationshipTypes.getUri(22, isWpNamespace7), "application/vnd.openxmlformats-officedocument.drawingml.diagramColors+xml", "/word/diagrams/colors{0}.xml", relationshipID7);
                var colorsId = relationshipID7[0]; exporter.writerStack.push(exporter.activeWriter); exporter.activeWriter = colorsWriter;
                var isWpNamespace8 = exporter.getFormatVersion() == 2;
                colorsWriter.declaration.setStandalone("\"yes\"");
                colorsWriter.startElement("dgm:colorsDef");
                colorsWriter.addAttribute("xmlns:dgm", NamespaceMap.namespaceAt(8, isWpNamespace8)); colorsWriter.addAttribute("xmlns:a", NamespaceMap.namespaceAt(6, isWpNamespace8));
                // Unlike the layout and style parts, uniqueId and minVer are omitted here when
                // they equal "".
                colorsWriter.writeAttributeIfNotDefault("uniqueId", colors.uniqueId, ""); colorsWriter.writeAttributeIfNotDefault("minVer", colors.minVersion, ""); writeLocalizedStrings("dgm:title", colors.titles, exporter);
                writeLocalizedStrings("dgm:desc", colors.descriptions, exporter);
                writeCategoryList(colors.categories, exporter);
                var arr1 = colors.styleLabels;
                var writer2 = exporter.activeWriter;
                for (var item4 : arr1)
                {
                    writer2.startElement("dgm:styleLbl");
                    writer2.addAttribute("name", item4.name);
                    writeGradientColors("dgm:fillClrLst", item4.fillColors, exporter);
                    writeGradientColors("dgm:linClrLst", item4.lineColors, exporter);
                    writeGradientColors("dgm:effectClrLst", item4.effectColors, exporter);
                    writeGradientColors("dgm:txLinClrLst", item4.textLineColors, exporter); writeGradientColors("dgm:txFillClrLst", item4.textFillColors, exporter);
                    writeGradientColors("dgm:txEffectClrLst", item4.textEffectColors, exporter); ChartExtensionWriter.writeExtensions("dgm", null, item4.extensions, exporter);
                    writer2.endElement(false);
                }
                ChartExtensionWriter.writeExtensions("dgm", null, colors.extensions, exporter);
                colorsWriter.finish();
                exporter.popWriter();
                // The four relationship ids are added only after all parts are written and the
                // main writer is restored. dgm:relIds has no children on this writer, so
                // attributes can still be added to it.
                writer.addAttribute("r:dm", dataId); writer.addAttribute("r:lo", layoutId); writer.addAttribute("r:qs", styleId); writer.addAttribute("r:cs", colorsId); writer.endElement(false);
                return;
            }
            case 11:
            {
                var package1 = (ContentPart) drawingElement.parentElement;
                writer = exporter.activeWriter;
                var isWpNamespace9 = exporter.getFormatVersion() == 2;
                writer.startElement("w14:contentPart");
                // A bwMode with no mapped name is written as an empty string.
                writer.addAttribute("bwMode", ColorConverter.bwModeNames.getOrDefault(package1.bwMode, ""));
                var contentType1 = package1.part.contentType;
                var uri8 = RelationshipTypes.getUri(19, exporter.getFormatVersion() == 2);
                // Unlike the chart and diagram names, this part name is relative. The number comes
                // from the counter for the ink relationship type.
                var name9 = MessageFormatter.format("ink/ink{0}.xml", exporter.nextCounter(uri8)); String[] relationshipID9 = { null };
                PackagePart2 target = exporter.currentRange.packageParts.createPart(exporter.activeWriter.part, name9, contentType1, uri8, relationshipID9);
                var id2 = relationshipID9[0];
                var source4 = package1.part;
                // The new part takes the source part's payload and content type. Its relationships
                // are copied over against the new target.
                target.payload = source4.payload;
                DocxBodyExporter.copyRelationships(source4, package1.relationships, target, exporter);
                writer.addAttribute("r:id", id2); writer.addAttribute("xmlns:r", NamespaceMap.namespaceAt(0, isWpNamespace9));
                writer.addAttribute("xmlns:w14", NamespaceMap.namespaceAt(20, isWpNamespace9));
                writeNonVisualProperties("w14", package1, exporter);
                writeTransform("w14:xfrm", package1.getTransform(), exporter);
                ChartExtensionWriter.writeExtensions("w14", null, package1.extensions, exporter);
                writer.endElement(false);
                return;
            }
            case 12:
            {
                DmlNode node = drawingElement.parentElement;
                var nodeType = node.getNodeType();
                writer = exporter.activeWriter;
                var isWpNamespace10 = exporter.getFormatVersion() == 2;
                if (nodeType != 12) throw new IllegalArgumentException("Unexpected group shape type.");
                // The frame uses the wpg prefix, or wp under format version 2. It returns with the
                // frame element open.
                writer.startElement(isWpNamespace10 ? MessageFormatter.format("{0}:graphicFrame", "wp") : MessageFormatter.format("{0}:graphicFrame", "wpg"));
                DmlNode fr = (GroupShape) node;
                writeNonVisualProperties((isWpNamespace10 ? "wp" : "wpg"), fr, exporter);
                writeTransform(isWpNamespace10 ? MessageFormatter.format("{0}:xfrm", "wp") : MessageFormatter.format("{0}:xfrm", "wpg"), fr.transform, exporter);
                return;
            }
            default:
                throw new IllegalArgumentException("Unexpected DrawingML type.");
        }
        // Reached only through break: from a linked text box, closing linkedTxbx, and from a
        // chart, closing c:chart.
        writer.endElement(false);
    }
}
