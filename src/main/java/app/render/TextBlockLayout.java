/*
 * Lays out the text of a list-style diagram node. onEvent reads text parameters from a property
 * collection into a TextStyle2, and onStop creates the size and margin wires. buildTextLayout
 * reads both, so onEvent and onStop must run before it. It turns the scene's presentation points
 * into paragraphs with levels, sizes, bullets and spacing inside the element's text attributes.
 * isEnabled reports whether that text fits the element's height, onDetach binary-searches the two
 * text size wires down until it fits, and onReset stores the built element as the scene's node.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.MathUtil2;
import app.core.OrderedCollection;
import app.core.Rect2;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Layouts a List item.
 */
public final class TextBlockLayout extends AbstractShadowLayer {


    /**
     * Set by onEvent; buildTextLayout reads the anchors, alignments, spacing, block direction and
     * bullet start level from it.
     */
    public TextStyle2 style;

    /**
     * Created by onStop as wire 22 with initial value 36. It gives the font size of top-level
     * paragraphs and is the wire the others are linked to.
     */
    public ScalarProperty parentTextSize;

    /**
     * Created by onStop as wire 27, linked to parentTextSize with factor 0.78. It gives the font
     * size of deeper paragraphs.
     */
    public ScalarProperty childTextSize;

    /**
     * The four margin wires (start, end, top, bottom) are linked to parentTextSize with factor
     * 0.56 in onStop. In buildTextLayout they become the left, right, top and bottom edges of the
     * glow format.
     */
    public ScalarProperty marginStart;

    public ScalarProperty marginEnd;

    public ScalarProperty marginTop;

    public ScalarProperty marginBottom;

    public TextBlockLayout(RenderNode node, SmartArtContext context) {
        super(node, context);
    }

    @Override
    public final float getOffset() {
        return 100.0F;
    }

    @Override
    public final void onEvent(OrderedCollection properties) {
        // A fresh TextStyle2 replaces any earlier one, so keys absent from this collection fall
        // back to the new style's initial values rather than to values from an earlier event.
        this.style = new TextStyle2();
        TextStyle2 listLayout = this.style;
        if (properties.indexOfKey("autoTxRot") >= 0) {
            String value = (String) properties.get("autoTxRot");
            Codes.GRAVITY_MODES.getIntOrDefault(value, 2);
        }

        // Spacing values are read with defaults: 15 after child paragraphs, 35 after parent
        // paragraphs, and 90 for both line spacings.
        listLayout.childSpaceAfter = TextStyle2.readValue(properties, "lnSpAfChP", 15.0D);
        listLayout.parentSpaceAfter = TextStyle2.readValue(properties, "lnSpAfParP", 35.0D);
        listLayout.childLineSpacing = TextStyle2.readValue(properties, "lnSpCh", 90.0D);
        listLayout.parentLineSpacing = TextStyle2.readValue(properties, "lnSpPar", 90.0D);
        if (properties.indexOfKey("parTxLTRAlign") >= 0) {
            // The parent alignment applies when buildTextLayout treats the text as single level;
            // the child alignment applies otherwise.
            listLayout.parentAlignment = Codes.codeOf((String) properties.get("parTxLTRAlign"));
        }

        if (properties.indexOfKey("parTxRTLAlign") >= 0) {
            Codes.codeOf((String) properties.get("parTxRTLAlign"));
        }

        if (properties.indexOfKey("shpTxLTRAlignCh") >= 0) {
            listLayout.childAlignment = Codes.codeOf((String) properties.get("shpTxLTRAlignCh"));
        }

        if (properties.indexOfKey("shpTxRTLAlignCh") >= 0) {
            Codes.codeOf((String) properties.get("shpTxRTLAlignCh"));
        }

        // Bullet start level defaults to 2. A value of 1 shifts every paragraph one level deeper
        // and keeps the text from counting as single level.
        listLayout.bulletLevelStart = ChartWriter.readCountProperty(properties, "stBulletLvl", 2);
        if (properties.indexOfKey("txAnchorHorz") >= 0) {
            String value = (String) properties.get("txAnchorHorz");
            // Anchor values are looked up in their tables with 1 as the fallback. In
            // buildTextLayout, a horizontal anchor of 0 sets line-style property 1 to true.
            listLayout.parentHorizontalAnchor = Codes.CENTER_NONE.getIntOrDefault(value, 1);
        }

        if (properties.indexOfKey("txAnchorHorzCh") >= 0) {
            String value = (String) properties.get("txAnchorHorzCh");
            listLayout.childHorizontalAnchor = Codes.CENTER_NONE.getIntOrDefault(value, 1);
        }

        if (properties.indexOfKey("txAnchorVert") >= 0) {
            String value = (String) properties.get("txAnchorVert");
            listLayout.parentVerticalAnchor = Codes.VALIGN_OPTIONS2.getIntOrDefault(value, 1);
        }

        if (properties.indexOfKey("txAnchorVertCh") >= 0) {
            String value = (String) properties.get("txAnchorVertCh");
            listLayout.childVerticalAnchor = Codes.VALIGN_OPTIONS2.getIntOrDefault(value, 1);
        }

        if (properties.indexOfKey("txBlDir") >= 0) {
            String value = (String) properties.get("txBlDir");
            // Block direction falls back to 0; buildTextLayout accepts only 0 and 1 and throws for
            // anything else.
            listLayout.blockDirection = Codes.ORIENTATIONS.getIntOrDefault(value, 0);
        }

        CellAlignment.fromProperties(properties);
    }

    @Override
    public final void onReset() {
        // Rebuilds the text layout on every reset and stores the result, which is null when no
        // base layout exists, as the scene node.
        this.scene.node = this.buildTextLayout();
    }

    @Override
    public final boolean isEnabled() {
        Element3 element = this.buildTextLayout();
        if (element == null) {
            // With no element there is nothing to measure, so the text counts as fitting.
            return true;
        }
        SourceRecord2 painter = this.context.painter;
        // The element's shape is pushed on the painter's table state for the measurement and
        // popped before returning. A null section goes straight to the pop with fits still true.
        painter.table.pushState(element.getShape());
        TextAttributes section = element.shapeProps;
        boolean fits = true;
        if (section != null) {
            // Builds a separate page layout from the element's text attributes and lays out its
            // columns. The resulting picture shape is inserted last in the first section's table
            // so its placement can be measured.
            PageLayout shapeLayout = new PageLayout(element, section, Rect2.DEFAULT, element.engine.getDocument());
            Document2 document = shapeLayout.getRenderer();
            DrawingElement frame = ChartWriter.buildColumns(shapeLayout.section, shapeLayout.getBounds(), document);
            PictureShape2 container = frame instanceof PictureShape2 ? (PictureShape2) frame : null;
            if (container != null) {
                container.getTextInfo().setVisible(true);
                container.setWrapType(0);
                ParentNode body = document.getFirstSection().getTable();
                body.insertChild(container, body.lastChild, true);
                // the text does not fit when its measured height exceeds the available height
                if (!(DateParseHelper.toEmu(Strings.toFloat(new Placement(container).getLayoutWidth())) <= shapeLayout.getBounds().height)) {
                    fits = false;
                }
            }
        }

        painter.table.popState();
        return fits;
    }

    @Override
    public final void onDetach() {
        ChildGroup group = this.scene.filter;
        if (group != null) {
            Iterator items = java.util.Arrays.asList(group.children).iterator();

            while (true) {
                while (items.hasNext()) {
                    BoundsHolder holder = (BoundsHolder) items.next();
                    Object ref;
                    int propertyId;
                    ScalarProperty property;
                    resolve:
                    {
                        // Only holders whose extent index is 22 or 27 are handled; these are the
                        // ids onStop gives the parent and child text size wires. Other holders
                        // leave ref null and are skipped.
                        propertyId = holder.extent.index;
                        if (propertyId != 22) {
                            ref = null;
                            if (propertyId != 27) {
                                break resolve;
                            }
                        }

                        ref = new IndexedRef(holder);
                    }

                    if ((IndexedRef) ref != null) {
                        RenderNode node = this.scene;
                        IndexedRef indexedRef = (IndexedRef) ref;
                        property = node.getEntry(indexedRef.index);
                        // The current value serves as the upper bound of the search and the
                        // holder's minX, rounded, as the lower bound.
                        int current = (int) property.getValue();
                        int minimum = (int) (float) MathUtil2.round((float) indexedRef.source.minX, 0, 1);
                        // Shrinking starts only when the text does not fit now and the minimum is
                        // below the current value. If the text still does not fit at the minimum,
                        // the minimum is kept.
                        if (!node.styleState.isEnabled() && minimum < current) {
                            property.setValue(minimum);
                            if (node.styleState.isEnabled()) {
                                // binary search for the largest value that still fits
                                while (current - minimum > 1) {
                                    // Example: current 36 and minimum 10 try 23; if that fits,
                                    // minimum becomes 23 and 29 is tried next, until the two
                                    // bounds are adjacent.
                                    int middle = (current + minimum) / 2;
                                    property.setValue(middle);
                                    if (node.styleState.isEnabled()) {
                                        minimum = middle;
                                    } else {
                                        current = middle;
                                    }
                                }

                                // The loop ends with minimum as the largest value known to fit. It
                                // is set last because the final probe may have left a larger value
                                // that failed.
                                property.setValue(minimum);
                            }
                        }
                    }
                }

                return;
            }
        }
    }

    public final Element3 buildTextLayout() {
        Element3 element = this.buildLayout();
        // No base layout means no text layout; isEnabled treats null as nothing to measure.
        if (element == null) {
            return null;
        } else {
            TextAttributes section;
            ArrayList points = this.scene.items;
            // A null or empty item list leaves the element with null text attributes, so no text
            // frame is set below.
            if (points != null && points.size() != 0) {
                // A parent size at or below 1 is raised to 1. The child size stays 1 unless its
                // wire exceeds 1.
                float parentSize = this.parentTextSize.getValue();
                float childSize = 1.0F;
                if (parentSize <= 1.0F) {
                    parentSize = 1.0F;
                }

                float size = this.childTextSize.getValue();
                if (!(size <= 1.0F)) {
                    childSize = size;
                }

                // Margins are converted with toEmu before being stored as the glow format's edges
                // below.
                int start = DateParseHelper.toEmu(this.marginStart.getValue());
                int bottom = DateParseHelper.toEmu(this.marginBottom.getValue());
                int top = DateParseHelper.toEmu(this.marginTop.getValue());
                int end = DateParseHelper.toEmu(this.marginEnd.getValue());
                // firstLevel is the depth of the first item and maxLevel the depth of the deepest
                // one, starting from 0. The loop's update clause carries each running maximum into
                // maxLevel.
                int firstLevel = this.context.lookup.depthOf((PresentationPoint) this.scene.items.get(0));
                ModelLookup levels = this.context.lookup;
                int maxLevel = 0;

                int level;
                for (Iterator iterator = this.scene.items.iterator(); iterator.hasNext(); maxLevel = level) {
                    int pointLevel = levels.depthOf((PresentationPoint) iterator.next());
                    level = maxLevel;
                    if (pointLevel > maxLevel) {
                        level = pointLevel;
                    }
                }

                boolean singleLevel;
                // Text counts as single level when no item is deeper than the first and the bullet
                // start is not 1; then parent anchors and alignment apply, otherwise child ones.
                // Example: depths 2 and 3 with start 2 give maxLevel 3 ≠ 2, so child settings are
                // used.
                if (maxLevel == firstLevel && this.style.bulletLevelStart != 1) {
                    singleLevel = true;
                } else {
                    singleLevel = false;
                }

                section = new TextAttributes();
                section.fontState = new RunList();
                // Properties 2 and 3 and the fit mode are fixed values for every text block; only
                // the margins vary.
                section.fontStateOrCreate().getSettings().setProperty(2, Boolean.FALSE);
                section.fontStateOrCreate().getSettings().setFitMode(0);
                section.fontStateOrCreate().getSettings().setProperty(3, 1);
                section.fontStateOrCreate().getSettings().getGlowFormat().left = start;
                section.fontStateOrCreate().getSettings().getGlowFormat().bottom = bottom;
                section.fontStateOrCreate().getSettings().getGlowFormat().top = top;
                section.fontStateOrCreate().getSettings().getGlowFormat().right = end;
                LineStyle format = section.fontStateOrCreate().getSettings();
                int direction;
                // Only block directions 0 and 1 are valid, and each maps to the same height unit
                // value; any other value throws IllegalStateException.
                switch (this.style.blockDirection) {
                    case 0:
                        direction = 0;
                        break;
                    case 1:
                        direction = 1;
                        break;
                    default:
                        throw new IllegalStateException("Unexpected text block direction.");
                }

                format.setHeightUnit(direction);
                format = section.fontStateOrCreate().getSettings();
                // Property 1 is true exactly when the chosen horizontal anchor is 0.
                format.setProperty(1, singleLevel ? this.style.parentHorizontalAnchor == 0 : this.style.childHorizontalAnchor == 0);
                format = section.fontStateOrCreate().getSettings();
                if (singleLevel) {
                    direction = TextStyle2.toVerticalAnchor(this.style.parentVerticalAnchor);
                } else {
                    direction = TextStyle2.toVerticalAnchor(this.style.childVerticalAnchor);
                }

                format.setRotation(direction);
                int alignment;
                if (singleLevel) {
                    alignment = TextStyle2.toAlignment(this.style.parentAlignment);
                } else {
                    alignment = TextStyle2.toAlignment(this.style.childAlignment);
                }

                for (PresentationPoint point : (ArrayList<PresentationPoint>) this.scene.items) {
                    int pointLevel = this.context.lookup.depthOf(point);
                    Iterator paragraphs = point.textBody.getEntries().iterator();

                    while (paragraphs.hasNext()) {
                        // Each paragraph of each point is handled in turn; its level comes from
                        // the point's depth, and the rest from the choices made above.
                        StyledNode2 paragraph = ((StyledNode2) paragraphs.next()).copy();
                        section.fontStateOrCreate().attachHandlers(paragraph);
                        // Levels are relative to the first item's depth, and one deeper when the
                        // bullet start is 1. Example: depths 2 and 3 with start 2 give levels 0
                        // and 1; with start 1 they give 1 and 2, so no paragraph is top level.
                        paragraph.getLineStyle().setLevelIndex(pointLevel - firstLevel + (this.style.bulletLevelStart == 1 ? 1 : 0));
                        boolean topLevel;
                        if (paragraph.getLineStyle().getLevelIndex() == 0) {
                            topLevel = true;
                        } else {
                            topLevel = false;
                        }

                        double textSize;
                        if (topLevel) {
                            textSize = (double) parentSize;
                        } else {
                            textSize = (double) childSize;
                        }

                        // The chosen size becomes a Percentage of size × 100, truncated. Example:
                        // size 36 gives Percentage(3600), and property 2 gets 3.5 times that
                        // Percentage's percent value, truncated to int. Every run of the paragraph
                        // is then given the same Percentage as property 17.
                        Percentage percentage = new Percentage((int) (textSize * 100.0D));
                        paragraph.getLineStyle().setProperty(2, (int) (percentage.getPercentValue() * 3.5D));
                        paragraph.getLineStyle().setProperty(15, new NamedStyleRef());
                        paragraph.getLineStyle().setAlignment(alignment);
                        // Top-level paragraphs get numbering state 0 and parent spacing; deeper
                        // ones get state 2, a bullet name, a hanging indent and child spacing.
                        if (topLevel) {
                            paragraph.getLineStyle().getNumbering().state = 0;
                            paragraph.getLineStyle().setProperty(12, this.style.parentLineSpacing);
                            paragraph.getLineStyle().setProperty(13, this.style.parentSpaceAfter);
                            paragraph.getLineStyle().setProperty(14, new ScalarValue(0.0));
                        } else {
                            paragraph.getLineStyle().getNumbering().state = 2;
                            paragraph.getLineStyle().getNumbering().setName("\u2022\u2022");
                            PropertyHolder holder = paragraph.getLineStyle();
                            // The indent grows with the level: property 8 is level × 0.84375 ×
                            // percent value, and property 6 is the negative of one step. Example:
                            // percent value p at level 2 gives 1.6875·p and −0.84375·p.
                            double indent = percentage.getPercentValue() * 0.84375D;
                            double paragraphLevel = paragraph.getLineStyle().getLevelIndex();
                            holder.setProperty(8, (int) (paragraphLevel * indent));
                            paragraph.getLineStyle().setProperty(6, (int) (-percentage.getPercentValue() * 0.84375D));
                            paragraph.getLineStyle().setProperty(12, this.style.childLineSpacing);
                            paragraph.getLineStyle().setProperty(13, this.style.childSpaceAfter);
                            paragraph.getLineStyle().setProperty(14, new ScalarValue(0.0));
                        }

                        Iterator runs = paragraph.children.iterator();
                        while (runs.hasNext()) {
                            ((TextRun) runs.next()).getProperties().setProp(17, percentage);
                        }
                    }
                }
            } else {
                section = null;
            }

            element.shapeProps = section;
            if (element.shapeProps != null) {
                // The text frame starts as the element's full shape bounds.
                Matrix2 bounds = element.getShape();
                element.shapeProps.colorState = new Matrix2();
                element.shapeProps.colorStateOrCreate().x = bounds.x;
                element.shapeProps.colorStateOrCreate().y = bounds.y;
                element.shapeProps.colorStateOrCreate().width = bounds.width;
                element.shapeProps.colorStateOrCreate().height = bounds.height;
                // For a snip1Rect geometry the frame moves down and shrinks by one twelfth of the
                // shorter side. Example: a 120 × 60 shape gives snip 5, so y grows by 5 and width
                // and height each shrink by 5.
                if ("snip1Rect".equals(element.getGeometry().getName())) {
                    double snip = Math.min(bounds.width, bounds.height) / 12.0D;
                    element.shapeProps.colorStateOrCreate().y = element.shapeProps.colorStateOrCreate().y + snip;
                    element.shapeProps.colorStateOrCreate().width = element.shapeProps.colorStateOrCreate().width - snip;
                    element.shapeProps.colorStateOrCreate().height = element.shapeProps.colorStateOrCreate().height - snip;
                }
            }

            return element;
        }
    }

    @Override
    public final void onStop() {
        // The nested assignment sets parentTextSize before the child wire is created, which the
        // margin wires then also link to. onDetach relies on ids 22 and 27 to find the two size
        // wires.
        this.childTextSize = this.createLinkedWire(27, this.parentTextSize = this.createWire(22, 36.0F), 0.78F);
        this.marginTop = this.createLinkedWire(20, this.parentTextSize, 0.56F);
        this.marginEnd = this.createLinkedWire(25, this.parentTextSize, 0.56F);
        this.marginStart = this.createLinkedWire(33, this.parentTextSize, 0.56F);
        this.marginBottom = this.createLinkedWire(6, this.parentTextSize, 0.56F);
    }
}
