/*
 * Keeps, for each font name, an ordered list of face names to try in its place, and resolves a
 * name by asking a FontResolver for each in turn. The constructor fills the table once according
 * to PlatformInfo.detectOs: code 1 gets a fixed list of substitute faces, code 3 gets one alias
 * per FontRegistry entry from its name to its family, and any other code maps regional and legacy
 * names to base face names. addAlias is the only way entries are added, and it merges repeat calls
 * for a name instead of replacing them.
 */
package app.core;

import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

public final class FontAliases {
   /**
    * Shared fallback lists handed to many names in the code-1 table, in the order they are tried.
    */
   public static String[] SERIF_FONTS = new String[]{"FreeSerif", "Liberation Serif", "DejaVu Serif"};
   public static String[] SANS_FONTS = new String[]{"Garuda", "FreeSans", "Liberation Sans", "DejaVu Sans"};
   public static String[] MONO_FONTS = new String[]{"FreeMono", "Liberation Mono", "DejaVu Sans Mono"};
   /**
    * Name to String[] of fallback faces, read by findFont and grown only through addAlias.
    */
   public StringDictionary fontMap = new StringDictionary(false);

   /**
    * The requested name itself is never tried, only its listed fallbacks; the first one the
    * resolver finds is marked symbolic before it is returned, and null comes back when the name
    * has no entry or none resolves.
    */
   public final Font findFont(String name, int style, FontResolver resolver) {
      String[] candidates = (String[])this.fontMap.getValue(name);
      if (candidates != null) {
         String[] names = candidates;
         int count = candidates.length;

         for(int i = 0; i < count; ++i) {
            String candidate = names[i];
            Font font = resolver.findFaceWithFallback(candidate, style);
            if (font != null) {
               font.symbolic = true;
               return font;
            }
         }
      }

      return null;
   }

   /**
    * An empty fallback list changes nothing. When the name has no entry or an empty one, the given
    * array is stored as it stands, duplicates and all; otherwise existing faces keep their order,
    * new ones follow, and repeats are dropped, so existing {A, B} plus {B, C} gives {A, B, C}.
    */
   public final void addAlias(String name, String... fallbacks) {
      if (fallbacks.length != 0) {
         String[] existing = (String[])this.fontMap.getValue(name);
         if (existing == null || existing.length == 0) {
            this.fontMap.insert(name, fallbacks, false);
            return;
         }

         StringDictionary map = this.fontMap;
         ArrayList merged = new ArrayList(existing.length + fallbacks.length);
         String[] fonts = existing;
         int count = existing.length;

         for(int i = 0; i < count; ++i) {
            String font = fonts[i];
            if (!merged.contains(font)) {
               merged.add(font);
               merged.size();
            }
         }

         fonts = fallbacks;
         count = fallbacks.length;

         for(int i = 0; i < count; ++i) {
            String font = fonts[i];
            if (!merged.contains(font)) {
               merged.add(font);
               merged.size();
            }
         }

         // The merged list is turned back into a String[] because findFont and addAlias cast each
         // stored value to that type.
         map.insert(name, Strings.toArray(merged, String.class), false);
      }
   }

   public FontAliases() {
      // detectOs may be called twice, once for each test, when the first does not match.
      if (PlatformInfo.detectOs() == 1) {
         this.addAlias("Arial", SANS_FONTS);
         this.addAlias("Charcoal", new String[]{"FreeSerif"});
         this.addAlias("Comic Sans MS", new String[]{"DejaVu Sans"});
         this.addAlias("Courier New", MONO_FONTS);
         this.addAlias("Georgia", new String[]{"Norasi"});
         this.addAlias("Helvetica", new String[]{"FreeSans"});
         this.addAlias("Lucida Grande", new String[]{"Garuda"});
         this.addAlias("Lucida Sans Unicode", new String[]{"Garuda"});
         this.addAlias("Lucida Console", new String[]{"Garuda"});
         this.addAlias("New York", new String[]{"DejaVu Serif"});
         this.addAlias("Tahoma", new String[]{"Kalimati"});
         this.addAlias("Times New Roman", SERIF_FONTS);
         this.addAlias("Palatino Linotype", new String[]{"FreeSerif"});
         this.addAlias("Verdana", new String[]{"DejaVu Sans Mono"});
         this.addAlias("Trebuchet MS", new String[]{"Garuda"});
         this.addAlias("Impact", new String[]{"Rekha"});
         // Regional variants of one family all point at the same shared list.
         this.addAlias("Arabic Transparent", new String[]{"KacstArt"});
         this.addAlias("Arial Baltic", SANS_FONTS);
         this.addAlias("Arial CE", SANS_FONTS);
         this.addAlias("Arial Cyr", SANS_FONTS);
         this.addAlias("Arial Greek", SANS_FONTS);
         this.addAlias("Arial TUR", SANS_FONTS);
         this.addAlias("Courier New Baltic", MONO_FONTS);
         this.addAlias("Courier New CE", MONO_FONTS);
         this.addAlias("Courier New Cyr", MONO_FONTS);
         this.addAlias("Courier New Greek", MONO_FONTS);
         this.addAlias("Courier New TUR", MONO_FONTS);
         this.addAlias("Courier", MONO_FONTS);
         this.addAlias("Tahoma Armenian", new String[]{"Garuda"});
         this.addAlias("Times", SERIF_FONTS);
         this.addAlias("Times New Roman Baltic", SERIF_FONTS);
         this.addAlias("Times New Roman CE", SERIF_FONTS);
         this.addAlias("Times New Roman Cyr", SERIF_FONTS);
         this.addAlias("Times New Roman Greek", SERIF_FONTS);
         this.addAlias("Times New Roman TUR", SERIF_FONTS);
         this.addAlias("Microsoft Sans Serif", new String[]{"DejaVu Sans"});
         this.addAlias("MS UI Gothic", new String[]{"TakaoPGothic"});
         this.addAlias("PMingLiU-ExtB", new String[]{"FreeSerif"});
         // From here single faces are passed through the varargs form, which wraps each in a
         // one-element array.
         this.addAlias("Cambria Math", "FreeSerif Italic");
         this.addAlias("Calibri", "Liberation Sans");
         this.addAlias("MS PGothic", "TakaoPGothic");
         this.addAlias("Arial Unicode MS", "TakaoPGothic");
         this.addAlias("Microsoft YaHei", "MSungGB18030C-Medium");
      } else if (PlatformInfo.detectOs() == 3) {
         // Several entries with the same name add up, since addAlias merges families into a name
         // already present.
         Iterator iterator = FontRegistry.listFonts().iterator();

         while(iterator.hasNext()) {
            FontRegistry.FontEntry entry = (FontRegistry.FontEntry)iterator.next();
            this.addAlias(entry.name, entry.family);
         }
      } else {
         // Here variant and legacy names fall back to base face names, for example Times and its
         // regional variants to Times New Roman.
         this.addAlias("Arabic Transparent", new String[]{"Arial"});
         this.addAlias("Arial Baltic", new String[]{"Arial"});
         this.addAlias("Arial CE", new String[]{"Arial"});
         this.addAlias("Arial Cyr", new String[]{"Arial"});
         this.addAlias("Arial Greek", new String[]{"Arial"});
         this.addAlias("Arial TUR", new String[]{"Arial"});
         this.addAlias("TakaoPGothic", new String[]{"Arial"});
         this.addAlias("Courier New Baltic", new String[]{"Courier New"});
         this.addAlias("Courier New CE", new String[]{"Courier New"});
         this.addAlias("Courier New Cyr", new String[]{"Courier New"});
         this.addAlias("Courier New Greek", new String[]{"Courier New"});
         this.addAlias("Courier New TUR", new String[]{"Courier New"});
         this.addAlias("Courier", new String[]{"Courier New"});
         this.addAlias("David Transparent", new String[]{"David"});
         this.addAlias("FangSong_GB2312", new String[]{"FangSong"});
         this.addAlias("Fixed Miriam Transparent", new String[]{"Miriam Fixed"});
         this.addAlias("Helvetica", new String[]{"Arial"});
         this.addAlias("KaiTi_GB2312", new String[]{"KaiTi"});
         this.addAlias("Miriam Transparent", new String[]{"Miriam"});
         this.addAlias("MS Shell Dlg", new String[]{"Microsoft Sans Serif"});
         this.addAlias("MS Shell Dlg 2", new String[]{"Tahoma"});
         this.addAlias("Rod Transparent", new String[]{"Rod"});
         this.addAlias("Tahoma Armenian", new String[]{"Tahoma"});
         this.addAlias("Times", new String[]{"Times New Roman"});
         this.addAlias("Times New Roman Baltic", new String[]{"Times New Roman"});
         this.addAlias("Times New Roman CE", new String[]{"Times New Roman"});
         this.addAlias("Times New Roman Cyr", new String[]{"Times New Roman"});
         this.addAlias("Times New Roman Greek", new String[]{"Times New Roman"});
         this.addAlias("Times New Roman TUR", new String[]{"Times New Roman"});
      }

   }
}
