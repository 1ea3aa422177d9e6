package app.core;

/**
 * Reads a TrueType font's loca and glyf tables: glyph outlines for drawing, and a subset of the
 * glyphs for embedding. indexToLocFormat 0 means 16-bit loca offsets stored halved, 1 means 32-bit
 * offsets.
 */
public final class GlyphLoader {
    public ColorRef reader;
    public int indexToLocFormat;
    /**
     * Glyph i spans locations[i] to locations[i + 1] within glyf.
     */
    public long[] locations;
    public ByteBuffer2 locaTable;
    public ByteBuffer2 glyfTable;

    public GlyphLoader(ColorRef reader, int indexToLocFormat) {
        this.reader = reader;
        this.indexToLocFormat = indexToLocFormat;
    }

    private void seek(long position) {
        this.reader.input.stream.setPosition(position);
    }

    public final void readLocations(Fingerprint loca) {
        seek(loca.offset);
        int count = (int) (loca.length / (this.indexToLocFormat == 0 ? 2 : 4));
        this.locations = new long[count];
        for (int i = 0; i < count; i++) {
            this.locations[i] = this.indexToLocFormat == 0 ? this.reader.readUInt16() * 2L : this.reader.readUInt32();
        }
    }

    /**
     * Builds new loca and glyf tables that keep the outlines of the glyphs that intMap holds as
     * keys, and of glyph 0; every other glyph is left empty, so glyph ids stay the same.
     */
    public final void load(Fingerprint loca, Fingerprint glyf, EncodingTable intMap) {
        readLocations(loca);
        this.locaTable = new ByteBuffer2(0);
        this.glyfTable = new ByteBuffer2(0);
        CffOutput locaOut = new CffOutput(this.locaTable);
        long written = 0;
        for (int gid = 0; gid + 1 < this.locations.length; gid++) {
            writeLocation(locaOut, written);
            long length = this.locations[gid + 1] - this.locations[gid];
            if (length > 0 && (gid == 0 || intMap.get(gid) != null)) {
                seek(glyf.offset + this.locations[gid]);
                byte[] bytes = this.reader.readBytes((int) length);
                this.glyfTable.write(bytes, 0, bytes.length);
                written += bytes.length;
                // Short offsets are stored halved, so every glyph starts on an even offset.
                if ((written & 1) != 0) {
                    this.glyfTable.write(new byte[1], 0, 1);
                    written++;
                }
            }
        }
        writeLocation(locaOut, written);
    }

    private void writeLocation(CffOutput out, long offset) {
        if (this.indexToLocFormat == 0) {
            out.writeShort((int) (offset / 2));
        } else {
            out.writeInt((int) offset);
        }
    }

    /**
     * Reads the outline of the glyph into the holder's point list, scaled by its scale; each
     * point holds its offset from the one before, and the last point of a contour ends its
     * subpath. transform, when not null, is a composite component's a, b, c, d, dx, dy.
     */
    public final void readGlyph(int glyphId, Fingerprint glyf, PixelScaleHolder outline, float[] transform) {
        if (glyphId < 0 || glyphId + 1 >= this.locations.length || this.locations[glyphId + 1] <= this.locations[glyphId]) {
            return;
        }
        seek(glyf.offset + this.locations[glyphId]);
        short contours = this.reader.readShort();
        // The bounding box is not needed for the points.
        this.reader.readBytes(8);
        if (contours >= 0) {
            readSimpleGlyph(contours, outline, transform);
        } else {
            readCompositeGlyph(glyf, outline, transform);
        }
    }

    private void readSimpleGlyph(int contours, PixelScaleHolder outline, float[] transform) {
        int[] ends = new int[contours];
        for (int i = 0; i < contours; i++) {
            ends[i] = this.reader.readUInt16();
        }
        int count = contours == 0 ? 0 : ends[contours - 1] + 1;
        this.reader.readBytes(this.reader.readUInt16());
        int[] flags = new int[count];
        for (int i = 0; i < count; i++) {
            int flag = this.reader.readByte();
            flags[i] = flag;
            if ((flag & 8) != 0) {
                int repeat = this.reader.readByte();
                while (repeat-- > 0 && i + 1 < count) {
                    flags[++i] = flag;
                }
            }
        }
        int[] xs = readCoordinates(flags, 2, 16);
        int[] ys = readCoordinates(flags, 4, 32);
        PageIndex points = outline.scaler;
        int previousX = 0;
        int previousY = 0;
        int contour = 0;
        for (int i = 0; i < count; i++) {
            float x = xs[i];
            float y = ys[i];
            if (transform != null) {
                float tx = transform[0] * x + transform[2] * y + transform[4];
                y = transform[1] * x + transform[3] * y + transform[5];
                x = tx;
            }
            int px = MathUtil.toInt(x * points.scale);
            int py = MathUtil.toInt(y * points.scale);
            PathPoint point = new PathPoint(px - previousX, py - previousY, px, py, (flags[i] & 1) != 0, false);
            if (i == ends[contour]) {
                point.endsSubpath = true;
                contour++;
            }
            points.pages.add(point);
            previousX = px;
            previousY = py;
        }
    }

    /**
     * TrueType coordinates: shortFlag marks a one-byte delta whose sign is sameFlag; without it,
     * sameFlag repeats the previous value and otherwise a two-byte delta follows.
     */
    private int[] readCoordinates(int[] flags, int shortFlag, int sameFlag) {
        int[] values = new int[flags.length];
        int value = 0;
        for (int i = 0; i < flags.length; i++) {
            if ((flags[i] & shortFlag) != 0) {
                int delta = this.reader.readByte();
                value += (flags[i] & sameFlag) != 0 ? delta : -delta;
            } else if ((flags[i] & sameFlag) == 0) {
                value += this.reader.readShort();
            }
            values[i] = value;
        }
        return values;
    }

    private void readCompositeGlyph(Fingerprint glyf, PixelScaleHolder outline, float[] transform) {
        int flags;
        do {
            flags = this.reader.readUInt16();
            int component = this.reader.readUInt16();
            float dx;
            float dy;
            if ((flags & 1) != 0) {
                dx = this.reader.readShort();
                dy = this.reader.readShort();
            } else {
                dx = (byte) this.reader.readByte();
                dy = (byte) this.reader.readByte();
            }
            float a = 1;
            float b = 0;
            float c = 0;
            float d = 1;
            if ((flags & 8) != 0) {
                a = d = this.reader.readShort() / 16384f;
            } else if ((flags & 0x40) != 0) {
                a = this.reader.readShort() / 16384f;
                d = this.reader.readShort() / 16384f;
            } else if ((flags & 0x80) != 0) {
                a = this.reader.readShort() / 16384f;
                b = this.reader.readShort() / 16384f;
                c = this.reader.readShort() / 16384f;
                d = this.reader.readShort() / 16384f;
            }
            float[] matrix = { a, b, c, d, dx, dy };
            if (transform != null) {
                matrix = new float[] {
                    transform[0] * a + transform[2] * b, transform[1] * a + transform[3] * b,
                    transform[0] * c + transform[2] * d, transform[1] * c + transform[3] * d,
                    transform[0] * dx + transform[2] * dy + transform[4], transform[1] * dx + transform[3] * dy + transform[5] };
            }
            long next = this.reader.input.stream.getPosition();
            readGlyph(component, glyf, outline, matrix);
            seek(next);
        } while ((flags & 0x20) != 0);
    }

    /**
     * The bytes of a composite glyph component's arguments and scale after its glyph index.
     */
    public static int lengthOf(int flags) {
        int length = (flags & 1) != 0 ? 4 : 2;
        if ((flags & 8) != 0) {
            length += 2;
        } else if ((flags & 0x40) != 0) {
            length += 4;
        } else if ((flags & 0x80) != 0) {
            length += 8;
        }
        return length;
    }

    /**
     * The map with keys and values swapped.
     */
    public static EncodingTable invert(EncodingTable map) {
        EncodingTable inverted = new EncodingTable();
        for (int i = 0; i < map.count; i++) {
            inverted.put((Integer) map.valueAt(i), map.keyAt(i));
        }
        return inverted;
    }

    /**
     * The keys of map ordered by their values: entry j holds the key whose value is the j-th
     * smallest, so a map from old glyph ids to new ones gives the old ids in new-id order.
     */
    public static EncodingTable sortGlyphIds(EncodingTable map) {
        EncodingTable byValue = new EncodingTable();
        for (int i = 0; i < map.size; i++) {
            byValue.put((Integer) map.valueAt(i), map.keyAt(i));
        }
        EncodingTable sorted = new EncodingTable();
        for (int i = 0; i < byValue.size; i++) {
            sorted.put(i, byValue.valueAt(i));
        }
        return sorted;
    }
}
