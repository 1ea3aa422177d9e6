package d.d.b.a.c;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the ads SDK's object wrapper interface, handed across a binder; a_3.J(binder) gives
 * the interface for a binder: the local object when it is one, else a proxy over the binder.
 */
public interface a_2 extends IInterface {

    String DESCRIPTOR = "d.d.b.a.c.a_2";

    abstract class a_3 {

        public static a_2 J(IBinder binder) {
            if (binder == null)
                return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof a_2)
                return (a_2) local;
            return new a_2() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
