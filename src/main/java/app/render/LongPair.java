/*
 * A mutable pair of long values, begin and end, with a copying constructor.
 */
package app.render;

public final class LongPair {
 public long begin;
 public long end;

 public LongPair() {
 }

 public LongPair(long begin, long end) {
  this.begin = begin;
  this.end = end;
 }

 public LongPair(LongPair source) {
  this.begin = source.begin;
  this.end = source.end;
 }
}
