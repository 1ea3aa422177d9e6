package app.render;

import app.core.HashUtil;

/**
 * A lazily computed hash key. Subclasses feed values through hash, mixBool, mixObject and mixAll
 * inside computeHash.
 * After the first hashCode the instance is frozen, and mutators should call checkNotCached.
 */
public abstract class CachedHashable {
  public int hash;

  public boolean cached;

  public Document2 owner;

  public CachedHashable() {
  }

  public CachedHashable(Document2 owner) {
    this.owner = owner;
  }

  public final void mixAll(int[] values) {
    for (int value : values) {
      hash(value);
    } 
  }

  /**
   * This is the Jenkins one-at-a-time mixing step; hashCode applies the matching final avalanche.
   */
  public final void hash(int value) {
    this.hash += value;
    this.hash += this.hash << 10;
    this.hash ^= this.hash >> 6;
  }

  public final void mixBool(boolean value) {
    hash(HashUtil.hashBoolean(value));
  }

  public final void checkNotCached() {
    if (this.cached)
      throw new IllegalStateException("This instance is cached and cannot be modified."); 
  }

  /** Called before a change, as checkNotCached is. */
  public final void ensureWritable() {
    checkNotCached();
  }

  public abstract void computeHash();

  public final void mixObject(Object value) {
    if (value == null)
      return; 
    value.getClass().isPrimitive();
    hash(value.hashCode());
  }

  /**
   * Same class and same hash count as equal; fields are not compared.
   */
  public final boolean isEqualTo(Object other) {
    return (other != null && getClass() == other.getClass() && hashCode() == other.hashCode());
  }

  /**
   * The kind of value the instance holds, which keeps equal-looking values of different classes
   * apart; by default its class.
   */
  public int getCategory() {
    return getClass().getName().hashCode();
  }

  @Override
  public int hashCode() {
    // хеш считается один раз, после этого экземпляр считается неизменяемым
    if (!this.cached) {
      this.cached = true;
      // Resetting to 0 makes the result depend only on what computeHash adds.
      this.hash = 0;
      computeHash();
      this.hash += this.hash << 3;
      this.hash ^= this.hash >> 11;
      this.hash += this.hash << 15;
    } 
    return this.hash;
  }
}
