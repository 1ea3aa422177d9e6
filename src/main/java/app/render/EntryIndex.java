/*
 * Stores style entries in allEntries and, when added with fallback, also in secondaryEntries or
 * primaryEntries depending on accept. Lookups match an entry by key and, when given, by valueOne,
 * and return the first match in list order. findInList chooses which lists to search and in what
 * order, and the alias methods all route to it or to findEntry.
 */
package app.render;

import doc.util.Strings;
import app.core.MessageFormatter;
import app.core.StringUtil;
import java.util.ArrayList;
import java.util.Iterator;

public final class EntryIndex
{
  public EntryIndex()
  {
    this.primaryEntries = new ArrayList();
    this.secondaryEntries = new ArrayList();
    this.allEntries = new ArrayList();
  }

  public ArrayList primaryEntries;
  public ArrayList secondaryEntries;
  public ArrayList allEntries;// of XmlNamePair

  public final XmlNamePair findEntry(String key, String valueOne)
  {
    XmlNamePair result;
    // With no key, only ExtraStyleValues entries whose valueOne matches and whose own key is
    // non-empty can be returned.
    if (key == null)
    {
      Iterator availableStyles = this.allEntries.iterator();
      while (availableStyles.hasNext())
      {
        result = (XmlNamePair) availableStyles.next();
        if (((result instanceof ExtraStyleValues)) && (MessageFormatter.isEqual(((ExtraStyleValues) result).valueOne, valueOne)))
        {
          ExtraStyleValues updated = (result instanceof ExtraStyleValues) ? (ExtraStyleValues) result : null;
          if (!StringUtil.isEmpty(updated.key))
          {
            return result;
          }
        }
      }
      return null;
    }
    // Every entry added through addEntry is already in allEntries, so the primary and secondary
    // searches find only entries placed in those public lists directly.
    result = findMatch(this.allEntries, key, valueOne);
    if (result == null)
      result = findMatch(this.primaryEntries, key, valueOne);
    if (result == null)
      result = findMatch(this.secondaryEntries, key, valueOne);
    return result;
  }

  /**
   * A null key never matches. Without valueOne, any entry with an equal key matches; with
   * valueOne, only ExtraStyleValues entries equal in both key and valueOne do.
   */
  public static XmlNamePair findMatch(ArrayList collection, String key, String valueOne)
  {
    Iterator availableStyles = collection.iterator();
    boolean found;
    if (valueOne == null)
    {
      XmlNamePair b;
      while (availableStyles.hasNext())
      {
        b = (XmlNamePair) availableStyles.next();
        found = (key != null) && (MessageFormatter.isEqual(b.key, key));
        if (found)
        {
          return b;
        }
      }
    }
    else
    {
      XmlNamePair result;
      ExtraStyleValues b;
      while (availableStyles.hasNext())
      {
        result = (XmlNamePair) availableStyles.next();
        b = (result instanceof ExtraStyleValues) ? (ExtraStyleValues) result : null;
        found = (key != null) && (b != null) && (MessageFormatter.isEqual(b.key, key)) && (MessageFormatter.isEqual(b.valueOne, valueOne));

        if (found)
        {
          return result;
        }
      }
    }

    return null;
  }

  public final XmlNamePair getEntry(int index)
  {
    return (XmlNamePair) this.allEntries.get(index);
  }

  /**
   * Tries the fallback lists first, then allEntries. An entry added with fallback false lives only
   * in allEntries, so findInList with fallback true misses it, but this method finds it.
   */
  public final XmlNamePair findEntryOrDefault(String key, String valueOne, boolean isCurrentBasedId)
  {
    XmlNamePair result = findInList(key, valueOne, isCurrentBasedId, true);
    if (result == null)
      result = findMatch(this.allEntries, key, valueOne);
    return result;
  }

  /**
   * With fallback false only allEntries is searched; with fallback true, secondaryEntries is tried
   * first when accept is set, then primaryEntries.
   */
  public final XmlNamePair findInList(String key, String valueOne, boolean accept, boolean fallback)
  {
    ArrayList targetList;
    if (!fallback)
    {
      targetList = this.allEntries;
    }
    else
    {
      XmlNamePair result;
      if (accept)
      {
        result = findMatch(this.secondaryEntries, key, valueOne);
        if (result != null)
          return result;
      }
      targetList = this.primaryEntries;
    }
    return findMatch(targetList, key, valueOne);
  }

  // The readers look styles up under these names; all search as findInList does.
  public final XmlNamePair find(String key, String valueOne, boolean accept, boolean fallback)
  {
    return findInList(key, valueOne, accept, fallback);
  }

  public final XmlNamePair findStyle(String key, String valueOne, boolean accept, boolean fallback)
  {
    return findInList(key, valueOne, accept, fallback);
  }

  public final XmlNamePair lookup(String key, String valueOne, boolean accept, boolean fallback)
  {
    return findInList(key, valueOne, accept, fallback);
  }

  /** A lookup with fallback, as the readers make it. */
  public final XmlNamePair lookup(String key, String valueOne, boolean accept)
  {
    return findInList(key, valueOne, accept, true);
  }

  public final XmlNamePair lookupStyle(String key, String valueOne, boolean accept, boolean fallback)
  {
    return findInList(key, valueOne, accept, fallback);
  }

  public final XmlNamePair lookupName(String key, String valueOne)
  {
    return findEntry(key, valueOne);
  }

  /**
   * Nothing checks for duplicates, so adding an entry again lists it again.
   */
  public final void addEntry(XmlNamePair entry, boolean accept, boolean fallback)
  {
    if (fallback)
      Strings.addItem(accept ? this.secondaryEntries : this.primaryEntries, entry);
    Strings.addItem(this.allEntries, entry);
  }

  /** The same as addEntry. */
  public final void register(XmlNamePair entry, boolean accept, boolean fallback)
  {
    addEntry(entry, accept, fallback);
  }

  /**
   * Counts allEntries only, which already includes every entry held in the fallback lists.
   */
  public final int size()
  {
    return this.allEntries.size();
  }
}
