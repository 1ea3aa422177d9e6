/*
 * Joins EncodableParser and StreamOpener and adds openStream for reading raw input.
 */
package app.core;

import java.io.InputStream;

public interface StreamSource2 extends EncodableParser, StreamOpener
{
    InputStream openStream();
}
