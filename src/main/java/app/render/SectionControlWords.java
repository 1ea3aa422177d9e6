/*
 * Keeps the reader it belongs to and a shared set of control words for section, paragraph and
 * escaped line breaks, cell and row ends, subdocuments and the \ch field words.
 */
package app.render;

import app.core.AttributeSet2;

public final class SectionControlWords {
  public RtfReader context;

  public static final AttributeSet2 BLOCK_CONTROL_WORDS;

  static {
    BLOCK_CONTROL_WORDS =
        new AttributeSet2("\\sect", "\\par", "\\\r", "\\\n", "\\nestcell", "\\cell", "\\row", "\\nestrow",
            "\\subdocument", "\\chpgn", "\\chdate", "\\chdpl", "\\chdpa", "\\chtime");
  }

  public SectionControlWords(RtfReader reader) {
    this.context = reader;
  }
}
