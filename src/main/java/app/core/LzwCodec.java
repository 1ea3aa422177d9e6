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
        // mode ends as the smallest value of at least 1 with 2^(3*mode) >= dataSize. Example:
        // dataSize 100 gives maxCode 512 and mode 3, so the run codes are 280, 281, 282 and
        // endCode is 283.
        while (((long) maxCode) < dataSize) {
            mode++;
            maxCode = ((1 << (mode * 3)) + 1) - 1;
        }
        firstRunCode = (mode * 8) + 256;
        secondRunCode = firstRunCode + 1;
        thirdRunCode = secondRunCode + 1;
        endCode = thirdRunCode + 1;
        firstTable = new CodeTable(8, bitCursor);
        // Both 8-entry tables receive symbols 0–7 twice.
        for (int i = 0; i < 2; i++) {
            for (int i2 = 0; i2 < 8; i2++) {
                firstTable.add(i2);
            }
        }
        secondTable = new CodeTable(8, bitCursor);
        for (mode = 0; mode < 2; mode++) {
            for (int i3 = 0; i3 < 8; i3++) {
                secondTable.add(i3);
            }
        }
        // The dynamic table holds 256, 257, twelve firstRunCode entries and six secondRunCode
        // entries.
        dynamicTable = new CodeTable(endCode, bitCursor);
        dynamicTable.add(256);
        dynamicTable.add(257);
        for (mode = 0; mode < 12; mode++) {
            dynamicTable.add(firstRunCode);
        }
        for (mode = 0; mode < 6; mode++) {
            dynamicTable.add(secondRunCode);
        }
        // 32×96 byte pairs fill 6,144 bytes, and 256 values written four times fill the last
        // 1,024, exactly 7,168.
        initialTable = new byte[7168];
        int readOffset = 0;
        int i5 = 0;
        while ((i5 & 0xff) < 32) {
            for (int k2 = 0; (k2 & 0xff) < 96; k2++) {
                byte[] bArr = initialTable;
                int k3 = readOffset + 1;
                bArr[readOffset] = (byte) i5;
                readOffset = k3 + 1;
                bArr[k3] = (byte) k2;
            }
            i5++;
        }
        for (int i6 = 0; i6 < 256; i6++) {
            byte[] bArr2 = initialTable;
            int k4 = readOffset + 1;
            bArr2[readOffset] = (byte) i6;
            readOffset = k4 + 1;
            bArr2[k4] = (byte) i6;
            k4 = readOffset + 1;
            bArr2[readOffset] = (byte) i6;
            readOffset = k4 + 1;
            bArr2[k4] = (byte) i6;
        }
    }
}
