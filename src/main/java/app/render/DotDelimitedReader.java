/*
 * A TokenSearcher preset with the default character set, '.' and 4.
 */
package app.render;

public final class DotDelimitedReader extends TokenSearcher {
   public DotDelimitedReader() {
      super(CharacterSet.DEFAULT, '.', 4);
   }
}
