/*
 * Keeps static lookup tables, built by ChartWriter.buildMap from a name array and a code array,
 * that pair short keywords with integer codes, plus helpers that convert between the two. Each
 * name takes the code at the same position, so codes need not follow name order. The helpers read
 * space-separated keyword or number lists into code arrays and write them back, and turn a node
 * reference into either a ChartIndex for integer text or a NodeHolder for other text. The
 * formatNode helper renders such a reference back to text.
 */
package app.render;

import app.core.ByteStream;
import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.PropertyMap;
import app.core.StringUtil;

public final class Codes {
   /**
    * Codes follow name order here, from 0 for "parOf" up to 3 for "unknownRelationship".
    */
   public static PropertyMap RELATION_TYPES = ChartWriter.buildMap(
      new String[]{"parOf", "presOf", "presParOf", "unknownRelationship"}, new int[]{0, 1, 2, 3}
   );
   /**
    * Codes are not in name order: "asst" is 0, "doc" 1, "node" 2, "parTrans" 3, "pres" 4 and
    * "sibTrans" 5.
    */
   public static PropertyMap NODE_TYPES = ChartWriter.buildMap(
      new String[]{"node", "asst", "doc", "pres", "parTrans", "sibTrans"}, new int[]{2, 0, 1, 4, 3, 5}
   );
   public static PropertyMap BOUNDARY_TYPES = ChartWriter.buildMap(new String[]{"b", "t"}, new int[]{0, 1});
   public static PropertyMap LAYOUT_TYPES = ChartWriter.buildMap(
      new String[]{"composite", "conn", "cycle", "hierChild", "hierRoot", "lin", "pyra", "snake", "sp", "tx"},
      new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}
   );
   /**
    * Read by parseCodes and namesOf; "none" has code 7, the fallback parseCodes gives to unknown
    * words.
    */
   public static PropertyMap AXIS_TYPES = ChartWriter.buildMap(
      new String[]{"ancst", "ancstOrSelf", "ch", "des", "desOrSelf", "follow", "followSib", "none", "par", "preced", "precedSib", "root", "self"},
      new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12}
   );
   /**
    * Read by nameOf and parseIndex; "all" has code 0, which parseIndex also returns for an unknown
    * name.
    */
   public static PropertyMap NODE_FILTERS = ChartWriter.buildMap(
      new String[]{"all", "asst", "doc", "node", "nonAsst", "nonNorm", "norm", "parTrans", "pres", "sibTrans"},
      new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}
   );
   public static PropertyMap COMPARE_OPS = ChartWriter.buildMap(
      new String[]{"equ", "gte", "lte", "none"}, new int[]{0, 1, 2, 3}
   );
   public static PropertyMap CHILD_AXES = ChartWriter.buildMap(
      new String[]{"ch", "des", "self"}, new int[]{0, 1, 2}
   );
   public static PropertyMap NORM_MODES = ChartWriter.buildMap(new String[]{"norm", "rev"}, new int[]{0, 1});
   /**
    * "l" is 0, "r" 1, "hang" 2, "std" 3 and "init" 4, so the codes do not follow the listed order.
    */
   public static PropertyMap ALIGN_TYPES = ChartWriter.buildMap(
      new String[]{"hang", "init", "l", "r", "std"}, new int[]{2, 4, 0, 1, 3}
   );
   /**
    * "none" takes 0, "one" 1 and "branch" 2.
    */
   public static PropertyMap BRANCH_MODES = ChartWriter.buildMap(
      new String[]{"branch", "none", "one"}, new int[]{2, 0, 1}
   );
   /**
    * "none" takes 0, "lvl" 1 and "ctr" 2.
    */
   public static PropertyMap CENTER_MODES = ChartWriter.buildMap(
      new String[]{"ctr", "lvl", "none"}, new int[]{2, 1, 0}
   );
   public static PropertyMap MATCH_MODES = ChartWriter.buildMap(new String[]{"exact", "rel"}, new int[]{0, 1});
   public static PropertyMap POSITION_TYPES = ChartWriter.buildMap(
      new String[]{"cnt", "depth", "maxDepth", "pos", "posEven", "posOdd", "revPos", "var"}, new int[]{0, 1, 2, 3, 4, 5, 6, 7}
   );
   /**
    * "none" takes 0 though listed eighth; the other names take 1 to 9 in listed order, so
    * "orgChart" is 8.
    */
   public static PropertyMap OPTION_TYPES = ChartWriter.buildMap(
      new String[]{
         "animLvl", "animOne", "bulEnabled", "chMax", "chPref", "dir", "hierBranch", "none", "orgChart", "resizeHandles"
      },
      new int[]{1, 2, 3, 4, 5, 6, 7, 0, 8, 9}
   );
   public static PropertyMap OPERATORS = ChartWriter.buildMap(new String[]{"equ", "gt", "gte", "lt", "lte", "neq"}, new int[]{0, 1, 2, 3, 4, 5});
   public static PropertyMap CYCLE_MODES = ChartWriter.buildMap(new String[]{"cycle", "repeat", "span"}, new int[]{0, 1, 2});
   /**
    * "ccw" is 0 and "cw" is 1, the reverse of the listed order.
    */
   public static PropertyMap DIRECTIONS = ChartWriter.buildMap(new String[]{"cw", "ccw"}, new int[]{1, 0});
   public static PropertyMap SIDE_TYPES = ChartWriter.buildMap(new String[]{"ctr", "l", "r"}, new int[]{0, 1, 2});
   public static PropertyMap VALIGN_TYPES = ChartWriter.buildMap(new String[]{"b", "mid", "t"}, new int[]{0, 1, 2});
   public static PropertyMap DIMENSIONS = ChartWriter.buildMap(new String[]{"1D", "2D"}, new int[]{0, 1});
   public static PropertyMap HALIGN_TYPES = ChartWriter.buildMap(new String[]{"ctr", "l", "none", "r"}, new int[]{0, 1, 2, 3});
   public static PropertyMap VALIGN_OPTIONS = ChartWriter.buildMap(new String[]{"b", "mid", "none", "t"}, new int[]{0, 1, 2, 3});
   public static PropertyMap BALANCE_MODES = ChartWriter.buildMap(new String[]{"bal", "endCnv", "fixed"}, new int[]{0, 1, 2});
   public static PropertyMap CENTER_OFFSET = ChartWriter.buildMap(new String[]{"ctr", "off"}, new int[]{0, 1});
   public static PropertyMap FLOW_DIRECTIONS = ChartWriter.buildMap(new String[]{"revDir", "sameDir"}, new int[]{0, 1});
   /**
    * "grav" is 1 and "upr" 2, the reverse of the listed order.
    */
   public static PropertyMap GRAVITY_MODES = ChartWriter.buildMap(new String[]{"none", "upr", "grav"}, new int[]{0, 2, 1});
   /**
    * Read by codeOf; "ctr" has code 1.
    */
   public static PropertyMap HALIGN_OPTIONS = ChartWriter.buildMap(new String[]{"l", "ctr", "r"}, new int[]{0, 1, 2});
   public static PropertyMap CENTER_NONE = ChartWriter.buildMap(new String[]{"ctr", "none"}, new int[]{0, 1});
   /**
    * Holds the same pairs as VALIGN_TYPES.
    */
   public static PropertyMap VALIGN_OPTIONS2 = ChartWriter.buildMap(new String[]{"b", "mid", "t"}, new int[]{0, 1, 2});
   public static PropertyMap ORIENTATIONS = ChartWriter.buildMap(new String[]{"horz", "vert"}, new int[]{0, 1});
   /**
    * Codes mostly follow list position, with reorders among the first thirty names: "b" is 2,
    * "begMarg" 3, "begPad" 4, "bendDist" 5, "connDist" 8 (pushing "ctrX" to 9), "primFontSz" 22
    * and "pyraAcctRatio" 23 (pushing "r" to 24), "secSibSp" 28 and "sibSp" 29. From "sp" at 30
    * through "wOff" at 63, each code equals its position.
    */
   public static PropertyMap PROPERTY_NAMES = ChartWriter.buildMap(
      new String[]{
         "none",
         "alignOff",
         "begMarg",
         "bendDist",
         "begPad",
         "b",
         "bMarg",
         "bOff",
         "ctrX",
         "ctrXOff",
         "ctrY",
         "ctrYOff",
         "connDist",
         "diam",
         "endMarg",
         "endPad",
         "h",
         "hArH",
         "hOff",
         "l",
         "lMarg",
         "lOff",
         "r",
         "rMarg",
         "rOff",
         "primFontSz",
         "pyraAcctRatio",
         "secFontSz",
         "sibSp",
         "secSibSp",
         "sp",
         "stemThick",
         "t",
         "tMarg",
         "tOff",
         "userA",
         "userB",
         "userC",
         "userD",
         "userE",
         "userF",
         "userG",
         "userH",
         "userI",
         "userJ",
         "userK",
         "userL",
         "userM",
         "userN",
         "userO",
         "userP",
         "userQ",
         "userR",
         "userS",
         "userT",
         "userU",
         "userV",
         "userW",
         "userX",
         "userY",
         "userZ",
         "w",
         "wArH",
         "wOff"
      },
      new int[]{
         0, 1, 3, 5, 4, 2, 6, 7, 9, 10, 11, 12, 8, 13, 14, 15, 16, 17, 18, 19, 20, 21, 24, 25, 26, 22, 23, 27, 29, 28, 30, 31, 32, 33, 34, 35, 36, 37, 38,
         39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63
      }
   );

   /**
    * Unknown names map to 1, the same code as "ctr", so an unknown name cannot be told apart from
    * "ctr" by its result.
    */
   public static int codeOf(String name) {
      return HALIGN_OPTIONS.getIntOrDefault(name, 1);
   }

   /**
    * Unknown ids give an empty string.
    */
   public static String nameOf(int id) {
      return NODE_FILTERS.getStringOrDefault(id, "");
   }

   /**
    * Unknown names give 0, the code of "all".
    */
   public static int parseIndex(String name) {
      return NODE_FILTERS.getIntOrDefault(name, 0);
   }

   /**
    * Each space-separated word is looked up in AXIS_TYPES; unknown words become 7, the code of
    * "none", so "ch par foo" yields {2, 8, 7}.
    */
   public static int[] parseCodes(String text) {
      String[] parts = MessageFormatter.split(text, ' ');
      int[] codes = new int[parts.length];

      for (int i = 0; i < parts.length; i++) {
         String needle = parts[i];
         codes[i] = AXIS_TYPES.getIntOrDefault(needle, 7);
      }

      return codes;
   }

   /**
    * Counterpart of joinCodes: each space-separated word goes through FormatUtils.parseIntOrZero.
    */
   public static int[] parseInts(String s) {
      String[] parts = MessageFormatter.split(s, ' ');
      int[] codes = new int[parts.length];

      for (int i = 0; i < parts.length; i++) {
         String s_i = parts[i];
         codes[i] = FormatUtils.parseIntOrZero(s_i);
      }

      return codes;
   }

   /**
    * Reverse of parseCodes: writes each code's AXIS_TYPES name plus a space, then trims. An
    * unknown code adds only the space, so {2, 99, 8} builds "ch  par " before trimming.
    */
   public static String namesOf(int[] codes) {
      StringBuilder sb = new StringBuilder();
      int[] array = codes;
      int length = codes.length;

      for (int i = 0; i < length; i++) {
         int code = array[i];
         sb.append(AXIS_TYPES.getStringOrDefault(code, ""));
         sb.append(' ');
      }

      return MessageFormatter.trim(sb.toString());
   }

   /**
    * Writes each number followed by a space, then trims, so {3, 10} builds "3 10 " before
    * trimming; parseInts reads this form back.
    */
   public static String joinCodes(int[] codes) {
      StringBuilder sb = new StringBuilder();
      int[] array = codes;
      int length = codes.length;

      for (int i = 0; i < length; i++) {
         int number = array[i];
         sb.append(number);
         sb.append(' ');
      }

      return MessageFormatter.trim(sb.toString());
   }

   /**
    * Input without text gives null. Integer text becomes a ChartIndex; text for which
    * FormatUtils.tryParseInt reports Integer.MIN_VALUE is wrapped as a NodeHolder over a
    * ByteStream of that text.
    */
   public static AbstractNodeBase parseNode(String text) {
      if (!StringUtil.hasText(text)) {
         return null;
      } else {
         int value = FormatUtils.tryParseInt(text);
         return value == Integer.MIN_VALUE ? new NodeHolder(new ByteStream(text)) : new ChartIndex(value);
      }
   }

   /**
    * A ChartIndex prints through its own toString; a NodeHolder prints its toString upper-cased
    * inside braces; null or any other type gives an empty string, since isInstance is false for
    * null.
    */
   public static String formatNode(AbstractNodeBase p) {
      ChartIndex pont = (ChartIndex)(ChartIndex.class.isInstance(p) ? p : null);
      if (pont != null) {
         return pont.toString();
      } else {
         NodeHolder dhp = (NodeHolder)(!NodeHolder.class.isInstance(p) ? null : p);
         return dhp != null ? "{" + dhp.toString().toUpperCase() + "}" : "";
      }
   }
}
