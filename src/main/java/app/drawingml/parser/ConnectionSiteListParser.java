/*
 * Collects connection-site nodes: each cxn child creates a new ConnectionSiteParser, appends it to
 * connectionSites in document order and returns it, while any other child name throws a
 * RuntimeException. No attributes are read.
 */
package app.drawingml.parser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

// CT_ConnectionSiteList
public final class ConnectionSiteListParser extends XmlNode {
    /**
     * Starts empty, so a list with no cxn children stays empty; repeated cxn children are kept as
     * separate entries.
     */
    public List<ConnectionSiteParser> connectionSites = new ArrayList<>();

    @Override
    public final void readAttributes(final Attributes attributes) {
    }

    @Override
    public final XmlNode createChild(final String childName) {
        final XmlNode _handler;
        if ("cxn".equals(childName)) {
            final ConnectionSiteParser connection = new ConnectionSiteParser();
            connectionSites.add(connection);
            _handler = connection;
        } else {
            throw new RuntimeException(Helpers.concatThreeStrings(
                    "Element 'CT_ConnectionSiteList' sholdn't have"
                    + " child element '", childName, "'!"));
        }
        return _handler;
    }
}
