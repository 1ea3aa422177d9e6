/*
 * Serialises one drawing shape as RTF shape markup. writeShapeProperties first emits the \shp
 * layout control words through writeShapeLayout. It then walks the shape's attribute map, turning
 * each known numeric property id into an \sp name/value group, and ends with shape type, bounds,
 * background and pseudo-inline flags, the picture blip and the hyperlink. All output goes through
 * writer.textState. Simple values use writeSimpleProperty, while array and binary values sit
 * between beginPropertyValue and endPropertyValue, which must be called in pairs to keep RTF
 * groups balanced. The inline and inProperties fields are reset per shape, but background is read
 * as set by the caller.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.PathUtil;
import app.core.StringUtil;

/**
 * Carries per-shape flags between its methods, so one instance should write one shape at a time.
 */
public final class ShapeRtfWriter {
    /**
     * Document context whose textState receives every byte written here and whose settings supply
     * the z-order.
     */
    public DocumentContext2 writer;
    /**
     * Set true at the start of writeShapeProperties and cleared when a fill color with alpha 0
     * (property 385) is met, after which property 443 no longer writes fFilled; this suppression
     * only happens if 385 comes before 443 in the attribute map's order.
     */
    public boolean inProperties;
    /**
     * Copied from shape.isInline() before the attribute loop; while true, every lock property is
     * written as 0 and fPseudoInline 1 is appended after the loop.
     */
    public boolean inline;
    /**
     * Not assigned in this class, so the caller sets it before writing; when true the absolute
     * \shp layout block is written even for embedded non-floating shapes, and fBackground 1 is
     * added at the end.
     */
    public boolean background;

    public ShapeRtfWriter(DocumentContext2 writer) {
        this.writer = writer;
    }

    /**
     * Writes the \shp layout control words for a shape; only the shape id and, for top-level
     * shapes, fLayoutInCell are written in every case.
     */
    public final void writeShapeLayout(DrawingElement shape, boolean writingShapeProperties) {
        RtfWriter2 helper = writer.textState;

        // The shape id is written before the branch, so even shapes without a layout block carry
        // \shplid.
        helper.writeIntValue("\\shplid", shape.getShapeId());

        // Embedded shapes that are not floating skip the absolute layout block unless background
        // is set, since they have no page position of their own here.
        boolean writeExtendedLayout = shape.isEmbedded() && !shape.isFloating();
        if (background || (shape.isTopLevel() && !writeExtendedLayout)) {
            // Edges come from the rotated bounding box in points, each converted with
            // pointsToTwips; right and bottom are origin plus extent, so x 10 and width 50 give
            // left from 10 and right from 60.
            RotatedBox bb = RotatedBox.of(shape);
            helper.writeIntValue("\\shpleft", DateParseHelper.pointsToTwips(bb.x));
            helper.writeIntValue("\\shpright", DateParseHelper.pointsToTwips(bb.x + bb.width));
            helper.writeIntValue("\\shptop", DateParseHelper.pointsToTwips(bb.y));
            helper.writeIntValue("\\shpbottom", DateParseHelper.pointsToTwips(bb.y + bb.height));

            // The caller's writingShapeProperties flag is passed through as \shpfhdr, written as
            // the string 1 or 0.
            helper.writeStringValue("\\shpfhdr", (writingShapeProperties) ? "1" : "0");

            // Z-order is not stored on the shape; the document settings compute it from the shape.
            helper.writeIntValue("\\shpz", writer.settings.getZOrder(shape));
            helper.writeStringValue("\\shpfblwtxt", (shape.isSelectable()) ? "1" : "0");

            // Horizontal and vertical anchor keywords come from tables keyed by render mode and
            // stretch mode, with \shpbxcolumn and \shpbypara passed as the fallback keywords; each
            // is followed by the matching ignore word.
            helper.writeControlWord(ShapeKeywordTables.shapeHorizontalKeywords.lookup(shape.getRenderMode(), "\\shpbxcolumn"));
            helper.writeControlWord("\\shpbxignore");
            helper.writeControlWord(ShapeKeywordTables.shapeVerticalKeywords.lookup(shape.getStretchMode(), "\\shpbypara"));
            helper.writeControlWord("\\shpbyignore");

            // A wrap type of 0 is written as 3; any other wrap type is converted with
            // doc.util.Strings.toInt.
            helper.writeIntValue("\\shpwr", (shape.getWrapType() == 0) ? 3 : doc.util.Strings.toInt(Integer.valueOf(shape.getWrapType())));
            helper.writeIntValue("\\shpwrk", doc.util.Strings.toInt(shape.getTextDirection()));

            // \shplockanchor is a bare flag, so it is written only when the anchor is locked and
            // omitted otherwise.
            if (shape.isAnchorLocked()) {
                helper.writeControlWord("\\shplockanchor");
            }
        }

        // Property 944 is skipped by the attribute loop, so fLayoutInCell comes only from here and
        // only for top-level shapes; the property must hold a non-null Boolean for the cast.
        if (shape.isTopLevel()) {
            writeSimpleProperty("fLayoutInCell", (((Boolean)shape.getPropertyValue(944)) ? "1" : "0"));
        }
    }

    /**
     * Inline shapes always get 0 whatever the stored value; other shapes get the value itself,
     * written as 1 or 0.
     */
    public final void writeLockProperty(String name, boolean value) {
        writeSimpleProperty(name, ((inline ? false : value) ? "1" : "0"));
    }

    /**
     * Shape types -2 and 201 are both written as 75, -1 writes nothing, and every other value is
     * written unchanged.
     */
    public final void writeShapeType(int shapeType) {
        if ((shapeType == -2) || (shapeType == 201)) {
            writeIntProperty("shapeType", 75);
        } else if (shapeType != -1) {
            writeIntProperty("shapeType", shapeType);
        }
    }

    /**
     * Writes the full property set of one shape: layout first, then one \sp group per recognised
     * attribute, then the derived properties. The order matters because inline must be set before
     * the loop reads it through writeLockProperty.
     */
    public final void writeShapeProperties(DrawingElement shape, boolean writingShapeProperties) {
        // Restored at the start of every shape, since a transparent fill on the previous shape may
        // have cleared it.
        inProperties = true;

        writeShapeLayout(shape, writingShapeProperties);
        // Set after the layout block and before the loop, because writeLockProperty reads it for
        // each lock attribute.
        inline = shape.isInline();

        AttributeContainer map = shape.properties;
        // Attributes are visited in the container's index order; each id matches at most one case,
        // and ids with no case or an empty case produce no output.
        for (int ai = 0; ai < map.attributeCount(); ai++) {
            int id = map.getKey(ai);
            Object value = map.getValue(ai);

            switch (id) {
                // Cases cast each value to the type that id holds (Integer, Boolean, String,
                // DrColor or an array), enum-like values go through doc.util.Strings.toInt
                // instead, and Booleans are written as the strings 1 and 0.
                case 4: writeIntProperty("rotation", (Integer)value); break;
                case 119: writeLockProperty("fLockRotation", (Boolean)value); break;
                case 120: writeLockProperty("fLockAspectRatio", (Boolean)value); break;
                case 121: writeLockProperty("fLockPosition", (Boolean)value); break;
                case 122: writeLockProperty("fLockAgainstSelect", (Boolean)value); break;
                case 123: writeLockProperty("fLockCropping", (Boolean)value); break;
                case 124: writeLockProperty("fLockVerticies", (Boolean)value); break;
                case 125: writeLockProperty("fLockText", (Boolean)value); break;
                case 126: writeLockProperty("fLockAdjustHandles", (Boolean)value); break;
                case 127: writeLockProperty("fLockAgainstGrouping", (Boolean)value); break;
                case 128: writeIntProperty("lTxid", (Integer)value); break;
                case 129: writeIntProperty("dxTextLeft", (Integer)value); break;
                case 130: writeIntProperty("dyTextTop", (Integer)value); break;
                case 131: writeIntProperty("dxTextRight", (Integer)value); break;
                case 132: writeIntProperty("dyTextBottom", (Integer)value); break;
                case 133: writeIntProperty("WrapText", doc.util.Strings.toInt(value)); break;
                case 134: writeIntProperty("scaleText", (Integer)value); break;
                case 135: writeIntProperty("anchorText", doc.util.Strings.toInt(value)); break;
                case 136: writeIntProperty("txflTextFlow", doc.util.Strings.toInt(value)); break;
                case 137: writeIntProperty("cdirFont", doc.util.Strings.toInt(value)); break;
                case 138: writeIntProperty("hspNext", (Integer)value); break;
                case 897:
                    // The stored description is combined with the shape's title, so one
                    // wzDescription carries both.
                    writeSimpleProperty("wzDescription", DrawingElement.combineTitleAndDescription(shape.getTitle(), (String)value));
                    break;
                // Top-level shapes write absolute flip names, nested shapes the relative ones; see
                // writeFlip.
                case 4096: writeFlip((Integer)value, shape.isTopLevel()); break;
                case 187: writeSimpleProperty("fSelectText", (Boolean)value ? "1" : "0"); break;
                case 188: writeSimpleProperty("fAutoTextMargin", (Boolean)value ? "1" : "0"); break;
                case 189: writeSimpleProperty("fRotateText", (Boolean)value ? "1" : "0"); break;
                case 190: writeSimpleProperty("fFitShapeToText", (Boolean)value ? "1" : "0"); break;
                case 191: writeSimpleProperty("fFitTextToShape", (Boolean)value ? "1" : "0"); break;
                // CR LF pairs in the text become single LF characters before it is written.
                case 192: writeSimpleProperty("gtextUNICODE", (((String)value).replace("\r\n", "\n"))); break;
                case 193: writeSimpleProperty("gtextRTF", (Boolean)value ? "1" : "0"); break;
                case 195: writeIntProperty("gtextSize", (Integer)value); break;
                case 196: writeIntProperty("gtextSpacing", (Integer)value); break;
                case 197: writeSimpleProperty("gtextFont", (String)value); break;
                case 240: writeSimpleProperty("gtextFReverseRows", (Boolean)value ? "1" : "0"); break;
                case 241: writeSimpleProperty("fGtext", (Boolean)value ? "1" : "0"); break;
                case 242: writeSimpleProperty("gtextFVertical", (Boolean)value ? "1" : "0"); break;
                case 243: writeSimpleProperty("gtextFKern", (Boolean)value ? "1" : "0"); break;
                case 244: writeSimpleProperty("gtextFTight", (Boolean)value ? "1" : "0"); break;
                case 245: writeSimpleProperty("gtextFStretch", (Boolean)value ? "1" : "0"); break;
                case 246: writeSimpleProperty("gtextFShrinkFit", (Boolean)value ? "1" : "0"); break;
                case 247: writeSimpleProperty("gtextFBestFit", (Boolean)value ? "1" : "0"); break;
                case 248: writeSimpleProperty("gtextFNormalize", (Boolean)value ? "1" : "0"); break;
                case 249: writeSimpleProperty("gtextFDxMeasure", (Boolean)value ? "1" : "0"); break;
                case 250: writeSimpleProperty("gtextFBold", (Boolean)value ? "1" : "0"); break;
                case 251: writeSimpleProperty("gtextFItalic", (Boolean)value ? "1" : "0"); break;
                case 252: writeSimpleProperty("gtextFUnderline", (Boolean)value ? "1" : "0"); break;
                case 253: writeSimpleProperty("gtextFShadow", (Boolean)value ? "1" : "0"); break;
                case 254: writeSimpleProperty("gtextFSmallcaps", (Boolean)value ? "1" : "0"); break;
                case 255: writeSimpleProperty("gtextFStrikethrough", (Boolean)value ? "1" : "0"); break;
                case 256: writeIntProperty("cropFromTop", (Integer)value); break;
                case 257: writeIntProperty("cropFromBottom", (Integer)value); break;
                case 258: writeIntProperty("cropFromLeft", (Integer)value); break;
                case 259: writeIntProperty("cropFromRight", (Integer)value); break;
                case 263: writeColor("pictureTransparent", (DrColor)value); break;
                case 264: writeIntProperty("pictureContrast", (Integer)value); break;
                case 265: writeIntProperty("pictureBrightness", (Integer)value); break;
                case 266: writeIntProperty("pictureGamma", (Integer)value); break;
                case 267: writeIntProperty("pictureId", (Integer)value); break;
                case 268: writeColor("pictureDblCrMod", (DrColor)value); break;
                case 269: writeColor("pictureFillCrMod", (DrColor)value); break;
                case 270: writeColor("pictureLineCrMod", (DrColor)value); break;
                case 317: writeSimpleProperty("pictureGray", (Boolean)value ? "1" : "0"); break;
                case 318: writeSimpleProperty("pictureBiLevel", (Boolean)value ? "1" : "0"); break;
                case 319: writeSimpleProperty("pictureActive", (Boolean)value ? "1" : "0"); break;
                case 325:
                    // A vertex list also writes shapePath 4 ahead of the vertex array, so the two
                    // always appear together.
                    writeIntProperty("shapePath", 4);
                    writeVertices("pVerticies", (PositionPoint[])value);
                    break;
                case 326: writeSegmentInfo((PathCommand[])value); break;
                case 327: writeIntProperty("adjustValue", (Integer)value); break;
                case 328: writeIntProperty("adjust2Value", (Integer)value); break;
                case 329: writeIntProperty("adjust3Value", (Integer)value); break;
                case 330: writeIntProperty("adjust4Value", (Integer)value); break;
                case 331: writeIntProperty("adjust5Value", (Integer)value); break;
                case 332: writeIntProperty("adjust6Value", (Integer)value); break;
                case 333: writeIntProperty("adjust7Value", (Integer)value); break;
                case 334: writeIntProperty("adjust8Value", (Integer)value); break;
                case 335: writeIntProperty("adjust9Value", (Integer)value); break;
                case 336: writeIntProperty("adjust10Value", (Integer)value); break;
                case 337: writeVertices("pConnectionSites", (PositionPoint[])value); break;
                case 338: break;
                case 339: writeIntProperty("xLimo", (Integer)value); break;
                case 340: writeIntProperty("yLimo", (Integer)value); break;
                case 341: writeAdjustHandles((StyleFlags[])value); break;
                case 342: writeGuides((StyleFlags2[])value); break;
                case 343: writeInscribe((BorderSet4[])value); break;
                case 344: writeIntProperty("cxk", doc.util.Strings.toInt(value)); break;
                case 378: writeSimpleProperty("fShadowOK", (Boolean)value ? "1" : "0"); break;
                case 379: writeSimpleProperty("f3DOK", (Boolean)value ? "1" : "0"); break;
                case 380: writeSimpleProperty("fLineOK", (Boolean)value ? "1" : "0"); break;
                case 381: writeSimpleProperty("fGtextOK", (Boolean)value ? "1" : "0"); break;
                case 382: writeSimpleProperty("fFillShadeShapeOK", (Boolean)value ? "1" : "0"); break;
                case 383: writeSimpleProperty("fFillOK", (Boolean)value ? "1" : "0"); break;
                case 384: writeIntProperty("fillType", doc.util.Strings.toInt(value)); break;
                case 385:
                    writeColor("fillColor", (DrColor)value);
                    // A fill color whose alpha is 0 forces fFilled 0 and clears inProperties, so
                    // that a later 443 entry cannot overwrite it with its own value.
                    if (((DrColor)value).alpha() == 0) {
                        writeSimpleProperty("fFilled", "0");
                        inProperties = false;
                    }
                    break;
                case 421:
                case 422: break;
                case 386: writeIntProperty("fillOpacity", (Integer)value); break;
                case 387: writeColor("fillBackColor", (DrColor)value); break;
                case 388: writeIntProperty("fillBackOpacity", (Integer)value); break;
                case 389: writeIntProperty("fillCrMod", (Integer)value); break;
                case 391: writeSimpleProperty("fillBlipName", (String)value); break;
                case 395: writeIntProperty("fillAngle", (Integer)value); break;
                case 396: writeIntProperty("fillFocus", (Integer)value); break;
                case 397: writeIntProperty("fillToLeft", (Integer)value); break;
                case 398: writeIntProperty("fillToTop", (Integer)value); break;
                case 399: writeIntProperty("fillToRight", (Integer)value); break;
                case 400: writeIntProperty("fillToBottom", (Integer)value); break;
                case 405: writeIntProperty("fillDztype", doc.util.Strings.toInt(value)); break;
                case 407: writeFillShadeColors((IndexedKind[])value); break;
                case 408: writeIntProperty("fillOriginX", (Integer)value); break;
                case 409: writeIntProperty("fillOriginY", (Integer)value); break;
                case 410: writeIntProperty("fillShapeOriginX", (Integer)value); break;
                case 411: writeIntProperty("fillShapeOriginY", (Integer)value); break;
                case 412: writeIntProperty("fillShadeType", doc.util.Strings.toInt(value)); break;
                case 414: break;
                case 415: break;
                case 416: break;
                case 417: break;
                case 441:  writeSimpleProperty("fRecolorFillAsPicture", (Boolean)value ? "1" : "0"); break;
                case 442:  writeSimpleProperty("fUseShapeAnchor", (Boolean)value ? "1" : "0"); break;
                // Written only while inProperties is still true; see case 385 for when it is
                // cleared.
                case 443: if (inProperties) writeSimpleProperty("fFilled", (Boolean)value ? "1" : "0"); break;
                case 444:  writeSimpleProperty("fHitTestFill", (Boolean)value ? "1" : "0"); break;
                case 445:  writeSimpleProperty("fillShape", (Boolean)value ? "1" : "0"); break;
                case 446:  writeSimpleProperty("fillUseRect", (Boolean)value ? "1" : "0"); break;
                case 447:  writeSimpleProperty("fNoFillHitTest", (Boolean)value ? "1" : "0"); break;
                case 448: writeColor("lineColor", (DrColor)value); break;
                case 449: writeIntProperty("lineOpacity", (Integer)value); break;
                case 450: writeColor("lineBackColor", (DrColor)value); break;
                case 452: writeIntProperty("lineType", doc.util.Strings.toInt(value)); break;
                case 454: writeSimpleProperty("lineFillBlipName", (String)value); break;
                case 456: writeIntProperty("lineFillWidth", (Integer)value); break;
                case 457: writeIntProperty("lineFillHeight", (Integer)value); break;
                case 458: writeIntProperty("lineFillDztype", doc.util.Strings.toInt(value)); break;
                case 459: writeIntProperty("lineWidth", (Integer)value); break;
                case 460: writeIntProperty("lineMiterLimit", (Integer)value); break;
                case 461: writeIntProperty("lineStyle", doc.util.Strings.toInt(value)); break;
                case 462: writeIntProperty("lineDashing", doc.util.Strings.toInt(value)); break;
                case 464: writeIntProperty("lineStartArrowhead", doc.util.Strings.toInt(value)); break;
                case 465: writeIntProperty("lineEndArrowhead", doc.util.Strings.toInt(value)); break;
                case 466: writeIntProperty("lineStartArrowWidth", doc.util.Strings.toInt(value)); break;
                case 467: writeIntProperty("lineStartArrowLength", doc.util.Strings.toInt(value)); break;
                case 468: writeIntProperty("lineEndArrowWidth", doc.util.Strings.toInt(value)); break;
                case 469: writeIntProperty("lineEndArrowLength", doc.util.Strings.toInt(value)); break;
                case 470: writeIntProperty("lineJoinStyle", doc.util.Strings.toInt(value)); break;
                case 471: writeIntProperty("lineEndCapStyle", doc.util.Strings.toInt(value)); break;
                case 476: break;
                case 480: break;
                case 507: writeSimpleProperty("fArrowheadsOK", (Boolean)value ? "1" : "0"); break;
                case 508: writeSimpleProperty("fLine", (Boolean)value ? "1" : "0"); break;
                case 509: writeSimpleProperty("fHitTestLine", (Boolean)value ? "1" : "0"); break;
                case 511: writeSimpleProperty("fNoLineDrawDash", (Boolean)value ? "1" : "0"); break;
                case 512: writeIntProperty("shadowType", doc.util.Strings.toInt(value)); break;
                case 513: writeColor("shadowColor", (DrColor)value); break;
                case 514: writeColor("shadowHighlight", (DrColor)value); break;
                case 515: writeIntProperty("shadowCrMod", (Integer)value); break;
                case 516: writeIntProperty("shadowOpacity", (Integer)value); break;
                case 517: writeIntProperty("shadowOffsetX", (Integer)value); break;
                case 518: writeIntProperty("shadowOffsetY", (Integer)value); break;
                case 519: writeIntProperty("shadowSecondOffsetX", (Integer)value); break;
                case 520: writeIntProperty("shadowSecondOffsetY", (Integer)value); break;
                case 521: writeIntProperty("shadowScaleXToX", (Integer)value); break;
                case 522: writeIntProperty("shadowScaleYToX", (Integer)value); break;
                case 523: writeIntProperty("shadowScaleXToY", (Integer)value); break;
                case 524: writeIntProperty("shadowScaleYToY", (Integer)value); break;
                case 525: writeIntProperty("shadowPerspectiveX", (Integer)value); break;
                case 526: writeIntProperty("shadowPerspectiveY", (Integer)value); break;
                case 527: writeIntProperty("shadowWeight", (Integer)value); break;
                case 528: writeIntProperty("shadowOriginX", (Integer)value); break;
                case 529: writeIntProperty("shadowOriginY", (Integer)value); break;
                case 533: break;
                case 537: break;
                case 574: writeSimpleProperty("fShadow", (Boolean)value ? "1" : "0"); break;
                case 575: writeSimpleProperty("fShadowObscured", (Boolean)value ? "1" : "0"); break;
                case 576: writeIntProperty("perspectiveType", doc.util.Strings.toInt(value)); break;
                case 577: writeIntProperty("perspectiveOffsetX", (Integer)value); break;
                case 578: writeIntProperty("perspectiveOffsetY", (Integer)value); break;
                case 579: writeIntProperty("perspectiveScaleXToX", (Integer)value); break;
                case 580: writeIntProperty("perspectiveScaleYToX", (Integer)value); break;
                case 581: writeIntProperty("perspectiveScaleXToY", (Integer)value); break;
                case 582: writeIntProperty("perspectiveScaleYToY", (Integer)value); break;
                case 583: writeIntProperty("perspectivePerspectiveX", (Integer)value); break;
                case 584: writeIntProperty("perspectivePerspectiveY", (Integer)value); break;
                case 585: writeIntProperty("perspectiveWeight", (Integer)value); break;
                case 586: writeIntProperty("perspectiveOriginX", (Integer)value); break;
                case 587: writeIntProperty("perspectiveOriginY", (Integer)value); break;
                case 639: writeSimpleProperty("fPerspective", (Boolean)value ? "1" : "0"); break;
                case 640: writeIntProperty("c3DSpecularAmt", (Integer)value); break;
                case 641: writeIntProperty("c3DDiffuseAmt", (Integer)value); break;
                case 642: writeIntProperty("c3DShininess", (Integer)value); break;
                case 643: writeIntProperty("c3DEdgeThickness", (Integer)value); break;
                case 644: writeIntProperty("c3DExtrudeForward", (Integer)value); break;
                case 645: writeIntProperty("c3DExtrudeBackward", (Integer)value); break;
                case 646: writeIntProperty("c3DExtrudePlane", doc.util.Strings.toInt(value)); break;
                case 647: writeColor("c3DExtrusionColor", (DrColor)value); break;
                case 648: writeIntProperty("c3DCrMod", (Integer)value); break;
                case 652: break;
                case 700: writeSimpleProperty("f3D", (Boolean)value ? "1" : "0"); break;
                case 701: writeSimpleProperty("fc3DMetallic", (Boolean)value ? "1" : "0"); break;
                case 702: writeSimpleProperty("fc3DUseExtrusionColor", (Boolean)value ? "1" : "0"); break;
                case 703: writeSimpleProperty("fc3DLightFace", (Boolean)value ? "1" : "0"); break;
                case 704: writeIntProperty("c3DYRotationAngle", (Integer)value); break;
                case 705: writeIntProperty("c3DXRotationAngle", (Integer)value); break;
                case 706: writeIntProperty("c3DRotationAxisX", (Integer)value); break;
                case 707: writeIntProperty("c3DRotationAxisY", (Integer)value); break;
                case 708: writeIntProperty("c3DRotationAxisZ", (Integer)value); break;
                case 709: writeIntProperty("c3DRotationAngle", (Integer)value); break;
                case 710: writeIntProperty("c3DRotationCenterX", (Integer)value); break;
                case 711: writeIntProperty("c3DRotationCenterY", (Integer)value); break;
                case 712: writeIntProperty("c3DRotationCenterZ", (Integer)value); break;
                case 713: writeIntProperty("c3DRenderMode", doc.util.Strings.toInt(value)); break;
                case 714: writeIntProperty("c3DTolerance", (Integer)value); break;
                case 715: writeIntProperty("c3DXViewpoint", (Integer)value); break;
                case 716: writeIntProperty("c3DYViewpoint", (Integer)value); break;
                case 717: writeIntProperty("c3DZViewpoint", (Integer)value); break;
                case 718: writeIntProperty("c3DOriginX", (Integer)value); break;
                case 719: writeIntProperty("c3DOriginY", (Integer)value); break;
                case 720: writeIntProperty("c3DSkewAngle", (Integer)value); break;
                case 721: writeIntProperty("c3DSkewAmount", (Integer)value); break;
                case 722: writeIntProperty("c3DAmbientIntensity", (Integer)value); break;
                case 723: writeIntProperty("c3DKeyX", (Integer)value); break;
                case 724: writeIntProperty("c3DKeyY", (Integer)value); break;
                case 725: writeIntProperty("c3DKeyZ", (Integer)value); break;
                case 726: writeIntProperty("c3DKeyIntensity", (Integer)value); break;
                case 727: writeIntProperty("c3DFillX", (Integer)value); break;
                case 728: writeIntProperty("c3DFillY", (Integer)value); break;
                case 729: writeIntProperty("c3DFillZ", (Integer)value); break;
                case 730: writeIntProperty("c3DFillIntensity", (Integer)value); break;
                case 763: writeSimpleProperty("fc3DConstrainRotation", (Boolean)value ? "1" : "0"); break;
                case 764: writeSimpleProperty("fC3DRotationCenterAuto", (Boolean)value ? "1" : "0"); break;
                case 765: writeSimpleProperty("fc3DParallel", (Boolean)value ? "1" : "0"); break;
                case 766: writeSimpleProperty("fc3DKeyHarsh", (Boolean)value ? "1" : "0"); break;
                case 767: writeSimpleProperty("fc3DFillHarsh", (Boolean)value ? "1" : "0"); break;
                case 771: writeIntProperty("cxstyle", doc.util.Strings.toInt(value)); break;
                case 772: writeIntProperty("bWMode", doc.util.Strings.toInt(value)); break;
                case 773: writeIntProperty("bWModePureBW", doc.util.Strings.toInt(value)); break;
                case 774: writeIntProperty("bWModeBW", doc.util.Strings.toInt(value)); break;
                case 777: writeIntProperty("dgmLayout", doc.util.Strings.toInt(value)); break;
                case 778: writeIntProperty("dgmNodeKind", doc.util.Strings.toInt(value)); break;
                case 779: break;
                case 826: writeSimpleProperty("fOleIcon", (Boolean)value ? "1" : "0"); break;
                case 827: writeSimpleProperty("fPreferRelativeResize", (Boolean)value ? "1" : "0"); break;
                case 828: writeLockProperty("fLockShapeType", (Boolean)value); break;
                case 830: writeSimpleProperty("fDeleteAttachedObject", (Boolean)value ? "1" : "0"); break;
                case 832: writeIntProperty("spcot", doc.util.Strings.toInt(value)); break;
                case 833: writeIntProperty("dxyCalloutGap", (Integer)value); break;
                case 834: writeIntProperty("spcoa", doc.util.Strings.toInt(value)); break;
                case 835: writeIntProperty("spcod", doc.util.Strings.toInt(value)); break;
                case 836: writeIntProperty("dxyCalloutDropSpecified", (Integer)value); break;
                case 837: writeIntProperty("dxyCalloutLengthSpecified", (Integer)value); break;
                case 889: writeSimpleProperty("fCallout", (Boolean)value ? "1" : "0"); break;
                case 890: writeSimpleProperty("fCalloutAccentBar", (Boolean)value ? "1" : "0"); break;
                case 891: writeSimpleProperty("fCalloutTextBorder", (Boolean)value ? "1" : "0"); break;
                case 892: writeSimpleProperty("fCalloutMinusX", (Boolean)value ? "1" : "0"); break;
                case 893: writeSimpleProperty("fCalloutMinusY", (Boolean)value ? "1" : "0"); break;
                case 894: writeSimpleProperty("fCalloutDropAuto", (Boolean)value ? "1" : "0"); break;
                case 895: writeSimpleProperty("fCalloutLengthSpecified", (Boolean)value ? "1" : "0"); break;
                case 896: writeSimpleProperty("wzName", (String)value); break;
                // The title becomes wzDescription only when the map has no 897 entry; otherwise
                // case 897 writes the combined title and description, so these two cases emit
                // wzDescription at most once.
                case 4157:
                    if (!map.hasAttribute(897)) {
                        writeSimpleProperty("wzDescription", DrawingElement.combineTitleAndDescription((String)value, shape.getDescription()));
                    }
                    break;
                case 898: break;
                case 899: writeVertices("pWrapPolygonVertices", (PositionPoint[])value); break;
                // Wrap distances, and the position ids 911 to 914 below, are written only for
                // top-level shapes; nested shapes drop them.
                case 900: if (shape.isTopLevel()) writeIntProperty("dxWrapDistLeft", (Integer)value); break;
                case 901: if (shape.isTopLevel()) writeIntProperty("dyWrapDistTop", (Integer)value); break;
                case 902: if (shape.isTopLevel()) writeIntProperty("dxWrapDistRight", (Integer)value); break;
                case 903: if (shape.isTopLevel()) writeIntProperty("dyWrapDistBottom", (Integer)value); break;
                case 904: writeIntProperty("lidRegroup", (Integer)value); break;
                case 909: writeSimpleProperty("wzTooltip", (String)value); break;
                case 910: writeSimpleProperty("wzScript", (String)value); break;
                case 911: if (shape.isTopLevel()) writeIntProperty("posh", doc.util.Strings.toInt(value)); break;
                case 1285: writeIntProperty("dgmScaleX", (Integer)value); break;
                case 1286: writeIntProperty("dgmScaleY", (Integer)value); break;
                case 1287: writeIntProperty("dgmDefaultFontSize", (Integer)value); break;
                case 912: if (shape.isTopLevel()) writeIntProperty("posrelh", doc.util.Strings.toInt(value)); break;
                case 913: if (shape.isTopLevel()) writeIntProperty("posv", doc.util.Strings.toInt(value)); break;
                case 914: if (shape.isTopLevel()) writeIntProperty("posrelv", doc.util.Strings.toInt(value)); break;
                case 915: writeIntProperty("pctHR", (Integer)value); break;
                case 916: writeIntProperty("alignHR", doc.util.Strings.toInt(value)); break;
                case 919: writeSimpleProperty("wzScriptExtAttr", (String)value); break;
                case 920: writeIntProperty("scriptLang", (Integer)value); break;
                case 922: writeSimpleProperty("wzScriptLangAttr", (String)value); break;
                case 923: writeColor("borderTopColor", (DrColor)value); break;
                case 924: writeColor("borderLeftColor", (DrColor)value); break;
                case 925: writeColor("borderBottomColor", (DrColor)value); break;
                case 926: writeColor("borderRightColor", (DrColor)value); break;
                case 945: writeSimpleProperty("fIsBullet", (Boolean)value ? "1" : "0"); break;
                case 946: writeSimpleProperty("fStandardHR", (Boolean)value ? "1" : "0"); break;
                case 947: writeSimpleProperty("fNoshadeHR", (Boolean)value ? "1" : "0"); break;
                case 948:
                    writeSimpleProperty("fHorizRule", (Boolean)value ? "1" : "0");
                    // A horizontal rule also gets its height and width, taken from the shape size
                    // and converted with pointsToTwips.
                    if ((Boolean)value) {
                        writeIntProperty("dxHeightHR", DateParseHelper.pointsToTwips(shape.getHeight()));
                        writeIntProperty("dxWidthHR", DateParseHelper.pointsToTwips(shape.getWidth()));
                    }
                    break;
                // Like the wrap distances, overlap and behind-document flags are written only for
                // top-level shapes.
                case 950: if (shape.isTopLevel()) writeSimpleProperty("fAllowOverlap", ((Boolean)value ? "1" : "0")); break;
                case 952: writeSimpleProperty("fScriptAnchor", (Boolean)value ? "1" : "0"); break;
                case 953: writeSimpleProperty("fEditedWrap", (Boolean)value ? "1" : "0"); break;
                case 954: if (shape.isTopLevel()) writeSimpleProperty("fBehindDocument", (Boolean)value ? "1" : "0"); break;
                case 955: writeSimpleProperty("fOnDblClickNotify", (Boolean)value ? "1" : "0"); break;
                case 956: writeSimpleProperty("fIsButton", (Boolean)value ? "1" : "0"); break;
                case 957: writeSimpleProperty("fOneD", (Boolean)value ? "1" : "0"); break;
                case 958: writeSimpleProperty("fHidden", (Boolean)value ? "1" : "0"); break;
                case 951: break;
                case 1282: break;
                case 1283: break;
                case 1087: break;
                case 1855: break;
                case 1280:
                    // Negative values are skipped; zero and above are written as dgmt.
                    if ((Integer)value >= 0) {
                        writeIntProperty("dgmt", doc.util.Strings.toInt(value)); break;
                    }
                    break;
                case 1281: writeIntProperty("dgmtStyle", (Integer)value); break;
                case 1284: writeRelationTable((RelationPoint[])value); break;
                case 1288: writeIntArray("dgmConstrainBounds", (int[])value); break;
                case 1340: writeSimpleProperty("fDoFormat", (Boolean)value ? "1" : "0"); break;
                case 1341: writeSimpleProperty("fReverse", (Boolean)value ? "1" : "0"); break;
                case 1342: writeSimpleProperty("fDoLayout", (Boolean)value ? "1" : "0"); break;
                case 959: writeSimpleProperty("fPrint", (Boolean)value ? "1" : "0"); break;
                case 1984:
                    writeIntProperty("pctHoriz", ((Integer)value).intValue());
                    break;
                case 1985:
                    writeIntProperty("pctVert", ((Integer)value).intValue());
                    break;
                case 1986:
                    writeIntProperty("pctHorizPos", ((Integer)value).intValue());
                    break;
                case 1987:
                    writeIntProperty("pctVertPos", ((Integer)value).intValue());
                    break;
                case 1988:
                    writeIntProperty("sizerelh", doc.util.Strings.toInt(value));
                    break;
                case 1989:
                    writeIntProperty("sizerelv", doc.util.Strings.toInt(value));
                    break;

                case 1921: writeSimpleProperty("wzSigSetupId", (String)value); break;
                case 1922: writeSimpleProperty("wzSigSetupProvId", (String)value); break;
                case 1923: writeSimpleProperty("wzSigSetupSuggSigner", (String)value); break;
                case 1924: writeSimpleProperty("wzSigSetupSuggSigner2", (String)value); break;
                case 1925: writeSimpleProperty("wzSigSetupSuggSignerEmail", (String)value); break;
                case 1926: writeSimpleProperty("wzSigSetupSignInst", (String)value); break;
                case 1927: writeSimpleProperty("wzSigSetupAddlXml", (String)value); break;
                case 1928: writeSimpleProperty("wzSigSetupProvUrl", (String)value); break;
                case 1980: writeSimpleProperty("fSigSetupShowSignDate", (Boolean)value ? "1" : "0"); break;
                case 1981: writeSimpleProperty("fSigSetupAllowComments", (Boolean)value ? "1" : "0"); break;
                case 1982: writeSimpleProperty("fSigSetupSignInstSet", (Boolean)value ? "1" : "0"); break;
                case 1983: writeSimpleProperty("fIsSignatureLine", (Boolean)value ? "1" : "0"); break;

                // Geometry bounds are skipped for placeholder shapes. geoLeft and geoTop are
                // written as stored, while geoRight and geoBottom add the coordinate origin:
                // origin x 100 with stored value 500 gives geoRight 600.
                case 4125:
                    if (!shape.isPlaceholder()) writeIntProperty("geoLeft", ((Integer)value).intValue());
                    break;
                case 4126:
                    if (!shape.isPlaceholder()) writeIntProperty("geoTop", ((Integer)value).intValue());
                    break;
                case 4127:
                    if (!shape.isPlaceholder()) writeIntProperty("geoRight", shape.getCoordOriginX() + ((Integer)value).intValue());
                    break;
                case 4128:
                    if (!shape.isPlaceholder()) writeIntProperty("geoBottom", shape.getCoordOriginY() + ((Integer)value).intValue());
                    break;

                // The ink bytes are written as hex inside a \*\svb group nested in the pInkData
                // value, followed by fInkAnnotation from the shape and a fixed fRenderInk 1.
                case 1792: {
                    byte[] data = (byte[])value;
                    beginPropertyValue("pInkData");
                    {
                        writer.textState.openGroup();
                        writer.textState.writeControlWord("\\*\\svb");
                        writer.textState.writeHexBytes(data);
                        writer.textState.closeGroup();
                    }
                    endPropertyValue();

                    writeSimpleProperty("fInkAnnotation", (shape.isInkAnnotation() ? "1" : "0"));
                    writeSimpleProperty("fRenderInk", "1");
                }
                break;
                // The blip's unique id is read from property 4122, which the loop itself skips;
                // the value from getOrDefault is cast to Integer, so the map must yield a non-null
                // Integer there.
                case 4111:
                    byte[] blipData = (byte[])value;
                    int blipUniqueId = (Integer)map.getOrDefault(4122);
                    beginPropertyValue("fillBlip");
                    {
                        // PictureWriter renders the blip bytes as a picture inside the fillBlip
                        // value group, using the unique id read above.
                        PictureWriter picWriter = new PictureWriter(writer, blipData);
                        picWriter.writePicture(true, false, blipUniqueId);
                    }
                    endPropertyValue();
                    break;

                // Same as the fill blip, but for the line fill, with its unique id taken from
                // property 4121.
                case 4110:
                    byte[] lineBlipData = (byte[])value;
                    int lineBlipUniqueId = (Integer)map.getOrDefault(4121);
                    beginPropertyValue("lineFillBlip");
                    {
                        PictureWriter picWriter = new PictureWriter(writer, lineBlipData);
                        picWriter.writePicture(true, false, lineBlipUniqueId);
                    }
                    endPropertyValue();
                    break;

                // These ids are consumed without output here; several are read elsewhere, such as
                // 944 by writeShapeLayout, 4103 by writePictureBlip and 4121 and 4122 by the blip
                // cases.
                case 938:
                case 944:
                case 949:
                case 4097:
                case 4098:
                case 4099:
                case 4102:
                case 4103:
                case 4104:
                case 4106:
                case 4107:
                case 4108:
                case 4109:
                case 4112:
                case 4113:
                case 4121:
                case 4122:
                    break;
            }
        }

        // Shape type, bounds, flags, picture and hyperlink come after every per-attribute group in
        // the output.
        writeShapeType(shape.getShapeType());
        writeBounds(shape);

        // fBackground and fPseudoInline are written only as 1; when the flags are false nothing is
        // written.
        if (background) writeSimpleProperty("fBackground", "1");
        if (inline) writeSimpleProperty("fPseudoInline", "1");

        writePictureBlip(shape);

        // The shape name is used as the hyperlink target, so a shape without a name gets no
        // pihlShape group.
        if (shape.hasName()) {
            writeHyperlink(shape);
        }
    }

    /**
     * Writes group and relative bounds; a top-level shape that is not a placeholder writes
     * nothing.
     */
    public final void writeBounds(DrawingElement shape) {
        int relLeft = 0;
        int relTop = 0;
        int relRight = 0;
        int relBottom = 0;

        if ((!shape.isTopLevel()) || shape.isPlaceholder()) {
            if (shape.isTopLevel()) {
                // Packed values hold x in the low 32 bits and y in the high 32 bits, and height is
                // read with an unsigned shift. Example: origin x 50, y 100 and size 200 by 300
                // give relLeft 50, relTop 100, relRight 250, relBottom 400.
                relLeft = (int)shape.getPackedCoordOrigin();
                relTop = (int)(shape.getPackedCoordOrigin() >> 32);
                relRight = relLeft + (int)shape.getPackedSize();
                relBottom = relTop + (int)(shape.getPackedSize() >>> 32);
            } else {
                // Nested shapes take their rectangle from the rotated bounding box, each edge
                // truncated to int.
                RotatedBox bb = RotatedBox.of(shape);
                relLeft = (int)bb.x;
                relTop = (int)bb.y;
                relRight = (int)(bb.x + bb.width);
                relBottom = (int)(bb.y + bb.height);
            }

            // Placeholders also write their own coordinate space as group bounds, taken straight
            // from the packed origin and size rather than from the rel values.
            if (shape.isPlaceholder()) {
                writeIntProperty("groupLeft", (int)shape.getPackedCoordOrigin());
                writeIntProperty("groupRight", (int)shape.getPackedCoordOrigin() + (int)shape.getPackedSize());
                writeIntProperty("groupTop", (int)(shape.getPackedCoordOrigin() >> 32));
                writeIntProperty("groupBottom", (int)(shape.getPackedCoordOrigin() >> 32) + (int)(shape.getPackedSize() >>> 32));
            }

            // Rel bounds are written only for nested shapes; a top-level placeholder computes them
            // but writes only the group bounds.
            if (!shape.isTopLevel()) {
                writeIntProperty("relLeft", relLeft);
                writeIntProperty("relRight", relRight);
                writeIntProperty("relTop", relTop);
                writeIntProperty("relBottom", relBottom);
            }
        }
    }

    /**
     * Writes the picture name and flags first; embedded shapes and pictures without bytes stop
     * after the name, and only the rest get a pib picture group.
     */
    public final void writePictureBlip(DrawingElement shape) {
        // Only single shapes carry a picture shadow; a group writes nothing here.
        if (!shape.isNotPlaceholder()) return;

        // Every shape that passes the check above is treated as a PictureShape2, whose shadow
        // holds the picture data.
        PictureShape2 chart = (PictureShape2)shape;
        PictureShape shadow = chart.getShadow();
        if (shadow.isLinked()) {
            writeSimpleProperty("pibName", shadow.getName());
            // A link whose picture is not stored writes pibFlags 0x0E (with do-not-save), a link
            // stored too writes 0x0A.
            writeIntProperty("pibFlags", (shadow.isLinkOnly() ? 0x0E : 0x0A));
        } else {
            // A picture that is not linked takes its name from property 4103 of the shadow's
            // shape, an id the attribute loop skips.
            writeSimpleProperty("pibName", (String)shadow.shape.getPropertyValue(4103));
        }

        if (!shadow.hasBytes()) return;

        if (shape.isEmbedded()) return;

        beginPropertyValue("pib");
        {
            PictureWriter pibPictureWriter = new PictureWriter(writer, chart);
            // Passes the fixed id 0xFF in the position where the fill blips pass ids read from the
            // map.
            pibPictureWriter.writePicture(false, false, 0xFF);
        }

        endPropertyValue();
    }

    /**
     * The shape name is split into parts: \hlsrc gets it with the fragment stripped, \hlloc gets
     * only the fragment and \hlfr the whole string, all in a \*\hl group nested in the pihlShape
     * value.
     */
    public final void writeHyperlink(DrawingElement shape) {
        String hyperlink = shape.getName();
        beginPropertyValue("pihlShape");
        {
            writer.textState.openGroup();
            writer.textState.writeControlWord("\\*\\hl");
            writer.textState.writeProperty("\\hlsrc", PathUtil.stripFragment(hyperlink), false);
            writer.textState.writeProperty("\\hlloc", PathUtil.getFragment(hyperlink), false);
            writer.textState.writeProperty("\\hlfr", hyperlink, false);
            writer.textState.closeGroup();
        }
        endPropertyValue();
    }

    /**
     * Values 1 and 3 set the horizontal flag, and 2 and 3 the vertical one; 0 or any other value
     * writes 0 for both. Root shapes use fFlipH and fFlipV, nested shapes fRelFlipH and fRelFlipV.
     */
    public final void writeFlip(int flip, boolean root) {
        writeSimpleProperty((root) ? "fFlipH" : "fRelFlipH", (((flip == 1) || (flip == 3)) ? "1" : "0"));
        writeSimpleProperty((root) ? "fFlipV" : "fRelFlipV", (((flip == 2) || (flip == 3)) ? "1" : "0"));
    }

    /**
     * Each border set becomes four little-endian ints after encodeFlagged, in top, bottom, left,
     * right order, so the padding of 16 matches the 16 bytes per record.
     */
    public final void writeInscribe(BorderSet4 borders[]) {
        beginPropertyValue("pInscribe");
        writeArrayHeaderWithSizes(borders.length, 16);
        for (int i = 0; i < borders.length; i++) {
            BorderSet4 b = borders[i];
            writer.textState.writeLittleEndianInt(RecordTable2.encodeFlagged(b.topBorder));
            writer.textState.writeLittleEndianInt(RecordTable2.encodeFlagged(b.bottomBorder));
            writer.textState.writeLittleEndianInt(RecordTable2.encodeFlagged(b.leftBorder));
            writer.textState.writeLittleEndianInt(RecordTable2.encodeFlagged(b.rightBorder));
        }
        endPropertyValue();
    }

    /**
     * Packs each path command into one int and writes it as decimal text, with semicolons between
     * items. Example: kind 1 with count 3 gives 8192 + 3 = 8195; kind 160 with count 2 gives 40960
     * + 2 = 40962.
     */
    public final void writeSegmentInfo(PathCommand[] path) {
        beginPropertyValue("pSegmentInfo");
        writeArrayHeader(path.length, 2);
        for (int i = 0; i < path.length; i++) {
            PathCommand sp = path[i];
            // Tracks the last element so no semicolon follows it; an empty path writes only the
            // header.
            boolean last = (i == (path.length - 1));

            // Segment types from 160 upward are packed with a smaller shift.
            int w;
            if (sp.kind >= 160) {
                w = ((sp.kind << 8) | sp.count);
            } else {
                w = ((sp.kind << 13) | sp.count);
            }

            writer.textState.writeInt(w);
            if (!last) writer.textState.writeSemicolon();
        }
        endPropertyValue();
    }

    /**
     * Each handle is written as nine little-endian ints, its bitmask followed by eight values,
     * which is the 36 bytes per record given to the header.
     */
    public final void writeAdjustHandles(StyleFlags handles[]) {
        beginPropertyValue("pAdjustHandles");
        writeArrayHeaderWithSizes(handles.length, 36);
        for (int i = 0; i < handles.length; i++) {
            StyleFlags ah = handles[i];
            writer.textState.writeLittleEndianInt(ah.toBitmask());
            writer.textState.writeLittleEndianInt(ah.leftBorder.getValue());
            writer.textState.writeLittleEndianInt(ah.rightBorder.getValue());
            writer.textState.writeLittleEndianInt(ah.topMargin.value);
            writer.textState.writeLittleEndianInt(ah.bottomMargin.value);
            writer.textState.writeLittleEndianInt(ah.leftPadding.value);
            writer.textState.writeLittleEndianInt(ah.rightPadding.value);
            writer.textState.writeLittleEndianInt(ah.topPadding.value);
            writer.textState.writeLittleEndianInt(ah.bottomPadding.value);
        }
        endPropertyValue();
    }

    /**
     * Colors are converted with ColorPalette.toArgbInt and written as decimal text like any
     * integer property.
     */
    public final void writeColor(String outputName, DrColor color) {
        writeIntProperty(outputName, ColorPalette.toArgbInt(color));
    }

    /**
     * Each stop is written as a text pair of its converted color and its index, after a header
     * with element size 8.
     */
    public final void writeFillShadeColors(IndexedKind interpolation[]) {
        beginPropertyValue("fillShadeColors");
        writeArrayHeader(interpolation.length, 8);
        for (int i = 0; i < interpolation.length; i++) {
            IndexedKind p = interpolation[i];
            boolean last = (i == (interpolation.length - 1));
            writePair(ColorPalette.toArgbInt(p.kind), p.index, last);
        }
        endPropertyValue();
    }

    /**
     * Integers are written as decimal strings, so they always pass the text check in
     * writeSimpleProperty.
     */
    public final void writeIntProperty(String outputName, int i) {
        writeSimpleProperty(outputName, Integer.toString(i));
    }

    /**
     * Opens the \sp group with its name and then the \sv group inside it, leaving both open for
     * complex value content; endPropertyValue closes exactly these two.
     */
    public final void beginPropertyValue(String name) {
        writer.textState.openGroup();
        writer.textState.writeControlWord("\\sp");
        writer.textState.writeProperty("\\sn", name, false);
        writer.textState.openGroup();
        writer.textState.writeControlWord("\\sv");
    }

    /**
     * Forwards to writeSimpleProperty unchanged.
     */
    public final void writeProperty(String outputName, String value) {
        writeSimpleProperty(outputName, value);
    }

    /**
     * Writes a complete property group holding the name and value; values rejected by
     * StringUtil.hasText produce no output, so an absent string leaves no empty group.
     */
    public final void writeSimpleProperty(String outputName, String value) {
        if (!StringUtil.hasText(value)) {
            return;
        }
        writer.textState.openGroup();
        writer.textState.writeControlWord("\\sp");
        writer.textState.writeProperty("\\sn", outputName, false);
        writer.textState.writeProperty("\\sv", value, false);
        writer.textState.closeGroup();
    }

    /**
     * Packs each guide into two ints written as a text pair, after a header with element size 8.
     */
    public final void writeGuides(StyleFlags2[] handles) {
        beginPropertyValue("pGuides");
        writeArrayHeader(handles.length, 8);
        for (int i = 0; i < handles.length; i++) {
            StyleFlags2 h = handles[i];
            boolean last = (i == (handles.length - 1));

            // kind keeps its low 8 bits, flags are shifted up by 8 and offset by 16. Example: kind
            // 1, flags 2 and offset 3 give 1 + 512 + 196608 = 197121.
            int w = (((byte)h.kind & 0xFF) |
                    (h.flags << 8) |
                    (h.offset << 16));

            // count fills the low bits and width starts at bit 16, so count 4 with width 1 gives
            // 65540.
            int h2 = (h.count |
                    (h.width << 16));

            writePair(w, h2, last);
        }
        endPropertyValue();
    }

    /**
     * Emits (pt1,pt2) as raw text, calling beginText before each raw piece, plus a semicolon
     * unless last, so a list reads (a,b);(c,d).
     */
    public final void writePair(int pt1, int pt2, boolean last) {
        writer.textState.beginText();
        writer.textState.writeRaw("(");
        writer.textState.writeInt(pt1);
        writer.textState.beginText();
        writer.textState.writeRaw(",");
        writer.textState.writeInt(pt2);
        writer.textState.beginText();
        writer.textState.writeRaw(")");
        if (!last) writer.textState.writeSemicolon();
    }

    /**
     * Each coordinate goes through encodeFlagged and the point is written as a text pair, after a
     * header with element size 8.
     */
    public final void writeVertices(String name, PositionPoint[] points) {
        beginPropertyValue(name);
        writeArrayHeader(points.length, 8);
        for (int i = 0; i < points.length; i++) {
            PositionPoint pt = points[i];
            boolean last = (i == (points.length - 1));
            int x = RecordTable2.encodeFlagged(pt.x);
            int y = RecordTable2.encodeFlagged(pt.y);
            writePair(x, y, last);
        }
        endPropertyValue();
    }

    /**
     * Written as decimals separated by semicolons, after a header with element size 4; an empty
     * array writes only the header.
     */
    public final void writeIntArray(String name, int[] values) {
        beginPropertyValue(name);
        writeArrayHeader(values.length, 4);
        for (int i = 0; i < values.length; i++) {
            boolean last = (i == (values.length - 1));
            writer.textState.writeInt(values[i]);
            if (!last) writer.textState.writeSemicolon();
        }
        endPropertyValue();
    }

    /**
     * Each record is written as three little-endian ints, which is the 12 bytes per record given
     * to the header.
     */
    public final void writeRelationTable(RelationPoint[] records) {
        beginPropertyValue("pRelationTbl");
        writeArrayHeaderWithSizes(records.length, 12);
        for (int i = 0; i < records.length; i++) {
            RelationPoint r = records[i];
            writer.textState.writeLittleEndianInt(r.first);
            writer.textState.writeLittleEndianInt(r.second);
            writer.textState.writeLittleEndianInt(r.third);
        }
        endPropertyValue();
    }

    /**
     * Closes the \sv group and then the \sp group opened by beginPropertyValue, in that order.
     */
    public final void endPropertyValue() {
        writer.textState.closeGroup();
        writer.textState.closeGroup();
    }

    /**
     * After the text header, writes count twice and padding once as shorts, before the caller
     * appends the binary records; the casts keep only the low 16 bits of each value.
     */
    public final void writeArrayHeaderWithSizes(int count, int padding) {
        writeArrayHeader(count, padding);
        writer.textState.writeShort((short)count);
        writer.textState.writeShort((short)count);
        writer.textState.writeShort((short)padding);
    }

    /**
     * Writes a space, then padding and count, each followed by a semicolon; three vertices yield "
     * 8;3;" before the first pair.
     */
    public final void writeArrayHeader(int count, int padding) {
        writer.textState.writeSpace();
        writer.textState.writeInt(padding);
        writer.textState.writeSemicolon();
        writer.textState.writeInt(count);
        writer.textState.writeSemicolon();
    }
}
