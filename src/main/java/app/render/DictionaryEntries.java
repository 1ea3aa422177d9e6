/*
 * Turns per-flag lookups into entries sent to a DrawListener. collectFlags asks the resolver for
 * an owned value under each of six flag bits and builds a map from each object found to the OR of
 * the bits it appeared under. emitEntries sends each object and its mask out directly. groupByKey
 * builds one container per item, keyed by mask, and merges runs of consecutive items that share a
 * value into ranges. sortAndEmit optionally sorts these TaggedValue records and passes each one to
 * resolver.emit.
 */
package app.render;

import doc.util.Strings;
import app.core.ObjectIntMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public final class DictionaryEntries {

   /**
    * A shared SortKeyComparator instance that callers can pass as the sort comparator.
    */
   public static Comparator comparator;

   static {
      comparator = new SortKeyComparator();
   }

   /**
    * Finds the source's own value under the key the resolver derives from pathKey and flagBit,
    * then sets flagBit in that object's mask. A missing mask reads as the minimum int and is
    * treated as 0, so an object found under bits 2 and 8 ends with mask 10.
    */
   public static void applyFlag(ObjectIntMap flags, ReferenceNode source, int pathKey, int flagBit, DrawListener resolver) {
      Object template = source.getOwn(resolver.compare(pathKey, flagBit));
      if (template != null) {
         int value = flags.get(template);
         if (ObjectIntMap.isMinInt(value)) {
            value = 0;
         }

         flags.insert(template, value | flagBit, false);
      }
   }

   public static void groupByKey(ItemList data, int pathKey, DrawListener resolver, Comparator sortComparator) {
      ArrayList<AttributeContainer> dictionaries = new ArrayList();
      int flags = 0;

      for(int group = 0; group < data.size(); ++group) {
         ObjectIntMap dictionaryFlags = collectFlags(data.getItem(group), pathKey, resolver);
         AttributeContainer storageDict = new CssStyle();
         // The map's modCount is captured before the walk, so a change to the map during the walk
         // stops the loop and leads to the exception below.
         int dictCurrentVerion = dictionaryFlags.modCount;
         int i = -1;

         // Walk the occupied slots of the flag map; a change during the walk is an error.
         while (dictCurrentVerion == dictionaryFlags.modCount) {
            boolean dictHasElements = true;

            // Moves i to the next slot whose hash code is not negative; going past count ends the
            // walk for this item.
            do {
               ++i;
               if (i >= dictionaryFlags.count) {
                  i = -1;
                  dictHasElements = false;
                  break;
               }
            } while(dictionaryFlags.hashCodes[i] < 0);

            if (!dictHasElements) {
               // Each item adds exactly one container, even when it has no flags, so container
               // positions match item positions in collectGroups.
               dictionaries.add(storageDict);
               dictionaries.size();
               break;
            }

            if (i == -1) {
               throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
            }

            int flagValue = dictionaryFlags.values[i];
            if (i == -1) {
               throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
            }

            // The container is keyed by the object's combined mask and holds the object itself.
            storageDict.insert(flagValue, dictionaryFlags.keys[i]);
            if (i == -1) {
               throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
            }

            // flags collects the OR of every mask and sets the upper bound of the keys scanned
            // below.
            flags |= dictionaryFlags.values[i];
         }

         if (dictCurrentVerion != dictionaryFlags.modCount) {
            throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
         }
      }

      ArrayList<TaggedValue> groupEntries = new ArrayList();

      // Each key from 0 up to the combined mask is scanned, for example 0 through 10 for masks 2
      // and 8. The isEmpty guard is needed because collectGroups reads the first container
      // unconditionally.
      for(int i = 0; i <= flags && !dictionaries.isEmpty(); ++i) {
         collectGroups(groupEntries, dictionaries, i);
      }

      sortAndEmit(groupEntries, pathKey, resolver, sortComparator);
   }

   /**
    * Emits one entry per object found under key 54836, with start and end set to 0 and the
    * object's mask in the length field.
    */
   public static void emitEntries(ReferenceNode source, DrawListener resolver, Comparator sortComparator) {
      ObjectIntMap dictionaryFlags = collectFlags(source, 54836, resolver);
      ArrayList<TaggedValue> entries = new ArrayList();
      int dictCurrentVerion = dictionaryFlags.modCount;
      int i = -1;

      while (dictCurrentVerion == dictionaryFlags.modCount) {
         boolean dictHasElements = true;

         do {
            ++i;
            if (i >= dictionaryFlags.count) {
               i = -1;
               dictHasElements = false;
               break;
            }
         } while(dictionaryFlags.hashCodes[i] < 0);

         if (!dictHasElements) {
            sortAndEmit(entries, 54836, resolver, sortComparator);
            return;
         }

         if (i == -1) {
            throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
         }

         int flagValue = dictionaryFlags.values[i];
         if (i == -1) {
            throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
         }

         Object key = dictionaryFlags.keys[i];
         entries.add(new TaggedValue(0, 0, flagValue, key));
         entries.size();
      }

      // Reached only when the map's modCount changes during the walk.
      throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
   }

   /**
    * When the comparator is null, entries keep their insertion order.
    */
   public static void sortAndEmit(ArrayList entries, int rootKey, DrawListener resolver, Comparator sortComparator) {
      if (sortComparator != null) {
         Collections.sort(entries, sortComparator);
      }

      Iterator iter = entries.iterator();

      while(iter.hasNext()) {
         TaggedValue data = (TaggedValue)iter.next();
         // Each record's start, end, length and payload are passed as they are, under the given
         // root key.
         resolver.emit(rootKey, data.start, data.end, data.length, data.payload);
      }

   }

   // Merges consecutive dictionaries that share the same value for the key into one range.
   public static void collectGroups(ArrayList entries, ArrayList dictionaries, int pathKey) {
      // Needs at least one container, because the first one opens the first region. For example,
      // values A, A, null, B give the range [0,2) for A and [3,4) for B; runs of null are dropped.
      // pathKey is stored in each record's length field.
      int regionStart = 0;
      Object regionValue = ((AttributeContainer)dictionaries.get(0)).getRaw(pathKey);

      for(int i = 1; i < dictionaries.size(); ++i) {
         Object itemValue = ((AttributeContainer)dictionaries.get(i)).getRaw(pathKey);
         if (!Strings.objectsEqual(regionValue, itemValue)) {
            if (regionValue != null) {
               entries.add(new TaggedValue(regionStart, i, pathKey, regionValue));
               entries.size();
            }

            regionStart = i;
            regionValue = itemValue;
         }
      }

      if (regionValue != null) {
         entries.add(new TaggedValue(regionStart, dictionaries.size(), pathKey, regionValue));
         entries.size();
      }
   }

   /**
    * Queries bits 2, 8, 1, 4, 32 and 16. Each object's final mask does not depend on this order,
    * because the bits are ORed together.
    */
   public static ObjectIntMap collectFlags(ReferenceNode source, int pathKey, DrawListener resolver) {
      ObjectIntMap flags = new ObjectIntMap();
      applyFlag(flags, source, pathKey, 2, resolver);
      applyFlag(flags, source, pathKey, 8, resolver);
      applyFlag(flags, source, pathKey, 1, resolver);
      applyFlag(flags, source, pathKey, 4, resolver);
      applyFlag(flags, source, pathKey, 32, resolver);
      applyFlag(flags, source, pathKey, 16, resolver);
      return flags;
   }

   /**
    * Uses the item list itself as the container list, reads each item's value under pageId, and
    * emits the merged ranges unsorted under groupIndex.
    */
   public static void emitGrouped(ItemList data, int pageId, int groupIndex, DrawListener resolver) {
      ArrayList<TaggedValue> groupEntries = new ArrayList();
      collectGroups(groupEntries, data, pageId);
      sortAndEmit(groupEntries, groupIndex, resolver, (Comparator)null);
   }
}
