/*
 * Holds a char array sized from a word count, grows it on demand and turns its first length
 * characters into a String. The starting capacity is 16 characters per word, kept between 60 and
 * 120.
 */
package app.core;

public final class CharBuffer2 {
    public char[] chars;
    public int length;
    public String cachedString;

    public CharBuffer2(int numberOfWords) {
        // Example: 3 words give 48, raised to 60; 10 words give 160, cut to 120.
        int n = numberOfWords << 4;
        if (n < 60) {
            n = 60;
        } else if (n > 120) {
            n = 120;
        }

        this.chars = new char[n];
    }

    // Grows the buffer by half its size, at least by one character.
    public final char[] compactChars() {
        this.length = this.chars.length;
        int v = (this.length >> 1);
        // length has just been set to the full capacity, so this is always 1 and half the size
        // wins; 60 characters grow to 90.
        int minGrowth = 1 - (this.chars.length - this.length);
        int dc = v < minGrowth ? minGrowth : v;
        char[] newChars = new char[this.chars.length + dc];
        System.arraycopy(this.chars, 0, newChars, 0,
                this.length);
        this.chars = newChars;
        return this.chars;
    }

    @Override
    public final String toString() {
        return new String(chars, 0, length);
    }
}
