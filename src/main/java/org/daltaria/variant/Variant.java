/*
 * Parses a variant element, a tagged value container. createChild maps each child name to a value
 * node of a fitting type, stores it in the field for that name and returns it. Names like i4 or
 * ui8 select signed or unsigned integer types by width, and r4 and r8 select float and double.
 * String, date, binary and boolean names select their builtin types, while variant, vector and
 * array recurse into nested containers. Attributes are ignored and unknown children throw.
 */
package org.daltaria.variant;

import app.pptx.xml.parse.XmlNode;
import xml.schema.builtintypes.Base64BinaryType;
import xml.schema.builtintypes.BooleanType;
import xml.schema.builtintypes.ByteType;
import xml.schema.builtintypes.DateTimeType;
import xml.schema.builtintypes.DecimalType;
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

import org.xml.sax.Attributes;

public final class Variant extends XmlNode {
    @Override
    public final void readAttributes(Attributes attributes) {}

    /**
     * A variant child recurses into another Variant, so nesting depth is bounded only by the
     * input.
     */
    public Variant nestedVariant;
    public Vector2 vector;
    public VariantArray array;
    public Base64BinaryType blob;
    public Base64BinaryType oblob;
    public EmptyElement empty;
    public NullElement nullValue;
    /**
     * Each name gets its own field even when types coincide. A reader tells i4 from int, or lpstr
     * from lpwstr and bstr, by which field is non-null rather than by type.
     */
    public ByteType i1Value;
    public ShortType i2Value;
    public IntType i4Value;
    public LongType i8Value;
    public IntType intValue;
    public UnsignedByteType ui1Value;
    public UnsignedShortType ui2Value;
    public UnsignedIntType ui4Value;
    public UnsignedLongType ui8Value;
    public UnsignedIntType uintValue;
    public FloatType r4Value;
    public DoubleType r8Value;
    public DecimalType decimalValue;
    public StringType lpstrValue;
    public StringType lpwstrValue;
    public StringType bstrValue;
    /**
     * date and filetime both parse as DateTimeType; only the field distinguishes them.
     */
    public DateTimeType dateValue;
    public DateTimeType filetimeValue;
    public BooleanType boolValue;
    public CyTypeElement cyValue;
    public ErrorTypeElement errorValue;
    /**
     * stream, ostream, storage and ostorage, like blob and oblob, all hold base64 binary content
     * in separate fields.
     */
    public Base64BinaryType streamValue;
    public Base64BinaryType ostream;
    public Base64BinaryType storage;
    public Base64BinaryType ostorage;
    public VersionedStream vstream;
    public ClsidTypeElement clsid;
    public ClipboardFormat cf;

    /**
     * Several different value children may appear in one variant, and each sets its own field, so
     * more than one field can be non-null. A repeated name overwrites: two i4 children leave only
     * the second node in i4Value.
     */
    @Override
    public final XmlNode createChild(String localName) {
        if ("variant".equals(localName)) {
            return nestedVariant = new Variant();
        }
        if ("vector".equals(localName)) {
            return vector = new Vector2();
        }
        if ("array".equals(localName)) {
            return array = new VariantArray();
        }
        if ("blob".equals(localName)) {
            return blob = new Base64BinaryType();
        }
        if ("oblob".equals(localName)) {
            return oblob = new Base64BinaryType();
        }
        if ("empty".equals(localName)) {
            return empty = new EmptyElement();
        }
        // The null element goes to nullValue because null is a Java literal and cannot be a field
        // name.
        if ("null".equals(localName)) {
            return nullValue = new NullElement();
        }
        if ("i1".equals(localName)) {
            return i1Value = new ByteType();
        }
        if ("i2".equals(localName)) {
            return i2Value = new ShortType();
        }
        if ("i4".equals(localName)) {
            return i4Value = new IntType();
        }
        if ("i8".equals(localName)) {
            return i8Value = new LongType();
        }
        // int and i4 both create IntType, and uint and ui4 both create UnsignedIntType, but each
        // lands in a separate field.
        if ("int".equals(localName)) {
            return intValue = new IntType();
        }
        if ("ui1".equals(localName)) {
            return ui1Value = new UnsignedByteType();
        }
        if ("ui2".equals(localName)) {
            return ui2Value = new UnsignedShortType();
        }
        if ("ui4".equals(localName)) {
            return ui4Value = new UnsignedIntType();
        }
        if ("ui8".equals(localName)) {
            return ui8Value = new UnsignedLongType();
        }
        if ("uint".equals(localName)) {
            return uintValue = new UnsignedIntType();
        }
        if ("r4".equals(localName)) {
            return r4Value = new FloatType();
        }
        if ("r8".equals(localName)) {
            return r8Value = new DoubleType();
        }
        if ("decimal".equals(localName)) {
            return decimalValue = new DecimalType();
        }
        if ("lpstr".equals(localName)) {
            return lpstrValue = new StringType();
        }
        if ("lpwstr".equals(localName)) {
            return lpwstrValue = new StringType();
        }
        if ("bstr".equals(localName)) {
            return bstrValue = new StringType();
        }
        if ("date".equals(localName)) {
            return dateValue = new DateTimeType();
        }
        if ("filetime".equals(localName)) {
            return filetimeValue = new DateTimeType();
        }
        if ("bool".equals(localName)) {
            return boolValue = new BooleanType();
        }
        if ("cy".equals(localName)) {
            return cyValue = new CyTypeElement();
        }
        if ("error".equals(localName)) {
            return errorValue = new ErrorTypeElement();
        }
        if ("stream".equals(localName)) {
            return streamValue = new Base64BinaryType();
        }
        if ("ostream".equals(localName)) {
            return ostream = new Base64BinaryType();
        }
        if ("storage".equals(localName)) {
            return storage = new Base64BinaryType();
        }
        if ("ostorage".equals(localName)) {
            return ostorage = new Base64BinaryType();
        }
        if ("vstream".equals(localName)) {
            return vstream = new VersionedStream();
        }
        if ("clsid".equals(localName)) {
            return clsid = new ClsidTypeElement();
        }
        if ("cf".equals(localName)) {
            return cf = new ClipboardFormat();
        }
        // Any name outside this fixed set, including a differently cased one, throws a
        // RuntimeException naming CT_Variant and the child.
        throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Variant' sholdn't have child element '", localName, "'!"));
    }

}
