/*
 * Writes bookmark and comment marks into HTML output. writeName and writeText forward to startMark
 * and endMark with kinds 9 and 10; both drop internal names and map names through resolver when
 * one is set. Outside collecting mode, a start opens an a element that carries the name, and an
 * end with the same name closes it; currentName holds the one open anchor. When round-trip info is
 * exported, marks also become empty span elements whose style carries the name. An end span is
 * written only for a name that an earlier start recorded in names.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.StringDictionary;
import app.core.StringUtil;
import doc.util.Strings;
import java.util.ArrayList;

public final class BookmarkHandler extends TextSink2
{
    /**
     * Every write casts this to HtmlDocumentWriter, so it must be one.
     */
    public Tagged output;

    public SaveOptions3 options;
    public StringDictionary resolver;

    /**
     * When true, startMark queues names in pending and opens no anchor; the constructor starts it
     * false.
     */
    public boolean collecting;
    public ArrayList pending;
    /**
     * An empty string means no anchor is open; otherwise this is the name of the open a element,
     * which endMark or closeLink closes.
     */
    public String currentName;
    /**
     * Names that got an anchor or a start span; endMark writes an end span only for names found
     * here.
     */
    public ArrayList names;

    /**
     * A name equal to "_goback" under Strings.textEquals, or any name starting with "_Hlt",
     * produces no output at start or end.
     */
    public static boolean isInternalTarget(String name)
    {
        return Strings.textEquals(name, "_goback")
            || name.startsWith("_Hlt");
    }

    public final void closeLink()
    {
        // Acts only when an anchor is open; clearing currentName keeps a later matching endMark
        // from closing a second element.
        if (!MessageFormatter.areEqual(currentName, ""))
        {
            DocumentBuilder2 htmlWriter = ((HtmlDocumentWriter)output).htmlWriter;
            MessageFormatter.areEqual(htmlWriter.currentNode.tagName, "a");
            htmlWriter.closeNode();

            this.currentName = "";
        }
    }

    public BookmarkHandler(StringDictionary table, SaveOptions3 options, Tagged output)
    {
        this.resolver = table;
        this.options = options;
        this.output = output;

        currentName = "";
        collecting = false;
        pending = new ArrayList();
        names = new ArrayList();
    }

    @Override
    public final void writeText(String text)
    {
        endMark(text, 10);
    }

    @Override
    public final void writeName(String name)
    {
        startMark(name, 9);
    }

    public final void endMark(String name, int markKind)
    {
        if (isInternalTarget(name))
        {
            return;
        }

        // startMark maps names the same way, so start and end compare the same mapped form; names
        // without a mapping stay as given.
        if (resolver != null)
        {
            Object resolved = resolver.getValue(name);
            if (resolved != null)
            {
                name = (String)resolved;
            }
        }

        // An end that names the open anchor closes it: after startMark("A"), endMark("A", 10)
        // closes the a element and resets currentName.
        if (MessageFormatter.areEqual(currentName, name))
        {
            DocumentBuilder2 htmlWriter = ((HtmlDocumentWriter)output).htmlWriter;
            MessageFormatter.areEqual(htmlWriter.currentNode.tagName, "a");
            htmlWriter.closeNode();
            this.currentName = "";
        }
        else if (options.exportRoundTripInfo
            && names.contains(name))
        {
            String attributeName = "";

            // Kind 10 gives a bookmark end and 32 a comment end; any other kind leaves the name
            // empty and writes nothing. writeText always passes 10.
            switch (markKind)
            {
                case 10:
                    attributeName = "-aw-bookmark-end";
                    break;

                case 32:
                    attributeName = "-aw-comment-end";
                    break;
            }

            // The span is opened, styled with attributeName set to the name, and closed at once,
            // so it marks a point and wraps no content.
            if (StringUtil.hasText(attributeName))
            {
                ((HtmlDocumentWriter)output).htmlWriter.openNode("span", 0);

                CssBuilder style = new CssBuilder();
                style.setStringProperty(attributeName, name);
                ((HtmlDocumentWriter)output).styleWriter.applyStyle(style);

                DocumentBuilder2 htmlWriter = ((HtmlDocumentWriter)output).htmlWriter;
                MessageFormatter.areEqual(htmlWriter.currentNode.tagName, "span");
                htmlWriter.closeNode();
            }
        }
    }

    public final void startMark(String name, int markKind)
    {
        if (isInternalTarget(name))
        {
            return;
        }
        if (resolver != null)
        {
            Object resolved = resolver.getValue(name);
            if (resolved != null)
            {
                name = (String)resolved;
            }
        }

        // In collecting mode every name is queued in pending, but names grows only when round-trip
        // info is on.
        if (collecting)
        {
            Strings.addItem(pending, name);

            if (options.exportRoundTripInfo)
            {
                String attributeName = "";
                switch (markKind)
                {
                    case 9:
                        attributeName = "-aw-bookmark-start";
                        break;

                    case 31:
                        attributeName = "-aw-comment-start";
                        break;
                }
                if (StringUtil.hasText(attributeName))
                {
                    ((HtmlDocumentWriter)output).htmlWriter.openNode("span", 0);

                    CssBuilder style = new CssBuilder();
                    style.setStringProperty(attributeName, name);
                    ((HtmlDocumentWriter)output).styleWriter.applyStyle(style);

                    DocumentBuilder2 htmlWriter = ((HtmlDocumentWriter)output).htmlWriter;
                    MessageFormatter.areEqual(htmlWriter.currentNode.tagName, "span");
                    htmlWriter.closeNode();
                }

                Strings.addItem(names, name);
            }
        }
        else
        {
            // Only one anchor is tracked, so an open one is closed before a new one replaces it in
            // currentName.
            if (!MessageFormatter.areEqual(currentName, ""))
            {
                DocumentBuilder2 htmlWriter = ((HtmlDocumentWriter)output).htmlWriter;
                MessageFormatter.areEqual(htmlWriter.currentNode.tagName, "a");
                htmlWriter.closeNode();
            }

            currentName = name;
            Strings.addItem(names, name);
            ((HtmlDocumentWriter)output).htmlWriter.openNode("a", 0);

            DocumentBuilder2 htmlWriter2 = ((HtmlDocumentWriter)output).htmlWriter;
            // The anchor's attribute is "id" when saveFormat is 52 or strict mode is on, and
            // "name" otherwise.
            htmlWriter2.addAttribute
                (
                    options.saveFormat == 52
                        || options.isStrictMode()
                    ? "id" : "name", name
                );
        }
    }
}
