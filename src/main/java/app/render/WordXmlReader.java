package app.render;

import app.core.AttributeSet2;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.StringUtil;
import app.core.XmlReaderWrapper2;
import java.util.ArrayList;
import java.util.Iterator;

public final class WordXmlReader {

    /**
     * Characters to trim.
     */
    public static char[] whitespaceChars = {' ', '\t'};

    public static String fallbackErrorMessage = "Read 'Fallback' element failed. Error details: {0}";

    /**
     * The element and attribute names this reader looks up by index.
     */
    public static final AttributeSet2 elementNames = new AttributeSet2("",
            "noBreakHyphen",
            "p",
            "tbl",
            "rsidDel",
            "rsidR",
            "rsidRPr",
            "rPr",
            "rFonts",
            "ruby",
            "t",
            "instrText",
            "delText",
            "delInstrText",
            "tab",
            "cr",
            "softHyphen",
            "sym",
            "endnoteReference",
            "endnote",
            "footnoteReference",
            "footnote",
            "footnoteRef",
            "endnoteRef",
            "separator",
            "continuationSeparator",
            "commentReference",
            "annotation",
            "content",
            "annotationRef",
            "pgNum",
            "AlternateContent",
            "ptab",
            "altChunk",
            "alignment",
            "leader",
            "relativeTo",
            "pict", "object",
            "drawing",
            "br", "fldChar", "fldSimple",
            "r", "body", "del", "ins",
            "hlink", "hyperlink", "sect", "sectPr",
            "id", "type", "customMarkFollows", "suppressRef", "clear",
            "Choice", "Fallback", "Requires",
            "rubyPr", "rt", "rubyBase", "rubyAlign", "hps", "hpsRaise", "hpsBaseText", "lid");

    /**
     * Closes the current paragraph container, reads a table and opens a new container.
     */
    public static void startParagraph(TreeBuilder nc) {
        // retrieve the current node
        StyledBox ob = (StyledBox) nc.currentNode;

        // close up
        nc.closeNode(8);

        // if the node has no children left, remove it
        if (ob.newFilteredIterator().getCount() == 0) {
            ob.removeFromParent();
        }

        // function depends on document mode
        if (nc.isDocumentMode()) {
            BlockElementWriter.startSection(nc);
        } else {
            TableReader.readTable(nc);
        }

        // create the new container
        ob = new StyledBox(nc.getStyleSheet());
        nc.currentNode.appendNode(ob);
        nc.currentNode = ob;
    }

    /**
     * Tells whether the namespace is one this reader understands.
     */
    public static boolean isKnownElement(String ns) {
        return ReadFlags.relationshipNamespaces.contains(ns) ||
                ReadFlags.vmlNamespaces.contains(ns);
    }

    /**
     * Reads an mc:AlternateContent element with its Choice and Fallback children.
     */
    public static void processAlternateContent(TreeBuilder nc, CssStyle runProps) {
        ElementReader word = nc.getFontTable();
        CloneableProperty ac = null;
        boolean first = false;
        while (word.searchElement("AlternateContent", 0)) {
            CssStyle rpc;
            int kid = elementNames.indexOf(word.getName());
            switch (kid) {

                case 56: //Choice:
                    ac = new CloneableProperty();

                    // iterate through the attributes,
                    // check for a required namespace we understand

                    boolean mcIgnore = false;
                    ElementReader dt = nc.getFontTable();
                    while (dt.skipXmlns()) {
                        switch (elementNames.indexOf(dt.getName())) {

                            case 58: //Requires:
                                String namespaces = dt.getValue();
                                if (StringUtil.hasText(namespaces)) {
                                    namespaces = dt.resolveString(namespaces);
                                    if (isKnownElement(namespaces)) {
                                        mcIgnore = true;
                                    }
                                }
                                break;
                            default:
                                dt.sendWarning(16777216,
                                        15,
                                        dt.getName());
                                break;
                        }
                    } // all the element's attributes
                    // now process children

                    if (mcIgnore) {
                        ParentNode ob = nc.currentNode;

                        // exit this node -- it may have other children
                        nc.closeNode(ob.getNodeType());
                        // extract it for now
                        ob.removeFromParent();

                        ParentNode insert = (ParentNode) ob.copy(false);
                        nc.enterNode(insert);

                        // read the choice content
                        processRunContent(nc, runProps);

                        // pull it off
                        nc.closeNode(insert.getNodeType());
                        insert.removeFromParent();

                        // put it back
                        nc.currentNode.appendNode(ob);
                        nc.currentNode = ob;

                        // pull off its children
                        while (insert.hasChildren()) {
                            nc.currentNode.appendChild(insert.getFirstChild());
                        }
                    } else {
                        ac = null;
                    }
                    first = true;
                    break;
                case 57: //Fallback:

                    if (ac != null) {

                        // wrap the fallback content in a copy of the current node
                        String endTag = nc.getFontTable().getName();

                        // we need to save this
                        ParentNode ob = nc.currentNode;

                        ParentNode tv = (ParentNode) ob.copy(false);
                        nc.enterNode(tv);

                        // parse the fallback subtree
                        try {
                            rpc = (CssStyle) runProps.cloneAttributes();
                            processRunContent(nc, rpc);
                        } catch (Exception e) {
                            // advance to end
                            while (nc.getFontTable().seekElement(endTag)) {
                                nc.getFontTable().clearWarning();
                            }

                            // close up
                            nc.currentNode = ob;
                            tv.removeFromParent();
                            nc.reportError(16711680,
                                    4,
                                    MessageFormatter.format("Read 'Fallback' element failed. Error details: {0}",
                                            e.getMessage()));
                            tv = null;
                        }

                        // attach it
                        ac.content = tv;

                        // and flag it
                        Node2 ex = null;
                        if (tv != null) {
                            ex = tv.getFirstChild();
                        }
                        if (DrawingElement.class.isInstance(ex)) {
                            ((DrawingElement) ex).dirty = true;
                        }

                        // attach it
                        runProps.setOwn(790, ac);

                        // put it back
                        if (tv != null) {
                            nc.currentNode = ob;
                            tv.removeFromParent();
                        }
                    } else {
                        processRunContent(nc, runProps);
                    }

                    if (!first) {
                        return;
                    }
                    nc.sink.ensureMinimum();
                    break;
                default:
                    word.sendWarningAndReset(16777216,
                            15, word.getName());
                    break;
            }
        }
    }

    /**
     * Closes the current paragraph and moves its content into the paragraph read next.
     */
    public static void processGroup(TreeBuilder nc, CssStyle rpc) {

        // first, flush the pending text
        flushText(nc, rpc);

        // save the current node
        ParentNode save = nc.currentNode;
        nc.currentNode = save.getParentNode();

        if (nc.isDocumentMode()) {
            RevisionFilter.processDocument(nc);
        } else {
            ParagraphConverter.convertParagraph(nc);
        }
        Node2 last = nc.currentNode.lastChild;
        ParentNode curr = last instanceof StyledBox ? (StyledBox) last : null;

        // move this wrapper to where it was
        save.getParentNode().insertChild(curr, save, false);

        // and copy in the subtree's children
        while (save.getFirstChild() != null) {
            curr.insertChild(save.getFirstChild(), curr.getFirstChild(), false);
        }

        // and restore the current node
        nc.currentNode = save;
    }

    /**
     * Handles an element met inside a run or a text element.
     *
     * @return false if the element is not handled here
     */
    public static boolean processElement(TreeBuilder nc, CssStyle rpc) {
        ElementReader word = nc.getFontTable();
        int elemType = elementNames.indexOf(word.getName());
        switch (elemType) {
            case 7: //rPr:
                RunPropertyReader.writeRunChildren(nc, rpc);
                return true;
            case 39: //drawing:
                flushText(nc, rpc);

                DrawingElement drawing = ((DocumentHolder2) nc).getDocument();
                // handle this now
                if (drawing != null) {
                    ElementStyles cs = nc.pendingStyles;
                    if (cs.peekCell() != null) {
                        rpc.setOwn(12, cs.peekCell());
                    }
                    if (cs.peekRow() != null) {
                        rpc.setOwn(14, cs.peekRow());
                    }
                    if (cs.peekContext() != null) {
                        rpc.setOwn(13, cs.peekContext());
                    }
                    if (cs.peekState() != null) {
                        rpc.setOwn(15, cs.peekState());
                    }
                    drawing.overrides = rpc;
                    nc.attachNode(drawing);
                }
                return true;
            case 38: //object:
            case 37: //pict:
                // this is a legacy picture, possibly contained in a VML instance

                // first gather together the text at this level 
                // and insert it as a text run
                flushText(nc, rpc);

                ArrayList<DrawingElement> vmlElements = (ArrayList<DrawingElement>) VmlImporter.importChildShapes(nc);

                Iterator<DrawingElement> it = vmlElements.iterator();
                while (it.hasNext()) {
                    DrawingElement v = it.next();
                    if (v != null) {
                        v.overrides = rpc;

                        PictureShape2 pic;
                        if (v.getShapeType() == 75) {
                            pic = (PictureShape2) v;
                            boolean isDocMode = nc.isDocumentMode();
                            if (pic.isShadowWrapped()) {
                                if (isDocMode) {
                                    // set size values if they were not supplied
                                    if (MathUtil.isZero(pic.getWidth())) {
                                        pic.setRawWidth(216.0);
                                    }
                                    if (MathUtil.isZero(pic.getHeight())) {
                                        pic.setRawHeight(216.0);
                                    }
                                } else {
                                    // take the size from the shadow offset
                                    if (pic.isShadowWrapped()) {
                                        if (MathUtil.isZero(pic.getWidth())
                                                && MathUtil.isZero(pic.getHeight())) {
                                            pic.setRawWidth(pic.getShadow().getSize().getWidthPoints());
                                            pic.setRawHeight(pic.getShadow().getSize().getHeightPoints());
                                        }
                                    }
                                }
                            }
                        }

                        ParentNode curr = nc.currentNode;
                        nc.insertNode(curr, v, curr.lastChild, true);
                    }
                }
                return true;
            case 3: //tbl:
                startParagraph(nc);
                return true;
            case 2: //p:

                // closing up the paragraph inserts a new container
                int nt = nc.currentNode.getNodeType();
                if (nt == 8) {
                    processGroup(nc, rpc);
                    return true;
                }
                if (nt == 28) {
                    ParentNode cont = nc.currentNode;

                    // and close that up
                    if (nc.isDocumentMode()) {
                        RevisionFilter.processDocument(nc);
                    } else {
                        ParagraphConverter.convertParagraph(nc);
                    }

                    // check whether it has only one child
                    if (cont.newFilteredIterator().getCount() == 1) {
                        // remove it
                        StyledBox ob = (StyledBox) cont.lastChild;
                        // restore its children in order
                        while (ob.hasChildren()) {
                            cont.appendChild(ob.getFirstChild());
                        }
                        ob.removeFromParent();
                    } else {
                        // move the last child two levels up
                        Node2 np = cont.lastChild;
                        cont.getParentNode().getParentNode().appendChild(np);
                    }
                    return true;
                }
                break;

            case 44: //body:
                ParentNode cont = (StyledBox) nc.currentNode;

                // and close that up
                nc.closeNode(8);

                // if the node has no children left, remove it
                if (cont.newFilteredIterator().getCount() == 0) {
                    cont.removeFromParent();
                }

                if (nc.isDocumentMode()) {
                    ElementDispatcher.dispatchElement(nc);
                } else {
                    ElementHandler3.processElement(nc);
                }

                // create the new container
                cont = new StyledBox(nc.getStyleSheet());
                nc.currentNode.appendNode(cont);
                nc.currentNode = cont;

                return true;
            case 50: //sectPr:
                SectionPropertiesParser.parseSectionProperties(nc, nc.textState);
                return true;
            case 48: //hyperlink:
            case 47: //hlink:
                flushText(nc, rpc);
                if (nc.isDocumentMode()) {
                    HyperlinkReader.read(nc);
                    return true;
                }
                HyperlinkReader2.readHyperlink(nc);
                return true;
            case 49: //sect:
                processRunContent(nc, rpc);
                return true;
            case 45: //del:
                RevisionHandler.writeInsDel(nc, rpc, true);
                return true;
            case 46: //ins:
                RevisionHandler.writeInsDel(nc, rpc, false);
                return true;
            case 41: //fldChar:
                flushText(nc, rpc);
                FieldParser.readFieldRuns(nc, rpc);
                return true;
            case 40: //br:
                StringBuilder sb = word.textBuffer;
                sb.append(readBreakChar(word, rpc));
                return true;
            case 42: //fldSimple:
            {
                XmlReaderWrapper2 tr2 = nc.getFontTable();

                Document3 ss = nc.getStyleSheet();

                // find the command
                String fval = tr2.findAttribute("instr", "");

                // break it up and find the key word
                String[] spillage = MessageFormatter.split(MessageFormatter.trim(fval, ' '), ' ');
                int ft = ReferenceLookup2.lookupCode(spillage[0]);

                // insert the field start marker
                FormFieldNode rn = new FormFieldNode(ss, new CssStyle(), ft);
                ParentNode ol = nc.currentNode;
                nc.insertNode(ol, rn, ol.lastChild, true);

                // put the command in it
                TextSpan commandSpan = new TextSpan(ss, fval);
                ol = nc.currentNode;
                nc.insertNode(ol, commandSpan, ol.lastChild, true);

                // insert the field result separator 
                StyledNode fe = new StyledNode(ss, new CssStyle(), ft);
                ol = nc.currentNode;
                nc.insertNode(ol, fe, ol.lastChild, true);

                // whether the field is locked 
                rn.flagA = ElementReader.parseOnOff(tr2.findAttribute("fldLock", "off"));

                // read the children
                if (nc.isDocumentMode()) {
                    BodyElementReader.readChildren(nc);
                } else {
                    InlineContentReader.parseElementChildren(nc);
                }

                // the end marker takes the properties of the last layout node, if there is one
                Node2 lastNode = nc.currentNode.lastChild;
                LayoutState tb = lastNode instanceof LayoutState ? (LayoutState) lastNode : null;
                rpc = ((tb == null) || tb.getRootBox().hasQuaternaryRef()) ? new CssStyle() : (CssStyle) tb.getRootBox().cloneAttributes();

                // insert an end marker
                FlaggedNode ccc = new FlaggedNode(ss, rpc, ft, true);
                ol = nc.currentNode;
                nc.insertNode(ol, ccc, ol.lastChild, true);

                return true;
            }
            case 43: //r:
                processSpacing(nc, (CssStyle) rpc.cloneAttributes());
                return true;
            default:
                return false;
        }
        return false;
    }

    /**
     * Turns the buffered text into a text node with the given properties,
     * appends it and clears the buffer.
     */
    public static void flushText(TreeBuilder nc, CssStyle rpc) {
        ElementReader word = nc.getFontTable();

        // convert the text
        String p = word.textBuffer.toString();

        if (StringUtil.hasText(p)
                || rpc.contains(885)) {
            TextSpan insert = new TextSpan(nc.getStyleSheet(), p, rpc);

            // and append it
            ParentNode curr = nc.currentNode;
            nc.insertNode(curr, insert, curr.lastChild, true);

            // if we have ruby properties
            if (rpc.contains(885)) {
                // copy over the base text size
                int ap = (Integer) ChartWriter.resolveValue(insert, 190);
                LayoutSettings2 px = (LayoutSettings2) rpc.getRaw(885);
                px.hpsBaseText = ap;
            }

            if (insert.runProps.getLayerLink() != null) {
                CssStyle li = ChartWriter.buildVwFromJs(insert, 1);
                CssStyle se = ChartWriter.buildVwFromJs(insert, 17);
                if (!se.hasAttribute(50)) {
                    // copy over the inheritable properties
                    se.merge(li, -1);
                    // copy them back 
                    insert.runProps.getLayerLink().revisionProperties.clearAll();
                    insert.runProps.getLayerLink().revisionProperties.copyEntriesFrom(se);
                }
            }

            // and reset our buffer
            word.textBuffer.setLength(0);
        }
    }

    /**
     * Reads the children of the current element as run content.
     */
    public static void processRunContent(TreeBuilder dt, CssStyle rpc) {
        ElementReader word = dt.getFontTable();

        // step into our own tag
        word.advance();
        String rEnd = word.getName();

        // set once text has been read with the current properties
        boolean madeChanges = false;
        while (word.seekElement(rEnd)) {
            int e = elementNames.indexOf(word.getName());
            switch (e) {
                case 1: //noBreakHyphen:
                    if (ControlChars.nonBreakingHyphen != null) {
                        word.textBuffer.append(ControlChars.nonBreakingHyphen);
                    }
                    break;
                case 7: //rPr:

                    if (madeChanges) {
                        // do the text we had to this point
                        flushText(dt, rpc);

                        // start new properties for the following text
                        rpc = new CssStyle();

                        // and reset
                        madeChanges = false;
                    }

                    // now read the properties
                    if (dt.isDocumentMode()) {
                        RunPropertyReader.writeRunChildren(dt, rpc);
                    } else {
                        RunPropertyParser.applyRunProperties(dt, rpc);
                    }

                    break;
                case 8: //rFonts:
                    if (dt.isDocumentMode()) {
                        RunPropertyReader.writeBorderSides(word, rpc);
                    } else {
                        RunPropertyParser.applyFonts(word, rpc);
                    }
                    break;
                case 9: //ruby:

                    LayoutSettings2 ps = new LayoutSettings2();
                    rpc.setOwn(885, ps);

                    ElementReader nt = dt.getFontTable();

                    while (nt.searchElement("ruby", 0)) {
                        RubyList RT;
                        int ie = elementNames.indexOf(nt.getName());
                        switch (ie) {

                            case 60: //rt:
                                RT = ps.rubyText;
                                break;
                            case 61: //rubyBase:
                                RT = ps.rubyBase;
                                break;
                            case 59: //rubyPr:
                                ElementReader nt3 = dt.getFontTable();
                                NamespaceContext2 ss = dt.sink;
                                while (nt3.searchElement("rubyPr", 0)) {

                                    int symbols;
                                    String rh;
                                    int e3 = elementNames.indexOf(nt3.getName());
                                    switch (e3) {
                                        case 62: // rubyAlign
                                            rh = nt3.findAttribute("val", null);
                                            int fc = ColorUtil.valueTable.indexOf(rh);
                                            switch (fc) {
                                                case 21:
                                                    symbols = 3;
                                                    break;
                                                case 22:
                                                    symbols = 4;
                                                    break;
                                                case 99:
                                                    symbols = 2;
                                                    break;
                                                case 100:
                                                    symbols = 5;
                                                    break;
                                                case 98:
                                                    symbols = 1;
                                                    break;
                                                default:
                                                    symbols = 0;
                                            }
                                            ps.align = symbols;
                                            break;
                                        case 63: // hps
                                            ps.hps = nt3.readValHalfPoints(ss);
                                            break;
                                        case 64: // hpsRaise
                                            ps.hpsRaise = nt3.readValHalfPoints(ss);
                                            break;
                                        case 65: // hpsBaseText
                                            ps.hpsBaseText = nt3.readValHalfPoints(ss);
                                            break;
                                        case 66: // lid
                                            rh = nt3.findAttribute("val", null);
                                            ps.lid = ConnectorType.getColorValue(rh);
                                            break;
                                        default:
                                            nt3.skipElement();
                                            break;
                                    }

                                } // end while

                                // get out of this rubyPr
                                continue;
                            default:
                                RT = null;
                                nt.skipElement();
                        }

                        if (RT != null) {
                            // process the runs
                            processRubyRuns(dt, RT);
                        }
                    }
                    // end while over ruby
                    break;
                case 10: //t:
                case 13: //delInstrText:
                case 12: //delText:
                case 11: //instrText:
                    processTextElement(dt, rpc);

                    madeChanges = true;
                    break;

                case 14: //tab:
                    if (ControlChars.tabChar != null) {
                        word.textBuffer.append(ControlChars.tabChar);
                    }
                    break;
                case 15: //cr:
                    if (ControlChars.carriageReturnAlt != null) {
                        word.textBuffer.append(ControlChars.carriageReturnAlt);
                    }
                    break;
                case 31: //AlternateContent:
                    // the alternate content gets its own copy of the run properties
                    processAlternateContent(dt, (CssStyle) rpc.cloneAttributes());
                    break;
                case 32: //ptab:

                    XmlReaderWrapper2 tn4 = dt.getFontTable();
                    TabbedTextVisitor atab = new TabbedTextVisitor(dt.getStyleSheet(), rpc);
                    Node2 vl = atab;
                    // now gather properties
                    while (tn4.skipXmlns()) {
                        int g = elementNames.indexOf(tn4.getName());

                        String val;
                        switch (g) {

                            case 34: //alignment:
                                val = tn4.getValue();
                                atab.startOffset = JcValues.alignment.getIntOrDefault(val, 0);
                                break;
                            case 35: //leader:
                                val = tn4.getValue();
                                atab.maxLevel = JcValues.leader.getIntOrDefault(val, 3);
                                break;
                            case 36: //relativeTo:
                                val = tn4.getValue();
                                atab.currentLevel = JcValues.relativeTo.getIntOrDefault(val, 0);
                                break;
                        }
                    }

                    // now insert it immediately
                    ParentNode ol = dt.currentNode;
                    dt.insertNode(ol, vl, ol.lastChild, true);

                    break;

                case 16: //softHyphen:
                    if (ControlChars.unitSeparatorChar != null) {
                        word.textBuffer.append(ControlChars.unitSeparatorChar);
                    }
                    break;
                case 17: //sym:
                    // flush prior text or it will pick up the new font

                    flushText(dt, rpc);

                    CssStyle symfont = (CssStyle) rpc.cloneAttributes();
                    symfont.remove(400);

                    char dk = dt.getFontTable().readSymbolChar(symfont);

                    Node2 WOCA = new TextSpan(dt.getStyleSheet(),
                            Character.toString(dk),
                            symfont);

                    ol = dt.currentNode;
                    dt.insertNode(ol, WOCA, ol.lastChild, true);

                    break;
                case 18: //endnoteReference:
                case 19: //endnote:
                    processNoteReference(dt, rpc, 1);
                    break;
                case 20: //footnoteReference:
                case 21: //footnote:
                    processNoteReference(dt, rpc, 0);
                    break;
                case 26: //commentReference:
                case 27: //annotation:
                case 28: //content:
                    if (!dt.isStreaming()) {
                        // flush any text
                        flushText(dt, rpc);

                        ElementHandler errorHandler = dt.context.border;
                        AuthorInfo tnr = null;
                        if (dt.isDocumentMode()) {
                            tnr = dt.getNodeAt(dt.getFontTable().getIntAttribute("id", 0));
                        } else {
                            tnr = WordmlAnnotations.readComment(rpc, dt);
                        }
                        if (tnr != null) {
                            if (tnr.getParentNode() == null) {
                                // add it here
                                tnr.runProps = rpc;
                                ol = dt.currentNode;
                                dt.insertNode(ol, tnr, ol.lastChild, true);
                            } else {
                                if (errorHandler != null) {
                                    errorHandler.handle(new IndexedLabel(1,
                                            10, MessageFormatter.format("Custom comment with id={0} was already added",
                                                    Integer.toString(tnr.pages))));
                                }
                            }
                        }
                    }
                    break;
                case 22: //footnoteRef:
                case 23: //endnoteRef:
                    addSpecialChar(dt, rpc, '\u0002');
                    break;
                case 24: //separator:
                    addSpecialChar(dt, rpc, '\u0003');
                    break;
                case 25: //continuationSeparator:
                    addSpecialChar(dt, rpc, '\u0004');
                    break;
                case 29: //annotationRef:
                    addSpecialChar(dt, rpc, '\u0005');
                    break;
                case 30: //pgNum:
                    flushText(dt, rpc);
                    Node2[] psa = ChartWriter.createHandlers(dt.getStyleSheet(), rpc,
                            33, "PAGE");

                    for (int i = 0; i < psa.length; i++) {
                        dt.appendNode(psa[i]);
                    }
                    break;

                case 33: //altChunk:
                    AltChunkReader.readAltChunk(dt);
                    break;
                default:
                    // skip anything not handled as an element
                    if (!processElement(dt, rpc)) {
                        word.skipElement();
                    }
                    break;
            }
        }
    }

    /**
     * Reads the content of a text element into the text buffer.
     * Outside fragment mode, unpreserved w:t text is trimmed.
     */
    public static void processTextElement(TreeBuilder ct, CssStyle runProps) {
        ElementReader word = ct.getFontTable();

        String nn = word.getName();

        // whether the white space of the text is kept
        boolean ce = ct.fragmentMode
                || "preserve".equals(word.findAttribute("space", ""))
                || !("t".equals(nn));

        while (word.searchElement(nn, 3)) {
            int elementType = elementNames.indexOf(word.getName());

            switch (elementType) {
                case 0: // text content
                    String p = word.getValue().replace(ControlChars.lineBreakChar, ControlChars.spaceChar);

                    p = p.replace('\n', ' ');

                    p = p.replace(ControlChars.newlineChar, ControlChars.spaceChar);

                    p = p.replace(ControlChars.carriageReturnChar, ControlChars.spaceChar);

                    if (!ce) {
                        p = MessageFormatter.trimChars(p, whitespaceChars).replace('\t', ' ');
                    }

                    // check for one special case: the entire content is U+2002
                    if (p.length() == 1 && p.charAt(0) == '\u2002') {
                        // add a special char
                        addSpecialChar(ct, runProps, p.charAt(0));
                    } else {
                        if (p.length() > 0 && p.charAt(0) == '\r') {
                            // skip text that is only a blank line
                            if (!StringUtil.isBlankLine(p)) {
                                word.textBuffer.append(p);
                            }
                        } else {
                            word.textBuffer.append(p);
                        }
                    }
                    break;

                case 1: //noBreakHyphen:
                    if (ControlChars.nonBreakingHyphen != null) {
                        word.textBuffer.append(ControlChars.nonBreakingHyphen);
                    }
                    break;

                case 2: //p:
                    processGroup(ct, runProps);
                    break;
                case 3: //tbl:
                    startParagraph(ct);
                    break;

                default:
                    processElement(ct, runProps);
                    break;
            }
        }
    }

    /**
     * Reads the attributes of a break element and returns the break character.
     */
    public static char readBreakChar(ElementReader word, CssStyle rpc) {

        // a line break unless the type says otherwise
        char symbol = 11;
        // read the attributes
        while (word.skipXmlns()) {

            String val;
            int gi = elementNames.indexOf(word.getName());
            switch (gi) {

                case 52: //type:
                    val = word.getValue();
                    int hb = ColorUtil.valueTable.indexOf(val);
                    switch (hb) {

                        case 24:
                            symbol = 12;
                            break;
                        case 26:
                        case 27:
                            symbol = 11;
                            break;
                        case 25:
                            symbol = 14;
                            break;
                        default:
                            symbol = 32;
                    }
                    break;
                case 55: //clear:
                    val = word.getValue();

                    int clearState = 0;
                    // parse the value

                    int hb2 = ColorUtil.valueTable.indexOf(val);
                    switch (hb2) {

                        case 21:
                            clearState = 1;
                            break;
                        case 22:
                            clearState = 2;
                            break;
                        case 23:
                            clearState = 3;
                            break;
                    }
                    rpc.setOwn(45, clearState);
                    break;
            }
        }
        return symbol;
    }

    /**
     * Reads a run: its revision ids, then its content, then flushes the text.
     */
    public static void processSpacing(TreeBuilder dt, CssStyle rpc) {
        if (rpc == null) {
            rpc = new CssStyle();
        }

        // read the revision ids
        ElementReader word = dt.getFontTable();
        if (!dt.context.isActive()) {
            while (word.skipXmlns()) {

                int v;
                String o;
                int key;
                switch (elementNames.indexOf(word.getName())) {

                    case 5: //rsidR:

                        o = word.getValue();
                        v = OfficeValueUtil.parseShortValue(o);
                        if (v != Integer.MIN_VALUE && v != word.elementIndex) {
                            key = 40;
                            rpc.setOwn(key, v);
                        }
                        break;
                    case 6: //rsidRPr:

                        o = word.getValue();
                        v = OfficeValueUtil.parseShortValue(o);
                        if (v != Integer.MIN_VALUE) {
                            key = 30;
                            rpc.setOwn(key, v);
                        }
                        break;
                }
            }
        }

        // process child elements
        processRunContent(dt, rpc);
        flushText(dt, rpc);
    }

    /**
     * Adds a special character node.
     *
     * @param dt the tree builder
     * @param rpc the run properties
     * @param runtimeVector the character to add
     */
    public static void addSpecialChar(TreeBuilder dt, CssStyle rpc, char runtimeVector) {

        // first, flush the pending text
        flushText(dt, rpc);

        CharacterSymbol cs = new CharacterSymbol(dt.getStyleSheet(), runtimeVector, rpc);
        ParentNode curr = dt.currentNode;
        dt.insertNode(curr, cs, curr.lastChild, true);
    }

    /**
     * Adds a footnote or endnote reference, with its custom mark if one follows.
     */
    public static void processNoteReference(TreeBuilder dt, CssStyle rpc, int legatureTarget) {
        // first, flush the pending text
        flushText(dt, rpc);

        boolean customFootnoteReference = false;
        int refPoint = -1;

        // read the attributes
        ElementReader word = dt.getFontTable();
        Footnote nr;

        while (word.skipXmlns()) {

            boolean p;
            int usrSel = elementNames.indexOf(word.getName());
            switch (usrSel) {

                case 53: //customMarkFollows:
                case 54: //suppressRef:
                    p = word.readBoolean();
                    customFootnoteReference = p;
                    break;
                case 51: //id:
                    refPoint = word.readInt();
                    break;
            }
        }

        // now add a note reference
        if (dt.isDocumentMode()) {
            nr = dt.createTextStyle(legatureTarget, refPoint);
        } else {
            nr = new Footnote(dt.getStyleSheet(), legatureTarget, true, null, rpc);
            ElementHandler3.appendNode(dt, nr);
        }

        if (nr != null) {

            nr.setNumbered(!customFootnoteReference);
            nr.runProps = rpc;

            if (customFootnoteReference) {
                // the custom mark follows in a run: 't', 'br', 'sym' or 'tab'
                if (word.searchElement("r", 0)) {
                    String s;
                    if (("t".equals(word.getName()) || "delText".equals(word.getName()) || "instrText".equals(word.getName()))
                            && word.searchElement("t", 3) && "".equals(word.getName())) {
                        s = word.getValue();
                    } else if ("br".equals(word.getName())) {
                        char sm = readBreakChar(word, rpc);
                        s = Character.toString(sm);
                    } else if ("sym".equals(word.getName())) {
                        char sm = dt.getFontTable().readSymbolChar(rpc);
                        s = Character.toString(sm);
                    } else if ("tab".equals(word.getName())) {
                        s = ControlChars.tabChar;
                    } else {
                        throw new IllegalStateException("Unsupported footnote reference mark.");
                    }

                    nr.setLabel(s);
                } else {
                    throw new IllegalStateException("Unable to find footnote reference mark.");
                }
            }

            ParentNode ol = dt.currentNode;
            dt.insertNode(ol, nr, ol.lastChild, true);
        }

    }

    /**
     * Reads the runs of a ruby part into the given list.
     */
    public static void processRubyRuns(TreeBuilder dt, RubyList RT) {
        ElementReader word = dt.getFontTable();

        String a = word.getName();

        // container the runs are read into
        StyledBox r2 = new StyledBox(dt.getStyleSheet());

        ParentNode parentRun = null;

        while (word.seekElement(a)) {
            int rn = elementNames.indexOf(word.getName());
            switch (rn) {

                case 43: //r:
                    parentRun = dt.currentNode;

                    // read the run into the container
                    dt.currentNode = r2;

                    r2.newFilteredIterator().clear();

                    processSpacing(dt, null);

                    TextSpan rh = r2.getRowElement();

                    RubyPair items = new RubyPair();
                    items.label = rh.text;
                    items.store = (CssStyle) rh.runProps.cloneAttributes();

                    RT.add(items);
                    RT.size();

                    // restore the current node
                    dt.currentNode = parentRun;
                    break;

                default:
                    word.skipElement();
            }
        }
    }
}
