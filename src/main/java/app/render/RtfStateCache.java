package app.render;

import java.util.HashMap;

public final class RtfStateCache {
   public static FieldOptions defaultTable;
   public HashMap cache;

   static {
      // Built once when the class loads and shared by every instance.
      defaultTable = FieldOptions.ofCode(2);
   }

   public RtfStateCache() {
      this.cache = new HashMap();
   }
}
