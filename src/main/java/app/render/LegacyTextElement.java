package app.render;

import app.core.AttributeSet2;

/// <summary>
/// Element which maps the "\c" and "\d" tokens to indexes.
/// </summary>
public class LegacyTextElement extends FieldBase implements IndexResolver {
  /// <summary>
  /// Collection of all special tokens handled by this class.
  /// </summary>
  public static final AttributeSet2 tokens = new AttributeSet2("\\c", "\\d");


  /// <summary>
  /// Returns the index for the specified position.
  /// </summary>
  /// <param name="position">The position.</param>
  /// <returns>Always returns 0.</returns>
  @Override
  @Deprecated
  public int lookupIndex(int position) {
    // Returns 0 for every position.
    return 0;
  }

  /// <summary>
  /// Returns the index for the specified name.
  /// </summary>
  /// <param name="name">The name to look up.</param>
  /// <returns>Returns 2 for "\c", 1 for "\d", otherwise 0.</returns>
  @Override
  @Deprecated
  public int indexOfName(String name) {
    // The order is reversed from tokens: "\c" (index 0) gives 2 and "\d" (index 1) gives 1.
    switch (tokens.indexOf(name)) {
      case 0:
        return 2;

      case 1:
        return 1;
    }

    // Any other name gives 0, the same value lookupIndex always returns.
    return 0;
  }
}
