/*
 * Holds an int of bit flags, starting from a fixed default, and sets or clears one bit at a time
 * through Strings.setBit.
 */
package app.render;

import doc.util.Strings;

public final class BitFlags {
   public int bits;

   public BitFlags(int bits) {
      this.bits = bits;
   }

   public BitFlags() {
      this.bits = 20516;
   }

   public void setFlag(int flag, boolean enabled) {
      this.bits = Strings.setBit(this.bits, flag, enabled);
   }

   public int getBits() {
      return this.bits;
   }
}
