/*
 * Collects the tmpl children of a template list into templates. Each tmpl yields a new
 * AnimTemplate that is appended and returned, so the order follows the document. No attributes are
 * read, and any other child throws a RuntimeException.
 */
package app.pml.xml.slides;

import java.util.ArrayList;
import java.util.List;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class TLTemplateList extends XmlNode {

    /**
     * Never null; it stays empty when no tmpl child appears.
     */
    public List<AnimTemplate> templates = new ArrayList<>();
    
    public TLTemplateList() {
        super();
    }

    @Override
    public final void readAttributes(Attributes attributes) {
        // Has no attributes
    }

    @Override
    public final XmlNode createChild(String name) {
        if ("tmpl".equals(name)) {
            AnimTemplate template = new AnimTemplate();
            templates.add(template);
            return template;
        }
        else {
            throw new RuntimeException("Element '" + "CT_TLTemplateList"
                    + "' sholdn't have child element '" + name + "'!");
        }
    }

}
