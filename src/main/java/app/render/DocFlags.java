/*
 * Keeps the document's option switches as bits of one long. setEnabled sets or clears one bit by
 * number, the numbered setters each fix one bit number, and copy gives an independent instance for
 * a new document to start from.
 */
package app.render;

/**
 * Options of a document, one bit each (LayoutConfig.flags). RtfParser switches on the ones a
 * document read from RTF starts with; the bit numbers are those of the options' fixed order.
 * They are not RtfFlags' keys: RTF words switch many of those numbers on themselves.
 */
public final class DocFlags {
    /**
     * Bit n is 1L << n, so bit numbers run from 0 to 63.
     */
    public long bits;

    public final void setEnabled(int bit, boolean value) {
        if (value) {
            // The long literal 1L matters here. With the int 1, the shift count would be taken mod
            // 32, so bit 40 would land on bit 8.
            this.bits |= 1L << bit;
        } else {
            // Clears one bit and keeps all others: with bits 0b101, clearing bit 2 leaves 0b001.
            this.bits &= ~(1L << bit);
        }
    }

    /**
     * bits is a primitive, so later changes to the copy never reach this instance.
     */
    public final DocFlags copy() {
        DocFlags copy = new DocFlags();
        copy.bits = this.bits;
        return copy;
    }

    /**
     * Each setter passes the bit number in its name to setEnabled, so setEnabled40(true) sets 1L
     * << 40. Other bit numbers are reached only through setEnabled.
     */
    public final void setEnabled0(boolean value) { setEnabled(0, value); }
    public final void setEnabled1(boolean value) { setEnabled(1, value); }
    public final void setEnabled2(boolean value) { setEnabled(2, value); }
    public final void setEnabled4(boolean value) { setEnabled(4, value); }
    public final void setEnabled8(boolean value) { setEnabled(8, value); }
    public final void setEnabled10(boolean value) { setEnabled(10, value); }
    public final void setEnabled13(boolean value) { setEnabled(13, value); }
    public final void setEnabled14(boolean value) { setEnabled(14, value); }
    public final void setEnabled15(boolean value) { setEnabled(15, value); }
    public final void setEnabled16(boolean value) { setEnabled(16, value); }
    public final void setEnabled17(boolean value) { setEnabled(17, value); }
    public final void setEnabled18(boolean value) { setEnabled(18, value); }
    public final void setEnabled19(boolean value) { setEnabled(19, value); }
    public final void setEnabled21(boolean value) { setEnabled(21, value); }
    public final void setEnabled22(boolean value) { setEnabled(22, value); }
    public final void setEnabled27(boolean value) { setEnabled(27, value); }
    public final void setEnabled28(boolean value) { setEnabled(28, value); }
    public final void setEnabled29(boolean value) { setEnabled(29, value); }
    public final void setEnabled30(boolean value) { setEnabled(30, value); }
    public final void setEnabled31(boolean value) { setEnabled(31, value); }
    public final void setEnabled40(boolean value) { setEnabled(40, value); }
    public final void setEnabled41(boolean value) { setEnabled(41, value); }
    public final void setEnabled43(boolean value) { setEnabled(43, value); }
    public final void setEnabled44(boolean value) { setEnabled(44, value); }
    public final void setEnabled45(boolean value) { setEnabled(45, value); }
    public final void setEnabled51(boolean value) { setEnabled(51, value); }
    public final void setEnabled52(boolean value) { setEnabled(52, value); }
}
