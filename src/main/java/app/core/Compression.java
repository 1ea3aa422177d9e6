package app.core;

/**
 A class that can estimate the most suitable compression
 algorithm given some input data.
 */
public abstract class Compression  extends Provider
{
    /**
     Estimates how suitable the specified filter is for the
     given input data.
     @param detector The encoding detector to use.
     @param values The sorted lookup table.
     @param map The compressibility map.
     @return A value indicating how suitable the specified
     filter is for the given input data.
     */
    public static int estimateScore(EncodingDetector detector, int[] values, byte[] map)
    {
        // The score is the share of pushed 3-byte windows found in values. Above 0.33 it returns
        // 98; otherwise ratio times 300, truncated, e.g. 0.2 gives 60.
        CodeState state = new CodeState(values, map);
        state.escape = 32;
        boolean escaped = false;

        // Reads the detector input from the current state position.
        while (state.pos < detector.dataLength)
        {
            // The loop is bounded by detector.dataLength, not by the data array's length.
            int a = detector.data[state.pos++] & 0xff;
            // Each input byte is mapped through map, and a zero code is dropped entirely.
            byte b = state.data[a];
            if (b == 0)
            {
                continue;
            }

            // An escape code right after another escape is not pushed, so runs of escapes count
            // once.
            if (b != state.escape || !escaped)
            {
                state.pushBit(b & 0xff);
            }

            if (b == state.escape)
            {
                escaped = true;
            }
            else
            {
                escaped = false;
            }
        }

        // A closing escape is always pushed, so count is at least 1 and the ratio never divides by
        // zero.
        state.pushBit(state.escape & 0xff);

        double d = (double) state.hits / (double) state.count;
        return d > 0.33 ? 98 : (int) (d * 300);
    }

    public static final class CodeState
    {
        public int[] table;
        public byte[] data;
        public byte escape;
        public int pos = 0;
        public int bits = 0;
        public int hits;
        public int count;

        /**
         Initializes a new instance of the
         CodeState structure.
         @param table The codification table.
         @param data The source data array.
         */
        public CodeState(int[] table, byte[] data)
        {
            this.table = table;
            this.data = data;
            this.pos = 0;
            this.bits = 0;
            this.hits = 0;
            this.count = 0;
        }

        /**
         Appends the specified byte to the current
         bit sequence.
         @param value The byte to push.
         */
        public final void pushBit(int value)
        {
            // Keeps the last three pushed bytes, e.g. bits 0x112233 plus 0x44 gives 0x223344.
            int val = 0xffffff & (this.bits << 8) + (value & 0xff);
            this.bits = val;
            ++this.count;

            // Binary search for the current sequence in the sorted table.
            int num = 0;
            // Probes reach index 63, so the table must hold at least 64 ascending entries.
            if (this.table[32] <= val)
                num = 32;
            if (this.table[num + 16] <= val)
                num += 16;
            if (this.table[num + 8] <= val)
                num += 8;
            if (this.table[num + 4] <= val)
                num += 4;
            if (this.table[num + 2] <= val)
                num += 2;
            if (this.table[num + 1] <= val)
                ++num;
            // If every entry exceeds val, num becomes -1 and nothing is counted.
            if (this.table[num] > val)
                --num;

            // Only an exact match counts as a hit.
            if ((num >= 0 && this.table[num] == val ? num : -1) >= 0)
                ++this.hits;
        }
    }

    /**
     A class that encapsulates a table with a
     name.
     */
    public static final class Mapping
    {
        public String name;
        public int[] values;

        /**
         Initializes a new instance of the Mapping
         class.
         @param name The table name.
         @param values The flattened table values.
         */
        public Mapping(String name, int[] values)
        {
            this.name = name;
            this.values = values;
        }
    }

}
