package app.core;

/**
 * Byte order marks and code page tables for choosing a text encoding.
 */
public final class CharsetTable {
    /**
     * The UTF-32 LE mark begins with the same two bytes as the UTF-16 LE mark. Any check that
     * matches by prefix must therefore test the four-byte mark first, or UTF-32 LE input is taken
     * as UTF-16 LE.
     */
    public static byte[] utf7Bom = new byte[] { 0x2b, 0x2f, 0x76, 0x38, 0x2d };
    public static byte[] utf8Bom = new byte[] { (byte) 0xef, (byte) 0xbb, (byte) 0xbf };
    public static byte[] utf16LeBom = new byte[] { (byte) 0xff, (byte) 0xfe };
    public static byte[] utf16BeBom = new byte[] { (byte) 0xfe, (byte) 0xff };
    public static byte[] utf32LeBom = new byte[] { (byte) 0xff, (byte) 0xfe, 0x00, 0x00 };
    public static byte[] utf32BeBom = new byte[] { 0x00, 0x00, (byte) 0xfe, (byte) 0xff };

    /**
     * Maps charset identifiers to Windows code page numbers. Several identifiers may share the
     * same code page.
     */
    public static EncodingTable windowsCodePages = new EncodingTable();
    public static EncodingTable knownCodePages = new EncodingTable();

    static {
        // Identifiers 0 and 1 both resolve to 1252, so codePage never falls back to ansiCodePage
        // for them.
        windowsCodePages.put((int )(0x0), (int )(1252));
        windowsCodePages.put((int )(0x1), (int )(1252));
        windowsCodePages.put((int )(0x4D), (int )(10000));
        windowsCodePages.put((int )(0x4E), (int )(10001));
        windowsCodePages.put((int )(0x4F), (int )(10003));
        windowsCodePages.put((int )(0x50), (int )(10008));
        windowsCodePages.put((int )(0x51), (int )(10002));
        windowsCodePages.put((int )(0x53), (int )(10005));
        windowsCodePages.put((int )(0x54), (int )(10004));
        windowsCodePages.put((int )(0x55), (int )(10006));
        windowsCodePages.put((int )(0x56), (int )(10081));
        windowsCodePages.put((int )(0x57), (int )(10021));
        windowsCodePages.put((int )(0x58), (int )(10029));
        windowsCodePages.put((int )(0x59), (int )(10007));
        windowsCodePages.put((int )(0x80), (int )(932));
        windowsCodePages.put((int )(0x81), (int )(949));
        windowsCodePages.put((int )(0x82), (int )(1361));
        windowsCodePages.put((int )(0x86), (int )(936));
        windowsCodePages.put((int )(0x88), (int )(950));
        windowsCodePages.put((int )(0xA1), (int )(1253));
        windowsCodePages.put((int )(0xA2), (int )(1254));
        windowsCodePages.put((int )(0xA3), (int )(1258));
        windowsCodePages.put((int )(0xB1), (int )(1255));
        windowsCodePages.put((int )(0xB2), (int )(1256));
        windowsCodePages.put((int )(0xBA), (int )(1257));
        windowsCodePages.put((int )(0xCC), (int )(1251));
        windowsCodePages.put((int )(0xDE), (int )(874));
        windowsCodePages.put((int )(0xEE), (int )(1250));
        windowsCodePages.put((int )(0xFE), (int )(437));
        windowsCodePages.put((int )(0xFF), (int )(850));

        // Used as a set: every value is null, so only the presence of a key carries meaning.
        knownCodePages.put((int )(37), (Integer )(null));
        knownCodePages.put((int )(437), (Integer )(null));
        knownCodePages.put((int )(500), (Integer )(null));
        knownCodePages.put((int )(708), (Integer )(null));
        knownCodePages.put((int )(720), (Integer )(null));
        knownCodePages.put((int )(737), (Integer )(null));
        knownCodePages.put((int )(775), (Integer )(null));
        knownCodePages.put((int )(850), (Integer )(null));
        knownCodePages.put((int )(852), (Integer )(null));
        knownCodePages.put((int )(855), (Integer )(null));
        knownCodePages.put((int )(857), (Integer )(null));
        knownCodePages.put((int )(858), (Integer )(null));
        knownCodePages.put((int )(860), (Integer )(null));
        knownCodePages.put((int )(861), (Integer )(null));
        knownCodePages.put((int )(862), (Integer )(null));
        knownCodePages.put((int )(863), (Integer )(null));
        knownCodePages.put((int )(864), (Integer )(null));
        knownCodePages.put((int )(865), (Integer )(null));
        knownCodePages.put((int )(866), (Integer )(null));
        knownCodePages.put((int )(869), (Integer )(null));
        knownCodePages.put((int )(870), (Integer )(null));
        knownCodePages.put((int )(874), (Integer )(null));
        knownCodePages.put((int )(875), (Integer )(null));
        knownCodePages.put((int )(1026), (Integer )(null));
        knownCodePages.put((int )(1047), (Integer )(null));
        knownCodePages.put((int )(1140), (Integer )(null));
        knownCodePages.put((int )(1141), (Integer )(null));
        knownCodePages.put((int )(1142), (Integer )(null));
        knownCodePages.put((int )(1143), (Integer )(null));
        knownCodePages.put((int )(1144), (Integer )(null));
        knownCodePages.put((int )(1145), (Integer )(null));
        knownCodePages.put((int )(1146), (Integer )(null));
        knownCodePages.put((int )(1147), (Integer )(null));
        knownCodePages.put((int )(1148), (Integer )(null));
        knownCodePages.put((int )(1149), (Integer )(null));
        knownCodePages.put((int )(1250), (Integer )(null));
        knownCodePages.put((int )(1251), (Integer )(null));
        knownCodePages.put((int )(1252), (Integer )(null));
        knownCodePages.put((int )(1253), (Integer )(null));
        knownCodePages.put((int )(1254), (Integer )(null));
        knownCodePages.put((int )(1255), (Integer )(null));
        knownCodePages.put((int )(1256), (Integer )(null));
        knownCodePages.put((int )(1257), (Integer )(null));
        knownCodePages.put((int )(1258), (Integer )(null));
        knownCodePages.put((int )(10000), (Integer )(null));
        knownCodePages.put((int )(10004), (Integer )(null));
        knownCodePages.put((int )(10005), (Integer )(null));
        knownCodePages.put((int )(10006), (Integer )(null));
        knownCodePages.put((int )(10007), (Integer )(null));
        knownCodePages.put((int )(10010), (Integer )(null));
        knownCodePages.put((int )(10017), (Integer )(null));
        knownCodePages.put((int )(10021), (Integer )(null));
        knownCodePages.put((int )(10029), (Integer )(null));
        knownCodePages.put((int )(10079), (Integer )(null));
        knownCodePages.put((int )(10081), (Integer )(null));
        knownCodePages.put((int )(10082), (Integer )(null));
        knownCodePages.put((int )(20105), (Integer )(null));
        knownCodePages.put((int )(20106), (Integer )(null));
        knownCodePages.put((int )(20107), (Integer )(null));
        knownCodePages.put((int )(20108), (Integer )(null));
        knownCodePages.put((int )(20127), (Integer )(null));
        knownCodePages.put((int )(20269), (Integer )(null));
        knownCodePages.put((int )(20273), (Integer )(null));
        knownCodePages.put((int )(20277), (Integer )(null));
        knownCodePages.put((int )(20278), (Integer )(null));
        knownCodePages.put((int )(20280), (Integer )(null));
        knownCodePages.put((int )(20284), (Integer )(null));
        knownCodePages.put((int )(20285), (Integer )(null));
        knownCodePages.put((int )(20290), (Integer )(null));
        knownCodePages.put((int )(20297), (Integer )(null));
        knownCodePages.put((int )(20420), (Integer )(null));
        knownCodePages.put((int )(20423), (Integer )(null));
        knownCodePages.put((int )(20424), (Integer )(null));
        knownCodePages.put((int )(20833), (Integer )(null));
        knownCodePages.put((int )(20838), (Integer )(null));
        knownCodePages.put((int )(20866), (Integer )(null));
        knownCodePages.put((int )(20871), (Integer )(null));
        knownCodePages.put((int )(20880), (Integer )(null));
        knownCodePages.put((int )(20905), (Integer )(null));
        knownCodePages.put((int )(20924), (Integer )(null));
        knownCodePages.put((int ) 21025, (Integer )(null));
        knownCodePages.put((int ) 21866, (Integer )(null));
        knownCodePages.put((int ) 28591, (Integer )(null));
        knownCodePages.put((int ) 28592, (Integer )(null));
        knownCodePages.put((int ) 28593, (Integer )(null));
        knownCodePages.put((int ) 28594, (Integer )(null));
        knownCodePages.put((int ) 28595, (Integer )(null));
        knownCodePages.put((int ) 28596, (Integer )(null));
        knownCodePages.put((int ) 28597, (Integer )(null));
        knownCodePages.put((int ) 28598, (Integer )(null));
        knownCodePages.put((int ) 28599, (Integer )(null));
        knownCodePages.put((int ) 28603, (Integer )(null));
        knownCodePages.put((int ) 28605, (Integer )(null));
        knownCodePages.put((int ) 29001, (Integer )(null));
        knownCodePages.put((int ) 38598, (Integer )(null));
    }

    public CharsetTable() {}

    /**
     * Returns the mapped code page when the charset is listed, otherwise ansiCodePage. For
     * example, charset 0x4D gives 10000 and an unlisted charset such as 0x02 gives ansiCodePage.
     */
    public static int codePage(int charset, int ansiCodePage) {
        Integer val = (Integer) windowsCodePages.get(charset);
        if (val != null) {
            return val;
        }

        return ansiCodePage;
    }
}
