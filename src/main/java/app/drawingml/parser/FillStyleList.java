/*
 * Collects a list of fill styles. createChild maps each of six fill element names to a new node of
 * the matching fill type, appends it to fills and returns it. As a result, fills keeps document
 * order and allows repeats. Unknown names throw before anything is added.
 */
package app.drawingml.parser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import app.util.Helpers;
import app.pptx.xml.parse.XmlNode;

public final class FillStyleList extends XmlNode {
    /**
     * Raw list that mixes the six fill node types, so a reader has to check each element's type
     * before using it.
     */
    public List fills = new ArrayList();

    public FillStyleList() {
    }

    @Override
    public final void readAttributes(Attributes atts) {
    }

    @Override
    public final XmlNode createChild(String name) {
        // Every matching branch assigns child; only the error branch leaves it unset, and that
        // branch throws.
        XmlNode child;
        if ("noFill".equals(name)) {
            child = new NoFillProperties();
        } else if ("solidFill".equals(name)) {
            child = new SolidColorFillProperties();
        } else if ("gradFill".equals(name)) {
            child = new GradientFillHandler();
        } else if ("blipFill".equals(name)) {
            child = new BlipFillProperties();
        } else if ("pattFill".equals(name)) {
            child = new PatternFillProperties();
        } else if ("grpFill".equals(name)) {
            child = new GroupFillProperties();
        } else {
            throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_FillStyleList' sholdn't have child element '", name, "'!"));
        }
        // Reached only after a known name matched, so a rejected child never lands in the list.
        fills.add(child);
        return child;
    }
}
