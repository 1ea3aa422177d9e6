/*
 * Calls XPathFactory.newInstance once, when the class is initialized, and discards the result.
 */
package app.core;

import javax.xml.xpath.XPathFactory;

public final class XPathInitializer
extends HeadPattern {
    static {
        XPathFactory.newInstance();
    }
}
