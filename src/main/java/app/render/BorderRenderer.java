/*
 * Opens the HTML elements for one styled block, and cleanup closes them again. render builds the
 * block's CSS and may add list styling. When the left indent is negative and a background or
 * border style is not its default, render first opens a wrapping div that takes the margins and
 * the non-default backgrounds, borders and padding. It then opens the block's own element and
 * applies hooks, class and style to it. Each render must be followed by cleanup, which closes that
 * element and then any div recorded in openDiv.
 */
package app.render;

import app.core.MessageFormatter;

public final class BorderRenderer {
    /**
     * Defaults that decide whether a wrapper div is needed: a builder value that differs from any
     * of these triggers it.
     */
    public static StyleRule[] borderStyleProps = { new NamedElement2("background-color", CssValue.transparent, (byte) 0), new NamedElement2("border-top-style", CssValue.none, (byte) 0), new NamedElement2("border-right-style", CssValue.none, (byte) 0), new NamedElement2("border-bottom-style", CssValue.none, (byte) 0), new NamedElement2("border-left-style", CssValue.none, (byte) 0) };
    /**
     * Defaults for backgrounds, borders and padding. Values that differ from these move to the
     * div, and these defaults are added to the inner element's builder.
     */
    public static StyleRule[] borderProps = { new NamedElement2("background-color", CssValue.transparent, (byte) 0), new NamedElement2("border-top-color", CssValue.transparent, (byte) 0), new NamedElement2("border-top-style", CssValue.none, (byte) 0), new NamedElement2("border-top-width", CssValue.medium, (byte) 0), new NamedElement2("border-right-color", CssValue.transparent, (byte) 0), new NamedElement2("border-right-style", CssValue.none, (byte) 0), new NamedElement2("border-right-width", CssValue.medium, (byte) 0), new NamedElement2("border-bottom-color", CssValue.transparent, (byte) 0), new NamedElement2("border-bottom-style", CssValue.none, (byte) 0), new NamedElement2("border-bottom-width", CssValue.medium, (byte) 0), new NamedElement2("border-left-color", CssValue.transparent, (byte) 0), new NamedElement2("border-left-style", CssValue.none, (byte) 0), new NamedElement2("border-left-width", CssValue.medium, (byte) 0), new NamedElement2("padding-top", new LengthValue(0.0, 4), (byte) 0), new NamedElement2("padding-right", new LengthValue(0.0, 4), (byte) 0), new NamedElement2("padding-bottom", new LengthValue(0.0, 4), (byte) 0), new NamedElement2("padding-left", new LengthValue(0.0, 4), (byte) 0) };
    /**
     * The div opened by render, or null; cleanup closes it and clears it.
     */
    public StyledElement2 openDiv;
    public Tagged context;
    public boolean strictMode;
    public NavPointBuilder preRenderHook;
    public ConverterState postRenderHook;
    
    public final void render(final StyledBox documentBox, final KeyWriter styleNode, final int marginDepth) {
        final CssBuilder targetBuilder = ((HtmlDocumentWriter) this.context).styleWriter.buildBlockStyle(documentBox, styleNode, marginDepth);
        // When FontInfo for the box reports bold, ListStyle settings are written into the same
        // builder using the box's writing mode and direction.
        final boolean needsBorderWrapper = FontInfo.create(documentBox).isBold();
        if (needsBorderWrapper) {
            final int writingMode = CssValues.getWritingMode(documentBox);
            final ListStyle listStyle = ListStyle.createListStyle(documentBox, strictMode, 1);
            boolean isFixedLayout = documentBox.isRightToLeft();
            listStyle.applyStyle(targetBuilder, writingMode, isFixedLayout);
        }
        
        // A wrapping div is needed only for negative spacing with a background or border style that is not the default
        final double indentWidth = documentBox.getLineState().getLeftIndent();
        boolean hasActiveBorder = false;
        // The test is written as a negation so that a NaN indent also enters the check; an indent
        // of 0 or more never creates a wrapper.
        if (!(indentWidth >= 0.0)) {
            final StyleRule[] borderStyleProps = BorderRenderer.borderStyleProps;
            for (int i = 0, length = borderStyleProps.length; i < length; ++i) {
                final StyleRule borderStyleRuleA = borderStyleProps[i];
                // Stops at the first property whose builder value differs from its default.
                if (!targetBuilder.getProperty(borderStyleRuleA.describe()).equalsList(borderStyleRuleA.rule)) {
                    hasActiveBorder = true;
                    break;
                }
            }
        }
        if (hasActiveBorder) {
            ((HtmlDocumentWriter) this.context).htmlWriter.openNode("div", 0);
            // Kept so that cleanup can close the div after the inner element.
            this.openDiv = ((HtmlDocumentWriter) this.context).htmlWriter.currentNode;
            final boolean fixedWidth = documentBox.isRightToLeft();
            final double spacing = documentBox.getLineState().getLeftIndent();
            final CssBuilder div = new CssBuilder();
            MarginProperty marginProp;
            // At margin depth 0 the builder's margins are rotated for writing mode and direction,
            // the left side is shifted by the negative indent, and the result is resolved back. A
            // left margin of 36 with an indent of -18 gives the div a left margin of 18; other
            // depths give the div zero margins.
            if (marginDepth == 0) {
                final MarginProperty mp = new MarginProperty(targetBuilder).rotate(CssValues.getWritingMode(documentBox), fixedWidth);
                final double left = mp.left;
                mp.setLeft(spacing + left);
                marginProp = mp.resolve(CssValues.getWritingMode(documentBox), fixedWidth);
            }
            else {
                marginProp = new MarginProperty(0.0, 0.0, 0.0, 0.0);
            }
            marginProp.writeTo(div);
            // The inner element gets a margin whose fourth value is the negated indent, so an
            // indent of -18 yields 18.
            new MarginProperty(0.0, 0.0, 0.0, -documentBox.getLineState().getLeftIndent()).resolve(CssValues.getWritingMode(documentBox), documentBox.isRightToLeft()).writeTo(targetBuilder);
            // Built before the loop so that each value read is the block's own and not a default
            // added during the loop.
            final PropertyBag prevStyle = targetBuilder.build();
            final StyleRule[] borderProps = BorderRenderer.borderProps;
            // Move backgrounds, borders and padding that differ from the defaults onto the wrapping div
            for (int length2 = borderProps.length, j = 0; j < length2; ++j) {
                final StyleRule borderProp = borderProps[j];
                final StyleRule property2 = prevStyle.getEntry(borderProp.describe());
                if (!property2.rule.equalsList(borderProp.rule)) {
                    div.properties.add(property2);
                    targetBuilder.properties.add(borderProp);
                }
            }
            ((HtmlDocumentWriter) this.context).styleWriter.applyStyle(div);
        }
        // The tag name comes from headingTag applied to styleNode's width.
        final String tagName = HtmlDocumentWriter.headingTag(styleNode.getWidth());
        ((HtmlDocumentWriter) this.context).htmlWriter.openNode(tagName, 2);
        final StyledElement2 openElement = ((HtmlDocumentWriter) this.context).htmlWriter.currentNode;
        // The nav point hook is optional; postRenderHook is called below without a null test, so
        // it has to be set.
        if (this.preRenderHook != null) {
            this.preRenderHook.addNavPoint(documentBox, styleNode);
        }
        // Direction uses styleNode's hidden flag; this call and the class and style calls act on
        // the inner element, which is now current.
        this.postRenderHook.setDirection(documentBox, styleNode.isHidden());
        ((HtmlDocumentWriter) this.context).styleWriter.applyClassAttribute(documentBox);
        ((HtmlDocumentWriter) this.context).styleWriter.applyStyle(targetBuilder);
    }
    
    public final void cleanup() {
        ((HtmlDocumentWriter) this.context).htmlWriter.closeNode();
        // The inner element is closed first; after that the div, if one was opened, is checked to
        // be the current node, closed, and cleared for the next render.
        if (this.openDiv != null) {
            final DocumentBuilder2 htmlWriter = ((HtmlDocumentWriter) this.context).htmlWriter;
            MessageFormatter.check(htmlWriter.currentNode.tagName, "div");
            htmlWriter.closeNode();
            this.openDiv = null;
        }
    }
    
    /**
     * context has to be an HtmlDocumentWriter, because render and cleanup cast it to one.
     */
    public BorderRenderer(final Tagged context, final boolean strictMode, final NavPointBuilder preRenderHook, final ConverterState postRenderHook) {
        this.context = context;
        this.strictMode = strictMode;
        this.preRenderHook = preRenderHook;
        this.postRenderHook = postRenderHook;
    }
}
