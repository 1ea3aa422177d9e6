/*
 * Supplies GlyphSubstitution with one static IntHashMap shared by every instance, filled once by
 * the static initializer before any constructor can run. The table pairs 27 code points with
 * single-byte codes from 128 to 159; codes 129, 141, 143, 144 and 157 have no entry.
 */
package app.core;

public final class Windows1252Charset extends GlyphSubstitution {

   public static IntHashMap windows1252Map = new IntHashMap();

   public Windows1252Charset() {
      super(windows1252Map);
   }

   static {
      // Each call passes a code point first and its byte code second, e.g. 8364 then 128.
      windows1252Map.putInternal(8364, 128, true);
      windows1252Map.putInternal(8218, 130, true);
      windows1252Map.putInternal(402, 131, true);
      windows1252Map.putInternal(8222, 132, true);
      windows1252Map.putInternal(8230, 133, true);
      windows1252Map.putInternal(8224, 134, true);
      windows1252Map.putInternal(8225, 135, true);
      windows1252Map.putInternal(710, 136, true);
      windows1252Map.putInternal(8240, 137, true);
      windows1252Map.putInternal(352, 138, true);
      windows1252Map.putInternal(8249, 139, true);
      windows1252Map.putInternal(338, 140, true);
      windows1252Map.putInternal(381, 142, true);
      windows1252Map.putInternal(8216, 145, true);
      windows1252Map.putInternal(8217, 146, true);
      windows1252Map.putInternal(8220, 147, true);
      windows1252Map.putInternal(8221, 148, true);
      windows1252Map.putInternal(8226, 149, true);
      windows1252Map.putInternal(8211, 150, true);
      windows1252Map.putInternal(8212, 151, true);
      windows1252Map.putInternal(732, 152, true);
      windows1252Map.putInternal(8482, 153, true);
      windows1252Map.putInternal(353, 154, true);
      windows1252Map.putInternal(8250, 155, true);
      windows1252Map.putInternal(339, 156, true);
      windows1252Map.putInternal(382, 158, true);
      windows1252Map.putInternal(376, 159, true);
   }
}
