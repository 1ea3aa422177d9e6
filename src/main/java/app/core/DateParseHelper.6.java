package app.core;

import common.text.join.util.TextJoin;
import java.net.URL;
import support.lib.ui.util.Strings;

// Helpers for GF(2) field arithmetic, point and spline maths, unit conversions,
// external entity resolution and date/time parsing.
public final class DateParseHelper
{
    /**
     * r needs at least eight words; every word is rewritten by the final repack. Both inputs are
     * split into four limbs before r is touched.
     */
    public static void multiplyGF2Field1(long[] a, long[] b, long[] r) {
        long[] ar = new long[4];
        long[] br = new long[4];
        gf2ReduceLimbs4x60(a, ar);
        gf2ReduceLimbs4x60(b, br);
        multiplyWindowLow(ar[0], br[0], r, 0);
        multiplyWindowLow(ar[1], br[1], r, 1);
        multiplyWindowLow(ar[2], br[2], r, 2);
        multiplyWindowLow(ar[3], br[3], r, 3);
        // The two prefix-XOR passes fold earlier products into later words. Each multiply call
        // must stay between the same passes, because the passes read what those calls wrote.
        for (int i = 5; i > 0; i--) {
            r[i] ^= r[i - 1];
        }
        multiplyWindowLow(ar[0] ^ ar[1], br[0] ^ br[1], r, 1);
        multiplyWindowLow(ar[2] ^ ar[3], br[2] ^ br[3], r, 3);
        for (int i = 7; i > 1; i--) {
            r[i] ^= r[i - 2];
        }
        long a0_2 = ar[0] ^ ar[2];
        long a1_3 = ar[1] ^ ar[3];
        long b0_2 = br[0] ^ br[2];
        long b1_3 = br[1] ^ br[3];
        multiplyWindowLow(a0_2 ^ a1_3, b0_2 ^ b1_3, r, 3);
        long[] tmp = new long[3];
        multiplyWindowLow(a0_2, b0_2, tmp, 0);
        multiplyWindowLow(a1_3, b1_3, tmp, 1);
        long t2 = tmp[0];
        long t3 = tmp[1];
        long t4 = tmp[2];
        r[2] = r[2] ^ t2;
        r[3] = t2 ^ t3 ^ r[3];
        r[4] = r[4] ^ t3 ^ t4;
        r[5] = r[5] ^ t4;
        long s0 = r[0];
        long s1 = r[1];
        long s2 = r[2];
        long s3 = r[3];
        long s4 = r[4];
        long s5 = r[5];
        long s6 = r[6];
        long s7 = r[7];
        // Each s word is offset by 60 bits from the previous one, so word i starts at bit 60*i and
        // is split across two 64-bit words; for example, s2 starts at bit 120 = 64 + 56, which
        // gives s2 << 56 into r[1] and s2 >>> 8 into r[2].
        r[0] = s0 ^ s1 << 60;
        r[1] = (s1 >>> 4) ^ (s2 << 56);
        r[2] = (s2 >>> 8) ^ (s3 << 52);
        r[3] = (s3 >>> 12) ^ (s4 << 48);
        r[4] = (s4 >>> 16) ^ (s5 << 44);
        r[5] = (s5 >>> 20) ^ (s6 << 40);
        r[6] = (s6 >>> 24) ^ (s7 << 36);
        r[7] = s7 >>> 28;
    }

    public static void multiplyGF2Field2(long[] a, long[] b, long[] r) {
        long[] ar = new long[4];
        long[] br = new long[4];
        gf2ReduceLimbs4x59(a, ar);
        gf2ReduceLimbs4x59(b, br);
        multiplyWindowHigh(ar[0], br[0], r, 0);
        multiplyWindowHigh(ar[1], br[1], r, 1);
        multiplyWindowHigh(ar[2], br[2], r, 2);
        multiplyWindowHigh(ar[3], br[3], r, 3);
        for (int i = 5; i > 0; i--) {
            r[i] ^= r[i - 1];
        }
        multiplyWindowHigh(ar[0] ^ ar[1], br[0] ^ br[1], r, 1);
        multiplyWindowHigh(ar[2] ^ ar[3], br[2] ^ br[3], r, 3);
        for (int i = 7; i > 1; i--) {
            r[i] ^= r[i - 2];
        }
        long a0_2 = ar[0] ^ ar[2];
        long a1_3 = ar[1] ^ ar[3];
        long b0_2 = br[0] ^ br[2];
        long b1_3 = br[1] ^ br[3];
        multiplyWindowHigh(a0_2 ^ a1_3, b0_2 ^ b1_3, r, 3);
        long[] tmp = new long[3];
        multiplyWindowHigh(a0_2, b0_2, tmp, 0);
        multiplyWindowHigh(a1_3, b1_3, tmp, 1);
        long t2 = tmp[0];
        long t3 = tmp[1];
        long t4 = tmp[2];
        r[2] = r[2] ^ t2;
        r[3] = t2 ^ t3 ^ r[3];
        r[4] = r[4] ^ t3 ^ t4;
        r[5] = r[5] ^ t4;
        long s0 = r[0];
        long s1 = r[1];
        long s2 = r[2];
        long s3 = r[3];
        long s4 = r[4];
        long s5 = r[5];
        long s6 = r[6];
        long s7 = r[7];
        // Same repacking at a 59-bit stride; for example, s7 starts at bit 413 = 384 + 29, so s7
        // >>> 35 continues at bit 448.
        r[0] = s0 ^ s1 << 59;
        r[1] = (s1 >>> 5) ^ (s2 << 54);
        r[2] = (s2 >>> 10) ^ (s3 << 49);
        r[3] = (s3 >>> 15) ^ (s4 << 44);
        r[4] = (s4 >>> 20) ^ (s5 << 39);
        r[5] = (s5 >>> 25) ^ (s6 << 34);
        r[6] = (s6 >>> 30) ^ (s7 << 29);
        r[7] = s7 >>> 35;
    }

    public static void multiplyGF2Field3(long[] a, long[] b, long[] r) {
        long[] ar = new long[4];
        long[] br = new long[4];
        gf2ReduceLimbs3x49(a, ar);
        gf2ReduceLimbs3x49(b, br);
        multiplyWindowWide(ar[0], br[0], r, 0);
        multiplyWindowWide(ar[1], br[1], r, 1);
        multiplyWindowWide(ar[2], br[2], r, 2);
        multiplyWindowWide(ar[3], br[3], r, 3);
        for (int i = 5; i > 0; i--) {
            r[i] ^= r[i - 1];
        }
        multiplyWindowWide(ar[0] ^ ar[1], br[0] ^ br[1], r, 1);
        multiplyWindowWide(ar[2] ^ ar[3], br[2] ^ br[3], r, 3);
        for (int i = 7; i > 1; i--) {
            r[i] ^= r[i - 2];
        }
        long a0_2 = ar[0] ^ ar[2];
        long a1_3 = ar[1] ^ ar[3];
        long b0_2 = br[0] ^ br[2];
        long b1_3 = br[1] ^ br[3];
        multiplyWindowWide(a0_2 ^ a1_3, b0_2 ^ b1_3, r, 3);
        long[] tmp = new long[3];
        multiplyWindowWide(a0_2, b0_2, tmp, 0);
        multiplyWindowWide(a1_3, b1_3, tmp, 1);
        long t2 = tmp[0];
        long t3 = tmp[1];
        long t4 = tmp[2];
        r[2] = r[2] ^ t2;
        r[3] = t2 ^ t3 ^ r[3];
        r[4] = r[4] ^ t3 ^ t4;
        r[5] = r[5] ^ t4;
        long s0 = r[0];
        long s1 = r[1];
        long s2 = r[2];
        long s3 = r[3];
        long s4 = r[4];
        long s5 = r[5];
        long s6 = r[6];
        long s7 = r[7];
        // At a 49-bit stride, s4 (bit 196) and s5 (bit 245) both start in word 3, which is why
        // r[3] and r[4] each take three terms; s7 ends in r[6], and r[7] is cleared.
        r[0] = s0 ^ s1 << 49;
        r[1] = (s1 >>> 15) ^ (s2 << 34);
        r[2] = (s2 >>> 30) ^ (s3 << 19);
        r[3] = (s3 >>> 45) ^ (s4 << 4) ^ (s5 << 53);
        r[4] = (s4 >>> 60) ^ (s6 << 38) ^ (s5 >>> 11);
        r[5] = (s6 >>> 26) ^ (s7 << 23);
        r[6] = s7 >>> 41;
        r[7] = 0L;
    }

    public static void multiplyGF2Field4(long[] a, long[] b, long[] r) {
        long aLow = a[0];
        long aMid = a[1];
        // Splits the lower 114 bits into two 57-bit limbs (the mask is 57 ones); a1 is bits 0..56
        // and a0 is bits 57..113. Higher bits of a[1] are ignored.
        long a0 = ((aLow >>> 57) ^ (aMid << 7)) & 0x1FFFFFFFFFFFFFFL;
        long a1 = aLow & 0x1FFFFFFFFFFFFFFL;
        long bLow = b[0];
        long bMid = b[1];
        long b0 = ((bLow >>> 57) ^ (bMid << 7)) & 0x1FFFFFFFFFFFFFFL;
        long b1 = bLow & 0x1FFFFFFFFFFFFFFL;
        long[] s = new long[6];
        gf2MulStore(a1, b1, s, 0);
        gf2MulStore(a0, b0, s, 2);
        gf2MulStore(a1 ^ a0, b1 ^ b0, s, 4);

        long s1 = s[1];
        long s2 = s[2];
        long s4 = s[4];
        long s5 = s[5];
        long s0 = s[0];
        long s3 = s[3];

        // Karatsuba recombination. Each s word is a 57-bit unit. v0 and v1 are units 1 and 2 of
        // low + high shifted by 114 + (middle ^ low ^ high) shifted by 57; v1 starts at bit 114 =
        // 64 + 50.
        long m1 = s1 ^ s2;
        long v0 = s0 ^ s4 ^ m1;
        long v1 = s3 ^ s5 ^ m1;

        r[0] = s0 ^ (v0 << 57);
        r[1] = (v0 >>> 7) ^ (v1 << 50);
        r[2] = (v1 >>> 14) ^ (s3 << 43);
        r[3] = s3 >>> 21;
    }

    public static void multiplyAccumulateA(long[] a, long[] b, long[] r) {
        long[] prod = new long[8];
        // The product goes into a fresh buffer, so r keeps its old value until the XOR.
        multiplyGF2Field1(a, b, prod);
        xorField8(r, prod, r);
    }

    public static void multiplyAccumulateB(long[] a, long[] b, long[] r) {
        long[] prod = new long[8];
        multiplyGF2Field2(a, b, prod);
        xorField7(r, prod, r);
    }

    public static void multiplyAccumulateC(long[] a, long[] b, long[] r) {
        long[] prod = new long[8];
        multiplyGF2Field3(a, b, prod);
        xorField6(r, prod, r);
    }

    public static void squareField1(long[] src, long[] dst) {
        long[] exp = new long[8];
        expandField4(src, exp);
        gf2ReduceWide8(exp, dst);
    }

    public static void squareField3(long[] src, long[] dst) {
        long[] exp = new long[4];
        squareField2(src, exp);
        gf2ReduceWide4(exp, dst);
    }

    public static int toArcHundredths(double angle) {
        // 36000 = 360 × 100, so 0.25 maps to 9000. The factor sits just above 36000.
        return MathUtil.toInt(angle * 36000.00000000001);
    }

    public static int toScaled500(double angle) {
        return MathUtil.toInt(angle * 500.0);
    }

    public static int toMinutesOfDay(double minutes, double max) {
        // Maps minutes as a share of max onto the 1440 minutes of a day; for example, 6 of 24
        // gives 360. A max of 0 yields infinity or NaN.
        return MathUtil.toInt(minutes / max * 1440.0);
    }

    public static int toScaledMilli(double angle) {
        return MathUtil.toInt(angle * 1000.0);
    }

    // Clamps to the 16.16 fixed-point range before scaling.
    public static int toFixed16_16(double value) {
        // The upper bound times 65536 is exactly 2147483647. NaN passes both checks unchanged.
        if (value > 32767.99998474121) {
            value = 32767.99998474121;
        } else if (value < -32768.99998474121) {
            value = -32768.99998474121;
        }
        return MathUtil.toInt(value * 65536.0);
    }

    // Thousandths of an arc minute to radians.
    public static double milliArcMinutesToRadians(double value) {
        // 60000 = 60 minutes × 1000, and the constant is π/180; 60000 gives about 0.01745.
        return value / 60000.0 * 0.017453292519943295;
    }

    public static double pixelsToPoints(double pixels) {
        // At 96 pixels and 72 points per inch, 96 pixels give 72 points.
        return pixels / 96.0 * 72.0;
    }

    public static double pointsToPixels(double points) {
        return points / 72.0 * 96.0;
    }

    public static boolean nearlyEqual(float a, float b) {
        // Uses an absolute tolerance, independent of magnitude. NaN never compares equal.
        return Math.abs(b - a) < 0.001F;
    }

    public static Rect2 applyTransform(Rect2 r, PointTransform afa) {
        long[] pts = getCorners(r);
        afa.transformPoints(pts);
        // Boxes the transformed corners, so a rotation yields a larger axis-aligned box.
        return boundingBox(null, pts);
    }

    public static long cubicBezierPoint(long p0, long c1, long c2, long p1, float t) {
        // Cubic Bernstein form. x is the low 32 bits of each packed value and y the high bits; t
        // outside 0..1 extrapolates.
        double oneMinusT = 1.0f - t;
        double omt2 = Math.pow(oneMinusT, 2.0);
        double omt3 = Math.pow(oneMinusT, 3.0);
        double t2 = Math.pow(t, 2.0);
        double t3 = Math.pow(t, 3.0);

        double x = omt3 * (double)Float.intBitsToFloat((int)p0)
                   + 3.0f * t * omt2 * (double)Float.intBitsToFloat((int)c1)
                   + 3.0f * t2 * oneMinusT * (double)Float.intBitsToFloat((int)c2)
                   + t3 * (double)Float.intBitsToFloat((int)p1);

        double y = omt3 * (double)highFloat(p0)
                   + 3.0f * t * omt2 * (double)highFloat(c1)
                   + 3.0f * t2 * oneMinusT * (double)highFloat(c2)
                   + t3 * (double)highFloat(p1);

        return packFloats((float)x, (float)y);
    }

    // Builds cubic segments through the packed points, with control points taken
    // from the neighbouring points scaled by the curvature.
    public static ContainerNode2 smoothSpline(long[] ctrl, int start, int end, float curvature) {
        // end is the segment count. Each segment writes three entries plus its end point, which
        // the next segment overwrites. For example, end = 2 gives 7 entries.
        long[] handles = new long[end * 3 + 1];
        int idx = 0;
        int next;
        // ctrl[start + end] is read as the last end point, so ctrl needs at least start + end + 1
        // entries.
        for (int i = start; i < start + end; i = next) {
            long[] seg = new long[4];
            int prev = i - 1;
            // Before index 0, the tangent falls back to a one-sided difference.
            if (prev < 0) {
                prev = 0;
            }
            next = i + 1;
            int after = i + 2;
            // Past the last point, the end tangent is measured from the segment's end point
            // instead.
            if (after > ctrl.length - 1) {
                after = next;
            }
            long from = ctrl[i];
            long to = ctrl[next];
            long tanStart = packFloats((Float.intBitsToFloat((int) ctrl[next]) - Float.intBitsToFloat((int) ctrl[prev])) * curvature,
                    (highFloat(ctrl[next]) - highFloat(ctrl[prev])) * curvature);
            long tanEnd = packFloats((Float.intBitsToFloat((int) ctrl[after]) - Float.intBitsToFloat((int) ctrl[i])) * curvature,
                    (highFloat(ctrl[after]) - highFloat(ctrl[i])) * curvature);
            float tanStartX = Float.intBitsToFloat((int) tanStart);
            // The inner handles lie a third of a tangent from the ends. For example, x from 0,
            // next 3, and curvature 0.5 give a tangent of 1.5 and a handle at x = 0.5.
            float firstX = (Float.intBitsToFloat((int) from) * 3.0F + tanStartX) / 3.0F;
            float tanStartY = highFloat(tanStart);
            long first = packFloats(firstX, (highFloat(from) * 3.0F + tanStartY) / 3.0F);
            long second = packFloats((Float.intBitsToFloat((int) to) * 3.0F - Float.intBitsToFloat((int) tanEnd)) / 3.0F,
                    (highFloat(to) * 3.0F - highFloat(tanEnd)) / 3.0F);
            seg[0] = from;
            seg[1] = first;
            seg[2] = second;
            seg[3] = to;
            handles[idx++] = seg[0];
            handles[idx++] = seg[1];
            handles[idx++] = seg[2];
            // the end point is overwritten by the next segment's start point
            handles[idx] = seg[3];
        }
        return fromLongs(handles);
    }

    public static ParserSource resolveExternalSource(ParserSource source, URL baseUrl, String name, String publicId,
            String systemId, EntityLookup lookup, ReaderConfig config, int mode) {
        try {
            // The base URL falls back from the argument to the source's own URL, then to the
            // default.
            if (baseUrl == null) {
                baseUrl = source.getSourceUrl();
                if (baseUrl == null) {
                    baseUrl = UrlUtil.defaultBaseUrl();
                }
            }
            // The lookup is tried first, even when systemId is null.
            if (lookup != null) {
                Object resolved = lookup.resolve(systemId, baseUrl.toExternalForm());
                if (resolved != null) {
                    return sourceFrom2(source, config, name, mode, resolved);
                }
            }
            // A null name means the external DTD subset is being resolved.
            if (systemId == null) {
                throw new EntityException(new StringBuilder("Can not resolve ")
                        .append(name == null ? "[External DTD subset]" : TextJoin.concat("entity '", name, "'"))
                        .append(" without a system id (public id '").append(publicId).append("')").toString());
            }
            return sourceFromUrl(source, config, name, mode, UrlUtil.resolve(systemId, baseUrl), publicId);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public static TimeOffset parseOffsetFields(ParseCursor cursor, int mode) {
        // Returns null only when the sign cannot be read. Missing digits or minutes outside 0..59
        // give UTC, which is indistinguishable from a real +00:00.
        TimeOffset result = TimeOffset.UTC;
        boolean sign;
        int hours;
        int minutes;

        if (mode != 1 && mode != 2) {
            try {
                sign = parseSign(cursor);
            } catch (Exception e) {
                return null;
            }
            hours = parseCount(cursor, 1);
            if (hours == -1) {
                return result;
            }
            if (cursor.accept(':')) {
                minutes = parseCount(cursor, 2);
                if (minutes == -1) {
                    return result;
                }
            } else {
                // Without a colon, the minutes follow the hours directly, after stepping back one
                // position.
                cursor.pos--;
                minutes = parseCount(cursor, 2);
                if (minutes == -1) {
                    return result;
                }
            }
        } else {
            try {
                sign = parseSign(cursor);
            } catch (Exception e) {
                return null;
            }
            // Modes 1 and 2 read hours only, passing the mode on to parseCount, and fix minutes at
            // 0.
            hours = parseCount(cursor, mode);
            if (hours == -1) {
                return result;
            }
            minutes = 0;
        }
        if (minutes >= 0 && minutes < 60) {
            result = new TimeOffset(hours, minutes);
            if (!sign) {
                result = result.negate();
            }
        }
        return result;
    }

    public static void maskBytes(byte[] data) {
        // XOR with 0x50 in place; applying it twice restores the input.
        for (int i = 0; i < data.length; ++i)
            data[i] = (byte) (data[i] & 0xFF ^ 0x50);
    }

    // Accepts a trailing "#...#" block or a run of NUL characters after the parsed value.
    public static boolean isValidTail(ParseCursor cursor) {
        // cursor.pos must point at a character. In the '#' case, the scan covers the whole text
        // from index 0: exactly two '#', NUL only after the second one, and disallowed characters
        // only between the two.
        char ch = cursor.text.charAt(cursor.pos);
        if (ch == '#') {
            boolean hash1 = false;
            boolean hash2 = false;
            for (int m = 0; m < cursor.length; ++m) {
                char c = cursor.text.charAt(m);
                if (c == '#') {
                    if (!hash1) {
                        hash1 = true;
                    } else if (!hash2) {
                        hash2 = true;
                    } else {
                        return false;
                    }
                } else if (c == '\0') {
                    if (!hash2) {
                        return false;
                    }
                } else {
                    if (!Strings.isAllowedChar(c) && (!hash1 || hash2)) {
                        return false;
                    }
                }
            }
            if (!hash2) {
                return false;
            }
            cursor.hasRemaining();
            return true;
        }
        if (ch != '\0') {
            return false;
        }
        // Everything from pos to the end must be NUL; the cursor is then moved to the end.
        for (int m = cursor.pos; m < cursor.length; ++m) {
            if (cursor.text.charAt(m) != '\0') {
                return false;
            }
        }
        cursor.pos = cursor.length;
        return true;
    }

    public static boolean copyState(ParseCursor.FieldState state, ParseCursor.FormatSpec spec) {
        int[] match = spec.field;
        // spec.field needs at least three entries. This always returns true.
        state.year = match[0];
        state.month = match[1];
        state.day = match[2];
        return true;
    }

    public static CalendarSource parseTimestamp(ParseCursor.FormatSpec cfg, ParseCursor c, int flags, ParseCursor.FieldState state) {
        c.pos--; // to give back the char read before this call
        c.skipSpaces();
        int hour = parseCount(c, 2);
        if (hour == -1) {
            return CalendarSource.INVALID;
        }
        c.skipSpaces();
        if (!c.accept(':')) {
            return CalendarSource.INVALID;
        }
        c.skipSpaces();
        int minute = parseCount(c, 2);
        if (minute == -1) {
            return CalendarSource.INVALID;
        }
        c.skipSpaces();
        int secs;
        double msecs = 0.0;

        // optional seconds and fraction:

        if (c.accept(':')) {
            c.skipSpaces();
            secs = parseCount(c, 2);
            if (secs == -1) {
                return CalendarSource.INVALID;
            }
            if (c.accept('.')) {
                msecs = parseFraction(c);
                if (msecs == -1.0) {
                    return CalendarSource.INVALID;
                }
                c.pos--;
            }
            c.skipSpaces();
        } else {
            msecs = 0.0;
            secs = 0;
        }
        // The zone and tail checks only run if input remains after the time; otherwise the time is
        // complete.
        if (c.hasRemaining()) {
            int offchar = c.read();
            if (offchar != '+' && offchar != '-') {
                // Any other character is given back and left for the checks below.
                if (offchar != 'Z' && offchar != 'z') {
                    c.pos--;
                } else {
                    // UTC designator
                    state.flags |= 0x100;
                    state.zone = TimeOffset.UTC;
                    state.flags |= 0x200;
                }
            } else {
                // Flag 0x100 marks an explicit zone. 'Z' additionally sets 0x200.
                state.flags |= 0x100;
                TimeOffset offset = parseOffset(c);
                if (offset == null) {
                    return CalendarSource.INVALID;
                }
                state.zone = offset;
            }
            c.skipSpaces();
            if (c.accept('#')) {
                if (!isValidTail(c)) {
                    return CalendarSource.INVALID;
                }
                c.skipSpaces();
            }
            if (c.accept('\0') && !isValidTail(c)) {
                return CalendarSource.INVALID;
            }
            // Anything left after the zone and tail makes the whole value invalid.
            if (c.hasRemaining()) {
                return CalendarSource.INVALID;
            }
        }
        try {
            // The fraction is scaled by 10^7; for example, 0.25 becomes 2500000. A constructor
            // failure is reported as INVALID rather than thrown.
            state.result = new CalendarSource(cfg.day, cfg.field[0], cfg.field[1], hour, minute, secs, (long) state.timeValue)
                    .withFraction(Math.round(msecs * 1E07));
        } catch (Exception e) {
            return CalendarSource.INVALID;
        }
        if (!resolveState(state, flags, false)) {
            return CalendarSource.INVALID;
        }
        return state.result;
    }

    public static void squareField22(long[] src, long[] dst) {
        long[] tmp = new long[8];
        squareField(src, tmp);
        gf2ReduceWideAlt8(tmp, dst);
    }

    public static long blendSegment(long val1, float val2, double val3) {
        return packInts(
                scaledPixels(
                        Float.intBitsToFloat((int) val1),
                        val2,
                        val3,
                        1
                ),
                scaledPixels(
                        Strings.unpackHighFloat(val1),
                        val2,
                        val3,
                        1
                )
        );
    }
}
