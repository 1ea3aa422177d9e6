/*
 * Gathers the non-visual parts of a connector: its locking settings, its start and end connections
 * and an extension list. Each known child creates a node, stores it in its field and returns it
 * for the SAX handler to fill.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

import app.util.Helpers;

public final class NonVisualConnectorProperties extends XmlNode {

    /**
     * Each field stays null when its child element is absent.
     */
    public ConnectorLocking connectionLocks;
    /**
     * Start and end use the same node type, so only the element name, stCxn or endCxn, decides
     * which field receives the node.
     */
    public ConnectionParser startConnection;
    public ConnectionParser endConnection;
    public OfficeArtExtensionList extensions;
    
    public NonVisualConnectorProperties() {
    }

    @Override
    public XmlNode createChild(final String localName) {
        if ("cxnSpLocks".equals(localName)) {
            final XmlNode node = new ConnectorLocking();
            this.connectionLocks = (ConnectorLocking)node;
            return node;
        } else if ("stCxn".equals(localName)) {
            final XmlNode node = new ConnectionParser();
            this.startConnection = (ConnectionParser)node;
            return node;
        } else if ("endCxn".equals(localName)) {
            final XmlNode node = new ConnectionParser();
            this.endConnection = (ConnectionParser)node;
            return node;
        } else if ("extLst".equals(localName)) {
            final XmlNode node = new OfficeArtExtensionList();
            this.extensions = (OfficeArtExtensionList)node;
            return node;
        } else {
            // Unknown child names throw, which ends the parse.
            throw new RuntimeException(Helpers.concatThreeStrings(
                    "Element 'CT_NonVisualConnectorProperties' sholdn't have child element '", localName, "'!"));
        }
    }

    @Override
    public void readAttributes(Attributes atts) {
    }
}
