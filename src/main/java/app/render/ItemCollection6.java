package app.render;

import app.core.IntHashMap2;
import java.util.Iterator;

/// <summary>
/// Collection of special formats for positions, with the format of the owner as fallback.
/// </summary>
public class ItemCollection6 implements Iterable {

  /// <summary>
  /// Collection of special formats.
  /// </summary>
  public IntHashMap2 entries = new IntHashMap2(0);

  /// <summary>
  /// Owner of the collection.
  /// </summary>
  public Series2 owner;


  /// <summary>
  /// Initializes a new instance of the <see cref="ItemCollection6" /> class.
  /// </summary>
  /// <param name="owner">Owner of the collection.</param>
  public ItemCollection6(Series2 owner) {
    // The owner supplies the fallback format for getEntry and the parent properties for merge. It
    // has to be set before either is called.
    this.owner = owner;
  }


  /// <summary>
  /// Gets the format for specified position. If the position does not have its own format, the
  /// format of the owner is returned.
  /// </summary>
  /// <param name="position">Position for which to return the format.</param>
  /// <returns><see cref="StyledNode3" /> instance specified for the position or the format of the
  /// owner if the position does not have its own format.</returns>
  public StyledNode3 getEntry(int position) {
    // find the format
    StyledNode3 format = (StyledNode3) entries.get(position);
    // return the format, if found
    if (format != null)
      return format;

    // return the line format
    return owner.getLineFormat();
  }

  /// <summary>
  /// Adds a special format for the specific position in the collection.
  /// </summary>
  /// <param name="format"><see cref="StyledNode3" /> instance to add to the collection.</param>
  public final void add(StyledNode3 format) {
    // Formats are keyed by their span start. getEntry finds a format only at that exact position
    // and falls back to the owner's line format for any other position.
    entries.addEntry(format.getSpanStart(), format, false);
  }

  /// <summary>
  /// Makes every format of the collection inherit the missing properties (and the missing tab
  /// settings) from the line format of the owner.
  /// </summary>
  public final void merge() {
    // Every stored entry gets the owner's line format as the parent of its properties, so any
    // property it lacks resolves to the line format.
    Iterator iterator = entries.values().iterator();
    while (iterator.hasNext()) {
      StyledNode3 item = (StyledNode3) iterator.next();
      // The line format is fetched again for each entry.
      StyledNode3 lineProperties = owner.getLineFormat();

      // collect missing properties
      item.props.source.outer = new AttributeTable.Inheritance(lineProperties.props);

      // tabs
      PropertyBag3 tabSettings =
          (PropertyBag3) item.props.getAttributeValue(4);
      // Tab settings (attribute 4) are linked only when both the entry and the line format have
      // them. Otherwise the entry's tabs are left as they are.
      if (tabSettings != null
          && lineProperties.props.getAttributeValue(4) != null) {
        // collect missing properties
        tabSettings.store.table.outer =
            new PropertyTable.TableRef(lineProperties.getStyle().store);
      }
    }
  }


  /// <summary>
  /// Returns the iterator through the whole collection.
  /// </summary>
  /// <returns>Returns the iterator through the whole collection.</returns>
  @Override
  public Iterator iterator() {
    // This walks the same collection that merge walks.
    return entries.values().iterator();
  }
}
