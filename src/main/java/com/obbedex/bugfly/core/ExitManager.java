/*
 * Counts in-flight journal work and defers process exit until that count reaches zero. One
 * AtomicInteger packs the count in its low 29 bits and an exit request in the bits above. Callers
 * wrap each job in inc and dec, exit requests shutdown, and waitEmpty blocks until the count
 * clears.
 */
package com.obbedex.bugfly.core;

import com.obbedex.bugfly.log.Logger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Exit when outstanding journal count has cleaned up.
 */
public class ExitManager {

    private static final ExitManager sInstance = new ExitManager();

    /**
     * The low 29 bits hold the count, bit 29 is the exit flag, and EXIT_MASK tests the top three
     * bits.
     */
    private static final int JCNT_MASK = 0x1fffffff;

    private static final int EXIT_FLAG = 0x20000000;

    private static final int EXIT_MASK = 0xe0000000;

    private final AtomicInteger mJournalCount = new AtomicInteger(0);

    public static ExitManager global() {
        return sInstance;
    }

    private ExitManager() { }

    public boolean inc() {
        int journalCnt;
        do {
            journalCnt = mJournalCount.get();
            // Once exit has been requested, new journals are refused.
            if ((journalCnt & EXIT_FLAG) != 0) {
                return false;
            }
        } while (!mJournalCount.compareAndSet(journalCnt, journalCnt + 1));
        return true;
    }

    public void dec() {
        int journalCnt = mJournalCount.decrementAndGet();
        // For example, with two journals pending and exit requested the value is 0x20000002; the
        // second dec leaves 0x20000000, the low bits are zero and an exit bit is set, so the
        // process is killed.
        if ((JCNT_MASK & journalCnt) == 0) {
            if ((journalCnt & EXIT_MASK) != 0) {
                Logger.inner("exit when all journal cleared");
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            } else {
                synchronized (mJournalCount) {
                    mJournalCount.notifyAll();
                }
            }
        }
    }

    public void exit() {
        int jc = mJournalCount.getAndAdd(EXIT_FLAG);
        // A repeated exit call undoes its own add so the flag does not carry into higher bits.
        if ((jc & EXIT_MASK) != 0) {
            mJournalCount.getAndAdd(-EXIT_FLAG);
        }
        if ((jc & JCNT_MASK) == 0) {
            Logger.inner("exit immediately");
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        } else {
            Logger.inner("exit as journal cleared.");
        }
    }

    public void waitEmpty() {
        synchronized (mJournalCount) {
            while ((mJournalCount.get() & JCNT_MASK) > 0) {
                try {
                    mJournalCount.wait();
                } catch (InterruptedException e) { /* mask */ }
            }
        }
        Logger.inner(ExitManager.class, "finished waiting.");
    }

}
