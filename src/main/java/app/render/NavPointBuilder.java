/*
 * Collects navigation entries into navPoints. addNavPoint turns a page-level box with an accepted
 * heading level and non-empty text into a numbered entry, then sets the HTML element's id to that
 * entry's name. addEntry appends a level-1 entry unless the latest entry already carries the same
 * value. Both methods add to the same list in call order.
 */
package app.render;

import doc.util.Strings;
import app.core.MessageFormatter;
import app.util.Helpers;
import java.util.ArrayList;

/**
 * Helper class for building navigation points.
 */
public final class NavPointBuilder {
  public ArrayList<MetadataEntry> navPoints;
  public int playOrder;
  public int maxDepth;
  public Tagged navContext;

  public final void addNavPoint(StyledBox currentBox, KeyWriter props) {
    // A maxDepth of zero or less turns nav point creation off.
    if (this.maxDepth <= 0) {
      return;
    }

    if (!currentBox.isPageLevel()) {
      return;
    }

    int level = props.getWidth();

    if (!LevelRange.isValidLevel(level)) {
      return;
    }

    // Depth equals level, so level 3 is skipped when maxDepth is 2.
    int hierarchicalDepth = level - 1 + 1;

    if (hierarchicalDepth > this.maxDepth) {
      return;
    }

    String text = MessageFormatter.normalizeText(TextExtractor3.extractTextWithBreaks(currentBox, true, currentBox, true, true));

    if (text.length() == 0) {
      return;
    }

    // Advances only for accepted entries, so names run navPoint_1, navPoint_2 with no gaps.
    this.playOrder++;
    MetadataEntry entry = new MetadataEntry();

    entry.name = "navPoint_" + this.playOrder;

    entry.size = hierarchicalDepth;
    entry.type = text;

    FontInfo info = FontInfo.create(currentBox);

    if (info.isBold()) {
      String fontName = info.getFontName();

      // A null or "*" font name leaves the text without a prefix.
      if (fontName != null && !"*".equals(fontName)) {
        entry.type = MessageFormatter.format("{0} {1}", fontName, entry.type);
      }
    }

    CellReference currentPosition = ((HtmlDocumentWriter) this.navContext).partPosition;
    String empty = "";

    // The value is set only when the current part has an end label that does not match the empty
    // string; otherwise it is left unset.
    if (!MessageFormatter.matches(currentPosition != null ? currentPosition.endLabel : "", "")) {
      CellReference position = ((HtmlDocumentWriter) this.navContext).partPosition;
      entry.value = position != null ? position.endLabel : empty;
    }

    Strings.addTo(this.navPoints, entry);

    ((HtmlDocumentWriter) this.navContext).htmlWriter.addAttribute("id", entry.name);
  }

  public NavPointBuilder(int overrideMaxDepth) {
    this.maxDepth = overrideMaxDepth;
    this.navPoints = new ArrayList<>();
  }

  public final void addEntry(String entry, String nav) {
    if (this.navPoints.size() != 0) {
      String lastNav = ((MetadataEntry) Helpers.getFromEnd(this.navPoints, 1)).value;

      // Only the latest entry is compared, so a value seen earlier can still be added again.
      if (MessageFormatter.matches(lastNav, entry))
        return;
    }

    MetadataEntry item = new MetadataEntry();

    item.size = 1;
    item.type = nav;
    item.value = entry;

    Strings.addTo(this.navPoints, item);
  }
}
