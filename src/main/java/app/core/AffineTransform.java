/*
 * Holds a 2D affine mapping as six float entries, x' = scaleX*x + skewX*y + translateX and y' =
 * skewY*x + scaleY*y + translateY, with a state bitmask that lets each method skip terms it knows
 * to be zero or one. rotate, scale, translate and concatenate, and every overload given a flag of
 * 0, add the new step on the input side (this times the step). The pre methods and the order
 * overloads given any other flag add it on the output side (the step times this). Some paths patch
 * state bit by bit; the constructor, invert and the general paths rebuild it with updateState.
 * Points travel as two floats packed into a long through DateParseHelper.
 */
package app.core;

import doc.util.Strings;

/**
 * Entries and state must agree: transformPoint, translate and the composition methods read only
 * the entries their state allows to be nonzero. The fields are public, so code that writes entries
 * directly needs updateState afterwards.
 */
public final class AffineTransform {
    // State after a quarter turn, indexed by the current state.
    public static int[] typeTable = {
            4,
            5,
            4,
            5,
            2,
            3,
            6,
            7,
    };
    /**
     * The four linear entries follow toArray's column order (scaleX, skewY, skewX, scaleY). In a
     * 2x2 matrix, scaleX and skewX form the top row and skewY and scaleY the bottom row.
     */
    public float scaleX;
    public float skewY;
    public float skewX;
    public float scaleY;
    public float translateX;
    public float translateY;
    // Bit 1: translation, bit 2: scale, bit 4: shear.
    public int state;
    // -1 while not known.
    public int cachedType;

    /**
     * Maps the centre of a onto the centre of b and stretches a's size to b's: move a's centre to
     * the origin, then scale and move on the output side. For a at (0,0) size 10x10 and b at
     * (100,100) size 20x40, the factors are 2 and 4, and corner (0,0) goes to (2*-5+110, 4*-5+120)
     * = (100,100). A zero width or height in a gives an infinite or NaN factor, since float
     * division does not throw.
     */
    public static AffineTransform fromRects(Rect2 a, Rect2 b) {
        AffineTransform m = new AffineTransform();
        m.translate(-(a.left + (a.width / 2)), -(a.top + (a.height / 2)));
        m.preScale(b.width / a.width, b.height / a.height, 1);
        m.preTranslate(b.left + (b.width / 2), b.top + (b.height / 2), 1);
        return m;
    }

    public AffineTransform() {
        scaleY = 1;
        scaleX = 1;
    }

    /**
     * Arguments come in toArray order; updateState then derives state from them, so the fast paths
     * fit whatever values are passed.
     */
    public AffineTransform(float scaleX, float skewY, float skewX, float scaleY, float translateX, float translateY) {
        this.scaleX = scaleX;
        this.skewY = skewY;
        this.skewX = skewX;
        this.scaleY = scaleY;
        this.translateX = translateX;
        this.translateY = translateY;
        updateState();
    }

    /**
     * Reached from the switches when state holds a value outside 0 to 7.
     */
    public static void failUnknownState() {
        throw new IllegalStateException("Missing case in transform state switch.");
    }

    /**
     * Compares the six entries with float ==, so 0.0 matches -0.0 and an entry holding NaN matches
     * nothing; state and cachedType play no part.
     */
    public static boolean areEqual(AffineTransform a, AffineTransform b) {
        if (Strings.referenceEquals(a, b)) {
            return true;
        }
        if (Strings.referenceEquals(null, a)) {
            return false;
        }
        if (Strings.referenceEquals(null, b)) {
            return false;
        }
        return a.scaleX == b.scaleX && a.skewY == b.skewY && a.skewX == b.skewX &&
                a.scaleY == b.scaleY && a.translateX == b.translateX &&
                a.translateY == b.translateY;
    }

    /**
     * Answers from the entries alone, not from state.
     */
    public final boolean isIdentity() {
        return scaleX == 1
                && skewY == 0
                && skewX == 0
                && scaleY == 1
                && translateX == 0
                && translateY == 0;
    }

    /**
     * Rotates the input by deg degrees before the existing mapping (this times R), so the
     * translation stays as it is. Quarter and half turns are done as exact swaps and sign changes,
     * because sin and cos would leave tiny nonzero values where zeros belong.
     */
    public final void rotate(float deg) {
        float oldScaleX;
        float oldSkewY;
        int newState;

        if (deg != 0) {
            if (deg != 90 && deg != -270) {
                if (deg != -90 && deg != 270) {
                    if (deg != 180 && deg != -180) {
                        // General angle: the result is this times [[cos, -sin], [sin, cos]], so
                        // new scaleX = cos*scaleX + sin*skewX, and likewise for the other three
                        // entries.
                        double rads = deg * 0.017453292519943295;
                        double sin = Math.sin(rads);
                        double cos = Math.cos(rads);
                        // An angle whose cosine is exactly 1.0 in double, such as 360, changes
                        // nothing and skips the work.
                        if (cos != 1) {
                            oldScaleX = scaleX;
                            float oldSkewX = skewX;
                            scaleX = (float) (sin * oldSkewX + cos * oldScaleX);
                            skewX = (float) (oldSkewX * cos + oldScaleX * -sin);
                            oldSkewY = skewY;
                            float oldScaleY = scaleY;
                            skewY = (float) (sin * oldScaleY + cos * oldSkewY);
                            scaleY = (float) (cos * oldScaleY + -sin * oldSkewY);
                            // sin and cos round off, so state is rebuilt from the new entries
                            // rather than predicted.
                            updateState();
                        }
                        return;
                    }
                    // Half turn: the four linear entries change sign. With the shear bit clear the
                    // skews are zero, so only the scale bit needs fixing: scales of -1 and -1
                    // become 1 and 1 and the bit drops; any other scales get it set.
                    scaleX = -scaleX;
                    scaleY = -scaleY;
                    if ((state & 4) != 0) {
                        skewX = -skewX;
                        skewY = -skewY;
                    } else {
                        state = ((scaleX == 1 && scaleY == 1) ? (state & -3) : (state | 2));
                    }
                    cachedType = -1;
                    return;
                }
                // -90 or 270: this times [[0, 1], [-1, 0]], so new scaleX = -skewX, skewX =
                // scaleX, skewY = -scaleY and scaleY = skewY.
                oldScaleX = scaleX;
                scaleX = -skewX;
                skewX = oldScaleX;
                oldSkewY = skewY;
                skewY = -scaleY;
                scaleY = oldSkewY;
                // typeTable swaps the scale and shear bits. A scale-only result with both scales
                // at 1 drops the scale bit: a -90 turn of a state-4 +90 rotation gives the
                // identity in state 0.
                newState = typeTable[state];
                if ((newState & 6) == 2 && scaleX == 1 && oldSkewY == 1) {
                    newState = newState - 2;
                }
                state = newState;
                cachedType = -1;
                return;
            }
            // 90 or -270: this times [[0, -1], [1, 0]]. From the identity this gives scaleX 0,
            // skewX -1, skewY 1, scaleY -0.0, and typeTable turns state 0 into 4.
            oldScaleX = scaleX;
            scaleX = skewX;
            skewX = -oldScaleX;
            oldSkewY = skewY;
            skewY = scaleY;
            scaleY = -oldSkewY;
            newState = typeTable[state];
            if ((newState & 6) == 2 && scaleX == 1 && scaleY == 1) {
                newState = newState - 2;
            }
            state = newState;
            cachedType = -1;
        }
    }

    /** Scales the input (order 0), as scale(sx, sy), or the output (order 1). */
    public final void scale(float sx, float sy, int order) {
        if (order == 0) {
            scale(sx, sy);
        } else {
            // Any nonzero order builds a scale-only transform and multiplies it in on the output
            // side, which also scales the translation; factors of 1 and 1 make a state-0 transform
            // and change nothing.
            preConcatenate(new AffineTransform(sx, 0, 0, sy, 0, 0), 1);
        }
    }

    /** Translates the input (order 0), as translate(tx, ty), or the output (order 1). */
    public final void translate(float tx, float ty, int order) {
        if (order == 0) {
            translate(tx, ty);
        } else {
            // Any nonzero order adds tx and ty after the mapping, so they pass through neither
            // scale nor skew, unlike translate(tx, ty).
            preConcatenate(new AffineTransform(1, 0, 0, 1, tx, ty), 1);
        }
    }

    /**
     * Scales the input before the existing mapping: scaleX and skewY are multiplied by sx, skewX
     * and scaleY by sy, and the translation is left alone. Factors that undo an earlier scale drop
     * the scale bit: scale(2, 2) then scale(0.5, 0.5) takes state 0 to 2 and back to 0.
     */
    public final void scale(float sx, float sy) {
        int current = state;
        // Done before the switch so every case below sees the multiplied scales; states 0 and 1
        // have scales of 1 and instead take the factors as they are.
        if ((current & 2) != 0) {
            scaleX *= sx;
            scaleY *= sy;
        }
        switch (current) {
            default:
                failUnknownState();
                return;
            case 4: // '\004'
            case 5: // '\005'
            case 6: // '\006'
            case 7: // '\007'
                // Shear states: a zero factor can clear both skews, and then the shear bit goes
                // and the scale bit is set unless both scales are exactly 1.
                skewX *= sy;
                skewY *= sx;
                if (skewX == 0 && skewY == 0) {
                    current &= 1;
                    if (scaleX == 1 && scaleY == 1) {
                        cachedType = (current != 0 ? 1 : 0);
                    } else {
                        cachedType = -1;
                        current |= 2;
                    }
                    state = current;
                }
                return;
            case 0: // '\0'
            case 1: // '\001'
                scaleX = sx;
                scaleY = sy;
                if (sx != 1 || sy != 1) {
                    state = (current | 2);
                    cachedType = -1;
                }
                return;
            case 2: // '\002'
            case 3: // '\003'
                break;
        }
        if (scaleX == 1 && scaleY == 1) {
            state = (state & 1);
            cachedType = (state != 0 ? 1 : 0);
        } else {
            cachedType = -1;
        }
    }

    /**
     * Moves the input before the existing mapping: (tx, ty) goes through the linear part and is
     * added to the translation, each case skipping terms its state makes zero. After scale(2, 3),
     * translate(5, 1) in state 2 sets translation to (10, 3), so (0, 0) maps to (10, 3), the old
     * image of (5, 1).
     */
    public final void translate(float tx, float ty) {
        int current = state;

        switch (current) {
            default:
                failUnknownState();
                break;
            case 6: // '\006'
                translateX = (tx * scaleX + ty * skewX);
                translateY = (tx * skewY + ty * scaleY);
                if (translateX != 0 || translateY != 0) {
                    state = 7;
                    // cachedType |= 1 leaves an unknown -1 as -1 and otherwise sets the
                    // translation bit.
                    cachedType |= 1;
                }
                break;
            case 7: // '\007'
                translateX = (tx * scaleX + ty * skewX) + translateX;
                translateY = (tx * skewY + ty * scaleY) + translateY;
                // If the move cancels the old translation, the translation bit goes and a known
                // cachedType drops by one to match.
                if (translateX == 0 && translateY == 0) {
                    state = 6;
                    if (cachedType != -1)
                        --cachedType;
                }
                break;
            case 5: // '\005'
                // Scales are zero in the shear-only states, so x' takes only ty*skewX and y' only
                // tx*skewY.
                translateX = ty * skewX + translateX;
                translateY = tx * skewY + translateY;
                if (translateX == 0 && translateY == 0) {
                    state = 4;
                    if (cachedType != -1)
                        --cachedType;
                }
                break;
            case 4: // '\004'
                translateX = ty * skewX;
                translateY = tx * skewY;
                if (translateX != 0 || translateY != 0) {
                    state = 5;
                    cachedType |= 1;
                }
                break;
            case 3: // '\003'
                translateX = tx * scaleX + translateX;
                translateY += ty * scaleY;
                if (translateX == 0 && translateY == 0) {
                    state = 2;
                    if (cachedType != -1)
                        --cachedType;
                }
                break;
            case 2: // '\002'
                translateX = tx * scaleX;
                translateY = ty * scaleY;
                if (translateX != 0 || translateY != 0) {
                    state = 3;
                    cachedType |= 1;
                }
                break;
            case 1: // '\001'
                translateX += tx;
                translateY += ty;
                if (translateX == 0 && translateY == 0) {
                    state = 0;
                    cachedType = 0;
                }
                break;
            case 0: // '\0'
                translateX = tx;
                translateY = ty;
                if (tx != 0 || ty != 0) {
                    state = 1;
                    cachedType = 1;
                }
                break;
        }
    }

    /**
     * The long holds two floats, x in the low 32 bits and y read by DateParseHelper.highFloat. State 0
     * applies no entries.
     */
    public final long transformPoint(long pt) {
        int current = state;
        pt = DateParseHelper.packFloats(Float.intBitsToFloat((int) pt), DateParseHelper.highFloat(pt));
        float x = Float.intBitsToFloat((int) pt);
        float y = DateParseHelper.highFloat(pt);
        // Each case computes only the terms its state allows. For scale (2, 3) with translation
        // (10, 3), state 3 sends (1, 1) to (12, 6).
        switch (current) {
            default:
                failUnknownState();
                break;
            case 7: // '\007'
                pt = DateParseHelper.packFloats(x * scaleX + y * skewX + translateX, x * skewY + y * scaleY + translateY);
                break;
            case 6: // '\006'
                pt = DateParseHelper.packFloats(x * scaleX + y * skewX, x * skewY + y * scaleY);
                break;
            case 5: // '\005'
                pt = DateParseHelper.packFloats(y * skewX + translateX, x * skewY + translateY);
                break;
            case 4: // '\004'
                pt = DateParseHelper.packFloats(y * skewX, x * skewY);
                break;
            case 3: // '\003'
                pt = DateParseHelper.packFloats(x * scaleX + translateX, y * scaleY + translateY);
                break;
            case 2: // '\002'
                pt = DateParseHelper.packFloats(x * scaleX, y * scaleY);
                break;
            case 1: // '\001'
                pt = DateParseHelper.packFloats(x + translateX, y + translateY);
                break;
            case 0: // '\0'
        }
        return pt;
    }

    /**
     * Maps each element in place; offset is 0, so the loop covers the whole array, and an empty
     * array is left as it is.
     */
    public final void transformPoints(long[] pts) {
        int offset = 0;

        int count = pts.length;
        for (int i = 0; i < count + offset && i < pts.length; i++) {
            pts[i] = transformPoint(pts[i]);
        }
    }

    /**
     * Corners in the order (left, top), (right, top), (right, bottom), (left, bottom), each mapped
     * through transformPoint.
     */
    public final long[] getTransformedCorners(Rect2 a) {
        long[] pts = new long[4];

        pts[0] = DateParseHelper.packFloats(a.left, a.top);
        pts[1] = DateParseHelper.packFloats(a.right(), a.top);
        pts[2] = DateParseHelper.packFloats(a.right(), a.bottom());
        pts[3] = DateParseHelper.packFloats(a.left, a.bottom());
        transformPoints(pts);
        return pts;
    }

    /**
     * Only the top-left and bottom-right corners are mapped; getTransformedCorners maps all four.
     */
    public final Rect2 transformRect(Rect2 a) {
        long[] pts = new long[2];

        pts[0] = DateParseHelper.packFloats(a.left, a.top);
        pts[1] = DateParseHelper.packFloats(a.right(), a.bottom());
        transformPoints(pts);
        return DateParseHelper.toPolygon(pts);
    }

    /**
     * The bounds of rect a once mapped: all four corners are mapped, so the result holds the whole
     * rotated or sheared rect.
     */
    public final Rect2 mapBounds(Rect2 a) {
        return DateParseHelper.toPolygon(this.getTransformedCorners(a));
    }

    /**
     * The six entries in the order a PDF "cm" operator takes them.
     */
    public final float[] toArray() {
        return new float[] { scaleX, skewY, skewX, scaleY, translateX, translateY };
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality goes by entries alone, through areEqual, and hashCode hashes the same six
        // entries, so equal transforms hash alike.
        if (obj instanceof AffineTransform)
            return areEqual(this, (AffineTransform) obj);

        return false;
    }

    /**
     * State and cachedType are copied with the entries, so the copy keeps the same fast paths
     * without updateState; later changes to one object leave the other as it was.
     */
    public final AffineTransform copy() {
        AffineTransform m = new AffineTransform();
        m.scaleX = scaleX;
        m.skewY = skewY;
        m.skewX = skewX;
        m.scaleY = scaleY;
        m.translateX = translateX;
        m.translateY = translateY;
        m.state = state;
        m.cachedType = cachedType;
        return m;
    }

    @Override
    public final int hashCode() {
        // Multiplier 31 per entry in long arithmetic, with the entries taken row by row. The
        // return folds the 64 bits into 32 by XOR of the halves. Adding 0.0f turns -0.0 into 0.0,
        // since equals treats the two zeros as equal.
        long hash = (((((Float.floatToIntBits(scaleX + 0.0f) * (0x1fL) + Float.floatToIntBits(skewX + 0.0f)
        ) * (0x1fL) + Float.floatToIntBits(translateX + 0.0f)
        ) * (0x1fL) + Float.floatToIntBits(skewY + 0.0f)
        ) * (0x1fL) + Float.floatToIntBits(scaleY + 0.0f)
        ) * (0x1fL) + Float.floatToIntBits(translateY + 0.0f));

        return (int) (hash >> 32) ^ (int) hash;
    }

    /**
     * Returns a new inverse and leaves this one unchanged; the constructor rebuilds state. With
     * scale (2, 4) and translation (10, 20), det is 8, the inverse scales are 0.5 and 0.25, and
     * its translation is (-5, -5), so (10, 20) maps back to (0, 0).
     */
    public final AffineTransform invert() {
        float m00 = scaleX;
        float m01 = skewX;
        float m10 = skewY;
        float m11 = scaleY;

        // The products are taken in float and only then widened to double, so det is zero only
        // when the float result is exactly 0; a nearly singular matrix gets through and yields
        // very large entries.
        double det = (m00 * scaleY - m01 * m10);
        if (det == 0) {
            throw new IllegalStateException("Can't invert transform");
        }
        // The linear part is the adjugate over det; the translation is minus that linear part
        // applied to the old translation.
        AffineTransform m = new AffineTransform(
                ((float) (m11 / det)),
                ((float) (-skewY / det)),
                ((float) (-skewX / det)),
                ((float) (m00 / det)),
                ((float) ((m01 * translateY - m11 * translateX) / det)),
                ((float) ((m10 * translateX + -m00 * translateY) / det))
        );
        return m;
    }

    /**
     * Sets this to this times other, so other acts on a point first. Translation-only and
     * scale-only others go through translate and scale, a shear-only other has its own cases, and
     * the rest use the full product.
     */
    public final void concatenate(AffineTransform other) {
        int current = state;
        int otherState = other.state;

        // From the identity, the result is other itself, state and cachedType included.
        if (current == 0) {
            scaleX = other.scaleX;
            scaleY = other.scaleY;
            skewX = other.skewX;
            skewY = other.skewY;
            translateX = other.translateX;
            translateY = other.translateY;
            state = otherState;
            cachedType = other.cachedType;
        } else {
            if (otherState != 0) {
                if (otherState != 1) {
                    if (otherState != 2) {
                        // other is shear-only, with zero scales and translation, so each product
                        // keeps one term per entry and the translation of this is unchanged.
                        if (otherState == 4) {
                            switch (current) {
                                default:
                                    break;
                                case 7: // '\007'
                                case 6: // '\006'
                                    float shearX = other.skewX;
                                    float shearY = other.skewY;
                                    float oldScaleX = scaleX;
                                    scaleX = skewX * shearY;
                                    skewX = oldScaleX * shearX;
                                    float oldSkewY = skewY;
                                    skewY = scaleY * shearY;
                                    scaleY = oldSkewY * shearX;
                                    cachedType = -1;
                                    return;
                                case 5: // '\005'
                                case 4: // '\004'
                                    // Shear times shear is a scale: XOR with 6 swaps the scale and
                                    // shear bits and keeps the translation bit, taking 4 to 2 and
                                    // 5 to 3. Two 90-degree turns (skewX -1, skewY 1 each) give
                                    // scales -1 and -1.
                                    scaleX = skewX * other.skewY;
                                    skewX = 0;
                                    scaleY = skewY * other.skewX;
                                    skewY = 0;
                                    state = (current ^ 6);
                                    cachedType = -1;
                                    return;
                                case 2: // '\002'
                                case 3: // '\003'
                                    // Scale times shear is a shear: state 2 becomes 4 and 3
                                    // becomes 5.
                                    skewX = scaleX * other.skewX;
                                    scaleX = 0;
                                    skewY = scaleY * other.skewY;
                                    scaleY = 0;
                                    state = (current ^ 6);
                                    cachedType = -1;
                                    return;
                                case 1: // '\001'
                                    // A translation-only this takes other's skews as they are and
                                    // keeps its own translation, giving state 5.
                                    scaleX = 0;
                                    skewX = other.skewX;
                                    skewY = other.skewY;
                                    scaleY = 0;
                                    state = 5;
                                    cachedType = -1;
                                    return;
                            }
                        }
                        // other has state 3, 5, 6 or 7 here. Each case multiplies only the entries
                        // its state allows to be nonzero; the new translation is this's linear
                        // part applied to other's translation, plus this's translation.
                        float otherScaleX = other.scaleX;
                        float otherSkewX = other.skewX;
                        float otherTranslateX = other.translateX;
                        float otherSkewY = other.skewY;
                        float otherScaleY = other.scaleY;
                        float otherTranslateY = other.translateY;

                        float rowX;
                        float rowY;
                        switch (current) {
                            default:
                                failUnknownState();
                                break;
                            case 1: // '\001'
                                scaleX = otherScaleX;
                                skewX = otherSkewX;
                                translateX += otherTranslateX;
                                skewY = otherSkewY;
                                scaleY = otherScaleY;
                                translateY += otherTranslateY;
                                // With an identity linear part, the product's linear part is
                                // other's and the states combine by OR: 1 with 6 gives 7.
                                state = (current | otherState);
                                cachedType = -1;
                                break;
                            case 2: // '\002'
                            case 3: // '\003'
                                rowX = scaleX;
                                scaleX = otherScaleX * rowX;
                                skewX = otherSkewX * rowX;
                                translateX = otherTranslateX * rowX + translateX;
                                rowY = scaleY;
                                skewY = otherSkewY * rowY;
                                scaleY = otherScaleY * rowY;
                                translateY = otherTranslateY * rowY + translateY;
                                // Products can cancel or come out as exact 1s, so state is rebuilt
                                // from the entries.
                                updateState();
                                break;
                            case 4: // '\004'
                            case 5: // '\005'
                                rowX = skewX;
                                scaleX = otherSkewY * rowX;
                                skewX = otherScaleY * rowX;
                                translateX = otherTranslateY * rowX + translateX;
                                rowY = skewY;
                                skewY = otherScaleX * rowY;
                                scaleY = otherSkewX * rowY;
                                translateY = otherTranslateX * rowY + translateY;
                                updateState();
                                break;
                            case 7: // '\007'
                            case 6: // '\006'
                                // A state-6 this gains other's translation bit, and 7 keeps all
                                // bits. Cancellation is not checked, which can leave extra bits;
                                // those only send later calls down the full paths.
                                if (current == 6)
                                    state |= otherState;
                                rowX = scaleX;
                                rowY = skewX;
                                scaleX = otherSkewY * rowY + otherScaleX * rowX;
                                skewX = otherScaleY * rowY + otherSkewX * rowX;
                                translateX = rowY * otherTranslateY + (rowX * otherTranslateX + translateX);
                                rowX = skewY;
                                rowY = scaleY;
                                skewY = otherSkewY * rowY + otherScaleX * rowX;
                                scaleY = otherScaleY * rowY + otherSkewX * rowX;
                                translateY = otherTranslateY * rowY + (otherTranslateX * rowX + translateY);
                                cachedType = -1;
                                break;
                        }
                    } else {
                        scale(other.scaleX, other.scaleY);
                    }
                } else {
                    translate(other.translateX, other.translateY);
                }
            }
        }
    }

    /**
     * With a nonzero flag, scales the output: the x row (scaleX, skewX, translateX) is multiplied
     * by sx and the y row by sy.
     */
    public final void preScale(float sx, float sy, int meaningful) {
        if (meaningful == 0) {
            scale(sx, sy);
        } else {
            // Identity and translation-only states get the scale bit first, since their scales are
            // about to leave 1; the bit is set even for factors of 1.
            if (state == 1 || state == 0)
                state = (state | 2);

            if ((state & 4) != 0) {
                skewX *= sx;
                skewY *= sy;

                // In shear-only states the scales are zero, so they are multiplied only when the
                // scale bit is set.
                if ((state & 2) != 0) {
                    scaleX *= sx;
                    scaleY *= sy;
                }
            } else {
                scaleX *= sx;
                scaleY *= sy;
            }

            if ((state & 1) != 0) {
                translateX *= sx;
                translateY *= sy;
            }

            cachedType = -1;
        }
    }

    /**
     * With a nonzero flag, adds (tx, ty) after the mapping, so the offset is neither scaled nor
     * rotated. In even states the translation was zero and is overwritten, and the translation bit
     * is set even when tx and ty are both 0.
     */
    public final void preTranslate(float tx, float ty, int meaningful) {
        if (meaningful == 0) {
            translate(tx, ty);
        } else {
            switch (state) {
                default:
                    break;
                case 7: // '\007'
                case 5: // '\005'
                case 3: // '\003'
                case 1: // '\001'
                    translateX = tx + translateX;
                    translateY = ty + translateY;
                    break;
                case 6: // '\006'
                case 4: // '\004'
                case 2: // '\002'
                case 0: // '\0'
                    translateX = tx;
                    translateY = ty;
                    state = (state | 1);
                    cachedType |= 1;
                    break;
            }

        }
    }

    /**
     * With a nonzero flag, rotates the output by deg degrees: R times this, so the translation
     * turns too, unlike with rotate. A deg of 0 returns before either branch.
     */
    public final void preRotate(float deg, int meaningful) {
        float oldValue;

        if (deg == 0)
            return;

        if (meaningful == 0) {
            rotate(deg);
        } else {
            if (deg != 90 && deg != -270) {
                if (deg != -90 && deg != 270) {
                    if (deg != 180 && deg != -180) {
                        // Each column (scaleX, skewY), (skewX, scaleY) and (translateX,
                        // translateY) is turned as a point: x' = cos*x - sin*y, y' = sin*x +
                        // cos*y.
                        double rads = deg * 0.017453292519943295;
                        double sin = Math.sin(rads);
                        double cos = Math.cos(rads);

                        if (cos != 1) {
                            float oldScaleX = scaleX;
                            float oldSkewY = skewY;
                            scaleX = (float) (cos * oldScaleX - sin * oldSkewY);
                            skewY = (float) (oldSkewY * cos + oldScaleX * sin);
                            float oldSkewX = skewX;
                            float oldScaleY = scaleY;
                            skewX = (float) (cos * oldSkewX - sin * oldScaleY);
                            scaleY = (float) (oldScaleY * cos + oldSkewX * sin);
                            float oldTranslateX = translateX;
                            float oldTranslateY = translateY;
                            translateX = (float) (cos * oldTranslateX - sin * oldTranslateY);
                            translateY = (float) (cos * oldTranslateY + sin * oldTranslateX);
                            updateState();
                        }
                        return;
                    } else {
                        // Half turn: every entry changes sign, translation included.
                        scaleX = -scaleX;
                        skewX = -skewX;
                        skewY = -skewY;
                        scaleY = -scaleY;
                        translateX = -translateX;
                        translateY = -translateY;
                    }
                } else {
                    // -90 or 270: each column (x, y) becomes (y, -x), so a translation of (3, 4)
                    // becomes (4, -3).
                    oldValue = scaleX;
                    scaleX = skewY;
                    skewY = -oldValue;
                    oldValue = skewX;
                    skewX = scaleY;
                    scaleY = -oldValue;
                    oldValue = translateX;
                    translateX = translateY;
                    translateY = -oldValue;
                }
            } else {
                // 90 or -270: each column (x, y) becomes (-y, x). The identity then gets skewY 1,
                // skewX -1 and zero scales, the same as rotate(90) up to the sign of zero.
                oldValue = scaleX;
                scaleX = -skewY;
                skewY = oldValue;
                oldValue = skewX;
                skewX = -scaleY;
                scaleY = oldValue;
                oldValue = translateX;
                translateX = -translateY;
                translateY = oldValue;
            }

            // A quarter turn swaps the roles of scales and skews, so state is rebuilt even though
            // entries were only moved and negated.
            updateState();
        }
    }

    /**
     * With a nonzero flag, sets this to other times this, so other acts after the existing mapping
     * and also on its translation. Translation-only, scale-only and shear-only others take short
     * paths; the rest use the full product.
     */
    public final void preConcatenate(AffineTransform other, int meaningful) {
        if (meaningful == 0) {
            concatenate(other);
        } else {
            int current = state;
            int otherState = other.state;

            if (otherState != 0) {
                if (otherState != 1) {
                    if (otherState != 2) {
                        if (otherState != 4) {
                            float otherScaleX = other.scaleX;
                            float otherSkewX = other.skewX;
                            float newTranslateX = other.translateX;
                            float otherSkewY = other.skewY;
                            float otherScaleY = other.scaleY;
                            float newTranslateY = other.translateY;

                            // The new translation is other applied to the old translation as a
                            // point; without a translation in this, it is other's translation
                            // alone.
                            if ((current & 1) != 0) {
                                float oldTranslateX = translateX;
                                float oldTranslateY = translateY;
                                newTranslateX = oldTranslateY * otherSkewX + (oldTranslateX * otherScaleX + newTranslateX);
                                newTranslateY = oldTranslateY * otherScaleY + (oldTranslateX * otherSkewY + newTranslateY);
                            }

                            float colX;
                            float colY;
                            switch (current) {
                                default:
                                    failUnknownState();
                                    break;
                                case 0: // '\0'
                                case 1: // '\001'
                                    translateX = newTranslateX;
                                    translateY = newTranslateY;
                                    scaleX = otherScaleX;
                                    skewY = otherSkewY;
                                    skewX = otherSkewX;
                                    scaleY = otherScaleY;
                                    // An identity linear part makes the product's linear part
                                    // other's, and the states combine by OR.
                                    state = (current | otherState);
                                    cachedType = -1;
                                    return;
                                case 2: // '\002'
                                case 3: // '\003'
                                    translateX = newTranslateX;
                                    translateY = newTranslateY;
                                    colX = scaleX;
                                    scaleX = otherScaleX * colX;
                                    skewY = colX * otherSkewY;
                                    colY = scaleY;
                                    skewX = otherSkewX * colY;
                                    scaleY = colY * otherScaleY;
                                    break;
                                case 4: // '\004'
                                case 5: // '\005'
                                    translateX = newTranslateX;
                                    translateY = newTranslateY;
                                    colX = skewY;
                                    scaleX = otherSkewX * colX;
                                    skewY = colX * otherScaleY;
                                    colY = skewX;
                                    skewX = otherScaleX * colY;
                                    scaleY = colY * otherSkewY;
                                    break;
                                case 6: // '\006'
                                case 7: // '\007'
                                    translateX = newTranslateX;
                                    translateY = newTranslateY;
                                    colX = scaleX;
                                    colY = skewY;
                                    scaleX = colY * otherSkewX + colX * otherScaleX;
                                    skewY = colY * otherScaleY + colX * otherSkewY;
                                    colX = skewX;
                                    colY = scaleY;
                                    skewX = otherSkewX * colY + otherScaleX * colX;
                                    scaleY = colY * otherScaleY + colX * otherSkewY;
                                    break;
                            }
                            // The products may cancel, so state is rebuilt from the entries.
                            updateState();
                            return;
                        }
                        // other is shear-only. A shear-only this becomes scale-only: |2 then ^4
                        // takes 4 to 2 and 5 to 3. States 0 to 3 gain the shear bit by ^4, so 2
                        // and 3 become 6 and 7 and keep a scale bit their now-zero scales do not
                        // need; 6 and 7 stay as they are.
                        if (current == 5 || current == 4) {
                            current |= 2;
                            state = (current ^ 4);
                        }

                        if (current == 1 || current == 0 || current == 3 || current == 2) {
                            state = (current ^ 4);
                        }

                        float shearX = other.skewX;
                        float shearY = other.skewY;
                        float oldScaleX = scaleX;
                        // Each entry keeps one term: the rows of this, translation included, swap
                        // places and are multiplied by other's skews.
                        scaleX = skewY * shearX;
                        skewY = oldScaleX * shearY;
                        float oldSkewX = skewX;
                        skewX = scaleY * shearX;
                        scaleY = oldSkewX * shearY;
                        float oldTranslateX = translateX;
                        translateX = translateY * shearX;
                        translateY = oldTranslateX * shearY;
                        cachedType = -1;
                        return;
                    }
                    // other is scale-only: as in preScale, the x row is multiplied by other.scaleX
                    // and the y row by other.scaleY.
                    if (current == 1 || current == 0) {
                        state = (current | 2);
                    }

                    float otherScaleX = other.scaleX;
                    float otherScaleY = other.scaleY;
                    if ((current & 4) != 0) {
                        skewX *= otherScaleX;
                        skewY *= otherScaleY;
                        if ((current & 2) != 0) {
                            scaleX *= otherScaleX;
                            scaleY *= otherScaleY;
                        }
                    } else {
                        scaleX *= otherScaleX;
                        scaleY *= otherScaleY;
                    }

                    if ((current & 1) != 0) {
                        translateX *= otherScaleX;
                        translateY *= otherScaleY;
                    }
                    cachedType = -1;
                } else {
                    // other is translation-only: its offset is added after the mapping, or stored
                    // outright when this had no translation.
                    switch (current) {
                        default:
                            break;
                        case 0: // '\0'
                        case 2: // '\002'
                        case 4: // '\004'
                        case 6: // '\006'
                            translateX = other.translateX;
                            translateY = other.translateY;
                            state = (current | 1);
                            cachedType |= 1;
                            break;
                        case 1: // '\001'
                        case 3: // '\003'
                        case 5: // '\005'
                        case 7: // '\007'
                            translateX += other.translateX;
                            translateY += other.translateY;
                            break;
                    }
                }
            }
        }
    }

    /**
     * Rotates about pt on the input side, as this times T(pt) R T(-pt). From the identity,
     * rotateAround(90, (1, 0)) gives x' = -y + 1 and y' = x - 1, which keeps (1, 0) fixed and
     * sends (2, 0) to (1, 1).
     */
    public final void rotateAround(float deg, long pt) {
        translate(Float.intBitsToFloat((int) pt), DateParseHelper.highFloat(pt));
        rotate(deg);
        translate(-Float.intBitsToFloat((int) pt), -DateParseHelper.highFloat(pt));
    }

    /**
     * The output-side version, T(pt) R T(-pt) times this, built from the right: move pt to the
     * origin, turn, move back.
     */
    public final void preRotateAround(float ang, long pt) {
        preTranslate(-Float.intBitsToFloat((int) pt), -DateParseHelper.highFloat(pt), 1);
        preRotate(ang, 1);
        preTranslate(Float.intBitsToFloat((int) pt), DateParseHelper.highFloat(pt), 1);
    }

    /**
     * Rebuilds state from the entries with exact comparisons, and sets cachedType with it: 0 for
     * the identity, 1 for translation only, -1 otherwise. States 4 and 5 need both scales exactly
     * 0; one zero scale beside a nonzero skew gives 6 or 7.
     */
    public final void updateState() {
        if (skewX == 0 && skewY == 0) {
            if (scaleX == 1 && scaleY == 1) {
                if (translateX == 0 && translateY == 0) {
                    state = 0;
                    cachedType = 0;
                } else {
                    state = 1;
                    cachedType = 1;
                }
            } else {
                if (translateX == 0 && translateY == 0) {
                    state = 2;
                    cachedType = -1;
                } else {
                    state = 3;
                    cachedType = -1;
                }
            }
        } else {
            if (scaleX == 0 && scaleY == 0) {
                if (translateX == 0 && translateY == 0) {
                    state = 4;
                    cachedType = -1;
                } else {
                    state = 5;
                    cachedType = -1;
                }
            } else {
                if (translateX == 0 && translateY == 0) {
                    state = 6;
                    cachedType = -1;
                } else {
                    state = 7;
                    cachedType = -1;
                }
            }
        }
    }

    @Override
    public final String toString() {
        return MessageFormatter.format("{0}, {1}, {2}, {3}, {4}, {5}",
                scaleX,
                skewY,
                skewX,
                scaleY,
                translateX,
                translateY
        );
    }

}
