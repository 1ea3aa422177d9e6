/*
 * Splits a ShapeOptions stream into tokens, one per readToken call, and keeps state between calls.
 * Characters gather in mainRun, while altRun holds a backslash sequence until it is merged into
 * mainRun as text or recognized as a name by the resolver. Whitespace ends a token unless a quote
 * is open. Double quotes, including the typographic forms, open and close quoted tokens, and
 * stream kinds 5 and 6 open and close a quoted region.
 */
package app.render;

import doc.util.Strings;

public final class WordTokenizer {

    /**
     * True while a double-quote token is open; the opening quote sets it and the closing quote
     * clears it.
     */
    public boolean pending;
    /**
     * Cursor of the opening quote; a later quote in a different row is treated as plain text.
     */
    public DocCursor quoteMarker;
    public boolean suppressEscape;
    /**
     * Makes currentBuffer select altRun. finishWord sets it on a match only when mainRun is empty;
     * if mainRun held text, it stays false and the next readToken returns the queued altRun as its
     * own token without reading the stream.
     */
    public boolean tokenDone;
    /**
     * Once set, every later readToken call returns false at once.
     */
    public boolean finished;
    public boolean sawBreak;
    public boolean initialized;
    public TextRun4 mainRun = new TextRun4();
    public TextRun4 altRun = new TextRun4();
    /**
     * Start index, end index and length of the first plain character, captured once, with -1
     * meaning not yet seen. The region constructor presets all three to 1024, so they are never
     * captured there.
     */
    public int sizeAscii = -1;
    public int sizeHigh = -1;
    public int sizeComplex = -1;
    public ShapeOptions stream;
    public StyleNode3 node;
    public IndexResolver resolver;
    public boolean quoteActive;
    public boolean hasToken;


    /**
     * Uses no node or resolver, so quote handling leaves forceBreak alone and finishWord never
     * matches. A wrapped region starts inside a quoted region with a token already begun.
     */
    public WordTokenizer(ResolvedText region) {
        this(new CharacterIterator(region), null, null);
        this.sizeAscii = 1024;
        this.sizeComplex = 1024;
        this.sizeHigh = 1024;
        if(region.isWrapped()) {
            this.quoteActive = true;
            this.hasToken = true;
        }

    }

    public WordTokenizer(ShapeOptions stream, StyleNode3 node, IndexResolver resolver) {
        this.stream = stream;
        this.node = node;
        this.resolver = resolver;
    }

    /**
     * skipFlags selects a simple scan that ignores quotes, skips leading whitespace and stops as
     * soon as finishWord recognizes a name. Otherwise the full scan handles quotes, stream kinds
     * and escapes. suppressEscape makes a backslash ordinary text in the full scan.
     */
    public final boolean readToken(boolean skipFlags, boolean suppressEscape) {
        this.suppressEscape = suppressEscape;
        if(this.finished) {
            return false;
        } else if(!this.tokenDone && this.altRun.hasContent()) {
            this.tokenDone = true;
            return true;
        } else {
            // If a quoted token was still open when the previous call returned, the current
            // element is appended to it before scanning starts.
            this.mainRun.reset();
            this.altRun.reset();
            this.hasToken = false;
            this.tokenDone = false;
            if(this.pending) {
                this.appendToken();
            }

            if(skipFlags) {
                TextRun4 tempRun = new TextRun4();
                boolean allowEscape = true;
                boolean seenContent = false;
                boolean found = false;

                while(true) {
                    if(this.stream.isAtEnd()) {
                        this.flushToken();
                        break;
                    }

                    if(!this.atSeparator()) {
                        if(this.stream.getKind() == 0 && Strings.isWhitespace(this.stream.currentChar())) {
                            // whitespace is kept only between words
                            if(seenContent) {
                                tempRun.appendChar(this.stream);
                            }
                        } else {
                            // A backslash opens an escape only as the first non-whitespace
                            // element, because allowEscape is cleared after the first content.
                            if(allowEscape && this.stream.getKind() == 0 && this.stream.currentChar() == '\\') {
                                this.altRun.reset();
                                this.altRun.appendChar(this.stream);
                                this.hasToken = true;
                            } else {
                                if(tempRun.hasContent()) {
                                    // Held whitespace enters mainRun only when a non-whitespace
                                    // element follows, so whitespace at the end of the stream is
                                    // never added.
                                    this.mainRun.merge(tempRun);
                                }

                                if(this.finishWord()) {
                                    found = true;
                                    break;
                                }
                            }

                            allowEscape = false;
                            seenContent = true;
                        }
                    }

                    this.stream.advance();
                }

                if(found) {
                    return true;
                }

                // The stream ended before any name was recognized; leftover altRun text is merged,
                // so the result depends on whether mainRun has content.
                this.finished = true;
                this.appendPending();
            } else {
                boolean afterBackslash = false;
                boolean escaped;

                char c;
                while(!this.stream.isAtEnd()) {
                    if(!this.atSeparator()) {
                        escaped = false;
                        // Kind 1 is appended to the token. Unflagged kinds 2 and 3 add a carriage
                        // return or form feed inside quotes and otherwise end a started token.
                        // Kind 4 ends a started token outside a double-quote token. Kind 5 opens a
                        // quoted region, and kind 6 closes it, ending the token unless a
                        // double-quote token is open.
                        switch(this.stream.getKind()) {
                            case 0: {
                                break;
                            }
                            case 1: {
                                this.appendToken();
                                break;
                            }
                            case 2: {
                                if(!this.stream.hasFlag()) {
                                    escaped = this.appendChar('\r');
                                }
                                break;
                            }
                            case 3: {
                                if(!this.stream.hasFlag()) {
                                    escaped = this.appendChar('\f');
                                }
                                break;
                            }
                            case 4: {
                                if(this.hasToken && !this.pending) {
                                    escaped = true;
                                }
                                break;
                            }
                            case 5: {
                                this.quoteActive = true;
                                break;
                            }
                            case 6: {
                                this.quoteActive = false;
                                if(!this.pending) {
                                    escaped = true;
                                }
                                break;
                            }
                            default: {
                                throw new IllegalArgumentException();
                            }
                        }

                        // The element that ended the token is stepped over, so the next call
                        // starts after it.
                        if(escaped) {
                            this.appendPending();
                            this.flushToken();
                            this.stream.advance();
                            return true;
                        }

                        if(this.stream.getKind() == 0) {
                            if(this.sizeAscii == -1) {
                                this.sizeAscii = this.stream.getStartIndex();
                            }

                            if(this.sizeComplex == -1) {
                                this.sizeComplex = this.stream.getEndIndex();
                            }

                            if(this.sizeHigh == -1) {
                                this.sizeHigh = this.stream.getLength();
                            }

                            // sawBreak records whether the first plain character was marked;
                            // initialized keeps later characters from overwriting it.
                            if(!this.initialized) {
                                this.sawBreak = this.stream.isMarked();
                                this.initialized = true;
                            }

                            c = this.stream.currentChar();
                            if(Strings.isWhitespace(c)) {
                                // Inside quotes whitespace is part of the token, before any token
                                // it is skipped, and otherwise it ends the token.
                                if(this.inQuote()) {
                                    this.appendToken();
                                    escaped = false;
                                } else if(!this.hasToken) {
                                    escaped = false;
                                } else {
                                    this.appendPending();
                                    this.flushToken();
                                    escaped = true;
                                }
                            } else if(isQuote(c)) {
                                // a quote in another row than the opening one is plain text
                                if(this.quoteMarker != null && DocumentWriterHelper.countRows(this.quoteMarker.node) != DocumentWriterHelper.countRows(this.stream.getCursor().node)) {
                                    escaped = false;
                                } else {
                                    this.appendPending();
                                    // With no token yet, this quote opens a quoted token; the
                                    // quote itself is kept, and forceBreak stays raised on the
                                    // node until the closing quote.
                                    if(!this.hasToken) {
                                        this.appendToken();
                                        this.pending = true;
                                        if(this.node != null) {
                                            this.node.forceBreak = true;
                                        }

                                        this.quoteMarker = this.stream.getCursor();
                                        escaped = false;
                                    } else if(!afterBackslash && !this.quoteActive) {
                                        if(this.pending) {
                                            this.appendToken();
                                            this.pending = false;
                                            if(this.node != null) {
                                                this.node.forceBreak = false;
                                            }

                                            this.quoteMarker = null;
                                            this.stream.advance();
                                            this.flushToken();
                                        } else {
                                            this.flushToken();
                                        }

                                        escaped = true;
                                    } else {
                                        this.appendToken();
                                        escaped = false;
                                    }
                                }
                            } else if(c == 92) {
                                this.appendPending();
                                // Outside quotes and escapes, a backslash starts an escape
                                // sequence in altRun after any word in mainRun is flushed;
                                // otherwise it is plain text.
                                if(!afterBackslash && !this.inQuote() && !this.suppressEscape) {
                                    if(this.mainRun.hasContent()) {
                                        this.flushToken();
                                    }

                                    this.altRun.reset();
                                    this.altRun.appendChar(this.stream);
                                    this.hasToken = true;
                                } else {
                                    this.appendToken();
                                }

                                escaped = false;
                            } else {
                                escaped = this.finishWord();
                            }

                            if(escaped) {
                                return true;
                            }

                            // Only a single backslash escapes: a second one directly after it
                            // clears afterBackslash instead of setting it.
                            if(!this.quoteActive && !afterBackslash && this.stream.currentChar() == 92) {
                                afterBackslash = true;
                            } else {
                                afterBackslash = false;
                            }
                        } else {
                            this.appendPending();
                            int kind = this.stream.getKind();
                            switch(kind) {
                                case 4: {
                                    TextRun4 textRun1;
                                    if(!this.altRun.hasContent()) {
                                        textRun1 = this.mainRun;
                                    } else {
                                        textRun1 = this.altRun;
                                    }

                                    // The buffer receiving text takes a cursor at this node as
                                    // paraFormat only while its lastFormat is still empty.
                                    if(textRun1.lastFormat.isEmpty() && this.stream.getKind() == 4) {
                                        textRun1.paraFormat = DocCursor.createAtStart(this.stream.getNode());
                                    }
                                    break;
                                }

                                case 5:
                                case 6: {
                                    this.appendToken();
                                }
                            }
                        }
                    }

                    this.stream.advance();
                }

                // At the end of the stream the last token is closed and leftover altRun text is
                // merged, so the return value shows whether mainRun got anything.
                this.flushToken();
                this.finished = true;
                this.appendPending();
            }

            return this.mainRun.hasContent();
        }
    }

    public final boolean inQuote() {
        return this.pending || this.quoteActive;
    }

    public static boolean isQuote(char c) {
        switch(c) {
            case '"':
            case '\u201c':
            case '\u201d':
            case '\u201e':
            case '\u201f':
                return true;
            default:
                return false;
        }
    }

    /**
     * Both scans skip flagged plain characters without adding them.
     */
    public final boolean atSeparator() {
        return this.stream.getKind() == 0 && this.stream.hasFlag();
    }

    public final TextRun4 currentBuffer() {
        return this.tokenDone ? this.altRun : this.mainRun;
    }

    /**
     * Inside quotes, adds c to mainRun's text together with an annotation entry that has empty
     * attributes, and returns false. Outside quotes, adds nothing and returns hasToken, which
     * tells the caller to end the token.
     */
    public final boolean appendChar(char c) {
        if(this.inQuote()) {
            TextRun4 buffer = this.mainRun;
            buffer.getTextBuffer().append(c);
            NodeBuffer list = buffer.getAnnotations();
            CssStyle attributes = new CssStyle();
            SymbolEntry2 item = new SymbolEntry2(c, attributes);
            doc.util.Strings.addItem(list.items, item);
            return false;
        } else {
            return this.hasToken;
        }
    }

    public final void appendPending() {
        this.mainRun.merge(this.altRun);
    }

    /**
     * Appends the current element to altRun while it holds an escape sequence, and to mainRun
     * otherwise.
     */
    public final void appendToken() {
        TextRun4 buffer = !this.altRun.hasContent() ? this.mainRun : this.altRun;
        buffer.appendChar(this.stream);
        this.hasToken = true;
    }

    /**
     * Clears nothing. It only stamps the active buffer with the current cursor as blockFormat when
     * lastFormat is set, and with an end cursor as runFormat when paraFormat is set and the
     * element is kind 6.
     */
    public final void flushToken() {
        TextRun4 tempRun;
        if(!this.altRun.hasContent()) {
            tempRun = this.mainRun;
        } else {
            tempRun = this.altRun;
        }

        if(!tempRun.lastFormat.isEmpty()) {
            tempRun.blockFormat = this.stream.getCursor();
        }

        if(!tempRun.paraFormat.isEmpty() && this.stream.getKind() == 6) {
            tempRun.runFormat = DocCursor.createAtEnd(this.stream.getNode());
        }

    }

    /**
     * Appends the current element, then checks the escape sequence. Longer than 3 characters, it
     * is merged into mainRun as text; up to 3, it is looked up lowercased, and any result other
     * than 0 counts as a match, which advances the stream and returns true. Example: a backslash
     * and one letter (length 2) is looked up, while five characters become plain text.
     */
    public final boolean finishWord() {
        this.appendToken();
        if(!this.altRun.hasContent()) {
            return false;
        } else {
            int len = 0;
            if(this.altRun.textBuffer != null) {
                len = this.altRun.textBuffer.length();
            }

            boolean matched;
            if(len > 3) {
                this.appendPending();
                matched = false;
            } else {
                matched = this.resolver != null && this.resolver.indexOfName(this.altRun.getText().toLowerCase()) != 0;
            }

            if(matched) {
                this.tokenDone = !this.mainRun.hasContent();
                this.stream.advance();
                this.flushToken();
                return true;
            } else {
                return false;
            }
        }
    }

    public final String getText() {
        TextRun4 buffer = this.currentBuffer();
        return buffer.getText();
    }
}
