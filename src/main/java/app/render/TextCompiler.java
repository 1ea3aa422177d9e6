/*
 * Collects text in a StringBuilder alongside a set of tables, each created empty in the
 * constructor. The text is written out as two bytes per character.
 */
package app.render;

public class TextCompiler {
    public EmptyPlcf stringTable;
    public EmptyPlcf offsetTable;
    public Plcf hashTable;
    public BookmarkTable groupTable;
    public BinTableBuilder indexTable;
    public SmartTagStore rangeTable;
    public FieldCodeSet keyTable;
    public StringBuilder buffer;
    public int columns;
    public int state;

    public TextCompiler(int capacity) {
        this.stringTable = new EmptyPlcf();
        this.offsetTable = new EmptyPlcf();
        this.hashTable = new Plcf(2);
        this.groupTable = new BookmarkTable();
        this.indexTable = new BinTableBuilder();
        this.rangeTable = new SmartTagStore();
        this.keyTable = new FieldCodeSet();
        this.buffer = new StringBuilder();
        // capacity is only stored as columns and does not size the buffer.
        this.columns = capacity;
    }

    public final int length() {
        return this.buffer.length();
    }

    /**
     * Each char is written low byte first, then high byte, so 'A' (0x0041) writes 0x41 then 0x00.
     * The return value is the character count, which is half the number of bytes written.
     */
    public final int writeChars(app.core.BigEndianWriter writer) {
        for (int i = 0; i < this.buffer.length(); ++i) {
            char ch = this.buffer.charAt(i);
            writer.writeByte((byte)ch);
            writer.writeByte((byte)(ch >> 8));
        }
        return this.buffer.length();
    }

    public final Plcf getTable() {
        return this.hashTable;
    }
}
