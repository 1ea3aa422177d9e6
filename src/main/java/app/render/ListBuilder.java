/*
 * Turns numbered and bulleted paragraphs into nested HTML ul, ol and li elements, and emits CSS
 * for counters, bullet images and indents. canHandle decides whether a paragraph becomes a real
 * list item. handleMatch then closes or reuses open levels, opens a new list element when needed
 * and writes the li. handleFallback renders the paragraph as a block, writes its label as text and
 * follows it with spacer characters. itemStack holds one PendingRun per open list element, and
 * every method reads it through currentItem, getListId and getListIndent. The styler's
 * outputBuffer keeps one indent entry per open li: handleMatch pushes it and endListItem removes
 * it.
 */
package app.render;

import app.core.ArrayUtils;
import app.core.DoubleList;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.ReverseStack;
import app.core.StringUtil;
import doc.util.Strings;
import java.util.ArrayList;

public final class ListBuilder extends DispatchTemplate {
    /**
     * Attribute keys that never force a wrapping span in writeWrapped. They must stay in ascending
     * order because they are searched with a binary search.
     */
    public static int[] specialCodes = {30, 40, 50};
    /**
     * Set false after a real list item is written and true after the fallback path, so it records
     * which path the last paragraph took.
     */
    public boolean hasPendingItem;
    /**
     * Incremented once per multilevel list, so each such list gets its own awlistN class and
     * awlistcounterN counter; the third one gets awlist3 and awlistcounter3.
     */
    public int listCounter;
    public SaveOptions3 options;
    public ConverterState contentWriter;
    public Tagged writer;
    public BorderRenderer blockRenderer;
    public TextRunBuilder attributeSink;
    public RevisionWriter cssStyles;
    public RtfElementConverter fontBuilder;
    public NavPointBuilder listener;
    /**
     * One PendingRun per open ul or ol element, innermost on top. Its size is the current nesting
     * depth.
     */
    public ReverseStack itemStack;
    /**
     * When set, bullet list items also carry -aw-font-family, -aw-font-weight and
     * -aw-number-format, which keep the label's source font data in the CSS.
     */
    public boolean emitFontInfo;

    public ListBuilder(SaveOptions3 saveOptions3, ConverterState converterState, Tagged tagged, BorderRenderer borderRenderer, TextRunBuilder textRunBuilder, RevisionWriter revisionWriter, RtfElementConverter rtfElementConverter, NavPointBuilder navPointBuilder, boolean z) {
        this.options = saveOptions3;
        this.contentWriter = converterState;
        this.writer = tagged;
        this.blockRenderer = borderRenderer;
        this.cssStyles = revisionWriter;
        this.fontBuilder = rtfElementConverter;
        this.listener = navPointBuilder;
        this.itemStack = new ReverseStack();
        this.emitFontInfo = z;
        this.attributeSink = textRunBuilder;
    }

    /**
     * Pops every open level, which closes any open li and its enclosing list element and leaves
     * the stack empty.
     */
    @Override // app.render.DispatchTemplate
    public final void reset() {
        while (this.itemStack.size() > 0) {
            popListLevel();
        }
    }

    /**
     * Scores the paragraph as 0 (heading, never a list), 1 (list paragraph whose label matches no
     * known pattern) or 2 (label has its own font or matches a recognised bullet or number
     * pattern). It then maps the score through options.tabWidth: 0 accepts only 2, 2 accepts 1 or
     * 2, and any other value accepts nothing. For example, with tabWidth 0, an 'o' bullet whose
     * explicit label font is Courier New scores 2 and is accepted.
     */
    @Override // app.render.DispatchTemplate
    public final boolean canHandle(StyledBox styledBox, KeyWriter textPropertyBag) {
        // Paragraphs that carry their own style are always left to the fallback path.
        if (styledBox.hasOwnStyle()) {
            return false;
        }
        String fontFamily = null;
        boolean isNewList;
        // A paragraph can continue an open list only when it is at or above the current open
        // level. With an empty stack getListIndent is -1, so any outline level of 0 or more counts
        // as a new list.
        if (textPropertyBag.getOutlineLevel() - getListIndent() <= 0) {
            int indent = textPropertyBag.getIndent();
            ReverseStack reverseStack = this.itemStack;
            int size = reverseStack.size();
            boolean found = false;
            // Walks from the innermost open level outwards, looking for a level whose list id
            // equals the paragraph's indent value. A hit means the paragraph continues that list.
            while (size > 0) {
                size--;
                if (((PendingRun) reverseStack.elementAt(size)).owner.getListId() == indent) {
                    found = true;
                    break;
                }
            }
            isNewList = !found;
        } else {
            isNewList = true;
        }
        KeyWriter styleAttrs = styledBox.styleAttrs;
        FontInfo create = FontInfo.create(styledBox);
        ComputedStyle fontSettings = create.getFontSettings();
        int htmlTagMode;
        if (StyleFormatter.isHeadingLevel(styleAttrs)) {
            htmlTagMode = 0;
        } else if (fontSettings.hasFont()) {
            htmlTagMode = 2;
        } else if (!this.options.exportLinks || !isNewList || create.getLineCount() == 1 || fontSettings.getType() == 23 || fontSettings.getType() == 255) {
            String name = fontSettings.getName();
            boolean matches;
            if (!MessageFormatter.areEqual(name, "")) {
                // Property 230 supplies an explicit label font. A theme-defined font is treated
                // the same as having no font.
                ThemeFont fontNameAttribute = (ThemeFont) fontSettings.getProps().get(230);
                String labelFont;
                if (fontNameAttribute != null && !fontNameAttribute.isThemeDefined()) {
                    labelFont = fontNameAttribute.getFontName();
                } else {
                    labelFont = null;
                }
                int length = name.length();
                // A one-character bullet matches only when the explicit label font is the family
                // that draws it: 'o' needs Courier New, U+F0A7 needs Wingdings and U+F0B7 needs
                // Symbol. Any other single character scores 1.
                if (length == 1) {
                    char charAt = name.charAt(0);
                    if (charAt == 'o' || charAt == '\uf0a7' || charAt == '\uf0b7') {
                        // Bullet characters and the font that normally renders them
                        switch (name.charAt(0)) {
                            case 'o':
                                fontFamily = "Courier New";
                                break;
                            case '\uf076':
                            case '\uf0a7':
                            case '\uf0d8':
                            case '\uf0fc':
                                fontFamily = "Wingdings";
                                break;
                            case '\uf0a8':
                            case '\uf0b7':
                                fontFamily = "Symbol";
                                break;
                            default:
                                break;
                        }
                        matches = Strings.equal(fontFamily, labelFont);
                    } else {
                        matches = false;
                    }
                } else if (length == 2) {
                    // A two-character label, a level placeholder followed by '.', matches for
                    // types 0 to 4 when no explicit label font is set and the placeholder's char
                    // code equals the depth. For example, depth 0 needs U+0000 as the first
                    // character.
                    int type = fontSettings.getType();
                    matches = (type == 0 || type == 1 || type == 2 || type == 3 || type == 4) && labelFont == null
                            && name.charAt(0) == fontSettings.getDepth() && name.charAt(1) == '.';
                } else {
                    // Labels of three or more characters match only when they form a full
                    // multilevel pattern.
                    matches = isMultilevelLabel(fontSettings);
                }
            } else {
                matches = false;
            }
            htmlTagMode = matches ? 2 : 1;
        } else {
            htmlTagMode = 1;
        }
        int i = this.options.tabWidth;
        if (i == 0) {
            return htmlTagMode == 2;
        }
        if (i == 2) {
            return htmlTagMode != 0;
        }
        return false;
    }

    /**
     * Writes one list item. It first fits the open levels to the paragraph's outline level. If the
     * top list can't be reused, it opens and styles a new ul or ol. It then closes the previous
     * li, opens a new one, styles it and appends spacing for any hanging indent. The labelled
     * block is left early when the top list is reused.
     */
    @Override // app.render.DispatchTemplate
    public final void handleMatch(StyledBox styledBox, KeyWriter textPropertyBag, int i) {
        openList:
        {
            // Levels deeper than the paragraph are closed first. If the remaining top level has
            // the same list id, it is reused. Otherwise that sibling list is closed too before a
            // new one opens.
            if (textPropertyBag.getOutlineLevel() - getListIndent() <= 0) {
                while (getListIndent() > textPropertyBag.getOutlineLevel()) {
                    popListLevel();
                }
                if (textPropertyBag.getIndent() == getListId()) {
                    break openList;
                }
                if (getListId() != -1) {
                    popListLevel();
                }
            }
            FontInfo create = FontInfo.create(styledBox);
            ComputedStyle fontSettings = create.getFontSettings();
            // Bullet lists become ul. Numbered lists become ol, with a start attribute taken from
            // the line count when the count isn't 1 and links export is off.
            if (CssBreakStyles.isSentinel(fontSettings)) {
                ((HtmlDocumentWriter) this.writer).htmlWriter.openNode("ul", 0);
            } else {
                ((HtmlDocumentWriter) this.writer).htmlWriter.openNode("ol", 0);
                int lineCount = create.getLineCount();
                if (lineCount != 1 && !this.options.exportLinks) {
                    ((HtmlDocumentWriter) this.writer).htmlWriter.addAttribute("start", Integer.toString(lineCount));
                }
            }
            // The type attribute is written only when links export and strict mode are off and the
            // list has no font of its own.
            if (!this.options.exportLinks && !fontSettings.hasFont() && !this.options.isStrictMode()) {
                ((HtmlDocumentWriter) this.writer).htmlWriter.addAttribute("type", ListNumberFormat.forProperty(fontSettings).cssFormat);
            }
            PendingRun pendingRun = new PendingRun(styledBox.getParagraphState(), textPropertyBag.getOutlineLevel());
            // A plain ol cannot draw a multilevel label such as 2.3. Instead, the list gets a
            // unique class that resets a named counter and hides the native marker, and its items
            // get a before rule that prints the parent levels as literal text followed by the
            // counter.
            if (isMultilevelLabel(fontSettings)) {
                String className = MessageFormatter.format("awlist{0}", Integer.valueOf(++this.listCounter));
                String counterName = MessageFormatter.format("awlistcounter{0}", Integer.valueOf(this.listCounter));
                CssBuilder cssBuilder = new CssBuilder();
                int lineCount2 = create.getLineCount();
                // The counter is reset to one less than the start because each li's
                // counter-increment runs before the number shows. For example, start 5 gives
                // "awlistcounter1 4" and the first item shows 5, while start 1 uses the counter's
                // default reset.
                cssBuilder.setStringProperty("counter-reset", lineCount2 == 1 ? counterName : MessageFormatter.format("{0} {1}", counterName, Integer.valueOf(lineCount2 - 1)));
                cssBuilder.setStringProperty("list-style-type", "none");
                Strings.addItem(this.fontBuilder.styleEntries, new PartSet(AbstractPattern.ofClass(className), cssBuilder));
                ((HtmlDocumentWriter) this.writer).htmlWriter.addAttribute("class", className);
                CssBuilder cssBuilder2 = new CssBuilder();
                cssBuilder2.setStringProperty("counter-increment", counterName);
                String name = create.getFontSettings().getName();
                String fontName = create.getFontName();
                // Text after the last level placeholder
                String str = "";
                // Level placeholders in name are control characters. str collects the text after
                // the last placeholder and middle the text between the last two; when nothing
                // follows the last placeholder, middle stays empty.
                int length = name.length() - 1;
                int pos = -1;
                while (length >= 0 && !ComputedStyle.isControlChar(name.charAt(length))) {
                    pos = length - 1;
                    str = name.charAt(length) + str;
                    length = pos;
                }
                // After the suffix loop, pos sits on the placeholder itself, or at -1 when the
                // name ends in one. The decrement moves it to the character before the
                // placeholder, or to -2, which skips the next loop.
                pos--;
                // Text before the last level placeholder, back to the previous one
                String middle = "";
                while (pos >= 0 && !ComputedStyle.isControlChar(name.charAt(pos))) {
                    middle = name.charAt(pos) + middle;
                    pos--;
                }
                // fontName is the rendered label. The suffix plus one more character, the last
                // level's number, are cut off, then the middle text. For example, a name of U+0000
                // '.' U+0001 '.' gives str "." and middle ".", and the rendered "2.3." shrinks to
                // "2". The content becomes "2." then the counter, then ".".
                String substring = fontName.substring(0, (fontName.length() - str.length()) - 1);
                String substring2 = substring.substring(0, substring.length() - middle.length());
                String content = MessageFormatter.format("\"{0}{1}\"counter({2})", substring2, middle, counterName);
                if (!MessageFormatter.areEqual(str, "")) {
                    content = MessageFormatter.concat(content, MessageFormatter.format("\"{0}\"", str));
                }
                cssBuilder2.setStringProperty("content", content);
                // The selector is the list class, then a descendant combinator, then li with the
                // before pseudo-element, so the rule reaches every li inside this list.
                SpanElement cssCombinatorSeq = new SpanElement(AbstractPattern.ofElement("li"), new PseudoSelector(1, "before"));
                ArrayList arrayList = new ArrayList(1);
                arrayList.add(new Whitespace(cssCombinatorSeq));
                arrayList.size();
                Strings.addItem(this.fontBuilder.styleEntries, new PartSet(new SequencePattern(new ClassSelector(className), arrayList), cssBuilder2));
                // A non-empty text on the run marks the level as multilevel; the item styling
                // below checks whether this text is empty.
                pendingRun.text = counterName;
            }
            ElementStyler styleWriter = ((HtmlDocumentWriter) this.writer).styleWriter;
            double fontSize = styledBox.getBorderState().getFormatter().getFontSize();
            PictureShape pictureBullet = FontInfo.create(styledBox).getFontSettings().getPictureBullet();
            String imageUrl;
            // A picture bullet becomes a list-style-image. The image options are created once per
            // exporter and reused. Their opacity field is set to the font size divided by the
            // bullet's height; a size of 12 over a height of 24 gives 0.5.
            if (pictureBullet != null && fontSize > 0.0d) {
                ImageExporter imageExporter = styleWriter.imageExporter;
                if (imageExporter.imageOptions == null) {
                    (imageExporter.imageOptions = imageExporter.optionsFactory.create()).enabled = true;
                }
                float size = (float) fontSize;
                long packedSize = pictureBullet.getSize().toLong();
                imageExporter.imageOptions.opacity = size / Strings.toHeight(packedSize);
                String saved = imageExporter.imageWriter.save(pictureBullet, pictureBullet, new ImageSource(pictureBullet), imageExporter.imageOptions);
                imageUrl = imageExporter.imageWriter.toUrl(saved);
            } else {
                imageUrl = "";
            }
            SaveOptions3 saveOptions3 = styleWriter.options;
            FontInfo bulletInfo = FontInfo.create(styledBox);
            bulletInfo.ensureResolved();
            CssBuilder listCss = new CssBuilder();
            // The list element itself gets zero margin and zero indent; item offsets come from the
            // li styles built below.
            listCss.setMargin(0.0d, 0.0d, 0.0d, 0.0d);
            ListStyle listItemBox = new ListStyle();
            listItemBox.setIndent(0.0d);
            listItemBox.applyStyle(listCss, CssValues.getWritingMode(styledBox), styledBox.getLineState().isHidden());
            ComputedStyle bulletSettings = bulletInfo.getFontSettings();
            // list-style-type goes into the CSS only when the styler's own options have links
            // export on.
            if (saveOptions3.exportLinks) {
                listCss.setStringProperty("list-style-type", ListNumberFormat.forProperty(bulletSettings).name);
            }
            if (StringUtil.isNotEmpty(imageUrl)) {
                listCss.setStringProperty("list-style-image", MessageFormatter.format("url('{0}')", imageUrl));
            }
            styleWriter.applyStyle(listCss);
            // The level is pushed only after its element is fully styled, so currentItem below
            // refers to the new level.
            this.itemStack.push(pendingRun);
        }
        currentItem();
        // Closes the previous li of this level, if one was opened, before the new one starts.
        endListItem();
        ((HtmlDocumentWriter) this.writer).htmlWriter.openNode("li", 2);
        PendingRun currentItem = currentItem();
        // Counts the items opened at this level. endListItem needs a count above zero to know an
        // li is open.
        currentItem.lineCount++;
        NavPointBuilder navPointBuilder = this.listener;
        if (navPointBuilder != null) {
            navPointBuilder.addNavPoint(styledBox, textPropertyBag);
        }
        this.contentWriter.setDirection(styledBox, textPropertyBag.isHidden());
        ElementStyler elementStyler = ((HtmlDocumentWriter) this.writer).styleWriter;
        boolean b = MessageFormatter.areEqual(currentItem().text, "");
        boolean z = this.emitFontInfo;
        elementStyler.applyClassAttribute(styledBox);
        CssBuilder buildBlockStyle = elementStyler.buildBlockStyle(styledBox, textPropertyBag, i);
        int writingMode = CssValues.getWritingMode(styledBox);
        // The item's left offset is made relative by subtracting each indent already recorded for
        // enclosing items. The item's own left plus right is then recorded for nested levels. For
        // example, an outer entry of 36 and an item left of 72 leave 36.
        ListStyle createListItemStyle = ListStyle.createListItemStyle(styledBox, elementStyler.options.exportStyles, b);
        for (int level = 0; level < elementStyler.outputBuffer.size; level++) {
            createListItemStyle.setLeft(createListItemStyle.left - elementStyler.outputBuffer.get(level));
        }
        elementStyler.outputBuffer.add(createListItemStyle.left + createListItemStyle.right);
        createListItemStyle.applyStyle(buildBlockStyle, writingMode, styledBox.getLineState().isHidden());
        FontInfo create2 = FontInfo.create(styledBox);
        CssBuilder cssBuilder3 = new CssBuilder();
        // Text formatting from the label font is copied onto the li, minus the properties in
        // CssBreakStyles.cssProperties. Removing display keeps the block style from overriding the
        // li's own display.
        ColorResolver.buildTextStyle(cssBuilder3, create2.getKey(), 3, 0, null, elementStyler.colorStack);
        for (String property : CssBreakStyles.cssProperties) {
            cssBuilder3.properties.remove(property);
        }
        buildBlockStyle.properties.putAll(cssBuilder3.properties);
        buildBlockStyle.properties.remove("display");
        ComputedStyle fontSettings2 = create2.getFontSettings();
        if (CssBreakStyles.isSentinel(fontSettings2)) {
            buildBlockStyle.setFontFamily("serif");
            if (z) {
                buildBlockStyle.setOptionalProperty("-aw-font-family", styledBox.getBorderState().getFormatter().getFontName(), false);
                buildBlockStyle.setStringProperty("-aw-font-weight", styledBox.getBorderState().getFormatter().isBold() ? "bold" : "normal");
                buildBlockStyle.setOptionalProperty("-aw-number-format", fontSettings2.getName(), false);
            }
        }
        double d = createListItemStyle.hangingIndent;
        if (d > 0.0d) {
            buildBlockStyle.setUnitProperty("-aw-list-padding-sml", d, 4);
        }
        elementStyler.applyStyle(buildBlockStyle);
        // The spacer size comes from a second list item style computed with the links export flag.
        // The spacer is written only when that hanging indent is positive.
        double hangingIndent = ListStyle.createListItemStyle(styledBox, this.options.exportLinks, MessageFormatter.areEqual(currentItem().text, "")).hangingIndent;
        if (hangingIndent > 0.0d) {
            addSpacing(styledBox, hangingIndent);
        }
        this.hasPendingItem = false;
    }

    /**
     * Renders the paragraph as an ordinary block, then writes its label inline. The variant 0
     * label goes inside del and the variant 1 label inside ins. When both sides are present with
     * equal prefix and suffix, the label is written once without a wrapper. A trailing spacer
     * covers the larger of the two hanging indents.
     */
    @Override // app.render.DispatchTemplate
    public final void handleFallback(StyledBox styledBox, KeyWriter textPropertyBag, int i) {
        this.blockRenderer.render(styledBox, textPropertyBag, i);
        // z is true when both sides are present and their texts differ, so both del and ins are
        // written. With only the right side, only del is written; with only the left side, only
        // ins.
        boolean z = styledBox.hasLeftSpacing() && styledBox.hasRightSpacing() && !MessageFormatter.areEqual(styledBox.getBorderState().getPrefixText(), styledBox.getBorderState().getSuffixText());
        double d = 0.0d;
        double oldIndent = 0.0d;
        if (z || (styledBox.hasRightSpacing() && !styledBox.hasLeftSpacing())) {
            this.cssStyles.currentSpan().openNode("del", 0);
            writeWrapped(styledBox, new FontInfo(styledBox, null, null, 0));
            DocumentBuilder2 deletedSpan = this.cssStyles.currentSpan();
            MessageFormatter.areEqual(deletedSpan.currentNode.tagName, "del");
            deletedSpan.closeNode();
            ListStyle createListStyle = ListStyle.createListStyle(styledBox, this.options.exportStyles, 0);
            double hangingIndent = createListStyle.hangingIndent;
            // A negative or NaN hanging indent counts as 0.
            if (!(hangingIndent > 0.0d)) {
                hangingIndent = 0.0d;
            }
            double labelWidth = createListStyle.labelWidth;
            oldIndent = hangingIndent;
            d = labelWidth;
        }
        if (z || (!styledBox.hasRightSpacing() && styledBox.hasLeftSpacing())) {
            this.cssStyles.currentSpan().openNode("ins", 0);
            writeWrapped(styledBox, new FontInfo(styledBox, null, null, 1));
            DocumentBuilder2 insertedSpan = this.cssStyles.currentSpan();
            MessageFormatter.areEqual(insertedSpan.currentNode.tagName, "ins");
            insertedSpan.closeNode();
        } else if (styledBox.hasLeftSpacing()) {
            writeWrapped(styledBox, FontInfo.create(styledBox));
        }
        // When both forms were written, the deleted label's width comes off the spacer. For
        // example, an old indent of 36, a label width of 10 and a new indent of 30 give 36 - 10 =
        // 26.
        double max = Math.max(oldIndent, ListStyle.createListStyle(styledBox, this.options.exportStyles, 1).hangingIndent);
        if (z) {
            max -= d;
        }
        if (max > 0.0d) {
            addSpacing(styledBox, max);
        }
        this.hasPendingItem = true;
    }

    /**
     * True only for type 0 labels while a list is open. The label's placeholders must be the
     * control characters U+0000, U+0001 and so on in exact order, with at least two of them and a
     * depth equal to the last index. U+0000 '.' U+0001 '.' at depth 1 passes. The same label at
     * depth 0 fails, and so does U+0001 placed before U+0000.
     */
    public final boolean isMultilevelLabel(ComputedStyle computedStyle) {
        if (computedStyle.getType() != 0) {
            return false;
        }
        if (currentItem() == null) {
            return false;
        }
        String name = computedStyle.getName();
        if (MessageFormatter.areEqual(name, "")) {
            return false;
        }
        int i = 0;
        int level = 0;
        while (i < name.length()) {
            if (ComputedStyle.isControlChar(name.charAt(i))) {
                if (name.charAt(i) != level) {
                    return false;
                }
                level++;
            }
            i++;
        }
        return level > 1 && computedStyle.getDepth() == level - 1;
    }

    /**
     * Writes the label text through the text run builder after setting flag property 265 from the
     * line's hidden state. With pageRange 0 the text is written bare. Otherwise it is usually
     * wrapped in a span that renders the box's styles.
     */
    public final void writeWrapped(StyledBox styledBox, FontInfo fontInfo) {
        StyleWrapper key = fontInfo.getKey();
        key.setFlagProp(265, styledBox.getLineState().isHidden());
        if (this.options.pageRange == 0) {
            this.attributeSink.processText(fontInfo.getFontName(), key);
            return;
        }
        // The span is left out when every own attribute is a special code or a reset value
        AttributeContainer ownAttrs = styledBox.ownAttrs;
        boolean wrap = true;
        // The exemption applies only to style id 10. Each attribute key must be in specialCodes or
        // hold an inherited Copyable2 value, and an empty attribute set also skips the span.
        if (((CssStyle) ownAttrs).getStyleId() == 10) {
            int[] codes = specialCodes;
            boolean hasOther = false;
            for (int i = 0; i < ownAttrs.attributeCount(); i++) {
                if (ArrayUtils.binarySearchInt(codes, codes.length, ownAttrs.getKey(i)) >= 0) {
                    continue;
                }
                Object value = ownAttrs.getValue(i);
                if (value instanceof Copyable2 && ((Copyable2) value).isInherited()) {
                    continue;
                }
                hasOther = true;
                break;
            }
            if (!hasOther) {
                wrap = false;
            }
        }
        DocumentBuilder2 html = ((HtmlDocumentWriter) this.writer).htmlWriter;
        if (wrap) {
            html.openNode("span", 0);
            ((HtmlDocumentWriter) this.writer).styleWriter.renderElement(styledBox.createLayoutIterator(), 3, 4, null);
        }
        this.attributeSink.processText(fontInfo.getFontName(), key);
        if (wrap) {
            MessageFormatter.areEqual(html.currentNode.tagName, "span");
            html.closeNode();
        }
    }

    /**
     * Writes a span of non-breaking spaces ending in one ordinary space to fill a hanging indent,
     * styled with a fixed 7-unit Times New Roman font.
     */
    public final void addSpacing(StyledBox styledBox, double d) {
        // The indent is clamped to 0..1584 and scaled to a rounded count. The loop below emits one
        // fewer nbsp than the count, then the final space. For example, 35 gives a count of 24, so
        // 23 nbsp plus one space; 0 gives only the space.
        double clampDouble = MathUtil.clampDouble(d, 0.0d, 1584.0d);
        int spaces = (int) ((0.6857142857142856d * clampDouble) + 0.5d);
        DocumentBuilder2 html = ((HtmlDocumentWriter) this.writer).htmlWriter;
        html.openNode("span", 0);
        PropertyMap propertyMap = new PropertyMap();
        LengthValue fontSize = new LengthValue(7.0d, 4);
        StringLiteral fontFamily = new StringLiteral("Times New Roman");
        FontShorthand fontShorthand = new FontShorthand(null, null, null, fontSize, null, fontFamily);
        propertyMap.put(new NamedElement2("font", fontShorthand));
        // The clamped indent is also recorded as -aw-list-padding-sml, but only when font export
        // is on and the current node's content is an li.
        if (this.options.exportFonts && "li".equals(html.currentNode.content.tagName)) {
            LengthValue padding = new LengthValue(clampDouble, 4);
            propertyMap.put(new NamedElement2("-aw-list-padding-sml", padding, (byte) 0));
        }
        html.addStyle(propertyMap.snapshot());
        // For hidden style attributes, an empty span with dir=rtl is placed before the spaces.
        if (styledBox.styleAttrs.isHidden()) {
            html.openNode("span", 0);
            html.addAttribute("dir", "rtl");
            MessageFormatter.areEqual(html.currentNode.tagName, "span");
            html.closeNode();
        }
        while (--spaces > 0) {
            RawHtml rawHtml = new RawHtml("&#xa0;", false);
            html.currentNode.children.add(rawHtml);
        }
        TextNode textNode = new TextNode(" ");
        html.currentNode.children.add(textNode);
        MessageFormatter.areEqual(html.currentNode.tagName, "span");
        html.closeNode();
    }

    /**
     * Top of the stack, or null when no list is open. All level lookups go through this.
     */
    public final PendingRun currentItem() {
        if (this.itemStack.size() > 0) {
            return (PendingRun) this.itemStack.peek();
        }
        return null;
    }

    /**
     * Closes any open li, then the list element at the top of the HTML writer, then drops the
     * level. After endListItem the writer's current node must be that list element.
     */
    public final void popListLevel() {
        getListIndent();
        endListItem();
        ((HtmlDocumentWriter) this.writer).htmlWriter.closeNode();
        this.itemStack.pop();
    }

    /**
     * Does nothing before the first li of the top level. Otherwise it closes the current li and
     * removes that li's indent entry.
     */
    public final void endListItem() {
        if (currentItem() == null || currentItem().lineCount <= 0) {
            return;
        }
        DocumentBuilder2 html = ((HtmlDocumentWriter) this.writer).htmlWriter;
        MessageFormatter.areEqual(html.currentNode.tagName, "li");
        html.closeNode();
        // Drop the last indent entry of this item
        DoubleList outputBuffer = ((HtmlDocumentWriter) this.writer).styleWriter.outputBuffer;
        // Only the last entry is removed, so i equals the new size, the array copy is skipped and
        // the freed slot is zeroed. An empty buffer would give an index of -1.
        int i = outputBuffer.size - 1;
        Strings.checkIndex(i, i, "index");
        int newSize = outputBuffer.size - 1;
        outputBuffer.size = newSize;
        if (i < newSize) {
            double[] items = outputBuffer.elements;
            System.arraycopy(items, i + 1, items, i, newSize - i);
        }
        outputBuffer.elements[outputBuffer.size] = 0.0d;
    }

    /**
     * -1 when no list is open, which makes handleMatch skip its extra pop.
     */
    public final int getListId() {
        if (currentItem() != null) {
            return currentItem().owner.getListId();
        }
        return -1;
    }

    /**
     * -1 when no list is open, which the outline comparisons treat as a level below every real
     * one.
     */
    public final int getListIndent() {
        if (currentItem() != null) {
            return currentItem().index;
        }
        return -1;
    }
}
