/*
 * Turns a character stream into an HTML element tree. parse reads the whole input into a string
 * and hands it to the tokenizer, then passes every token to process until the token with code 4
 * arrives. process picks a handler from the token's kind and the builder's current mode. Each
 * handler may change the mode, the stack of open elements and the character buffer, and returns
 * true when the same token must run again in the new mode. After the loop, pending table text is
 * flushed and an empty html root is made if none was created.
 */
package app.render;

import app.core.StringCursor;
import doc.util.Strings;

/**
 * Drives HTML parsing: the tokenizer's tokens go through the tree builder's insertion modes until
 * the end of the input. document is the html root element of the tree that is built. Modes are the
 * tree builder's state numbers: 0 initial, 1 before html, 2 before head, 3 in head, 4 in head
 * noscript, 5 after head, 6 in body, 7 text, 8 in table, 9 in table text, 10 in caption, 11 in
 * column group, 12 in table body, 13 in row, 14 in cell, 15 in select, 16 in select in table, 17
 * after body, 18 in frameset, 19 after frameset, 20 after after body, 21 after after frameset.
 */
public final class ParsedDocument {
    /**
     * Namespace given to every HTML element created here; processForeign also uses it to tell HTML
     * elements apart from svg or math ones on the stack.
     */
    public static final String XHTML = "http://www.w3.org/1999/xhtml";

    /**
     * Set only at the end of parse, from builder.htmlElement, so it stays null until parsing
     * finishes.
     */
    public Element4 document;

    public HtmlTreeBuilder builder;

    /** Reads the rest of the text from reader and builds its element tree. */
    public static ParsedDocument parse(StringCursor reader, RuleList conditions) {
        // The tokenizer takes a String, so all input is gathered first; read returns -1 at the end
        // and each other value is cast to one char.
        StringBuilder text = new StringBuilder();
        int c;
        while ((c = reader.read()) != -1) {
            text.append((char) c);
        }
        HtmlTokenizer tokenizer = new HtmlTokenizer(text.toString(), conditions);
        ParsedDocument result = new ParsedDocument();
        result.builder = new HtmlTreeBuilder(tokenizer);
        while (true) {
            HtmlTreeBuilder b = result.builder;
            // CDATA sections are read only inside foreign (svg or math) content.
            IndexedRecord token = tokenizer.read(b.openElements.isEmpty() || b.isCurrentHtml());
            // The code 4 token stops the loop before process is called, so no mode ever sees it.
            if (token.code == 4) {
                break;
            }
            result.process(token);
        }
        // Input that ends in mode 9 still has text in the character buffer; the same flush that
        // later tokens trigger places it before the root is read.
        if (result.builder.state == 9) {
            result.builder.processPendingTableText();
        }
        // Input without any markup still gets its root.
        if (result.builder.htmlElement == null) {
            result.builder.htmlElement = result.builder.createElement("html", XHTML, new AttributeSet2(), true);
        }
        result.document = result.builder.htmlElement;
        return result;
    }

    /** Runs one token through the current mode, again for each mode that asks to reprocess it. */
    public final void process(IndexedRecord token) {
        boolean again = true;
        while (again) {
            // With an element open, any token that shouldProcessToken rejects goes to the
            // foreign-content handler instead of the modes below.
            if (!builder.openElements.isEmpty() && !builder.shouldProcessToken(token)) {
                again = processForeign(token);
            } else if (token instanceof KeyedOption && !((KeyedOption) token).required) {
                builder.runStateMachine((KeyedOption) token);
                again = false;
            } else if (token instanceof LabelNode) {
                again = processText(((LabelNode) token).label);
            } else if (token instanceof KeyedOption) {
                again = processStartTag((KeyedOption) token);
            } else {
                // Every token that is neither text nor a tag, such as a comment or a doctype, ends
                // up here.
                again = processOther(token);
            }
        }
    }

    /** Comments are dropped; a doctype only ends the initial mode. */
    public final boolean processOther(IndexedRecord token) {
        HtmlTreeBuilder b = builder;
        if (b.state == 0) {
            // A comment leaves the initial mode as it is; only a doctype ends it.
            if (token.code == 2) {
                b.state = 1;
            }
            return false;
        }
        // In table text, the buffered text is flushed first. The token then goes around again in
        // whichever mode the flush leaves.
        if (b.state == 9) {
            b.processPendingTableText();
            return true;
        }
        // In every other mode the token is dropped.
        return false;
    }

    /**
     * Blank text means text made only of whitespace, and an empty string counts as blank. Blank
     * text is dropped in modes 0 to 2, while non-blank text moves those modes forward and returns
     * true.
     */
    public final boolean processText(String text) {
        HtmlTreeBuilder b = builder;
        boolean blank = isBlank(text);
        switch (b.state) {
            case 0:
                if (blank)
                    return false;
                b.insertionFlag = 2;
                b.state = 1;
                return true;
            case 1:
                if (blank)
                    return false;
                b.htmlElement = b.createElement("html", XHTML, new AttributeSet2(), true);
                b.state = 2;
                return true;
            case 2:
                if (blank)
                    return false;
                b.headElement = b.insertHtmlElement("head", new AttributeSet2(), true, false);
                b.state = 3;
                return true;
            case 3:
            case 4:
            case 5:
            case 11:
            case 18:
            case 19:
                // Whitespace is inserted where the tree is. Other text goes to leaveHeadOrGroup,
                // which closes the head or column group and retries, or returns false so the text
                // is lost in the frameset modes.
                if (blank) {
                    b.insertCharacterString(text);
                    return false;
                }
                return leaveHeadOrGroup(null);
            case 7:
            case 15:
            case 16:
                // Text, select and select-in-table insert the string as is, without reconstructing
                // formatting and without touching framesetOk.
                b.insertCharacterString(text);
                return false;
            case 8:
            case 12:
            case 13:
                // Only when isInForeignNamespaceContext is true does table text start buffering.
                // The mode it came from is saved and the token is reprocessed in mode 9, where the
                // next case appends it.
                if (b.isInForeignNamespaceContext()) {
                    // Text in a table part is collected and placed when the next token comes.
                    b.characterBuffer.clear();
                    b.originalState = b.state;
                    b.state = 9;
                    return true;
                }
                // Otherwise the text is inserted directly as body text while staying in the table
                // mode.
                insertBodyText(text);
                return false;
            case 9:
                b.characterBuffer.buffer.append(text);
                return false;
            case 17:
            case 20:
            case 21:
                if (blank) {
                    insertBodyText(text);
                    return false;
                }
                // After after frameset drops non-blank text; modes 17 and 20 switch to in body and
                // retry.
                if (b.state == 21)
                    return false;
                b.state = 6;
                return true;
            default:
                insertBodyText(text);
                return false;
        }
    }

    public final boolean processStartTag(KeyedOption token) {
        HtmlTreeBuilder b = builder;
        String name = token.key;
        // The token's editable flag is passed on as the self-closing flag.
        boolean selfClosing = token.editable;
        switch (b.state) {
            case 0:
                b.insertionFlag = 2;
                b.state = 1;
                return true;
            case 1:
                // The tag's attributes go to the root only when the tag is html. In that case it
                // is used up (returns false), and any other tag is retried in before head.
                b.htmlElement = b.createElement("html", XHTML,
                        "html".equals(name) ? token.limits : new AttributeSet2(), true);
                b.state = 2;
                return !"html".equals(name);
            case 2:
                if ("html".equals(name))
                    return b.processInBodyStartTag(token, selfClosing);
                // Head follows the same rule as html above: a head tag supplies its attributes and
                // is used up, any other tag makes an empty head and is retried in mode 3.
                b.headElement = b.insertHtmlElement("head", "head".equals(name) ? token.limits : new AttributeSet2(), true,
                        false);
                b.state = 3;
                return !"head".equals(name);
            case 3:
                return b.processInForeignContent(token, selfClosing);
            case 4:
                if ("html".equals(name))
                    return b.processInBodyStartTag(token, selfClosing);
                if (isOneOf(name, "basefont", "bgsound", "link", "meta", "noframes", "style"))
                    return b.processInForeignContent(token, selfClosing);
                if ("head".equals(name) || "noscript".equals(name))
                    return false;
                // In head noscript, an unexpected tag pops the top of the stack and is retried in
                // the head mode.
                b.openElements.removeLast();
                b.state = 3;
                return true;
            case 5:
                return afterHead(token);
            case 8:
                return b.processInTable(token);
            case 9:
                b.processPendingTableText();
                return true;
            case 10:
                // A table tag inside a caption closes it only if a caption is in table scope;
                // otherwise the tag is ignored. popScope clears the formatting list back to its
                // marker before returning to table mode.
                if (isTablePart(name)) {
                    if (!b.inTableScope("caption", XHTML))
                        return false;
                    b.generateImpliedEndTags("");
                    b.popUntilName("caption");
                    b.activeFormatting.popScope();
                    b.state = 8;
                    return true;
                }
                return b.processInBodyStartTag(token, selfClosing);
            case 11:
                if ("html".equals(name))
                    return b.processInBodyStartTag(token, selfClosing);
                if ("col".equals(name)) {
                    // A col only gets inserted and the mode stays the same; every other tag except
                    // html leaves the column group.
                    b.insertHtmlElement(name, token.limits, false, selfClosing);
                    return false;
                }
                return leaveHeadOrGroup(name);
            case 12:
                if ("tr".equals(name) || "th".equals(name) || "td".equals(name)) {
                    b.clearStackToTableBodyContext();
                    boolean row = "tr".equals(name);
                    // A td or th met directly in a table body gets a tr made for it without
                    // attributes. The cell tag is then retried in mode 13, so "<td>" yields tr,
                    // then td, then mode 14.
                    b.insertHtmlElement("tr", row ? token.limits : new AttributeSet2(), true, false);
                    b.state = 13;
                    return !row;
                }
                // These tags end the table body only if tbody, thead or tfoot is in table scope;
                // the section is popped and the tag retried in table mode.
                if (isOneOf(name, "caption", "col", "colgroup", "tbody", "tfoot", "thead")) {
                    if (!b.inTableScope("tbody", XHTML) && !b.inTableScope("thead", XHTML)
                            && !b.inTableScope("tfoot", XHTML))
                        return false;
                    b.clearStackToTableBodyContext();
                    b.openElements.removeLast();
                    b.state = 8;
                    return true;
                }
                return b.processInTable(token);
            case 13:
                if ("th".equals(name) || "td".equals(name)) {
                    b.clearStackToTableRowContext();
                    b.insertHtmlElement(name, token.limits, true, false);
                    b.state = 14;
                    // The marker pushed here is the one that popScope in cases 10 and 14 removes
                    // when the cell or caption closes.
                    b.activeFormatting.pushMarker();
                    return false;
                }
                // These tags close the open row, when one is in table scope, and are retried in
                // the table body mode.
                if (isOneOf(name, "caption", "col", "colgroup", "tbody", "tfoot", "thead", "tr")) {
                    if (!b.inTableScope("tr", XHTML))
                        return false;
                    b.clearStackToTableRowContext();
                    b.openElements.removeLast();
                    b.state = 12;
                    return true;
                }
                return b.processInTable(token);
            case 14:
                if (isTablePart(name)) {
                    if (!b.inTableScope("td", XHTML) && !b.inTableScope("th", XHTML))
                        return false;
                    // The open cell is closed and the tag goes to the row.
                    b.generateImpliedEndTags("");
                    // Elements are popped down to and including the nearest td or th, so nested
                    // elements left open in the cell go with it.
                    while (!b.openElements.isEmpty()) {
                        String open = b.openElements.last().tagName;
                        b.openElements.removeLast();
                        if ("td".equals(open) || "th".equals(open))
                            break;
                    }
                    b.activeFormatting.popScope();
                    b.state = 13;
                    return true;
                }
                return b.processInBodyStartTag(token, selfClosing);
            case 15:
                return b.processInForeignContentStart(token);
            case 16:
                // Any table tag inside a select in a table pops the select and recomputes the mode
                // before being retried.
                if (isOneOf(name, "caption", "table", "tbody", "tfoot", "thead", "tr", "td", "th")) {
                    b.popUntilName("select");
                    b.resetInsertionMode();
                    return true;
                }
                return b.processInForeignContentStart(token);
            case 17:
            case 20:
                if ("html".equals(name))
                    return b.processInBodyStartTag(token, selfClosing);
                // In after body and after after body, any tag other than html returns to in body
                // and is retried.
                b.state = 6;
                return true;
            case 18:
            case 19:
            case 21:
                if ("html".equals(name))
                    return b.processInBodyStartTag(token, selfClosing);
                if ("noframes".equals(name))
                    return b.processInForeignContent(token, selfClosing);
                // Only the in frameset mode opens frameset and frame; every other tag in these
                // three modes is dropped.
                if (b.state == 18 && "frameset".equals(name)) {
                    b.insertHtmlElement(name, token.limits, true, false);
                } else if (b.state == 18 && "frame".equals(name)) {
                    b.insertHtmlElement(name, token.limits, false, selfClosing);
                }
                return false;
            default:
                return b.processInBodyStartTag(token, selfClosing);
        }
    }

    /** Start tags after the head: body and frameset open their element, head tags go to the head. */
    public final boolean afterHead(KeyedOption token) {
        HtmlTreeBuilder b = builder;
        String name = token.key;
        if ("html".equals(name))
            return b.processInBodyStartTag(token, token.editable);
        if ("body".equals(name)) {
            b.insertHtmlElement(name, token.limits, true, false);
            // framesetOk is cleared once an explicit body is opened.
            b.framesetOk = false;
            b.state = 6;
            return false;
        }
        if ("frameset".equals(name)) {
            b.insertHtmlElement(name, token.limits, true, false);
            b.state = 18;
            return false;
        }
        if (isOneOf(name, "base", "basefont", "bgsound", "link", "meta", "noframes", "script", "style", "title")) {
            // The head is opened again for the tag and taken off the stack after it; a script or
            // title stays open above it and returns to this mode at its end tag.
            Strings.add(b.openElements.items, b.headElement);
            boolean again = b.processInForeignContent(token, token.editable);
            b.openElements.items.remove(b.headElement);
            return again;
        }
        // A second head is ignored.
        if ("head".equals(name))
            return false;
        // Any other tag implies an empty body, and the tag is retried in mode 6.
        b.insertHtmlElement("body", new AttributeSet2(), true, false);
        b.state = 6;
        return true;
    }

    /**
     * Text or a tag that the head, the column group or the frameset modes do not take: the head
     * and a column group are closed and the token is reprocessed; in framesets it is dropped.
     */
    public final boolean leaveHeadOrGroup(String tagName) {
        HtmlTreeBuilder b = builder;
        switch (b.state) {
            case 3:
                b.openElements.removeLast();
                b.state = 5;
                return true;
            case 4:
                b.openElements.removeLast();
                b.state = 3;
                return true;
            case 5:
                b.insertHtmlElement("body", new AttributeSet2(), true, false);
                b.state = 6;
                return true;
            case 11:
                // A column group closes only when colgroup is the current element. Otherwise the
                // token is dropped, as in every mode not listed.
                if (!"colgroup".equals(b.openElements.last().tagName))
                    return false;
                b.openElements.removeLast();
                b.state = 8;
                return true;
            default:
                return false;
        }
    }

    /** Tokens in svg or math content: elements keep the namespace of the node they are in. */
    public final boolean processForeign(IndexedRecord token) {
        HtmlTreeBuilder b = builder;
        if (token instanceof LabelNode) {
            b.insertCharacterString(((LabelNode) token).label);
            return false;
        }
        if (!(token instanceof KeyedOption))
            return false;
        KeyedOption tag = (KeyedOption) token;
        Element4 current = b.openElements.last();
        if (tag.required) {
            AttributeSet2 attributes = tag.limits;
            String name = tag.key;
            // The new element takes the namespace of the current node. svg gets its attribute and
            // tag-name adjustments, and every other namespace gets the MathML attribute
            // adjustment.
            if ("http://www.w3.org/2000/svg".equals(current.baseUri)) {
                HtmlTreeBuilder.adjustSvgAttributes(attributes);
                name = HtmlTreeBuilder.svgTagName(name);
            } else {
                HtmlTreeBuilder.adjustMathMlAttributes(attributes);
            }
            // The self-closing flag is inverted before it is passed on.
            b.insertForeignElement(name, current.baseUri, attributes, !tag.editable, false);
            return false;
        }
        // An end tag closes the nearest open element of that name within the foreign content.
        for (int i = b.openElements.size() - 1; i > 0; i--) {
            Element4 open = b.openElements.get(i);
            if (XHTML.equals(open.baseUri)) {
                b.runStateMachine(tag);
                return false;
            }
            if (open.tagName.equalsIgnoreCase(tag.key)) {
                b.openElements.truncate(i);
                return false;
            }
        }
        return false;
    }

    public final void insertBodyText(String text) {
        // Formatting is reconstructed before the insertion, and only text with non-whitespace
        // characters clears framesetOk.
        builder.reconstructFormatting(false);
        builder.insertCharacterString(text);
        if (!isBlank(text))
            builder.framesetOk = false;
    }

    /**
     * Names are compared exactly and case-sensitively; a null name matches nothing.
     */
    public static boolean isOneOf(String name, String... names) {
        for (String candidate : names) {
            if (candidate.equals(name))
                return true;
        }
        return false;
    }

    public static boolean isTablePart(String name) {
        return isOneOf(name, "caption", "col", "colgroup", "tbody", "td", "tfoot", "th", "thead", "tr");
    }

    /**
     * An empty string returns true, so empty text takes the same paths as whitespace in
     * processText.
     */
    public static boolean isBlank(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (!HtmlTokenizer.isWhitespace(text.charAt(i)))
                return false;
        }
        return true;
    }
}
