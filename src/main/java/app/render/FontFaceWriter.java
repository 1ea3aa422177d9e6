package app.render;

import doc.util.Strings;
import app.core.GlyphWidthProvider;
import app.core.MessageFormatter;
import app.core.OrderedCollection;
import app.core.OutputSink;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Resource path for font files, with helpers that write their CSS font-face rules.
 */
public final class FontFaceWriter extends ResourcePath
{
    /**
     * Adds a font-face rule for each font of the map whose file name
     * matches the given one.
     *
     * @param output Receives the rules, keyed by font name and style.
     * @param fileMap Font names mapped to their font file names.
     * @param justification The font file name to match.
     * @param ol Whether the font is bold.
     * @param isItalicFont Whether the font is italic.
     * @param docId The URL of the font file.
     */
    public static void addFontFaces(OrderedCollection output,
                                    HashMap fileMap,
                                    String justification,
                                    boolean ol,
                                    boolean isItalicFont,
                                    String docId)
    {
        for (Map.Entry<String, String> entry : (Set<Map.Entry>)fileMap.entrySet())
        {
            // Every entry whose file name matches gets its own rule, so several font names can
            // share one file.
            if (doc.util.Strings.equalsIgnoreCase(justification, entry.getValue()))
            {
                String key = entry.getKey();
                CssBuilder styles = new CssBuilder();
                styles.setFontFamily(key);
                if (ol) {
                    styles.setStringProperty("font-weight", "bold");
                }

                if (isItalicFont) {
                    styles.setStringProperty("font-style", "italic");
                }

                styles.setStringProperty("src", MessageFormatter.format("url('{0}')", docId));
                // The key ends in a style number: 0 regular, 1 bold, 2 italic, 3 both. For
                // example, "Arial++3".
                String format = MessageFormatter.format(
                        "{0}++{1}",
                         key,
                         (isItalicFont ? 2 : 0) + (ol ? 1 : 0));

                output.insert(format, styles);
            }
        }
    }

    /**
     * Writes the content of {@code kernel} to {@code outputStream}.
     */
    public static void writeBlock(GlyphWidthProvider kernel,
                                  boolean isOverflow,
                                  OutputSink outputStream)
    {
        // When isOverflow is set, the kernel skips its content and no resource is opened.
        if (isOverflow)
        {
            kernel.skip(outputStream);
            return;
        }

        OutputSink inputStreamReader = kernel.context.source.openStream();
        // The stream is closed on both paths: before a failure is rethrown, and after a normal
        // copy. An error thrown by close inside the catch replaces the original one.
        try
        {
            Strings.copy(inputStreamReader, outputStream);
        }
        catch (Throwable e)
        {
            if (inputStreamReader != null)
            {
                inputStreamReader.close();
            }
            throw e;
        }
        inputStreamReader.close();
    }

    public FontFaceWriter(String outputRoot,
                          ItemBuffer sourceList,
                          String targetPath,
                          String resourceUrl,
                          String outputPath,
                          boolean v,
                          boolean fontSize)
    {
        super(outputRoot, sourceList, targetPath, resourceUrl, outputPath, v, fontSize);
    }
}
