/*
 * Static tables, built once at class load, that map the four FontFamily keys to a default Android
 * font name, a set of document font names belonging to that family, and a size scale. listFonts
 * flattens the name sets into entries that each pair a document font name with its family's
 * default font. getScale resolves any font name to a scale in three stages: exact match on a
 * default name, then membership in a name set, then keywords in the lowercased name. The tables
 * are public, mutable and shared process-wide.
 */
package app.core;

import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FontRegistry {
  /**
   * The four sets share no name, so a name's family does not depend on map iteration order.
   */
  public static final Map<FontFamily, Set<String>> fallbackFonts;
  public static final Map<FontFamily, String> defaultFontNames;
  public static final Map<FontFamily, Float> fontScales;
  /**
   * Returned for null, empty or unrecognised names.
   */
  public static float defaultScale;

  /**
   * These name fields are copied into defaultFontNames during static init, but getScale compares
   * against the fields themselves. Reassigning one later changes getScale and leaves the map as it
   * was.
   */
  public static String sansSerifName;
  public static String serifName;
  public static String monospaceName;
  public static String cambriaName;

  static {
    fallbackFonts = new HashMap<>();
    defaultFontNames = new HashMap<>();
    fontScales = new HashMap<>();
    defaultScale = 1.0f;

    final FontFamily sansSerif = FontFamily.SANS_SERIF;
    final FontFamily serif = FontFamily.SERIF;
    final FontFamily monospace = FontFamily.MONOSPACE;
    final FontFamily cambria = FontFamily.CAMBRIA;

    sansSerifName = "Roboto Regular";
    serifName = "Noto Serif";
    monospaceName = "Droid Sans Mono";
    cambriaName = "Roboto Light";

    // On devices older than API 21 (Lollipop), the serif default is swapped before the map is
    // filled.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      serifName = "Droid Serif";
    }

    defaultFontNames.put(sansSerif, sansSerifName);
    defaultFontNames.put(serif, serifName);
    defaultFontNames.put(monospace, monospaceName);
    defaultFontNames.put(cambria, cambriaName);

    // Each set is an anonymous HashSet subclass filled in its instance initializer.
    fallbackFonts.put(sansSerif, new HashSet<String>() {{
      add("Arial");
      add("Arial Baltic");
      add("Arial CE");
      add("Arial Cyr");
      add("Arial Greek");
      add("Arial TUR");
      add("Arial Unicode MS");
      add("Helvetica");
      add("Tahoma");
      add("Verdana");
      add("MS PGothic");
      add("MS UI Gothic");

      add("PMingLiU-ExtB");

      add("Calibri");
    }});

    fallbackFonts.put(serif, new HashSet<String>() {{
      add("Times");
      add("Times New Roman");
      add("Times New Roman Baltic");
      add("Times New Roman CE");
      add("Times New Roman Cyr");
      add("Times New Roman Greek");
      add("Times New Roman TUR");
      add("Palatino");
      add("Georgia");
      add("Baskerville");
      add("Goudy");
      add("Fantasy");
      add("ITC Stone Serif");
    }});

    fallbackFonts.put(monospace, new HashSet<String>() {{
      add("Courier");
      add("Courier New");
      add("Courier New Baltic");
      add("Courier New CE");
      add("Courier New Cyr");
      add("Courier New Greek");
      add("Courier New TUR");
    }});

    fallbackFonts.put(cambria, new HashSet<String>() {{
      add("Cambria Math");
    }});

    // Scales are looked up per family. For example, a name in the serif set gets 0.85.
    fontScales.put(sansSerif, 1.0f);
    fontScales.put(monospace, 0.95f);
    fontScales.put(cambria, 0.95f);
    fontScales.put(serif, 0.85f);
  }

  /**
   * Returns one entry per name in the fallback sets, with family set to the default Android name
   * for that set's family. Order follows HashMap iteration, so it is not stable.
   */
  public static List<FontEntry> listFonts() {
    final List<FontEntry> result = new ArrayList<>();

    for (final Map.Entry<FontFamily, Set<String>> keyValue : fallbackFonts.entrySet()) {
      for (final String name : keyValue.getValue()) {
        result.add(new FontEntry(
            name, defaultFontNames.get(keyValue.getKey())));
      }
    }

    return result;
  }

  /**
   * Resolution order matters. For example, "Courier New" hits the monospace set and gives 0.95.
   * "Noto Sans Mono" is in no set, but it contains "sans" before "mono" is checked, so it gives
   * 1.0. "DejaVu Serif" gives 0.85.
   */
  public static float getScale(final String name) {
    if (name == null || name.isEmpty()) {
      return defaultScale;
    }
    if (name.equals(sansSerifName)) {
      return fontScales.get(FontFamily.SANS_SERIF);
    }
    if (name.equals(serifName)) {
      return fontScales.get(FontFamily.SERIF);
    }
    if (name.equals(monospaceName)) {
      return fontScales.get(FontFamily.MONOSPACE);
    }
    if (name.equals(cambriaName)) {
      return fontScales.get(FontFamily.CAMBRIA);
    }

    for (final Map.Entry<FontFamily, Set<String>> keyValue : fallbackFonts.entrySet()) {
      if (keyValue.getValue().contains(name)) {
        return fontScales.get(keyValue.getKey());
      }
    }

    final String lowercaseName = name.toLowerCase();
    // Names containing both words, such as "Microsoft Sans Serif", count as sans-serif rather than
    // serif.
    if (lowercaseName.contains("serif") && lowercaseName.contains("sans")) {
      return fontScales.get(FontFamily.SANS_SERIF);
    }
    if (lowercaseName.contains("serif")) {
      return fontScales.get(FontFamily.SERIF);
    }
    if (lowercaseName.contains("sans")) {
      return fontScales.get(FontFamily.SANS_SERIF);
    }
    if (lowercaseName.contains("mono")) {
      return fontScales.get(FontFamily.MONOSPACE);
    }
    if (lowercaseName.contains("math")) {
      return fontScales.get(FontFamily.CAMBRIA);
    }

    return defaultScale;
  }

  /**
   * Keys of the three static maps.
   */
  public enum FontFamily {
    SANS_SERIF("sans-serif"),
    SERIF("serif"),
    MONOSPACE("serif-monospace"),
    CAMBRIA;

    private FontFamily(final String name) { }
    private FontFamily() { }
  }

  /**
   * In listFonts results, name is a document font name and family is the Android default font name
   * it maps to.
   */
  public static final class FontEntry {
    public String family;
    public String name;

    public FontEntry(final String name, final String family) {
      this.name = name;
      this.family = family;
    }
  }
}
