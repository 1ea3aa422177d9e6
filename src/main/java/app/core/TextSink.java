/*
 * Interface joining Writer2 and StyleValue, adding entry, header, flush and start-element
 * operations.
 */
package app.core;

public interface TextSink extends Writer2, StyleValue {
  
  public void addEntry(String key, String value, String normalizedValue, String extraAttrs);
  public void writeHeader(String key);
  
  public void flush2();

  public void writeStartElement(String name);
}
