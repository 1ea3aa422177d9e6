/*
 * Holds shared constant data for text encodings: six byte signatures and two EncodingTable
 * lookups, filled once in the static initializer when the class loads. codePage resolves a charset
 * identifier through windowsCodePages. When that lookup yields null, it falls back to the code
 * page the caller passes in.
 */
package app.core;

public final class CharsetTable {
    /**
     * The six signatures range from two to five bytes, so a caller comparing one against input
     * needs at least that many bytes available before comparing.
     */
    public static byte[] utf7Bom = new byte[] { 0x2b, 0x2f, 0x76, 0x38, 0x2d };
    public static byte[] utf8Bom = new byte[] { (byte) 0xef, (byte) 0xbb, (byte) 0xbf };
    public static byte[] utf16LeBom = new byte[] { (byte) 0xff, (byte) 0xfe };
    public static byte[] utf16BeBom = new byte[] { (byte) 0xfe, (byte) 0xff };
    /**
     * This four-byte array starts with the same two bytes as utf16LeBom, so code testing these
     * arrays as prefixes has to try this longer one first, or it would take it for the two-byte
     * signature.
     */
    public static byte[] utf32LeBom = new byte[] { (byte) 0xff, (byte) 0xfe, 0x00, 0x00 };
    public static byte[] utf32BeBom = new byte[] { 0x00, 0x00, (byte) 0xfe, (byte) 0xff };

    /**
     * Maps a one-byte charset identifier (0x00 to 0xFF) to a code page number; several identifiers
     * may share a value, as 0x0 and 0x1 both map to 1252.
     */
    public static EncodingTable windowsCodePages = new EncodingTable();
    /**
     * Carries only keys: every value put into it is null, so its information lies in which code
     * page numbers are present, not in what they map to.
     */
    public static EncodingTable knownCodePages = new EncodingTable();

    static {
        // The static block runs once at class load, before codePage can be called, so the table is
        // complete by the first lookup.
        windowsCodePages.put(0x0, 1252);
        windowsCodePages.put(0x1, 1252);
        windowsCodePages.put(0x4D, 10000);
        windowsCodePages.put(0x4E, 10001);
        windowsCodePages.put(0x4F, 10003);
        windowsCodePages.put(0x50, 10008);
        windowsCodePages.put(0x51, 10002);
        windowsCodePages.put(0x53, 10005);
        windowsCodePages.put(0x54, 10004);
        windowsCodePages.put(0x55, 10006);
        windowsCodePages.put(0x56, 10081);
        windowsCodePages.put(0x57, 10021);
        windowsCodePages.put(0x58, 10029);
        windowsCodePages.put(0x59, 10007);
        windowsCodePages.put(0x80, 932);
        windowsCodePages.put(0x81, 949);
        windowsCodePages.put(0x82, 1361);
        windowsCodePages.put(0x86, 936);
        windowsCodePages.put(0x88, 950);
        windowsCodePages.put(0xA1, 1253);
        windowsCodePages.put(0xA2, 1254);
        windowsCodePages.put(0xA3, 1258);
        windowsCodePages.put(0xB1, 1255);
        windowsCodePages.put(0xB2, 1256);
        windowsCodePages.put(0xBA, 1257);
        windowsCodePages.put(0xCC, 1251);
        windowsCodePages.put(0xDE, 874);
        windowsCodePages.put(0xEE, 1250);
        windowsCodePages.put(0xFE, 437);
        windowsCodePages.put(0xFF, 850);

        // Casting null to Integer gives the argument a static type, which decides which put
        // overload the call binds to when more than one accepts a reference.
        knownCodePages.put(37, (Integer )(null));
        knownCodePages.put(437, (Integer )(null));
        knownCodePages.put(500, (Integer )(null));
        knownCodePages.put(708, (Integer )(null));
        knownCodePages.put(720, (Integer )(null));
        knownCodePages.put(737, (Integer )(null));
        knownCodePages.put(775, (Integer )(null));
        knownCodePages.put(850, (Integer )(null));
        knownCodePages.put(852, (Integer )(null));
        knownCodePages.put(855, (Integer )(null));
        knownCodePages.put(857, (Integer )(null));
        knownCodePages.put(858, (Integer )(null));
        knownCodePages.put(860, (Integer )(null));
        knownCodePages.put(861, (Integer )(null));
        knownCodePages.put(862, (Integer )(null));
        knownCodePages.put(863, (Integer )(null));
        knownCodePages.put(864, (Integer )(null));
        knownCodePages.put(865, (Integer )(null));
        knownCodePages.put(866, (Integer )(null));
        knownCodePages.put(869, (Integer )(null));
        knownCodePages.put(870, (Integer )(null));
        knownCodePages.put(874, (Integer )(null));
        knownCodePages.put(875, (Integer )(null));
        knownCodePages.put(1026, (Integer )(null));
        knownCodePages.put(1047, (Integer )(null));
        knownCodePages.put(1140, (Integer )(null));
        knownCodePages.put(1141, (Integer )(null));
        knownCodePages.put(1142, (Integer )(null));
        knownCodePages.put(1143, (Integer )(null));
        knownCodePages.put(1144, (Integer )(null));
        knownCodePages.put(1145, (Integer )(null));
        knownCodePages.put(1146, (Integer )(null));
        knownCodePages.put(1147, (Integer )(null));
        knownCodePages.put(1148, (Integer )(null));
        knownCodePages.put(1149, (Integer )(null));
        knownCodePages.put(1250, (Integer )(null));
        knownCodePages.put(1251, (Integer )(null));
        knownCodePages.put(1252, (Integer )(null));
        knownCodePages.put(1253, (Integer )(null));
        knownCodePages.put(1254, (Integer )(null));
        knownCodePages.put(1255, (Integer )(null));
        knownCodePages.put(1256, (Integer )(null));
        knownCodePages.put(1257, (Integer )(null));
        knownCodePages.put(1258, (Integer )(null));
        knownCodePages.put(10000, (Integer )(null));
        knownCodePages.put(10004, (Integer )(null));
        knownCodePages.put(10005, (Integer )(null));
        knownCodePages.put(10006, (Integer )(null));
        knownCodePages.put(10007, (Integer )(null));
        knownCodePages.put(10010, (Integer )(null));
        knownCodePages.put(10017, (Integer )(null));
        knownCodePages.put(10021, (Integer )(null));
        knownCodePages.put(10029, (Integer )(null));
        knownCodePages.put(10079, (Integer )(null));
        knownCodePages.put(10081, (Integer )(null));
        knownCodePages.put(10082, (Integer )(null));
        knownCodePages.put(20105, (Integer )(null));
        knownCodePages.put(20106, (Integer )(null));
        knownCodePages.put(20107, (Integer )(null));
        knownCodePages.put(20108, (Integer )(null));
        knownCodePages.put(20127, (Integer )(null));
        knownCodePages.put(20269, (Integer )(null));
        knownCodePages.put(20273, (Integer )(null));
        knownCodePages.put(20277, (Integer )(null));
        knownCodePages.put(20278, (Integer )(null));
        knownCodePages.put(20280, (Integer )(null));
        knownCodePages.put(20284, (Integer )(null));
        knownCodePages.put(20285, (Integer )(null));
        knownCodePages.put(20290, (Integer )(null));
        knownCodePages.put(20297, (Integer )(null));
        knownCodePages.put(20420, (Integer )(null));
        knownCodePages.put(20423, (Integer )(null));
        knownCodePages.put(20424, (Integer )(null));
        knownCodePages.put(20833, (Integer )(null));
        knownCodePages.put(20838, (Integer )(null));
        knownCodePages.put(20866, (Integer )(null));
        knownCodePages.put(20871, (Integer )(null));
        knownCodePages.put(20880, (Integer )(null));
        knownCodePages.put(20905, (Integer )(null));
        knownCodePages.put(20924, (Integer )(null));
        knownCodePages.put(21025, (Integer )(null));
        knownCodePages.put(21866, (Integer )(null));
        knownCodePages.put(28591, (Integer )(null));
        knownCodePages.put(28592, (Integer )(null));
        knownCodePages.put(28593, (Integer )(null));
        knownCodePages.put(28594, (Integer )(null));
        knownCodePages.put(28595, (Integer )(null));
        knownCodePages.put(28596, (Integer )(null));
        knownCodePages.put(28597, (Integer )(null));
        knownCodePages.put(28598, (Integer )(null));
        knownCodePages.put(28599, (Integer )(null));
        knownCodePages.put(28603, (Integer )(null));
        knownCodePages.put(28605, (Integer )(null));
        knownCodePages.put(29001, (Integer )(null));
        knownCodePages.put(38598, (Integer )(null));
    }

    /**
     * Every member is static, so an instance carries no state of its own.
     */
    public CharsetTable() {}

    /**
     * Returns the mapped code page when windowsCodePages holds a non-null value for charset, and
     * ansiCodePage otherwise; for example, codePage(0x80, 1252) yields 932, and codePage(0x4D,
     * 932) yields 10000 whatever fallback is passed.
     */
    public static int codePage(int charset, int ansiCodePage) {
        Integer val = (Integer) windowsCodePages.get(charset);
        if (val != null) {
            // The value is unboxed here, which is why the null check must come first; unboxing a
            // null would throw NullPointerException.
            return val;
        }

        return ansiCodePage;
    }
}
