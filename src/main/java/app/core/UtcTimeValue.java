package app.core;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * An ASN.1 UTCTime (universal tag 23): a time written as YYMMDDHHMM, maybe with seconds, and Z or
 * an offset such as +0100. Two-digit years below 50 are in the 2000s, the others in the 1900s.
 */
public final class UtcTimeValue extends Asn1Object {
    public final String time;

    public UtcTimeValue(String time) {
        this.time = time;
    }

    public UtcTimeValue(byte[] octets) {
        this(new String(octets, StandardCharsets.US_ASCII));
    }

    /**
     * The time with a four-digit year, seconds and the offset written as "GMT+hh:mm", the form
     * that the pattern "yyyyMMddHHmmssz" reads: "991231235959Z" gives "19991231235959GMT+00:00".
     */
    public final String getTimeString() {
        String text = this.time;
        String zone = "GMT+00:00";
        int sign = Math.max(text.indexOf('+'), text.indexOf('-'));
        if (text.endsWith("Z")) {
            text = text.substring(0, text.length() - 1);
        } else if (sign > 0) {
            String offset = text.substring(sign);
            zone = "GMT" + offset.substring(0, 3) + ":" + (offset.length() >= 5 ? offset.substring(3, 5) : "00");
            text = text.substring(0, sign);
        }
        if (text.length() == 10) {
            text += "00";
        }
        String century = Integer.parseInt(text.substring(0, 2)) < 50 ? "20" : "19";
        return century + text + zone;
    }

    @Override
    public final void encode(Asn1OutputStream out) throws IOException {
        out.writePrimitive(23, this.time.getBytes(StandardCharsets.US_ASCII));
    }

    @Override
    public final boolean asn1Equals(Asn1Object other) {
        return other instanceof UtcTimeValue && this.time.equals(((UtcTimeValue) other).time);
    }

    @Override
    public final int encodedLength() {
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
