/*
 * Pairs a long millis value with an int kind as a value key. Equality needs the exact same class
 * and matching kind and millis, the hash mixes both, and toString prints kind:millis.
 */
package app.render;

import app.core.DateParseHelper;
import doc.util.Strings;

/**
 * Expression key that includes a time-related unique key.
 */
public class TimedKey {
    public long millis = 0L;
    public int kind;

    /**
     * Kind defaults to 0.
     */
    public TimedKey(long millis) {
      this.millis = millis;
      this.kind = 0;
    }

    public TimedKey(long millis,int kind) {
      this.millis = millis;
      this.kind = kind;
    }

    @Override
    public boolean equals(Object other) {
        if (Strings.referenceEquals((Object) null, other)) {
            return false;
        } else if (Strings.referenceEquals(this, other)) {
            return true;
        } else if (other.getClass() != TimedKey.class) {
            return false;
        } else {
            TimedKey key = (TimedKey)other;
            // Repeats the null and identity checks on the cast key; only kind and millis decide
            // the result.
            return Strings.referenceEquals((Object)null, key) ? false : (Strings.referenceEquals(this, key) ? true : (Strings.equal(key.kind, this.kind) && DateParseHelper.isSamePair(key.millis, this.millis)));

        }
    }

    @Override
    public int hashCode() {
      int kind = this.kind;
      long millis = this.millis;
        // Kind is multiplied by 397 and XORed with the two halves of millis folded together.
        // Example: kind 1 and millis 5 give 397 ^ 5 = 392.
        return kind * 397 ^ (int)(millis ^ millis >>> 32);
    }

    @Override
    public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(this.kind);
            builder.append(":");
            builder.append(this.millis);
            return builder.toString();
          }
 }
