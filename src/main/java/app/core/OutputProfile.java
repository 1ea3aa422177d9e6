/*
 * Builds a small ICC display profile in memory and hands it to the PDF as a stream object with
 * three colour components. writeTo makes the bytes again on every write and puts them in the
 * buffer before the inherited writer emits the stream. createSrgbProfile lays out the header, the
 * tag table and the tag data at offsets it counts first.
 */
package app.core;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The ICC profile of a PDF/A output intent: an sRGB display profile (D50 primaries, gamma 2.2
 * curves), made when the file is written.
 */
public final class OutputProfile extends StreamObject {

    public OutputProfile(Context2 context) {
        super(context);
    }

    @Override
    public final void writeExtra(ObjectWriter writer) {
        writer.writeIntEntry("/N", 3);
    }

    @Override
    public final void writeTo(ObjectWriter writer) {
        byte[] profile = createSrgbProfile();
        // Emptying the buffer first keeps a second write from appending a second copy of the
        // profile.
        this.buffer.setLength(0);
        this.buffer.write(profile, 0, profile.length);
        super.writeTo(writer);
    }

    /**
     * An ICC version 2 profile: header, tag table, then the tags, each on a 4-byte boundary.
     */
    public static byte[] createSrgbProfile() {
        String[] sigs = { "desc", "cprt", "wtpt", "rXYZ", "gXYZ", "bXYZ", "rTRC", "gTRC", "bTRC" };
        byte[] desc = descTag("sRGB IEC61966-2.1");
        byte[] cprt = textTag("No copyright, use freely");
        byte[] curve = ByteBuffer.allocate(14).put(ascii("curv")).putInt(0).putInt(1).putShort((short) 563).array();
        byte[][] data = { desc, cprt, xyzTag(0.9642, 1.0, 0.8249), xyzTag(0.4361, 0.2225, 0.0139),
                xyzTag(0.3851, 0.7169, 0.0971), xyzTag(0.1431, 0.0606, 0.7141), curve, curve, curve };
        // Tag data starts after the 128-byte header, the 4-byte tag count and 12 bytes per tag
        // entry, which is 240 here; with desc at 108 bytes and cprt at 33 padded to 36, the
        // offsets run 240, 348, 384, 404, 424, 444, 464, and the profile ends at 480.
        int offset = 128 + 4 + 12 * sigs.length;
        int[] offsets = new int[sigs.length];
        for (int i = 0; i < sigs.length; i++) {
            // the three curves share one copy
            if (i > 6) {
                offsets[i] = offsets[6];
                continue;
            }
            offsets[i] = offset;
            // Rounding each length up to a multiple of 4 keeps every tag on a 4-byte boundary.
            offset += (data[i].length + 3) & ~3;
        }
        ByteBuffer out = ByteBuffer.allocate(offset);
        // The first field is the total size, which is known only once all the offsets are counted.
        out.putInt(offset).putInt(0).putInt(0x02100000).put(ascii("mntr")).put(ascii("RGB ")).put(ascii("XYZ "));
        out.position(36);
        out.put(ascii("acsp"));
        out.position(68);
        out.putInt(fixed(0.9642)).putInt(fixed(1.0)).putInt(fixed(0.8249));
        out.position(128);
        out.putInt(sigs.length);
        for (int i = 0; i < sigs.length; i++) {
            out.put(ascii(sigs[i])).putInt(offsets[i]).putInt(data[i].length);
        }
        // Only the first seven tags are copied, since the last two point at the curve written for
        // index 6.
        for (int i = 0; i < 7; i++) {
            out.position(offsets[i]);
            out.put(data[i]);
        }
        return out.array();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    // s15Fixed16Number
    private static int fixed(double v) {
        // Rounded to the nearest 1/65536, so 1.0 becomes 65536.
        return (int) Math.round(v * 65536.0);
    }

    private static byte[] xyzTag(double x, double y, double z) {
        return ByteBuffer.allocate(20).put(ascii("XYZ ")).putInt(0).putInt(fixed(x)).putInt(fixed(y)).putInt(fixed(z)).array();
    }

    private static byte[] textTag(String text) {
        byte[] s = ascii(text);
        // The one extra byte stays zero and ends the text.
        return ByteBuffer.allocate(8 + s.length + 1).put(ascii("text")).putInt(0).put(s).array();
    }

    // textDescriptionType: the ASCII text with its null, no Unicode and no ScriptCode text
    private static byte[] descTag(String text) {
        byte[] s = ascii(text);
        // The fixed fields that follow the ASCII text are allocated here and stay zero, since
        // nothing is written past the text's null.
        ByteBuffer b = ByteBuffer.allocate(12 + s.length + 1 + 8 + 3 + 67);
        b.put(ascii("desc")).putInt(0).putInt(s.length + 1).put(s).put((byte) 0);
        return b.array();
    }
}
