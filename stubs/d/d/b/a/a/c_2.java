package d.d.b.a.a;

/**
 * Stand-in for the ads SDK's ad request, built with new c_2.a_2().a(); it carries nothing.
 */
public class c_2 {

    public static class a_2 {

        public c_2 a() {
            return new c_2();
        }
    }
}
