/*
 * CSS value of kind 6 holding a URL string: appendTo writes it as url('...') through
 * MessageFormatter, skipping a null result, and getValue gives the raw string.
 */
package app.render;

import app.core.MessageFormatter;

public final class UrlValue extends CssValue {
    public String url;

    public UrlValue(String value) {
        super(6, value);
        this.url = value;
    }

    @Override
    public final void appendTo(StringBuilder sb) {
        String urlValue = MessageFormatter.format("url('{0}')", this.url);
        if (urlValue != null) {
            sb.append(urlValue);
        }
    }

    @Override
    public final Object getValue() {
        return this.url;
    }
}
