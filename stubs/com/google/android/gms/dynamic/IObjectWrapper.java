package com.google.android.gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the ads SDK's object wrapper interface, handed across a binder;
 * Stub.asInterface(binder) gives the interface for a binder: the local object when it is one, else a
 * proxy over the binder.
 */
public interface IObjectWrapper extends IInterface {

    String DESCRIPTOR = "d.d.b.a.c.a_2";

    abstract class Stub {

        public static IObjectWrapper asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IObjectWrapper)
                return (IObjectWrapper) local;
            return new IObjectWrapper() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
