/*
 * Gathers picture properties, then writes them as one v:imagedata element through the shared
 * ElementWriter. Values arrive by numeric id through applyProperty, and the relationship ids
 * arrive through setters. Most values are stored as formatted strings, so writing them is a fixed
 * series of writeNonEmptyAttr calls. All values must be set before writeImageData runs. Nothing is
 * written when image data, the alternate id, the emboss color and the recolor target are all
 * unset.
 */
package app.render;

import app.core.DrColor;
import app.core.MessageFormatter;

/**
 * Collects picture properties and writes them as a VML imagedata element.
 */
public final class VmlImageWriter {
    /**
     * Each string stays null until its property is applied or set.
     */
    public String relationshipId = null;
    public String title = null;
    public String alternateRelId = null;
    public String cropTop = null;
    public String cropBottom = null;
    public String cropLeft = null;
    public String cropRight = null;
    public String chromaKey = null;
    public String gain = null;
    public String blackLevel = null;
    public String gamma = null;
    public String embossColor = null;
    public String grayscale = null;
    public String bilevel = null;
    public String recolorTarget = null;
    /**
     * The image bytes are not written as an attribute; here they only decide whether the element
     * and the alternate id are written.
     */
    public byte[] imageData;
    public ElementWriter writer;

    public DrawingElement shape;
    public ContentSource options;

    /**
     * Initializes the image writer.
     */
    public VmlImageWriter(DrawingElement shape, ElementWriter writer, ContentSource options) {
        this.writer = writer;
        this.shape = shape;
        this.options = options;
    }

    /**
     * Applies the property to the image writer.
     */
    public final void applyProperty(int propertyId, Object obj) {
        // Ids not listed are ignored. Each id casts obj to one fixed type, so a value of another
        // type throws ClassCastException.
        switch (propertyId) {
            case 4102:
                this.imageData = (byte[]) obj;
                break;
            case 4104:
                this.alternateRelId = (String) obj;
                break;
            case 4103:
                this.title = (String) obj;
                break;

            case 256:
                this.cropTop = OfficeFormatUtils.formatInteger(obj);
                break;
            case 257:
                this.cropBottom = OfficeFormatUtils.formatInteger(obj);
                break;
            case 258:
                this.cropLeft = OfficeFormatUtils.formatInteger(obj);
                break;
            case 259:
                this.cropRight = OfficeFormatUtils.formatInteger(obj);
                break;
            case 263:
                this.chromaKey = ColorParser.toWordMlExport((DrColor) obj);
                break;
            case 264:
                this.gain = OfficeFormatUtils.formatInteger(obj);
                break;
            case 265:
                this.blackLevel = OfficeFormatUtils.formatInteger(obj);
                break;
            case 266:
                this.gamma = OfficeFormatUtils.formatInteger(obj);
                break;
            case 268:
                this.embossColor = ColorParser.toWordMlExport((DrColor) obj);
                break;
            case 282:
                // Red is read from the low byte, green from the next and blue from the third, with
                // 255 as the first DrColor argument. For example, 0x00332211 gives red 0x11, green
                // 0x22 and blue 0x33.
                int rgb = ((Integer) obj).intValue();
                this.recolorTarget = ColorParser.toWordMlExport(new DrColor(255, rgb >> 0 & 255, rgb >> 8 & 255, rgb >> 16 & 255));
                break;
            case 317:
                this.grayscale = OfficeFormatUtils.formatBooleanFlag(obj, false);
                break;
            case 318:
                this.bilevel = OfficeFormatUtils.formatBooleanFlag(obj, false);
                break;
        }
    }

    /**
     * Write out the imagedata element for the image.
     */
    public final void writeImageData() {
        // Crop, gain, gamma and the other adjustment values alone do not cause an element to be
        // written.
        if (imageData == null && alternateRelId == null
                && embossColor == null && recolorTarget == null) {
            return;
        }
        writer.startElement("v:imagedata");
        // The name of this attribute comes from options, not from a fixed string.
        writer.writeNonEmptyAttr(options.getTitle(), relationshipId);

        // The alternate id is written only when image data exists and the id differs from
        // relationshipId as judged by sameText.
        if (imageData != null) {
            if (!MessageFormatter.sameText(alternateRelId, relationshipId))
                writer.writeNonEmptyAttr(options.getName(), alternateRelId);
        }


        boolean writeTitle = true;
        String temp = this.title;
        // o:title is left out only for an OpenXml PictureShape2 with no title whose shadow is
        // link-only and whose blip kind is 75. In every other case it is written through
        // writeAttribute, not writeNonEmptyAttr, even when title is null.
        if (this.shape instanceof PictureShape2 && temp == null && options.isOpenXml()) {
            PictureShape2 temp1 = (PictureShape2) this.shape;
            PictureShape pictureDevice = temp1.getShadow();
            if (pictureDevice != null) {
                if (temp1.getBlipKind() == 75) {
                    if (pictureDevice.isLinkOnly())
                        writeTitle = false;
                }
            }

        }

        if (writeTitle) {
            writer.writeAttribute("o:title", this.title);
        }

        // The remaining attributes are written in this fixed order.
        writer.writeNonEmptyAttr("croptop", cropTop);
        writer.writeNonEmptyAttr("cropbottom", this.cropBottom);
        writer.writeNonEmptyAttr("cropleft", cropLeft);
        writer.writeNonEmptyAttr("cropright", cropRight);
        writer.writeNonEmptyAttr("chromakey", chromaKey);
        writer.writeNonEmptyAttr("gain", gain);
        writer.writeNonEmptyAttr("blacklevel", blackLevel);
        writer.writeNonEmptyAttr("gamma", gamma);
        writer.writeNonEmptyAttr("grayscale", grayscale);
        writer.writeNonEmptyAttr("bilevel", bilevel);
        writer.writeNonEmptyAttr("embosscolor", embossColor);
        writer.writeNonEmptyAttr("recolortarget", recolorTarget);
        // Closes the v:imagedata element started above.
        writer.endElement(false);
    }

    /**
     * Returns the image bits of the image.
     */
    public final byte[] getImageData() {
        // Returns the stored array itself, so changes made by the caller are seen by this writer.
        return this.imageData;
    }

    /**
     * Saves the id of the alternate image.
     */
    public final void setAlternateRelId(String id) {
        this.alternateRelId = id;
    }

    /**
     * Saves the id of the relationship of the image.
     */
    public final void setRelationshipId(String id) {
        // This id becomes the primary reference in writeImageData and is compared there with
        // alternateRelId.
        this.relationshipId = id;
    }

    public final String getAlternateRelId() {
        return alternateRelId;
    }

    public final String getRelationshipId() {
        return relationshipId;
    }

}
