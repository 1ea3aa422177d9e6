/*
 * Reads an HTML byte stream tag by tag to decide whether it is an HTML page and which charset it
 * declares. sniff() drives the loop: it finds each '<', reads the tag name, looks it up in
 * knownTags, skips comment and style bodies, then parses attributes with readToken(). The matched
 * index moves parseState toward 3, where isDone() holds, or to -1 when a doctype is not HTML. A
 * charset from an XML encoding attribute or a meta tag goes through setCharsetByName(), which sets
 * charsetFound unless the name is a UTF encoding. The loop runs until the page is judged and a
 * charset is found, or the input or a malformed tag stops it.
 */
package app.render;

import app.core.OrderedCollection;
import app.core.AttributeSet2;
import app.core.ByteTextReader;
import app.core.CodePageEncoding;
import app.core.MessageFormatter;
import app.core.RegexMatch;
import app.core.RegexPattern;
import app.core.StringUtil;

/**
 * Guesses the charset of an HTML page from its XML declaration and meta tags.
 */
public final class HtmlCharsetSniffer {

    /**
     * Captures, after an optional leading quote, the characters up to the first quote, semicolon
     * or space, so a meta content of "text/html; charset=x" yields "text/html" in group 1.
     */
    public static RegexPattern leadingCharsetPattern = new RegexPattern("^['\"]?([^'\"; ]*)",
            66);

    /**
     * Captures the characters after "charset=" up to a quote, semicolon or space, e.g.
     * "windows-1252" from "text/html; charset=windows-1252".
     */
    public static RegexPattern charsetPattern = new RegexPattern("charset=([^'\"; ]*)", 66);

    public ByteTextReader input;

    /**
     * Starts as the reader's decoder and is replaced only by setCharsetByName() with a declared
     * non-UTF charset; sniff() returns it as the result's source.
     */
    public CodePageEncoding charset;

    /**
     * Once true, later encoding and meta declarations are ignored; it is set up front when the
     * reader already decodes with a UTF encoding.
     */
    public boolean charsetFound;

    /**
     * Counts recognised structure tags: 0 to 2 means still undecided, 3 or more means HTML, and -1
     * means a doctype without html, which ends the scan. The html tag, a doctype naming html and
     * certain meta tags jump straight to 3.
     */
    public int parseState;

    /**
     * Scratch space shared by the tag-name reader in sniff() and by readToken(); each clears it
     * before use, so a token must be taken with toString() before the next read.
     */
    public StringBuilder buffer = new StringBuilder();

    /**
     * sniff() switches on the index into this list twice, so the order is fixed: inserting or
     * moving a name shifts every case label. The empty name at index 10 matches a tag whose name
     * could not be read, which stops the scan.
     */
    public static final AttributeSet2 knownTags = new AttributeSet2(new String[]{"?xml", "!doctype", "html", "head", "title", "meta", "/head", "body", "!--", "style", "", "table", "tr", "td", "h1", "h2", "h3", "h4", "h5", "h6", "div", "p", "img", "ol", "ul"});

    public static boolean isUtfCharset(CodePageEncoding cp) {
        // Compares by identity against five encoding instances, creating and caching the UTF-32
        // instance on first use so later calls compare against the same object.
        return cp == CodePageEncoding.getBigEndianUnicodeEncoding() || cp == CodePageEncoding.getUnicodeEncoding() || cp == CodePageEncoding.getEncodingByCodePage(12001) || cp == (CodePageEncoding.utf32Encoding == null ? (CodePageEncoding.utf32Encoding = new CodePageEncoding(CodePageEncoding.EncodingId.UTF32)) : CodePageEncoding.utf32Encoding) || cp == CodePageEncoding.getUtf7Encoding();
    }

    /**
     * Returns settings carrying the chosen charset when the page was judged HTML, otherwise null.
     * Example: "<html><meta charset=...>" sets parseState to 3 at html, the meta then sets the
     * charset if its name is a known non-UTF encoding, and the loop stops because the page is done
     * and a charset was found.
     */
    public static RenderSettings sniff(ByteTextReader input) {
        HtmlCharsetSniffer sniffer = new HtmlCharsetSniffer(input);
        sniffer.charset = sniffer.input.decoder;
        // A UTF decoder already chosen for the input counts as found, so declarations inside the
        // page cannot replace it.
        if (isUtfCharset(sniffer.charset)) {
            sniffer.charsetFound = true;
        }

        // Keep scanning while the page is not yet classified, or is HTML but has no declared charset yet.
        while ((!sniffer.isDone() && sniffer.parseState >= 0) || (sniffer.isDone() && !sniffer.charsetFound)) {
            // Skips text up to the next '<', which is pushed back so the name reader below
            // consumes it. Reaching '>' or the end of input first leaves isTagStart false and ends
            // the whole scan.
            boolean isTagStart = false;
            while (sniffer.input.hasNext()) {
                char ch = sniffer.input.nextChar();
                if (ch == '<') {
                    isTagStart = true;
                    sniffer.input.unread();
                    break;
                }

                if (ch == '>') {
                    break;
                }
            }

            if (!isTagStart) {
                break;
            }

            // Stays empty if the input ends or a NUL is read before the name is terminated; the
            // empty name then matches index 10 and stops the scan.
            String tokenName = "";
            if (sniffer.input.hasNext()) {
                // skip the '<'
                sniffer.input.nextChar();
                sniffer.buffer.setLength(0);
                while (sniffer.input.hasNext()) {
                    char ch = sniffer.input.nextChar();
                    if (ch == 0) {
                        break;
                    }

                    // The '>' is pushed back so the attribute step sees it as the end of the tag,
                    // and the name read so far is taken below.
                    if (ch == '>') {
                        sniffer.input.unread();
                    } else if (!StringUtil.isWhitespace(ch)) {
                        // A third '-' after "!-" closes the name early as "!--", so "<!--text" is
                        // recognised without a space after the dashes, and the comment body is
                        // read from the next character.
                        if (ch == '-' && "!-".equals(sniffer.buffer.toString())) {
                            tokenName = "!--";
                            break;
                        }

                        sniffer.buffer.append(ch);
                        continue;
                    }

                    tokenName = sniffer.buffer.toString();
                    break;
                }
            }

            // Names are matched lower-cased, so "<META" and "<meta" take the same case.
            String tagName = MessageFormatter.toLower(tokenName);
            boolean shouldBreak = false;
            boolean skipAttributes = false;
            // The first pass prepares the reader or consumes content: comment and style bodies are
            // read here and skip the attribute step, and the empty name ends the scan.
            switch (knownTags.indexOf(tagName)) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    sniffer.input.resetLimit();
                    break;
                case 6:
                case 7:
                    sniffer.input.fresh = false;
                    break;
                case 8: {
                    // skip the comment up to "-->"
                    int dashCount = 0;

                    // dashCount holds the dashes directly before the current character, so "-->"
                    // and "--->" both end the comment, while "- ->" does not because the space
                    // resets it.
                    while (true) {
                        // Running out of input inside a comment ends the whole scan.
                        if (!sniffer.input.hasNext()) {
                            shouldBreak = true;
                            break;
                        }

                        char ch = sniffer.input.nextChar();
                        if (ch == '\n' || ch == '\r') {
                            sniffer.input.resetLimit();
                            dashCount = 0;
                            continue;
                        }

                        if (ch == '-') {
                            ++dashCount;
                            continue;
                        }

                        if (ch == '>' && dashCount >= 2) {
                            skipAttributes = true;
                            break;
                        }

                        dashCount = 0;
                    }
                    break;
                }
                case 9: {
                    // skip the style block up to the second '>'
                    int closeCount = 0;

                    while (true) {
                        if (!sniffer.input.hasNext()) {
                            shouldBreak = true;
                            break;
                        }

                        char ch = sniffer.input.nextChar();
                        if (ch == '\n' || ch == '\r') {
                            sniffer.input.resetLimit();
                            continue;
                        }

                        // The first '>' normally closes the opening style tag itself, since the
                        // name reader stopped before it, and the second closes the next tag, e.g.
                        // "</style>". Line breaks call resetLimit() but keep the count.
                        if (ch == '>' && ++closeCount >= 2) {
                            sniffer.input.resetLimit();
                            skipAttributes = true;
                            break;
                        }
                    }
                    break;
                }
                case 10:
                    shouldBreak = true;
                    break;
                default:
                    break;
            }

            if (shouldBreak) {
                break;
            }

            // Attributes are parsed for every tag not consumed above, including unknown and
            // closing tags such as "/title", so the reader moves past the tag's end.
            if (!skipAttributes) {
                OrderedCollection attributes = new OrderedCollection(true);

                while (true) {
                    // An empty token means the next character is '/', '>' or '=', or the input
                    // ended, which ends the attribute list.
                    String attrName = sniffer.readToken();
                    if ("".equals(attrName)) {
                        break;
                    }

                    String value = "";
                    boolean hasValue = true;
                    // Skips whitespace after the name; any character other than '=' is pushed back
                    // and makes the attribute valueless, e.g. "<!doctype html>" stores key "html"
                    // with an empty value.
                    while (sniffer.input.hasNext()) {
                        char ch = sniffer.input.nextChar();
                        if (!StringUtil.isWhitespace(ch)) {
                            if (ch != '=') {
                                sniffer.input.unread();
                                hasValue = false;
                            }
                            break;
                        }
                    }

                    if (hasValue) {
                        value = sniffer.readToken();
                    }

                    // Keys and values are stored lower-cased, so the later checks against
                    // "content-type" and "text/html" ignore case.
                    String key = MessageFormatter.toLower(attrName);
                    attributes.put(key, MessageFormatter.toLower(value));
                    if (key.startsWith("xmlns:")) {
                        sniffer.input.resetLimit();
                    }
                }

                // Accepts '>' as the next character or as the one after it, so both "<meta ...>"
                // and "<meta ... />" close; the second read happens only when the first is not
                // '>'. Anything else abandons the scan.
                boolean validTag = sniffer.input.hasNext() && (sniffer.input.nextChar() == '>' || sniffer.input.hasNext() && sniffer.input.nextChar() == '>');
                if (!validTag) {
                    attributes = null;
                }

                if (attributes == null) {
                    break;
                }

                // The second pass applies the tag's meaning now that its attributes are known.
                // head, title, meta, body and the table, heading, list and block tags each add 1,
                // so "<head><title>" followed by "<p>" reaches 3.
                switch (knownTags.indexOf(tagName)) {
                    case 0:
                        if (!sniffer.charsetFound) {
                            String encoding = (String) attributes.get("encoding");
                            if (encoding != null) {
                                sniffer.setCharsetByName(encoding);
                            }
                        }
                        break;
                    // A doctype decides at once: one naming html marks the page done, any other
                    // sets -1 and stops the loop.
                    case 1:
                        if (attributes.indexOfKey("html") >= 0) {
                            sniffer.parseState = 3;
                        } else {
                            sniffer.parseState = -1;
                        }
                        break;
                    case 2:
                        sniffer.parseState = 3;
                        break;
                    case 3:
                    case 4:
                        ++sniffer.parseState;
                        break;
                    // Every meta counts toward parseState; only the first accepted declaration is
                    // used because charsetFound blocks later ones.
                    case 5:
                        ++sniffer.parseState;
                        if (!sniffer.charsetFound) {
                            String httpEquiv = (String) attributes.get("http-equiv");
                            String charset = (String) attributes.get("charset");
                            // A bare charset attribute is used only when http-equiv is absent, and
                            // it marks the page as HTML at once.
                            if (charset != null && httpEquiv == null) {
                                sniffer.setCharsetByName(charset);
                                sniffer.parseState = 3;
                            } else if (httpEquiv != null && "content-type".equals(MessageFormatter.toLower(httpEquiv))) {
                                String data = (String) attributes.get("content");
                                if (data != null) {
                                    RegexMatch matcher = new RegexMatch(leadingCharsetPattern.pattern, data);
                                    if (matcher.success && "text/html".equals(MessageFormatter.toLower(matcher.groups().get(1).value))) {
                                        sniffer.parseState = 3;
                                    }

                                    matcher = new RegexMatch(charsetPattern.pattern, data);
                                    if (matcher.success) {
                                        String cs = matcher.groups().get(1).value;
                                        sniffer.setCharsetByName(cs);
                                    }
                                }
                            }
                        }
                        break;
                    case 7:
                        ++sniffer.parseState;
                        break;
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    default:
                        break;
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                        ++sniffer.parseState;
                }
            }
        }

        // A page judged HTML returns settings even when no charset was declared, in which case
        // source is still the reader's decoder; a non-HTML doctype or too few recognised tags
        // returns null.
        if (sniffer.isDone()) {
            RenderSettings result = new RenderSettings();
            result.opacity = 50;
            result.source = sniffer.charset;
            return result;
        }

        return null;
    }

    public HtmlCharsetSniffer(ByteTextReader input) {
        this.input = input;
    }

    /**
     * Keeps the looked-up encoding only when it is not a UTF encoding; an IllegalArgumentException
     * from the lookup leaves charset and charsetFound unchanged, so the scan keeps looking.
     */
    public final void setCharsetByName(String name) {
        try {
            CodePageEncoding cs = CodePageEncoding.getEncodingByName(name);
            if (!isUtfCharset(cs)) {
                this.charset = cs;
                this.charsetFound = true;
            }
        } catch (IllegalArgumentException ignored) {
            // unknown charset names are ignored
        }

    }

    /**
     * True from 3 recognised tags on; -1 and 0 to 2 are not done.
     */
    public final boolean isDone() {
        return this.parseState >= 3;
    }

    /**
     * Reads one attribute name or value: skips whitespace, then reads either a quoted string up to
     * the matching quote, or an unquoted run ended by whitespace, which is consumed, or by '/',
     * '>' or '=', which is pushed back. Returns "" only at end of input or when the first
     * non-space character is one of those three.
     */
    public final String readToken() {
        while (true) {
            if (this.input.hasNext()) {
                char ch = this.input.nextChar();
                if (StringUtil.isWhitespace(ch)) {
                    continue;
                }

                if (ch != '\'' && ch != '"') {
                    this.input.unread();
                    this.buffer.setLength(0);

                    while (this.input.hasNext()) {
                        ch = this.input.nextChar();
                        if (StringUtil.isWhitespace(ch)) {
                            break;
                        }

                        if (ch == '/' || ch == '>' || ch == '=') {
                            this.input.unread();
                            break;
                        }

                        this.buffer.append(ch);
                    }

                    return this.buffer.toString();
                }

                this.buffer.setLength(0);

                // An unterminated quote reads to the end of input and returns what was collected.
                while (this.input.hasNext()) {
                    char next = this.input.nextChar();
                    if (next == ch) {
                        break;
                    }

                    this.buffer.append(next);
                }

                // An empty quoted string returns the word "empty" instead of "", so a quoted empty
                // name does not end the attribute loop in sniff().
                if (this.buffer.length() <= 0) {
                    return "empty";
                }

                return this.buffer.toString();
            }

            return "";
        }
    }

}
