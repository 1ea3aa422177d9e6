package app.render;

import app.core.MessageFormatter;

/**
 * Describes a run of count commands of one kind.
 */
public final class PathCommand {
  /** Command kind. */
  public int kind;

  /** Number of commands of this kind. */
  public int count;

  /**
   * Kind -1 is not listed in pathType, so pathType and pointCount throw until kind is set.
   */
  public PathCommand() { this(-1, 0); }

  public PathCommand(int type, int count) {
    this.kind = type;
    this.count = count;
  }

  /** 
   * Gets how many points one command of this kind takes.
   */
  public final int pathType() {
    // Any kind not listed throws IllegalStateException.
    switch (this.kind) {
      case 4: /* fall through */
      case 3: /* fall through */
      case 2:
        return 0;
      case 1: return 3;
      case 0: return 1;
      case 180: /* fall through */
      case 179: /* fall through */
      case 178: /* fall through */
      case 177: /* fall through */
      case 176: /* fall through */
      case 175: /* fall through */
      case 174: /* fall through */
      case 173: /* fall through */
      case 172: /* fall through */
      case 171: /* fall through */
      case 170: return 0;
      case 169: /* fall through */
      case 168: /* fall through */
      case 167: /* fall through */
      case 166: /* fall through */
      case 165: /* fall through */
      case 164: /* fall through */
      case 163: /* fall through */
      case 162: /* fall through */
      case 161: /* fall through */
      case 182: /* fall through */
      case 181: return 1;
    }
    throw new IllegalStateException("Unrecognized command in geometry path.");
  }

  /** 
   * Gets how many points all commands take, plus one for kind 2.
   */
  public final int pointCount() {
    // Example: kind 1 with count 4 gives 3 * 4 = 12. Kind 2 with count 5 gives 1 + 0 = 1.
    return (this.kind == 2 ? 1 : 0) + this.pathType() * this.count;
  }

  @Override
  public final String toString() {
    return  MessageFormatter.format("PathType: {0}, Count: {1}",
     this.kind, this.count);
  }
}
