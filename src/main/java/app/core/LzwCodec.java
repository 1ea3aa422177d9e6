/*
 * Builds the code layout, three code tables sharing one bit cursor, and a fixed byte table, all in
 * the constructor and from the data size alone. The number of 3-bit groups needed to cover the
 * data size decides where the three run codes and the end code start, above 256.
 */
package app.core;

public class LzwCodec {
    public int dataSize;
    public int endCode;
    public int firstRunCode;
    public int maxCode;
    public CodeTable firstTable;
    public CodeTable secondTable;
    public CodeTable dynamicTable;
    public byte[] initialTable;
    public int secondRunCode;
    public int thirdRunCode;

    public LzwCodec(int mode, BitCursor bitCursor) {
        dataSize = mode;
        maxCode = 8;
        mode = 1;
        // maxCode steps through 8, 64, 512 and so on (8 to the power mode) until it reaches
        // dataSize. E.g. dataSize 100 stops at mode 3 and maxCode 512, giving firstRunCode 280 and
        // endCode 283; dataSize 8 keeps mode 1, giving 264 and 267.
        while (((long) maxCode) < dataSize) {
            mode++;
            maxCode = ((1 << (mode * 3)) + 1) - 1;
        }
        firstRunCode = (mode * 8) + 256;
        secondRunCode = firstRunCode + 1;
        thirdRunCode = secondRunCode + 1;
        endCode = thirdRunCode + 1;
        firstTable = new CodeTable(8, bitCursor);
        // Each symbol from 0 to 7 is added twice, in two passes, to the first table; the second
        // table below is filled the same way.
        for (int i = 0; i < 2; i++) {
            for (int symbol = 0; symbol < 8; symbol++) {
                firstTable.add(symbol);
            }
        }
        secondTable = new CodeTable(8, bitCursor);
        for (mode = 0; mode < 2; mode++) {
            for (int symbol = 0; symbol < 8; symbol++) {
                secondTable.add(symbol);
            }
        }
        // The dynamic table is sized by endCode and seeded with 256, 257, twelve copies of
        // firstRunCode and six of secondRunCode.
        dynamicTable = new CodeTable(endCode, bitCursor);
        dynamicTable.add(256);
        dynamicTable.add(257);
        for (mode = 0; mode < 12; mode++) {
            dynamicTable.add(firstRunCode);
        }
        for (mode = 0; mode < 6; mode++) {
            dynamicTable.add(secondRunCode);
        }
        // The size is exactly filled: 32 × 96 byte pairs take 6144 bytes, and each of the 256 byte
        // values repeated four times takes 1024 more.
        initialTable = new byte[7168];
        int readOffset = 0;
        int firstByte = 0;
        while ((firstByte & 0xff) < 32) {
            for (int secondByte = 0; (secondByte & 0xff) < 96; secondByte++) {
                byte[] bArr = initialTable;
                int secondOffset = readOffset + 1;
                bArr[readOffset] = (byte) firstByte;
                readOffset = secondOffset + 1;
                bArr[secondOffset] = (byte) secondByte;
            }
            firstByte++;
        }
        for (int value = 0; value < 256; value++) {
            byte[] bArr2 = initialTable;
            int secondOffset = readOffset + 1;
            bArr2[readOffset] = (byte) value;
            readOffset = secondOffset + 1;
            bArr2[secondOffset] = (byte) value;
            secondOffset = readOffset + 1;
            bArr2[readOffset] = (byte) value;
            readOffset = secondOffset + 1;
            bArr2[secondOffset] = (byte) value;
        }
    }
}
