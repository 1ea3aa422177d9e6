/*
 * Groups twenty-eight IntPair4 slots as public fields. Each slot is created when the object is
 * built, so none is null unless a caller reassigns it. There are no methods and no state shared
 * between slots, so callers read and write the slots directly.
 */
package app.render;

public final class StyleSetGroup {

    public IntPair4 slot01 = new IntPair4();

    public IntPair4 slot02 = new IntPair4();

    public IntPair4 slot03 = new IntPair4();

    public IntPair4 slot04 = new IntPair4();

    public IntPair4 slot05 = new IntPair4();

    public IntPair4 slot06 = new IntPair4();

    public IntPair4 slot07 = new IntPair4();

    public IntPair4 slot08 = new IntPair4();

    public IntPair4 slot09 = new IntPair4();

    public IntPair4 slot10 = new IntPair4();

    public IntPair4 slot11 = new IntPair4();

    public IntPair4 slot12 = new IntPair4();

    public IntPair4 slot13 = new IntPair4();

    public IntPair4 slot14 = new IntPair4();

    public IntPair4 slot15 = new IntPair4();

    public IntPair4 slot16 = new IntPair4();

    public IntPair4 slot17 = new IntPair4();

    public IntPair4 slot18 = new IntPair4();

    public IntPair4 slot19 = new IntPair4();

    public IntPair4 slot20 = new IntPair4();

    public IntPair4 slot21 = new IntPair4();

    public IntPair4 slot22 = new IntPair4();

    public IntPair4 slot23 = new IntPair4();

    public IntPair4 slot24 = new IntPair4();

    public IntPair4 slot25 = new IntPair4();

    public IntPair4 slot26 = new IntPair4();

    public IntPair4 slot27 = new IntPair4();

    public IntPair4 slot28 = new IntPair4();

    /**
     * Adds nothing beyond the field initialisers, which run before its body.
     */
    public StyleSetGroup() {

    }
}
