package app.render;

import doc.util.Strings;
import app.core.AttributeSet2;
import app.core.DateParseHelper;
import app.core.MathUtil;

/// <summary>
/// Helper class for the input form the drawing and its shapes.
/// </summary>
public final class ShapeAttributeParser {
  /// <summary>
  /// Collection of all attribute names with mapping for the shape normalization.
  /// </summary>
  public static final AttributeSet2 attributeNames = new AttributeSet2(
      "x",
      "y",
      "cx",
      "cy",
      "l",
      "t",
      "r",
      "b",
      "noAdjustHandles",
      "noChangeArrowheads",
      "noChangeAspect",
      "noDrilldown",
      "noChangeShapeType",
      "noCrop",
      "noEditPoints",
      "noGrp",
      "noMove",
      "noResize",
      "noRot",
      "noSelect",
      "a",
      "extLst");


  /// <summary>
  /// Parses the x and y attributes of an element into indexed tuple.
  /// </summary>
  /// <param name="reader">Reader to read the XML attributes from.</param>
  /// <param name="validator">Object used to validate correctness of necessary properties.</param>
  /// <returns>A tuple of (x, y) values collected from the attributes.</returns>
  public static long readSizeAttrs(ElementReader reader, NamespaceContext2 validator) {
    // An attribute that is absent leaves its coordinate at 0.
    int positionX = 0;
    int positionY = 0;

    // iterate through all attributes of the element
    while (reader.moveToNextAttribute()) {
      // read known attribute (or unknown attribute which cannot be skipped)
      switch (attributeNames.indexOf(reader.getLocalName())) {
        // convert static values into the integer values
        case 0:
          // The case numbers are positions in attributeNames: 0 is x and 1 is y. Inserting a name
          // into that list shifts every case number after it.
          positionX = MathUtil.toInt(ElementReader.parseMeasureOrZero(
              reader.getValue(), 9, validator));
          break;
        case 1:
          positionY = MathUtil.toInt(ElementReader.parseMeasureOrZero(
              reader.getValue(), 9, validator));
          break;

        // not interesting for layout
        default:
          // Unknown attributes are read past and not stored.
          reader.getLocalName();
          break;
      }
    }

    return Strings.packInts(positionX, positionY);
  }

  /// <summary>
  /// Parses the cx and cy attributes of an element into indexed tuple.
  /// </summary>
  /// <param name="reader">Reader to read the XML attributes from.</param>
  /// <returns>A tuple of (cx, cy) values collected from the attributes.</returns>
  public static long readOffsetAttrs(ElementReader reader) {
    int positionX = 0;
    int positionY = 0;

    // iterate through all attributes of the element
    while (reader.moveToNextAttribute()) {
      // read known attribute (or unknown attribute which cannot be skipped)
      switch (attributeNames.indexOf(reader.getLocalName())) {
        // cx (2) and cy (3) are read as plain integers, unlike x and y, which are parsed as
        // measures.
        case 2:
          positionX = reader.getIntValue();
          break;
        case 3:
          positionY = reader.getIntValue();
          break;

        // not interesting for layout
        default:
          reader.getLocalName();
      }
    }

    return DateParseHelper.packInts(positionX, positionY);
  }

  /// <summary>
  /// Reads the XML attributes into the collection of properties.
  /// </summary>
  /// <param name="reader">Reader to read all attributes from.</param>
  /// <param name="parsedAttrs">Collection to write the properties into.</param>
  public static void readGeometry(ElementReader reader, PropertyBag2 parsedAttrs) {
    // read attributes into the property collection
    while (reader.moveToNextAttribute()) {
      // read known attribute
      switch (attributeNames.indexOf(reader.getLocalName())) {
        // Each lock attribute is stored under its own property key. For example, noGrp (index 15)
        // goes to key 127 and noChangeShapeType (index 12) goes to key 828.
        case 8:
          parsedAttrs.set(126, reader.getBoolValue());
          break;
        case 10:
          parsedAttrs.set(120, reader.getBoolValue());
          break;
        case 14:
          parsedAttrs.set(124, reader.getBoolValue());
          break;
        case 15:
          parsedAttrs.set(127, reader.getBoolValue());
          break;
        case 13:
          parsedAttrs.set(123, reader.getBoolValue());
          break;
        case 12:
          parsedAttrs.set(828, reader.getBoolValue());
          break;
        case 16:
          parsedAttrs.set(121, reader.getBoolValue());
          break;
        case 18:
          parsedAttrs.set(119, reader.getBoolValue());
          break;
        case 19:
          parsedAttrs.set(122, reader.getBoolValue());
          break;

        // ignored values
        case 9:
        case 11:
        case 17:
        case 20:
          break;

        // not interesting for layout
        default:
          reader.getLocalName();
          break;
      }
    }

    // back to the element
    reader.moveToElement();
    // moveToElement has to come first so that the name is the element's and not that of the last
    // attribute. readNextChild uses this name to stop at the element's end.
    String name = reader.getLocalName();

    // read the child elements, skipping all but the extension list
    while (reader.readNextChild(name)) {
      // Every child except extLst (index 21) is skipped here.
      if (attributeNames.indexOf(reader.getLocalName()) != 21) {
        reader.getLocalName();
        reader.skip();
      }
    }
  }
}
