/*
 * Parses a vector element. readAttributes needs baseType and a numeric size, and createChild files
 * each child into a list chosen by its element name, so one vector can gather many values of one
 * or several kinds. Each branch only picks the node type and target list; the shared add at the
 * end appends and returns the node, keeping each list in document order. Variant,
 * VectorLpstrElement and VectorVariantElement all hold their vectors as this class.
 */
package org.daltaria.variant;

import app.pptx.xml.parse.XmlNode;
import xml.schema.builtintypes.BooleanType;
import xml.schema.builtintypes.ByteType;
import xml.schema.builtintypes.DateTimeType;
import xml.schema.builtintypes.DoubleType;
import xml.schema.builtintypes.FloatType;
import xml.schema.builtintypes.IntType;
import xml.schema.builtintypes.LongType;
import xml.schema.builtintypes.ShortType;
import xml.schema.builtintypes.StringType;
import xml.schema.builtintypes.UnsignedByteType;
import xml.schema.builtintypes.UnsignedIntType;
import xml.schema.builtintypes.UnsignedLongType;
import xml.schema.builtintypes.UnsignedShortType;
import app.util.Helpers;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public final class Vector2 extends XmlNode {
    @Override
    public final void readAttributes(Attributes attributes) {
        // Attribute values are parsed but not kept.
        String value = attributes.getValue("baseType");
        // baseType must be present, because copying a null String throws NullPointerException
        // before size is read.
        new String(value);

        // size is parsed as a long, so values past the int range are accepted. A missing or
        // non-numeric size throws NumberFormatException.
        long size = Long.parseLong(attributes.getValue("size"));
    }

    /**
     * Each list starts empty and only grows. Because the types are raw, the element type is set by
     * the branch below: cfValues holds ClipboardFormat nodes and variants holds Variant nodes.
     */
    public List variants = new ArrayList();
    public List i1Values = new ArrayList();
    public List i2Values = new ArrayList();
    public List i4Values = new ArrayList();
    public List i8Values = new ArrayList();
    public List ui1Values = new ArrayList();
    public List ui2Values = new ArrayList();
    public List ui4Values = new ArrayList();
    public List ui8Values = new ArrayList();
    public List r4Values = new ArrayList();
    public List r8Values = new ArrayList();
    public List cyValues = new ArrayList();
    public List errorValues = new ArrayList();
    public List lpstrValues = new ArrayList();
    public List lpwstrValues = new ArrayList();
    public List bstrValues = new ArrayList();
    public List dateValues = new ArrayList();
    public List filetimeValues = new ArrayList();
    public List boolValues = new ArrayList();
    public List clsidValues = new ArrayList();
    public List cfValues = new ArrayList();

    /**
     * Compared with VariantArray, this adds i8, ui8, lpstr, lpwstr, filetime, clsid and cf. It
     * lacks int, uint and decimal, so those three names throw here.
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
        } else if ("i8".equals(localName)) {
            newChild = new LongType();
            list = i8Values;
        } else if ("ui1".equals(localName)) {
            newChild = new UnsignedByteType();
            list = ui1Values;
        } else if ("ui2".equals(localName)) {
            newChild = new UnsignedShortType();
            list = ui2Values;
        } else if ("ui4".equals(localName)) {
            newChild = new UnsignedIntType();
            list = ui4Values;
        } else if ("ui8".equals(localName)) {
            newChild = new UnsignedLongType();
            list = ui8Values;
        } else if ("r4".equals(localName)) {
            newChild = new FloatType();
            list = r4Values;
        } else if ("r8".equals(localName)) {
            newChild = new DoubleType();
            list = r8Values;
        } else if ("lpstr".equals(localName)) {
            newChild = new StringType();
            list = lpstrValues;
        } else if ("lpwstr".equals(localName)) {
            newChild = new StringType();
            list = lpwstrValues;
        } else if ("bstr".equals(localName)) {
            newChild = new StringType();
            list = bstrValues;
        } else if ("date".equals(localName)) {
            // date and filetime both become DateTimeType nodes, kept in separate lists.
            newChild = new DateTimeType();
            list = dateValues;
        } else if ("filetime".equals(localName)) {
            newChild = new DateTimeType();
            list = filetimeValues;
        } else if ("bool".equals(localName)) {
            newChild = new BooleanType();
            list = boolValues;
        } else if ("cy".equals(localName)) {
            newChild = new CyTypeElement();
            list = cyValues;
        } else if ("error".equals(localName)) {
            newChild = new ErrorTypeElement();
            list = errorValues;
        } else if ("clsid".equals(localName)) {
            newChild = new ClsidTypeElement();
            list = clsidValues;
        } else if ("cf".equals(localName)) {
            newChild = new ClipboardFormat();
            list = cfValues;
        } else {
            // The exception carries the name CT_Vector and the rejected child, for example a
            // decimal child.
            throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Vector' sholdn't have child element '", localName, "'!"));
        }
        // For five lpstr children, lpstrValues ends with five StringType nodes in input order, and
        // every other list stays empty.
        list.add(newChild);
        return newChild;
    }
}
