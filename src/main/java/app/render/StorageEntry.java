/*
 * Holds one storage entry's metadata and data. While locks holds any entry, getName, getSubject
 * and getData return null and checkState throws. The defaults are version 3, flags 1, priority 1,
 * a transparent class id and sectors 0.
 */
package app.render;

import app.core.DrColor;
import app.core.StringUtil;

public final class StorageEntry {
   public String name;
   public String subject;
   public boolean encrypted;
   public boolean readOnly;
   public byte[] data;
   public int size;
   public int offset;
   public int version = 3;
   public String title;
   public int entryCount;
   public int flags = 1;
   public RowList locks = new RowList();
   public DrColor classId;
   public int priority;
   public int startSector;
   public int endSector;

   public final String getSubject() {
      return this.isLocked()?null:this.subject;
   }

   public final String getName() {
      return this.isLocked()?null:this.name;
   }

   public final void setName(String value) {
      this.isLocked();
      // Non-empty names longer than 255 characters are cut to their first 255, so a 300-character
      // name keeps 255; shorter values are stored as given.
      this.name = StringUtil.isNotEmpty(value) && value.length() > 255?value.substring(0, 255):value;
   }

   public final boolean isLocked() {
      return this.locks.getCount() > 0;
   }

   /**
    * A locked entry hides its subject and data, so it cannot be written out.
    */
   public final void checkState() {
      if (this.isLocked()) {
         throw new IllegalStateException("The storage entry is locked.");
      }
   }

   public final byte[] getData() {
      return this.isLocked()?null:this.data;
   }

   public StorageEntry() {
      this.classId = DrColor.transparent;
      this.priority = 1;
      this.startSector = this.endSector = 0;
   }
}
