/*
 * Base for named entries that report their length and write themselves.
 */
package app.render;

import app.core.BigEndianWriter;

public abstract class SerializableEntry {
   public String name;

   public abstract int getLength();

   public abstract void writeTo(BigEndianWriter out);
}
