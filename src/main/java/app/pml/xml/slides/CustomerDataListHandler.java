/*
 * Handles CT_CustomerDataList. Every custData child is appended to customerData as a
 * CustomerDataHandler, while a tags child is stored alone in tags.
 */
package app.pml.xml.slides;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class CustomerDataListHandler extends XmlNode {
    public TagsData tags;
    /**
     * Grows by one entry per custData, in createChild call order; a repeated tags element, by
     * contrast, replaces the earlier TagsData.
     */
    public List customerData = new ArrayList();

    @Override
    public final void readAttributes(Attributes attributes) {}

    @Override
    public final XmlNode createChild(String name) {
        if ("custData".equals(name)) {
            final CustomerDataHandler customerData = new CustomerDataHandler();
            this.customerData.add(customerData);
            return customerData;
        }
        if ("tags".equals(name)) return this.tags = new TagsData();
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_CustomerDataList'"
                                     + " sholdn't have child element '", name, "'!"));
    }
}
