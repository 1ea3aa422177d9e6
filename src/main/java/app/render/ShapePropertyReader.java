/*
 * Copies OfficeArt property atoms into a DrawingElement's property map. readProperty acts only
 * when propertyId is 448, then dispatches on the atom's length field and uses getType() as the
 * value. Some ids store a converted color, a string or the raw int; 453 resolves a blip through
 * the context's lookup; 511 unpacks a flag bundle; others only log a warning. The shape field must
 * be assigned before readProperty runs, since the constructor sets only the context.
 */
package app.render;

import app.core.MessageFormatter;

public final class ShapePropertyReader {
    public DocContext officeArtContext;
    public DrawingElement shape;
    public ElementAttributes shapeReader;

    public ShapePropertyReader(DocContext officeArtContext) {
        this.officeArtContext = officeArtContext;
    }

    public static void setFlagProperty(DrawingElement n, int propertyCode, int flags) {
        // The mask shifted left 16 bits tells whether the flag is present, and mask itself gives
        // its value. With mask 0x0004, flags 0x00040004 store true, 0x00040000 store false, and
        // 0x00000004 leave the property unchanged.
        int mask = ChartWriter.shapeFlagBits(propertyCode);
        boolean contains = ((mask << 16 & flags) != 0);
        if (contains) {
            boolean isSet = (flags & mask) != 0;
            n.properties.setProperty(propertyCode, isSet);
        }
    }

    public final void readProperty(AbstractRun atom, int propertyId) {
        if (propertyId != 448)
            return;
        int type = atom.getType();
        // 504 and 505 are only reported as unknown here, though the 511 bundle still sets them.
        if (atom.length == 505 || atom.length == 504) {
            this.officeArtContext.logWarning(MessageFormatter.format("Unknown OfficeArt property found 0x{0:x4}, ignored.", atom.length));
        } else if (atom.length == 511) {
            setFlagProperty(shape, 505, type);
            setFlagProperty(shape, 506, type);
            setFlagProperty(shape, 507, type);
            setFlagProperty(shape, 508, type);
            setFlagProperty(shape, 509, type);
            setFlagProperty(shape, 510, type);
            setFlagProperty(shape, 511, type);
            setFlagProperty(shape, 503, type);
            setFlagProperty(shape, 504, type);
        } else {
            switch (atom.length) {
                // 448 and 450 store a ColorPalette color; the other stored ids keep the raw int.
                case 448:
                case 450:
                    shape.properties.setProperty(atom.length, ColorPalette.fromArgbInt(type));
                    return;
                case 449:
                case 451:
                    shape.properties.setProperty(atom.length, type);
                    return;
                case 452:
                    shape.properties.setProperty(atom.length, type);
                    return;
                case 453:
                    // The blip's bytes go to property 4110 and its size to 4121, not to 453; a
                    // failed lookup stores nothing.
                    PictureData2 blipData = getBlip(type);
                    if (blipData != null) {
                        byte[] blip = blipData.toBytes();
                        shape.properties.setProperty(4110, blip);
                        shape.properties.setProperty(4121, blipData.getSize());
                    }
                    return;
                case 454:
                    // The 454 atom must be a StringAttribute; its value is stored, not getType().
                    StringAttribute attribute = (StringAttribute) atom;
                    shape.properties.setProperty(atom.length, attribute.value);
                    return;
                case 455:
                case 456:
                case 457:
                case 458:
                case 459:
                case 460:
                case 461:
                case 462:
                    shape.properties.setProperty(atom.length, type);
                    return;
                case 463:
                    officeArtContext.logWarning(MessageFormatter.format("Unsupported OfficeArt property 0x{0:x4}, ignored.", atom.length));
                    return;
                case 464:
                case 465:
                case 466:
                case 467:
                case 468:
                case 469:
                case 470:
                case 471:
                    shape.properties.setProperty(atom.length, type);
                    return;
                default:
                    // Ids 473 to 482 are handled here; 480 is reported as unknown, and any
                    // unmatched id, such as 472, goes to warnUnknownProperty.
                    switch (atom.length) {
                        case 473:
                        case 474:
                        case 475:
                        case 476:
                        case 477:
                        case 478:
                        case 479:
                        case 481:
                        case 482:
                            shape.properties.setProperty(atom.length, type);
                            return;
                        case 480:
                            officeArtContext.logWarning(MessageFormatter.format("Unknown OfficeArt property found 0x{0:x4}, ignored.", atom.length));
                            return;
                        default:
                            warnUnknownProperty(atom.length);
                            return;
                    }
            }
        }
    }

    public final void warnUnknownProperty(int propertyId) {
        // The id is shown as four hex digits.
        officeArtContext.logWarning(MessageFormatter.format("Unknown OfficeArt property found 0x{0:x4}, ignored.", propertyId));
        MessageFormatter.format("Unknown shape property id:{0}.", propertyId);
    }

    public final PictureData2 getBlip(int blipId) {
        // Both failures, no lookup table or no record for blipId, log the same message and return
        // null.
        if (officeArtContext.lookup == null) {
            ChartWriter.logFormatted(officeArtContext.ownerPart, 0x1000000, 11, "Invalid OfficeArt blip reference, ignored.");
            return null;
        } else {
            BlipRecord blip = officeArtContext.lookup.getItem(blipId);
            if (blip != null)
                return blip.blipData;
            ChartWriter.logFormatted(officeArtContext.ownerPart, 0x1000000, 11, "Invalid OfficeArt blip reference, ignored.");
        }
        return null;
    }
}
