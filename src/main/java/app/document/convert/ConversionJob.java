package app.document.convert;

import app.document.extract.ArchiveEntity;
import app.document.extract.EntityPath;
import app.drawing.ShapeSource;
import app.drawing.StaticPathSource;
import app.drawingml.parser.AdjustPoint2D;
import app.drawingml.parser.ColorMapping;
import app.drawingml.parser.ColorMappingOverride;
import app.drawingml.parser.CustomGeometry2D;
import app.drawingml.parser.GeomGuide;
import app.drawingml.parser.GroupTransform2D;
import app.drawingml.parser.NonVisualDrawingProps;
import app.drawingml.parser.Path2D;
import app.drawingml.parser.Path2DArcTo;
import app.drawingml.parser.Path2DCloseParser;
import app.drawingml.parser.Path2DCubicBezierParser;
import app.drawingml.parser.Path2DLineToParser;
import app.drawingml.parser.Path2DMoveTo;
import app.drawingml.parser.QuadBezierTo;
import app.drawingml.parser.RegularTextRunParser;
import app.drawingml.parser.ShapePropertiesHandler;
import app.drawingml.parser.ShapeStyle;
import app.drawingml.parser.TextBody;
import app.drawingml.parser.TextBodyProperties;
import app.drawingml.parser.TextCharacterProperties;
import app.drawingml.parser.TextField;
import app.drawingml.parser.TextFont;
import app.drawingml.parser.TextLineBreak;
import app.drawingml.parser.TextListStyle;
import app.drawingml.parser.TextParagraphParser;
import app.drawingml.parser.TextParagraphProperties;
import app.drawingml.parser.TextSpacing;
import app.drawingml.parser.TextTabStopHandler;
import app.drawingml.parser.Transform2D;
import app.geom.ColorScheme;
import app.keygen.SequenceId;
import app.pml.xml.slides.ApplicationNonVisualDrawingProps;
import app.pml.xml.slides.Connector;
import app.pml.xml.slides.GroupShapeHandler;
import app.pml.xml.slides.PictureHandler;
import app.pml.xml.slides.Placeholder;
import app.render.DocUtils;
import app.slides.io.Document2;
import app.style.AngleValue;
import app.style.BooleanValue;
import app.style.ChainedContentBody;
import app.style.CharValue;
import app.style.ColorValue;
import app.style.CoreValueRegistry;
import app.style.DefaultIntValue;
import app.style.EnumValue;
import app.style.Info;
import app.style.IntPropertyValue;
import app.style.LocaleValue;
import app.style.ObjectValue;
import app.style.Padding;
import app.style.ParagraphPropertyMap;
import app.style.PropertyContainer;
import app.style.ReadOnlyValueList;
import app.style.SchemeColorValue;
import app.style.ShapeDefinition;
import app.style.SingletonValue;
import app.style.StringValue;
import app.style.TabStop;
import app.style.TypeRegistry;
import app.style.TypeSet;
import app.style.ValueBase;
import app.text.style.ConnectionShapeBuilder;
import app.text.style.DiagramShape;
import app.text.style.FormatHolder;
import app.text.style.GroupShapeBuilder;
import app.text.style.NestedGroupShape;
import app.text.style.NestedGroupShapeBuilder;
import app.text.style.PictureShapeBuilder;
import app.text.style.PropertiedShapeBuilder;
import app.text.style.Shape;
import app.text.style.ShapeBuilder;
import app.text.style.TextStyle;
import document.enums.AutoFitType;
import vector.path.expr.ArcToTemplate;
import vector.path.expr.BoundsSpec;
import vector.path.expr.CloseTemplate;
import vector.path.expr.CubicTemplate;
import vector.path.expr.Expr;
import vector.path.expr.FormulaPath;
import vector.path.expr.LineToTemplate;
import vector.path.expr.MoveToTemplate;
import vector.path.expr.NamedExpr;
import vector.path.expr.PathTemplate;
import vector.path.expr.QuadToTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts one slide, layout or master part into the slide model: its shape tree into shapes, the
 * text of the shapes into paragraphs and runs, and text list styles into paragraph property
 * levels. Pictures and picture fills find their images through the part's relationships
 * (relationships) and the image ids of the package (mediaIds).
 */
public abstract class ConversionJob {
    public Document2 document;
    /** The page class the part becomes: SlidePage, LayoutPage or MasterSlide. */
    public Class operationType;
    public String label;
    public EntityPath partPath;
    public ArchiveEntity relationships;
    public HashMap mediaIds;
    /** The part's background, or null. */
    public FormatHolder fill;
    /** The part's shapes. */
    public NestedGroupShape props;

    public ConversionJob() {
    }

    public ConversionJob(Document2 doc, Class operationType, String label, EntityPath path, ArchiveEntity payload, HashMap callback) {
        this.document = doc;
        this.operationType = operationType;
        this.label = label;
        this.partPath = path;
        this.relationships = payload;
        this.mediaIds = callback;
    }

    /**
     * Redirects the slots of scheme as an override names them; an override that keeps the
     * master's mapping changes nothing.
     */
    public static void applyMapping(ColorScheme scheme, ColorMappingOverride override) {
        ColorMapping mapping = override.overrideColorMapping;
        if (mapping == null) {
            return;
        }
        scheme.background1 = AttributeParsers.parseThemeColorSlot(mapping.bg1);
        scheme.text1 = AttributeParsers.parseThemeColorSlot(mapping.tx1);
        scheme.background2 = AttributeParsers.parseThemeColorSlot(mapping.bg2);
        scheme.text2 = AttributeParsers.parseThemeColorSlot(mapping.tx2);
        scheme.accent1 = AttributeParsers.parseThemeColorSlot(mapping.accent1);
        scheme.accent2 = AttributeParsers.parseThemeColorSlot(mapping.accent2);
        scheme.accent3 = AttributeParsers.parseThemeColorSlot(mapping.accent3);
        scheme.accent4 = AttributeParsers.parseThemeColorSlot(mapping.accent4);
        scheme.accent5 = AttributeParsers.parseThemeColorSlot(mapping.accent5);
        scheme.accent6 = AttributeParsers.parseThemeColorSlot(mapping.accent6);
        scheme.hyperlink = AttributeParsers.parseThemeColorSlot(mapping.hlink);
        scheme.hyperlinkFollowed = AttributeParsers.parseThemeColorSlot(mapping.folHlink);
    }

    // ---------------------------------------------------------------- text properties

    /**
     * A list level: its paragraph properties, with its run defaults under 220.
     */
    public final void convertLevel(TextParagraphProperties source, ParagraphPropertyMap target) {
        convertParagraph(source, target);
        if (source.defaultRunProperties != null) {
            CoreValueRegistry run = new CoreValueRegistry();
            convertRun(source.defaultRunProperties, run);
            target.set(220, new ObjectValue(run));
        }
    }

    /**
     * Writes the paragraph properties that source gives; a zero number or a missing attribute
     * leaves its id to the levels below.
     */
    public final void convertParagraph(TextParagraphProperties source, ParagraphPropertyMap target) {
        if (source.marginLeft != 0) {
            target.set(201, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, source.marginLeft));
        }
        if (source.marginRight != 0) {
            target.set(202, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, source.marginRight));
        }
        if (source.level != 0) {
            target.set(203, AngleValue.of(source.level));
        }
        if (source.indent != 0) {
            target.set(204, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, source.indent));
        }
        if (source.alignment != null) {
            target.set(205, new EnumValue(AttributeParsers.parseTextAlignment(source.alignment)));
        }
        if (source.defaultTabSize != 0) {
            target.set(206, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, source.defaultTabSize));
        }
        if (source.rtl) {
            target.set(207, BooleanValue.TRUE);
        }
        if (source.fontAlignment != null) {
            target.set(209, new EnumValue(AttributeParsers.parseTextBaseline(source.fontAlignment)));
        }
        if (source.hangingPunctuation) {
            target.set(211, BooleanValue.TRUE);
        }
        setSpacing(target, 212, source.lineSpacing);
        setSpacing(target, 213, source.spaceBefore);
        setSpacing(target, 214, source.spaceAfter);
        if (source.bulletColorText != null) {
            target.set(215, ColorValue.DEFAULT);
        } else if (source.bulletColor != null) {
            target.set(215, DocUtils.toColor(source.bulletColor));
        }
        if (source.bulletSizeText != null) {
            target.set(216, IntPropertyValue.AUTO);
        } else if (source.bulletSizePercent != null) {
            target.set(216, IntPropertyValue.of(1, source.bulletSizePercent.percent));
        } else if (source.bulletSizePoints != null) {
            target.set(216, IntPropertyValue.of(3, source.bulletSizePoints.size));
        }
        if (source.bulletFontText != null) {
            target.set(217, new ObjectValue(TypeSet.DEFAULT));
        } else if (source.bulletFont != null) {
            target.set(217, new ObjectValue(font(source.bulletFont)));
        }
        if (source.bulletNone != null) {
            target.set(218, SingletonValue.INSTANCE);
        } else if (source.bulletAutoNumber != null) {
            target.set(218, new SchemeColorValue(AttributeParsers.parseAutoNumberScheme(source.bulletAutoNumber.type), source.bulletAutoNumber.startAt));
        } else if (source.bulletChar != null && source.bulletChar.value != null && source.bulletChar.value.length() > 0) {
            target.set(218, new CharValue(source.bulletChar.value.charAt(0)));
        }
        if (source.tabList != null) {
            List stops = new ArrayList();
            for (TextTabStopHandler stop : (List<TextTabStopHandler>) source.tabList.tabStops) {
                stops.add(new TabStop(stop.position, AttributeParsers.parseTabAlignment(stop.alignment)));
            }
            target.set(219, new ReadOnlyValueList(stops));
        }
    }

    /**
     * Line spacing and the space around paragraphs: a percentage in unit 1, points (hundredths) in
     * unit 3.
     */
    public static void setSpacing(ParagraphPropertyMap target, int id, TextSpacing spacing) {
        if (spacing == null) {
            return;
        }
        if (spacing.spcPct != null) {
            target.set(id, IntPropertyValue.of(1, spacing.spcPct.percent));
        } else if (spacing.spcPts != null) {
            target.set(id, IntPropertyValue.of(3, spacing.spcPts.points));
        }
    }

    /**
     * Writes the run properties that source gives.
     */
    public final void convertRun(TextCharacterProperties source, CoreValueRegistry target) {
        if (source.kumimoji) {
            target.set(101, BooleanValue.TRUE);
        }
        if (source.language != null) {
            target.set(102, new LocaleValue(source.language));
        }
        if (source.altLanguage != null) {
            target.set(103, new LocaleValue(source.altLanguage));
        }
        if (source.size != 0) {
            target.set(104, IntPropertyValue.of(3, source.size));
        }
        if (source.bold) {
            target.set(105, BooleanValue.TRUE);
        }
        if (source.italic) {
            target.set(106, BooleanValue.TRUE);
        }
        ValueBase fill = new FillConverter(partPath, relationships, mediaIds).convert(source.noFillProperties, source.solidFillProperties,
                source.gradFillProperties, source.blipFillProperties, source.pattFillProperties, source.grpFillProperties);
        if (fill != null) {
            target.set(107, fill);
        }
        if (source.lineProperties != null) {
            target.set(108, new ObjectValue(LineStyleConverter.convertProperties(source.lineProperties)));
        }
        if (source.underlineType != null) {
            target.set(110, new EnumValue(AttributeParsers.parseBorderStyle(source.underlineType)));
        }
        if (source.strike != null) {
            target.set(113, new EnumValue(AttributeParsers.parseStrikeType(source.strike)));
        }
        if (source.highlight != null) {
            target.set(114, DocUtils.toColor(source.highlight));
        }
        if (source.kerning != 0) {
            target.set(115, IntPropertyValue.of(3, source.kerning));
        }
        if (source.capitals != null) {
            target.set(116, new EnumValue(AttributeParsers.parseCapitalization(source.capitals)));
        }
        if (source.spacing != 0) {
            target.set(117, IntPropertyValue.of(3, source.spacing));
        }
        if (source.normalizeHeight) {
            target.set(118, BooleanValue.TRUE);
        }
        if (source.baseline != 0) {
            target.set(119, IntPropertyValue.of(1, source.baseline));
        }
        if (source.bookmark != null) {
            target.set(125, new StringValue(source.bookmark));
        }
        if (source.latin != null) {
            target.set(126, new ObjectValue(font(source.latin)));
        }
        if (source.ea != null) {
            target.set(127, new ObjectValue(font(source.ea)));
        }
        if (source.cs != null) {
            target.set(128, new ObjectValue(font(source.cs)));
        }
        if (source.sym != null) {
            target.set(129, new ObjectValue(font(source.sym)));
        }
    }

    public static TypeSet font(TextFont source) {
        TypeSet font = new TypeSet();
        AttributeParsers.applyTextOptions(source, font);
        return font;
    }

    /**
     * The paragraph levels of a list style: defPPr under 804, lvl1pPr to lvl9pPr under 805 to 813.
     */
    public final void convertListStyle(TextListStyle source, TypeRegistry target) {
        TextParagraphProperties[] levels = {source.defPPr, source.lvl1pPr, source.lvl2pPr, source.lvl3pPr, source.lvl4pPr,
                source.lvl5pPr, source.lvl6pPr, source.lvl7pPr, source.lvl8pPr, source.lvl9pPr};
        for (int i = 0; i < levels.length; i++) {
            if (levels[i] != null) {
                ParagraphPropertyMap level = new ParagraphPropertyMap();
                convertLevel(levels[i], level);
                target.set(804 + i, new ObjectValue(level));
            }
        }
    }

    // ---------------------------------------------------------------- shapes

    /**
     * The shapes of a shape tree, in document order, under one group.
     */
    public final NestedGroupShape convertProps(GroupShapeHandler tree) {
        NonVisualDrawingProps id = tree.nvGrpSpPr != null ? tree.nvGrpSpPr.cNvPr : null;
        NestedGroupShapeBuilder builder = new NestedGroupShapeBuilder(shapeId(id), id != null ? id.name : label);
        convertGroup(tree, builder);
        return (NestedGroupShape) builder.build3(document);
    }

    public final void convertGroup(GroupShapeHandler group, GroupShapeBuilder builder) {
        if (group.grpSpPr != null && group.grpSpPr.xfrm != null) {
            GroupTransform2D xfrm = group.grpSpPr.xfrm;
            setTransform(builder.properties, xfrm.rotation, xfrm.flipHorizontal, xfrm.flipVertical,
                    xfrm.offset != null ? xfrm.offset.posX : 0, xfrm.offset != null ? xfrm.offset.posY : 0,
                    xfrm.extents != null ? xfrm.extents.width : 0, xfrm.extents != null ? xfrm.extents.height : 0);
            if (xfrm.childOffset != null) {
                builder.properties.set(2008, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, (int) xfrm.childOffset.posX));
                builder.properties.set(2009, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, (int) xfrm.childOffset.posY));
            }
            if (xfrm.childExtents != null) {
                builder.properties.set(2010, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, (int) xfrm.childExtents.width));
                builder.properties.set(2011, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, (int) xfrm.childExtents.height));
            }
        }
        if (group.grpSpPr != null) {
            builder.setFill(new FillConverter(partPath, relationships, mediaIds).convert(group.grpSpPr.noFill, group.grpSpPr.solidFill,
                    group.grpSpPr.gradFill, group.grpSpPr.blipFill, group.grpSpPr.pattFill, group.grpSpPr.grpFill));
        }
        for (Object child : group.shapes) {
            Shape shape = convertShape(child);
            if (shape != null) {
                builder.addShape(shape);
            }
        }
    }

    /**
     * One shape of a tree; null for a kind the slide model has no shape for (graphic frames such
     * as tables and charts).
     */
    public final Shape convertShape(Object node) {
        if (node instanceof app.pml.xml.slides.Shape) {
            app.pml.xml.slides.Shape source = (app.pml.xml.slides.Shape) node;
            NonVisualDrawingProps id = source.nonVisualProps != null ? source.nonVisualProps.cNvPr : null;
            TextStyle builder = new TextStyle(shapeId(id), id != null ? id.name : null);
            placeholder(builder, source.nonVisualProps != null ? source.nonVisualProps.nvPr : null);
            convertShapeProperties(builder, source.shapeProps, source.style);
            TextBody text = source.textBody;
            if (text != null) {
                if (text.bodyProperties != null) {
                    convertBody(text.bodyProperties, builder.textStyle);
                }
                if (text.listStyle != null) {
                    convertListStyle(text.listStyle, builder.paragraphStyle);
                }
            }
            DiagramShape shape = builder.build4(document);
            if (text != null) {
                convertText(text, shape);
            }
            return shape;
        }
        if (node instanceof PictureHandler) {
            PictureHandler source = (PictureHandler) node;
            NonVisualDrawingProps id = source.nvPicPr != null ? source.nvPicPr.nonVisualDrawingProps : null;
            PictureShapeBuilder builder = new PictureShapeBuilder(shapeId(id), id != null ? id.name : null);
            placeholder(builder, source.nvPicPr != null ? source.nvPicPr.nvPr : null);
            convertShapeProperties(builder, source.spPr, source.style);
            builder.setPicture(source.blipFill != null ? new FillConverter(partPath, relationships, mediaIds).picture(source.blipFill) : null);
            // A picture whose image is not in the package has nothing to show.
            return builder.picture != null ? builder.buildPicture(document) : null;
        }
        if (node instanceof Connector) {
            Connector source = (Connector) node;
            NonVisualDrawingProps id = source.nonVisualProps != null ? source.nonVisualProps.nonVisualDrawingProps : null;
            ConnectionShapeBuilder builder = new ConnectionShapeBuilder(shapeId(id), id != null ? id.name : null);
            convertShapeProperties(builder, source.shapeProps, source.style);
            return builder.buildConnection(document);
        }
        if (node instanceof GroupShapeHandler) {
            GroupShapeHandler source = (GroupShapeHandler) node;
            NonVisualDrawingProps id = source.nvGrpSpPr != null ? source.nvGrpSpPr.cNvPr : null;
            NestedGroupShapeBuilder builder = new NestedGroupShapeBuilder(shapeId(id), id != null ? id.name : null);
            convertGroup(source, builder);
            return builder.build3(document);
        }
        return null;
    }

    /**
     * A shape's id within its part.
     */
    public final SequenceId shapeId(NonVisualDrawingProps props) {
        return new SequenceId(label, props != null ? props.shapeId : 0L, null);
    }

    /**
     * The placeholder a shape stands for, if any: its type, orientation, index, size and whether
     * it has a custom prompt.
     */
    public static void placeholder(ShapeBuilder builder, ApplicationNonVisualDrawingProps props) {
        Placeholder placeholder = props != null ? props.placeholder : null;
        if (placeholder == null) {
            return;
        }
        PropertyContainer container = new PropertyContainer();
        container.set(2101, new EnumValue(AttributeParsers.parsePlaceholderType(placeholder.type)));
        container.set(2102, BooleanValue.of("vert".equals(placeholder.orientation)));
        container.set(2103, AngleValue.of((int) placeholder.index));
        if (AttributeParsers.parseSlideSize(placeholder.size) != null) {
            container.set(2104, new EnumValue(AttributeParsers.parseSlideSize(placeholder.size)));
        }
        container.set(2105, BooleanValue.of(placeholder.hasCustomPrompt));
        builder.setTextBody(container);
    }

    /**
     * Position, geometry, fill and line of a shape, and its references into the theme.
     */
    public final void convertShapeProperties(PropertiedShapeBuilder builder, ShapePropertiesHandler spPr, ShapeStyle style) {
        if (spPr != null) {
            Transform2D xfrm = spPr.transform;
            if (xfrm != null) {
                setTransform(builder.properties, xfrm.rotation, xfrm.flipH, xfrm.flipV,
                        xfrm.offset != null ? xfrm.offset.posX : 0, xfrm.offset != null ? xfrm.offset.posY : 0,
                        xfrm.extents != null ? xfrm.extents.width : 0, xfrm.extents != null ? xfrm.extents.height : 0);
                builder.setFlipH(xfrm.flipH).setFlipV(xfrm.flipV);
            }
            if (spPr.presetGeometry != null && spPr.presetGeometry.prst != null) {
                // Adjust values of a preset are constants ("val 50000"), kept by guide name.
                Map adjust = null;
                if (spPr.presetGeometry.avList != null && !spPr.presetGeometry.avList.guides.isEmpty()) {
                    adjust = new HashMap();
                    for (GeomGuide guide : (List<GeomGuide>) spPr.presetGeometry.avList.guides) {
                        if (guide.formula != null && guide.formula.startsWith("val ")) {
                            adjust.put(guide.name, Integer.valueOf(guide.formula.substring(4).trim()));
                        }
                    }
                }
                builder.setImage(new ShapeSource(new ShapeDefinition(spPr.presetGeometry.prst, adjust)));
            } else if (spPr.customGeometry != null && spPr.customGeometry.pathLst != null) {
                builder.setImage(new StaticPathSource(customGeometry(spPr.customGeometry)));
            }
            ValueBase fill = new FillConverter(partPath, relationships, mediaIds).convert(spPr.noFill, spPr.solidFill, spPr.gradFill,
                    spPr.blipFill, spPr.pattFill, spPr.grpFill);
            if (fill != null) {
                builder.setOutline(fill);
            }
            if (spPr.line != null) {
                builder.setStyle(LineStyleConverter.convertProperties(spPr.line));
            }
        }
        if (style != null) {
            // The shape's own fill and line win over these when it has them.
            if (style.fillRef != null) {
                builder.textBody3 = new ElementRef(this, (int) style.fillRef.idx, style.fillRef);
            }
            if (style.lineRef != null) {
                builder.caption = new IndexedPropertyRef(this, (int) style.lineRef.idx, style.lineRef);
            }
            if (style.fontRef != null) {
                builder.label = new ThemeFontRef(this, style.fontRef.index, style.fontRef);
            }
        }
    }

    public static void setTransform(ChainedContentBody target, int rotation, boolean flipH, boolean flipV, long x, long y, long width, long height) {
        target.set(2001, new DefaultIntValue(rotation));
        target.set(2002, BooleanValue.of(flipH));
        target.set(2003, BooleanValue.of(flipV));
        target.set(2004, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, (int) x));
        target.set(2005, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, (int) y));
        target.set(2006, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, (int) width));
        target.set(2007, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, (int) height));
    }

    /**
     * A custom geometry as a formula path: its adjust values and guides, then its paths, with the
     * text rectangle as bounds (the whole shape when it gives none).
     */
    public static FormulaPath customGeometry(CustomGeometry2D geometry) {
        FormulaPath path = new FormulaPath();
        if (geometry.avLst != null) {
            for (GeomGuide guide : (List<GeomGuide>) geometry.avLst.guides) {
                path.guides.add(new NamedExpr(guide.name, AttributeParsers.parseFormula(guide.formula)));
            }
        }
        if (geometry.gdLst != null) {
            for (GeomGuide guide : (List<GeomGuide>) geometry.gdLst.guides) {
                path.formulas.add(new NamedExpr(guide.name, AttributeParsers.parseFormula(guide.formula)));
            }
        }
        BoundsSpec bounds = new BoundsSpec();
        bounds.xExpr = AttributeParsers.parseFormulaOperand(geometry.rect != null ? geometry.rect.left : "l");
        bounds.yExpr = AttributeParsers.parseFormulaOperand(geometry.rect != null ? geometry.rect.top : "t");
        bounds.widthExpr = AttributeParsers.parseFormulaOperand(geometry.rect != null ? geometry.rect.right : "r");
        bounds.heightExpr = AttributeParsers.parseFormulaOperand(geometry.rect != null ? geometry.rect.bottom : "b");
        path.bounds = bounds;
        for (Path2D source : (List<Path2D>) geometry.pathLst.paths) {
            PathTemplate template = new PathTemplate();
            template.width = source.width;
            template.height = source.height;
            template.fill = AttributeParsers.parseColorTransform(source.fill);
            template.stroke = source.stroke;
            template.extrusionOk = source.extrusionOk;
            for (Object command : source.commands) {
                if (command instanceof Path2DMoveTo) {
                    AdjustPoint2D pt = ((Path2DMoveTo) command).point;
                    template.commands.add(new MoveToTemplate(operand(pt.xCoordinate), operand(pt.yCoordinate)));
                } else if (command instanceof Path2DLineToParser) {
                    AdjustPoint2D pt = ((Path2DLineToParser) command).point;
                    template.commands.add(new LineToTemplate(operand(pt.xCoordinate), operand(pt.yCoordinate)));
                } else if (command instanceof Path2DArcTo) {
                    Path2DArcTo arc = (Path2DArcTo) command;
                    template.commands.add(new ArcToTemplate(operand(arc.widthRadius), operand(arc.heightRadius),
                            operand(arc.startAngle), operand(arc.swingAngle)));
                } else if (command instanceof QuadBezierTo) {
                    List pts = ((QuadBezierTo) command).points;
                    AdjustPoint2D c = (AdjustPoint2D) pts.get(0);
                    AdjustPoint2D e = (AdjustPoint2D) pts.get(1);
                    template.commands.add(new QuadToTemplate(operand(c.xCoordinate), operand(c.yCoordinate), operand(e.xCoordinate), operand(e.yCoordinate)));
                } else if (command instanceof Path2DCubicBezierParser) {
                    List<AdjustPoint2D> pts = ((Path2DCubicBezierParser) command).points;
                    template.commands.add(new CubicTemplate(operand(pts.get(0).xCoordinate), operand(pts.get(0).yCoordinate),
                            operand(pts.get(1).xCoordinate), operand(pts.get(1).yCoordinate),
                            operand(pts.get(2).xCoordinate), operand(pts.get(2).yCoordinate)));
                } else if (command instanceof Path2DCloseParser) {
                    template.commands.add(new CloseTemplate());
                }
            }
            path.paths.add(template);
        }
        return path;
    }

    public static Expr operand(String text) {
        return AttributeParsers.parseFormulaOperand(text);
    }

    /**
     * The body properties of a text box: rotation, insets, columns, wrapping, anchoring and
     * autofit.
     */
    public static void convertBody(TextBodyProperties source, Padding target) {
        if (source.rotation != 0) {
            target.set(1901, new DefaultIntValue(source.rotation));
        }
        if (source.spaceFirstLastPara) {
            target.set(1902, BooleanValue.TRUE);
        }
        if (source.vertOverflow != null) {
            target.set(1903, new EnumValue(AttributeParsers.parseTextOverflow(source.vertOverflow)));
        }
        if (source.horzOverflow != null) {
            target.set(1904, new EnumValue(AttributeParsers.parseTextOverflow(source.horzOverflow)));
        }
        if (source.vertical != null) {
            target.set(1905, new EnumValue(AttributeParsers.parseTextFlow(source.vertical)));
        }
        if (source.wrap != null) {
            target.set(1906, BooleanValue.of(!"none".equals(source.wrap)));
        }
        // The XML leaves an inset it does not give at 0, so only given insets replace the defaults.
        if (source.leftInset != 0) {
            target.set(1907, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, source.leftInset));
        }
        if (source.topInset != 0) {
            target.set(1908, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, source.topInset));
        }
        if (source.rightInset != 0) {
            target.set(1909, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, source.rightInset));
        }
        if (source.bottomInset != 0) {
            target.set(1910, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, source.bottomInset));
        }
        if (source.columnCount != 0) {
            target.set(1911, AngleValue.of(source.columnCount));
        }
        if (source.columnSpacing != 0) {
            target.set(1912, IntPropertyValue.of(IntPropertyValue.UNIT_EMUS, source.columnSpacing));
        }
        if (source.rightToLeftColumns) {
            target.set(1913, BooleanValue.TRUE);
        }
        if (source.fromWordArt) {
            target.set(1914, BooleanValue.TRUE);
        }
        if (source.anchor != null) {
            target.set(1915, new EnumValue(AttributeParsers.parseTextAnchor(source.anchor)));
        }
        if (source.forceAntiAlias) {
            target.set(1917, BooleanValue.TRUE);
        }
        if (source.upright) {
            target.set(1918, BooleanValue.TRUE);
        }
        // ShapeFix keeps both the shape and the text size; NoFix lets the shape grow.
        if (source.normAutofit != null) {
            target.set(1919, new EnumValue(AutoFitType.NormalScaleFix));
        } else if (source.spAutoFit != null) {
            target.set(1919, new EnumValue(AutoFitType.NoFix));
        } else if (source.noAutofit != null) {
            target.set(1919, new EnumValue(AutoFitType.ShapeFix));
        }
    }

    /**
     * The paragraphs of a text body into the shape's text: each paragraph's runs, then a line
     * feed ending it, which carries the end-of-paragraph run properties. Line breaks become
     * vertical tabs. A run's properties are keyed by its last character, a paragraph's by its line
     * feed.
     */
    public final void convertText(TextBody text, DiagramShape shape) {
        int position = 0;
        for (TextParagraphParser paragraph : (List<TextParagraphParser>) text.paragraphs) {
            for (Object run : paragraph.runs) {
                String chars;
                TextCharacterProperties props;
                if (run instanceof RegularTextRunParser) {
                    RegularTextRunParser r = (RegularTextRunParser) run;
                    chars = r.text != null && r.text.text != null ? r.text.text : "";
                    props = r.runProperties;
                } else if (run instanceof TextField) {
                    TextField f = (TextField) run;
                    chars = f.text != null && f.text.text != null ? f.text.text : "";
                    props = f.runProperties;
                } else if (run instanceof TextLineBreak) {
                    chars = "\u000b";
                    props = ((TextLineBreak) run).runProperties;
                } else {
                    continue;
                }
                if (chars.length() == 0) {
                    continue;
                }
                shape.textSource.append(chars);
                position += chars.length();
                shape.runIndex.insert(runProperties(props), position - 1);
            }
            shape.textSource.append("\n");
            shape.runIndex.insert(runProperties(paragraph.endParagraphProperties), position);
            ParagraphPropertyMap paragraphProps = new ParagraphPropertyMap();
            if (paragraph.paragraphProperties != null) {
                convertParagraph(paragraph.paragraphProperties, paragraphProps);
            }
            shape.paragraphIndex.insert(paragraphProps, position);
            position++;
        }
    }

    public final CoreValueRegistry runProperties(TextCharacterProperties source) {
        CoreValueRegistry run = new CoreValueRegistry();
        if (source != null) {
            convertRun(source, run);
        }
        return run;
    }
}
