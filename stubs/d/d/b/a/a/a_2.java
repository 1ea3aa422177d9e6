package d.d.b.a.a;

/**
 * Stand-in for the ads SDK's ad listener: a() closed, b(errorCode) failed to load, d() left the
 * app, e() loaded. The ads stand-ins load nothing, so none of these is called.
 */
public abstract class a_2 {

    public void a() {
    }

    public void b(int errorCode) {
    }

    public void d() {
    }

    public void e() {
    }
}
