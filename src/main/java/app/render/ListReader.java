/*
 * Reads list level records from a binary stream and cleans up the list table afterwards. readLevel
 * consumes a fixed header, then paragraph sprm bytes, then property bytes, then a length-prefixed
 * name, and stores each into the ComputedStyle. validateReferences drops lists whose definition
 * was not resolved, rebuilding the id-to-position map so that later positions close the gap, and
 * then drops unresolved override entries. The constructor does not set reader or fontTable, yet
 * readLevel uses both.
 */
package app.render;

import doc.util.Strings;
import app.core.DataReader;
import app.core.IntHashMap;
import app.core.MessageFormatter;
import app.core.OutputSink;

public final class ListReader {
   public DataReader reader;
   public DocModifierReader levelTable;
   public ParagraphSprmHandler numberFormatTable;
   public ElementHandler logger;
   public DictionaryMap listTable;
   public Context3 context;
   public Fib fontTable;

   public final boolean readLevel(ComputedStyle level) {
      // Reads are positional: each one advances the stream, so reordering any of them misreads
      // every later field.
      level.trySetSize(this.reader.readInt());
      level.setType(this.reader.readByte() & 255);
      MessageFormatter.format("\nReading list level {0}.", level.getType());
      // One flag byte packs several settings: bits 0-1 give line height, bit 2 inherited, bit 3
      // whether the order byte applies, bit 4 important, bit 5 clipped, bit 6 hidden and bit 7
      // visible. For example, 0x29 gives line height 1, an order, and clipped.
      int flags = this.reader.readByte() & 255;
      level.setLineHeight(flags & 3);
      level.setInherited((flags & 4) != 0);
      boolean hasOrder = (flags & 8) != 0;
      level.setImportant((flags & 16) != 0);
      boolean legalNumbering = (flags & 32) != 0;
      level.resolve().clipped = legalNumbering;
      level.setHidden((flags & 64) != 0);
      level.visible = (flags & 128) != 0;
      // Nine bytes are skipped unread.
      this.reader.readBytes(9);
      level.setSpacing(this.reader.readByte() & 255);
      level.setOffset(this.reader.readInt());
      level.setIndent(this.reader.readInt());
      // The property length comes before the sprm length, but the sprm bytes are read first below.
      int propsLength = this.reader.readByte() & 255;
      int sprmsLength = this.reader.readByte() & 255;
      // The stored order is one-based, so a byte of 0 gives -1; it is applied only when flag bit 3
      // is set.
      int order = (this.reader.readByte() & 255) - 1;
      // One more byte is skipped.
      this.reader.readByte();
      if (hasOrder) {
         level.trySetOrder(order);
      }

      byte[] sprms = this.reader.readBytes(sprmsLength);
      this.numberFormatTable.readParagraphSprms(sprms, level.getBox(), (PaintFlags)null);
      // Remapping is skipped for encrypted contexts. For nFib 194 without key 1560, the hidden
      // flag is set before remapping and key 1560 is removed after it.
      if (!this.context.isEncrypted()) {
         if (this.fontTable.nFib == 194 && !level.getBox().contains(1560)) {
            level.getBox().setHiddenFlag(true);
            PropertyRemapper.remapDocument(level.getBox());
            level.getBox().remove(1560);
         } else {
            PropertyRemapper.remapDocument(level.getBox());
         }
      }

      byte[] props = this.reader.readBytes(propsLength);
      this.levelTable.applyProperties(props, level.getProps(), null);
      long nameLength = (long)(this.reader.readUnsignedShort() & '\uffff');
      // step back so the name is read including its length prefix
      OutputSink stream = this.reader.stream;
      stream.seek(stream.getPosition() - 2L);
      // Checks that the length word plus two bytes per counted unit remain before reading the
      // name. For example, a length of 5 needs 12 bytes.
      boolean valid = Strings.canRead(this.reader, 2 + 2 * (int)(nameLength & 0xffffffffL));
      if (valid) {
         String name = WordStringCodec.readFlaggedString(this.reader, true, false);
         // A name that fails isValidName is logged and skipped just like a truncated one, but the
         // method still returns true.
         if (ComputedStyle.isValidName(name)) {
            level.trySetName(name);
         } else {
            Object[] args = new Object[0];
            ChartWriter.logFormatted(this.logger, 16777216, 11, "Invalid number format definition, skipped.", args);
         }
      } else {
         Object[] args = new Object[0];
         ChartWriter.logFormatted(this.logger, 16777216, 11, "Invalid number format definition, skipped.", args);
      }

      Object flagValue = level.getProps().getRaw(490);
      Object position = level.getProps().getRaw(480);
      // Key 480 becomes the level position only when key 490 is present with its lowest bit set.
      // Both keys are removed afterwards either way.
      if (flagValue != null && position != null && ((Integer)flagValue & 1) != 0) {
         level.setPosition((Integer)position);
      }

      level.getProps().remove(490);
      level.getProps().remove(480);
      // The result is false only when the name bytes would run past the end of the stream.
      return valid;
   }

   /**
    * Each list whose nodeIndex is -1 is logged and removed together with its id entry. index does
    * not advance after a removal, so the list that moved into that slot is checked next.
    */
   public final void validateReferences() {
      int index = 0;

      nextList:
      while(index < this.listTable.getCount()) {
         StyleNode2 list = this.listTable.getListAt(index);
         if (list.nodeIndex == -1) {
            ChartWriter.logFormatted(this.logger, 16777216, 11, "List {0} refers to invalid list definition, removed.", list.index);
            DictionaryMap table = this.listTable;
            int listId = list.index;
            // Receives every surviving id; the removed one is unlinked from listIdMap first, so it
            // is never copied.
            IntHashMap remapped = new IntHashMap(table.listIdMap.getSize() - 1);
            int removedPosition = table.listIdMap.get(listId);
            // An id with no entry in listIdMap throws.
            if (IntHashMap.isEmptyKey(removedPosition)) {
               throw new IllegalArgumentException("Parameter name: listId");
            }

            // unlink the list id from its bucket chain
            IntHashMap map = table.listIdMap;
            int[] buckets = map.table;
            if (buckets != null) {
               // Masking off the sign bit keeps the bucket index non-negative.
               int hash = 0x7fffffff & listId;
               int bucket = hash % buckets.length;
               int entry = buckets[bucket];
               int previous = -1;
               while (entry >= 0) {
                  if (map.hashes[entry] == hash && IntHashMap.keysEqual(map.keys[entry], listId)) {
                     if (previous < 0) {
                        map.table[bucket] = map.next[entry];
                     } else {
                        map.next[previous] = map.next[entry];
                     }

                     // The freed slot is marked with hash -1 and pushed onto the free list for
                     // reuse.
                     map.hashes[entry] = -1;
                     map.next[entry] = map.freeList;
                     map.keys[entry] = 0;
                     map.values[entry] = 0;
                     map.freeList = entry;
                     map.freeCount++;
                     map.modCount++;
                     break;
                  }

                  previous = entry;
                  entry = map.next[entry];
               }
            }

            // copy the remaining ids, shifting positions behind the removed list down by one
            IntHashMap current = table.listIdMap;
            int expectedModCount = current.modCount;
            int slot = -1;

            // Walks every slot with a non-negative hash, and throws if listIdMap's modCount
            // changes during the walk.
            while(expectedModCount == current.modCount) {
               boolean found;
               while(true) {
                  ++slot;
                  if (slot >= current.size) {
                     slot = -1;
                     found = false;
                     break;
                  }

                  if (current.hashes[slot] >= 0) {
                     found = true;
                     break;
                  }
               }

               if (found) {
                  if (slot == -1) {
                     throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                  }

                  int key = current.keys[slot];
                  if (slot == -1) {
                     throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                  }

                  int value = current.values[slot];
                  // Positions above the removed one drop by one: with 3 removed, 5 becomes 4 and 2
                  // stays. An entry equal to the removed position is skipped.
                  if (value >= removedPosition) {
                     if (value <= removedPosition) {
                        continue;
                     }

                     --value;
                  }

                  remapped.putInternal(key, value, false);
                  continue;
               }

               // The list is removed at removedPosition - 1, so a stored position of 1 refers to
               // the first element of lists.
               table.lists.remove(removedPosition - 1);
               table.listIdMap = remapped;
               continue nextList;
            }

            throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
         }

         ++index;
      }

      int definition = 0;

      // Overrides with index -1 are removed in place, and definition advances only when an entry
      // is kept.
      while(definition < this.listTable.listOverrides.size()) {
         if (((StyleRecord3)this.listTable.listOverrides.get(definition)).index == -1) {
            ChartWriter.logFormatted(this.logger, 16777216, 11, "Invalid list definition at index {0}, removed.", definition);
            this.listTable.listOverrides.remove(definition);
         } else {
            ++definition;
         }
      }
   }

   public ListReader(Context3 context, DictionaryMap listTable) {
      this.listTable = listTable;
      this.numberFormatTable = new ParagraphSprmHandler(context);
      this.levelTable = new DocModifierReader(context);
      this.logger = context.owner;
      this.context = context;
   }
}
