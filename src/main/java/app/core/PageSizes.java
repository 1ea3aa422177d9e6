/*
 * Builds a fixed table of named page sizes, filled once when the class is first initialized. Two
 * public arrays run in parallel: a given index holds a name in pageSizeNames and its two
 * dimensions in pageSizeDimensions, packed into one long by Strings.packFloats. The static block
 * calls register once for each index from 0 to 118, so after initialization no name slot is left
 * null. PackedSize packs its width and height with the same call in the same order, so a stored
 * value can be passed to its long-and-index constructor.
 */
package app.core;

import doc.util.Strings;

/**
 * Holds only static members; nothing in it depends on an instance.
 */
public final class PageSizes {
    /**
     * The length 119 matches indexes 0 to 118 used by the static block, so an entry at index 119
     * needs both arrays enlarged first, or register throws ArrayIndexOutOfBoundsException.
     */
    public static String[] pageSizeNames = new String[119];

    /**
     * Has the same length as pageSizeNames and is read with the same index. Each long holds the
     * two floats given to packFloats, so ISOA4 at index 1 holds 595.25F as its first value and
     * 841.85F as its second.
     */
    public static long[] pageSizeDimensions = new long[119];

    /**
     * Does not check for an earlier entry, so a repeated index replaces both values and the later
     * call wins. An index below 0 or above 118 throws on the name store, before either array is
     * changed.
     */
    public static void register(String name, long dimensions, int index) {
        pageSizeNames[index] = name;
        // Both arrays have the same length, so once the name store succeeds this store does too.
        pageSizeDimensions[index] = dimensions;
    }


    static {
        // Indexes are slot numbers, not an order by size or series: ISOA3 is at 0 and ISOA4 at 1,
        // while ISOA1 is at 27 and ISOA0 at 28. Literals such as 841.85F are stored as the nearest
        // float, not the exact decimal, before packing.
        register("psk:ISOA3", Strings.packFloats(841.85F, 1190.55F), 0);
        // Neighbours in a series share a value: ISOA4's second value, 841.85, is ISOA3's first,
        // and its first, 595.25, is ISOA5's second.
        register("psk:ISOA4", Strings.packFloats(595.25F, 841.85F), 1);
        register("psk:ISOA5", Strings.packFloats(419.5F, 595.25F), 2);
        register("psk:ISOB4", Strings.packFloats(708.65F, 1000.6F), 3);
        register("psk:ISOB5Envelope", Strings.packFloats(498.85F, 708.65F), 4);
        register("psk:PRC5Envelope", Strings.packFloats(311.8F, 623.6F), 5);
        register("psk:NorthAmericaExecutive", Strings.packFloats(522F, 756F), 6);
        register("psk:OtherMetricFolio", Strings.packFloats(576F, 936F), 7);
        register("psk:NorthAmerica11x17", Strings.packFloats(792F, 1224F), 8);
        register("psk:NorthAmericaLegal", Strings.packFloats(612F, 1008F), 9);
        register("psk:NorthAmericaLetter", Strings.packFloats(612F, 792F), 10);
        register("psk:NorthAmerica10x14", Strings.packFloats(720F, 1008F), 11);
        register("psk:NorthAmerica8x10", Strings.packFloats(576F, 720F), 12);
        register("psk:NorthAmericaStatement", Strings.packFloats(396F, 612F), 13);
        // Close to PRC5Envelope at index 5 but not equal to it (311.81 against 311.8, 623.62
        // against 623.6), so the two packed longs differ.
        register("psk:ISODLEnvelope", Strings.packFloats(311.81F, 623.62F), 14);
        register("psk:ISOA5Extra", Strings.packFloats(493.23F, 666.14F), 15);
        register("psk:ISOB10", Strings.packFloats(87.87F, 124.72F), 16);
        register("psk:ISOB9", Strings.packFloats(124.72F, 175.75F), 17);
        register("psk:ISOB8", Strings.packFloats(175.75F, 249.45F), 18);
        register("psk:ISOA10", Strings.packFloats(73.7F, 104.88F), 19);
        register("psk:ISOA9", Strings.packFloats(104.88F, 147.4F), 20);
        register("psk:ISOB7", Strings.packFloats(249.45F, 354.33F), 21);
        register("psk:ISOB1", Strings.packFloats(2004.09F, 2834.65F), 22);
        register("psk:ISOB0", Strings.packFloats(2834.65F, 4008.19F), 23);
        register("psk:ISOB3", Strings.packFloats(1000.63F, 1417.32F), 24);
        register("psk:ISOB2", Strings.packFloats(1417.32F, 2004.09F), 25);
        register("psk:ISOA6", Strings.packFloats(297.64F, 419.53F), 26);
        register("psk:ISOA1", Strings.packFloats(1683.78F, 2383.94F), 27);
        register("psk:ISOA0", Strings.packFloats(2383.94F, 3370.39F), 28);
        register("psk:ISOA2", Strings.packFloats(1190.55F, 1683.78F), 29);
        register("psk:ISOA4Extra", Strings.packFloats(667.56F, 913.61F), 30);
        register("psk:ISOC7", Strings.packFloats(229.61F, 323.15F), 31);
        register("psk:ISOC6", Strings.packFloats(323.15F, 459.21F), 32);
        register("psk:ISOA8", Strings.packFloats(147.4F, 209.76F), 33);
        register("psk:ISOA7", Strings.packFloats(209.76F, 297.64F), 34);
        register("psk:ISOB5Extra", Strings.packFloats(569.76F, 782.36F), 35);
        // Differs from ISOB4 at index 3 only in the decimals (708.66 against 708.65, 1000.63
        // against 1000.6), so the two entries do not hold the same long.
        register("psk:ISOB4Envelope", Strings.packFloats(708.66F, 1000.63F), 36);
        register("psk:ISOA3Extra", Strings.packFloats(912.76F, 1261.42F), 37);
        register("psk:ISOC6C5Envelope", Strings.packFloats(323.15F, 649.13F), 38);
        register("psk:ISOSRA3", Strings.packFloats(907.09F, 1275.59F), 39);
        register("psk:ISOC10", Strings.packFloats(79.37F, 113.39F), 40);
        register("psk:ISOC9", Strings.packFloats(113.39F, 161.57F), 41);
        register("psk:ISOC8", Strings.packFloats(161.57F, 229.61F), 42);
        register("psk:ISOC5", Strings.packFloats(459.21F, 649.13F), 43);
        register("psk:ISOC4", Strings.packFloats(649.13F, 918.43F), 44);
        register("psk:ISOC1", Strings.packFloats(1836.85F, 2599.37F), 45);
        register("psk:ISOC0", Strings.packFloats(2599.37F, 3676.54F), 46);
        register("psk:ISOC3", Strings.packFloats(918.43F, 1298.27F), 47);
        register("psk:ISOC2", Strings.packFloats(1298.27F, 1836.85F), 48);
        register("psk:NorthAmericaNumber14Envelope", Strings.packFloats(360F, 828F), 49);
        register("psk:NorthAmericaSuperB", Strings.packFloats(864.57F, 1380.47F), 50);
        register("psk:NorthAmericaLetterExtra", Strings.packFloats(684F, 864F), 51);
        register("psk:NorthAmericaDSheet", Strings.packFloats(1584F, 2448F), 52);
        register("psk:NorthAmericaNumber12Envelope", Strings.packFloats(342F, 792F), 53);
        register("psk:NorthAmerica4x6", Strings.packFloats(288F, 432F), 54);
        register("psk:NorthAmerica4x8", Strings.packFloats(288F, 576F), 55);
        register("psk:NorthAmericaMonarchEnvelope", Strings.packFloats(279F, 540F), 56);
        register("psk:NorthAmerica10x11", Strings.packFloats(720F, 792F), 57);
        register("psk:NorthAmericaPersonalEnvelope", Strings.packFloats(261F, 468F), 58);
        register("psk:NorthAmericaQuarto", Strings.packFloats(609.45F, 779.53F), 59);
        register("psk:NorthAmericaNumber10Envelope", Strings.packFloats(297F, 684F), 60);
        register("psk:NorthAmericaNumber11Envelope", Strings.packFloats(324F, 747F), 61);
        register("psk:NorthAmericaCSheet", Strings.packFloats(1224F, 1584F), 62);
        register("psk:NorthAmerica9x11", Strings.packFloats(648F, 792F), 63);
        register("psk:NorthAmerica10x12", Strings.packFloats(720F, 864F), 64);
        register("psk:NorthAmericaGermanStandardFanfold", Strings.packFloats(612F, 864F), 65);
        register("psk:NorthAmericaArchitectureDSheet", Strings.packFloats(1728F, 2592F), 66);
        register("psk:NorthAmericaSuperA", Strings.packFloats(643.46F, 1009.13F), 67);
        register("psk:NorthAmericaArchitectureASheet", Strings.packFloats(648F, 864F), 68);
        register("psk:NorthAmericaNumber9Envelope", Strings.packFloats(279F, 639F), 69);
        register("psk:NorthAmericaTabloidExtra", Strings.packFloats(841.68F, 1296F), 70);
        register("psk:NorthAmericaLetterPlus", Strings.packFloats(612F, 913.68F), 71);
        register("psk:NorthAmerica14x17", Strings.packFloats(1008F, 1224F), 72);
        register("psk:NorthAmerica5x7", Strings.packFloats(360F, 504F), 73);
        register("psk:NorthAmericaArchitectureBSheet", Strings.packFloats(864F, 1296F), 74);
        register("psk:NorthAmericaArchitectureCSheet", Strings.packFloats(1296F, 1728F), 75);
        register("psk:NorthAmericaGermanLegalFanfold", Strings.packFloats(612F, 936F), 76);
        register("psk:NorthAmericaArchitectureESheet", Strings.packFloats(2592F, 3456F), 77);
        register("psk:NorthAmericaESheet", Strings.packFloats(2448F, 3168F), 78);
        register("psk:PRC2Envelope", Strings.packFloats(289.13F, 498.9F), 79);
        register("psk:PRC7Envelope", Strings.packFloats(453.54F, 651.97F), 80);
        register("psk:PRC8Envelope", Strings.packFloats(340.16F, 875.91F), 81);
        register("psk:PRC6Envelope", Strings.packFloats(340.16F, 651.97F), 82);
        register("psk:PRC4Envelope", Strings.packFloats(311.81F, 589.61F), 83);
        register("psk:PRC1Envelope", Strings.packFloats(289.13F, 467.72F), 84);
        register("psk:PRC16K", Strings.packFloats(413.86F, 609.45F), 85);
        register("psk:PRC32KBig", Strings.packFloats(274.96F, 428.03F), 86);
        // Uses exactly the same literals as PRC32KBig, so indexes 86 and 87 hold equal longs and
        // the dimensions alone cannot tell these two names apart.
        register("psk:PRC32K", Strings.packFloats(274.96F, 428.03F), 87);
        register("psk:PRC3Envelope", Strings.packFloats(354.33F, 498.9F), 88);
        register("psk:JapanLPhoto", Strings.packFloats(252.28F, 360F), 89);
        register("psk:JapanYou3Envelope", Strings.packFloats(277.8F, 419.53F), 90);
        register("psk:JapanHagakiPostcard", Strings.packFloats(283.46F, 419.53F), 91);
        // The only entry whose first value is larger than its second (566.93 against 419.53); each
        // other entry lists the smaller value first, or two equal values at index 116.
        register("psk:JapanDoubleHagakiPostcard", Strings.packFloats(566.93F, 419.53F), 92);
        register("psk:JapanYou1Envelope", Strings.packFloats(340.16F, 498.9F), 93);
        register("psk:JapanQuadrupleHagakiPostcard", Strings.packFloats(566.93F, 839.06F), 94);
        register("psk:Japan2LPhoto", Strings.packFloats(360F, 504.57F), 95);
        register("psk:JapanYou4Envelope", Strings.packFloats(297.64F, 666.14F), 96);
        register("psk:JapanKaku2Envelope", Strings.packFloats(680.31F, 941.1F), 97);
        register("psk:JapanChou4Envelope", Strings.packFloats(255.12F, 581.1F), 98);
        register("psk:JapanKaku3Envelope", Strings.packFloats(612.28F, 785.2F), 99);
        register("psk:JapanChou3Envelope", Strings.packFloats(340.16F, 666.14F), 100);
        register("psk:JapanYou6Envelope", Strings.packFloats(277.8F, 538.58F), 101);
        register("psk:JISB10", Strings.packFloats(90.71F, 127.56F), 102);
        register("psk:JISB8", Strings.packFloats(181.42F, 257.95F), 103);
        register("psk:JISB9", Strings.packFloats(127.56F, 181.42F), 104);
        register("psk:JISB2", Strings.packFloats(1459.84F, 2063.62F), 105);
        register("psk:JISB3", Strings.packFloats(1031.81F, 1459.84F), 106);
        register("psk:JISB0", Strings.packFloats(2919.69F, 4127.24F), 107);
        register("psk:JISB1", Strings.packFloats(2063.62F, 2919.69F), 108);
        register("psk:JISB6", Strings.packFloats(362.83F, 515.91F), 109);
        register("psk:JISB7", Strings.packFloats(257.95F, 362.83F), 110);
        register("psk:JISB4", Strings.packFloats(728.5F, 1031.81F), 111);
        register("psk:JISB5", Strings.packFloats(515.91F, 728.5F), 112);
        register("psk:BusinessCard", Strings.packFloats(155.91F, 257.95F), 113);
        // Its first value, 595.28, is not ISOA4's 595.25, so the widths of the two entries are not
        // equal.
        register("psk:OtherMetricA4Plus", Strings.packFloats(595.28F, 935.43F), 114);
        register("psk:CreditCard", Strings.packFloats(153.07F, 243.78F), 115);
        // Both values are 623.62, so swapping the arguments would give the same long.
        register("psk:OtherMetricInviteEnvelope", Strings.packFloats(623.62F, 623.62F), 116);
        register("psk:OtherMetricA3Plus", Strings.packFloats(932.6F, 1369.13F), 117);
        // Index 118 is the last slot of the 119-entry arrays; with this call each index from 0 to
        // 118 has been registered exactly once.
        register("psk:OtherMetricItalianEnvelope", Strings.packFloats(311.81F, 651.97F), 118);
    }
}
