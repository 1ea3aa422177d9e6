/*
 * Keeps two parallel tables for one kind of note: rules, whose entries are BoolFlagWriter flags
 * found by binary search, and positions, whose consecutive entries bound each entry's range. kind
 * selects the Fib table slots the tables are read from and the slots readBounds records after
 * writing them.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

public final class FootnoteRule {
   public int kind;
   public ArrayFactory rules;
   public ZeroSpacer positions;

   public final ArrayFactory getRules() {
      return this.rules;
   }

   public final FlaggedRange getSpan(int footnoteIndex) {
      int index = this.rules.binarySearch(footnoteIndex, true);
      // positions needs an entry at index + 1: a match at 2 spans positions 2 to 3 with entry 2's
      // flag. A negative search result gives null.
      return index < 0 ? null : new FlaggedRange(this.positions.getPosition(index), this.positions.getPosition(index + 1), ((BoolFlagWriter)this.rules.items.get(index)).enabled);
   }

   /**
    * Each IntPair4 pairs the stream offset before a table with the value its writeEntries returns.
    * Only kinds 0 and 1 have slots; any other kind throws after both tables have been written.
    */
   public final void readBounds(Fib fib, BigEndianWriter reader) {
      // Notes the stream position and writes the rule entries, then the position entries, in
      // that order.
      int head = (int)reader.stream.position();
      int referenceIndex = this.rules.writeEntries(reader);
      IntPair4 ref = new IntPair4(head, referenceIndex);
      head = (int)reader.stream.position();
      referenceIndex = this.positions.writeEntries(reader);
      IntPair4 tail = new IntPair4(head, referenceIndex);
      switch(this.kind) {
      case 0:
         fib.tableSet97.ruleSlotc = ref;
         fib.tableSet97.ruleSlotd = tail;
         break;
      case 1:
         fib.tableSet97.ruleSlotU = ref;
         fib.tableSet97.ruleSlotV = tail;
         break;
      default:
         throw new IllegalStateException("Unknown footnote type.");
      }

   }

   public FootnoteRule(int kind) {
      this.kind = kind;
      this.rules = new ArrayFactory();
      this.positions = new ZeroSpacer();
   }

   public FootnoteRule(int kind, Fib fib, DataReader plcMarker) {
      this(kind);
      // Any kind other than 0 reads from the U and V slots.
      boolean isEndnote = kind == 0;
      this.rules.write(plcMarker, isEndnote ? fib.tableSet97.ruleSlotc : fib.tableSet97.ruleSlotU);
      this.positions.write(plcMarker, isEndnote ? fib.tableSet97.ruleSlotd : fib.tableSet97.ruleSlotV);
   }
}
