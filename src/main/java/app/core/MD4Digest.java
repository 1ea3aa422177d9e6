/*
 * Hashes data in blocks of sixteen little-endian words and keeps four running state words.
 * processWord buffers one four-byte word at a time, and the sixteenth word triggers finishBlock,
 * which mixes the block into the state and clears the buffer. processLength stores a bit count in
 * words 14 and 15. finishDigest writes the four state words as a 16-byte result and then resets.
 * copyFrom and the copy constructor clone the state and the partial block, so a hash in progress
 * can be forked.
 */
package app.core;

import app.util.Helpers;

public final class MD4Digest extends BlockDigest {

    public MD4Digest() {
      reset();
   }

   public MD4Digest(MD4Digest other) {
      super(other);
      this.copyFrom(other);
   }

   /**
    * Shifts left and wraps the high bits back in: rotateLeft(0x80000001, 1) = 0x00000003. Java
    * masks shift counts to five bits, so a shift of 0 returns the value unchanged.
    */
   public static int rotateLeft(int value, int bits) {
      return value << bits | value >>> 32 - bits;
   }

   /**
    * Writes the lowest byte first into four bytes starting at offset; the caller must leave room
    * through offset + 3.
    */
   public static void writeIntLittleEndian(int value, byte[] out, int offset) {
      out[offset] = (byte)value;
      out[offset + 1] = (byte)(value >>> 8);
      out[offset + 2] = (byte)(value >>> 16);
      out[offset + 3] = (byte)(value >>> 24);
   }

   /**
    * Each result bit is 1 when at least two of the three input bits are 1.
    */
   public static int majority(int x, int y, int z) {
      return x & z | x & y | y & z;
   }

   /**
    * Each result bit comes from y where x has a 1 and from z where x has a 0.
    */
   public static int choose(int x, int y, int z) {
      return x & y | ~x & z;
   }

   @Override
   public final void reset() {
      super.reset();
      this.stateA = 1732584193;
      this.stateB = -271733879;
      this.stateC = -1732584194;
      this.stateD = 271733878;
      // Clearing the count and the buffer means a reset digest starts over with no pending words.
      this.wordCount = 0;

      for(int index = 0; index != this.blockWords.length; ++index) {
         this.blockWords[index] = 0;
      }

   }

   @Override
   public final String algorithmName() {
      return "MD4";
   }

   @Override
   public final int finishDigest(byte[] out, int offset) {
      this.finish();
      writeIntLittleEndian(this.stateA, out, offset);
      writeIntLittleEndian(this.stateB, out, offset + 4);
      writeIntLittleEndian(this.stateC, out, offset + 8);
      writeIntLittleEndian(this.stateD, out, offset + 12);
      this.reset();
      return 16;
   }

   @Override
   public final int digestSize() {
      return 16;
   }

   @Override
   public final void restoreFrom(Digestable other) {
      this.copyFrom((MD4Digest)other);
   }

   @Override
   public final Digestable copy() {
      return new MD4Digest(this);
   }

   @Override
   public final void processLength(long bitLength) {
      // Words 14 and 15 are kept for the length, so when more than 14 words are in use the block
      // is finished first and the length goes into a fresh, zeroed block.
      if (this.wordCount > 14) {
         this.finishBlock();
      }

      // The 64-bit count is split low word first: 2^32 + 5 bits stores 5 in word 14 and 1 in word
      // 15.
      this.blockWords[14] = (int)(bitLength & -1L);
      this.blockWords[15] = (int)(bitLength >>> 32);
   }

   @Override
   public final void finishBlock() {
      // Works on copies of the state words and adds them back at the end, so the state changes
      // only once a whole block is mixed.
      int a = this.stateA;
      int b = this.stateB;
      int c = this.stateC;
      int d = this.stateD;
      // The first sixteen steps take words 0 to 15 in order; each adds choose of the other three
      // words and rotates by 3, 7, 11 and 19 in turn.
      a = rotateLeft(a + choose(b, c, d) + this.blockWords[0], 3);
      d = rotateLeft(d + choose(a, b, c) + this.blockWords[1], 7);
      c = rotateLeft(c + choose(d, a, b) + this.blockWords[2], 11);
      b = rotateLeft(b + choose(c, d, a) + this.blockWords[3], 19);
      a = rotateLeft(a + choose(b, c, d) + this.blockWords[4], 3);
      d = rotateLeft(d + choose(a, b, c) + this.blockWords[5], 7);
      c = rotateLeft(c + choose(d, a, b) + this.blockWords[6], 11);
      b = rotateLeft(b + choose(c, d, a) + this.blockWords[7], 19);
      a = rotateLeft(a + choose(b, c, d) + this.blockWords[8], 3);
      d = rotateLeft(d + choose(a, b, c) + this.blockWords[9], 7);
      c = rotateLeft(c + choose(d, a, b) + this.blockWords[10], 11);
      b = rotateLeft(b + choose(c, d, a) + this.blockWords[11], 19);
      a = rotateLeft(a + choose(b, c, d) + this.blockWords[12], 3);
      d = rotateLeft(d + choose(a, b, c) + this.blockWords[13], 7);
      c = rotateLeft(c + choose(d, a, b) + this.blockWords[14], 11);
      b = rotateLeft(b + choose(c, d, a) + this.blockWords[15], 19);
      // The next sixteen steps use majority, the constant 1518500249, word order 0, 4, 8, 12, 1, 5
      // and so on, and shift counts 3, 5, 9 and 13, with each result coming from
      // Helpers.roundedDiv.
      a = Helpers.roundedDiv(a + majority(b, c, d), this.blockWords[0], 1518500249, 3);
      d = Helpers.roundedDiv(d + majority(a, b, c), this.blockWords[4], 1518500249, 5);
      c = Helpers.roundedDiv(c + majority(d, a, b), this.blockWords[8], 1518500249, 9);
      b = Helpers.roundedDiv(b + majority(c, d, a), this.blockWords[12], 1518500249, 13);
      a = Helpers.roundedDiv(a + majority(b, c, d), this.blockWords[1], 1518500249, 3);
      d = Helpers.roundedDiv(d + majority(a, b, c), this.blockWords[5], 1518500249, 5);
      c = Helpers.roundedDiv(c + majority(d, a, b), this.blockWords[9], 1518500249, 9);
      b = Helpers.roundedDiv(b + majority(c, d, a), this.blockWords[13], 1518500249, 13);
      a = Helpers.roundedDiv(a + majority(b, c, d), this.blockWords[2], 1518500249, 3);
      d = Helpers.roundedDiv(d + majority(a, b, c), this.blockWords[6], 1518500249, 5);
      c = Helpers.roundedDiv(c + majority(d, a, b), this.blockWords[10], 1518500249, 9);
      b = Helpers.roundedDiv(b + majority(c, d, a), this.blockWords[14], 1518500249, 13);
      a = Helpers.roundedDiv(a + majority(b, c, d), this.blockWords[3], 1518500249, 3);
      d = Helpers.roundedDiv(d + majority(a, b, c), this.blockWords[7], 1518500249, 5);
      c = Helpers.roundedDiv(c + majority(d, a, b), this.blockWords[11], 1518500249, 9);
      b = Helpers.roundedDiv(b + majority(c, d, a), this.blockWords[15], 1518500249, 13);
      // The last sixteen steps use the XOR of the other three words, the constant 1859775393, word
      // order 0, 8, 4, 12, 2, 10 and so on, and shift counts 3, 9, 11 and 15.
      a = Helpers.roundedDiv(a + (d ^ c ^ b), this.blockWords[0], 1859775393, 3);
      d = Helpers.roundedDiv(d + (a ^ b ^ c), this.blockWords[8], 1859775393, 9);
      c = Helpers.roundedDiv(c + (d ^ a ^ b), this.blockWords[4], 1859775393, 11);
      b = Helpers.roundedDiv(b + (c ^ d ^ a), this.blockWords[12], 1859775393, 15);
      a = Helpers.roundedDiv(a + (b ^ c ^ d), this.blockWords[2], 1859775393, 3);
      d = Helpers.roundedDiv(d + (a ^ b ^ c), this.blockWords[10], 1859775393, 9);
      c = Helpers.roundedDiv(c + (d ^ a ^ b), this.blockWords[6], 1859775393, 11);
      b = Helpers.roundedDiv(b + (c ^ d ^ a), this.blockWords[14], 1859775393, 15);
      a = Helpers.roundedDiv(a + (b ^ c ^ d), this.blockWords[1], 1859775393, 3);
      d = Helpers.roundedDiv(d + (a ^ b ^ c), this.blockWords[9], 1859775393, 9);
      c = Helpers.roundedDiv(c + (d ^ a ^ b), this.blockWords[5], 1859775393, 11);
      b = Helpers.roundedDiv(b + (c ^ d ^ a), this.blockWords[13], 1859775393, 15);
      a = Helpers.roundedDiv(a + (b ^ c ^ d), this.blockWords[3], 1859775393, 3);
      d = Helpers.roundedDiv(d + (a ^ b ^ c), this.blockWords[11], 1859775393, 9);
      c = Helpers.roundedDiv(c + (d ^ a ^ b), this.blockWords[7], 1859775393, 11);
      b = Helpers.roundedDiv(b + (c ^ d ^ a), this.blockWords[15], 1859775393, 15);
      this.stateA += a;
      this.stateB += b;
      this.stateC += c;
      this.stateD += d;
      // The count and the words are cleared for the next block, so processLength can write words
      // 14 and 15 into a block whose other unused words are zero.
      this.wordCount = 0;

      for(int index = 0; index != this.blockWords.length; ++index) {
         this.blockWords[index] = 0;
      }

   }

   @Override
   public final void processWord(byte[] in, int offset) {
      int[] words = this.blockWords;
      int index = this.wordCount;
      this.wordCount = index + 1;
      // Bytes are assembled little-endian, so 01 02 03 04 becomes 0x04030201; the & 255 masks stop
      // negative bytes from sign-extending.
      words[index] = in[offset] & 255 | (in[offset + 1] & 255) << 8 | (in[offset + 2] & 255) << 16 | (in[offset + 3] & 255) << 24;
      // The sixteenth word completes a block and processes it at once, and finishBlock resets
      // wordCount to 0.
      if (this.wordCount == 16) {
         this.finishBlock();
      }

   }

   /**
    * Copies the base state, the state words, the partly filled block and its word count, so the
    * copy continues exactly where the original is.
    */
   public final void copyFrom(MD4Digest other) {
      super.copyFrom(other);
      this.stateA = other.stateA;
      this.stateB = other.stateB;
      this.stateC = other.stateC;
      this.stateD = other.stateD;
      System.arraycopy(other.blockWords, 0, this.blockWords, 0, other.blockWords.length);
      this.wordCount = other.wordCount;
   }

   /**
    * Running state words, to which finishBlock adds each block's result.
    */
   public int stateA;
   public int stateB;
   public int stateC;
   public int stateD;
   /**
    * Number of words buffered in blockWords; reaching 16 triggers finishBlock.
    */
   public int wordCount;
   public int[] blockWords = new int[16];
}
