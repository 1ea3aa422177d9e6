package app.core;

public final class ThreadCounters {

  public static ThreadLocal<Integer> counter = new ThreadLocal() {
    @Override
    public final Object initialValue() {
      return 0;
    }
  };

  /**
   * The arguments are ignored, and the scope comes from TraceScope.begin.
   */
  public static TraceScope create(Object... objs) {
    return TraceScope.begin();
  }
}
