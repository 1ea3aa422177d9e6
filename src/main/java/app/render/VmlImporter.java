/*
 * Reads VML drawing markup from the reader that a DocumentStore exposes and turns it into
 * DrawingElement frames whose numbered properties hold the parsed values. Every element name,
 * attribute name, style key and some keyword values are looked up by their position in
 * ATTRIBUTE_NAMES, and that index drives each switch. createShape picks the frame kind from the
 * element name and hands it to importShapeAttributes. That method first reads the element's
 * attributes, then resolves the deferred from/to, spt/type and id values, then walks the child
 * elements (stroke, fill, formulas, handles, textbox and so on) until the element ends. Shape
 * types are read the same way, stored as bookmarks in the store, and merged into the shapes that
 * refer to them. The store also holds other shared state: entries keyed by id, binary data looked
 * up by reference, and a dirty flag that is raised while nested child shapes are created.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.Base64;
import app.core.CodePageEncoding;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.FormatUtils;
import app.core.RegexMatch;
import app.core.MathUtil;
import app.core.Rect2;
import app.core.RegexPattern;
import app.core.StringUtil;
import app.core.XmlReaderWrapper2;
import doc.util.Strings;
import java.util.ArrayList;

/**
 * Holds only static members, so every method gets its state through its arguments: the frame being
 * filled and the DocumentStore or ElementReader it reads from.
 */
public final class VmlImporter extends AttributeReader {

   /**
    * These are the separators used when splitting connectlocs, so its coordinate values may be
    * divided by commas, semicolons or a mix of both.
    */
   public static char[] SEPARATORS = new char[] { ',', ';' };

   /**
    * The position of a name in this list is the number that every switch in this class tests, so
    * inserting, removing or reordering a name shifts the meaning of each later case label. For
    * example, "id" is 21, "style" is 27, "width" is 108 and "side" is 240. The list mixes element
    * names, attribute names, CSS style keys and some keyword values such as "underline", "topLeft"
    * and "center".
    */
   public static final AttributeSet2 ATTRIBUTE_NAMES = new AttributeSet2(

         "binData",
         "background",
         "bgcolor",

         "shapetype",
         "group",
         "shape",

         "polyline",
         "image",
         "rect",
         "roundrect",
         "line",
         "oval",
         "scriptAnchor",

         "arc",
         "curve",

         "ocx",
         "control",
         "OLEObject",

         "language",
         "args",
         "scriptText",

         "id",
         "spid",
         "spt",
         "type",
         "editas",
         "alt",
         "style",
         "ole",
         "bordertopcolor",
         "borderleftcolor",
         "borderbottomcolor",
         "borderrightcolor",
         "allowincell",
         "allowoverlap",
         "coordorigin",
         "coordsize",
         "adj",
         "path",
         "points",
         "preferrelative",
         "fill",
         "filled",
         "fillcolor",
         "dgmlayout",
         "dgmnodekind",
         "connectortype",
         "stroked",
         "strokecolor",
         "strokeweight",
         "insetpen",
         "href",
         "target",
         "title",
         "bullet",
         "button",
         "oleicon",
         "bwmode",
         "bwpure",
         "bwnormal",
         "hr",
         "hrstd",
         "hrnoshade",
         "hrpct",
         "hralign",
         "from",
         "to",
         "arcsize",
         "wrapcoords",
         "equationxml",
         "gfxdata",
         "ink",
         "stroke",
         "imagedata",
         "imageData",
         "signatureline",
         "shadow",
         "extrusion",
         "formulas",
         "textpath",
         "handles",
         "lock",
         "textbox",
         "diagram",
         "callout",
         "wrap",
         "anchorlock",
         "bordertop",
         "borderleft",
         "borderbottom",
         "borderright",
         "addlxml",
         "allowcomments",
         "ext",
         "issignatureline",
         "provid",
         "showsigndate",
         "signinginstructions",
         "signinginstructionsset",
         "sigprovurl",
         "suggestedsigner",
         "suggestedsigner2",
         "suggestedsigneremail",
         "text-align",
         "top",
         "margin-top",
         "left",
         "margin-left",
         "width",
         "height",

         "rotation",
         "flip",
         "visibility",
         "z-index",
         "mso-wrap-edited",
         "mso-wrap-distance-left",
         "mso-wrap-distance-top",
         "mso-wrap-distance-right",
         "mso-wrap-distance-bottom",
         "mso-position-horizontal",
         "mso-position-horizontal-relative",
         "mso-position-vertical",
         "mso-position-vertical-relative",
         "mso-wrap-style",
         "position",
         "v-text-anchor",
         "mso-left-percent",
         "mso-top-percent",
         "mso-width-percent",
         "mso-height-percent",
         "mso-width-relative",
         "mso-height-relative",

         "i",
         "annotation",
         "src",
         "joinstyle",
         "dashstyle",
         "linestyle",
         "endcap",
         "startarrow",
         "startarrowwidth",
         "startarrowlength",
         "endarrow",
         "endarrowwidth",
         "endarrowlength",

         "opacity",
         "color",
         "color2",
         "filltype",
         "on",
         "pict",
         "croptop",
         "cropbottom",
         "cropleft",
         "cropright",
         "chromakey",
         "gain",
         "blacklevel",
         "gamma",
         "grayscale",
         "bilevel",
         "embosscolor",
         "recolortarget",

         "f",

         "xcenter",
         "ycenter",
         "xlimo",
         "ylimo",

         "lineDrawn",
         "pixelLineWidth",
         "pixelWidth",
         "pixelHeight",
         "emuWidth",
         "emuHeight",
         "emuWidth2",
         "emuHeight2",

         "arrowok",
         "fillok",
         "strokeok",
         "shadowok",
         "extrusionok",
         "gradientshapeok",
         "textpathok",
         "limo",

         "connecttype",
         "connectlocs",
         "connectangles",
         "textboxrect",
         "v",

         "fitshape",
         "trim",
         "fitpath",

         "xscale",

         "string",
         "font-family",
         "font-size",
         "font-style",
         "font-weight",
         "font-variant",
         "text-decoration",
         "mso-text-shadow",
         "v-text-align",
         "v-text-spacing-mode",
         "v-text-spacing",
         "v-text-kern",
         "v-text-reverse",
         "v-same-letter-heights",
         "v-rotate-letters",
         "underline",
         "line-through",

         "h",
         "switch",
         "polar",
         "map",
         "radiusrange",
         "xrange",
         "yrange",

         "topLeft",
         "bottomRight",
         "center",
         "aspectratio",

         "verticies",
         "text",
         "grouping",
         "inset",

         "layout-flow",
         "mso-layout-flow-alt",
         "mso-fit-shape-to-text",
         "mso-next-textbox",

         "gap",
         "angle",
         "drop",
         "distance",
         "length",
         "accentbar",
         "textborder",
         "minusx",
         "minusy",
         "dropauto",
         "lengthspecified",
         "side",
         "anchorx",
         "anchory"
         );

   /**
    * A value starting with "#image" sets property 4155 to the fixed value 100. Any other value
    * goes through applyIntegerAttr, so it sets 4155 to the number that parseTrailingNumber finds,
    * and a value where no number is found leaves 4155 unchanged.
    */
   public static void applyImageRef(DrawingElement frame, String value) {
      if (value.startsWith("#image")) {
         frame.properties.setOwn(4155, 100);
         return;
      }

      applyIntegerAttr(frame, 4155, value);
   }

   /**
    * A blank string returns without touching the frame. Otherwise one FontSpecTokenizer pass
    * yields both the segment commands and the coordinate pairs, which are stored in 326 and 325.
    * Both arrays therefore always come from the same path string and stay in step. The points
    * attribute in importShapeAttributes writes the same two properties, so whichever of these runs
    * last wins.
    */
   public static void applyPolygonPoints(DrawingElement frame, String points) {
      if (!StringUtil.hasText(points)) {
         return;
      }

      FontSpecTokenizer tokenizer = new FontSpecTokenizer(points);

      PathCommand[] segments = tokenizer.segmentArray;
      frame.properties.setOwn(326, segments);

      PositionPoint[] pairs = tokenizer.pairArray;
      frame.properties.setOwn(325, pairs);
   }

   /**
    * Reads the attributes of a textbox element into the frame. The return value is
    * importer.containsEntry(frame), and importShapeAttributes uses it as its skip flag: true makes
    * the child-element loop handle the current element again instead of seeking the next one.
    */
   public static boolean applyStyleAttributes(DocumentStore importer, DrawingElement frame) {
      XmlReaderWrapper2 reader = importer.getFontTable();

      while (reader.skipXmlns()) {
         int index = ATTRIBUTE_NAMES.indexOf(reader.getName());
         switch (index) {
            default:
               continue;
            case 224: // inset
               // Up to four comma-separated insets go to properties 129 to 132 in order, and the
               // loop stops after the last supplied value. For example, "1pt,2pt" sets only 129
               // and 130 and leaves 131 and 132 as they were. Any values beyond the fourth are
               // ignored.
               String[] insets = StringUtil.split(reader.getValue(), ',');
               for (int i = 0, lastIndex = insets.length - 1; i < 4; i++) {
                  setLength(frame, 129 + i, insets[i]);
                  if (i >= lastIndex) {
                     break;
                  }
               }
               break;
            case 27: // style
               // The two layout-flow keys are only collected inside the loop and applied once
               // after it. That way the pairing of "vertical" with "bottom-to-top" is detected
               // whichever order the two declarations come in.
               String layoutFlow = null;
               String layoutFlowAlt = null;
               KeyValuePair[] entries = parseStyleDeclarations(reader.getValue());
               for (int i = 0, count = entries.length; i < count; i++) {
                  String value = entries[i].value;
                  switch (ATTRIBUTE_NAMES.indexOf(entries[i].key)) {
                     case 225: // layout-flow
                        layoutFlow = value;
                        break;
                     case 226: // mso-layout-flow-alt
                        layoutFlowAlt = value;
                        break;
                     case 227: // mso-fit-shape-to-text
                        setBooleanAttr(frame, 190, value);
                        break;
                     case 228: // mso-next-textbox
                        // Only the text after the '#' is kept as the linked textbox name, so
                        // "#tb2" is stored as "tb2".
                        value = StringUtil.substringAfter(value, '#');
                        frame.properties.setOwn(142, value);
                        break;
                  }
               }

               if (layoutFlow != null) {
                  // The pair "vertical" with "bottom-to-top" maps directly to 2. Every other
                  // layout-flow value is looked up in textDirectionOptions, with 0 when the value
                  // is not found. Without any layout-flow declaration, property 136 is not written
                  // at all, even when mso-layout-flow-alt is present.
                  Integer flow = "vertical".equals(layoutFlow) && "bottom-to-top".equals(layoutFlowAlt)
                        ? 2
                        : EnumMappings.textDirectionOptions.getIntOrDefault(layoutFlow, 0);
                  frame.properties.setOwn(136, flow);
               }
               break;
         }
      }

      return importer.containsEntry(frame);
   }

   /**
    * Returns the length converted to points when CssLength recognises it as a distance, and the
    * fallback `units` otherwise. For example, "auto" yields the fallback. When assumePixels is
    * set, a bare number with no unit is read as pixels before the conversion.
    * importShapeAttributes passes !isDirty(), so unitless values count as pixels only outside
    * nested child-shape creation.
    */
   public static double parseLength(String length, double units, boolean assumePixels) {
      CssLength cssLength = new CssLength(length);

      if (assumePixels && !StringUtil.hasText(cssLength.unit)) {
         cssLength.unit = "px";
      }

      return cssLength.isDistance() ? cssLength.toPoints() : units;
   }

   /**
    * Reads a border child element (bordertop, borderleft and so on) into the BorderFormat stored
    * under propertyId. An existing BorderFormat is reused, for instance one that the
    * bordertopcolor attribute already created through createColorFill, so the color and the
    * style/width settings end up on one object. Without one, a new BorderFormat is stored first.
    */
   public static void applyShapeInset(DrawingElement frame, int propertyId, ElementReader reader) {
      AttributeContainer properties = frame.properties;
      BorderFormat border = (BorderFormat)properties.getOwn(propertyId);
      if (border == null) {
         border = new BorderFormat();
         properties.setOwn(propertyId, border);
      }

      while (reader.hasNext()) {
         String value = reader.getValue();

         int index = ATTRIBUTE_NAMES.indexOf(reader.getName());
         switch (index) {
            default:
               continue;
            case 24: // type
               // A type not found in borderStyleOptions sets style index 0.
               border.setStyleIndex(EnumMappings.borderStyleOptions.getIntOrDefault(value, 0));
               break;
            case 76: // shadow
               // Only the exact value "t" turns the shadow on; any other value, including "true",
               // sets it off.
               boolean shadow = "t".equals(value);
               border.detach();
               border.shadow = shadow;
               break;
            case 108: // width
               // The width attribute is divided by 8 before it is applied, so "12" gives a width
               // of 1.5. A value that does not parse gives 0.
               border.setWidth(FormatUtils.parseDoubleOrZero(value) / 8.0, false);
               break;
         }
      }
   }

   /**
    * Integer.MIN_VALUE is the marker for "nothing parsed", so an unparsable value leaves the
    * property as it was instead of writing that sentinel.
    */
   public static void applyIntegerAttr(DrawingElement frame, int propertyId, String value) {
      int integer = OfficeValueUtil.parseTrailingNumber(value);
      if (integer != Integer.MIN_VALUE) {
         frame.properties.setOwn(propertyId, integer);
      }
   }

   /**
    * A fixed-point value (a plain number, scaled by 65536, or one with the "f" unit) is stored as
    * it is read; any other form leaves the property as it was.
    */
   public static void setFixedPointAttr(DrawingElement frame, int propertyId, String value) {
      AttributeReader.setPlainInt(frame, propertyId, new CssLength(value));
   }

   /**
    * The work runs in four phases in a fixed order. First the element's attributes are read into
    * the frame. Then the deferred values are resolved: from/to, the spt or type reference, and
    * spid/id. Then child elements are read until the end of the anchorName element. Finally, a
    * zero-sized polygon is fitted to its points. The shape-type merge replaces frame.properties
    * with a new bag, so anything stored earlier survives only because it is copied over on top of
    * the type's values.
    */
   public static void importShapeAttributes(DocumentStore documentStore, DrawingElement frame) {
      ElementReader attributeReader = documentStore.getFontTable();
      // The element's name is captured before its attributes are consumed, because the
      // child-element loop uses it to know where this element ends.
      String anchorName = attributeReader.getName();

      // from/to values are only collected here and applied after all attributes are read. This way
      // they take precedence over left/top/width/height from the style attribute, whatever the
      // attribute order.
      CssLength[] frameOrigin = null;
      String shapeId = null;
      String spid = null;
      CssLength[] frameSize = null;
      String shapeTypeIndex = null;
      String shapeTypeRef = null;

      while (attributeReader.hasNext()) {
         String value = attributeReader.getValue();

         switch (ATTRIBUTE_NAMES.indexOf(attributeReader.getName())) {
            default:
               // An unknown attribute only produces a warning through the reader and is otherwise
               // ignored, so the import goes on.
               attributeReader.sendWarning(16711680, 4,
                     StringUtil.format("Import of element '{0}' is not supported upon VML import by Aspose.Words.",
                           attributeReader.getName()));
               break;
            case 21: // id
               shapeId = value;
               break;
            case 22: // spid
               spid = value;
               break;
            case 23: // spt
               shapeTypeIndex = value;
               break;
            case 24: // type
               shapeTypeRef = value;
               break;
            case 25: // editas
               int editAs = EnumMappings.diagramLayoutOptions.getIntOrDefault(value, -1);
               frame.properties.setOwn(1280, editAs);
               break;
            case 26: // alt
               frame.properties.setOwn(897, value);
               break;
            case 27: // style
               // abs ends up false only if some declaration is exactly "position:absolute". After
               // the loop, property 4097 becomes 3 in that case and 0 otherwise. So any style
               // attribute overwrites 4097, even one without a position key.
               boolean abs = true;

               KeyValuePair[] entries = parseStyleDeclarations(value);
               for (int l = 0; l < entries.length; l++) {
                  String key = entries[l].key;
                  String styleValue = entries[l].value;

                  // This check runs before the switch and independently of it, so the position key
                  // also reaches case 124, which deliberately does nothing more.
                  if ("position".equals(key) && "absolute".equals(styleValue)) {
                     frame.properties.setOwn(4097, 3);
                     abs = false;
                  }

                  switch (ATTRIBUTE_NAMES.indexOf(key)) {
                     default:
                        attributeReader.sendWarning(16711680, 4,
                              StringUtil.format("Import of element '{0}' is not supported upon VML import by Aspose.Words.",
                                    attributeReader.getName()));
                        break;
                     case 103: // text-align
                     case 124: // position
                        break;
                     case 104: // top
                     case 105: // margin-top
                        // top and margin-top both set Y, and left and margin-left both set X. When
                        // a style carries both keys, the later declaration wins. A value that is
                        // not a distance sets the coordinate to 0.
                        frame.setY(parseLength(styleValue, 0.0, !documentStore.isDirty()));
                        break;
                     case 106: // left
                     case 107: // margin-left
                        frame.setX(parseLength(styleValue, 0.0, !documentStore.isDirty()));
                        break;
                     case 108: // width
                        // A width or height that is not a distance, such as "auto", falls back to
                        // 50.25 points.
                        frame.setRawWidth(parseLength(styleValue, 50.25, !documentStore.isDirty()));
                        break;
                     case 109: // height
                        frame.setRawHeight(parseLength(styleValue, 50.25, !documentStore.isDirty()));
                        break;
                     case 110: // rotation
                        Integer rotation = parseRotation(styleValue);
                        frame.properties.setOwn(4, rotation);
                        break;
                     case 111: // flip
                        int flip = EnumMappings.diagramFitOptions.getIntOrDefault(styleValue, 0);
                        frame.properties.setOwn(4096, flip);
                        break;
                     case 112: // visibility
                        setOnOffAttr(frame, 958, "hidden", "visible", styleValue);
                        break;
                     case 113: // z-index
                        // "auto" counts as 0. Any negative z-index also sets property 954 to true
                        // before the value is shifted.
                        int zIndex = Strings.equalsIgnoreCase(styleValue, "auto") ? 0 : FormatUtils.parseIntTrimmed(styleValue);
                        if (zIndex < 0) {
                           frame.properties.setOwn(954, Boolean.TRUE);
                        }

                        if (!(documentStore instanceof BinaryDocumentReader)) {
                           // Stores other than BinaryDocumentReader shift the value by 251658240:
                           // upward for frames behind the text and downward otherwise. Example: z-index 5
                           // becomes -251658235, or 251658245 when the frame is animated.
                           zIndex -= frame.isSelectable() ? -251658240 : 251658240;
                        }

                        frame.setRotationTag(zIndex);
                        documentStore.removeEntry(frame);
                        break;
                     case 114: // mso-wrap-edited
                        setBooleanAttr(frame, 953, styleValue);
                        break;
                     case 115: // mso-wrap-distance-left
                        setLength(frame, 900, styleValue);
                        break;
                     case 116: // mso-wrap-distance-top
                        setLength(frame, 901, styleValue);
                        break;
                     case 117: // mso-wrap-distance-right
                        setLength(frame, 902, styleValue);
                        break;
                     case 118: // mso-wrap-distance-bottom
                        setLength(frame, 903, styleValue);
                        break;
                     case 119: // mso-position-horizontal
                        int horizontal = FontSpecTokenizerHelper.parseHorizontalPosition(styleValue);
                        frame.properties.setOwn(911, horizontal);
                        break;
                     case 120: // mso-position-horizontal-relative
                        int horizontalRelative = FontSpecTokenizerHelper.parseHorizontalRelative(styleValue);
                        frame.properties.setOwn(912, horizontalRelative);
                        break;
                     case 121: // mso-position-vertical
                        int vertical = FontSpecTokenizerHelper.parseVerticalPosition(styleValue);
                        frame.properties.setOwn(913, vertical);
                        break;
                     case 122: // mso-position-vertical-relative
                        // The relative-position lookups have their own defaults: 2 for
                        // vertical-relative, and 1 for width-relative and height-relative.
                        int verticalRelative = FontSpecTokenizerHelper.VERTICAL_RELATIVE.lookup(styleValue, 2);
                        frame.properties.setOwn(914, verticalRelative);
                        break;
                     case 123: // mso-wrap-style
                        int wrapStyle = EnumMappings.textWrapOptions.getIntOrDefault(styleValue, 0);
                        frame.properties.setOwn(133, wrapStyle);
                        break;
                     case 125: // v-text-anchor
                        int textAnchor = EnumMappings.textVerticalAlignOptions.getIntOrDefault(styleValue, 0);
                        frame.properties.setOwn(135, textAnchor);
                        break;
                     case 126: // mso-left-percent
                        // The four percent keys are stored as the plain integers from the text,
                        // with no scaling.
                        int left = FormatUtils.parseIntTrimmed(styleValue);
                        frame.properties.setOwn(1986, left);
                        break;
                     case 127: // mso-top-percent
                        int top = FormatUtils.parseIntTrimmed(styleValue);
                        frame.properties.setOwn(1987, top);
                        break;
                     case 128: // mso-width-percent
                        int width = FormatUtils.parseIntTrimmed(styleValue);
                        frame.properties.setOwn(1984, width);
                        break;
                     case 129: // mso-height-percent
                        int height = FormatUtils.parseIntTrimmed(styleValue);
                        frame.properties.setOwn(1985, height);
                        break;
                     case 130: // mso-width-relative
                        int widthRelative = FontSpecTokenizerHelper.WIDTH_RELATIVE.lookup(styleValue, 1);
                        frame.properties.setOwn(1988, widthRelative);
                        break;
                     case 131: // mso-height-relative
                        int heightRelative = FontSpecTokenizerHelper.HEIGHT_RELATIVE.lookup(styleValue, 1);
                        frame.properties.setOwn(1989, heightRelative);
                        break;
                  }
               }

               // For absolute positioning, 4097 was already set to 3 inside the loop, so the reset
               // to 0 below is skipped.
               if (!abs) {
                  break;
               }

               frame.properties.setOwn(4097, 0);
               break;
            case 28: // ole
               break;
            case 29: // bordertopcolor
               // Each border color attribute creates a BorderFormat that holds only the color. It
               // is stored under the same ids (4106 to 4109) that the bordertop, borderleft,
               // borderbottom and borderright child elements later extend through applyShapeInset.
               frame.properties.setOwn(4106, createColorFill(value));
               break;
            case 30: // borderleftcolor
               frame.properties.setOwn(4107, createColorFill(value));
               break;
            case 31: // borderbottomcolor
               frame.properties.setOwn(4108, createColorFill(value));
               break;
            case 32: // borderrightcolor
               frame.properties.setOwn(4109, createColorFill(value));
               break;
            case 33: // allowincell
               setBooleanAttr(frame, 944, value);
               break;
            case 34: // allowoverlap
               setBooleanAttr(frame, 950, value);
               break;
            case 35: // coordorigin
               if (StringUtil.hasText(value)) {
                  // A missing second value defaults to 0, so "-100" packs as (-100, 0). A blank
                  // attribute leaves the packed position unchanged.
                  int[] originValues = OfficeFormatUtils.parseIntList(value);
                  int originX = originValues.length > 0 ? originValues[0] : 0;
                  int originY = originValues.length > 1 ? originValues[1] : 0;
                  frame.setPackedPosition(Strings.packPair(originX, originY));
               }
               break;
            case 36: // coordsize
               // Unlike coordorigin, a blank coordsize is not ignored: it sets the size to 1000 by
               // 1000. "21600,21600" packs both numbers, and a single value packs with 0 as its
               // second half.
               long size;
               if (StringUtil.hasText(value)) {
                  int[] sizeValues = OfficeFormatUtils.parseIntList(value);
                  size = DateParseHelper.packInts(sizeValues.length > 0 ? sizeValues[0] : 0, sizeValues.length > 1 ? sizeValues[1] : 0);
               } else {
                  size = DateParseHelper.packInts(1000, 1000);
               }
               frame.setPackedSize(size);
               break;
            case 37: // adj
               if (!StringUtil.hasText(value)) {
                  break;
               }

               // Adjust values fill properties 327, 328 and so on by their position in the list.
               // Empty entries are skipped but still use up their position, so "5400,,100" sets
               // 327 and 329 and leaves 328 untouched.
               String[] adjValues = StringUtil.split(value, ',');
               for (int binIndex = 0; binIndex < adjValues.length; binIndex++) {
                  String adjValue = adjValues[binIndex];

                  if ("".equals(adjValue)) {
                     continue;
                  }

                  Integer adjustment = FormatUtils.parseIntTrimmed(adjValue);
                  frame.properties.setOwn(binIndex + 327, adjustment);
               }
               break;
            case 38: // path
               applyPolygonPoints(frame, value);
               break;
            case 39: // points
               if (!StringUtil.hasText(value)) {
                  break;
               }

               // Values are taken in x,y pairs, and an odd trailing value is ignored. Each
               // coordinate is converted to points and then to twips, and stored as an untagged
               // literal.
               CssLength[] valuesWithUnits = parseList(value);
               int pointCount = valuesWithUnits.length / 2;
               PositionPoint[] points = new PositionPoint[pointCount];

               for (int i = 0; i < pointCount; i++) {
                  int index = i * 2;
                  double xDimension = valuesWithUnits[index].toPoints();
                  int x = DateParseHelper.pointsToTwips(xDimension);
                  TaggedInt tx = new TaggedInt(x, false);

                  double yDimension = valuesWithUnits[index + 1].toPoints();
                  int y = DateParseHelper.pointsToTwips(yDimension);
                  TaggedInt ty = new TaggedInt(y, false);

                  points[i] = new PositionPoint(tx, ty);
               }

               frame.properties.setOwn(325, points);

               // The segment list has one opening command, then a pair of commands for each point,
               // then one closing command, so its length is pointCount * 2 + 1. For three points
               // the seven entries are (2,0), (172,0), (0,1), (172,0), (0,1), (172,0), (4,0). Odd
               // positions get (172,0) and even inner positions get (0,1).
               int segmentCount = pointCount * 2 + 1;
               PathCommand[] segments = new PathCommand[segmentCount];
               segments[0] = new PathCommand(2, 0);

               for (int i = 1; i < segmentCount - 1; i++) {
                  if (MathUtil.isOdd(i)) {
                     segments[i] = new PathCommand(172, 0);
                  } else {
                     segments[i] = new PathCommand(0, 1);
                  }
               }

               segments[segmentCount - 1] = new PathCommand(4, 0);

               frame.properties.setOwn(326, segments);
               break;
            case 40: // preferrelative
               setBooleanAttr(frame, 827, value);
               break;
            case 41: // fill
            // fill and filled write the same property, so the later attribute wins.
            case 42: // filled
               setBooleanAttr(frame, 443, value);
               break;
            case 43: // fillcolor
               DrColor fillcolor = ColorParser.parseColor(value);
               frame.properties.setOwn(385, fillcolor);
               break;
            case 44: // dgmlayout
               // dgmlayout and dgmnodekind are read as integers directly from the reader instead
               // of from the string value.
               int layout = attributeReader.readInt();
               frame.properties.setOwn(777, layout);
               break;
            case 45: // dgmnodekind
               int nodeKind = attributeReader.readInt();
               frame.properties.setOwn(778, nodeKind);
               break;
            case 46: // connectortype
               // A connector type not found in connectorKindOptions defaults to 3.
               int connectorType = EnumMappings.connectorKindOptions.getIntOrDefault(value, 3);
               frame.properties.setOwn(771, connectorType);
               break;
            case 47: // stroked
               setBooleanAttr(frame, 508, value);
               break;
            case 48: // strokecolor
               DrColor lineColor = ColorParser.parseColor(value);
               frame.properties.setOwn(448, lineColor);
               break;
            case 49: // strokeweight
               CssLength lengthWithUnit = new CssLength(value);
               // A fixed-form weight is converted to points and truncated to an int before it is
               // stored. Any other form goes through setPointsAsEmu, which writes the same
               // property 459.
               if (lengthWithUnit.isFixed()) {
                  int thickness = (int)lengthWithUnit.toPoints();
                  frame.properties.setOwn(459, thickness);
               } else {
                  setPointsAsEmu(frame, 459, lengthWithUnit);
               }
               break;
            case 50: // insetpen
               setBooleanAttr(frame, 505, value);
               break;
            case 51: // href
               frame.properties.setOwn(898, value);
               break;
            case 52: // target
               frame.properties.setOwn(4120, value);
               break;
            case 53: // title
               frame.properties.setOwn(909, value);
               break;
            case 54: // bullet
               setBooleanAttr(frame, 945, value);
               break;
            case 55: // button
               setBooleanAttr(frame, 956, value);
               break;
            case 56: // oleicon
               setBooleanAttr(frame, 826, value);
               break;
            case 57: // bwmode
               int blackWhiteMode = EnumMappings.parseAutoColor(value);
               frame.properties.setOwn(772, blackWhiteMode);
               break;
            case 58: // bwpure
               int blackWhitePure = EnumMappings.parseAutoColor(value);
               frame.properties.setOwn(773, blackWhitePure);
               break;
            case 59: // bwnormal
               int blackWhiteNormal = EnumMappings.parseAutoColor(value);
               frame.properties.setOwn(774, blackWhiteNormal);
               break;
            case 60: // hr
               setBooleanAttr(frame, 948, value);
               break;
            case 61: // hrstd
               setBooleanAttr(frame, 946, value);
               break;
            case 62: // hrnoshade
               setBooleanAttr(frame, 947, value);
               break;
            case 63: // hrpct
               setSingleAttr(frame, 915, value);
               break;
            case 64: // hralign
               int hrAlign = EnumMappings.alignmentOptions.getIntOrDefault(value, 0);
               frame.properties.setOwn(916, hrAlign);
               break;
            case 65: // from
               // from and to are only kept for shapes of type 20, the type that createShape gives
               // to line elements. For other shapes they are ignored.
               if (frame.getShapeType() != 20) {
                  break;
               }

               frameOrigin = parseList(value);
               break;
            case 66: // to
               if (frame.getShapeType() != 20) {
                  break;
               }

               frameSize = parseList(value);
               break;
            case 67: // arcsize
               // A percent is scaled against 100 and a fixed value against 65536, and the result
               // is multiplied by the coordinate width. For example, with a coordinate width of
               // 21600, "10%" gives 10 / 100 * 21600 = 2160, and "16384f" gives 16384 / 65536 *
               // 21600 = 5400. The result is stored as the first adjust value (327). Any other
               // form leaves 327 unchanged.
               double token, denominator;

               CssLength scale = new CssLength(value);
               if (scale.isPercent()) {
                  denominator = 100.0;
                  token = scale.toPercent();
               } else if (scale.isFixed()) {
                  denominator = 65536.0;
                  token = scale.toFixedPoint();
               } else {
                  break;
               }

               double keyPercentage = token / denominator * frame.getCoordWidth();
               Integer arcAdjustment = MathUtil.toInt(keyPercentage);
               frame.properties.setOwn(327, arcAdjustment);
               break;
            case 68: // wrapcoords
               String pointsValue = attributeReader.getValue();
               // Only the signed integers found in the text are used, so whatever separates them
               // does not matter. "0 0 100 200" yields the points (0,0) and (100,200). An odd
               // count drops the last number, and text with no numbers stores nothing.
               ArrayList<RegexMatch> numberMatches = new RegexPattern("-?\\d+", 32).matches(pointsValue);

               int valueCount = numberMatches.size();
               String[] nums = new String[valueCount];

               for (int cx = 0; cx < numberMatches.size(); cx++)
                  nums[cx] = numberMatches.get(cx).text();

               PositionPoint[] polyPoints = new PositionPoint[valueCount / 2];

               for (int ii = 0; ii < polyPoints.length; ii++) {
                  int cx = ii * 2;
                  TaggedInt polyX = FontSpecTokenizer.parseValue(nums[cx]);
                  TaggedInt polyY = FontSpecTokenizer.parseValue(nums[cx + 1]);
                  polyPoints[ii] = new PositionPoint(polyX, polyY);
               }

               Object wrapPoints = polyPoints.length == 0 ? null : polyPoints;
               if (wrapPoints != null)
                  frame.properties.setOwn(899, wrapPoints);
               break;
            case 69: // equationxml
               // The equation XML text is stored as its UTF-8 bytes.
               byte[] equationXml = CodePageEncoding.getUtf8Encoding().getBytes(value);
               frame.properties.setOwn(780, equationXml);
               break;
            case 70: // gfxdata
               attributeReader.sendWarning(16711680, 4,
                     "Import of element 'gfxdata' is not supported upon VML import by Aspose.Words.");
               break;
         }
      }

      // Each coordinate of from is applied only when it is a distance, so a non-distance x or y
      // keeps the position set earlier, for example by the style attribute.
      if (frameOrigin != null) {
         if (frameOrigin[0].isDistance()) {
            frame.setX(frameOrigin[0].toPoints());
         }

         if (frameOrigin[1].isDistance()) {
            frame.setY(frameOrigin[1].toPoints());
         }
      }

      // The width is the distance from the current X to the to value. If to lies left of X, X
      // moves to to and the width is the difference, so the width is never negative. For example,
      // from "10pt,0" to "4pt,0" gives X = 4 and width 6. Height is handled the same way with Y.
      if (frameSize != null) {
         CssLength sizeInPt = frameSize[0];
         if (sizeInPt.isDistance()) {
            double sizeFromZero = sizeInPt.toPoints() - frame.getX();
            if (sizeInPt.toPoints() < frame.getX()) {
               sizeFromZero = frame.getX() - sizeInPt.toPoints();
               frame.setX(sizeInPt.toPoints());
            }
            frame.setRawWidth(sizeFromZero);
         }

         sizeInPt = frameSize[1];
         if (sizeInPt.isDistance()) {
            double sizeFromZero = sizeInPt.toPoints() - frame.getY();
            if (frame.getY() > sizeInPt.toPoints()) {
               sizeFromZero = frame.getY() - sizeInPt.toPoints();
               frame.setY(sizeInPt.toPoints());
            }
            frame.setRawHeight(sizeFromZero);
         }
      }

      // spt takes precedence: when it is present, the type reference is not looked up at all.
      if (StringUtil.hasText(shapeTypeIndex)) {
         applyImageRef(frame, shapeTypeIndex);
      } else if (StringUtil.hasText(shapeTypeRef)) {
         AttributeContainer picture = documentStore.getBookmark(shapeTypeRef);

         // When the referenced shape type carries 4155, only that value is copied. Otherwise the
         // type's whole property bag becomes the base, with the shape's own properties on top, and
         // then the reference text goes through applyImageRef. If no bookmark exists for the
         // reference, only applyImageRef runs.
         if (picture != null && picture.contains(4155)) {
            Object picId = picture.getRaw(4155);
            frame.properties.setOwn(4155, picId);
         } else {
            if (picture != null) {
               // The shape's own properties are applied on top of the referenced shape type's properties.
               PropertyBag2 newFrameProps = new PropertyBag2();
               picture.copyTo(newFrameProps, null);
               frame.properties.copyTo(newFrameProps, null);

               frame.properties = newFrameProps;
            }

            applyImageRef(frame, shapeTypeRef);
         }
      }

      // When spid is present, it supplies 4124 and id goes to the shape name (896). Without spid, id
      // supplies 4124. In both cases a non-blank id registers the frame in the store below.
      if (StringUtil.hasText(spid)) {
         applyIntegerAttr(frame, 4124, spid);

         if (StringUtil.hasText(shapeId)) {
            Strings.checkValue(shapeId, "value");
            frame.getAccessor().setName(shapeId);
         }
      } else if (StringUtil.hasText(shapeId)) {
         applyIntegerAttr(frame, 4124, shapeId);
      }

      // A frame is registered under its id only when the id is non-blank. A later element with the
      // same id uses the same key in the store.
      if (StringUtil.hasText(shapeId)) {
         documentStore.putEntry(shapeId, frame);
      }

      // When set, the current element is handled again without reading the next one.
      boolean skip = false;

      // Child elements are read until the end of the element whose name was captured at the start.
      // When skip is true, the reader stays on the element that applyStyleAttributes left it on,
      // and that element is dispatched again without seeking.
      while (skip || attributeReader.seekElement(anchorName)) {
         skip = false;
         switch (ATTRIBUTE_NAMES.indexOf(attributeReader.getName())) {
            case 0: // binData
               documentStore.clear();
               break;
            case 38: // path
               applyPathAttributes(frame, attributeReader);
               break;
            case 41: // fill
               VmlAttributeImporter.importAttributes(frame, documentStore);
               break;
            case 71: { // ink
               // Inside ink, the i attribute is Base64-decoded into 1792, and the annotation flag
               // is true only for the exact value "t".
               XmlReaderWrapper2 inkReader = documentStore.getFontTable();
               while (inkReader.skipXmlns()) {
                  String value = inkReader.getValue();
                  int inkIndex = ATTRIBUTE_NAMES.indexOf(inkReader.getName());
                  if (inkIndex == 132) { // i
                     byte[] inkData = Base64.decode(value);
                     frame.properties.setOwn(1792, inkData);
                  } else if (inkIndex == 133) { // annotation
                     Boolean annotation = "t".equals(value);
                     frame.properties.setOwn(1855, annotation);
                  }
               }
               break;
            }
            case 72: { // stroke
               ElementReader strokeReader = documentStore.getFontTable();
               while (strokeReader.hasNext()) {
                  String value = strokeReader.getValue();
                  switch (ATTRIBUTE_NAMES.indexOf(strokeReader.getName())) {
                     case 21: // id
                     case 134: // src
                        // id and src are both treated as references into the store's binary data,
                        // and the result is stored in 4110. If both attributes appear, the later
                        // one wins.
                        byte[] strokeData = documentStore.getBinaryData(value);
                        frame.properties.setOwn(4110, strokeData);
                        break;
                     case 53: // title
                        frame.setRawProperty(454, value);
                        break;
                     case 135: // joinstyle
                        frame.setRawProperty(470, EnumMappings.parseLineJoin(value));
                        break;
                     case 136: // dashstyle
                        frame.setRawProperty(462, EnumMappings.parseLineDash(value));
                        break;
                     case 137: // linestyle
                        frame.setRawProperty(461, EnumMappings.parseCompoundLine(value));
                        break;
                     case 138: // endcap
                        frame.setRawProperty(471, EnumMappings.parseLineCap(value));
                        break;
                     case 139: // startarrow
                        frame.setRawProperty(464, EnumMappings.parseArrowType(value));
                        break;
                     case 140: // startarrowwidth
                        frame.setRawProperty(466, EnumMappings.parseArrowWidth(value));
                        break;
                     case 141: // startarrowlength
                        frame.setRawProperty(467, EnumMappings.parseArrowLength(value));
                        break;
                     case 142: // endarrow
                        frame.setRawProperty(465, EnumMappings.parseArrowType(value));
                        break;
                     case 143: // endarrowwidth
                        frame.setRawProperty(468, EnumMappings.parseArrowWidth(value));
                        break;
                     case 144: // endarrowlength
                        frame.setRawProperty(469, EnumMappings.parseArrowLength(value));
                        break;
                     case 145: // opacity
                        setFixedPointAttr(frame, 449, value);
                        break;
                     case 146: // color
                        frame.setRawProperty(448, ColorParser.parseColor(value));
                        break;
                     case 147: // color2
                        frame.setRawProperty(450, ColorParser.parseColor(value));
                        break;
                     case 148: // filltype
                        frame.setRawProperty(452, EnumMappings.parseFillPattern(value));
                        break;
                     case 149: // on
                        // The on attribute is read as a boolean by the reader itself instead of
                        // from the string value.
                        frame.setRawProperty(508, strokeReader.readBoolean());
                        break;
                     default:
                        strokeReader.sendWarning(16711680, 4,
                              StringUtil.format("Import of element '{0}' is not supported upon VML import by Aspose.Words.",
                                    strokeReader.getName()));
                        break;
                  }
               }
               break;
            }
            case 73: // imagedata
            case 74: { // imageData
               // Image data applies only to frames that are not placeholders, and those frames are
               // cast to PictureShape2. A non-placeholder frame of another type would fail at this
               // cast.
               if (!frame.isPlaceholder()) {
                  PictureShape2 picture = (PictureShape2)frame;
                  ElementReader imageReader = documentStore.getFontTable();
                  // The presence of id and src is checked before the attributes are walked. That
                  // way pict is used as the image reference only when neither is present,
                  // regardless of the order in which the attributes appear.
                  boolean hasId = imageReader.getAttributeOr("id", null) != null;
                  boolean hasSrc = imageReader.getAttributeOr("src", null) != null;
                  while (imageReader.hasNext()) {
                     String value = imageReader.getValue();
                     switch (ATTRIBUTE_NAMES.indexOf(imageReader.getName())) {
                        case 21: // id
                        case 134: // src
                           importRelatedPart(documentStore, value, picture);
                           break;
                        case 51: // href
                           picture.setRawProperty(4104, documentStore.resolveName(value));
                           break;
                        case 53: // title
                           picture.setRawProperty(4103, value);
                           break;
                        case 150: // pict
                           if (!hasId && !hasSrc) {
                              importRelatedPart(documentStore, value, picture);
                           }
                           break;
                        case 151: // croptop
                           setFixedPointAttr(picture, 256, value);
                           break;
                        case 152: // cropbottom
                           setFixedPointAttr(picture, 257, value);
                           break;
                        case 153: // cropleft
                           setFixedPointAttr(picture, 258, value);
                           break;
                        case 154: // cropright
                           setFixedPointAttr(picture, 259, value);
                           break;
                        case 155: // chromakey
                           picture.setRawProperty(263, ColorParser.parseColor(value));
                           break;
                        case 156: // gain
                           setFixedPointAttr(picture, 264, value);
                           break;
                        case 157: // blacklevel
                           setFixedPointAttr(picture, 265, value);
                           break;
                        case 158: // gamma
                           setFixedPointAttr(picture, 266, value);
                           break;
                        case 159: // grayscale
                           setBooleanAttr(picture, 317, value);
                           break;
                        case 160: // bilevel
                           setBooleanAttr(picture, 318, value);
                           break;
                        case 161: // embosscolor
                           picture.setRawProperty(268, ColorParser.parseColor(value));
                           break;
                        case 162: // recolortarget
                           DrColor recolor = ColorParser.parseColor(value);
                           // The color is packed as red << 16, then green << 8, then blue. For
                           // example, red 255, green 128 and blue 0 give 0xFF8000 (16744448).
                           int rgb = recolor.blue() + ((recolor.red() << 16) + (recolor.green() << 8));
                           picture.setRawProperty(282, rgb);
                           break;
                        default:
                           imageReader.sendWarning(16711680, 4,
                                 StringUtil.format("Import of element '{0}' is not supported upon VML import by Aspose.Words.",
                                       imageReader.getName()));
                           break;
                     }
                  }

                  if (picture.isShadowWrapped() && frame.getShapeType() == 0) {
                     frame.setRawProperty(4155, 100);
                  }
               }
               break;
            }
            case 75: { // signatureline
               // 1980 is set to true before the attributes are read. A showsigndate attribute
               // overwrites it, and without one it stays true.
               frame.properties.setOwn(1980, Boolean.TRUE);
               while (attributeReader.hasNext()) {
                  int propertyId;
                  Object signatureValue;
                  switch (ATTRIBUTE_NAMES.indexOf(attributeReader.getName())) {
                     case 21: // id
                        propertyId = 1921;
                        signatureValue = attributeReader.getValue();
                        break;
                     case 91: // addlxml
                        propertyId = 1927;
                        signatureValue = attributeReader.getValue();
                        break;
                     case 92: // allowcomments
                        propertyId = 1981;
                        signatureValue = attributeReader.readBoolean();
                        break;
                     case 93: // ext
                        // ext is skipped silently. Any other unknown attribute is reported with a
                        // different warning code and message than elsewhere in this class, and is
                        // then skipped.
                        continue;
                     case 94: // issignatureline
                        propertyId = 1983;
                        signatureValue = attributeReader.readBoolean();
                        break;
                     case 95: // provid
                        propertyId = 1922;
                        signatureValue = attributeReader.getValue();
                        break;
                     case 96: // showsigndate
                        propertyId = 1980;
                        signatureValue = attributeReader.readBoolean();
                        break;
                     case 97: // signinginstructions
                        propertyId = 1926;
                        signatureValue = attributeReader.getValue();
                        break;
                     case 98: // signinginstructionsset
                        propertyId = 1982;
                        signatureValue = attributeReader.readBoolean();
                        break;
                     case 99: // sigprovurl
                        propertyId = 1928;
                        signatureValue = attributeReader.getValue();
                        break;
                     case 100: // suggestedsigner
                        propertyId = 1923;
                        signatureValue = attributeReader.getValue();
                        break;
                     case 101: // suggestedsigner2
                        propertyId = 1924;
                        signatureValue = attributeReader.getValue();
                        break;
                     case 102: // suggestedsigneremail
                        propertyId = 1925;
                        signatureValue = attributeReader.getValue();
                        break;
                     default:
                        attributeReader.sendWarning(16777216, 4,
                              StringUtil.format("Tag or attribute with name '{0}' is unexpected.",
                                    attributeReader.getName()));
                        continue;
                  }
                  frame.setRawProperty(propertyId, signatureValue);
               }
               break;
            }
            case 76: // shadow
               VmlAttributeReader.readAttributes(frame, attributeReader);
               break;
            case 77: // extrusion
               VmlExtrusionImporter.importAttributes(frame, attributeReader);
               break;
            case 78: { // formulas
               // Each f child with a non-blank eqn becomes one formula, and other children are
               // skipped. The first word is the function. Up to three operands follow: numeric
               // ones are stored as they are, while others set flag bit 0x20, 0x40 or 0x80 and are
               // encoded by formulaOperandCode. For example, "sum @0 #1 10" gives offset 1024 with
               // 0x20, count 328 with 0x40, and width 10. An f with a blank eqn adds no entry, so
               // the later formulas move down one index.
               ArrayList list = new ArrayList<>();
               while (attributeReader.searchElement("formulas", 0)) {
                  if (ATTRIBUTE_NAMES.indexOf(attributeReader.getName()) != 163) {
                     attributeReader.skipElement();
                     continue;
                  }

                  String equation = attributeReader.getAttributeOr("eqn", "");
                  if (StringUtil.hasText(equation)) {
                     String[] parts = StringUtil.split(equation, ' ');
                     StyleFlags2 formula = new StyleFlags2();
                     formula.kind = EnumMappings.parseMathFunction(parts[0]);
                     if (parts.length > 1) {
                        String operand = parts[1];
                        int code;
                        if (!FormatUtils.isNumeric(operand)) {
                           formula.flags |= 0x20;
                           code = formulaOperandCode(operand);
                        } else {
                           code = FormatUtils.parseIntTrimmed(operand);
                        }
                        formula.offset = code;
                     }
                     if (parts.length > 2) {
                        String operand = parts[2];
                        int code;
                        if (!FormatUtils.isNumeric(operand)) {
                           formula.flags |= 0x40;
                           code = formulaOperandCode(operand);
                        } else {
                           code = FormatUtils.parseIntTrimmed(operand);
                        }
                        formula.count = code;
                     }
                     if (parts.length > 3) {
                        String operand = parts[3];
                        int code;
                        if (!FormatUtils.isNumeric(operand)) {
                           formula.flags |= 0x80;
                           code = formulaOperandCode(operand);
                        } else {
                           code = FormatUtils.parseIntTrimmed(operand);
                        }
                        formula.width = code;
                     }
                     Strings.add(list, formula);
                  }
               }
               StyleFlags2[] formulas = Strings.toArray(list, StyleFlags2.class);
               frame.properties.setOwn(342, formulas);
               break;
            }
            case 79: // textpath
               importHandleAttributes(frame, attributeReader);
               break;
            case 80: // handles
               applyHandles(frame, attributeReader);
               break;
            case 81: { // lock
               // Each recognised lock attribute becomes a boolean under its lock property id. ext
               // and unknown names are skipped without a warning.
               while (attributeReader.hasNext()) {
                  String value = attributeReader.getValue();
                  int lockId;
                  switch (ATTRIBUTE_NAMES.indexOf(attributeReader.getName())) {
                     case 3: // shapetype
                        lockId = 828;
                        break;
                     case 93: // ext
                        continue;
                     case 220: // aspectratio
                        lockId = 120;
                        break;
                     case 221: // verticies
                        lockId = 124;
                        break;
                     case 222: // text
                        lockId = 125;
                        break;
                     case 223: // grouping
                        lockId = 127;
                        break;
                     default:
                        continue;
                  }
                  setBooleanAttr(frame, lockId, value);
               }
               break;
            }
            case 82: // textbox
               skip = applyStyleAttributes(documentStore, frame);
               break;
            case 83: // diagram
               DiagramImporter.readDiagram(frame, attributeReader);
               break;
            case 84: // callout
               applyPositionAttrs(frame, attributeReader);
               break;
            case 85: // wrap
               applyTextboxInsets(frame, attributeReader);
               break;
            case 86: // anchorlock
               frame.properties.setOwn(4099, Boolean.TRUE);
               break;
            case 87: // bordertop
               applyShapeInset(frame, 4106, attributeReader);
               break;
            case 88: // borderleft
               applyShapeInset(frame, 4107, attributeReader);
               break;
            case 89: // borderbottom
               applyShapeInset(frame, 4108, attributeReader);
               break;
            case 90: // borderright
               applyShapeInset(frame, 4109, attributeReader);
               break;
            default:
               // Only a frame whose shape type is -1 accepts unknown child elements as nested
               // shapes. The dirty flag is set while the child is created, so its unitless lengths
               // are not assumed to be pixels, and it is cleared afterwards. Any other frame skips
               // the unknown element and its content.
               if (frame.getShapeType() == -1) {
                  documentStore.setDirty(true);
                  DrawingElement child = createShape(documentStore);
                  if (child != null) {
                     frame.appendChild(child);
                  }
                  documentStore.setDirty(false);
                  break;
               }
               attributeReader.skipElement();
               break;
         }
      }

      PositionPoint[] points = (PositionPoint[])frame.properties.getOwn(325);

      // A zero-sized polygon shape takes its position and size from the bounds of its points.
      boolean flag =
            frame.getShapeType() == 0 &&
                  MathUtil.isZero(frame.getWidth()) && MathUtil.isZero(frame.getHeight()) &&
                  points != null && 0 < points.length;

      if (!flag) {
         return;
      }

      points = (PositionPoint[])frame.properties.getOwn(325);
      long[] polyPoints;
      if (points != null && 0 < points.length) {
         polyPoints = new long[points.length];
         for (int i = 0; i < points.length; i++) {
            PositionPoint point = points[i];
            polyPoints[i] = DateParseHelper.packFloats(point.x.value, point.y.value);
         }
      } else {
         polyPoints = null;
      }

      if (polyPoints != null) {
         Rect2 pointsRect = DateParseHelper.toPolygon(polyPoints);

         double width = pointsRect.width;
         width /= 20.0;

         double height = pointsRect.height;
         height /= 20.0;

         frame.setWidth(width, false);
         frame.setHeight(height, false);

         double x = pointsRect.x;
         x /= 20.0;
         frame.setX(x);

         double y = pointsRect.y;
         y /= 20.0;
         frame.setY(y);

         // Shift the points so that they are relative to the bounds' origin.
         for (int i = 0; i < points.length; i++) {
            // The shifted points are built from the plain values of x and y, and each array slot
            // is replaced in place before the array is stored again under 325.
            int trueX = points[i].x.value - (int)pointsRect.x;
            int trueY = points[i].y.value - (int)pointsRect.y;
            points[i] = new PositionPoint(trueX, trueY);
         }

         frame.properties.setOwn(325, points);
      }
   }

   /**
    * When the store has an entry for the reference, the resolved name goes into 4104 and no binary
    * data is read. Otherwise the bytes that the store returns for the reference are set as the
    * data of the frame's shadow object.
    */
   public static void importRelatedPart(DocumentStore documentStore, String imageDataId, PictureShape2 frame) {
      if (documentStore.hasEntry(imageDataId)) {
         String imageId = documentStore.resolveName(imageDataId);
         frame.properties.setOwn(4104, imageId);
         return;
      }

      frame.getShadow().setData(documentStore.getBinaryData(imageDataId));
   }

   /**
    * Only values that CssLength reports as fixed-decimal are used; anything else returns 0. A
    * number whose unit is at index 0 of CssLength.UNITS is scaled by 65536, so 45 becomes 2949120.
    * A number whose unit is at index 6 is used as it is. Any other unit also returns 0.
    */
   public static int parseRotation(String value) {
      CssLength lengthWithUnit = new CssLength(value);
      int rotation = 0;
      if (lengthWithUnit.isFixedDecimal()) {
         lengthWithUnit.isFixedDecimal();
         StringUtil.format("'{0}' is not a valid degrees value.", lengthWithUnit.text);

         double number;
         switch (CssLength.UNITS.indexOf(lengthWithUnit.unit)) {
            case 0:
               number = lengthWithUnit.number * 65536.0;
               break;
            case 6:
               number = lengthWithUnit.number;
               break;
            default:
               return rotation;
         }

         rotation = MathUtil.toInt(number);
      }

      return rotation;
   }

   /**
    * Builds a BorderFormat that carries only the parsed color. detach is called before the color
    * is assigned, the same order applyShapeInset uses before changing its shadow flag.
    */
   public static BorderFormat createColorFill(String value) {
      BorderFormat border = new BorderFormat();
      DrColor color = ColorParser.parseColor(value);

      border.detach();
      border.color = color;

      return border;
   }

   /**
    * Reads a wrap element. type is looked up with 3 as the default. A result of 0 does not
    * overwrite a 4097 value that is already set, for example one from the style attribute, while
    * any other result does. side is stored in 4098, with 0 when the value is not found.
    */
   public static void applyTextboxInsets(DrawingElement frame, ElementReader reader) {
      while (reader.hasNext()) {
         String value = reader.getValue();

         switch (ATTRIBUTE_NAMES.indexOf(reader.getName())) {
            default:
               continue;
            case 24: // type
               int verticalAlignedText = EnumMappings.wrapStyleOptions.getIntOrDefault(value, 3);
               if (verticalAlignedText == 0 && frame.properties.contains(4097)) {
                  continue;
               }

               frame.properties.setOwn(4097, verticalAlignedText);
               break;
            case 240: // side
               int textBoxAnchor = EnumMappings.floatingSideOptions.getIntOrDefault(value, 0);
               frame.properties.setOwn(4098, textBoxAnchor);
               break;
         }
      }
   }

   /**
    * Reads the attributes of a callout element into properties 832 to 837 and 889 to 895. The
    * enumerated ones have their own defaults: 2 for type, 0 for angle and 3 for drop. ext is
    * accepted silently, while any other unknown attribute is warned about and ignored.
    */
   public static void applyPositionAttrs(DrawingElement frame, ElementReader reader) {
      while (reader.hasNext()) {
         String attributeValue = reader.getValue();
         int attributeName = ATTRIBUTE_NAMES.indexOf(reader.getName());
         switch (attributeName) {
            default:
               reader.sendWarning(16711680, 4,
                     StringUtil.format("Import of element '{0}' is not supported upon VML import by Aspose.Words.",
                           reader.getName()));
               break;
            case 24: // type
               int calloutType = EnumMappings.connectorTypeOptions.getIntOrDefault(attributeValue, 2);
               frame.properties.setOwn(832, calloutType);
               break;
            case 93: // ext
               break;
            case 149: // on
               setBooleanAttr(frame, 889, attributeValue);
               break;
            case 229: // gap
               setLength(frame, 833, attributeValue);
               break;
            case 230: // angle
               int angle = EnumMappings.rotationOptions.getIntOrDefault(attributeValue, 0);
               frame.properties.setOwn(834, angle);
               break;
            case 231: // drop
               int drop = EnumMappings.verticalAlignOptions.getIntOrDefault(attributeValue, 3);
               frame.properties.setOwn(835, drop);
               break;
            case 232: // distance
               setLength(frame, 836, attributeValue);
               break;
            case 233: // length
               setLength(frame, 837, attributeValue);
               break;
            case 234: // accentbar
               setBooleanAttr(frame, 890, attributeValue);
               break;
            case 235: // textborder
               setBooleanAttr(frame, 891, attributeValue);
               break;
            case 236: // minusx
               setBooleanAttr(frame, 892, attributeValue);
               break;
            case 237: // minusy
               setBooleanAttr(frame, 893, attributeValue);
               break;
            case 238: // dropauto
               setBooleanAttr(frame, 894, attributeValue);
               break;
            case 239: // lengthspecified
               setBooleanAttr(frame, 895, attributeValue);
               break;
         }
      }
   }

   /**
    * Returns a new frame for shape-like elements, or null otherwise. binData clears the store,
    * shapetype is stored as a bookmark, OLEObject is read for its side effects, and any unknown
    * element is skipped. ocx and control return whatever OleReader builds. scriptAnchor returns
    * early with its own defaults and does not go through importShapeAttributes.
    */
   public static DrawingElement createShape(DocumentStore documentStore) {
      DrawingElement frame = null;

      ElementReader reader = documentStore.getFontTable();
      int index = ATTRIBUTE_NAMES.indexOf(reader.getName());
      if (index == 0) { // binData
         documentStore.clear();
         return frame;
      }

      switch (index) {
         case 3: { // shapetype
            String shapeId = reader.getAttributeOr("id", null);
            documentStore.getFontTable().getName();

            // The shape type is read fully, including its child elements, into a throwaway frame.
            // Only its property bag is kept, stored as a bookmark under the element's id.
            // importShapeAttributes later merges that bag when a shape's type attribute names the
            // same key.
            DrawingElement shapeTypeFrame = new PictureShape2(documentStore.getStyleSheet());
            importShapeAttributes(documentStore, shapeTypeFrame);

            documentStore.putBookmark(shapeId, shapeTypeFrame.properties);
            return frame;
         }
         case 4: // group
            frame = new Anchor2(documentStore.getStyleSheet());
            break;
         case 5: // shape
         case 6: // polyline
         case 7: // image
            frame = new PictureShape2(documentStore.getStyleSheet());
            break;
         case 8: // rect
            frame = new PictureShape2(documentStore.getStyleSheet(), 1);
            break;
         case 9: // roundrect
            frame = new PictureShape2(documentStore.getStyleSheet(), 2);
            break;
         case 10: // line
            frame = new PictureShape2(documentStore.getStyleSheet(), 20);
            break;
         case 11: // oval
            frame = new PictureShape2(documentStore.getStyleSheet(), 3);
            break;
         case 12: { // scriptAnchor
            frame = new PictureShape2(documentStore.getStyleSheet());
            frame.setLevel(75);

            // A script anchor starts with these fixed property values. The child elements below
            // may then add the language, its code, the arguments and the script text.
            frame.properties.setOwn(959, Boolean.FALSE);
            frame.properties.setOwn(508, Boolean.FALSE);
            frame.properties.setOwn(4097, 0);
            frame.properties.setOwn(127, Boolean.TRUE);
            frame.properties.setOwn(4096, 0);
            frame.properties.setOwn(4103, "Normal");
            frame.properties.setOwn(958, Boolean.TRUE);
            frame.properties.setOwn(951, Boolean.FALSE);
            frame.properties.setOwn(952, Boolean.TRUE);

            ElementReader anchorReader = documentStore.getFontTable();
            while (anchorReader.searchElement("scriptAnchor", 0)) {
               String text = anchorReader.readPlainText();
               Object value = text;
               int propertyId;

               switch (ATTRIBUTE_NAMES.indexOf(anchorReader.getName())) {
                  case 18: // language
                     // The raw language text is always stored in 922. The mapped code goes to 920
                     // only when scriptLanguageOptions knows the text; otherwise the loop moves on
                     // without writing 920.
                     frame.properties.setOwn(922, value);

                     int code = EnumMappings.scriptLanguageOptions.getIntOrDefault(text, -1);
                     if (code == -1) {
                        continue;
                     }
                     propertyId = 920;
                     value = code;
                     break;
                  case 19: // args
                     propertyId = 919;
                     break;
                  case 20: // scriptText
                     propertyId = 910;
                     break;
                  default:
                     anchorReader.skipElement();
                     continue;
               }

               frame.properties.setOwn(propertyId, value);
            }

            return frame;
         }
         case 15: // ocx
            return OleReader.readOleEmbedded(documentStore);
         case 16: // control
            return OleReader.readActiveXControl(documentStore);
         case 17: // OLEObject
            OleReader.readOleLinkObject(documentStore);
            return frame;
         default:
            reader.skipElement();
            return frame;
      }

      importShapeAttributes(documentStore, frame);
      return frame;
   }

   /**
    * The reader advances once, and the name it then reports bounds the loop. Each child element
    * becomes a shape through createShape, and null results and frames already in the list are not
    * added.
    */
   public static ArrayList importChildShapes(DocumentStore documentStore) {
      XmlReaderWrapper2 scanner = documentStore.getFontTable();
      ArrayList frames = new ArrayList<>();

      scanner.advance();
      String name = scanner.getName();

      while (scanner.seekElement(name)) {
         DrawingElement frame = createShape(documentStore);
         if (frame != null && !frames.contains(frame)) {
            frames.add(frame);
            frames.size();
         }
      }

      return frames;
   }

   /**
    * Each h child becomes one handle, and other children are skipped. Its range bounds start at
    * Integer.MIN_VALUE and Integer.MAX_VALUE, so a handle without a range is unbounded. position
    * fills the x and y handle points. polar and map set the margin pair, radiusrange and xrange
    * set the left/right padding, and yrange sets the top/bottom padding. Both xrange and yrange
    * set doublePen. The handles are stored in 341, as an empty array when there are none.
    */
   public static void applyHandles(DrawingElement frame, ElementReader reader) {
      ArrayList list = new ArrayList<>();

      while (reader.searchElement("handles", 0)) {
         if (ATTRIBUTE_NAMES.indexOf(reader.getName()) != 210) {
            reader.skipElement();
            continue;
         }

         StyleFlags paragraphs = new StyleFlags();
         paragraphs.leftPadding = new TaggedInt(Integer.MIN_VALUE);
         paragraphs.rightPadding = new TaggedInt(Integer.MAX_VALUE);
         paragraphs.topPadding = new TaggedInt(Integer.MIN_VALUE);
         paragraphs.bottomPadding = new TaggedInt(Integer.MAX_VALUE);

         while (reader.hasNext()) {
            String handlePos = reader.getValue();
            int handleIndex = ATTRIBUTE_NAMES.indexOf(reader.getName());
            PositionPoint handlePosPair;
            switch (handleIndex) {
               default:
                  continue;
               case 124: // position
                  // position must hold two comma-separated values, x first and then y.
                  String[] values = StringUtil.split(handlePos, ',');
                  IndexCode xParam = parseHandlePoint(values[0]);
                  IndexCode yParam = parseHandlePoint(values[1]);
                  paragraphs.leftBorder = xParam;
                  paragraphs.rightBorder = yParam;
                  break;
               case 211: // switch
                  paragraphs.overline = true;
                  break;
               case 212: // polar
                  paragraphs.italic = true;
                  handlePosPair = parseCoordinatePair(handlePos);
                  paragraphs.topMargin = handlePosPair.x;
                  paragraphs.bottomMargin = handlePosPair.y;
                  break;
               case 213: // map
                  paragraphs.bold = true;
                  handlePosPair = parseCoordinatePair(handlePos);
                  paragraphs.topMargin = handlePosPair.x;
                  paragraphs.bottomMargin = handlePosPair.y;
                  break;
               case 214: // radiusrange
                  paragraphs.strikethrough = true;
                  handlePosPair = parseCoordinatePair(handlePos);
                  paragraphs.leftPadding = handlePosPair.x;
                  paragraphs.rightPadding = handlePosPair.y;
                  break;
               case 215: // xrange
                  paragraphs.doublePen = true;
                  handlePosPair = parseCoordinatePair(handlePos);
                  paragraphs.leftPadding = handlePosPair.x;
                  paragraphs.rightPadding = handlePosPair.y;
                  break;
               case 216: // yrange
                  paragraphs.doublePen = true;
                  handlePosPair = parseCoordinatePair(handlePos);
                  paragraphs.topPadding = handlePosPair.x;
                  paragraphs.bottomPadding = handlePosPair.y;
                  break;
            }
         }

         list.add(paragraphs);
         list.size();
      }

      StyleFlags[] handles = Strings.toArray(list, StyleFlags.class);
      frame.properties.setOwn(341, handles);
   }

   /**
    * The store must be a VmlNamespaceContext because of the cast below. The shape type is read
    * into a frame with no style sheet, and only its properties are returned; nothing is registered
    * as a bookmark here.
    */
   public static PropertyBag2 parseShapeType(DocumentStore documentStore) {
      ((VmlNamespaceContext)documentStore).reader.getName();

      DrawingElement frame = new PictureShape2(null);
      importShapeAttributes(documentStore, frame);

      return frame.properties;
   }

   public static void importHandleAttributes(DrawingElement frame, ElementReader reader) {
      // 241 and 245 start as true and are overwritten only when the on or fitshape attribute is
      // present.
      frame.properties.setOwn(241, Boolean.TRUE);
      frame.properties.setOwn(245, Boolean.TRUE);

      while (reader.hasNext()) {
         String hAttr = reader.getValue();
         int index = ATTRIBUTE_NAMES.indexOf(reader.getName());
         switch (index) {
            default:
               reader.sendWarning(16711680, 4,
                     StringUtil.format("Import of element '{0}' is not supported upon VML import by Aspose.Words.",
                           reader.getName()));
               break;
            case 27: // style
               KeyValuePair[] entries = parseStyleDeclarations(hAttr);
               for (int i = 0; i < entries.length; i++) {
                  String value = entries[i].value;

                  switch (ATTRIBUTE_NAMES.indexOf(entries[i].key)) {
                     default:
                        continue;
                     case 194: // font-family
                        // Single and double quote characters are stripped, so "'Arial Black'" is
                        // stored as Arial Black.
                        String fontfamily = StringUtil.stripChars(value, new char[] {'"', '\''});
                        frame.properties.setOwn(197, fontfamily);
                        break;
                     case 195: // font-size
                        // The size falls back to 36 points when it is not a distance, and unitless
                        // values are not read as pixels. The result is stored in 16.16 fixed
                        // point, so "18pt" becomes 18 * 65536 = 1179648.
                        int fontSize = DateParseHelper.toFixed16_16(parseLength(value, 36.0, false));
                        frame.properties.setOwn(195, fontSize);
                        break;
                     case 196: // font-style
                        setOnOffAttr(frame, 251, "italic", "normal", value);
                        break;
                     case 197: // font-weight
                        setOnOffAttr(frame, 250, "bold", "normal", value);
                        break;
                     case 198: // font-variant
                        setOnOffAttr(frame, 254, "small-caps", "normal", value);
                        break;
                     case 199: // text-decoration
                        int property;
                        // The whole text-decoration value is looked up as one name, so only
                        // exactly "underline" (252) or "line-through" (255) sets a flag. Any other
                        // value skips the declaration.
                        switch (ATTRIBUTE_NAMES.indexOf(value)) {
                           default:
                              continue;
                           case 208: // underline
                              property = 252;
                              break;
                           case 209: // line-through
                              property = 255;
                              break;
                        }
                        frame.properties.setOwn(property, Boolean.TRUE);
                        break;
                     case 200: // mso-text-shadow
                        setOnOffAttr(frame, 253, "auto", "normal", value);
                        break;
                     case 201: // v-text-align
                        int textAlign = EnumMappings.justificationOptions.getIntOrDefault(value, 2);
                        frame.properties.setOwn(194, textAlign);
                        break;
                     case 202: // v-text-spacing-mode
                        setOnOffAttr(frame, 244, "tightening", "tracking", value);
                        break;
                     case 203: // v-text-spacing
                        setFixedPointAttr(frame, 196, value);
                        break;
                     case 204: // v-text-kern
                        setBooleanAttr(frame, 243, value);
                        break;
                     case 205: // v-text-reverse
                        setBooleanAttr(frame, 240, value);
                        break;
                     case 206: // v-same-letter-heights
                        setBooleanAttr(frame, 248, value);
                        break;
                     case 207: // v-rotate-letters
                        setBooleanAttr(frame, 242, value);
                        break;
                  }
               }

               break;
            case 149: // on
               setBooleanAttr(frame, 241, hAttr);
               break;
            case 189: // fitshape
               setBooleanAttr(frame, 245, hAttr);
               break;
            case 190: // trim
               setBooleanAttr(frame, 246, hAttr);
               break;
            case 191: // fitpath
               setBooleanAttr(frame, 247, hAttr);
               break;
            case 192: // xscale
               setBooleanAttr(frame, 249, hAttr);
               break;
            case 193: // string
               frame.properties.setOwn(192, hAttr);
               break;
         }
      }
   }

   /**
    * Reads the attributes of a path element. Several values land on the property ids that
    * formulaOperandCode returns for named operands: for example, limo fills 339 and 340, the codes
    * for xlimo and ylimo. Formulas that name these operands therefore refer to the values stored
    * here.
    */
   public static void applyPathAttributes(DrawingElement frame, ElementReader reader) {
      while (reader.hasNext()) {
         String value = reader.getValue();

         int id = ATTRIBUTE_NAMES.indexOf(reader.getName());
         switch (id) {
            default:
               reader.sendWarning(16711680, 4,
                     StringUtil.format("Import of element '{0}' is not supported upon VML import by Aspose.Words.",
                           reader.getName()));
               break;
            case 188: // v
               applyPolygonPoints(frame, value);
               break;
            case 187: // textboxrect
               // Rectangles are separated by ';' and their values by ','. An entry without exactly
               // four values keeps a default BorderSet4, so the array always has one set per
               // entry. The values go to topBorder, bottomBorder, leftBorder and rightBorder, in
               // that order.
               String[] textBoxes = StringUtil.split(value, ';');
               int count = textBoxes.length;

               BorderSet4[] sets = new BorderSet4[count];

               for (int index = 0; index < count; index++) {
                  String[] coords = StringUtil.split(textBoxes[index], ',');

                  BorderSet4 set = new BorderSet4();
                  if (coords.length == 4) {
                     set.topBorder = FontSpecTokenizer.parseValue(coords[0]);
                     set.bottomBorder = FontSpecTokenizer.parseValue(coords[1]);
                     set.leftBorder = FontSpecTokenizer.parseValue(coords[2]);
                     set.rightBorder = FontSpecTokenizer.parseValue(coords[3]);
                  }

                  sets[index] = set;
               }

               frame.properties.setOwn(343, sets);
               break;
            case 186: // connectangles
               // Each comma-separated angle goes through parseRotation, so an entry with an
               // unsupported unit or form becomes 0 instead of being dropped.
               String[] angleValues = StringUtil.split(value, ',');
               int[] angles = new int[angleValues.length];

               for (int i = 0; i < angleValues.length; i++)
                  angles[i] = parseRotation(angleValues[i]);

               frame.properties.setOwn(338, angles);
               break;
            case 185: // connectlocs
               String[] connectLocs = StringUtil.splitOnChars(value, SEPARATORS);
               // The values are paired after splitting on either separator, and an odd trailing
               // value is dropped. "0,0;10800,0" gives two points.
               PositionPoint[] points = new PositionPoint[connectLocs.length / 2];

               for (int i = 0; i < connectLocs.length / 2; i++) {
                  int cxy = i * 2;
                  points[i] = new PositionPoint(FontSpecTokenizer.parseValue(connectLocs[cxy]), FontSpecTokenizer.parseValue(connectLocs[cxy + 1]));
               }

               frame.properties.setOwn(337, points);
               break;
            case 184: // connecttype
               int connectType = EnumMappings.pictureTypeOptions.getIntOrDefault(value, 0);
               frame.properties.setOwn(344, connectType);
               break;
            case 183: // limo
               int[] limo = OfficeFormatUtils.parseIntList(value);
               // A missing value defaults to 0, so "100" stores 100 in 339 and 0 in 340.
               int limoX = limo.length > 0 ? limo[0] : 0;
               int limoY = limo.length > 1 ? limo[1] : 0;

               frame.properties.setOwn(339, limoX);
               frame.properties.setOwn(340, limoY);
               break;
            case 182: // textpathok
               id = 381;

               setBooleanAttr(frame, id, value);
               break;
            case 181: // gradientshapeok
               id = 382;

               setBooleanAttr(frame, id, value);
               break;
            case 180: // extrusionok
               id = 379;

               setBooleanAttr(frame, id, value);
               break;
            case 179: // shadowok
               id = 378;

               setBooleanAttr(frame, id, value);
               break;
            case 178: // strokeok
               id = 380;

               setBooleanAttr(frame, id, value);
               break;
            case 177: // fillok
               id = 383;

               setBooleanAttr(frame, id, value);
               break;
            case 176: // arrowok
               id = 507;

               setBooleanAttr(frame, id, value);
               break;
         }
      }
   }

   /**
    * The store must be both a TreeBuilder and a BinaryDocumentReader. The frame becomes the
    * root's background before anything is read, so it stays attached even when the element is
    * empty.
    */
   public static void importBackgroundPicture(DocumentStore documentStore) {
      TreeBuilder documentImporter = (TreeBuilder)documentStore;
      PictureShape2 frame = new PictureShape2(documentImporter.rootNode, 1);
      documentImporter.rootNode.background = frame;

      BinaryDocumentReader binaryReader = (BinaryDocumentReader)documentStore;
      ElementReader reader = binaryReader.reader;

      while (reader.searchElement("bgPict", 0)) {
         switch (ATTRIBUTE_NAMES.indexOf(reader.getName())) {
            default:
               reader.skipElement();
               break;
            // Each child of bgPict is handled by its name: binData clears the store, background is
            // read according to its prefix, and all other children are skipped.
            case 0: // binData
               binaryReader.clear();
               break;
            case 1: // background
               // For the "w" prefix, the background attribute supplies the picture bytes for 4111.
               // A bgcolor other than "white" is stored as the fill color 385, so a white bgcolor
               // leaves 385 unset.
               if ("w".equals(reader.getPrefix())) {
                  XmlReaderWrapper2 fillReader = binaryReader.reader;
                  while (fillReader.skipXmlns()) {
                     String value = fillReader.getValue();
                     int index = ATTRIBUTE_NAMES.indexOf(fillReader.getName());
                     if (index == 1) { // background
                        byte[] stream = binaryReader.getBinaryData(value);
                        frame.properties.setOwn(4111, stream);
                     } else if (index == 2 && !"white".equals(value)) { // bgcolor
                        DrColor color = ColorParser.parseColor(value);
                        frame.properties.setOwn(385, color);
                     }
                  }

                  break;
               }

               // For the "v" prefix, the element is read as a full shape onto the background
               // frame. Any other prefix is ignored.
               if ("v".equals(reader.getPrefix())) {
                  importShapeAttributes(documentStore, frame);
               }

               break;
         }
      }
   }

   /**
    * Splits a style string on ';' and each declaration on ':', trimming both the key and the
    * value. A declaration without a colon, or with a blank key or value, is dropped. The remaining
    * pairs are packed to the front of the array in their original order and copied into an
    * exact-length array. For example, "width:10pt; ;height: 5pt" yields (width, 10pt) and (height,
    * 5pt).
    */
   public static KeyValuePair[] parseStyleDeclarations(String value) {
      String[] declarations = StringUtil.split(value, ';');
      int count = declarations.length;
      KeyValuePair[] result = new KeyValuePair[count];

      for (int i = 0; i < declarations.length; i++) {
         String declaration = declarations[i];

         String[] kv = StringUtil.split(declaration, ':');

         KeyValuePair declarationValuePair = null;
         if (kv.length >= 2) {
            String key = StringUtil.trim(kv[0]);
            String word = StringUtil.trim(kv[1]);

            if (StringUtil.hasText(key) && StringUtil.hasText(word)) {
               declarationValuePair = new KeyValuePair(null, key, word);
            }
         }

         result[i] = declarationValuePair;
      }

      int persistentReferenceIndex = 0;

      for (int i = 0; i < count; i++) {
         if (result[i] != null) {
            result[persistentReferenceIndex++] = result[i];
         }
      }

      // Truncate nulls at the end.
      KeyValuePair[] newResult = new KeyValuePair[persistentReferenceIndex];

      for (int i = 0; i < persistentReferenceIndex; i++) {
         newResult[i] = result[i];
      }

      return newResult;
   }

   public static IndexCode parseHandlePoint(String point) {
      switch (ATTRIBUTE_NAMES.indexOf(point)) {
         default:
            if (point.startsWith("@")) {
               point = StringUtil.stripPrefix(point, '@');
               int pointVal = FormatUtils.parseIntTrimmed(point);
               return new IndexCode(4, pointVal);
            }
            if (point.startsWith("#")) {
               point = StringUtil.stripPrefix(point, '#');
               int pointVal = FormatUtils.parseIntTrimmed(point);
               return new IndexCode(5, pointVal);
            }
            return new IndexCode(6, FormatUtils.parseIntTrimmed(point));
         case 217: // topLeft
            return new IndexCode(1, 0);
         case 218: // bottomRight
            return new IndexCode(2, 0);
         case 219: // center
            return new IndexCode(3, 0);
      }
   }

   public static TaggedInt parseCoordinate(String coordinate) {
      switch (ATTRIBUTE_NAMES.indexOf(coordinate)) {
         default:
            if (coordinate.startsWith("@")) {
               coordinate = StringUtil.stripPrefix(coordinate, '@');
               int formulaIndex = FormatUtils.parseIntTrimmed(coordinate) + 3;
               return new TaggedInt(formulaIndex, true);
            }
            if (coordinate.startsWith("#")) {
               coordinate = StringUtil.stripPrefix(coordinate, '#');
               int adjustmentIndex = FormatUtils.parseIntTrimmed(coordinate) + 256;
               return new TaggedInt(adjustmentIndex, true);
            }
            return new TaggedInt(FormatUtils.parseIntTrimmed(coordinate), false);
         case 217: // topLeft
            return new TaggedInt(0, true);
         case 218: // bottomRight
            return new TaggedInt(1, true);
         case 219: // center
            return new TaggedInt(2, true);
      }
   }

   /**
    * The text must contain a comma, since both the first and the second part are read. Each part
    * goes through parseCoordinate.
    */
   public static PositionPoint parseCoordinatePair(String coordinatesXy) {
      String[] coordinates = StringUtil.split(coordinatesXy, ',');
      return new PositionPoint(parseCoordinate(coordinates[0]), parseCoordinate(coordinates[1]));
   }

   public static int formulaOperandCode(String operand) {
      switch (ATTRIBUTE_NAMES.indexOf(operand)) {
         default:
            if (operand.startsWith("@")) {
               operand = StringUtil.stripPrefix(operand, '@');
               int operandIndex = FormatUtils.parseIntTrimmed(operand) + 1024;
               return operandIndex;
            }
            if (!operand.startsWith("#")) {
               throw new IllegalStateException("Unrecognized operand value in the formula.");
            }
            operand = StringUtil.stripPrefix(operand, '#');
            int operandIndex = FormatUtils.parseIntTrimmed(operand) + 327;
            return operandIndex;
         case 108: // width
            return 322;
         case 109: // height
            return 323;
         case 164: // xcenter
            return 320;
         case 165: // ycenter
            return 321;
         case 166: // xlimo
            return 339;
         case 167: // ylimo
            return 340;
         case 168: // lineDrawn
            return 508;
         case 169: // pixelLineWidth
            return 1271;
         case 170: // pixelWidth
            return 1272;
         case 171: // pixelHeight
            return 1273;
         case 172: // emuWidth
            return 1276;
         case 173: // emuHeight
            return 1277;
         case 174: // emuWidth2
            return 1278;
         case 175: // emuHeight2
            return 1279;
      }
   }
}
