/*
 * Checks hyperlink targets and writes the accepted ones as Hyperlink elements. validate rejects
 * bookmark links starting with '#', as well as targets that are empty or fail to parse as a
 * relative or absolute Uri, and logs a message for each rejection. apply opens a Hyperlink element
 * with a NavigateUri attribute but does not close it; onReset ends the open element.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.StringUtil;
import app.core.Uri;
import java.net.URISyntaxException;

public final class HyperlinkHandler extends StringHolder {
    public ElementWriter writer;
    public AttributeWriter2 log;

    @Override
    public final boolean validate(String link, boolean flag) {
        boolean valid = !link.startsWith("#");
        if (!valid) {
            this.log.writeAttribute(255, "Bookmarks are not supported in XAML, so hyperlinks to bookmarks will not be exported.");
        } else {
            // A link without text is never parsed, so uri stays null and the link is reported as
            // not valid.
            boolean hasText = StringUtil.hasText(link);
            Uri uri = null;
            if (hasText) {
                try {
                    if (false) {
                        throw (URISyntaxException) null;
                    }
                    // A parse failure is caught and ignored here; it surfaces through the null uri
                    // checked below.
                    uri = new Uri(link, Uri.RELATIVE_OR_ABSOLUTE);
                } catch (URISyntaxException e) {
                }
            }

            valid = uri != null;
            if (!valid) {
                this.log.writeAttribute(255, MessageFormatter.format("Uri {0} is not valid and hyperlink will not be exported.", link));
            }
        }

        return valid;
    }

    @Override
    public final void onReset() {
        this.writer.endElement(false);
    }

    public HyperlinkHandler(ElementWriter writer, AttributeWriter2 log) {
        this.writer = writer;
        this.log = log;
    }

    @Override
    public final String normalize(String link) {
        // Links pass through unchanged.
        return link;
    }

    @Override
    public final void apply(String link, String text, boolean flag) {
        this.writer.startElement("Hyperlink");
        this.writer.writeAttribute("NavigateUri", link);
    }
}
