package app.render;

import app.core.ByteBuffer2;
import app.core.FilePaths;
import app.core.OutputSink;
import app.core.StringUtil;
import doc.util.Strings;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.UUID;

/**
 * Saves the document as a web archive (MHTML, a MIME multipart/related message): the page as
 * written for HTML is the first part, and each picture the page refers to follows as a part of
 * its own, named by the same Content-Location the page uses, so the archive needs no files
 * beside it.
 */
public final class MhtmlSaver implements SpanBuilder {

    @Override
    public final ContentTypeHolder create(WriteContext context) {
        context.prepare();
        SaveOptions3 settings = ((SaveOptions3) context.format).copy();
        ItemBuffer resources = new ItemBuffer();
        ByteBuffer2 page = new ByteBuffer2(0);
        byte[] html;
        try {
            // With a resource buffer the pictures are collected instead of written to a folder.
            HtmlDocumentWriter writer = new HtmlDocumentWriter(context.document, page, context.format, settings, context, resources, null);
            writer.restart();
            html = Strings.toByteArray(page);
        } finally {
            page.close();
        }

        String boundary = "----=_NextPart_" + UUID.randomUUID().toString().replace("-", "");
        StringBuilder out = new StringBuilder();
        out.append("MIME-Version: 1.0\r\n");
        String title = context.document.documentInfo.getTitle();
        if (StringUtil.hasText(title)) {
            out.append("Subject: ").append(encodeHeader(title)).append("\r\n");
        }
        out.append("Content-Type: multipart/related;\r\n\ttype=\"text/html\";\r\n\tboundary=\"").append(boundary).append("\"\r\n\r\n");
        out.append("This is a multi-part message in MIME format.\r\n\r\n");

        out.append("--").append(boundary).append("\r\n");
        out.append("Content-Type: text/html; charset=\"utf-8\"\r\n");
        out.append("Content-Transfer-Encoding: base64\r\n");
        out.append("Content-Location: ").append(pageName(context)).append("\r\n\r\n");
        appendBase64(out, html);

        for (AbstractNamedRef resource : (ArrayList<AbstractNamedRef>) resources.items) {
            ByteBuffer2 value = resource.createValue();
            byte[] bytes;
            try {
                bytes = Strings.toByteArray(value);
            } finally {
                value.close();
            }
            out.append("--").append(boundary).append("\r\n");
            // For collected resources name holds the MIME type and tag the path the page uses.
            out.append("Content-Type: ").append(StringUtil.hasText(resource.name) ? resource.name : "application/octet-stream").append("\r\n");
            out.append("Content-Transfer-Encoding: base64\r\n");
            out.append("Content-Location: ").append(resource.tag).append("\r\n\r\n");
            appendBase64(out, bytes);
        }
        out.append("--").append(boundary).append("--\r\n");

        byte[] message = out.toString().getBytes(StandardCharsets.US_ASCII);
        OutputSink stream = context.stream;
        stream.write(message, 0, message.length);
        stream.flush();
        return new ContentTypeHolder("multipart/related");
    }

    /**
     * The name of the page part: the file name saved to with an .htm extension, else "document.htm".
     */
    public static String pageName(WriteContext context) {
        String name = StringUtil.hasText(context.fileName) ? FilePaths.baseName(context.fileName) : null;
        return (StringUtil.hasText(name) ? name : "document") + ".htm";
    }

    /** Base64 in lines of 76 characters, each ended by CRLF, then an empty line. */
    public static void appendBase64(StringBuilder out, byte[] bytes) {
        String text = Base64.getEncoder().encodeToString(bytes);
        for (int i = 0; i < text.length(); i += 76) {
            out.append(text, i, Math.min(text.length(), i + 76)).append("\r\n");
        }
        out.append("\r\n");
    }

    /** A header value as it is when it is plain ASCII, else as a UTF-8 encoded word (RFC 2047). */
    public static String encodeHeader(String value) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 32 || c > 126) {
                return "=?utf-8?B?" + Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8)) + "?=";
            }
        }
        return value;
    }
}
