package app.core;

public final class ThreadCounters {

  public static ThreadLocal<Integer> counter = new ThreadLocal() {
    @Override
    public final Object initialValue() {
      return 0;
    }
  };

  /**
   * The arguments are ignored; each call gives a new random id.
   */
  public static ByteStream create(Object... objs) {
    return ByteStream.newInstance();
  }
}
