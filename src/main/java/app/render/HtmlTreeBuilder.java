/*
 * Builds a document tree from start and end tag tokens, in the manner of HTML tree construction.
 * It keeps three pieces of shared state: a stack of open elements, a list of active formatting
 * elements, and an integer insertion mode in state. Each tag name becomes its position in
 * KNOWN_TAGS and every decision is a switch on that position, so the list order is part of the
 * logic. Start tags enter through processInBodyStartTag, processInTable or
 * processInForeignContentStart, and end tags enter through runStateMachine; a true result from a
 * handler means the same token must be handled again under the mode it just set. Entering script,
 * style, textarea and similar elements saves state into originalState and writes the tokenizer's
 * state field, and mode 7 of runStateMachine later pops that element and restores the saved mode.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.StringUtil;
import doc.util.Strings;

/**
 * All parse state lives in public fields of one instance and nothing here resets it, so an
 * instance builds a single tree. KNOWN_TAGS positions are hard-coded in every switch below: html
 * is 0, body 9, table 23, p 52, br 87, the MathML and SVG namespace URIs are 109 and 110, and the
 * lowercase SVG names that svgTagName maps start at 119. Inserting or moving an entry therefore
 * shifts every case label after it.
 */
public final class HtmlTreeBuilder {
    // Tag names and namespaces, looked up by their position in this list.
    public static final app.core.AttributeSet2 KNOWN_TAGS = new app.core.AttributeSet2("html", "head", "basefont", "bgsound", "link", "meta",
            "noframes", "style", "noscript", "body", "frameset", "base", "script", "title", "caption", "col",
            "colgroup", "tbody", "td", "tfoot", "th", "thead", "tr", "table", "frame", "command", "option", "optgroup",
            "select", "input", "keygen", "textarea", "form", "address", "article", "aside", "blockquote", "center",
            "details", "dialog", "dir", "div", "dl", "fieldset", "figcaption", "figure", "footer", "header", "hgroup",
            "menu", "nav", "ol", "p", "section", "summary", "ul", "h1", "h2", "h3", "h4", "h5", "h6", "pre", "listing",
            "li", "dd", "dt", "plaintext", "button", "a", "b", "big", "code", "em", "font", "i", "s", "small", "strike",
            "strong", "tt", "u", "nobr", "applet", "marquee", "object", "area", "br", "embed", "img", "wbr", "image",
            "param", "source", "track", "hr", "isindex", "xmp", "iframe", "noembed", "rp", "rt", "math", "svg", "ruby",
            "span", "sub", "sup", "var", "http://www.w3.org/1998/Math/MathML", "http://www.w3.org/2000/svg", "mi",
            "mo", "mn", "ms", "mtext", "annotation-xml", "foreignObject", "desc", "altglyph", "altglyphdef",
            "altglyphitem", "animatecolor", "animatemotion", "animatetransform", "clippath", "feblend",
            "fecolormatrix", "fecomponenttransfer", "fecomposite", "feconvolvematrix", "fediffuselighting",
            "fedisplacementmap", "fedistantlight", "feflood", "fefunca", "fefuncb", "fefuncg", "fefuncr",
            "fegaussianblur", "feimage", "femerge", "femergenode", "femorphology", "feoffset", "fepointlight",
            "fespecularlighting", "fespotlight", "fetile", "feturbulence", "foreignobject", "glyphref",
            "lineargradient", "radialgradient", "textpath");

    /**
     * Stack of open elements with the bottom at index 0. Mode 1 of runStateMachine pushes the root
     * html element first, so it sits at index 0, and the clear-to-context loops stop on it. Many
     * methods read last() with no emptiness check, so they need at least that root on the stack.
     */
    public OpenElementStack openElements;
    /**
     * Tokenizer whose state field this class writes directly, setting it to 18, 19, 20 or 21 when
     * it inserts script, title, textarea, style, plaintext and similar elements.
     */
    public HtmlTokenizer parser;
    /**
     * Active formatting list. The a, b, i and other formatting start tags push their new element
     * here, while caption, applet, marquee and object push a marker, and popScope is called when
     * those close. reconstructFormatting reopens entries that have left the stack, and
     * runAdoptionAgency rearranges them on a misnested end tag.
     */
    public ActiveFormattingList activeFormatting;

    /**
     * htmlElement and headElement are recorded when modes 1 and 2 create them. formElement holds
     * the open form: while it is non-null, further form and isindex start tags are skipped, and
     * the form end tag and the isindex handling set it back to null.
     */
    public Element4 htmlElement, headElement, formElement;

    /**
     * Cleared by start tags that insert content, such as input, img, table, li, pre and select. A
     * frameset start tag replaces the body only while this is still true.
     */
    public boolean framesetOk;
    /**
     * Set to 2 when mode 0 runs. The table start tag in processInBodyStartTag closes an open p
     * only when the value is not 2.
     */
    public int insertionFlag;
    /**
     * Set by the textarea, pre and listing start tags.
     */
    public boolean seenFrameset;
    /**
     * state picks the branch of runStateMachine and also steers the select start tag.
     * originalState keeps the mode to return to after a text element (mode 7) or after the pending
     * table text flush (mode 9).
     */
    public int state, originalState;
    /**
     * Buffered characters that processPendingTableText writes into the tree as one text node.
     */
    public TextBuffer2 characterBuffer;

    /**
     * Starts with an empty open-element stack and an empty formatting list. Mode 1 of
     * runStateMachine later pushes the root html element, and methods that read
     * openElements.last() rely on an element already being on the stack.
     */
    public HtmlTreeBuilder(HtmlTokenizer parser) {
        this.openElements = new OpenElementStack();
        this.activeFormatting = new ActiveFormattingList();
        this.characterBuffer = new TextBuffer2();
        this.parser = parser;
    }

    /**
     * Every HTML element is created through here with the XHTML namespace URI, which is the string
     * that all namespace checks in this class compare against.
     */
    public final Element4 insertHtmlElement(final String name, final AttributeSet2 attributes,
            final boolean openElement, final boolean selfClosing) {
        return insertForeignElement(name, "http://www.w3.org/1999/xhtml", attributes, openElement, selfClosing);
    }

    /**
     * Creates the element and attaches it to the current node or, through the branch below, to the
     * place insertNodeAtAppropriatePlace picks. It pushes the element only when openElement is
     * true. Callers pass false for elements that take no content, such as br, img, input and hr,
     * so those are attached but never become the current node. The element is returned so callers
     * can record it in formElement or the formatting list.
     */
    public final Element4 insertForeignElement(final String name, final String baseUri,
            final AttributeSet2 attributes, final boolean openElement, final boolean selfClosing) {
        final Element4 element = new Element4(name, baseUri, attributes);
        // Foster-parent the element when the current node is a table section.
        if (selfClosing && isInForeignNamespaceContext())
            insertNodeAtAppropriatePlace(element);
        else
            this.openElements.last().childNodes.append(element);
        // Pushing after the append makes the new element both a child of the previous current node
        // and the new current node.
        if (openElement)
            Strings.add(openElements.items, element);
        return element;
    }

    /**
     * Creates an element without attaching it anywhere. The root html element and the
     * adoption-agency clones are made here, and the caller places them.
     */
    public final Element4 createElement(final String tagName, final String baseUri,
            final AttributeSet2 attributes, final boolean openElement) {
        final Element4 element = new Element4(tagName, baseUri, attributes);
        if (openElement)
            Strings.add(openElements.items, element);
        return element;
    }

    /**
     * Closes the nearest p when one is in button scope. generateImpliedEndTags("p") first pops dd,
     * dt, li and similar elements sitting above it while leaving the p, and popUntilName then
     * removes the p. For a stack html, body, p, li the li goes first and then the p.
     */
    public final void closePElement() {
        if (inButtonScope("p", "http://www.w3.org/1999/xhtml")) {
            generateImpliedEndTags("p");
            popUntilName("p");
        }
    }

    /**
     * Returns the second entry of the open-element stack without checking its tag name, or null
     * when the stack holds fewer than two elements.
     */
    public final Element4 getBodyElement() {
        if (1 < this.openElements.size())
            return this.openElements.get(1);
        else
            return null;
    }

    /**
     * Compares the second stack entry, taken from getBodyElement, not the top of the stack. With
     * html, body, div open, currentElementIs("body", XHTML) is still true.
     */
    public final boolean currentElementIs(final String name, final String baseUri) {
        final Element4 currentElement = getBodyElement();
        return currentElement != null && MessageFormatter.safeEquals(currentElement.tagName, name) &&
               MessageFormatter.safeEquals(currentElement.baseUri, baseUri);
    }

    /**
     * Handles an end tag by name. It scans from the top, and on the first element with that tag
     * name it pops implied end tags other than that name and cuts the stack at the match's index.
     * If a special element is met first, the end tag has no effect.
     */
    public final void popUntilNameInScope(final String localName) {
        for (int i = this.openElements.size() - 1; i >= 0; i--) {
            final Element4 element = this.openElements.get(i);
            if (MessageFormatter.safeEquals(element.tagName, localName)) {
                this.generateImpliedEndTags(localName);
                this.openElements.truncate(i);
                return;
            }
            // Special elements act as a boundary, so this search never reaches an element lying
            // below one of them.
            if (isSpecial(element))
                return;
        }
    }

    /**
     * Same search as popUntilNameInScope, but the close goes through popUntilName, which pops down
     * to the nearest element of that tag name in any namespace. Used for end tags with no other
     * rule and for closing an open option.
     */
    public final void closeNamedElement(final String localName) {
        for (int i = this.openElements.size() - 1; i >= 0; i--) {
            final Element4 element = this.openElements.get(i);
            if (MessageFormatter.safeEquals(element.tagName, localName)) {
                this.generateImpliedEndTags(localName);
                this.popUntilName(localName);
                return;
            }
            if (isSpecial(element))
                return;
        }
    }

    /**
     * Pops the current node while it is an XHTML dd, dt, li, option, optgroup, p, rp or rt whose
     * name differs from localNameToSkip; passing an empty string pops all of them. The html root
     * is not in that set, so the loop stops on it.
     */
    public final void generateImpliedEndTags(final String localNameToSkip) {
        while (true) {
            final Element4 element = this.openElements.last();
            if ("http://www.w3.org/1999/xhtml".equals(element.baseUri) && ("dd".equals(element.tagName) ||
                    "dt".equals(element.tagName) || "li".equals(element.tagName) ||
                    "option".equals(element.tagName) || "optgroup".equals(element.tagName) ||
                    "p".equals(element.tagName) || "rp".equals(element.tagName) || "rt".equals(element.tagName)) &&
                    !MessageFormatter.safeEquals(element.tagName, localNameToSkip))
                this.openElements.removeLast();
            else
                break;
        }
    }

    /**
     * Pops elements up to and including the first one whose tag name matches, ignoring namespace.
     * If none matches, every element is popped and the stack is left empty.
     */
    public final void popUntilName(final String localName) {
        while (!this.openElements.isEmpty()) {
            final Element4 element = this.openElements.last();
            this.openElements.removeLast();
            if (MessageFormatter.safeEquals(element.tagName, localName))
                break;
        }
    }

    /**
     * Pops up to and including the nearest td or th, in any namespace, so the cell itself leaves
     * the stack. With no cell open the stack is emptied.
     */
    public final void clearStackToTableCellContext() {
        Element4 element;
        while (!this.openElements.isEmpty()) {
            element = this.openElements.last();
            this.openElements.removeLast();
            if ("td".equals(element.tagName) || "th".equals(element.tagName))
                return;
        }
    }

    /**
     * Pops until the current node is an XHTML table or html and leaves that element in place, so
     * table-level start tags are inserted directly under it. The loop reads last() on every pass
     * and relies on such an element being on the stack.
     */
    public final void clearStackToTableContext() {
        while (true) {
            final Element4 element = this.openElements.last();
            if (("http://www.w3.org/1999/xhtml".equals(element.baseUri) &&
                    ("table".equals(element.tagName) || "html".equals(element.tagName))))
                return;
            else
                this.openElements.removeLast();
        }
    }

    /**
     * Like clearStackToTableContext, but stops on an XHTML tbody, tfoot, thead or html, so the row
     * group itself stays open.
     */
    public final void clearStackToTableBodyContext() {
        while (true) {
            final Element4 element = this.openElements.last();
            if (("http://www.w3.org/1999/xhtml".equals(element.baseUri) &&
                    ("tbody".equals(element.tagName) || "tfoot".equals(element.tagName) ||
                     "thead".equals(element.tagName) || "html".equals(element.tagName))))
                return;
            else
                this.openElements.removeLast();
        }
    }

    /**
     * Stops on an XHTML tr or html; callers then pop the tr themselves with removeLast.
     */
    public final void clearStackToTableRowContext() {
        while (true) {
            final Element4 element = this.openElements.last();
            if (("http://www.w3.org/1999/xhtml".equals(element.baseUri) &&
                    ("tr".equals(element.tagName) || "html".equals(element.tagName))))
                return;
            else
                this.openElements.removeLast();
        }
    }

    /**
     * Inserts a node next to the nearest open XHTML table instead of inside the current table
     * part. Without an open table, the node goes to the end of the bottom stack element's
     * children. Otherwise the parent is the node in the table's attributes field or, when that is
     * null, the element below the table on the stack.
     */
    public final void insertNodeAtAppropriatePlace(final MathNode node) {
        Element4 table = null;
        for (int i = this.openElements.size() - 1; i >= 0; i--) {
            final Element4 element = this.openElements.get(i);
            if ("http://www.w3.org/1999/xhtml".equals(element.baseUri) && "table".equals(element.tagName)) {
                table = element;
                break;
            }
        }

        final Element4 insertionParent;
        if (table == null)
            insertionParent = this.openElements.get(0);
        else {
            // table.attributes is read as the node whose children include the table; the stack
            // neighbour is used only when that field is null.
            insertionParent = table.attributes != null ? table.attributes :
                              this.openElements.get(this.openElements.items.indexOf(table) - 1);
            final int index = insertionParent.childNodes.elements.indexOf(table);
            // When the table is among the parent's children, the node goes just before it:
            // children p, table give index 1, and inserting there yields p, node, table. When the
            // table is not found, the node is appended instead.
            if (index >= 0) {
                insertionParent.childNodes.insert(index, node);
                return;
            }
        }
        insertionParent.childNodes.append(node);
    }

    /**
     * True when the current node is a MathML mi, mo, mn, ms or mtext element.
     */
    public final boolean isMathTextIntegrationPoint() {
        final Element4 element = this.openElements.last();
        return "http://www.w3.org/1998/Math/MathML".equals(element.baseUri) &&
                ("mi".equals(element.tagName) || "mo".equals(element.tagName) ||
                 "mn".equals(element.tagName) || "ms".equals(element.tagName) ||
                 "mtext".equals(element.tagName));
    }

    /**
     * Switches on the position of the current node's namespace URI in KNOWN_TAGS. 109 is the
     * MathML URI and 110 the SVG URI, so any other namespace returns false.
     */
    public final boolean isHtmlIntegrationPoint() {
        final Element4 element = this.openElements.last();
        switch (KNOWN_TAGS.indexOf(element.baseUri)) {
            case 109: {
                if ("annotation-xml".equals(element.tagName)) {
                    // The encoding is lowercased before comparing, so an annotation-xml with
                    // encoding "Text/HTML" counts as an integration point.
                    final String encoding = MessageFormatter.lowerCase(element.attributes3.getValue("encoding", ""));
                    return "text/html".equals(encoding) || "application/xhtml+xml".equals(encoding);
                }
                break;
            }
            case 110: {
                // SVG foreignObject is matched with its mixed-case spelling here, alongside desc
                // and title.
                return "foreignObject".equals(element.tagName) || "desc".equals(element.tagName) || "title"
                        .equals(element.tagName);
            }
            default: {
                return false;
            }
        }
        return false;
    }

    public final boolean isInOptgroup() {
        final Element4 element = this.openElements.last();
        return "http://www.w3.org/1999/xhtml".equals(element.baseUri) && "optgroup".equals(element.tagName);
    }

    public final boolean isInOption() {
        final Element4 element = this.openElements.last();
        return "http://www.w3.org/1999/xhtml".equals(element.baseUri) && "option".equals(element.tagName);
    }

    /**
     * True only when the stack holds nothing but the XHTML html root. The colgroup and frameset
     * end tags use this to leave the root in place.
     */
    public final boolean isInHtmlRoot() {
        final Element4 element = this.openElements.last();
        return "http://www.w3.org/1999/xhtml".equals(element.baseUri) && "html".equals(element.tagName) &&
               this.openElements.size() == 1;
    }

    public final boolean isCurrentHtml() {
        return "http://www.w3.org/1999/xhtml".equals(this.openElements.last().baseUri);
    }

    /**
     * Decides by the current node whether a token goes down the HTML path. With no current node or
     * an HTML one, the answer is always true. At a MathML text integration point it is true for a
     * KeyedOption with required set whose key is not mglyph or malignmark, and for code 0. Under a
     * MathML annotation-xml it is true for a required svg tag. At an HTML integration point it is
     * true for any required tag or code 0. Any other token passes only when its code is 4.
     */
    public final boolean shouldProcessToken(final IndexedRecord token) {
        final Element4 parent = this.openElements.isEmpty() ? null : this.openElements.last();
        if (parent == null || isCurrentHtml())
            return true;
        if (isMathTextIntegrationPoint()) {
            final KeyedOption tag = token instanceof KeyedOption ? (KeyedOption) token : null;
            if (tag != null && tag.required && !"mglyph".equals(tag.key) && !"malignmark".equals(tag.key))
                return true;
            if (token.code == 0)
                return true;
        }
        if ("http://www.w3.org/1998/Math/MathML".equals(parent.baseUri) && "annotation-xml".equals(parent.tagName)) {
            final KeyedOption tag = token instanceof KeyedOption ? (KeyedOption) token : null;
            if (tag != null && tag.required && "svg".equals(tag.key))
                return true;
        }
        if (isHtmlIntegrationPoint()) {
            final KeyedOption tag = token instanceof KeyedOption ? (KeyedOption) token : null;
            if (tag != null && tag.required)
                return true;
            if (token.code == 0)
                return true;
        }
        return token.code == 4;
    }

    /**
     * Copy every attribute from a token into the open element at the given index.
     */
    public final void addAllTo(final AttributeSet2 from, final int index) {
        // processInBodyStartTag passes index 0, the root, for an html start tag and index 1 for a
        // body start tag; the cast and get assume an element exists at that index.
        final Element4 element = (Element4) this.openElements.items.get(index);
        for (final Attribute attribute : from) {
            element.attributes3.addAttribute(attribute);
        }
    }

    /**
     * Handles the start tags that belong in the head. It returns true only from the default
     * branch, after popping the current node and switching to mode 5, so the caller handles the
     * same token again; every listed tag returns false.
     */
    public final boolean processInForeignContent(final KeyedOption token, final boolean selfClosing) {
        final int tagIndex = KNOWN_TAGS.indexOf(token.key);
        switch (tagIndex) {
            case 0:
                // An html start tag merges its attributes into the root element.
                addAllTo(token.limits, 0);
                return false;
            // A second head start tag is ignored.
            case 1:
                return false;
            // basefont, bgsound, link, meta, base and command are attached but not pushed, since
            // they take no content.
            case 2:
            case 3:
            case 4:
            case 5:
            case 11:
            case 25:
                insertHtmlElement(token.key, token.limits, false, selfClosing);
                return false;
            // noframes and style are pushed, and switchToTextMode saves the mode and moves to mode
            // 7 until their end tag.
            case 6:
            case 7: {
                insertHtmlElement(token.key, token.limits, true, selfClosing);
                switchToTextMode();
                return false;
            }
            // noscript is pushed, and mode 4 then handles its end tag.
            case 8: {
                insertHtmlElement(token.key, token.limits, true, selfClosing);
                this.state = 4;
                return false;
            }
            // script sets the tokenizer state to 21 and title, below, sets it to 18. Both save the
            // current mode and enter mode 7 the same way switchToTextMode does, which itself uses
            // 19.
            case 12: {
                insertHtmlElement(token.key, token.limits, true, selfClosing);
                this.parser.state = 21;
                this.originalState = this.state;
                this.state = 7;
                return false;
            }
            case 13: {
                insertHtmlElement(token.key, token.limits, true, selfClosing);
                this.parser.state = 18;
                this.originalState = this.state;
                this.state = 7;
                return false;
            }
            default: {
                // Anything else closes the head and is reprocessed after it.
                this.openElements.removeLast();
                this.state = 5;
                return true;
            }
        }
    }

    /**
     * Processes the given end tag token in the current insertion mode, reprocessing it as long as a mode asks for
     * that.
     *
     * @param token the token to process
     */
    public final void runStateMachine(final KeyedOption token) {
        // The inner loop keeps handling the same token while runTheStateMachine stays true. A
        // branch that only changes state leaves it true, so the token is handled again under the
        // new mode; a branch that consumes or ignores the token sets it false. The outer loop
        // returns once the inner loop ends. Trace of a body end tag from mode 0: mode 1 creates
        // html, mode 2 inserts head, mode 3 pops head, mode 5 inserts body, and mode 6 finds body
        // in scope and leaves mode 17.
        while (true) {
            boolean runTheStateMachine = true;
            while (runTheStateMachine) {
                switch (state) {
                    // Mode 0 only records insertionFlag 2 and moves to mode 1 without consuming
                    // the token.
                    case 0: {
                        insertionFlag = 2;
                        state = 1;
                        break;
                    }
                    case 1: {
                        // Only head, body, html and br end tags create the root. Any other end tag
                        // arriving before it is ignored, and the stack stays empty.
                        if ("head".equals(token.key) || "body".equals(token.key) || "html".equals(token.key) || "br".equals(
                                token.key)) {
                            htmlElement = createElement("html", "http://www.w3.org/1999/xhtml",
                                                                      new AttributeSet2(), true);
                            state = 2;
                        } else {
                            runTheStateMachine = false;
                        }
                        break;
                    }

                    // The same four tags insert an implied head, pushed and remembered in
                    // headElement; other end tags are dropped.
                    case 2: {
                        if ("head".equals(token.key) || "body".equals(token.key) || "html".equals(token.key) || "br".equals(
                                token.key)) {
                            headElement = this.insertHtmlElement("head", new AttributeSet2(), true, false);
                            state = 3;
                        } else {
                            runTheStateMachine = false;
                        }
                        break;
                    }

                    case 3: {
                        // html, body and br end tags pop the head and are handled again in mode 5.
                        // A head end tag pops it and is consumed. Anything else is ignored.
                        switch (KNOWN_TAGS.indexOf(token.key)) {
                            case 0:
                            case 9:
                            case 87: {
                                openElements.removeLast();
                                state = 5;
                                break;
                            }
                            case 1: {
                                openElements.removeLast();
                                state = 5;
                                runTheStateMachine = false;
                                break;
                            }
                            default: {
                                runTheStateMachine = false;
                                break;
                            }
                        }
                        break;
                    }

                    case 4: {
                        // A noscript end tag pops the element and returns to mode 3. A br end tag
                        // pops it and is handled again in mode 3.
                        switch (KNOWN_TAGS.indexOf(token.key)) {
                            case 8: {
                                openElements.removeLast();
                                state = 3;
                                runTheStateMachine = false;
                                break;
                            }
                            case 87: {
                                openElements.removeLast();
                                state = 3;
                                break;
                            }
                            default: {
                                runTheStateMachine = false;
                                break;
                            }
                        }
                        break;
                    }
                    case 5: {
                        // html, body and br insert an implied body and move to mode 6, where
                        // processInBody handles the same tag.
                        switch (KNOWN_TAGS.indexOf(token.key)) {
                            case 0:
                            case 9:
                            case 87: {
                                this.insertHtmlElement("body", new AttributeSet2(), true, false);
                                state = 6;
                                break;
                            }
                            default: {
                                runTheStateMachine = false;
                                break;
                            }
                        }
                        break;
                    }

                    case 6: {
                        // processInBody returns true when it has set a new mode or inserted an
                        // element under which the token must be seen again.
                        runTheStateMachine = processInBody(token, false);
                        break;
                    }
                    case 7: {
                        // Ends a text element: pops it and returns to the mode saved in
                        // originalState, consuming the token.
                        this.openElements.removeLast();
                        state = originalState;
                        runTheStateMachine = false;
                        break;
                    }
                    case 8: {
                        runTheStateMachine = handleInTableText(token);
                        break;
                    }
                    case 9: {
                        // processPendingTableText restores originalState, and the loop then
                        // handles the token under that mode.
                        this.processPendingTableText();
                        break;
                    }
                    case 10: {
                        // End tags of html, body, col and the row and cell parts are ignored. A
                        // caption end tag with a caption in table scope closes it and its
                        // formatting scope and returns to mode 8. A table end tag, when a table is
                        // in table scope, does the same and is then handled again in mode 8 so the
                        // table closes too.
                        switch (KNOWN_TAGS.indexOf(token.key)) {
                            case 0:
                            case 9:
                            case 15:
                            case 16:
                            case 17:
                            case 18:
                            case 19:
                            case 20:
                            case 21:
                            case 22: {
                                runTheStateMachine = false;
                                break;
                            }
                            case 14: {
                                if (inTableScope(token.key, "http://www.w3.org/1999/xhtml")) {
                                    generateImpliedEndTags("");
                                    popUntilName("caption");
                                    activeFormatting.popScope();
                                    state = 8;
                                }
                                runTheStateMachine = false;
                                break;
                            }
                            case 23: {
                                if (inTableScope(token.key, "http://www.w3.org/1999/xhtml")) {
                                    generateImpliedEndTags("");
                                    popUntilName("caption");
                                    activeFormatting.popScope();
                                    state = 8;
                                } else {
                                    runTheStateMachine = false;
                                }
                                break;
                            }
                            default: {
                                runTheStateMachine = this.processInBody(token, false);
                                break;
                            }
                        }
                        break;
                    }

                    case 11: {
                        // A col end tag is ignored. A colgroup end tag pops the current node
                        // unless only the root is open. Any other end tag pops the current node
                        // and is handled again in mode 8, or is ignored when only the root
                        // remains.
                        final int tagIndex = KNOWN_TAGS.indexOf(token.key);
                        if (tagIndex == 15) {
                            runTheStateMachine = false;
                        } else if (tagIndex == 16) {
                            if (!isInHtmlRoot()) {
                                this.openElements.removeLast();
                                state = 8;
                            }
                            runTheStateMachine = false;
                        } else if (!isInHtmlRoot()) {
                            this.openElements.removeLast();
                            state = 8;
                        } else {
                            runTheStateMachine = false;
                        }
                        break;
                    }

                    case 12: {
                        // tbody, tfoot and thead end tags, when that tag is in table scope, clear
                        // back to the row group, pop it and return to mode 8. A table end tag does
                        // the same whenever any row group is open and is then handled again in
                        // mode 8. Other table parts are ignored.
                        switch (KNOWN_TAGS.indexOf(token.key)) {
                            case 0:
                            case 9:
                            case 14:
                            case 15:
                            case 16:
                            case 18:
                            case 20:
                            case 22: {
                                runTheStateMachine = false;
                                break;
                            }
                            case 17:
                            case 19:
                            case 21: {
                                if (this.inTableScope(token.key, "http://www.w3.org/1999/xhtml")) {
                                    this.clearStackToTableBodyContext();
                                    this.openElements.removeLast();
                                    this.state = 8;
                                }
                                runTheStateMachine = false;
                                break;
                            }
                            case 23: {
                                if (this.isInTableBody()) {
                                    this.clearStackToTableBodyContext();
                                    this.openElements.removeLast();
                                    this.state = 8;
                                } else {
                                    runTheStateMachine = false;
                                }
                                break;
                            }
                            default: {
                                runTheStateMachine = this.handleInTableText(token);
                                break;
                            }
                        }
                        break;
                    }

                    case 13: {
                        // html, body, caption, col, colgroup, td and th end tags are ignored here;
                        // tags outside the table set go through handleInTableText.
                        switch (KNOWN_TAGS.indexOf(token.key)) {
                            case 0:
                            case 9:
                            case 14:
                            case 15:
                            case 16:
                            case 18:
                            case 20: {
                                runTheStateMachine = false;
                                break;
                            }
                            case 17:
                            case 19:
                            case 21: {
                                if (this.inTableScope(token.key, "http://www.w3.org/1999/xhtml")) {
                                    if (this.inTableScope("tr", "http://www.w3.org/1999/xhtml")) {
                                        this.clearStackToTableRowContext();
                                        this.openElements.removeLast();
                                        this.state = 12;
                                    }
                                } else {
                                    runTheStateMachine = false;
                                }
                                break;
                            }
                            // A tr end tag in table scope clears back to the tr, pops it and
                            // returns to mode 12, consuming the token.
                            case 22: {
                                if (this.inTableScope(token.key, "http://www.w3.org/1999/xhtml")) {
                                    this.clearStackToTableRowContext();
                                    this.openElements.removeLast();
                                    this.state = 12;
                                }
                                runTheStateMachine = false;
                                break;
                            }
                            // A table end tag pops the open tr the same way and is handled again
                            // in mode 12, where it closes the row group.
                            case 23: {
                                if (this.inTableScope("tr", "http://www.w3.org/1999/xhtml")) {
                                    this.clearStackToTableRowContext();
                                    this.openElements.removeLast();
                                    this.state = 12;
                                } else {
                                    runTheStateMachine = false;
                                }
                                break;
                            }
                            default: {
                                runTheStateMachine = this.handleInTableText(token);
                                break;
                            }
                        }
                        break;
                    }

                    case 14: {
                        // html, body, caption, col and colgroup end tags are ignored inside a
                        // cell.
                        switch (KNOWN_TAGS.indexOf(token.key)) {
                            case 0:
                            case 9:
                            case 14:
                            case 15:
                            case 16: {
                                runTheStateMachine = false;
                                break;
                            }
                            // An end tag for an enclosing table part first closes the cell,
                            // through implied end tags, clearStackToTableCellContext and popScope,
                            // and is then handled again in mode 13.
                            case 17:
                            case 19:
                            case 21:
                            case 22:
                            case 23: {
                                if (inTableScope(token.key, "http://www.w3.org/1999/xhtml")) {
                                    generateImpliedEndTags("");
                                    clearStackToTableCellContext();
                                    activeFormatting.popScope();
                                    state = 13;
                                } else {
                                    runTheStateMachine = false;
                                }
                                break;
                            }
                            // A td or th end tag closes the cell with the same steps and is
                            // consumed; without that cell in table scope it is ignored.
                            case 18:
                            case 20: {
                                if (this.inTableScope(token.key, "http://www.w3.org/1999/xhtml")) {
                                    this.generateImpliedEndTags("");
                                    this.clearStackToTableCellContext();
                                    this.activeFormatting.popScope();
                                    this.state = 13;
                                }
                                runTheStateMachine = false;
                                break;
                            }
                            default: {
                                runTheStateMachine = this.processInBody(token, false);
                                break;
                            }
                        }
                        break;
                    }

                    case 15: {
                        // Every end tag is given to processSelectEndTag and consumed.
                        this.processSelectEndTag(token);
                        runTheStateMachine = false;
                        break;
                    }

                    case 16: {
                        // An end tag for a table part that is in table scope first closes the
                        // select and resets the mode, then is handled again under the new mode.
                        // Other end tags follow the plain select rules.
                        switch (KNOWN_TAGS.indexOf(token.key)) {
                            case 14:
                            case 17:
                            case 18:
                            case 19:
                            case 20:
                            case 21:
                            case 22:
                            case 23: {
                                if (this.inTableScope(token.key, "http://www.w3.org/1999/xhtml")) {
                                    if (this.inSelectScope("select", "http://www.w3.org/1999/xhtml")) {
                                        this.popUntilName("select");
                                        this.resetInsertionMode();
                                    }
                                } else {
                                    runTheStateMachine = false;
                                }
                                break;
                            }
                            default: {
                                this.processSelectEndTag(token);
                                runTheStateMachine = false;
                                break;
                            }
                        }
                        break;
                    }

                    case 17: {
                        // An html end tag moves to mode 20 and is consumed; other end tags return
                        // to mode 6 and are handled there.
                        if ("html".equals(token.key)) {
                            this.state = 20;
                            runTheStateMachine = false;
                        } else {
                            this.state = 6;
                        }
                        break;
                    }
                    case 18: {
                        // A frameset end tag pops the current node unless only the root is open.
                        // The mode changes to 19 only when the new current node is not another
                        // frameset, so nested framesets stay in mode 18.
                        if (KNOWN_TAGS.indexOf(token.key) == 10 && !this.isInHtmlRoot()) {
                            this.openElements.removeLast();
                            final Element4 element = this.openElements.last();
                            if (!("http://www.w3.org/1999/xhtml".equals(element.baseUri) &&
                                    "frameset".equals(element.tagName))) {
                                this.state = 19;
                            }
                        }
                        runTheStateMachine = false;
                        break;
                    }

                    case 19: {
                        // An html end tag moves to mode 21; every end tag is consumed here.
                        if (KNOWN_TAGS.indexOf(token.key) == 0) {
                            state = 21;
                        }
                        runTheStateMachine = false;
                        break;
                    }

                    case 20: {
                        // Returns to mode 6 and handles the token there.
                        this.state = 6;
                        break;
                    }

                    case 21: {
                        // Mode 21 ignores every end tag.
                        runTheStateMachine = false;
                        break;
                    }

                    default: {
                        // Any mode value without a branch above is rejected with an exception.
                        throw new IllegalStateException("Unknown insertion mode.");
                    }
                }
            }
            return;
        }
    }

    /**
     * Start tags seen while in a table. A true result asks the caller to handle the token again;
     * this happens after an implied colgroup or tbody is inserted, or after a nested table start
     * tag closes the open table. Tags not listed go to processInBodyStartTag with selfClosing
     * true, which lets insertForeignElement foster-parent them when the current node is a table
     * section.
     */
    public final boolean processInTable(final KeyedOption token) {
        boolean runTheStateMachine = false;
        switch (KNOWN_TAGS.indexOf(token.key)) {
            case 7: {
                insertHtmlElement(token.key, token.limits, true, false);
                switchToTextMode();
                break;
            }
            case 12: {
                insertHtmlElement(token.key, token.limits, true, false);
                parser.state = 21;
                this.originalState = this.state;
                this.state = 7;
                break;
            }
            // Only an input whose type lowercases to "hidden" is attached directly, without being
            // pushed; other inputs are handled as in body.
            case 29: {
                if ("hidden".equals(MessageFormatter.lowerCase(token.limits.getValue("type", "")))) {
                    insertHtmlElement(token.key, token.limits, false, false);
                } else {
                    runTheStateMachine = processInBodyStartTag(token, true);
                }
                break;
            }
            // A form is inserted but not pushed, and only when no form is recorded.
            case 32: {
                if (this.formElement == null) {
                    this.formElement = insertHtmlElement(token.key, token.limits, false, false);
                }
                break;
            }
            // A caption clears back to the table, pushes a formatting marker before it is
            // inserted, and leaves mode 10 to handle its content.
            case 14: {
                this.clearStackToTableContext();
                this.activeFormatting.pushMarker();
                this.insertHtmlElement(token.key, token.limits, true, false);
                this.state = 10;
                break;
            }
            // A col with no colgroup open gets an implied colgroup with no attributes, and true is
            // returned so the caller handles the col again in mode 11.
            case 15: {
                this.clearStackToTableContext();
                insertHtmlElement("colgroup", new AttributeSet2(), true, false);
                state = 11;
                runTheStateMachine = true;
                break;
            }
            case 16: {
                clearStackToTableContext();
                insertHtmlElement(token.key, token.limits, true, false);
                state = 11;
                break;
            }
            case 17:
            case 19:
            case 21: {
                clearStackToTableContext();
                insertHtmlElement(token.key, token.limits, true, false);
                state = 12;
                break;
            }
            // td, th and tr imply a tbody with no attributes; the true result makes the caller
            // handle the cell or row again under mode 12.
            case 18:
            case 20:
            case 22: {
                this.clearStackToTableContext();
                this.insertHtmlElement("tbody", new AttributeSet2(), true, false);
                this.state = 12;
                runTheStateMachine = true;
                break;
            }
            // A table start tag inside an open table closes that table, resets the mode from the
            // stack and returns true so the new table is started again; with no table in table
            // scope it is ignored.
            case 23: {
                if (this.inTableScope("table", "http://www.w3.org/1999/xhtml")) {
                    this.popUntilName("table");
                    this.resetInsertionMode();
                    runTheStateMachine = true;
                }
                break;
            }
            default:
                runTheStateMachine = processInBodyStartTag(token, true);
                break;
        }
        return runTheStateMachine;
    }

    /**
     * Handles end tags in body. It returns true only in two cases: an html end tag with body in
     * scope, which moves to mode 17 to handle it again; and a p end tag with no p open, after
     * inserting an empty p so the second pass closes it.
     */
    public final boolean processInBody(final KeyedOption token, final boolean selfClosing) {
        boolean runTheStateMachine = false;
        switch (KNOWN_TAGS.indexOf(token.key)) {
            case 0:
                if (!this.inScope("body", "http://www.w3.org/1999/xhtml"))
                    break;

                this.state = 17;
                runTheStateMachine = true;
                break;
            case 9:
                if (this.inScope("body", "http://www.w3.org/1999/xhtml"))
                    this.state = 17;
                break;
            // A br end tag inserts an empty br element, as if a start tag had been seen, and the
            // element is not pushed.
            case 87:
                reconstructFormatting(selfClosing);
                insertHtmlElement(token.key, new AttributeSet2(), false, selfClosing);
                framesetOk = false;
                break;
            // The recorded form is cleared before the scope check, so it is forgotten even when it
            // cannot be closed. When it is in scope, it is removed from the stack wherever it
            // sits, not only from the top.
            case 32: {
                final Element4 form = this.formElement;
                this.formElement = null;
                if (form != null && this.inScopeElement(form)) {
                    this.generateImpliedEndTags("");
                    this.openElements.items.remove(form);
                }
                break;
            }
            // Block elements, pre, listing and button close only when they are in scope: implied
            // end tags are generated for everything, then the stack is popped through the named
            // element.
            case 33: case 34: case 35: case 36: case 37: case 38: case 39: case 40: case 41: case 42:
            case 43: case 44: case 45: case 46: case 47: case 48: case 49: case 50: case 51:
            case 53: case 54: case 55:
            case 62: case 63:
            case 68: {
                if (this.inScope(token.key, "http://www.w3.org/1999/xhtml")) {
                    this.generateImpliedEndTags("");
                    this.popUntilName(token.key);
                }
                break;
            }
            // With a p in button scope, the p is closed while being kept out of the implied-end
            // set. Otherwise an empty p is inserted and true asks for a second pass, which then
            // closes it and leaves an empty paragraph.
            case 52:
                if (this.inButtonScope(token.key, "http://www.w3.org/1999/xhtml")) {
                    generateImpliedEndTags(token.key);
                    popUntilName(token.key);
                } else {
                    insertHtmlElement("p", new AttributeSet2(), true, selfClosing);
                    runTheStateMachine = true;
                }
                break;
            // Any heading end tag closes the nearest open heading of any level, so </h2> with an
            // h3 open pops the h3. The search stops at scope markers.
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61: {
                boolean headingInScope = false;
                for (int i = this.openElements.size() - 1; i >= 0; i--) {
                    final Element4 element = this.openElements.get(i);
                    if (isHeading(element)) {
                        headingInScope = true;
                        break;
                    }
                    if (isScopeMarker(element))
                        break;
                }
                if (headingInScope) {
                    this.generateImpliedEndTags("");
                    while (!this.openElements.isEmpty()) {
                        final Element4 element = this.openElements.last();
                        this.openElements.removeLast();
                        if (isHeading(element))
                            break;
                    }
                }
                break;
            }
            // li uses list item scope, which also stops at XHTML ol and ul, so an li outside the
            // current list is left open.
            case 64: {
                boolean inListItemScope = false;
                for (int i = this.openElements.size() - 1; i >= 0; i--) {
                    final Element4 node = this.openElements.get(i);
                    if (MessageFormatter.safeEquals(node.tagName, token.key) && MessageFormatter.safeEquals(
                            node.baseUri, "http://www.w3.org/1999/xhtml")) {
                        inListItemScope = true;
                        break;
                    }
                    if (isScopeMarker(node) || (("ol".equals(node.tagName) || "ul".equals(node.tagName)) &&
                            MessageFormatter.safeEquals(node.baseUri, "http://www.w3.org/1999/xhtml")))
                        break;
                }
                if (inListItemScope) {
                    this.generateImpliedEndTags(token.key);
                    this.popUntilName(token.key);
                }
                break;
            }
            case 65:
            case 66:
                if (this.inScope(token.key, "http://www.w3.org/1999/xhtml")) {
                    this.generateImpliedEndTags(token.key);
                    this.popUntilName(token.key);
                }
                break;
            // The formatting end tags a, b through u, and nobr go through the adoption agency.
            case 69: case 70: case 71: case 72: case 73: case 74: case 75:
            case 76: case 77: case 78: case 79: case 80: case 81: case 82:
                this.runAdoptionAgency(token.key);
                break;
            // applet, marquee and object also drop the formatting entries back to their marker
            // with popScope.
            case 83:
            case 84:
            case 85:
                if (this.inScope(token.key, "http://www.w3.org/1999/xhtml")) {
                    this.generateImpliedEndTags("");
                    this.popUntilName(token.key);
                    this.activeFormatting.popScope();
                }
                break;
            // Other end tags close the nearest element of that name unless a special element lies
            // above it.
            default: {
                this.closeNamedElement(token.key);
                break;
            }
        }
        return runTheStateMachine;
    }

    /**
     * Reopens formatting elements that were closed implicitly. The first loop walks back from the
     * end of the list while entries are non-null and absent from the open-element stack; it stops
     * at an open entry or a null entry. The second loop inserts a pushed copy, with the same tag
     * and attributes3, of every entry after that point and puts the copy in its list slot. For a
     * list b, i where b is open and i is not, the walk stops at b and only i is reinserted; an
     * empty list inserts nothing.
     */
    public final void reconstructFormatting(final boolean selfClosing) {
        int i = this.activeFormatting.size() - 1;
        Element4 entry;
        // Walk back to the last marker or to an entry that is still open.
        while (i >= 0 && i < this.activeFormatting.size() && (entry = this.activeFormatting.get(i)) != null
                && !this.openElements.items.contains(entry)) {
            i--;
        }

        while (true) {
            ++i;
            if (i >= this.activeFormatting.size()) {
                break;
            }

            this.activeFormatting.size();
            final Element4 remove = this.activeFormatting.get(i);
            final Element4 newElement = this.insertHtmlElement(remove.tagName, remove.attributes3, true, selfClosing);
            this.activeFormatting.stack.set(i, newElement);
        }
    }

    /**
     * Appends a new text node to the current node; adjacent text nodes are not merged here.
     */
    public final void insertCharacterString(final String value) {
        StringUtil.isNotEmpty(value);
        this.openElements.last().childNodes.append(new EscapedText(value));
    }

    /**
     * Start tags seen inside a select. input, keygen and textarea close the select, reset the mode
     * and return true to be handled again. option first closes an open option, and optgroup also
     * closes an open optgroup. A nested select closes the current one, script follows the head
     * rules and html the body rules. All other start tags are ignored.
     */
    public final boolean processInForeignContentStart(final KeyedOption token) {
        boolean b = true;
        switch (KNOWN_TAGS.indexOf(token.key)) {
            default: {
                b = false;
                break;
            }

            case 29:
            case 30:
            case 31: {
                if (this.inSelectScope("select", "http://www.w3.org/1999/xhtml")) {
                    this.popUntilName("select");
                    this.resetInsertionMode();
                    return b;
                }
                b = false;
                break;
            }

            case 26: {
                if (this.isInOption()) {
                    this.openElements.removeLast();
                }

                this.insertHtmlElement(token.key, token.limits, true, false);
                b = false;
                break;
            }
            case 27: {
                if (this.isInOption()) {
                    this.openElements.removeLast();
                }

                if (this.isInOptgroup()) {
                    this.openElements.removeLast();
                }

                this.insertHtmlElement(token.key, token.limits, true, false);
                b = false;
                break;
            }
            // A select start tag acts as the select end tag, and the new select itself is not
            // inserted.
            case 28: {
                if (this.inSelectScope(token.key, "http://www.w3.org/1999/xhtml")) {
                    this.popUntilName("select");
                    this.resetInsertionMode();
                }
                b = false;
                break;
            }
            case 12: {
                b = this.processInForeignContent(token, false);
                break;
            }
            case 0: {
                b = this.processInBodyStartTag(token, false);
                break;
            }
        }
        return b;
    }

    /**
     * Handles start tags in body and is also the fallback for other modes. Almost every branch
     * returns false; true comes only from a button start tag while a button is in scope, or from
     * the head rules. Branches that break instead of returning, and tags not listed, fall to the
     * generic insertion at the end.
     */
    public final boolean processInBodyStartTag(final KeyedOption token, final boolean selfClosing) {
        switch (KNOWN_TAGS.indexOf(token.key)) {
            case 0: {
                this.addAllTo(token.limits, 0);
                return false;
            }
            // head, caption, col, colgroup, the row-group, row and cell tags, and frame are
            // ignored here.
            case 1:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 24: {
                return false;
            }
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 11:
            case 12:
            case 13:
            case 25: {
                // Elements that are handled as in the head
                return processInForeignContent(token, selfClosing);
            }
            // A body start tag merges its attributes into the second stack entry when that entry
            // is a body, and stops any later frameset from replacing it.
            case 9: {
                if (this.currentElementIs("body", "http://www.w3.org/1999/xhtml")) {
                    this.framesetOk = false;
                    this.addAllTo(token.limits, 1);
                }
                return false;
            }
            // A frameset replaces the body only when the second stack entry is a body and
            // framesetOk is still true. The body is detached from the node in its attributes
            // field, the stack is cut at 1 to leave the root alone, and the frameset is pushed in
            // mode 18.
            case 10: {
                if (!this.currentElementIs("body", "http://www.w3.org/1999/xhtml") || !this.framesetOk) {
                    return false;
                }
                final MathNode node = this.getBodyElement();
                if (node.attributes != null)
                    node.attributes.childNodes.remove(node);
                this.openElements.isEmpty();
                this.openElements.truncate(1);
                this.insertHtmlElement(token.key, token.limits, true, selfClosing);
                this.state = 18;
                return false;
            }
            // When insertionFlag is 2, an open p is not closed before the table. The table is
            // pushed and mode 8 takes over.
            case 23: {
                if (this.insertionFlag != 2) {
                    this.closePElement();
                }
                this.insertHtmlElement(token.key, token.limits, true, selfClosing);
                this.framesetOk = false;
                this.state = 8;
                return false;
            }
            // option and optgroup close an open option, then reach the generic insertion at the
            // end of the method.
            case 26:
            case 27: {
                if (this.isInOption())
                    this.closeNamedElement("option");
                break;
            }
            // select is pushed, and the next mode depends on the current one: modes 8, 10, 12, 13
            // and 14 lead to 16, and any other mode leads to 15.
            case 28: {
                this.reconstructFormatting(selfClosing);
                this.insertHtmlElement(token.key, token.limits, true, selfClosing);
                this.framesetOk = false;
                switch (this.state) {
                    case 8:
                    case 10:
                    case 12:
                    case 13:
                    case 14: {
                        // In table, caption, and etc
                        this.state = 16;
                        break;
                    }
                    default: {
                        this.state = 15;
                        break;
                    }
                }
                return false;
            }
            // input is attached but not pushed; framesetOk is cleared unless its type lowercases
            // to hidden.
            case 29: {
                this.reconstructFormatting(selfClosing);
                this.insertHtmlElement(token.key, token.limits, false, selfClosing);
                final Attribute type = token.limits.getAttribute("type");
                if (type != null && "hidden".equals(MessageFormatter.lowerCase(type.second)))
                    return false;
                this.framesetOk = false;
                return false;
            }
            // keygen, area, br, embed, img and wbr take no content: formatting is reconstructed,
            // the element is attached without pushing, and framesetOk is cleared.
            case 30:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90: {
                this.reconstructFormatting(selfClosing);
                this.insertHtmlElement(token.key, token.limits, false, selfClosing);
                this.framesetOk = false;
                return false;
            }
            // textarea is pushed and, like title in the head rules, sets the tokenizer state to 18
            // and enters mode 7 with the current mode saved.
            case 31: {
                this.insertHtmlElement(token.key, token.limits, true, selfClosing);
                this.seenFrameset = true;
                this.framesetOk = false;
                this.parser.state = 18;
                this.originalState = this.state;
                this.state = 7;
                return false;
            }
            // A form start tag while a form is recorded is ignored; otherwise an open p is closed
            // and the form is pushed and recorded.
            case 32: {
                if (this.formElement == null) {
                    this.closePElement();
                    this.formElement = this.insertHtmlElement(token.key, token.limits, true, selfClosing);
                }
                return false;
            }
            // Block start tags close an open p first, so <p>one<div> makes the div a sibling of
            // the p.
            case 33: case 34: case 35: case 36: case 37: case 38: case 39: case 40: case 41: case 42:
            case 43: case 44: case 45: case 46: case 47: case 48: case 49: case 50: case 51: case 52:
            case 53: case 54: case 55: {
                this.closePElement();
                this.insertHtmlElement(token.key, token.limits, true, selfClosing);
                return false;
            }
            // A heading closes an open p, and a heading that is the current node is popped, so
            // <h1><h2> makes the h2 a sibling of the h1.
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61: {
                this.closePElement();
                if (isHeading(this.openElements.last()))
                    this.openElements.removeLast();
                this.insertHtmlElement(token.key, token.limits, true, selfClosing);
                return false;
            }
            // pre and listing close an open p like other blocks and also set seenFrameset.
            case 62:
            case 63: {
                this.closePElement();
                this.insertHtmlElement(token.key, token.limits, true, selfClosing);
                this.seenFrameset = true;
                this.framesetOk = false;
                return false;
            }
            // li walks down the stack and closes the nearest open li, stopping early at a special
            // element other than address, div or p. For ul, li, div and a new li, the div is
            // passed over and the old li is closed.
            case 64: {
                this.framesetOk = false;
                for (int i = this.openElements.size() - 1; i >= 0; i--) {
                    final Element4 node2 = this.openElements.get(i);
                    if (MessageFormatter.safeEquals(node2.tagName, "li") && MessageFormatter.safeEquals(node2.baseUri,
                            "http://www.w3.org/1999/xhtml")) {
                        this.generateImpliedEndTags("li");
                        this.popUntilName("li");
                        break;
                    } else {
                        if (isSpecialExceptBlock(node2))
                            break;
                    }
                }
                this.closePElement();
                this.insertHtmlElement(token.key, token.limits, true, selfClosing);
                return false;
            }
            // dd and dt close the nearest open dd or dt, whichever comes first, with the same
            // stopping rule as li, so a dt closes an open dd.
            case 65:
            case 66: {
                this.framesetOk = false;
                for (int i = this.openElements.size() - 1; i >= 0; i--) {
                    final Element4 node2 = this.openElements.get(i);
                    if (("dd".equals(node2.tagName) || "dt".equals(node2.tagName)) &&
                            "http://www.w3.org/1999/xhtml".equals(node2.baseUri)) {
                        this.generateImpliedEndTags(node2.tagName);
                        this.popUntilName(node2.tagName);
                        break;
                    }
                    if (isSpecialExceptBlock(node2))
                        break;
                }
                this.closePElement();
                this.insertHtmlElement(token.key, token.limits, true, selfClosing);
                return false;
            }
            // plaintext closes an open p, is pushed and sets the tokenizer state to 20.
            case 67: {
                this.closePElement();
                this.insertHtmlElement(token.key, token.limits, true, selfClosing);
                this.parser.state = 20;
                return false;
            }
            // A button start tag while a button is in scope closes that button and returns true,
            // so the same tag is handled again and then inserted as a new button.
            case 68: {
                if (this.inScope("button", "http://www.w3.org/1999/xhtml")) {
                    this.generateImpliedEndTags("");
                    this.popUntilName("button");
                    return true;
                }
                this.reconstructFormatting(selfClosing);
                this.insertHtmlElement(token.key, token.limits, true, selfClosing);
                this.framesetOk = false;
                return false;
            }
            // If an a is still listed as active formatting, the adoption agency closes it and it
            // is removed from both lists before the new a is inserted and listed.
            case 69: {
                final Element4 element = this.activeFormatting.find("a");
                if (element != null) {
                    this.runAdoptionAgency("a");
                    this.activeFormatting.stack.remove(element);
                    this.openElements.items.remove(element);
                }
                this.reconstructFormatting(selfClosing);
                final Element4 newElement = this.insertHtmlElement(token.key, token.limits, true, selfClosing);
                this.activeFormatting.push(newElement);
                return false;
            }
            // b, big, code, em, font, i, s, small, strike, strong, tt and u are pushed and also
            // recorded in the formatting list for later reconstruction.
            case 70: case 71: case 72: case 73: case 74: case 75:
            case 76: case 77: case 78: case 79: case 80: case 81: {
                this.reconstructFormatting(selfClosing);
                final Element4 node = this.insertHtmlElement(token.key, token.limits, true, selfClosing);
                this.activeFormatting.push(node);
                return false;
            }
            // nobr with another nobr in scope first closes the old one through the adoption agency
            // and then reconstructs formatting again.
            case 82: {
                this.reconstructFormatting(selfClosing);
                if (this.inScope("nobr", "http://www.w3.org/1999/xhtml")) {
                    this.runAdoptionAgency("nobr");
                    this.reconstructFormatting(selfClosing);
                }
                final Element4 node = this.insertHtmlElement(token.key, token.limits, true, selfClosing);
                this.activeFormatting.push(node);
                return false;
            }
            // applet, marquee and object push a formatting marker after they are inserted.
            case 83:
            case 84:
            case 85: {
                this.reconstructFormatting(selfClosing);
                this.insertHtmlElement(token.key, token.limits, true, selfClosing);
                this.activeFormatting.pushMarker();
                this.framesetOk = false;
                return false;
            }
            // image is inserted as an img element with the token's attributes.
            case 91: {
                this.reconstructFormatting(selfClosing);
                this.insertHtmlElement("img", token.limits, false, selfClosing);
                this.framesetOk = false;
                return false;
            }
            // param, source and track are attached without pushing and without reconstructing
            // formatting.
            case 92:
            case 93:
            case 94: {
                this.insertHtmlElement(token.key, token.limits, false, selfClosing);
                return false;
            }
            // hr closes an open p and is attached without pushing.
            case 95: {
                this.closePElement();
                this.insertHtmlElement(token.key, token.limits, false, selfClosing);
                this.framesetOk = false;
                return false;
            }
            // isindex builds, in sequence, a form, hr, label, prompt text, input and hr, and only
            // when no form is recorded. The form keeps just the action attribute. The label is
            // pushed and later closed with popUntilNameInScope. At the end the form is removed
            // from the stack and forgotten, so it stays in the tree but is no longer open.
            case 96: {
                if (this.formElement == null) {
                    this.closePElement();
                    final AttributeSet2 attributes = new AttributeSet2();
                    final Attribute action = token.limits.getAttribute("action");
                    if (action != null)
                        attributes.addAttribute(action);
                    this.formElement = this.insertHtmlElement("form", attributes, true, selfClosing);
                    this.insertHtmlElement("hr", new AttributeSet2(), false, false);
                    this.reconstructFormatting(false);
                    this.insertHtmlElement("label", new AttributeSet2(), true, false);
                    // A prompt attribute replaces the default prompt text, and an empty prompt
                    // inserts no text at all.
                    final Attribute appendAttribute = token.limits.getAttribute("prompt");
                    if (appendAttribute != null) {
                        if (StringUtil.isNotEmpty(appendAttribute.second))
                            this.insertCharacterString(appendAttribute.second);
                    } else
                        this.insertCharacterString("This is a searchable index. Enter search keywords: ");
                    // The input receives every token attribute except name, action and prompt, and
                    // then name=isindex.
                    final AttributeSet2 inputAttributes = new AttributeSet2();
                    for (final Attribute attribute : token.limits) {
                        if (!"name".equals(attribute.first) && !"action".equals(attribute.first) &&
                                !"prompt".equals(attribute.first))
                            inputAttributes.addAttribute(attribute);
                    }

                    inputAttributes.addAttribute(new Attribute("name", "isindex"));
                    this.insertHtmlElement("input", inputAttributes, false, false);
                    this.popUntilNameInScope("label");
                    this.insertHtmlElement("hr", new AttributeSet2(), false, false);
                    this.generateImpliedEndTags("");
                    this.openElements.items.remove(this.formElement);
                    this.formElement = null;
                    this.framesetOk = false;
                }
                return false;
            }
            // xmp closes an open p, reconstructs formatting and enters text mode, as iframe and
            // noembed do below without closing a p.
            case 97: {
                this.closePElement();
                this.reconstructFormatting(selfClosing);
                this.framesetOk = false;
                this.insertHtmlElement(token.key, token.limits, true, selfClosing);
                this.switchToTextMode();
                return false;
            }
            case 98: {
                this.framesetOk = false;
                this.insertHtmlElement(token.key, token.limits, true, selfClosing);
                this.switchToTextMode();
                return false;
            }
            case 99: {
                this.insertHtmlElement(token.key, token.limits, true, selfClosing);
                this.switchToTextMode();
                return false;
            }
            // rp and rt pop implied-end elements, such as an open rp or rt, when a ruby is in
            // scope, and are then pushed.
            case 100:
            case 101: {
                if (this.inScope("ruby", "http://www.w3.org/1999/xhtml")) {
                    this.generateImpliedEndTags("");
                }
                this.insertHtmlElement(token.key, token.limits, true, selfClosing);
                return false;
            }
            // math and svg go through the attribute adjustment and are inserted in their own
            // namespace; they are pushed only when token.editable is false.
            case 102: {
                this.reconstructFormatting(selfClosing);
                adjustMathMlAttributes(token.limits);
                this.insertForeignElement(token.key, "http://www.w3.org/1998/Math/MathML", token.limits, !token.editable,
                        selfClosing);
                return false;
            }
            case 103: {
                this.reconstructFormatting(selfClosing);
                adjustSvgAttributes(token.limits);
                this.insertForeignElement(token.key, "http://www.w3.org/2000/svg", token.limits, !token.editable,
                        selfClosing);
                return false;
            }
            default: {
                break;
            }
        }
        // Default insertion: reconstruct formatting and push the element.
        this.reconstructFormatting(selfClosing);
        this.insertHtmlElement(token.key, token.limits, true, selfClosing);
        return false;
    }

    /**
     * Handles end tags in the table modes. Table-part, html and body end tags are ignored. A table
     * end tag closes the table and resets the mode when a table is in table scope. All others go
     * to processInBody with selfClosing true, and only processInBody's result can make this return
     * true.
     */
    public final boolean handleInTableText(final KeyedOption token) {
        final boolean b = false;
        switch (KNOWN_TAGS.indexOf(token.key)) {
            case 0:
            case 9:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22: {
                break;
            }
            case 23: {
                if (this.inTableScope(token.key, "http://www.w3.org/1999/xhtml")) {
                    this.popUntilName("table");
                    this.resetInsertionMode();
                }
                break;
            }
            default:
                return this.processInBody(token, true);
        }
        return b;
    }

    /**
     * End tags inside a select. option pops only when the current node is an option. optgroup pops
     * an option sitting directly on an optgroup, then the optgroup itself. select closes through
     * the select and resets the mode. Anything else is ignored.
     */
    public final void processSelectEndTag(final KeyedOption token) {
        switch (KNOWN_TAGS.indexOf(token.key)) {
            case 26: {
                if (this.isInOption())
                    break;
                return;
            }
            case 27: {
                if (this.isInOption()) {
                    boolean b = false;
                    if (this.openElements.size() > 1) {
                        final Element4 element = this.openElements.get(this.openElements.size() - 2);
                        b = ("http://www.w3.org/1999/xhtml".equals(element.baseUri) && "optgroup".equals(element.tagName));
                    }
                    if (b) {
                        this.openElements.removeLast();
                    }
                }
                if (this.isInOptgroup())
                    break;
                return;
            }
            case 28: {
                if (this.inSelectScope("select", "http://www.w3.org/1999/xhtml")) {
                    this.popUntilName("select");
                    this.resetInsertionMode();
                }
                return;
            }
            default:
                return;
        }
        // Reached only through a break above, after the current node was checked to be the option
        // or optgroup.
        this.openElements.removeLast();
    }

    /**
     * True when an element with that name and namespace is found before an XHTML html or table
     * boundary. For a stack html, body, table, tr, a search for td stops at the table and returns
     * false, while a search for tr returns true.
     */
    public final boolean inTableScope(final String localName, final String baseUri) {
        for (int i = this.openElements.size() - 1; i >= 0; i--) {
            final Element4 element = this.openElements.get(i);
            if (MessageFormatter.safeEquals(element.tagName, localName) && MessageFormatter.safeEquals(element.baseUri, baseUri))
                return true;
            if (("html".equals(element.tagName) || "table".equals(element.tagName)) &&
                    "http://www.w3.org/1999/xhtml".equals(element.baseUri))
                return false;
        }
        return false;
    }

    /**
     * Every element other than an XHTML option or optgroup is a boundary. With a stack select,
     * optgroup, option a search for select succeeds, while a div between them ends the search with
     * false.
     */
    public final boolean inSelectScope(final String localName, final String baseUri) {
        for (int i = this.openElements.size() - 1; i >= 0; i--) {
            final Element4 element = this.openElements.get(i);
            if (MessageFormatter.safeEquals(element.tagName, localName) && MessageFormatter.safeEquals(element.baseUri, baseUri))
                return true;
            // Only option and optgroup elements are not scope boundaries here.
            if (!"option".equals(element.tagName) && !"optgroup".equals(element.tagName) ||
                    !"http://www.w3.org/1999/xhtml".equals(element.baseUri))
                return false;
        }
        return false;
    }

    /**
     * Generic scope, where the boundaries are the elements accepted by isScopeMarker.
     */
    public final boolean inScope(final String localName, final String baseUri) {
        for (int i = this.openElements.size() - 1; i >= 0; i--) {
            final Element4 element = this.openElements.get(i);
            if (MessageFormatter.safeEquals(element.tagName, localName) && MessageFormatter.safeEquals(element.baseUri, baseUri))
                return true;
            if (isScopeMarker(element))
                return false;
        }
        return false;
    }

    /**
     * Like inScope, but a button in the requested namespace is also a boundary, so closePElement
     * does not close a p that lies outside an open button.
     */
    public final boolean inButtonScope(final String localName, final String baseUri) {
        for (int i = this.openElements.size() - 1; i >= 0; i--) {
            final Element4 element = this.openElements.get(i);
            if (MessageFormatter.safeEquals(element.tagName, localName) && MessageFormatter.safeEquals(element.baseUri, baseUri))
                return true;
            if (isScopeMarker(element))
                return false;
            if ("button".equals(element.tagName) && MessageFormatter.safeEquals(element.baseUri, baseUri))
                return false;
        }
        return false;
    }

    /**
     * Scope boundaries are XHTML html, caption, td, th, table, applet, marquee and object; SVG
     * title, foreignObject and desc; and MathML mi, mo, mn, ms, mtext and annotation-xml. An
     * element whose name matches but whose namespace differs is not a boundary.
     */
    public static boolean isScopeMarker(final Element4 element) {
        switch (KNOWN_TAGS.indexOf(element.tagName)) {
            case 0:
            case 14:
            case 18:
            case 20:
            case 23: {
                return "http://www.w3.org/1999/xhtml".equals(element.baseUri);
            }
            case 13: {
                return "http://www.w3.org/2000/svg".equals(element.baseUri);
            }
            case 83:
            case 84:
            case 85: {
                return "http://www.w3.org/1999/xhtml".equals(element.baseUri);
            }
            case 111:
            case 112:
            case 113:
            case 114:
            case 115:
            case 116: {
                return "http://www.w3.org/1998/Math/MathML".equals(element.baseUri);
            }
            case 117:
            case 118: {
                return "http://www.w3.org/2000/svg".equals(element.baseUri);
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Runs the adoption agency algorithm for an end tag of a formatting element.
     *
     * @param highestAfc the tag name of the formatting element
     */
    public final void runAdoptionAgency(final String highestAfc) {
        // Each pass finds the listed formatting element of that name and either ends or
        // restructures once; at most 8 passes run. Trace for <b>1<p>2</b>: stack html, body, b, p
        // and list b; p is the furthest block and body the common ancestor. p moves from b to
        // body, and a new b takes p's text and becomes p's only child. The new b replaces b in the
        // list and is pushed above p. The next pass finds the new b with nothing special above it
        // and pops it.
        for (int attempt = 0; attempt < 8; attempt++) {
            final Element4 formattingElementAndClone = this.activeFormatting.find(highestAfc);

            // With no such formatting entry, the end tag is handled like any other, closing the
            // nearest element of that name unless a special element lies above it.
            if (formattingElementAndClone == null) {
                popUntilNameInScope(highestAfc);
                return;
            }
            final int formattingElementOpenKey = openElements.items.indexOf(formattingElementAndClone);
            // An entry that is no longer open is dropped from the list and the tag is done.
            if (formattingElementOpenKey < 0) {
                activeFormatting.stack.remove(formattingElementAndClone);
                return;
            }
            // An open but out-of-scope formatting element leaves both lists unchanged.
            if (!inScopeElement(formattingElementAndClone)) {
                return;
            }
            int furthestBlockKey = -1;
            Element4 furthestBlockValue = null;

            // The furthest block is the first special element above the formatting element on the
            // stack, the one nearest to it.
            for (int i = formattingElementOpenKey + 1; i < this.openElements.size(); i++) {
                final Element4 element = this.openElements.get(i);
                if (isSpecial(element)) {
                    furthestBlockValue = element;
                    furthestBlockKey = i;
                    break;
                }
            }
            if (furthestBlockValue != null) {
                MathNode node = furthestBlockValue;
                // The common ancestor is the element directly below the formatting element on the
                // stack.
                final Element4 commonAncestor = this.openElements.get(formattingElementOpenKey - 1);
                // Bookmark: the list slot where the formatting element's copy will go; it moves
                // when the first element below the furthest block is cloned.
                int stackKeyToInsertAddingNode = this.activeFormatting.stack.indexOf(formattingElementAndClone);

                // Walks down from the furthest block for at most three steps. Elements not in the
                // formatting list are removed from the stack, and after a removal the next
                // decrement reads the element that was below it. Reaching the formatting element
                // stops the walk.
                for (int y = 0; y < 3; y++) {
                    furthestBlockKey--;
                    final Element4 element = this.openElements.get(furthestBlockKey);
                    final int afeKeyOfElement = this.activeFormatting.stack.indexOf(element);
                    if (afeKeyOfElement < 0) {
                        this.openElements.items.remove(element);
                    } else {
                        if (element == formattingElementAndClone)
                            break;

                        // A formatting element met on the way is replaced by a fresh clone in both
                        // the list and the stack, and the chain built so far becomes the clone's
                        // child.
                        final Element4 clone = createElement(element.tagName, element.baseUri,
                                element.attributes3, false);
                        this.activeFormatting.stack.set(afeKeyOfElement, clone);
                        this.openElements.items.set(furthestBlockKey, clone);

                        // When the first clone is made, the bookmark moves to that element's list
                        // slot.
                        if (node == furthestBlockValue)
                            stackKeyToInsertAddingNode = afeKeyOfElement;
                        if (node.attributes != null) {
                            node.attributes.childNodes.remove(node);
                        }
                        clone.childNodes.append(node);
                        node = clone;
                    }
                }
                // The last node of the chain is detached from its current parent and placed under
                // the common ancestor, foster-parented when that ancestor is a table section.
                if (node.attributes != null) {
                    node.attributes.childNodes.remove(node);
                }
                if (isTableSection(commonAncestor)) {
                    insertNodeAtAppropriatePlace(node);
                } else
                    commonAncestor.childNodes.append(node);
                // A new copy of the formatting element takes over every child of the furthest
                // block and then becomes its only child.
                final Element4 clone = createElement(formattingElementAndClone.tagName, formattingElementAndClone
                        .baseUri, formattingElementAndClone.attributes3, false);
                final ElementList2 targetList = clone.childNodes;
                final ElementList2 sourceList = furthestBlockValue.childNodes;
                final int size = targetList.elements.size();
                targetList.elements.ensureCapacity(sourceList.elements.size() + size);
                for (final MathNode anEarlierChildNode : sourceList) {
                    targetList.append(anEarlierChildNode);
                }

                // After the children are appended to the copy, the furthest block's list is
                // emptied directly, and its modCount is increased to record the change.
                sourceList.elements.clear();
                sourceList.modCount += 1L;
                furthestBlockValue.childNodes.append(clone);
                // The copy replaces the formatting element at the bookmark in the list; on the
                // stack the old formatting element is removed and the copy goes right above the
                // furthest block.
                this.activeFormatting.stack.remove(formattingElementAndClone);
                this.activeFormatting.stack.add(stackKeyToInsertAddingNode, clone);
                this.openElements.items.remove(formattingElementAndClone);
                final int blockCloneIndex = this.openElements.items.indexOf(furthestBlockValue);
                this.openElements.items.size();
                this.openElements.items.add(blockCloneIndex + 1, clone);
                continue;
            }
            // With no furthest block, the stack is cut at the formatting element's index and its
            // list entry is dropped.
            this.openElements.truncate(formattingElementOpenKey);
            this.activeFormatting.stack.remove(formattingElementAndClone);
            return;
        }
    }

    /**
     * Scope test by identity rather than by name, used for the recorded form and for formatting
     * elements; it stops with false at the first scope marker above the element.
     */
    public final boolean inScopeElement(final Element4 element) {
        for (int i = this.openElements.size() - 1; i >= 0; i--) {
            final Element4 node = this.openElements.get(i);
            if (node == element)
                return true;
            else if (isScopeMarker(node))
                return false;
        }
        return false;
    }

    /**
     * Picks a mode from the first XHTML element with a mapping, walking down from the top: html 2,
     * head or body 6, frameset 18, caption 10, colgroup 11, a row group 12, td or th 14, tr 13,
     * table 8, select 15. With none found the mode is 6. After a select is closed inside html,
     * body, table, tbody, the tbody gives mode 12.
     */
    public final void resetInsertionMode() {
        for (int i = this.openElements.size() - 1; i >= 0; i--) {
            final Element4 element = this.openElements.get(i);
            if ("http://www.w3.org/1999/xhtml".equals(element.baseUri)) {
                switch (KNOWN_TAGS.indexOf(element.tagName)) {
                    case 0: {
                        this.state = 2;
                        return;
                    }
                    case 1:
                    case 9: {
                        this.state = 6;
                        return;
                    }
                    case 10: {
                        this.state = 18;
                        return;
                    }
                    case 14: {
                        this.state = 10;
                        return;
                    }
                    case 16: {
                        this.state = 11;
                        return;
                    }
                    case 17:
                    case 19:
                    case 21: {
                        this.state = 12;
                        return;
                    }
                    case 18:
                    case 20: {
                        // A cell at index 0 is passed over and the walk goes on.
                        if (i > 0) {
                            this.state = 14;
                            return;
                        }
                        break;
                    }
                    case 22: {
                        this.state = 13;
                        return;
                    }
                    case 23: {
                        this.state = 8;
                        return;
                    }
                    case 28: {
                        this.state = 15;
                        return;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
        this.state = 6;
    }

    /**
     * Saves the current mode in originalState, sets the tokenizer state to 19 and enters mode 7,
     * whose end-tag branch pops the element and restores the saved mode.
     */
    public final void switchToTextMode() {
        this.parser.state = 19;
        this.originalState = this.state;
        this.state = 7;
    }

    /**
     * True when an XHTML tbody, tfoot or thead is open above the nearest XHTML html or table; the
     * table end tag in mode 12 uses it.
     */
    public final boolean isInTableBody() {
        for (int i = this.openElements.size() - 1; i >= 0; i--) {
            final Element4 element = this.openElements.get(i);
            if ("tbody".equals(element.tagName) || "tfoot".equals(element.tagName) || "thead".equals(element.tagName)) {
                if ("http://www.w3.org/1999/xhtml".equals(element.baseUri))
                    return true;
            }
            if ("html".equals(element.tagName) || "table".equals(element.tagName)) {
                if ("http://www.w3.org/1999/xhtml".equals(element.baseUri))
                    return false;
            }
        }
        return false;
    }

    /**
     * Writes the buffer's whole contents as one text node under the current node.
     */
    public final void insertCharacterToken(final TextBuffer2 tokenData) {
        this.insertCharacterString(tokenData.buffer.toString());
    }

    // Inserts the characters collected inside a table and returns to the previous insertion mode.
    public final void processPendingTableText() {
        // Text with any non-space character reconstructs formatting, is foster-parented when the
        // current node is a table section, and clears framesetOk. All-space text is appended to
        // the current node as it is. Either way the mode returns to originalState.
        if (this.characterBuffer.hasNonSpace()) {
            this.reconstructFormatting(true);
            if (this.isInForeignNamespaceContext())
                this.insertNodeAtAppropriatePlace(new EscapedText(this.characterBuffer.buffer
                                                              .toString()));
            else
                this.insertCharacterToken(this.characterBuffer);

            this.framesetOk = false;
        } else
            this.insertCharacterToken(this.characterBuffer);

        this.state = this.originalState;
    }

    /**
     * Special elements except address, div and p; the li, dd and dt start tags walk past those
     * three without stopping.
     */
    public static boolean isSpecialExceptBlock(final Element4 node) {
        return isSpecial(node) && !"address".equals(node.tagName) && !"div".equals(node.tagName) && !"p".equals(
                node.tagName);
    }

    /**
     * Special elements are the boundary for end-tag scans and the candidates for the adoption
     * agency's furthest block. XHTML counts for most tags, but not option, optgroup, keygen,
     * dialog, the formatting tags a through nobr, image, or rp and the entries after it. title
     * also counts in SVG. MathML mi through mtext and SVG foreignObject and desc count, but unlike
     * isScopeMarker, MathML annotation-xml does not.
     */
    public static boolean isSpecial(final Element4 node) {
        switch (KNOWN_TAGS.indexOf(node.tagName)) {
            case 0: case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9:
            case 10: case 11: case 12:
            case 14: case 15: case 16: case 17: case 18: case 19: case 20: case 21: case 22: case 23:
            case 24: case 25:
            case 28: case 29:
            case 31: case 32: case 33: case 34: case 35: case 36: case 37: case 38:
            case 40: case 41: case 42: case 43: case 44: case 45: case 46: case 47: case 48: case 49:
            case 50: case 51: case 52: case 53: case 54: case 55: case 56: case 57: case 58: case 59:
            case 60: case 61: case 62: case 63: case 64: case 65: case 66: case 67: case 68:
            case 83: case 84: case 85: case 86: case 87: case 88: case 89: case 90:
            case 92: case 93: case 94: case 95: case 96: case 97: case 98: case 99: {
                return "http://www.w3.org/1999/xhtml".equals(node.baseUri);
            }
            case 13: {
                return "http://www.w3.org/1999/xhtml".equals(node.baseUri) ||
                        "http://www.w3.org/2000/svg".equals(node.baseUri);
            }
            case 111:
            case 112:
            case 113:
            case 114:
            case 115: {
                return "http://www.w3.org/1998/Math/MathML".equals(node.baseUri);
            }
            case 117:
            case 118: {
                return "http://www.w3.org/2000/svg".equals(node.baseUri);
            }
            default:
                return false;
        }
    }

    /**
     * Applies the single MathML adjustment by passing the lowercase and mixed-case spellings of
     * definitionURL to setValue. It is called on a math start tag's attributes before insertion.
     */
    public static void adjustMathMlAttributes(final AttributeSet2 attributes) {
        attributes.setValue("definitionurl", "definitionURL");
    }

    /**
     * Passes each lowercase SVG attribute name with its mixed-case spelling to setValue, in the
     * same form as the MathML adjustment. It is called on an svg start tag's attributes before
     * insertion.
     */
    public static void adjustSvgAttributes(final AttributeSet2 attributes) {
        attributes.setValue("attributename", "attributeName");
        attributes.setValue("attributetype", "attributeType");
        attributes.setValue("basefrequency", "baseFrequency");
        attributes.setValue("baseprofile", "baseProfile");
        attributes.setValue("calcmode", "calcMode");
        attributes.setValue("clippathunits", "clipPathUnits");
        attributes.setValue("contentscripttype", "contentScriptType");
        attributes.setValue("contentstyletype", "contentStyleType");
        attributes.setValue("diffuseconstant", "diffuseConstant");
        attributes.setValue("edgemode", "edgeMode");
        attributes.setValue("externalresourcesrequired", "externalResourcesRequired");
        attributes.setValue("filterres", "filterRes");
        attributes.setValue("filterunits", "filterUnits");
        attributes.setValue("glyphref", "glyphRef");
        attributes.setValue("gradienttransform", "gradientTransform");
        attributes.setValue("gradientunits", "gradientUnits");
        attributes.setValue("kernelmatrix", "kernelMatrix");
        attributes.setValue("kernelunitlength", "kernelUnitLength");
        attributes.setValue("keypoints", "keyPoints");
        attributes.setValue("keysplines", "keySplines");
        attributes.setValue("keytimes", "keyTimes");
        attributes.setValue("lengthadjust", "lengthAdjust");
        attributes.setValue("limitingconeangle", "limitingConeAngle");
        attributes.setValue("markerheight", "markerHeight");
        attributes.setValue("markerunits", "markerUnits");
        attributes.setValue("markerwidth", "markerWidth");
        attributes.setValue("maskcontentunits", "maskContentUnits");
        attributes.setValue("maskunits", "maskUnits");
        attributes.setValue("numoctaves", "numOctaves");
        attributes.setValue("pathlength", "pathLength");
        attributes.setValue("patterncontentunits", "patternContentUnits");
        attributes.setValue("patterntransform", "patternTransform");
        attributes.setValue("patternunits", "patternUnits");
        attributes.setValue("pointsatx", "pointsAtX");
        attributes.setValue("pointsaty", "pointsAtY");
        attributes.setValue("pointsatz", "pointsAtZ");
        attributes.setValue("preservealpha", "preserveAlpha");
        attributes.setValue("preserveaspectratio", "preserveAspectRatio");
        attributes.setValue("primitiveunits", "primitiveUnits");
        attributes.setValue("refx", "refX");
        attributes.setValue("refy", "refY");
        attributes.setValue("repeatcount", "repeatCount");
        attributes.setValue("repeatdur", "repeatDur");
        attributes.setValue("requiredextensions", "requiredExtensions");
        attributes.setValue("requiredfeatures", "requiredFeatures");
        attributes.setValue("specularconstant", "specularConstant");
        attributes.setValue("specularexponent", "specularExponent");
        attributes.setValue("spreadmethod", "spreadMethod");
        attributes.setValue("startoffset", "startOffset");
        attributes.setValue("stddeviation", "stdDeviation");
        attributes.setValue("stitchtiles", "stitchTiles");
        attributes.setValue("surfacescale", "surfaceScale");
        attributes.setValue("systemlanguage", "systemLanguage");
        attributes.setValue("tablevalues", "tableValues");
        attributes.setValue("targetx", "targetX");
        attributes.setValue("targety", "targetY");
        attributes.setValue("textlength", "textLength");
        attributes.setValue("viewbox", "viewBox");
        attributes.setValue("viewtarget", "viewTarget");
        attributes.setValue("xchannelselector", "xChannelSelector");
        attributes.setValue("ychannelselector", "yChannelSelector");
        attributes.setValue("zoomandpan", "zoomAndPan");
    }

    /**
     * Maps the lowercase SVG element names at positions 119 to 154 to their mixed-case spelling;
     * for example clippath, at 125, gives clipPath. Any other name, including one not in the list,
     * comes back unchanged.
     */
    public static String svgTagName(final String tagName) {
        switch (KNOWN_TAGS.indexOf(tagName)) {
            case 119:
                return "altGlyph";
            case 120:
                return "altGlyphDef";
            case 121:
                return "altGlyphItem";
            case 122:
                return "animateColor";
            case 123:
                return "animateMotion";
            case 124:
                return "animateTransform";
            case 125:
                return "clipPath";
            case 126:
                return "feBlend";
            case 127:
                return "feColorMatrix";
            case 128:
                return "feComponentTransfer";
            case 129:
                return "feComposite";
            case 130:
                return "feConvolveMatrix";
            case 131:
                return "feDiffuseLighting";
            case 132:
                return "feDisplacementMap";
            case 133:
                return "feDistantLight";
            case 134:
                return "feFlood";
            case 135:
                return "feFuncA";
            case 136:
                return "feFuncB";
            case 137:
                return "feFuncG";
            case 138:
                return "feFuncR";
            case 139:
                return "feGaussianBlur";
            case 140:
                return "feImage";
            case 141:
                return "feMerge";
            case 142:
                return "feMergeNode";
            case 143:
                return "feMorphology";
            case 144:
                return "feOffset";
            case 145:
                return "fePointLight";
            case 146:
                return "feSpecularLighting";
            case 147:
                return "feSpotLight";
            case 148:
                return "feTile";
            case 149:
                return "feTurbulence";
            case 150:
                return "foreignObject";
            case 151:
                return "glyphRef";
            case 152:
                return "linearGradient";
            case 153:
                return "radialGradient";
            case 154:
                return "textPath";
            default:
                return tagName;
        }
    }

    /**
     * Table, thead, tbody, tfoot and tr in XHTML; td, th and caption are not included.
     */
    public static boolean isTableSection(final Element4 node) {
        if ("http://www.w3.org/1999/xhtml".equals(node.baseUri)) {
            return "table".equals(node.tagName) || "thead".equals(node.tagName) || "tbody".equals(node.tagName) ||
                    "tfoot".equals(node.tagName) || "tr".equals(node.tagName);
        }
        return false;
    }

    /**
     * The test that insertForeignElement and processPendingTableText use to decide on
     * foster-parenting.
     */
    public final boolean isInForeignNamespaceContext() {
        return isTableSection(this.openElements.last());
    }

    /**
     * Pops until the current node is a MathML text integration point, an HTML integration point or
     * an HTML element, so it relies on an HTML element, such as the root, being on the stack.
     */
    public final void clearForeignFrames() {
        boolean hasBreakPoint = isMathTextIntegrationPoint() || isHtmlIntegrationPoint() || isCurrentHtml();
        while (!hasBreakPoint) {
            openElements.removeLast();
            hasBreakPoint = isMathTextIntegrationPoint() || isHtmlIntegrationPoint() || isCurrentHtml();
        }
    }

    /**
     * XHTML h1 to h6 only; same-named elements in other namespaces are not headings.
     */
    public static boolean isHeading(Element4 e) {
        if ("http://www.w3.org/1999/xhtml".equals(e.baseUri)) {
            return "h1".equals(e.tagName) || "h2".equals(e.tagName) || "h3".equals(e.tagName) || "h4".equals(e.tagName) || "h5".equals(e.tagName) || "h6".equals(e.tagName);
        }
        return false;
    }
}
