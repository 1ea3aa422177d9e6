/*
 * Maps a style number from 1 to 48 onto table entries: (style - 1) / 8 picks one of six type rows
 * and (style - 1) % 8 one of eight property columns. createStyle checks the range, then combines
 * the row's level count with the column's ids and sub styles into a FillSpec.
 */
package app.render;

public final class StyleDefinitions {
  public static Object[] primaryProps = {
      ListWeights.zeroLevels, ListWeights.selectedLevels,
      new int[] {4}, new int[] {5}, new int[] {6}, new int[] {7}, new int[] {8}, new int[] {9}};

  public static Object[] secondaryProps =
      {ListWeights.defaultWeights, ListWeights.nullWeights, null, null, null, null, null, null};

  public static int[] baseLevels = {0, 0, 2, 2, 0, 2};
  public static int[] altLevels = {0, 0, 0, 0, 0, 0};
  public static int[] levelCounts = {3, 5, 5, 7, 5, 5};
  public static RulerDef[] borders = {null, new RulerDef(0), new RulerDef(1),
      new RulerDef(2), null, new RulerDef(2)};
  public static WeightedSpan[] frames = {null, new WeightedSpan(1, null), null, null, null, null};

  /**
   * Style 11 gives type 1 and column 2, hence ids {4}, no sub styles and a level count of 0;
   * fall2Alt picks altLevels, which is 0 for every type.
   */
  public static FillSpec createStyle(int style, boolean fall2Alt) {
    checkStyleRange(style);
    int typeIndex = (style - 1) / 8;
    int levelCount = fall2Alt ? altLevels[typeIndex] : baseLevels[typeIndex];
    int[] selectedProps = getStyleIds(style);
    BorderStyle[] subPropsList = getSubStyles(style);
    return new FillSpec(levelCount, selectedProps, subPropsList);
  }

  /**
   * Style 41 overrides the column with altWeights here and with emptyLevels in getStyleIds;
   * neither method checks the range, so a style of 0 gives index -1 and throws.
   */
  public static BorderStyle[] getSubStyles(int style) {
    int subPropsIndex = (style - 1) % 8;
    BorderStyle[] subPropsList = (BorderStyle[]) secondaryProps[subPropsIndex];
    subPropsList = style == 41 ? ListWeights.altWeights : subPropsList;
    return subPropsList;
  }

  public static int[] getStyleIds(int style) {
    int subPropsIndex = (style - 1) % 8;
    int[] subProps = (int[]) primaryProps[subPropsIndex];
    subProps = style == 41 ? ListWeights.emptyLevels : subProps;
    return subProps;
  }

  public static void checkStyleRange(int style) {
    if (style <= 0 || style > 48) {
      throw new IllegalArgumentException("Style value must be in range between 1 and 48 inclusively.");
    }
  }
}
