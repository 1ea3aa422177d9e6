package d.f.b;

import d.f.b.e.f.c_2;

import java.util.concurrent.Executor;

/**
 * Runs what it is given on the thread of the handler it wraps, so the loader's results reach the
 * widget on its main thread.
 */
public final class b_2 implements Executor {
    public final c_2 a;

    public b_2(c_2 handler) {
        this.a = handler;
    }

    @Override
    public final void execute(Runnable command) {
        this.a.post(command);
    }
}
