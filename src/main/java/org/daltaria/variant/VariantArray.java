/*
 * Parses an array element of variant data. readAttributes requires lBounds, uBounds and baseType,
 * and createChild sorts each child into one list per element name. The dispatch chooses a value
 * node type and target list, then a single shared add appends the node and returns it. Each list
 * therefore keeps its own children in document order, but the relative order between different
 * lists is lost.
 */
package org.daltaria.variant;

import app.pptx.xml.parse.XmlNode;
import xml.schema.builtintypes.BooleanType;
import xml.schema.builtintypes.ByteType;
import xml.schema.builtintypes.DateTimeType;
import xml.schema.builtintypes.DecimalType;
import xml.schema.builtintypes.DoubleType;
import xml.schema.builtintypes.FloatType;
import xml.schema.builtintypes.IntType;
import xml.schema.builtintypes.ShortType;
import xml.schema.builtintypes.StringType;
import xml.schema.builtintypes.UnsignedByteType;
import xml.schema.builtintypes.UnsignedIntType;
import xml.schema.builtintypes.UnsignedShortType;
import app.util.Helpers;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public final class VariantArray extends XmlNode {
    @Override
    public final void readAttributes(Attributes attributes) {
        // Attribute values are parsed but not kept.
        int value = Integer.parseInt(attributes.getValue("lBounds"));
        // Like lBounds above, uBounds must be present and a decimal int. A missing, malformed or
        // out-of-range value makes Integer.parseInt throw NumberFormatException and stops
        // attribute reading.
        value = Integer.parseInt(attributes.getValue("uBounds"));
        String strValue = attributes.getValue("baseType");
        // baseType must be present, because copying a null String throws NullPointerException.
        new String(strValue);
    }

    /**
     * Lists start empty and only grow. Because the types are raw, each list's element type is set
     * by its branch below: for example, i2Values holds ShortType nodes.
     */
    public List variants = new ArrayList();
    public List i1Values = new ArrayList();
    public List i2Values = new ArrayList();
    public List i4Values = new ArrayList();
    public List intValues = new ArrayList();
    public List ui1Values = new ArrayList();
    public List ui2Values = new ArrayList();
    public List ui4Values = new ArrayList();
    public List uintValues = new ArrayList();
    public List r4Values = new ArrayList();
    public List r8Values = new ArrayList();
    public List decimalValues = new ArrayList();
    public List bstrValues = new ArrayList();
    public List dateValues = new ArrayList();
    public List boolValues = new ArrayList();
    public List errorValues = new ArrayList();
    public List cyValues = new ArrayList();

    /**
     * Unlike Vector2, this accepts int, uint and decimal children. i8, ui8, lpstr, lpwstr,
     * filetime, clsid and cf fall through to the exception.
     */
    @Override
    public final XmlNode createChild(String localName) {
        XmlNode newChild;
        List list;
        if ("variant".equals(localName)) {
            newChild = new Variant();
            list = variants;
        } else if ("i1".equals(localName)) {
            newChild = new ByteType();
            list = i1Values;
        } else if ("i2".equals(localName)) {
            newChild = new ShortType();
            list = i2Values;
        } else if ("i4".equals(localName)) {
            newChild = new IntType();
            list = i4Values;
        } else if ("int".equals(localName)) {
            newChild = new IntType();
            list = intValues;
        } else if ("ui1".equals(localName)) {
            newChild = new UnsignedByteType();
            list = ui1Values;
        } else if ("ui2".equals(localName)) {
            newChild = new UnsignedShortType();
            list = ui2Values;
        } else if ("ui4".equals(localName)) {
            newChild = new UnsignedIntType();
            list = ui4Values;
        } else if ("uint".equals(localName)) {
            newChild = new UnsignedIntType();
            list = uintValues;
        } else if ("r4".equals(localName)) {
            newChild = new FloatType();
            list = r4Values;
        } else if ("r8".equals(localName)) {
            newChild = new DoubleType();
            list = r8Values;
        } else if ("decimal".equals(localName)) {
            newChild = new DecimalType();
            list = decimalValues;
        } else if ("bstr".equals(localName)) {
            newChild = new StringType();
            list = bstrValues;
        } else if ("date".equals(localName)) {
            newChild = new DateTimeType();
            list = dateValues;
        } else if ("bool".equals(localName)) {
            newChild = new BooleanType();
            list = boolValues;
        } else if ("error".equals(localName)) {
            newChild = new ErrorTypeElement();
            list = errorValues;
        } else if ("cy".equals(localName)) {
            newChild = new CyTypeElement();
            list = cyValues;
        } else {
            throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Array' sholdn't have child element '", localName, "'!"));
        }
        // Example: children i4, bstr, i4 leave two IntType nodes in i4Values and one StringType
        // node in bstrValues. The interleaving between them is not recorded.
        list.add(newChild);
        return newChild;
    }
}
