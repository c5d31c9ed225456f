/*
 * Runs a repeating scan. setScannerListener wraps a ConfigureCommand in an
 * InternetDetectedRunnable and queues it on the singleton's single-thread pool after a delay. Each
 * run sends the command through OkHttpManager and blocks until its callback answers. The
 * completion callback passes non-null data to the shared ScannerListener and, while the runnable's
 * scanning flag holds, queues the same runnable again after 10000. A failed request or
 * removeScanner clears that flag, which ends the cycle after the current run; detectedTask points
 * at the most recently queued round.
 */
package com.galrifen.thread.scanner;

import com.ns.greg.library.fasthook.BaseRunnable;
import com.ns.greg.library.fasthook.BaseThreadManager;
import com.ns.greg.library.fasthook.BaseThreadTask;
import com.ns.greg.library.fasthook.ThreadExecutorFactory;
import com.ns.greg.library.fasthook.callback.RunCallback;
import com.ns.greg.library.fasthook.exception.EasyException;
import com.ns.greg.library.fasthook.functions.EasyRun1;
import com.galrifen.data.ConstantClass;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.module.ConfigureCommand;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Single-thread manager that repeatedly sends a configure command and
 * reports each result to a {@link ScannerListener}.
 */
public class TimerUp extends BaseThreadManager<ThreadPoolExecutor> {

    private BaseThreadTask detectedTask;
    private static volatile TimerUp instance = null;


    public static TimerUp getInstance() {
        if (instance == null) {
            synchronized (TimerUp.class) {
                if (instance == null) {
                    instance = new TimerUp();
                    instance.setLog(false);
                }
            }
        }
        return instance;
    }

    public static void release() {
        try {
            instance.shutdownAndAwaitTermination(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        instance = null;
    }

    @Override
    protected ThreadPoolExecutor createThreadPool() {
        return ThreadExecutorFactory.newSingleThreadExecutor();
    }

    @Override
    protected BaseThreadTask createBaseThreadTask(BaseRunnable job) {
        return new BaseThreadTask(job);
    }

    private ScannerListener scannerListener;

    /**
     * Starts repeated scanning with the given command, ending any running scan first.
     *
     * @param command         command sent on every scan
     * @param scannerListener receives the scan results
     * @param delay           delay before the first scan
     */
    public void setScannerListener(ConfigureCommand command, ScannerListener scannerListener, long delay) {
        this.scannerListener = scannerListener;
        // The class lock serialises concurrent calls so one call's stop-and-start is not
        // interleaved with another's.
        synchronized (TimerUp.class) {
            // Passing false only marks the old runnable as ended: its current round may still
            // finish and report, and because the listener field was replaced above, that last
            // result goes to the new listener; it just will not requeue itself.
            removeScanner(false);
            InternetDetectedRunnable runnable = new InternetDetectedRunnable(command);
            startScanner(runnable, delay);
        }
    }

    private void startScanner(final InternetDetectedRunnable internetDetectedRunnable, long delay) {
        // Queued on the singleton from getInstance; the returned task replaces detectedTask, so
        // removeScanner reaches the round now waiting or running.
        detectedTask = getInstance().addTask(internetDetectedRunnable)
                .addCallback(new RunCallback<EasyRun1<Boolean, String>>() {
                    @Override
                    public void done(EasyRun1<Boolean, String> baseRun, EasyException e) {
                        // Rounds that end with an exception, return null data (as after onFailure)
                        // or find no listener neither report nor reschedule, so the loop stops
                        // there.
                        if (e == null) {
                            String data = baseRun.getResult1();
                            if (data != null && scannerListener != null) {
                                scannerListener.onScan(data, internetDetectedRunnable.command.getClass());
                                // The same runnable object is reused, so setScannEnd on it stops
                                // every later round; the next round is queued only after a result
                                // is reported, not on a fixed clock.
                                if (internetDetectedRunnable.getIsScaning())
                                    startScanner(internetDetectedRunnable, 10000);
                            }
                        }
                    }
                }).addDelayTime(delay).start();
    }

    public void removeScanner(boolean interuption) {
        if (detectedTask != null) {
            synchronized (detectedTask) {
                try {
                    ((InternetDetectedRunnable) detectedTask.getRunnableObject()).setScannEnd();
                } catch (Exception e) {
                    // Any exception from fetching or casting the runnable is logged, and the
                    // removal below still proceeds.
                    ConstantClass.printForLog(this.getClass(), "connectionPool().evictAll Exception................................");
                }
                // Only with interuption true is the task withdrawn from the manager and the
                // reference dropped; otherwise detectedTask keeps pointing at the ended task.
                if(interuption) {
                    removeWork(detectedTask);
                    detectedTask = null;
                }
            }
        }
    }


    /**
     * Runnable class Detect internet connection.
     */
    private static class InternetDetectedRunnable extends BaseRunnable<EasyRun1<Boolean, String>> {

        /**
         * querying is the handshake between the HTTP callback and the waiting pool thread; these
         * fields are volatile so the polling loop sees the callback's writes.
         */
        volatile boolean querying = true;
        volatile String data = null;
        ConfigureCommand command;
        private volatile boolean isScaning = true;

        InternetDetectedRunnable(ConfigureCommand command) {
            this.command = command;
            isScaning = true;
        }

        @Override
        public String getThreadName() {
            return getClass().getSimpleName();
        }

        @Override
        protected EasyRun1<Boolean, String> interruptedImp() {
            // Carries null data, so if it reaches the completion callback it is treated like a
            // failure: no report and no new round.
            return new EasyRun1<>(false, null);
        }

        @Override
        public EasyRun1<Boolean, String> runImp() throws Exception {
            // Reset on every run because the runnable is reused across rounds; otherwise a stale
            // value from an earlier round could be returned.
            querying = true;
            data = null;
            OkHttpManager.getInstance().configure(command, new OkHttpListener() {
                @Override
                public void onSuccess(String returnData) {
                    data = returnData;
                    querying = false;
                }

                @Override
                public void onFailure(OkHttpException e) {
                    querying = false;
                    // A failure leaves data null and also ends scanning.
                    isScaning = false;
                }

                @Override
                public void onMasterDisconnected() {

                }

                @Override
                public void onSlaveDisconnected() {

                }
            });

            // Blocks the single pool thread, polling every 50 ms, until onSuccess or onFailure
            // clears querying; no other task on this manager can run meanwhile.
            while (querying) //waiting...
                Thread.sleep(50);

            // The Boolean is true even after a failure; a failed round is recognised by its null
            // data.
            return new EasyRun1<>(true, data);
        }

        public boolean getIsScaning() {
            return isScaning;
        }

        public void setScannEnd() {
            isScaning = false;
        }
    }
}
