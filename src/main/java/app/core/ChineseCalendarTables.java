/*
 * Holds the ten heavenly stems and twelve earthly branches as public character arrays, each in its
 * traditional cycle order, for shared use by calendar code.
 */
package app.core;

public final class ChineseCalendarTables {

  public static char[] heavenlyStems = {
          '甲',
          '乙',
          '丙',
          '丁',
          '戊',
          '己',
          '庚',
          '辛',
          '壬',
          '癸'
  };
  public static char[] earthlyBranches = {
          '子',
          '丑',
          '寅',
          '卯',
          '辰',
          '巳',
          '午',
          '未',
          '申',
          '酉',
          '戌',
          '亥'
  };
}
