/*
 * Maps byte values of text in the symbol charset to Unicode strings. The map is filled once in the
 * static initializer when the class is loaded. TextObject.drawText reads it, looking up each byte
 * as an unsigned value from 0 to 255 and appending only the strings it finds. Any byte without an
 * entry is therefore dropped from the decoded label rather than replaced. Keys below 0x20 have no
 * entry, and neither do the gaps noted further down.
 */
package app.wmf;

import java.util.HashMap;

/**
 * Symbol font symbols table
 */

public final class SymbolTable {

    /**
     * Keyed by unsigned byte value. It is public and static, so TextObject reads it directly
     * without creating a SymbolTable instance.
     */
    public static HashMap<Integer, String> table;

    static {
        // The initial capacity of 200 only sizes the HashMap's storage up front. Every key put
        // below lies between 0x20 and 0xFE, so the map never holds more entries than that span
        // allows.
        table = new HashMap<Integer, String>(200);
        // Key 0x20 is put twice, and HashMap.put replaces the earlier value, so lookups of 0x20
        // return the string from the next line. The same replace-on-duplicate rule applies to keys
        // 0x44, 0x57, 0x6D and 0xA4 below. In each case the later put of the pair is the value
        // that drawText appends.
        table.put(0x20, " ");
        table.put(0x20, "\u00a0");
        // Apart from those duplicates, keys are put once each in ascending order, so the entry for
        // a given byte can be found by scanning for its hex key.
        table.put(0x21, "!");
        table.put(0x22, "\u2200");
        table.put(0x23, "#");
        table.put(0x24, "\u2203");
        table.put(0x25, "%");
        table.put(0x26, "&");
        table.put(0x27, "\u220b");
        table.put(0x28, "(");
        table.put(0x29, ")");
        table.put(0x2A, "\u2217");
        table.put(0x2B, "+");
        table.put(0x2C, ",");
        table.put(0x2D, "\u2212");
        table.put(0x2E, ".");
        table.put(0x2F, "/");
        table.put(0x30, "0");
        table.put(0x31, "1");
        table.put(0x32, "2");
        table.put(0x33, "3");
        table.put(0x34, "4");
        table.put(0x35, "5");
        table.put(0x36, "6");
        table.put(0x37, "7");
        table.put(0x38, "8");
        table.put(0x39, "9");
        table.put(0x3A, ":");
        table.put(0x3B, ";");
        table.put(0x3C, "<");
        table.put(0x3D, "=");
        table.put(0x3E, ">");
        table.put(0x3F, "?");
        table.put(0x40, "\u2245");
        table.put(0x41, "\u0391");
        table.put(0x42, "\u0392");
        table.put(0x43, "\u03a7");
        table.put(0x44, "\u0394");
        // Second put for 0x44, so this value replaces the previous line's and is the one stored.
        table.put(0x44, "\u2206");
        table.put(0x45, "\u0395");
        table.put(0x46, "\u03a6");
        table.put(0x47, "\u0393");
        table.put(0x48, "\u0397");
        table.put(0x49, "\u0399");
        table.put(0x4A, "\u03d1");
        table.put(0x4B, "\u039a");
        table.put(0x4C, "\u039b");
        table.put(0x4D, "\u039c");
        table.put(0x4E, "\u039d");
        table.put(0x4F, "\u039f");
        table.put(0x50, "\u03a0");
        table.put(0x51, "\u0398");
        table.put(0x52, "\u03a1");
        table.put(0x53, "\u03a3");
        table.put(0x54, "\u03a4");
        table.put(0x55, "\u03a5");
        table.put(0x56, "\u03c2");
        table.put(0x57, "\u03a9");
        // Replaces the value just put for 0x57.
        table.put(0x57, "\u2126");
        table.put(0x58, "\u039e");
        table.put(0x59, "\u03a8");
        table.put(0x5A, "\u0396");
        table.put(0x5B, "[");
        table.put(0x5C, "\u2234");
        table.put(0x5D, "]");
        table.put(0x5E, "\u22a5");
        table.put(0x5F, "_");
        table.put(0x60, "\uf8e5");
        table.put(0x61, "\u03b1");
        table.put(0x62, "\u03b2");
        table.put(0x63, "\u03c7");
        table.put(0x64, "\u03b4");
        table.put(0x65, "\u03b5");
        table.put(0x66, "\u03c6");
        table.put(0x67, "\u03b3");
        table.put(0x68, "\u03b7");
        table.put(0x69, "\u03b9");
        table.put(0x6A, "\u03d5");
        table.put(0x6B, "\u03ba");
        table.put(0x6C, "\u03bb");
        table.put(0x6D, "\u00b5");
        // Replaces the value just put for 0x6D.
        table.put(0x6D, "\u03bc");
        table.put(0x6E, "\u03bd");
        table.put(0x6F, "\u03bf");
        table.put(0x70, "\u03c0");
        table.put(0x71, "\u03b8");
        table.put(0x72, "\u03c1");
        table.put(0x73, "\u03c3");
        table.put(0x74, "\u03c4");
        table.put(0x75, "\u03c5");
        table.put(0x76, "\u03d6");
        table.put(0x77, "\u03c9");
        table.put(0x78, "\u03be");
        table.put(0x79, "\u03c8");
        table.put(0x7A, "\u03b6");
        table.put(0x7B, "{");
        table.put(0x7C, "|");
        table.put(0x7D, "}");
        table.put(0x7E, "\u223c");
        // No keys from 0x7F through 0x9F are put. Those bytes get null from get, and drawText
        // skips them; entries resume at this key.
        table.put(0xA0, "\u20ac");
        table.put(0xA1, "\u03d2");
        table.put(0xA2, "\u2032");
        table.put(0xA3, "\u2264");
        table.put(0xA4, "\u2044");
        // Replaces the value just put for 0xA4.
        table.put(0xA4, "\u2215");
        table.put(0xA5, "\u221e");
        table.put(0xA6, "\u0192");
        table.put(0xA7, "\u2663");
        table.put(0xA8, "\u2666");
        table.put(0xA9, "\u2665");
        table.put(0xAA, "\u2660");
        table.put(0xAB, "\u2194");
        table.put(0xAC, "\u2190");
        table.put(0xAD, "\u2191");
        table.put(0xAE, "\u2192");
        table.put(0xAF, "\u2193");
        table.put(0xB0, "\u00b0");
        table.put(0xB1, "\u00b1");
        table.put(0xB2, "\u2033");
        table.put(0xB3, "\u2265");
        table.put(0xB4, "\u00d7");
        table.put(0xB5, "\u221d");
        table.put(0xB6, "\u2202");
        table.put(0xB7, "\u2022");
        table.put(0xB8, "\u00f7");
        table.put(0xB9, "\u2260");
        table.put(0xBA, "\u2261");
        table.put(0xBB, "\u2248");
        table.put(0xBC, "\u2026");
        table.put(0xBD, "\uf8e6");
        table.put(0xBE, "\uf8e7");
        table.put(0xBF, "\u21b5");
        table.put(0xC0, "\u2135");
        table.put(0xC1, "\u2111");
        table.put(0xC2, "\u211c");
        table.put(0xC3, "\u2118");
        table.put(0xC4, "\u2297");
        table.put(0xC5, "\u2295");
        table.put(0xC6, "\u2205");
        table.put(0xC7, "\u2229");
        table.put(0xC8, "\u222a");
        table.put(0xC9, "\u2283");
        table.put(0xCA, "\u2287");
        table.put(0xCB, "\u2284");
        table.put(0xCC, "\u2282");
        table.put(0xCD, "\u2286");
        table.put(0xCE, "\u2208");
        table.put(0xCF, "\u2209");
        table.put(0xD0, "\u2220");
        table.put(0xD1, "\u2207");
        table.put(0xD2, "\uf6da");
        table.put(0xD3, "\uf6d9");
        table.put(0xD4, "\uf6db");
        table.put(0xD5, "\u220f");
        table.put(0xD6, "\u221a");
        table.put(0xD7, "\u22c5");
        table.put(0xD8, "\u00ac");
        table.put(0xD9, "\u2227");
        table.put(0xDA, "\u2228");
        table.put(0xDB, "\u21d4");
        table.put(0xDC, "\u21d0");
        table.put(0xDD, "\u21d1");
        table.put(0xDE, "\u21d2");
        table.put(0xDF, "\u21d3");
        table.put(0xE0, "\u25ca");
        table.put(0xE1, "\u2329");
        table.put(0xE2, "\uf8e8");
        table.put(0xE3, "\uf8e9");
        table.put(0xE4, "\uf8ea");
        table.put(0xE5, "\u2211");
        table.put(0xE6, "\uf8eb");
        table.put(0xE7, "\uf8ec");
        table.put(0xE8, "\uf8ed");
        table.put(0xE9, "\uf8ee");
        table.put(0xEA, "\uf8ef");
        table.put(0xEB, "\uf8f0");
        table.put(0xEC, "\uf8f1");
        table.put(0xED, "\uf8f2");
        table.put(0xEE, "\uf8f3");
        table.put(0xEF, "\uf8f4");
        // 0xF0 has no entry, so a symbol-charset byte of 0xF0 is dropped from the decoded label.
        table.put(0xF1, "\u232a");
        table.put(0xF2, "\u222b");
        table.put(0xF3, "\u2320");
        table.put(0xF4, "\uf8f5");
        table.put(0xF5, "\u2321");
        table.put(0xF6, "\uf8f6");
        table.put(0xF7, "\uf8f7");
        table.put(0xF8, "\uf8f8");
        table.put(0xF9, "\uf8f9");
        table.put(0xFA, "\uf8fa");
        table.put(0xFB, "\uf8fb");
        table.put(0xFC, "\uf8fc");
        table.put(0xFD, "\uf8fd");
        // This is the last key put; 0xFF has no entry and is dropped the same way.
        table.put(0xFE, "\uf8fe");
    }

}
