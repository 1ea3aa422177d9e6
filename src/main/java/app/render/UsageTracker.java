/*
 * Adds usage amounts to a shared running total under totalLock and, when asked, decides under
 * timeLock whether a report is due. A due report starts a ReporterThread and stamps the report
 * time. Nothing at all happens while ServiceConfig.isAllowed() returns 0.
 */
package app.render;

public final class UsageTracker {
    public static UsageTracker instance = new UsageTracker();
    public double total = 0.0D;
    public Object totalLock = new Object();
    public long lastReportTime = 0L;
    public Object timeLock = new Object();

    public final void addUsage(double amount, boolean report) {
        if (ServiceConfig.isAllowed() == 0) {
            return;
        }

        double currentTotal;
        synchronized (this.totalLock) {
            // The total read inside the lock is the one that decides below whether a report is
            // due.
            currentTotal = this.total += amount;
        }

        if (report) {
            long now = System.currentTimeMillis();
            boolean due;
            synchronized (this.timeLock) {
                long elapsed = now - this.lastReportTime;
                // report after 12 hours, or after 5 seconds once the total exceeds 100
                due = !(elapsed <= 43200000L && (elapsed <= 5000L || !(currentTotal > 100.0D)));
            }

            if (due) {
                new ReporterThread((byte) 0).start();
                // The report time is taken after the thread starts and stored under the same lock
                // that the due check reads.
                long reportTime = System.currentTimeMillis();
                synchronized (this.timeLock) {
                    this.lastReportTime = reportTime;
                }
            }
        }
    }

    public final class ReporterThread extends Thread {
        public ReporterThread(byte unused) {
        }

        @Override
        public final void run() {
            ServiceConfig config = ServiceConfig.instance;
        }
    }
}
