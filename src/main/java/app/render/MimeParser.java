/*
 * Parses MIME message text into a tree of DocNode2 parts. parseMessage reads the top heading,
 * rejects a type that supportedTypePattern does not match, and places the first node under a
 * container of kind 3. When that node's style kind is non-zero, parseMultipartParts splits its
 * body at the boundary named in style.target. It gives each part a child node with its own parsed
 * heading and recurses into parts that name an external target. The offsets passed to parseHeading
 * and to the DocNode2 constructor are a start and a length.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.RegexMatch;
import app.core.RegexPattern;
import doc.util.Strings;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.regex.Pattern;

public final class MimeParser {
    /**
     * The whole group is optional, so an empty type passes. Otherwise the entire string must be
     * "multipart/" with a subtype of lowercase letters, digits and hyphens, or "text" or "image"
     * with an optional subtype. For example, "text/plain" passes and "application/pdf" throws
     * below.
     */
    public static RegexPattern supportedTypePattern = new RegexPattern("^(?:multipart/[a-z0-9-]+|(?:text|image)(?:/[^/]*)?)?$", 0);

    public static DocNode2 parseMessage(String source) {
        RelationInfo rootDesc = MimeHeaderParser.parseHeading(source, 0, source.length(), true);
        if (!supportedTypePattern.isMatch(rootDesc.type)) {
            throw new UnsupportedOperationException(MessageFormatter.format("Specified content type is not supported: {0}.", rootDesc.type));
        }
        // The first node's parent gets a style of kind 3, which parseMultipartParts tests through
        // node.parent.style.
        RelationInfo rootContainer = new RelationInfo(0);
        rootContainer.kind = 3;
        DocNode2 result = new DocNode2(source, null, rootContainer, 0, source.length());
        DocNode2 firstNode = new DocNode2(source, result, rootDesc, 0, source.length());
        Strings.add(result.children, firstNode);
        firstNode.label = rootDesc.description;
        if (firstNode.style.kind != 0) {
            MimeParser.parseMultipartParts(source, firstNode);
        }
        // The caller gets the first node; the container is only its parent.
        return firstNode;
    }

    public static void parseMultipartParts(String source, DocNode2 node) {
        // Throws only for kind 1 with a non-empty id other than "text/html" or
        // "multipart/alternative". For example, kind 1 with "image/png" throws, and kind 1 with an
        // empty id does not.
        if (!(node.style.kind != 1 || node.style.id.length() == 0 || "text/html".equals(node.style.id) || "multipart/alternative".equals(node.style.id))) {
            throw new UnsupportedOperationException(MessageFormatter.format("Unsupported target content type in a multipart/related structure: {0}.", node.style.id));
        }
        // For any other pairing of parent and node kinds, the method returns without adding
        // children.
        if (node.parent.style.isKindThree() || node.parent.style.isKindTwo() || node.parent.style.isKindOne() && node.style.isKindTwo() || node.parent.style.isKindTwo() && node.style.isKindOne()) {
            // Group 1 is "--" plus the quoted boundary, and group 2 is the closing "--". Leading
            // carriage returns and one trailing line break become part of the match.
            String delimiter = MessageFormatter.format("^\r*(--{0})(--)?(?:\r?\n)?", RegexPattern.quote(node.style.target));
            // This is only a capacity hint: 100 chars are reserved per backslash, since an escape
            // can expand a lot, as \w does below.
            int estimatedLength = delimiter.length();
            int i = 0;
            while (i < delimiter.length()) {
                if (delimiter.charAt(i) == '\\') {
                    estimatedLength += 100;
                }
                ++i;
            }
            // Translate the delimiter pattern's escapes into the regex dialect of java.util.regex
            StringBuffer regexBuffer = new StringBuffer(estimatedLength);
            boolean inEscape = false;
            int codePoint = 0;
            while (codePoint < delimiter.length()) {
                int codePoint2 = delimiter.codePointAt(codePoint);
                // A supplementary character takes two chars, so the index skips its low surrogate
                // here and moves on again at the loop end.
                if (delimiter.codePointAt(codePoint) > 65535) {
                    ++codePoint;
                }
                if (!inEscape) {
                    if (codePoint2 == 92) {
                        inEscape = true;
                    } else {
                        regexBuffer.append(Character.toChars(codePoint2));
                    }
                } else {
                    // Inside an escape, a second backslash stays an escaped backslash. \w becomes
                    // a Unicode class of letters, marks, digits, letter numbers and connectors.
                    // Any other character keeps its backslash.
                    if (codePoint2 == 92) {
                        regexBuffer.append("\\\\");
                    } else if (codePoint2 == 119) {
                        regexBuffer.append("[\\pL\\pM\\p{Nd}\\p{Nl}\\p{Pc}[\\p{InEnclosedAlphanumerics}&&\\p{So}]]");
                    } else {
                        Helpers.appendCodePoint(regexBuffer, '\\', codePoint2);
                    }
                    inEscape = false;
                }
                ++codePoint;
            }
            // A lone backslash at the very end is kept as is.
            if (inEscape) {
                regexBuffer.append('\\');
            }
            Pattern delimiterPattern = RegexPattern.compile(regexBuffer.toString(), 40);
            int cursor = node.startOffset;
            ArrayList<RegexMatch> matches = new ArrayList<RegexMatch>();
            int sourceEnd = source.length();
            // Collects every delimiter from the node's start onward; each search resumes where the
            // previous match ended.
            while (cursor < sourceEnd) {
                RegexMatch normalMatch = new RegexMatch(delimiterPattern.matcher(source), source, cursor);
                if (!normalMatch.success) break;
                matches.add(normalMatch);
                int newCursor = normalMatch.index() + normalMatch.length();
                // A zero-length match would leave the cursor in place, so the scan stops here
                // instead of repeating forever.
                if (newCursor == normalMatch.index()) break;
                cursor = newCursor;
            }
            int m = 0;
            while (m < matches.size()) {
                RegexMatch match = matches.get(m);
                if (match.success) {
                    // The closing delimiter ends the structure; any text after it gets no node.
                    if (match.groups().get(2).success) {
                        return;
                    }
                    int end = match.index() + match.length();
                    // A part runs from the end of its delimiter to the start of the next one, or
                    // to the end of the source for the last part. The subtraction turns that end
                    // into a length: end 40 and next index 100 give length 60.
                    int endOffset = m < matches.size() - 1 ? matches.get(m + 1).index() : source.length();
                    RelationInfo normalType = MimeHeaderParser.parseHeading(source, end, endOffset -= end, false);
                    DocNode2 child = new DocNode2(source, node, normalType, end, endOffset);
                    Strings.add(node.children, child);
                    // Recursion happens only for parts whose heading names an external target and
                    // whose kind is non-zero, so nested multiparts are split the same way.
                    if (normalType.hasExternalTarget && child.style.kind != 0) {
                        MimeParser.parseMultipartParts(source, child);
                    }
                }
                ++m;
            }
            return;
        }
    }

}
