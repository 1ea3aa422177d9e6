/*
 * Represents one extension entry. Because its content is open-ended, createChild accepts every
 * child name and wraps each one in a GenericElement appended to alternateContents.
 */
package app.pml.xml.slides;

import java.util.ArrayList;
import java.util.List;

import app.pptx.xml.parse.GenericElement;
import app.pptx.xml.parse.XmlNode;

import org.xml.sax.Attributes;

public final class ExtensionUri extends XmlNode {

    /**
    *  Alternate Content Extension
    */
    public List alternateContents;

    public ExtensionUri() {
        this.alternateContents = new ArrayList();
    }


    @Override
    public final void readAttributes(final Attributes attrs) {
        // Extension URI is read but not kept
        String uri = attrs.getValue("uri");
        if(uri != null) {
            new String(uri);
        }
    }

    /**
     * Unlike sibling nodes such as ExtensionList, this method never throws for an unknown name, so
     * arbitrary extension markup passes through without stopping the parse.
     */
    @Override
    public final XmlNode createChild(final String name) {
        // This is an XML Extension
        final GenericElement alternateContent = new GenericElement();
        this.alternateContents.add(alternateContent);
        return alternateContent;
    }
}
