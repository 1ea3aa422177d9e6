package app.core;

public abstract class ScoreAdjuster extends Provider {
  /**
   * A NUL lowers the score by 10. 0x20–0xFF or a newline raises it by 10. Anything else, such as
   * tab or CR, leaves it unchanged. The result is clamped to 0..100.
   */
  public static int adjustScore(int c, int score) {
    if (c == 0) {
      // Binary content found
      score -= 10;
    } else if (c >= 0x20 && c <= 0xFF || c == '\n') {
      // Printable character or newline found
      score += 10;
    }
    if (score < 0) {
      score = 0;
    } else if (score > 100) {
      score = 100;
    }
    return score;
  }
}
