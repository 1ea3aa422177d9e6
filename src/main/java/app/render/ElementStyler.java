/*
 * Writes class and inline style attributes for styled document elements onto the current node of
 * the HTML writer reached through renderer. buildBlockStyle computes a paragraph's CSS (margins,
 * padding, indent, alignment, page breaks, line height, borders, background and writing mode) and
 * then fills the rest from RunUtils.defaults. renderElement builds a run's text style through
 * ColorResolver, and both kinds of style reach the node through applyStyle. applyStyle replays the
 * node's chain of content links into the shared HtmlTagTracker and keeps only properties that
 * differ from what the chain already gives. The tracker's stack of open elements persists between
 * calls and is reused for the common prefix, and every method casts renderer to
 * HtmlDocumentWriter.
 */
package app.render;

import app.core.DoubleList;
import app.core.DrColor;
import app.core.MathUtil;
import app.core.MathUtil2;
import app.core.MessageFormatter;
import app.core.StringUtil;
import java.util.ArrayList;
import java.util.Iterator;

public final class ElementStyler
{

    /**
     * styleCache is set only when options.exportTags is true and otherwise stays null when
     * renderElement passes it to ColorResolver; imageExporter and depth are not set here.
     */
    public ElementStyler(Document2 bookmarkCollector, RtfElementConverter cssConverter, Tagged writer, SaveOptions3 itsOptions, ColorMap colorStack, ShapeWriter3 conv)
    {
        outputBuffer = new DoubleList();
        context = bookmarkCollector;
        classResolver = cssConverter;
        styleMerger = new HtmlTagTracker(cssConverter, itsOptions);
        options = itsOptions;
        renderer = writer;
        if(options.exportTags)
            styleCache = bookmarkCollector.properties;
        this.colorStack = colorStack;
        shapeWriter = conv;
    }

    public final void applyClassAttribute(StyledBox e)
    {
        ((HtmlDocumentWriter)renderer).htmlWriter.currentNode.attributes.remove("class");
        // The class was removed just above, so returning here leaves the node with no class at
        // all.
        if(!classResolver.hasContext())
            return;
        int styleId = e.styleAttrs.getStyleIndex();
        // Index 0 is the default under CssStyle key 45; indexes 0 to 6 get no class, while an
        // index such as 12 is looked up and added only if the string has text.
        if(styleId >= 0 && styleId <= 6)
            return;
        String s = classResolver.lookupString(styleId);
        if(StringUtil.hasText(s))
        {
            ((HtmlDocumentWriter)renderer).htmlWriter.addAttribute("class", s);
        }
    }

    public final void applyStyle(CssBuilder style)
    {
        StyledElement2 styled = ((HtmlDocumentWriter)renderer).htmlWriter.currentNode;
        // Clearing first keeps a stale style from surviving when the new one turns out empty.
        styled.attributes.remove("style");
        PropertyBag combined;
        if(styleMerger != null)
        {
            // Replays the open ancestors so that only properties differing from the inherited style are kept.
            StyledElement2 parent = ((HtmlDocumentWriter)renderer).htmlWriter.currentNode;
            if(style == null)
            {
                // A null style skips the tracker entirely, so its open-element stack is not
                // changed.
                combined = PropertyBag.EMPTY;
            } else
            {
            	PropertyBag styleProps;
            	
                styleProps = style.build();
                parent.attributes.remove("style");
                ArrayList collectedTags = new ArrayList();
                // Collects the nodes reached by following content links from the current node,
                // nearest first, until a null link.
                for(DocTreeNode node = parent.content; node != null; node = node.content)
                {
                    collectedTags.add(node);
                    collectedTags.size();
                }

                int size = collectedTags.size();
                StyledElement2 hierarchy[] = new StyledElement2[size];
                for(int i = 0; i < collectedTags.size(); i++)
                {
                    // Reverses the list so the farthest node comes first: a walk reaching A, B, C
                    // gives hierarchy C, B, A.
                    hierarchy[(size - i) - 1] = (StyledElement2)collectedTags.get(i);
                }

                int commonPrefix;
                
                // Counts leading entries that are the same objects by reference in hierarchy and
                // in the tracker's open stack. With open C, B, X and hierarchy C, B, A,
                // commonPrefix is 2, X is closed and A opened, so elements already open are not
                // replayed.
                for(commonPrefix = 0;
                    commonPrefix < size && commonPrefix < styleMerger.openElements.size() && doc.util.Strings.referenceEquals(hierarchy[commonPrefix], styleMerger.openElements.get(commonPrefix));
                    commonPrefix++);
                while(styleMerger.openElements.size() > commonPrefix)
                    styleMerger.closeTag();
                
                for(int i = commonPrefix; i < size; i++)
                    styleMerger.openTag(hierarchy[i], null);

                // base is the style with the whole chain open; opening the node with no properties
                // then gives snapshot, what it has without its inline style.
                PropertyBag base = styleMerger.pipeline.getCurrentStyle();
                styleMerger.openTag(parent, null);
                PropertyBag snapshot = styleMerger.pipeline.getCurrentStyle();
                // Closing before reopening with styleProps keeps the node from being nested inside
                // itself, so current differs from snapshot only by the new properties.
                styleMerger.closeTag();
                styleMerger.openTag(parent, styleProps);
                PropertyBag current = styleMerger.pipeline.getCurrentStyle();
                PropertyMap result = new PropertyMap();
                for(Iterator it = current.iterator(); it.hasNext();)
                {
                    StyleRule property = (StyleRule)it.next();
                    FormatRule rule = styleMerger.lineState.getProperty(property.describe());
                    boolean redundant = false;
                    // Only properties whose rule is an AbstractStyleFactory can be dropped. They
                    // are redundant when the resolved new and old values are equal or both pass
                    // hasPositiveValue; the old value is snapshot's entry or, if that is absent,
                    // the rule's fallback.
                    if(rule instanceof AbstractStyleFactory)
                    {
                        StyleRule op = snapshot.getEntry(property.describe());
                        StyleProperty from = op == null ? rule.getFallback() : op.rule;
                        StyleProperty resolvedTo = HtmlTagTracker.resolveAlignment(property.rule, base, current);
                        StyleProperty resolvedFrom = HtmlTagTracker.resolveAlignment(from, base, current);
                        if(resolvedTo.equalsList(resolvedFrom) || HtmlTagTracker.hasPositiveValue(resolvedTo) && HtmlTagTracker.hasPositiveValue(resolvedFrom))
                        {
                            redundant = true;
                        }
                    }
                    if(!redundant)
                    {
                        StyleProperty resolved = HtmlTagTracker.resolveAlignment(property.rule, base, current);
                        StyleRule entry;
                        // If resolving changed nothing, the entry is taken from styleProps, which
                        // gives null for a property that came only through the chain, so such
                        // properties are skipped; a changed value is written as a new entry.
                        if(resolved.equalsList(property.rule))
                            entry = styleProps.getEntry(property.describe());
                        else
                            entry = new NamedElement2(property.describe(), resolved);
                        if(entry != null)
                        {
                            result.ensureWritable();
                            result.map.addEntry(entry);
                        }
                    }
                }

                // When HeadingScale.computeScale gives a nonzero value and the tag is not hr, the
                // node gets zero margins on the two block-flow sides: left and right for vertical
                // writing modes, top and bottom otherwise. Each margin is added only if neither
                // result nor snapshot already has it.
                if(!MathUtil.isZero(HeadingScale.computeScale(parent)) && !"hr".equals(parent.tagName))
                {
                    StyleRule writingMode = snapshot.entries.find("writing-mode");
                    boolean vertical = writingMode != null && (writingMode.rule.isSingleValue(CssValue.verticalLr) || writingMode.rule.isSingleValue(CssValue.verticalRl));
                    if(vertical)
                    {
                        LengthValue zero = new LengthValue(0.0D, 4);
                        if(result.map.find("margin-left") == null && snapshot.entries.find("margin-left") == null)
                        {
                            NamedElement2 margin = new NamedElement2("margin-left", zero, (byte)0);
                            result.ensureWritable();
                            result.map.addEntry(margin);
                        }
                        if(result.map.find("margin-right") == null && snapshot.entries.find("margin-right") == null)
                        {
                            NamedElement2 margin = new NamedElement2("margin-right", zero, (byte)0);
                            result.ensureWritable();
                            result.map.addEntry(margin);
                        }
                    } else
                    {
                        LengthValue zero = new LengthValue(0.0D, 4);
                        if(result.map.find("margin-top") == null && snapshot.entries.find("margin-top") == null)
                        {
                            NamedElement2 margin = new NamedElement2("margin-top", zero, (byte)0);
                            result.ensureWritable();
                            result.map.addEntry(margin);
                        }
                        if(result.map.find("margin-bottom") == null && snapshot.entries.find("margin-bottom") == null)
                        {
                            NamedElement2 margin = new NamedElement2("margin-bottom", zero, (byte)0);
                            result.ensureWritable();
                            result.map.addEntry(margin);
                        }
                    }
                }
                
                // Lists get zero left and right margins under the same condition, whether or not
                // margins were added just above.
                if("ol".equals(parent.tagName) || "ul".equals(parent.tagName))
                {
                    LengthValue zero = new LengthValue(0.0D, 4);
                    if(result.map.find("margin-left") == null && snapshot.entries.find("margin-left") == null)
                    {
                        NamedElement2 margin = new NamedElement2("margin-left", zero, (byte)0);
                        result.ensureWritable();
                        result.map.addEntry(margin);
                    }
                    if(result.map.find("margin-right") == null && snapshot.entries.find("margin-right") == null)
                    {
                        NamedElement2 margin = new NamedElement2("margin-right", zero, (byte)0);
                        result.ensureWritable();
                        result.map.addEntry(margin);
                    }
                }
                if("hr".equals(parent.tagName))
                {
                    // An hr copies its resolved text-align unless the value is one of the five
                    // listed or result already has one.
                    StyleRule font = current.entries.find("text-align");
                    if(font != null && result.map.find("text-align") == null)
                    {
                        boolean leftForm = font.rule.isSingleValue(CssValue.awStart) || font.rule.isSingleValue(CssValue.awLeft) || font.rule.isSingleValue(CssValue.awRight) || font.rule.isSingleValue(CssValue.awCenter) || font.rule.isSingleValue(CssValue.awMatchParent);
                        if(!leftForm)
                        {
                            result.ensureWritable();
                            result.map.addEntry(font);
                        }
                    }
                    // With a solid top border, color and background-color are both emitted, taken
                    // from current or else set to gray.
                    if(current.entries.find("border-top-style").rule.isSingleValue(CssValue.solid))
                    {
                        if(result.map.find("color") == null)
                        {
                            StyleRule exist = current.entries.find("color");
                            if(exist == null)
                                exist = new NamedElement2("color", new ColorProperty(DrColor.gray), (byte)0);
                            result.ensureWritable();
                            result.map.addEntry(exist);
                        }
                        if(result.map.find("background-color") == null)
                        {
                            StyleRule exist = current.entries.find("background-color");
                            if(exist == null)
                                exist = new NamedElement2("background-color", new ColorProperty(DrColor.gray), (byte)0);
                            result.ensureWritable();
                            result.map.addEntry(exist);
                        }
                    }
                }
                // With preserveSpace, an emitted font-size is rewritten as the ratio of the node's
                // size to the inherited one. Own 12 over inherited 10 gives 1.2, written with unit
                // 7; 10.05 over 10 is within 0.01 of 1, so font-size is dropped. A missing size,
                // marked by -Double.MAX_VALUE, or an inherited size of zero leaves the entry as it
                // is.
                if(styleMerger.preserveSpace)
                {
                    StyleRule raw = result.map.find("font-size");
                    if(raw != null)
                    {
                        StyleRule currentFs = current.entries.find("font-size");
                        StyleRule baseFs = base.entries.find("font-size");
                        double ownValue = HtmlTagTracker.getFontSize(currentFs);
                        double parentValue = HtmlTagTracker.getFontSize(baseFs);
                        double ratio = (MathUtil.isNegLargest(ownValue) || MathUtil.isNegLargest(parentValue) || MathUtil.isZero(parentValue)) ? (-1.7976931348623157E+308D) : (ownValue / parentValue);
                        if(!MathUtil.isNegLargest(ratio))
                        {
                            if(MathUtil.isNear(ratio, 1.0D, 0.01))
                                result.remove("font-size");
                            else
                                result.put(new NamedElement2("font-size", new StyleProperty(new LengthValue(ratio, 7))));
                        }
                    }
                }
                // Called for each side in the order top, right, bottom, left, with that side's
                // style, width and color names.
                styleMerger.emitAttributeDefault(result, current, "border-top-style", "border-top-width", "border-top-color");
                styleMerger.emitAttributeDefault(result, current, "border-right-style", "border-right-width", "border-right-color");
                styleMerger.emitAttributeDefault(result, current, "border-bottom-style", "border-bottom-width", "border-bottom-color");
                styleMerger.emitAttributeDefault(result, current, "border-left-style", "border-left-width", "border-left-color");
                parent.attributes.remove("style");
                // Closing leaves the tracker's stack equal to the chain, which the next call
                // compares against for its common prefix.
                styleMerger.closeTag();
                combined = result.snapshot();
            }
        } else
        {
            // Runs only when styleMerger has been set to null after construction; the built style
            // is then used as it stands.
            PropertyBag orig = style.build();
            combined = orig;
        }
        ((HtmlDocumentWriter)renderer).htmlWriter.currentNode.attributes.remove("style");
        // The style attribute is added only when at least one property is left.
        if(combined.getCount() != 0)
            ((HtmlDocumentWriter)renderer).htmlWriter.addStyle(combined);
    }

    /**
     * Mode 0 gives computed side margins, all borders and spacing padding. Modes 1, 2 and 3 zero
     * every margin and choose their own top and bottom padding, and any other nonzero mode adds no
     * top or bottom spacing.
     */
    public final CssBuilder buildBlockStyle(StyledBox e, KeyWriter defStyle, int mode)
    {
        java.util.Objects.requireNonNull(e);
        // One-element arrays let updateMinMax write its results back; fontSize starts at
        // Integer.MAX_VALUE and fontItalic[0] ends up as largestFont for line-height.
        double fontSize[] = {
            0.0D
        };
        double fontItalic[] = {
            0.0D
        };
        boolean fontBold[] = {
            false
        };
        fontSize[0] = Integer.MAX_VALUE;
        fontItalic[0] = 0.0D;
        fontBold[0] = false;
        for(Node2 n = DocumentWriterHelper.findFirstChild(e.getFirstChild()); n != null; n = n.getNextLogicalNode())
            if(n instanceof StyledRun2)
                StyledBox.updateMinMax((StyledRun2)n, fontSize, fontItalic, fontBold);

        // If the runs left fontItalic[0] at zero, for instance when no StyledRun2 is found, the
        // box itself is measured.
        if(fontItalic[0] == 0.0D)
            StyledBox.updateMinMax(e, fontSize, fontItalic, fontBold);
        double largestFont = fontItalic[0];
        ParagraphFormat2 format = new ParagraphFormat2(defStyle, context.layoutCache);
        boolean useStyles = options.exportStyles;
        boolean _boldCheck = RunUtils.isTextBorderMatch(e);
        boolean _isLast = false;
        // _isLast is true only when property 1022 is set and the next logical node is a StyledBox
        // with the same default style name; it zeroes the bottom margin and skips the bottom
        // spacing padding.
        if(((Boolean)e.getLineState().properties.getValue3(1022)).booleanValue())
        {
            Node2 nextNode = e.getNextLogicalNode();
            StyledBox next = nextNode instanceof StyledBox ? (StyledBox)nextNode : null;
            _isLast = next != null && MessageFormatter.equalsSafe(e.getDefaultStyle().styleName, next.getDefaultStyle().styleName);
        }
        int dir = CssValues.getWritingMode(e);
        // This local shadows the context field, and the margin warnings below go to it.
        ElementHandler context = this.context.dataSource;
        CssBuilder style = new CssBuilder();
        MarginProperty mp = new MarginProperty();
        if(mode != 0)
        {
            mp.setLeft(0.0D);
            mp.setRight(0.0D);
        } else
        {
            FontInfo font = FontInfo.create(e);
            mp.setLeft(font.getSpacing());
            double defRight;
            if(font.hasOverride())
            {
                KeyWriter slot = font.isSecondary() ? font.secondary : font.primary;
                defRight = slot.getLineCount();
            } else
            {
                defRight = ((Integer)font.document.getValue(1150, font.mode)).intValue();
            }
            // The right value is divided by 20: 360 gives 18.0.
            mp.setRight(defRight / 20D);
            BorderFormat border;
            // isHidden swaps which border is used on each side; each side loses its border's
            // spacing plus its width.
            if(format.isHidden())
                border = format.getTabFormat().getThirdBorder();
            else
                border = format.getTabFormat().getSecondBorder();
            mp.setLeft(mp.left - (border.getSpacing() + BorderStyleHelper.getBorderWidth(border)));
            BorderFormat rightBorder;
            if(format.isHidden())
                rightBorder = format.getTabFormat().getSecondBorder();
            else
                rightBorder = format.getTabFormat().getThirdBorder();
            mp.setRight(mp.right - (rightBorder.getSpacing() + BorderStyleHelper.getBorderWidth(rightBorder)));
        }
        if(!useStyles)
        {
            FontInfo f = FontInfo.create(e);
            double fontMeasure = f.getSize();
            // Without exported styles, negative margins are clamped. Left -10 with size 4 gives
            // minimum -10 and left becomes 0; left 5 with size -8 gives minimum -3 and left
            // becomes 8. A negative right margin becomes 0.
            double minimum = Math.min(mp.left, fontMeasure + mp.left);
            if(minimum < 0.0D)
            {
                mp.setLeft(mp.left - minimum);
                RunUtils.warnMarginTrimmed(context, true, format.getSpaceBefore());
            }
            if(mp.right < 0.0D)
            {
                mp.setRight(0.0D);
                RunUtils.warnMarginTrimmed(context, false, format.getLineSpacing());
            }
        }
        RunUtils.layoutMargins(e, format, mp);
        // _boldCheck or a nonzero mode removes the top margin; _isLast or a nonzero mode removes
        // the bottom one.
        if(_boldCheck || mode != 0)
            mp.setTop(0.0D);
        if(_isLast || mode != 0)
            mp.setBottom(0.0D);
        MarginProperty merged = (MarginProperty)mp.merge(dir, format.isHidden());
        style.setUnitProperty("margin-top",merged.top, 4);
        style.setUnitProperty("margin-right",merged.right, 4);
        style.setUnitProperty("margin-bottom",merged.bottom, 4);
        style.setUnitProperty("margin-left",merged.left, 4);
        PaddingProperty pp = new PaddingProperty();
        pp = (PaddingProperty)pp.merge(dir, format.isHidden());
        // Side padding includes the second and third borders' spacing in every mode.
        pp.setLeft(pp.left + format.getTabFormat().getSecondBorder().getSpacing());
        pp.setRight(pp.right + format.getTabFormat().getThirdBorder().getSpacing());
        // Mode 1 adds top spacing, bottom spacing when the fifth border has a style, and the right
        // indent unless last. Mode 2 adds the right indent unless last, and both spacings only
        // with a styled fifth border. Mode 3 adds top spacing only with that border, and always
        // the first border's spacing at the bottom.
        if(mode != 0)
        {
            if(mode == 1)
            {
                pp.setTop(pp.top + format.getTabFormat().getFourthBorder().getSpacing());
                if(format.getTabFormat().getFifthBorder().hasStyle())
                    pp.setBottom(pp.bottom + format.getTabFormat().getFourthBorder().getSpacing());
                if(!_isLast)
                    pp.setBottom(pp.bottom + format.getRightIndent());
            } else
            if(mode == 2)
            {
                if(!_isLast)
                    pp.setBottom(pp.bottom + format.getRightIndent());
                if(format.getTabFormat().getFifthBorder().hasStyle())
                {
                    pp.setTop(pp.top + format.getTabFormat().getFourthBorder().getSpacing());
                    pp.setBottom(pp.bottom + format.getTabFormat().getFourthBorder().getSpacing());
                }
            } else
            if(mode == 3)
            {
                if(format.getTabFormat().getFifthBorder().hasStyle())
                    pp.setTop(pp.top + format.getTabFormat().getFourthBorder().getSpacing());
                pp.setBottom(pp.bottom + format.getTabFormat().getFirstBorder().getSpacing());
            }
        } else
        {
            if(!_boldCheck)
                pp.setTop(pp.top + format.getTabFormat().getFourthBorder().getSpacing());
            if(!_isLast)
                pp.setBottom(pp.bottom + format.getTabFormat().getFirstBorder().getSpacing());
        }
        // All four sides are marked before writeTo, including those whose value stayed zero.
        pp.hasTop = true;
        pp.hasRight = true;
        pp.hasBottom = true;
        pp.hasLeft = true;
        pp.writeTo(style);
        // The same FontInfo size that bounded the left margin; text-indent is written only when it
        // is nonzero.
        double indent = FontInfo.create(e).getSize();
        if(!MathUtil.isZero(indent))
            style.setUnitProperty("text-indent",indent, 4);
        int alignment = format.getStyleId();
        // Right-to-left paragraphs swap left and right alignment.
        if(format.isHidden())
            switch(alignment)
            {
            case 0:
                alignment = 2;
                break;

            case 2:
                alignment = 0;
                break;
            }
        // After the swap, the alignment to omit is 2 for hidden paragraphs and 0 otherwise: a
        // hidden paragraph with alignment 2 becomes 0, differs from 2, and gets text-align.
        int _defaultCheck = format.isHidden() ? 2 : 0;
        if(alignment != _defaultCheck)
            style.setStringProperty("text-align", StyleFormatter.justification(alignment));
        if(((Boolean)format.properties.getValue3(1040)).booleanValue())
            style.setStringProperty("page-break-inside", "avoid");
        if(((Boolean)format.properties.getValue3(1050)).booleanValue())
            style.setStringProperty("page-break-after", "avoid");
        if(format.isKeepWithNext())
            style.setStringProperty("page-break-before", "always");
        // Widows and orphans are set to 0 when property 1470 is false.
        if(!((Boolean)format.properties.getValue3(1470)).booleanValue())
        {
            style.setPercentProperty("widows",0.0D);
            style.setPercentProperty("orphans",0.0D);
        }
        // Rule 0 gives at least largestFont, rule 1 gives exactly the value, and rule 2 gives a
        // percentage of 12: 18 gives 150 and also writes font-size, while exactly 100 writes no
        // line-height. Any other rule throws.
        switch(((IntPair)format.properties.getValue3(1650)).height)
        {
        case 0:
            double size = Math.max(format.getLeftIndent(), largestFont);
            style.setUnitProperty("line-height", size, 4);
            break;

        case 1:
            size = format.getLeftIndent();
            style.setUnitProperty("line-height", size, 4);
            break;

        case 2:
            double percent = (format.getLeftIndent() / 12D) * 100D;
            percent = MathUtil2.round(percent);
            if(percent != 100D)
                style.setNumberProperty("line-height", percent);
            style.setUnitProperty("font-size", largestFont, 4);
            break;

        default:
            throw new IllegalStateException("Unknown line spacing rule.");
        }
        BorderSet2 borders = format.getTabFormat();
        // Mode 0 writes every border; other modes write only the fifth border, as side 0, when it
        // has a style and the mode is not 3.
        if(mode == 0)
            BorderStyleHelper.writeBorderAttributes(style, borders);
        else
            if(borders.getFifthBorder().hasStyle() && mode != 3)
                BorderStyleHelper.writeSide(style, format.getTabFormat().getFifthBorder(), 0, false, false);
        RangeInfo borderProps = format.getBorders();
        ChartWriter.writeBackgroundColor(borderProps, style);
        int textDir = ((Integer)format.properties.getValue3(1480)).intValue();
        String cssDir = CssBreakStyles.getTextDirection(textDir);
        // Only a direction other than lr-tb is written as writing-mode.
        if(!"lr-tb".equals(cssDir))
            style.setStringProperty("writing-mode", cssDir);
        PropertyBag base = RunUtils.defaults.build();
        // Adds each default property that was not set above, so values computed earlier are never
        // overwritten.
        for(Iterator i = base.iterator(); i.hasNext();)
        {
            StyleRule rule = (StyleRule)i.next();
            String n = rule.describe();
            if(style.getProperty(n) == null)
            {
                StyleProperty value = base.getEntry(n).getRule();
                style.properties.add(new NamedElement2(n, value));
            }
        }

        return style;
    }

    public final void renderElement(StyleWrapper e, int depth, int start, CssBuilder initial)
    {
        ((HtmlDocumentWriter)renderer).htmlWriter.currentNode.attributes.remove("class");
        if(classResolver.hasContext())
        {
            int id = e.getStyleId();
            // Id 10 gets no class; any other id gets one when its looked-up string has text.
            if(id != 10)
            {
                String s = classResolver.lookupString(id);
                if(StringUtil.hasText(s))
                {
                    ((HtmlDocumentWriter)renderer).htmlWriter.addAttribute("class", s);
                }
            }
        }
        CssBuilder style = new CssBuilder();
        ColorResolver.buildTextStyle(style, e, depth, start, styleCache, colorStack);
        // initial's properties are added after buildTextStyle has filled the style.
        if(initial != null)
            style.properties.putAll(initial.properties);
        applyStyle(style);
    }

    public Document2 context;
    /**
     * Null unless options.exportTags was true at construction.
     */
    public FontTable styleCache;
    public RtfElementConverter classResolver;
    public SaveOptions3 options;
    /**
     * Created in the constructor; holds the open-element stack that applyStyle reuses across
     * calls.
     */
    public HtmlTagTracker styleMerger;
    public Tagged renderer;
    public ColorMap colorStack;
    public ShapeWriter3 shapeWriter;
    /** Saves the images the style sheet links, such as picture bullets. */
    public ImageExporter imageExporter;
    /**
     * Created empty in the constructor.
     */
    public DoubleList outputBuffer;
    /**
     * Not set by the constructor; renderElement takes its own depth parameter.
     */
    public int depth;
}
