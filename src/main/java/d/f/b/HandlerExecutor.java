package d.f.b;

import d.f.b.e.f.MainThreadHandler;

import java.util.concurrent.Executor;

/**
 * Runs what it is given on the thread of the handler it wraps, so the loader's results reach the
 * widget on its main thread.
 */
public final class HandlerExecutor implements Executor {
    public final MainThreadHandler handler;

    public HandlerExecutor(MainThreadHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable command) {
        this.handler.post(command);
    }
}
