package app.render;

import java.util.Arrays;

/**
 * A block of encoded bytes, such as the property modifiers of a run or paragraph.
 */
public abstract class RenderResult {
   public byte[] data;

   public RenderResult() {
   }

   public RenderResult(byte[] data) {
      this.data = data;
   }

   /**
    * Equal when the class and the bytes are the same.
    */
   @Override
   public boolean equals(Object other) {
      if (other == null || other.getClass() != this.getClass()) {
         return false;
      }
      return Arrays.equals(((RenderResult) other).data, this.data);
   }

   @Override
   public int hashCode() {
      return Arrays.hashCode(this.data);
   }
}
