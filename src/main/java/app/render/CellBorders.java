/*
 * Holds twenty-eight IntPair4 values in separately named public fields, and the constructor fills
 * every one, so no slot is null right after construction. The class has no methods of its own, so
 * callers read and replace the slots directly.
 */
package app.render;

/**
 * Every field is public and mutable, so a caller can swap a slot for another instance or for null.
 * The constructor's guarantee covers only the state right after construction.
 */
public final class CellBorders {
    /**
     * The slots run from slot01 to slot28 with no gaps, and none has a value other than the one
     * the constructor assigns.
     */
    public IntPair4 slot01;
    public IntPair4 slot02;
    public IntPair4 slot03;
    public IntPair4 slot04;
    public IntPair4 slot05;
    public IntPair4 slot06;
    public IntPair4 slot07;
    public IntPair4 slot08;
    public IntPair4 slot09;
    public IntPair4 slot10;
    public IntPair4 slot11;
    public IntPair4 slot12;
    public IntPair4 slot13;
    public IntPair4 slot14;
    public IntPair4 slot15;
    public IntPair4 slot16;
    public IntPair4 slot17;
    public IntPair4 slot18;
    public IntPair4 slot19;
    public IntPair4 slot20;
    public IntPair4 slot21;
    public IntPair4 slot22;
    public IntPair4 slot23;
    public IntPair4 slot24;
    public IntPair4 slot25;
    public IntPair4 slot26;
    public IntPair4 slot27;
    public IntPair4 slot28;

    /**
     * Gives each of the twenty-eight slots its own new IntPair4, so no two slots share an instance
     * and changing one slot's contents leaves the others as they were.
     */
    public CellBorders() {
        this.slot01 = new IntPair4();
        this.slot02 = new IntPair4();
        this.slot03 = new IntPair4();
        this.slot04 = new IntPair4();
        this.slot05 = new IntPair4();
        this.slot06 = new IntPair4();
        this.slot07 = new IntPair4();
        this.slot08 = new IntPair4();
        this.slot09 = new IntPair4();
        this.slot10 = new IntPair4();
        this.slot11 = new IntPair4();
        this.slot12 = new IntPair4();
        this.slot13 = new IntPair4();
        this.slot14 = new IntPair4();
        this.slot15 = new IntPair4();
        this.slot16 = new IntPair4();
        this.slot17 = new IntPair4();
        this.slot18 = new IntPair4();
        this.slot19 = new IntPair4();
        this.slot20 = new IntPair4();
        this.slot21 = new IntPair4();
        this.slot22 = new IntPair4();
        this.slot23 = new IntPair4();
        this.slot24 = new IntPair4();
        this.slot25 = new IntPair4();
        this.slot26 = new IntPair4();
        this.slot27 = new IntPair4();
        this.slot28 = new IntPair4();
    }
}
