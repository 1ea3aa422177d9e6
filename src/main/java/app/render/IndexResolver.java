/*
 * Maps a name to an index, and maps an index to another index.
 */
package app.render;

public interface IndexResolver
{
  int indexOfName(String name);

  int lookupIndex(int index);
}
