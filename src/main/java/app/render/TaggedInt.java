/*
 * An integer with a relative flag; toString puts "@" before relative values, so 5 prints as "@5"
 * when relative and as "5" otherwise.
 */
package app.render;

import app.core.MessageFormatter;

public final class TaggedInt {
   public int value;
   public boolean relative;

   public TaggedInt() {
      this(0, false);
   }

   @Override
   public final String toString() {
      return this.relative?MessageFormatter.format("@{0}", Integer.valueOf(this.value)):MessageFormatter.format("{0}", Integer.valueOf(this.value));
   }

   public TaggedInt(int value, boolean relative) {
      this.value = value;
      this.relative = relative;
   }

   /**
    * Values built with this constructor or with the no-argument one are never relative.
    */
   public TaggedInt(int value) {
      this.value = value;
      this.relative = false;
   }
}
