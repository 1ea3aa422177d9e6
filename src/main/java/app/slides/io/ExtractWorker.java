/*
 * Runs one extraction job. It takes the extractor, document and entity store from its task, opens
 * the extractor's handler, and extracts the document's sequence into the entity store. It always
 * resets the extractor and then closes the handler afterwards. An ExtractorException raised once
 * the extractor is closed counts as a cancel; any other failure is passed to the handler's fail
 * method.
 */
package app.slides.io;

import android.util.Log;

import app.document.extract.EntityStore;
import app.document.extract.Extractor;
import app.document.extract.ExtractorException;

/**
 * extract worker.
 */
public final class ExtractWorker implements Runnable {

    /**
     * Constructor.
     *
     * @param extractTask task to run
     * @param unused ignored
     */
    public ExtractWorker(final ExtractTask extractTask, final byte unused) {

        this.task = extractTask;
    }

    @Override
    public final void run() {
        final ExtractTask task = this.task;
        final Extractor extractor = task.extractor;
        final Document2 document = task.document;
        final EntityStore entities = task.entities;
        try {
            if (extractor.handler != null) {
                ((ExtractTask) extractor.handler).open();
            }
            extractor.extract(entities, document.sequence);
        } catch (final ExtractorException e) {
            // A closed extractor turns the exception into a logged cancel with no failure report;
            // otherwise the exception is wrapped in IllegalStateException before being passed to
            // fail.
            if (extractor.closed) {
                if (extractor.handler != null) {
                    final ExtractTask handler = (ExtractTask) extractor.handler;
                    // flag the task as cancelled
                    synchronized (handler.lock) {
                        handler.state |= 8;
                    }
                    Log.i("DocViewer", "ExtractCancel");
                }
            } else if (extractor.handler != null) {
                try {
                    ((ExtractTask) extractor.handler).fail(new IllegalStateException(e));
                } catch (final Exception ee) {
                    // If reporting throws, the original extraction exception is logged, not the
                    // one from fail.
                    Log.e("DocViewer", null, e);
                }
            }
        } catch (final Exception e) {
            if (extractor.handler != null) {
                try {
                    ((ExtractTask) extractor.handler).fail(e);
                } catch (final Exception ee) {
                    Log.e("DocViewer", null, e);
                }
            }
        } finally {
            // Reset runs before close, and each has its own guard, so a failing reset still lets
            // the handler be closed.
            try {
                extractor.reset();
            } catch (final Exception e) {
                Log.e("DocViewer", "Extract dispose", e);
            }
            if (extractor.handler != null) {
                try {
                    ((ExtractTask) extractor.handler).close();
                } catch (final Exception e) {
                    Log.e("DocViewer", "Extract finish but some problems..", e);
                }
            }
        }
    }

    public final ExtractTask task;

}
