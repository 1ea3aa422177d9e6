/*
 * Imports the attributes of a VML extrusion element onto a drawing shape. importAttributes reads
 * each attribute in turn and finds its name's position in ATTRIBUTES. It then writes the matching
 * numbered shape property through VmlAttributeImporter helpers that parse the text as a single
 * value, length, boolean, pair, list, enum or colour. Positions 0 and 27 are read but ignored. A
 * name not in the table sends a warning, and the loop goes on to the next attribute.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.StringUtil;

public final class VmlExtrusionImporter extends VmlAttributeImporter {
  /**
   * Each name's position here is the case label used below, so inserting or reordering names
   * shifts every mapping.
   */
  public static final AttributeSet2 ATTRIBUTES = new AttributeSet2("ext", "specularity", "diffusity", "shininess", "edge", "foredepth", "backdepth", "plane", "color", "on", "metal", "lightface", "rotationangle", "orientation", "orientationangle", "rotationcenter", "render", "facet", "viewpoint", "viewpointorigin", "skewangle", "skewamt", "brightness", "lightposition", "lightlevel", "lightposition2", "lightlevel2", "colormode", "lockrotationcenter", "autorotationcenter", "type", "lightharsh", "lightharsh2");

  public static void importAttributes(DrawingElement shape, ElementReader reader) {
    while (reader.hasNextAttribute()) {
      String value = reader.nextAttributeValue();
      switch (VmlExtrusionImporter.ATTRIBUTES.indexOf(reader.getName())) {
        case 27:
        case 0:
          break;
        case 1:
          VmlAttributeImporter.setSingleAttr(shape, 640, value);
          break;
        case 2:
          VmlAttributeImporter.setSingleAttr(shape, 641, value);
          break;
        // This case stores what reader.readValue returns, not the string already read into value.
        case 3:
          shape.properties.setProperty(642, reader.readValue());
          break;
        case 4:
          VmlAttributeImporter.setLength(shape, 643, value);
          break;
        case 5:
          VmlAttributeImporter.setLength(shape, 644, value);
          break;
        case 6:
          VmlAttributeImporter.setLength(shape, 645, value);
          break;
        case 7:
          shape.properties.setProperty(646, EnumMappings.threeDAxisOptions.parseValue(value, 0));
          break;
        case 8:
          shape.properties.setProperty(647, ColorParser.parseColor(value));
          break;
        case 9:
          VmlAttributeImporter.setBooleanAttr(shape, 700, value);
          break;
        case 10:
          VmlAttributeImporter.setBooleanAttr(shape, 701, value);
          break;
        case 11:
          VmlAttributeImporter.setBooleanAttr(shape, 703, value);
          break;
        case 12:
          // The two property numbers are passed as 705 then 704; the helper's parameter order
          // decides which part of the pair lands in each.
          VmlAttributeImporter.setPairAttr(shape, 705, 704, value);
          break;
        case 13:
          setTriple(shape, 706, 707, 708, value);
          break;
        case 14:
          VmlAttributeImporter.setSingleAttr(shape, 709, value);
          break;
        case 15:
          // The first list entry is always written as a plain int to 710. The second goes to 711
          // and the third is stored as EMU from points, each only if present.
          CssLength[] lengths = VmlAttributeImporter.parseList(value);
          VmlAttributeImporter.setPlainInt(shape, 710, lengths[0]);
          if (lengths.length > 1)
            VmlAttributeImporter.setPlainInt(shape, 711, lengths[1]); 
          if (lengths.length > 2)
            VmlAttributeImporter.setPointsAsEmu(shape, 712, lengths[2]); 
          break;
        case 16:
          shape.properties.setProperty(713, EnumMappings.threeDRenderOptions.parseValue(value, 0));
          break;
        case 17:
          VmlAttributeImporter.setSingleAttr(shape, 714, value);
          break;
        case 18:
          // Up to three list entries go to 715, 716 and 717, all converted from points to EMU;
          // missing trailing entries leave those properties unset.
          lengths = VmlAttributeImporter.parseList(value);
          VmlAttributeImporter.setPointsAsEmu(shape, 715, lengths[0]);
          if (lengths.length > 1)
            VmlAttributeImporter.setPointsAsEmu(shape, 716, lengths[1]); 
          if (lengths.length > 2)
            VmlAttributeImporter.setPointsAsEmu(shape, 717, lengths[2]); 
          break;
        case 19:
          VmlAttributeImporter.setPairAttr(shape, 718, 719, value);
          break;
        case 20:
          VmlAttributeImporter.setSingleAttr(shape, 720, value);
          break;
        case 21:
          VmlAttributeImporter.setParsedInt(shape, 721, value);
          break;
        case 22:
          VmlAttributeImporter.setSingleAttr(shape, 722, value);
          break;
        case 23:
          setTriple(shape, 723, 724, 725, value);
          break;
        case 24:
          VmlAttributeImporter.setSingleAttr(shape, 726, value);
          break;
        case 25:
          setTriple(shape, 727, 728, 729, value);
          break;
        case 26:
          VmlAttributeImporter.setSingleAttr(shape, 730, value);
          break;
        case 28:
          VmlAttributeImporter.setBooleanAttr(shape, 763, value);
          break;
        case 29:
          VmlAttributeImporter.setBooleanAttr(shape, 764, value);
          break;
        case 30:
          // Only the exact value "perspective" sets 765 to false; any other value leaves the
          // property untouched.
          if ("perspective".equals(value))
            shape.properties.setProperty(765, Boolean.FALSE); 
          break;
        case 31:
          VmlAttributeImporter.setBooleanAttr(shape, 766, value);
          break;
        case 32:
          VmlAttributeImporter.setBooleanAttr(shape, 767, value);
          break;
        default:
          // The warning carries the attribute's name, and the remaining attributes are still
          // imported.
          reader.sendWarning(16711680, 4, StringUtil.format("Import of element '{0}' is not supported upon VML import by Quillmark.Docs.", reader.getName()));
          break;
      } 
    } 
  }

  // Раскладывает список через запятую в до трёх свойств.
  public static void setTriple(DrawingElement shape, int first, int second, int third, String value) {
    // For "10,20" the first and second properties are set and the third is left untouched. Each
    // part goes through setOptionalInt.
    String[] parts = StringUtil.split(value, ',');
    VmlAttributeImporter.setOptionalInt(shape, first, parts[0]);
    if (parts.length > 1)
      VmlAttributeImporter.setOptionalInt(shape, second, parts[1]); 
    if (parts.length > 2)
      VmlAttributeImporter.setOptionalInt(shape, third, parts[2]); 
  }
}
