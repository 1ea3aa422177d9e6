/*
 * Replaces character references in a string in a single pass. Text after '&' is collected into a
 * short buffer until ';'. The buffer is then resolved as a decimal or hex number after '#', or as
 * a name looked up in a static hash table. Anything that cannot be resolved, including an overlong
 * or unterminated reference, is written back literally.
 */
package app.render;

import app.core.FormatUtils;
import app.core.StringCharMap;

/**
 * Resolves named XML entities into their actual characters. This function does not resolve HTML entities, only named XML entities: "&amp;", "&lt;", "&gt;", "&quot;" and "&apos;", and those in the form "&#nnn;".
 */
public final class EntityDecoder {
    /**
     * Filled once in the static initializer and read directly through its bucket, next, hash, key
     * and value arrays.
     */
    public static StringCharMap entityTable;

    public static String unescape(String input) {
        if (input == null) {
            return null;
        }

        // An empty input is returned as the same instance, without building a new string.
        if (input.length() == 0) {
            return input;
        }

        StringBuilder output = new StringBuilder(input.length());
        // Holds the characters between '&' and ';', without either delimiter.
        StringBuilder buf = new StringBuilder(10);
        boolean parsing = false;

        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);

            if (!parsing) {
                if (c == '&') {
                    parsing = true;
                } else {
                    output.append(input.charAt(i));
                }
            } else {
                // A second '&' while collecting flushes the earlier candidate literally and starts
                // a new one. For example, "&a&lt;" becomes "&a<".
                if (c == '&') {
                    output.append('&');
                    output.append(buf);
                    buf.setLength(0);
                } else if (c != ';') {
                    buf.append(input.charAt(i));

                    // A candidate longer than 9 characters is abandoned: it is written back
                    // verbatim and the decoder returns to plain copying.
                    if (buf.length() > 9) {
                        output.append('&');
                        output.append(buf);
                        buf.setLength(0);
                        parsing = false;
                    }
                } else {
                    // "&;" has nothing to resolve and is kept as-is.
                    if (buf.length() == 0) {
                        output.append("&;");
                    } else if (buf.charAt(0) == '#') {
                        int code;
                        boolean error = false;

                        try {
                            // Substrings ending at buf.length() drop the "#x" or "#" prefix.
                            // "#x41" goes to parseHex("41") and "#65" to parseIntTrimmed("65"). A
                            // lone "#" makes charAt(1) throw, which is caught, so "&#;" is
                            // restored literally.
                            code = (buf.charAt(1) == 'x' || buf.charAt(1) == 'X') ? FormatUtils.parseHex(buf.substring(2, 1 + (buf.length() - 1))) : FormatUtils.parseIntTrimmed(buf.substring(1, 1 + (buf.length() - 1)));
                        } catch (Exception e) {
                            error = true;
                            code = 0;
                        }

                        if (error) {
                            output.append('&');
                            output.append(buf);
                            output.append(';');
                        } else if (Character.isSupplementaryCodePoint(code)) {
                            output.appendCodePoint(code);
                        } else {
                            output.append((char) code);
                        }
                    } else {
                        StringCharMap table = EntityDecoder.entityTable;
                        String key = buf.toString();
                        if (key == null) {
                            throw new NullPointerException("key");
                        }

                        // hash lookup of the entity name
                        int index = -1;
                        if (table.buckets != null) {
                            // Masking the sign bit keeps the bucket index non-negative. The chain
                            // is then followed through next until a negative entry ends it.
                            int hash = key.hashCode() & 0x7fffffff;
                            int[] buckets = table.buckets;
                            for (int entry = buckets[hash % buckets.length]; entry >= 0; entry = table.next[entry]) {
                                if (table.hashes[entry] == hash && table.keys[entry].equals(key)) {
                                    index = entry;
                                    break;
                                }
                            }
                        }

                        char out = index >= 0 ? table.values[index] : '\uffff';

                        if (out == '\uffff') {
                            output.append('&');
                            output.append(buf);
                            output.append(';');
                        } else {
                            output.append(out);
                        }
                    }

                    // Any ';' ends the current reference, whatever the outcome, so the buffer is
                    // cleared and copying resumes.
                    buf.delete(0, 0 + buf.length());
                    parsing = false;
                }
            }
        }

        // Input that ends inside a reference keeps the partial text, so "a&amp" stays "a&amp".
        if (parsing) {
            output.append('&');
            output.append(buf);
        }
        return output.toString();
    }

    static {
        // initialize XML entity table
        EntityDecoder.entityTable = new StringCharMap();
        // Keys are bare names without '&' and ';', matching what the buffer holds when ';'
        // arrives.
        EntityDecoder.entityTable.put("quot", '"', true);
        EntityDecoder.entityTable.put("amp", '&', true);
        EntityDecoder.entityTable.put("apos", '\'', true);
        EntityDecoder.entityTable.put("lt", '<', true);
        EntityDecoder.entityTable.put("gt", '>', true);
    }
}
