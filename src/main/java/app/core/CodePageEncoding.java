/*
 * Maps code page numbers and encoding names to shared CodePageEncoding instances, and uses each
 * one's Java Charset to turn bytes into chars and back. The static block fills three lookup tables
 * from the EncodingId enum. getEncodingByCodePage and getEncodingByName resolve a request to an
 * EncodingId, then hand back a cached instance, creating it under lockObject when needed.
 * getCharset resolves and caches the Charset, and createDecoder and createEncoder build on it.
 * decodeInto adds its own recovery for bad input, and getString, decodeChars and transcode all run
 * through it.
 */
package app.core;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;
import java.util.HashMap;
import java.util.TreeMap;

import doc.util.Strings;

public class CodePageEncoding {
    /**
     * Lazily created shared instances, filled by the getters below; getEncodingByCodePage returns
     * them for their fixed code pages.
     */
    public static CodePageEncoding utf8Encoding;
    public static CodePageEncoding unicodeEncoding;
    public static CodePageEncoding bigEndianUnicodeEncoding;
    public static CodePageEncoding utf32Encoding;
    public static CodePageEncoding utf7Encoding;
    public static CodePageEncoding asciiEncoding;
    public static CodePageEncoding dos720Encoding;
    public static CodePageEncoding windows1252Encoding;
    /**
     * Guards codePageCache, the 720 and 1252 instances, and the lazy getters when they are reached
     * from getEncodingByCodePage.
     */
    public static Object lockObject = new Object();
    /**
     * Byte order marks handed out by getPreamble; callers receive these arrays themselves, so
     * writing into one changes every later result.
     */
    public final static byte[] utf8Bom = new byte[]{(byte) 0xef, (byte) 0xbb, (byte) 0xbf};
    public final static byte[] utf16LeBom = new byte[]{(byte) 0xff, (byte) 0xfe};
    public final static byte[] utf16BeBom = new byte[]{(byte) 0xfe, (byte) 0xff};
    public final static byte[] utf32LeBom = new byte[]{(byte) 0xff, (byte) 0xfe, (byte) 0x00, (byte) 0x00};
    public final static byte[] utf32BeBom = new byte[]{(byte) 0x00, (byte) 0x00, (byte) 0xfe, (byte) 0xff};
    /**
     * Raw map from an Integer code page to its CodePageEncoding, read and written by
     * getEncodingByCodePage.
     */
    public static HashMap codePageCache = new HashMap();
    public final static byte[] emptyBytes = new byte[0];
    public EncodingId encodingId;
    /**
     * Several enum entries share a code page, and the static block fills this map in declaration
     * order, so the last one wins: 936 maps to GBK_2, 950 to Big5_2 and 720 to DOS862.
     */
    public final static HashMap<Integer, EncodingId> byCodePage = new HashMap<>();
    /**
     * Case-insensitive, so "UTF-8" finds the "utf-8" key; for a duplicate web name the later entry
     * wins, so "gb2312" gives GB2312_2 and "iso-2022-jp" gives ISO_2022_JP2.
     */
    public final static TreeMap<String, EncodingId> byWebName = new TreeMap<String, EncodingId>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Keyed by the Java charset name; duplicates again keep the later entry, so "windows-31j" maps
     * to X_MAC_JAPANESE and "x-mswin-936" to GBK.
     */
    public final static TreeMap<String, EncodingId> byHeaderName = new TreeMap<String, EncodingId>(String.CASE_INSENSITIVE_ORDER);
    /**
     * When set, createEncoder wraps the charset encoder in an EncodingHolder with this Encoder; in
     * this class only the 1252 instance gets one.
     */
    public Encoder fallback;
    /**
     * Filled on the first getCharset call and returned as is after that.
     */
    public Charset cachedCharset = null;
    public final static char[] emptyChars = new char[0];

    public CodePageEncoding(EncodingId codePage) {
        // Code pages 65000 and 720 come from the providers that getCharset names, so the
        // JVM is not asked about them. Any other name the JVM lacks turns the instance into UTF-8.
        // DOS862 shares code page 720 and passes here as well.
        boolean fallback = codePage.codePage == 65000 || codePage.codePage == 720;
        if (!(fallback || Charset.isSupported(codePage.javaName)))
            this.encodingId = EncodingId.UTF8;
        else
            this.encodingId = codePage;
    }

    /**
     * Calling it loads the class, whose static block fills the code page and name tables.
     */
    public static void ensureInitialized() {
        // Class initialization runs the static block before this body, so the tables are already
        // filled when the check runs.
        if (byCodePage.isEmpty())
            throw new IllegalStateException("code page tables not loaded");
    }

    /**
     * Creates on first use with no lock of its own; getEncodingByCodePage calls it while holding
     * lockObject.
     */
    public static CodePageEncoding getAsciiEncoding() {
        if (CodePageEncoding.asciiEncoding == null)
            CodePageEncoding.asciiEncoding = new CodePageEncoding(EncodingId.ASCII);
        return CodePageEncoding.asciiEncoding;
    }

    public static CodePageEncoding getUtf7Encoding() {
        if (CodePageEncoding.utf7Encoding == null)
            CodePageEncoding.utf7Encoding = new CodePageEncoding(EncodingId.UTF7);
        return CodePageEncoding.utf7Encoding;
    }

    public static CodePageEncoding getUtf8Encoding() {
        if (CodePageEncoding.utf8Encoding == null)
            CodePageEncoding.utf8Encoding = new CodePageEncoding(EncodingId.UTF8);
        return CodePageEncoding.utf8Encoding;
    }

    public static CodePageEncoding getUnicodeEncoding() {
        if (CodePageEncoding.unicodeEncoding == null)
            CodePageEncoding.unicodeEncoding = new CodePageEncoding(EncodingId.UNICODE);
        return CodePageEncoding.unicodeEncoding;
    }

    public static CodePageEncoding getBigEndianUnicodeEncoding() {
        if (CodePageEncoding.bigEndianUnicodeEncoding == null)
            CodePageEncoding.bigEndianUnicodeEncoding = new CodePageEncoding(EncodingId.BIG_ENDIAN_UNICODE);
        return CodePageEncoding.bigEndianUnicodeEncoding;
    }

    /**
     * Only the little-endian instance is kept in a static field; each big-endian request builds a
     * new instance.
     */
    public static CodePageEncoding getUtf32Encoding(boolean bigEndian) {
        if (bigEndian)
            return new CodePageEncoding(EncodingId.UTF32BE);
        if (CodePageEncoding.utf32Encoding == null)
            CodePageEncoding.utf32Encoding = new CodePageEncoding(EncodingId.UTF32);
        return CodePageEncoding.utf32Encoding;
    }


    /**
     * Checks the range and looks in the cache, then builds the result on a miss. Fixed code pages
     * get the shared instances, and any other number is looked up in byCodePage. For example 936
     * resolves to GBK_2 and yields a new instance backed by the "GBK" charset, which the cache
     * then keeps.
     */
    public static CodePageEncoding getEncodingByCodePage(int codePage) {
        if (codePage < 0 || codePage > 65535)
            throw new IllegalArgumentException("Valid values are between 0 and 65535, inclusive.\nParameter name: codepage");

        CodePageEncoding result;
        // The first lookup takes the lock only for the read, so a cache hit returns without
        // entering the build path.
        synchronized (lockObject) {
            result = (CodePageEncoding) codePageCache.get(codePage);
        }
        if (result == null) {
            synchronized (lockObject) {
                // Reads again while holding the lock, because another thread may have cached this
                // code page between the two synchronized blocks.
                result = (CodePageEncoding) codePageCache.get(codePage);
                if (result == null) {
                    switch (codePage) {
                        case 65000:
                            result = getUtf7Encoding();
                            break;
                        case 65001:
                            result = getUtf8Encoding();
                            break;
                        case 1200:
                            result = getUnicodeEncoding();
                            break;
                        case 1201:
                            result = getBigEndianUnicodeEncoding();
                            break;
                        case 20127:
                            result = getAsciiEncoding();
                            break;
                        case 720:
                            if (CodePageEncoding.dos720Encoding == null)
                                CodePageEncoding.dos720Encoding = new CodePageEncoding(EncodingId.DOS720);
                            result = CodePageEncoding.dos720Encoding;
                            break;
                        case 1252:
                            // Only this code page gets the QuestionMarkFallback, so its encoders
                            // go through EncodingHolder.
                            if (windows1252Encoding == null) {
                                windows1252Encoding = new CodePageEncoding(EncodingId.WINDOWS_1252);
                                windows1252Encoding.fallback = new QuestionMarkFallback();
                            }
                            result = windows1252Encoding;
                            break;
                        default:
                            // A number with no table entry, such as 12345, gets the little-endian
                            // UTF-16 instance, and the cache keeps that instance under 12345.
                            EncodingId encoding = byCodePage.get(codePage);
                            if (encoding == null)
                                result = getUnicodeEncoding();
                            else
                                result = new CodePageEncoding(encoding);
                            break;
                    }
                }
            }
            // Later calls with the same number return this same instance from the first lookup.
            codePageCache.put(codePage, result);
        }
        return result;
    }

    /**
     * Tries the web name first, then the Java charset name. For example "utf-8" finds UTF8 in
     * byWebName and then goes through code page 65001 to the shared UTF-8 instance.
     */
    public static CodePageEncoding getEncodingByName(String codePageName) {
        if (codePageName == null || codePageName.length() <= 0)
            throw new IllegalArgumentException("The argument cannot be null or empty string.\r\nParameter name: codePageName");
        // The case-insensitive byWebName matches "Cp862" to the "cp862" key of IBM862, so
        // "DOS-862" resolves to code page 862.
        if (EncodingId.DOS862.webName.equalsIgnoreCase(codePageName))
            codePageName = "Cp862";
        EncodingId encoding = byWebName.get(codePageName);
        if (encoding == null)
            encoding = byHeaderName.get(codePageName);

        if (encoding == null)
            throw new IllegalArgumentException(MessageFormatter.format("'{0}' is not a supported encoding name.\r\nParameter name: codePageName", codePageName));
        // Code pages 65000 and 720 come from their own providers, so only other names are checked
        // against the JVM; a missing one gives UTF-8.
        boolean fallback = encoding.codePage == 65000 || encoding.codePage == 720;
        if (!(fallback || Charset.isSupported(encoding.javaName)))
            return CodePageEncoding.getUtf8Encoding();

        // Because the result goes through the code page, names that share one share an instance:
        // "gb2312" and "gbk" both give 936, which byCodePage holds as GBK_2.
        return CodePageEncoding.getEncodingByCodePage(encoding.codePage);
    }

    /**
     * Decodes with the source encoding's recovery rules, then encodes with the destination's
     * replacement rules, so bytes that either side cannot handle change rather than fail.
     */
    public static byte[] transcode(CodePageEncoding srcEncoding, CodePageEncoding dstEncoding, byte[] bytes) {
        if (bytes == null)
            throw new NullPointerException("bytes");
        if (srcEncoding == null)
            throw new NullPointerException("srcEncoding");
        if (dstEncoding == null)
            throw new NullPointerException("dstEncoding");

        final char [] chars = srcEncoding.decodeChars(bytes);
        return dstEncoding.encodeChars(chars, 0, chars.length);
    }

    public static CodePageEncoding getDefaultEncoding() {
        // The JVM's default charset name, for example "UTF-8", is matched against Java names first
        // and web names second, which is the opposite order to getEncodingByName.
        String webCharsetName = Charset.defaultCharset().name();
        if (webCharsetName == null || webCharsetName.length() <= 0)
            throw new IllegalArgumentException("The argument cannot be null or empty string.\r\nParameter name: charsetName");

        EncodingId encoding = byHeaderName.get(webCharsetName);
        if (encoding == null)
            encoding = byWebName.get(webCharsetName);

        if (encoding == null)
            throw new IllegalArgumentException(MessageFormatter.format("'{0}' is not a supported encoding name.\r\nParameter name: charsetName", webCharsetName));

        return getEncodingByCodePage(encoding.codePage);
    }


    /**
     * Only the five Unicode encodings have a byte order mark; every other id, UTF-7 and ASCII
     * included, gets the shared empty array.
     */
    public byte[] getPreamble() {
        switch (encodingId) {
            case UTF8:
                return utf8Bom;
            case UNICODE:
                return utf16LeBom;
            case BIG_ENDIAN_UNICODE:
                return utf16BeBom;
            case UTF32:
                return utf32LeBom;
            case UTF32BE:
                return utf32BeBom;
            default:
                return emptyBytes;
        }
    }

    /**
     * Builds a fresh instance from the id alone, so fallback and cachedCharset are not carried
     * over and the copy resolves its charset again.
     */
    public CodePageEncoding copy() {
        return new CodePageEncoding(encodingId);
    }

    /**
     * Allocates one char per input byte, and decodeInto flips the buffer, so toString returns only
     * the chars it wrote.
     */
    public final String getString(byte[] bytes, int index, int length) {
        Strings.checkRange(bytes, index, length);
        if (length == 0)
            return "";
        CharBuffer buffer = CharBuffer.allocate(length);
        decodeInto(bytes, index, length, buffer);
        return buffer.toString();
    }

    /**
     * When the backing array holds exactly the remaining bytes it is returned without copying.
     * Otherwise the first remaining bytes are copied from index 0; an encoder result of 7 bytes in
     * a 10-byte array gives a new 7-byte array.
     */
    public static byte[] toByteArray(ByteBuffer buffer) {
        byte[] result;
        byte[] array = buffer.array();
        int length = buffer.remaining();
        if (length == array.length)
            result = array;
        else {
            result = new byte[length];
            System.arraycopy(array, 0, result, 0, length);
        }
        return result;
    }

    /**
     * Tries the encoder from createEncoder first. If it throws CharacterCodingException,
     * Charset.encode redoes the work, replacing bad input.
     */
    public final byte[] encodeChars(char[] chars, int index, int count) {
        CharBuffer inputBuffer = CharBuffer.wrap(chars, index, count);
        CharsetEncoder encoder = createEncoder();
        ByteBuffer outBuffer;
        try {
            outBuffer = encoder.encode(inputBuffer);
        } catch (CharacterCodingException e) {
            // The input is wrapped again because the failed attempt may have advanced the first
            // buffer's position.
            inputBuffer = CharBuffer.wrap(chars, index, count);
            outBuffer = getCharset().encode(inputBuffer);
        }
        return toByteArray(outBuffer);
    }

    /**
     * Goes straight to Charset.encode, so any fallback Encoder set on this instance is not applied
     * here.
     */
    public final byte[] getBytes(String str) {
        return toByteArray(getCharset().encode(str));
    }

    /**
     * Encodes the first charCount chars and copies them into buffer from offset; if they do not
     * fit, ByteBuffer.get throws and nothing is copied. The return value is the length of the
     * whole destination array.
     */
    public final int encodeInto(String str, int charCount, byte[] buffer, int offset) {
        CharBuffer charBuffer = CharBuffer.wrap(str, 0, charCount);
        ByteBuffer outBuffer = getCharset().encode(charBuffer);
        outBuffer.get(buffer, offset, outBuffer.remaining());
        return buffer.length;
    }

    /**
     * Decodes into chars until either side runs out and flips chars for reading. It returns the
     * byte position inside the whole array, not a count: startIndex 4 with 6 bytes consumed
     * returns 10.
     */
    public final int decodeInto(byte[] buffer, int startIndex, int byteCount, CharBuffer chars) {
        // With endOfInput false, a truncated sequence at the end comes back as underflow rather
        // than malformed, and the branches below deal with it.
        final boolean finished = false;
        final ByteBuffer data = ByteBuffer.wrap(buffer, startIndex, byteCount);
        final CharsetDecoder decoder = createDecoder();
        decoder.reset();
        // Little-endian UTF-16 works in two-byte code units, so its recovery steps two bytes at a
        // time.
        if (encodingId.codePage == 1200) {
            // Undecodable UTF-16 code units are skipped two bytes at a time and replaced.
            while (data.remaining() > 0 && chars.remaining() > 0) {
                CoderResult result = decoder.decode(data, chars, finished);
                // Overflow means chars is full, so decoding stops with the remaining bytes unread.
                if (result.isOverflow())
                    break;
                if (result.isUnderflow()) {
                    // On underflow with at least two bytes left, one code unit is dropped and a
                    // replacement char is written; a single odd trailing byte stops the loop
                    // undecoded.
                    if (data.remaining() > 1 && chars.remaining() > 0) {
                        data.get();
                        data.get();
                        chars.put(decoder.replacement());
                    } else
                        break;
                } else {
                    // A malformed or unmappable result drops exactly two bytes whatever
                    // result.length() reports, then decoding resumes.
                    if (data.remaining() > 1 && chars.remaining() > 0) {
                        data.get();
                        data.get();
                        chars.put(decoder.replacement());
                    }
                }
            }
        } else
            while (data.remaining() > 0 && chars.remaining() > 0) {
                CoderResult result = decoder.decode(data, chars, finished);
                if (result.isOverflow())
                    break;
                if (result.isUnderflow()) {
                    // Only UTF-8 recovers from a trailing incomplete sequence, dropping up to two
                    // bytes for one replacement char; other encodings leave those bytes unread.
                    // Both then stop.
                    if ((encodingId.codePage == 65001 ? (data.hasRemaining()) : false)
                            && chars.hasRemaining()) {
                        data.get();
                        if (data.hasRemaining())
                            data.get();
                        chars.put(decoder.replacement());
                    }
                    break;
                } else {
                    assert result.isMalformed() || result.isUnmappable();
                    // Bad input bytes are copied through as Latin-1 characters.
                    int errorLength = result.length();
                    while (errorLength-- > 0) {
                        if (!chars.hasRemaining() || !data.hasRemaining())
                            break; // we wrote what we could
                        chars.put((char) (data.get() & 0xff));
                    }
                }
            }
        ((Buffer) chars).flip();
        return data.position();
    }

    @Override
    public String toString() {
        return this.encodingId.webName;
    }

    /**
     * Returns the shared emptyChars for empty input. Otherwise it allocates one char per byte and
     * copies exactly buffer.limit() chars, which decodeInto's flip set to the count written.
     */
    public final char[] decodeChars(byte[] bytes) {
        int byteCount = bytes.length;
        Strings.checkRange(bytes, 0, byteCount);
        if (byteCount == 0)
            return CodePageEncoding.emptyChars;
        CharBuffer buffer = CharBuffer.allocate(byteCount);
        decodeInto(bytes, 0, byteCount, buffer);
        int usedCharCount = buffer.limit();
        char[] chars = new char[usedCharCount];
        buffer.get(chars);
        return chars;
    }

    public final String getString(byte[] bytes) {
        return getString(bytes, 0, bytes.length);
    }

    /**
     * Produces the same result as getString(bytes).
     */
    public final String decodeToString(byte[] bytes) {
        return getString(bytes, 0, bytes.length);
    }

    /**
     * Fetches a decoder from CharsetCoders.decoders for this charset, resets it and sets both
     * error actions to REPORT. decodeInto then sees every bad sequence and applies its own
     * replacement or pass-through rules.
     */
    public final CharsetDecoder createDecoder() {
        Charset charset = this.getCharset();
        CharsetDecoder decoder = (CharsetDecoder) CharsetCoders.decoders.get(charset);
        decoder.reset();
        decoder.onMalformedInput(CodingErrorAction.REPORT);
        decoder.onUnmappableCharacter(CodingErrorAction.REPORT);
        return decoder;
    }

    /**
     * Without a fallback, both error actions are REPLACE, so bad chars become the charset's
     * replacement bytes; with one, the EncodingHolder wrapper is given this instance's Encoder.
     */
    public final CharsetEncoder createEncoder() {
        CharsetEncoder encoder;
        if (fallback == null) {
            encoder = CharsetCoders.encoderFor(this.getCharset());
            encoder.onMalformedInput(CodingErrorAction.REPLACE);
            encoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
        } else
            encoder = new EncodingHolder(CharsetCoders.encoderFor(this.getCharset()), fallback);
        return encoder;
    }

    /**
     * UTF-7 and DOS-720 come from their dedicated providers; every other name, DOS-862 included,
     * comes from the JVM. If the JVM lacks the name, the charset is UTF-8 and encodingId is
     * switched to UTF8, so toString and getPreamble then report UTF-8 as well.
     */
    public final Charset getCharset() {
        if (cachedCharset != null)
            return cachedCharset;
        Charset charset;
        if (encodingId.javaName.equalsIgnoreCase(CodePageEncoding.EncodingId.UTF7.javaName)) {
            charset = new com.beetstra.jutf7.CharsetProvider().charsetForName(encodingId.javaName);

        } else if (encodingId.javaName.equalsIgnoreCase(CodePageEncoding.EncodingId.DOS720.javaName)) {
            charset = new Dos720CharsetProvider().charsetForName(encodingId.javaName);

        } else {
            charset = Charset.isSupported(encodingId.javaName) ? Charset.forName(encodingId.javaName) : Charset.forName(EncodingId.UTF8.javaName);
            if (!Charset.isSupported(encodingId.javaName))
                encodingId = CodePageEncoding.EncodingId.UTF8;
        }

        // Caching means the provider lookup and any switch to UTF-8 happen only once per instance.
        cachedCharset = charset;
        return cachedCharset;
    }


    /**
     * Each entry carries a code page, a web name, the Java charset name passed to Charset, and an
     * alias name. Entries may share any of these, and the static block keeps the last duplicate in
     * each table.
     */
    public enum EncodingId {
        ASCII(20127, "us-ascii", "US-ASCII", "us-ascii"),
        UTF7(65000, "utf-7", "UTF-7", "utf-7"),
        UTF8(65001, "utf-8", "UTF-8", "utf-8"),
        UNICODE(1200, "utf-16", "UTF-16LE", "utf-16"),
        BIG_ENDIAN_UNICODE(1201, "unicodeFFFE", "UTF-16BE", "unicodeFFFE"),
        UTF32(12000, "utf-32", "UTF-32LE", "utf-32le"),
        UTF32BE(12001, "utf-32be", "UTF-32BE", "utf-32be"),
        ISO_8859_1(28591, "iso-8859-1", "ISO-8859-1", "iso-8859-1"),
        ISO_8859_2(28592, "iso-8859-2", "ISO-8859-2", "iso-8859-2"),
        ISO_8859_3(28593, "iso-8859-3", "ISO-8859-3", "iso-8859-3"),
        ISO_8859_4(28594, "iso-8859-4", "ISO-8859-4", "iso-8859-4"),
        ISO_8859_5(28595, "iso-8859-5", "ISO-8859-5", "iso-8859-5"),
        ISO_8859_6(28596, "iso-8859-6", "ISO-8859-6", "iso-8859-6"),
        ISO_8859_7(28597, "iso-8859-7", "ISO-8859-7", "iso-8859-7"),
        ISO_8859_8(28598, "iso-8859-8", "ISO-8859-8", "iso-8859-8"),
        ISO_8859_8_i(38598, "iso-8859-8-i", "ISO-8859-8", "iso-8859-8-i"),
        ISO_8859_9(28599, "iso-8859-9", "ISO-8859-9", "iso-8859-9"),
        ISO_8859_13(28603, "iso-8859-13", "ISO-8859-13", "iso-8859-13"),
        ISO_8859_15(28605, "iso-8859-15", "ISO-8859-15", "iso-8859-15"),
        IBM866(866, "cp866", "IBM866", "cp866"),
        KOI8_R(20866, "koi8-r", "KOI8-R", "koi8-r"),
        KOI8_U(21866, "koi8-u", "KOI8-U", "koi8-u"),
        WINDOWS_1250(1250, "windows-1250", "windows-1250", "windows-1250"),
        WINDOWS_1251(1251, "windows-1251", "windows-1251", "windows-1251"),
        WINDOWS_1252(1252, "Windows-1252", "windows-1252", "Windows-1252"),
        WINDOWS_1253(1253, "windows-1253", "windows-1253", "windows-1253"),
        WINDOWS_1254(1254, "windows-1254", "windows-1254", "windows-1254"),
        WINDOWS_1255(1255, "windows-1255", "windows-1255", "windows-1255"),
        WINDOWS_1256(1256, "windows-1256", "windows-1256", "windows-1256"),
        WINDOWS_1257(1257, "windows-1257", "windows-1257", "windows-1257"),
        WINDOWS_1258(1258, "windows-1258", "windows-1258", "windows-1258"),
        /**
         * SHIFT_JIS and X_MAC_JAPANESE share the Java name windows-31j, so byHeaderName keeps
         * X_MAC_JAPANESE for it.
         */
        SHIFT_JIS(932, "shift_jis", "windows-31j", "iso-2022-jp"),
        X_MAC_JAPANESE(10001, "x-mac-japanese", "windows-31j", "iso-2022-jp"),
        EUC_JP(51932, "euc-jp", "EUC-JP", "euc-jp"),
        ISO_2022_JP(50220, "iso-2022-jp", "x-windows-50220", "iso-2022-jp"),
        ISO_2022_JP1(50221, "csISO2022JP", "x-windows-50221", "iso-2022-jp"),
        ISO_2022_JP2(50222, "iso-2022-jp", "ISO-2022-JP", "iso-2022-jp"),
        ISO_2022_CN(50229, "iso-2022-cn", "ISO-2022-CN", "iso-2022-cn"),
        /**
         * These four entries all use code page 936, so byCodePage ends up holding GBK_2 for that
         * number.
         */
        GB2312(936, "gb2312", "x-mswin-936", "gb2312"),
        GB2312_2(936, "gb2312", "GB2312", "gb2312"),
        GBK(936, "gbk", "x-mswin-936", "gbk"),
        GBK_2(936, "gbk", "GBK", "gbk"),
        Big5(950, "big5", "x-windows-950", "big5"),
        Big5_2(950, "big5", "Big5", "big5"),
        X_MAC_CHINESETRAD(10002, "x-mac-chinesetrad", "Big5", "big5"),
        GB18030(54936, "GB18030", "GB18030", "GB18030"),
        KS_C_5601_1987(949, "ks_c_5601-1987", "x-windows-949", "ks_c_5601-1987"),
        Johab(1361, "Johab", "x-Johab", "ks_c_5601-1987"),
        EUC_KR(51949, "euc-kr", "EUC-KR", "euc-kr"),
        ISO_2022_KR(50225, "iso-2022-kr", "ISO-2022-KR", "euc-kr"),
        MS874(874, "windows-874", "x-windows-874", "windows-874"),


        // Other Encodings
        DOS720(720, "DOS-720", "DOS-720", "DOS-720"),
        /**
         * Shares code page 720 with DOS720. byCodePage therefore holds DOS862 for 720, but
         * getEncodingByCodePage(720) takes its own switch branch and builds DOS720.
         */
        DOS862(720, "DOS-862", "DOS-862", "DOS-862"),
        MAC_OS_ROMAN(10000, "macintosh", "MacRoman", "macintosh"),
        IBM037(37, "IBM037", "IBM037", "IBM037"),
        IBM_Thai(20838, "IBM-Thai", "IBM-Thai", "IBM-Thai"),
        IBM01140(1140, "IBM01140", "IBM01140", "IBM01140"),
        IBM01141(1141, "IBM01141", "IBM01141", "IBM01141"),
        IBM01142(1142, "IBM01142", "IBM01142", "IBM01142"),
        IBM01143(1143, "IBM01143", "IBM01143", "IBM01143"),
        IBM01144(1144, "IBM01144", "IBM01144", "IBM01144"),
        IBM01145(1145, "IBM01145", "IBM01145", "IBM01145"),
        IBM01146(1146, "IBM01146", "IBM01146", "IBM01146"),
        IBM01147(1147, "IBM01147", "IBM01147", "IBM01147"),
        IBM01148(1148, "IBM01148", "IBM01148", "IBM01148"),
        IBM01149(1149, "IBM01149", "IBM01149", "IBM01149"),
        IBM1026(1026, "IBM1026", "IBM1026", "IBM1026"),
        IBM1047(1047, "IBM01047", "IBM1047", "IBM01047"),
        IBM273(20273, "IBM273", "IBM273", "IBM273"),
        IBM277(20277, "IBM277", "IBM277", "IBM277"),
        IBM278(20278, "IBM278", "IBM278", "IBM278"),
        IBM280(20280, "IBM280", "IBM280", "IBM280"),
        IBM284(20284, "IBM284", "IBM284", "IBM284"),
        IBM285(20285, "IBM285", "IBM285", "IBM285"),
        IBM297(20297, "IBM297", "IBM297", "IBM297"),
        IBM420(20420, "IBM420", "IBM420", "IBM420"),
        IBM424(20424, "IBM424", "IBM424", "IBM424"),
        IBM437(437, "IBM437", "IBM437", "IBM437"),
        IBM500(500, "IBM500", "IBM500", "IBM500"),
        IBM775(775, "ibm775", "IBM775", "ibm775"),
        IBM850(850, "ibm850", "IBM850", "ibm850"),
        IBM852(852, "ibm852", "IBM852", "ibm852"),
        IBM855(855, "IBM855", "IBM855", "IBM855"),
        IBM857(857, "ibm857", "IBM857", "ibm857"),
        IBM00858(858, "IBM00858", "IBM00858", "IBM00858"),
        IBM860(860, "IBM860", "IBM860", "IBM860"),
        IBM861(861, "ibm861", "IBM861", "ibm861"),
        IBM862(862, "cp862", "IBM862", "DOS-862"),
        IBM863(863, "IBM863", "IBM863", "IBM863"),
        IBM864(864, "IBM864", "IBM864", "IBM864"),
        IBM865(865, "IBM865", "IBM865", "IBM865"),
        IBM869(869, "ibm869", "IBM869", "ibm869"),
        IBM870(870, "IBM870", "IBM870", "IBM870"),
        IBM871(20871, "IBM871", "IBM871", "IBM871"),
        x_MacArabic(10004, "x-mac-arabic", "x-MacArabic", "x-mac-arabic"),
        x_MacCentralEurope(10029, "x-mac-ce", "x-MacCentralEurope", "x-mac-ce"),
        x_MacCroatian(10082, "x-mac-croatian", "x-MacCroatian", "x-mac-croatian"),
        x_MacCyrillic(10007, "x-mac-cyrillic", "x-MacCyrillic", "x-mac-cyrillic"),
        x_MacGreek(10006, "x-mac-greek", "x-MacGreek", "x-mac-greek"),
        x_MacHebrew(10005, "x-mac-hebrew", "x-MacHebrew", "x-mac-hebrew"),
        x_MacIceland(10079, "x-mac-icelandic", "x-MacIceland", "x-mac-icelandic"),
        x_MacRomania(10010, "x-mac-romanian", "x-MacRomania", "x-mac-romanian"),
        x_MacThai(10021, "x-mac-thai", "x-MacThai", "x-mac-thai"),
        x_MacTurkish(10081, "x-mac-turkish", "x-MacTurkish", "x-mac-turkish"),
        x_MacUkraine(10017, "x-mac-ukrainian", "x-MacUkraine", "x-mac-ukrainian"),
        x_MacSimplifiedChines(10008, "x-mac-chinesesimp", "x-MacChinesesimp", "x-mac-chinesesimp");

        public int codePage;
        public String webName;
        public String javaName;
        public String aliasName;

        EncodingId(int codePage, String webName, String javaName, String aliasName) {
            this.codePage = codePage;
            this.webName = webName;
            this.javaName = javaName;
            this.aliasName = aliasName;
        }
    }

    static {
        // Declaration order decides every duplicate key, so reordering enum entries changes which
        // entry a shared code page or name resolves to.
        for (EncodingId encoding : EncodingId.values()) {
            byCodePage.put(encoding.codePage, encoding);
            byWebName.put(encoding.webName, encoding);
            byHeaderName.put(encoding.javaName, encoding);
        }
    }
}
