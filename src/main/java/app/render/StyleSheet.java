/*
 * Holds a fixed set of named IntPair4 slots plus two int gaps. The constructor gives each slot its
 * own IntPair4, so callers can read and write slot fields without null checks. setUniformWeight
 * then writes one value into the first field of four of those slots at once. The class does no
 * other work on the slots: all reads and most writes happen through the public fields.
 */
package app.render;

/**
 * Holds a fixed set of IntPair4 slots and two int values.<br>
 */

public final class StyleSheet {

    /**
     * Only the first four slots are declared here; the rest are declared after the constructor.
     * Inside this class each slot is assigned only in the constructor.
     */
    public IntPair4 ruleSlota;
    public IntPair4 ruleSlotb;
    public IntPair4 ruleSlotc;
    public IntPair4 ruleSlotd;

    /**
     * Gives each slot a separate IntPair4, so writing a field of one slot leaves the other slots
     * as they were.
     */
    public StyleSheet() {
        super();
        ruleSlota = new IntPair4();
        ruleSlotb = new IntPair4();
        ruleSlotc = new IntPair4();
        ruleSlotd = new IntPair4();
        // These fields are declared below the constructor. Java sets them to null before the
        // constructor body runs, and these assignments fill them, so where a field appears in the
        // file does not matter.
        ruleSlote = new IntPair4();
        ruleSlotf = new IntPair4();
        ruleSlotg = new IntPair4();
        ruleSloth = new IntPair4();
        ruleSloti = new IntPair4();
        ruleSlotj = new IntPair4();
        ruleSlotk = new IntPair4();
        ruleSlotl = new IntPair4();
        ruleSlotm = new IntPair4();
        ruleSlotn = new IntPair4();
        ruleSloto = new IntPair4();
        ruleSlotp = new IntPair4();
        ruleSlotq = new IntPair4();
        ruleSlotr = new IntPair4();
        ruleSlots = new IntPair4();
        ruleSlott = new IntPair4();
        ruleSlotu = new IntPair4();
        ruleSlotv = new IntPair4();
        ruleSlotw = new IntPair4();
        ruleSlotx = new IntPair4();
        ruleSloty = new IntPair4();
        ruleSlotz = new IntPair4();
        // The upper-case run follows the same pattern as the lower-case one, one new IntPair4 per
        // name.
        ruleSlotA = new IntPair4();
        ruleSlotB = new IntPair4();
        ruleSlotC = new IntPair4();
        ruleSlotD = new IntPair4();
        ruleSlotE = new IntPair4();
        ruleSlotF = new IntPair4();
        ruleSlotG = new IntPair4();
        ruleSlotH = new IntPair4();
        ruleSlotI = new IntPair4();
        ruleSlotJ = new IntPair4();
        ruleSlotK = new IntPair4();
        ruleSlotL = new IntPair4();
        ruleSlotM = new IntPair4();
        ruleSlotN = new IntPair4();
        ruleSlotO = new IntPair4();
        ruleSlotP = new IntPair4();
        ruleSlotQ = new IntPair4();
        ruleSlotR = new IntPair4();
        ruleSlotS = new IntPair4();
        ruleSlotT = new IntPair4();
        ruleSlotU = new IntPair4();
        ruleSlotV = new IntPair4();
        ruleSlotW = new IntPair4();
        ruleSlotX = new IntPair4();
        ruleSlotY = new IntPair4();
        ruleSlotZ = new IntPair4();
        // The 0-suffixed names are separate fields from the plain upper-case ones, each with its
        // own instance.
        ruleSlotA0 = new IntPair4();
        ruleSlotB0 = new IntPair4();
        ruleSlotC0 = new IntPair4();
        ruleSlotD0 = new IntPair4();
        ruleSlotE0 = new IntPair4();
        ruleSlotF0 = new IntPair4();
        ruleSlotG0 = new IntPair4();
        ruleSlotH0 = new IntPair4();
        ruleSlotI0 = new IntPair4();
        ruleSlotJ0 = new IntPair4();
        ruleSlotK0 = new IntPair4();
        ruleSlotL0 = new IntPair4();
        ruleSlotM0 = new IntPair4();
        ruleSlotN0 = new IntPair4();
        ruleSlotO0 = new IntPair4();
        ruleSlotP0 = new IntPair4();
        ruleSlotQ0 = new IntPair4();
        ruleSlotR0 = new IntPair4();
        ruleSlotS0 = new IntPair4();
        ruleSlotT0 = new IntPair4();
        ruleSlotU0 = new IntPair4();
        ruleSlotV0 = new IntPair4();
        ruleSlotW0 = new IntPair4();
        ruleSlotX0 = new IntPair4();
        ruleSlotY0 = new IntPair4();
        ruleSlotZ0 = new IntPair4();
        // Each U-suffixed name here must match a field declared below, or this assignment does not
        // compile.
        ruleSlotA0U = new IntPair4();
        ruleSlotB0U = new IntPair4();
        ruleSlotC0U = new IntPair4();
        ruleSlotD0U = new IntPair4();
        ruleSlotE0U = new IntPair4();
        ruleSlotF0U = new IntPair4();
        ruleSlotG0U = new IntPair4();
        ruleSlotH0U = new IntPair4();
        ruleSlotI0U = new IntPair4();
        ruleSlotL0U = new IntPair4();
        ruleSlotM0U = new IntPair4();
        ruleSlotN0U = new IntPair4();
        ruleSlotO0U = new IntPair4();
        ruleSlotP0U = new IntPair4();
    }

    /**
     * The declarations continue here for the slots built in the constructor above; each one is
     * non-null once construction ends.
     */
    public IntPair4 ruleSlote;
    public IntPair4 ruleSlotf;
    public IntPair4 ruleSlotg;
    public IntPair4 ruleSloth;
    public IntPair4 ruleSloti;
    public IntPair4 ruleSlotj;
    public IntPair4 ruleSlotk;
    public IntPair4 ruleSlotl;
    public IntPair4 ruleSlotm;
    public IntPair4 ruleSlotn;
    public IntPair4 ruleSloto;
    public IntPair4 ruleSlotp;
    public IntPair4 ruleSlotq;
    public IntPair4 ruleSlotr;
    public IntPair4 ruleSlots;
    public IntPair4 ruleSlott;
    public IntPair4 ruleSlotu;
    public IntPair4 ruleSlotv;
    public IntPair4 ruleSlotw;
    public IntPair4 ruleSlotx;
    public IntPair4 ruleSloty;
    public IntPair4 ruleSlotz;
    public IntPair4 ruleSlotA;
    public IntPair4 ruleSlotB;
    public IntPair4 ruleSlotC;
    public IntPair4 ruleSlotD;
    public IntPair4 ruleSlotE;
    public IntPair4 ruleSlotF;
    public IntPair4 ruleSlotG;
    public IntPair4 ruleSlotH;
    public IntPair4 ruleSlotI;
    public IntPair4 ruleSlotJ;
    public IntPair4 ruleSlotK;
    public IntPair4 ruleSlotL;
    public IntPair4 ruleSlotM;
    public IntPair4 ruleSlotN;
    public IntPair4 ruleSlotO;
    public IntPair4 ruleSlotP;
    public IntPair4 ruleSlotQ;
    public IntPair4 ruleSlotR;
    public IntPair4 ruleSlotS;
    public IntPair4 ruleSlotT;
    public IntPair4 ruleSlotU;
    public IntPair4 ruleSlotV;
    public IntPair4 ruleSlotW;
    public IntPair4 ruleSlotX;
    public IntPair4 ruleSlotY;
    public IntPair4 ruleSlotZ;
    public IntPair4 ruleSlotA0;
    public IntPair4 ruleSlotB0;
    public IntPair4 ruleSlotC0;
    public IntPair4 ruleSlotD0;
    public IntPair4 ruleSlotE0;
    public IntPair4 ruleSlotF0;
    public IntPair4 ruleSlotG0;
    public IntPair4 ruleSlotH0;
    public IntPair4 ruleSlotI0;
    public IntPair4 ruleSlotJ0;
    public IntPair4 ruleSlotK0;
    public IntPair4 ruleSlotL0;
    public IntPair4 ruleSlotM0;
    public IntPair4 ruleSlotN0;
    public IntPair4 ruleSlotO0;
    public IntPair4 ruleSlotP0;
    public IntPair4 ruleSlotQ0;
    public IntPair4 ruleSlotR0;
    public IntPair4 ruleSlotS0;
    public IntPair4 ruleSlotT0;
    public IntPair4 ruleSlotU0;
    public IntPair4 ruleSlotV0;
    public IntPair4 ruleSlotW0;
    public IntPair4 ruleSlotX0;
    public IntPair4 ruleSlotY0;
    public IntPair4 ruleSlotZ0;
    public IntPair4 ruleSlotA0U;
    public IntPair4 ruleSlotB0U;
    public IntPair4 ruleSlotC0U;
    public IntPair4 ruleSlotD0U;
    public IntPair4 ruleSlotE0U;
    public IntPair4 ruleSlotF0U;
    public IntPair4 ruleSlotG0U;
    public IntPair4 ruleSlotH0U;
    public IntPair4 ruleSlotI0U;
    public IntPair4 ruleSlotL0U;
    public IntPair4 ruleSlotM0U;
    public IntPair4 ruleSlotN0U;
    public IntPair4 ruleSlotO0U;
    public IntPair4 ruleSlotP0U;

    /**
     * Not set by the constructor, so it starts at 0 until a caller assigns it.
     */
    public int verticalGap;

    /**
     * Like verticalGap, it starts at 0 and is changed only by callers.
     */
    public int horizontalGap;

    /**
     * Sets the first value of four of the slots.
     */
    public final void setUniformWeight(int value) {
        // Writes only the first field of slots i, o, j and k; other fields and slots are left as
        // they were. For example, setUniformWeight(5) leaves each of those four first fields at 5.
        // The four slots are distinct objects, so the order of the writes does not matter.
        ruleSloti.first = value;
        ruleSloto.first = value;
        ruleSlotj.first = value;
        ruleSlotk.first = value;
    }
}
