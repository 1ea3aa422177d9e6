/*
 * Parses the header block of a MIME part into a `RelationInfo` and decodes RFC 2047 encoded words
 * found in header values. `parseHeading` finds the blank line that ends the headers and splits
 * them into logical lines at line breaks not followed by whitespace. It dispatches each header
 * name by its index in `knownHeaderNames`. Parameters of Content-Type and Content-Disposition are
 * read by chaining `tokenPattern` and `parameterPattern` matches, advancing a position through the
 * value. The compiled patterns and the name set are static and shared by every call.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.Base64;
import app.core.ByteBuffer2;
import app.core.CodePageEncoding;
import app.core.MessageFormatter;
import app.core.RegexPattern;
import app.core.RegexGroup;
import app.core.RegexGroupCollection;
import app.core.RegexMatch;
import app.core.FlushChunk;
import app.core.StringUtil;
import app.util.Helpers;
import java.util.regex.Matcher;

public final class MimeHeaderParser
{
    /**
     * Matches the first blank line (LF or CRLF pairs) or the end of input, so a heading with no
     * terminating blank line extends to the end of the searched region.
     */
    public static RegexPattern headerEndPattern = new RegexPattern("\\r?\\n\\r?\\n|$", 0);
    /**
     * A line break followed by a space or tab is a folded continuation, so it stays inside one
     * logical line; `continuationPattern` later turns it into a space.
     */
    public static RegexPattern lineBreakPattern = new RegexPattern("\\r?\\n(?=\\S)", 0);
    /**
     * Separates a header name from its value at the first colon, absorbing whitespace on both
     * sides.
     */
    public static RegexPattern paramSeparatorPattern = new RegexPattern("\\s*:\\s*", 0);
    public static RegexPattern continuationPattern = new RegexPattern("\\r?\\n[ \\t]", 0);
    /**
     * Matches a slash or backslash with whitespace on at least one side; `decodeEncodedWords`
     * collapses each such match to a single "/", so "a / b" becomes "a/b".
     */
    public static RegexPattern pathSeparatorPattern = new RegexPattern("\\s+[/\\\\]\\s*|[/\\\\]\\s+", 0);
    /**
     * Captures the leading token up to whitespace or a semicolon and consumes an optional
     * following semicolon, so the match length is the offset where parameters start.
     */
    public static RegexPattern tokenPattern = new RegexPattern("\\A([^\\s;]+)\\s*;?\\s*", 0);
    /**
     * Group 1 is the parameter name, group 2 a double-quoted value without its quotes, and group 3
     * a bare value. Each match also eats a trailing semicolon and whitespace, so successive
     * matches can be chained by adding lengths.
     */
    public static RegexPattern parameterPattern = new RegexPattern("([^\\s=]+)\\s*=\\s*(?:\"([^\"]+)\"|([^\\s;]+))\\s*;?\\s*", 0);
    /**
     * Group 1 is the charset, group 2 the B or Q letter and group 3 the encoded text. Whitespace
     * on both sides is consumed, so adjacent encoded words join with no space between their
     * decoded texts.
     */
    public static RegexPattern encodedWordPattern = new RegexPattern("\\s*=\\?([^\\s\\(\\)<>@,;:\"/\\[\\]\\?\\.=]+)\\?([QqBb])\\?([^\\s\\?]*)\\?=\\s*", 0);
    /**
     * Used only when the value holds no encoded word: each "=" plus two uppercase hex digits
     * becomes "%" plus the same digits, so "=2F" turns into "%2F".
     */
    public static RegexPattern quotedPrintablePattern = new RegexPattern("=([0-9A-F]{2})", 0);
    public static RegexPattern specialCharPattern = new RegexPattern("[<>()@,;:\"/\\[\\]?=]", 0);
    /**
     * The index of a lowercased name in this set is the case label in `parseHeading`. Indices 0 to
     * 4 are header names, 5 to 9 Content-Type parameters, 10 and 11 multipart subtypes, 12 the
     * attachment disposition and 13 the filename parameter. Reordering the entries changes the
     * meaning of every case.
     */
    public static final AttributeSet2 knownHeaderNames = new AttributeSet2("content-type", "content-transfer-encoding", "content-id", "content-location", "content-disposition", "boundary", "charset", "type", "name", "start", "related", "alternative", "attachment", "filename");

    /**
     * Normalizes path separators first. With no encoded word present, only the hex escapes are
     * rewritten; otherwise the result is rebuilt from the plain text between matches plus each
     * decoded word, and the tail after the last match is appended at the end.
     */
    public static String decodeEncodedWords(String content)
    {
        String normalized = pathSeparatorPattern.pattern.matcher(content).replaceAll("/");
        RegexMatch match = encodedWordPattern.match(normalized);
        String result;

        if (!match.success)
        {
            result = quotedPrintablePattern.replace(normalized, "%$1");
        }
        else
        {
            StringBuilder builder = new StringBuilder();
            int position = 0;

            do
            {
                // Appends the plain text from the end of the previous match up to the start of
                // this one; the end argument reduces to `match.index()`.
                builder.append(normalized, position, match.index() - position + position);
                RegexGroupCollection groups = match.groups();
                boolean isBase64 = "B".equals(match.groups().get(2).value) || "b".equals(match.groups().get(2).value);
                String encodedText = match.groups().get(3).value;
                // The charset name is lowercased before lookup; when the lookup yields null, the
                // word is replaced by an empty string and so disappears from the output.
                CodePageEncoding encoding = QuotedPrintableDecoder.parseValue(MessageFormatter.toLower(groups.get(1).value));
                String decoded;

                if (encoding == null)
                {
                    decoded = "";
                }
                else
                {
                    ByteBuffer2 buffer = new ByteBuffer2(0);

                    if (isBase64)
                    {
                        byte[] bytes = Base64.decode(encodedText.substring(0, encodedText.length()));
                        buffer.write(bytes, 0, bytes.length);
                    }
                    else
                    {
                        // Q-encoded text is decoded into the same byte buffer that the B branch
                        // fills, so a single `FlushChunk` converts either form to text.
                        QuotedPrintableDecoder.decodeQuoted(buffer, encodedText, 0, encodedText.length());
                    }

                    // Rewinds the buffer so the chunk reads the decoded bytes from the beginning
                    // rather than from the write position.
                    buffer.setPosition(0L);
                    decoded = new FlushChunk(buffer, encoding, (byte)0).getText();
                }

                if (decoded != null)
                {
                    builder.append(decoded);
                }

                // Resumes the search just after the consumed word, whitespace included; the loop
                // ends when no further encoded word follows.
                position = match.index() + match.length();
                match = encodedWordPattern.matchFrom(normalized, position);
            }
            while (match.success);

            builder.append(normalized, position, normalized.length() - position + position);
            result = builder.toString();
        }

        return result;
    }

    /**
     * Returns the quoted contents when group 2 took part in the match, otherwise the bare value
     * from group 3.
     */
    public static String extractValue(RegexMatch match)
    {
        RegexGroup quoted = match.groups().get(2);
        return ((!quoted.success) ? match.groups().get(3) : quoted).value;
    }

    /**
     * Parses the heading found in the `totalLength` characters starting at `startIndex`. It
     * returns info whose length covers the heading and its blank line. An invalid heading throws
     * only when `throwOnError` is set; otherwise it is reported through `hasExternalTarget` being
     * false.
     */
    public static RelationInfo parseHeading(String source, int startIndex, int totalLength, boolean throwOnError)
    {
        RelationInfo info;

        // An empty region, or one starting directly with CR or LF, means there are no headings: a
        // zero-length info is returned, marked with `hasExternalTarget` set to true.
        if (totalLength == 0 || startIndex < source.length() && (source.charAt(startIndex) == 13 || source.charAt(startIndex) == 10))
        {
            info = new RelationInfo(0);
            info.hasExternalTarget = true;
            return info;
        }
        else
        {
            Matcher endMatcher = headerEndPattern.pattern.matcher(source);
            // The region confines the search to this heading's span; `find` always succeeds here
            // because "$" matches at the region end.
            endMatcher.region(startIndex, startIndex + totalLength);
            endMatcher.find();
            int matchStart = endMatcher.start();
            // This equals `endMatcher.end()`, so the length includes the blank line. For example,
            // startIndex 10 with "A: b\n\n" gives an end of 16 and a headerLength of 6.
            int headerEnd = endMatcher.end() - endMatcher.start() + matchStart;
            int headerLength = headerEnd - startIndex;
            info = new RelationInfo(headerLength);
            String heading = source.substring(startIndex, startIndex + headerLength);
            heading = MessageFormatter.trim(heading);
            String errorMessage = "";
            int knownCount = 0;
            boolean isValid = true;
            String[] lines = lineBreakPattern.split(heading);
            int lineCount = lines.length;

            for (int lineIndex = 0; lineIndex < lineCount; ++lineIndex)
            {
                String line = lines[lineIndex];
                // The limit of 2 keeps later colons inside the value, so "a: b:c" yields "a" and
                // "b:c". A line without a colon yields one part and is ignored.
                String[] parts = paramSeparatorPattern.pattern.split(line, 2);

                if (parts.length != 1)
                {
                    // A name containing a MIME special character invalidates the whole heading and
                    // stops processing of the remaining lines.
                    if (specialCharPattern.isMatch(parts[0]))
                    {
                        errorMessage = "Special chars in parameter name.";
                        isValid = false;
                        break;
                    }

                    if (parts.length < 2)
                    {
                        isValid = false;
                        break;
                    }

                    try
                    {
                        boolean isKnown = true;
                        String name = parts[0];
                        String value = parts[1];
                        // Unfolds continuation lines into single spaces before the value is
                        // interpreted.
                        value = continuationPattern.replace(value, " ");
                        int headerId = knownHeaderNames.indexOf(MessageFormatter.toLower(name));
                        String disposition;

                        switch (headerId)
                        {
                            case 0:
                                RegexMatch typeMatch = tokenPattern.match(value);

                                if (!typeMatch.success)
                                {
                                    throw new MimeHeadingException("Bad Content-Type declaration.");
                                }

                                String mediaType = MessageFormatter.toLower(typeMatch.groups().get(1).value);
                                info.type = mediaType;

                                if (mediaType.startsWith("multipart/"))
                                {
                                    // Looks up the subtype after the ten characters of
                                    // "multipart/". For example, "multipart/alternative" gives
                                    // index 11, so kind is 2; related gives 1 and any other
                                    // subtype gives 3.
                                    switch (knownHeaderNames.indexOf(mediaType.substring(10)))
                                    {
                                        case 10:
                                            info.kind = 1;
                                            break;

                                        case 11:
                                            info.kind = 2;
                                            break;

                                        default:
                                            info.kind = 3;
                                    }
                                }
                                else
                                {
                                    info.kind = 0;
                                }

                                int position = typeMatch.length();

                                while (true)
                                {
                                    RegexMatch parameter = parameterPattern.matchFrom(value, position);

                                    // The parameter loop ends at the first position where no
                                    // parameter matches. At that point a multipart type with no
                                    // boundary stored in `target` is rejected.
                                    if (!parameter.success)
                                    {
                                        if (info.target.length() == 0 && info.kind != 0)
                                        {
                                            throw new MimeHeadingException("Boundary is missing in MIME heading with multipart Content-Type.");
                                        }

                                        break;
                                    }

                                    int parameterId = knownHeaderNames.indexOf(MessageFormatter.toLower(parameter.groups().get(1).value));

                                    // Maps boundary to `target`, charset to `mode`, type to `id`,
                                    // name to `source`, and start to `name` with angle brackets
                                    // removed. Any other parameter is skipped but still consumed.
                                    switch (parameterId)
                                    {
                                        case 5:
                                            info.target = extractValue(parameter);
                                            break;

                                        case 6:
                                            info.mode = MessageFormatter.toLower(extractValue(parameter));
                                            break;

                                        case 7:
                                            info.id = MessageFormatter.toLower(extractValue(parameter));
                                            break;

                                        case 8:
                                            info.source = MessageFormatter.toLower(extractValue(parameter));
                                            break;

                                        case 9:
                                            info.name = unquote(MessageFormatter.toLower(extractValue(parameter)));
                                    }

                                    // Moves past the whole parameter, including its trailing
                                    // semicolon, so the next match starts at the next parameter
                                    // name.
                                    position += parameter.length();
                                }

                                break;

                            case 1:
                                info.contentType = MessageFormatter.toLower(value);
                                break;

                            case 2:
                                // The Content-ID value is stored with surrounding angle brackets
                                // stripped, or trimmed when it has none.
                                info.title = unquote(value);
                                break;

                            case 3:
                                // Strips one pair of enclosing double quotes (34 is '"'). The
                                // encoded-word-decoded form goes to `description` and the
                                // undecoded text to `fileName`.
                                if (value.length() > 1 && value.charAt(0) == 34 && value.charAt(value.length() - 1) == 34)
                                {
                                    value = value.substring(1, 1 + (value.length() - 2));
                                }

                                info.description = decodeEncodedWords(value);
                                info.fileName = value;
                                break;

                            case 4:
                                RegexMatch dispositionMatch = tokenPattern.match(value);

                                if (dispositionMatch.success)
                                {
                                    // Only the token "attachment" keeps that name; any other
                                    // token, such as "form-data", is stored as "inline".
                                    switch (knownHeaderNames.indexOf(MessageFormatter.toLower(dispositionMatch.groups().get(1).value)))
                                    {
                                        case 12:
                                            disposition = "attachment";
                                            break;

                                        default:
                                            disposition = "inline";
                                    }

                                    info.extra = disposition;
                                    int paramPosition = dispositionMatch.length();

                                    while (true)
                                    {
                                        RegexMatch parameter = parameterPattern.matchFrom(value, paramPosition);

                                        if (!parameter.success)
                                        {
                                            break;
                                        }

                                        int parameterId = knownHeaderNames.indexOf(MessageFormatter.toLower(parameter.groups().get(1).value));

                                        // Only the filename parameter is used; its value is
                                        // decoded from encoded words into `altText`.
                                        if (parameterId == 13)
                                        {
                                            info.altText = decodeEncodedWords(extractValue(parameter));
                                        }

                                        paramPosition += parameter.length();
                                    }
                                }

                                // Set for every Content-Disposition header, even when no
                                // disposition token matched.
                                info.isExternal = true;
                                break;

                            default:
                                // Unrecognized header names neither fail the heading nor count
                                // toward `knownCount`.
                                isKnown = false;
                        }

                        if (isKnown)
                        {
                            ++knownCount;
                        }
                    }
                    catch (MimeHeadingException exception)
                    {
                        // Only Content-Type parsing throws this exception; its message becomes the
                        // reason, and the remaining lines are not read.
                        errorMessage = exception.getMessage();
                        isValid = false;
                        break;
                    }
                }
            }

            if (!isValid && throwOnError)
            {
                throw new IllegalStateException(Helpers.concatStrings("Unexpected format of MIME heading. ", errorMessage));
            }
            else
            {
                // A heading can be valid yet report false; for example, one holding only "X-Foo:
                // 1" has `knownCount` 0.
                info.hasExternalTarget = isValid && knownCount > 0;
                return info;
            }
        }
    }

    /**
     * Returns "" when `StringUtil.hasText` reports no text. Text wrapped in '<' and '>' (60 and
     * 62) loses only those two characters and is not trimmed, so "<ab>" gives "ab"; anything else
     * is trimmed, so " x " gives "x".
     */
    public static String unquote(String unquoted)
    {
        if (!StringUtil.hasText(unquoted))
        {
            return "";
        }
        else
        {
            return unquoted.charAt(0) == 60 && unquoted.charAt(unquoted.length() - 1) == 62 ? unquoted.substring(1, 1 + (unquoted.length() - 2)) : MessageFormatter.trim(unquoted);
        }
    }
}
