/*
 * Keeps the GeneralizedTime text as given and turns it into a Date only when asked. toDate removes
 * the zone suffix first, then any fraction, and parses the remaining digits with a pattern cut to
 * their length. encode writes the ASCII text as a primitive with tag 24, and equality and the hash
 * code depend on the text alone.
 */
package app.core;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * An ASN.1 GeneralizedTime (universal tag 24): a time written as YYYYMMDDHHMMSS, maybe with a
 * fraction of a second, and Z or an offset such as +0100; without either it is local time.
 */
public final class GeneralizedTimeValue extends Asn1Object {
    public final String time;

    public GeneralizedTimeValue(String time) {
        this.time = time;
    }

    public GeneralizedTimeValue(byte[] octets) {
        this(new String(octets, StandardCharsets.US_ASCII));
    }

    public final Date toDate() throws ParseException {
        String text = this.time;
        TimeZone zone = TimeZone.getDefault();
        if (text.endsWith("Z")) {
            text = text.substring(0, text.length() - 1);
            zone = new SimpleTimeZone(0, "Z");
        } else {
            // The last plus or minus starts the offset; a sign at index 0 is not taken as one.
            int sign = Math.max(text.lastIndexOf('+'), text.lastIndexOf('-'));
            if (sign > 0) {
                String offset = text.substring(sign);
                // For example +0100 becomes the zone GMT+01:00, and +01 stays GMT+01.
                zone = TimeZone.getTimeZone("GMT" + offset.substring(0, 3) + (offset.length() > 3 ? ":" + offset.substring(3) : ""));
                text = text.substring(0, sign);
            }
        }
        String fraction = "";
        int dot = text.indexOf('.');
        if (dot > 0) {
            fraction = text.substring(dot + 1);
            text = text.substring(0, dot);
        }
        // Trimming the pattern lets shorter texts parse: twelve digits use yyyyMMddHHmm, with no
        // seconds.
        String pattern = "yyyyMMddHHmmss".substring(0, Math.min(text.length(), 14));
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(zone);
        Date date = format.parse(text);
        if (fraction.length() > 0) {
            // Only the milliseconds of the fraction are kept.
            String millis = (fraction + "000").substring(0, 3);
            // For example a fraction of 5 adds 500 ms, and 123456 adds 123 ms.
            date = new Date(date.getTime() + Integer.parseInt(millis));
        }
        return date;
    }

    @Override
    public final void encode(Asn1OutputStream out) throws IOException {
        out.writePrimitive(24, this.time.getBytes(StandardCharsets.US_ASCII));
    }

    @Override
    public final boolean asn1Equals(Asn1Object other) {
        return other instanceof GeneralizedTimeValue && this.time.equals(((GeneralizedTimeValue) other).time);
    }

    @Override
    public final int encodedLength() {
        // The tag byte, the length field as SizeEstimator sizes it, then one byte per ASCII
        // character.
        int length = this.time.length();
        return 1 + SizeEstimator.unsignedIntSize(length) + length;
    }

    @Override
    public final boolean isConstructed() {
        return false;
    }

    @Override
    public final int hashCode() {
        return this.time.hashCode();
    }
}
