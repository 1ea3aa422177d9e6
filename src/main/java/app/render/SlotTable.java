/*
 * Table of sixteen FillStyle slots, all null until filled, looked up by index with four indexes
 * remapped.
 */
package app.render;

public class SlotTable {

    public SlotTable(Tagged3 workbook) {
        this.slots = new FillStyle[16]; 
    }

    /**
     * Indexes 12, 13, 14 and 15 read slots 0, 2, 1 and 3; any other index is used as is, so a
     * value outside 0 to 15 throws ArrayIndexOutOfBoundsException.
     */
    public final FillStyle getSlot(int index) {
        switch (index) {
            case 12:
                index = 0;
                break;

            case 13:
                index = 2;
                break;

            case 14:
                index = 1;
                break;

            case 15:
                index = 3;
                break;

            default:
                break;
        }
        return this.slots[index];
    }

    public FillStyle[] slots;


    public String name;
}
