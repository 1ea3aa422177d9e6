package app.render;

import app.core.StringUtil;

/**
 * Holds one key and its value; the document argument is not stored.
 */
public class KeyValuePair
{
  public String key;
  public String value;


  /**
   * Creates a new instance of the KeyValuePair class.
   *
   * @param document document.
   * @param key      key.
   * @param value    value.
   */
  public KeyValuePair(Document2 document, String key, String value)
  {
    StringUtil.hasText(key);
    StringUtil.hasText(value);
    this.key = key;
    this.value = value;
  }
}
