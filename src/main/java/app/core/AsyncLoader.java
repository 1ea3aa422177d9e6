/*
 * Builds a single-thread executor and a FutureTask that, when run, fills the fragments field from
 * runs through TextFragments.collect. The task casts this object to TextFragments, so a subclass
 * of any other type fails when the task runs.
 */
package app.core;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public abstract class AsyncLoader {

    public final ExecutorService executor;
    public final FutureTask<Object> initTask;

    public AsyncLoader() {
        executor = Executors.newSingleThreadExecutor();
        initTask = new FutureTask<Object>(new Callable<Object>() {

            @Override
            public Object call() {
                try {
                    TextFragments loader = (TextFragments) AsyncLoader.this;
                    loader.fragments = TextFragments.collect(loader.runs);
                } catch(Exception ioe) {
                    // Any exception, a failed cast included, becomes a RuntimeException, which
                    // FutureTask stores and get reports as ExecutionException.
                    throw new RuntimeException(ioe);
                }
                return null;
            }
        });
    }
}
