/*
 * Two Robolectric tests. The first checks that a local broadcast sent through BroadcastUtils
 * reaches a receiver registered with BroadcastReceiverUtils only when the action matches, runs on
 * the main thread, and stops arriving after the receiver is unregistered. The second checks
 * QueueUp. Its callback must get results and errors in the order the tasks were queued, and on the
 * main thread. A delayed task removed before it runs must never report, and a task delayed 10
 * seconds must report only once the looper's clock has moved that far. Before each assertion, both
 * tests idle Robolectric's main looper so that posted work runs.
 */
package lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.galrifen.thread.QueueUp;
import com.ns.greg.library.fasthook.BaseRunnable;
import com.ns.greg.library.fasthook.BaseThreadTask;
import com.ns.greg.library.fasthook.callback.RunCallback;
import com.ns.greg.library.fasthook.exception.EasyException;
import com.ns.greg.library.fasthook.functions.EasyRun1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lib.broadcastreciver.BroadcastReceiverUtils;
import lib.utils.BroadcastUtils;

/** The local broadcasts that pages navigate by, and the task queue that commands run on. */
@RunWith(RobolectricTestRunner.class)
public class LibRulesTest {

    @Test
    public void localBroadcastReachesItsReceiverOnTheMainThreadUntilUnregistered() {
        Context context = RuntimeEnvironment.getApplication();
        List<Intent> received = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
                threads.add(Thread.currentThread());
            }
        };
        BroadcastReceiverUtils.registerBroadcastReceiver(context, receiver, new IntentFilter("page.next"));
        // The extra rides on the intent and is read back at 54. The "other" broadcast below does
        // not match the filter, so the receiver should end up with exactly one intent.
        BroadcastUtils.onBroadcast().putExtra("page.key", 7).setAction("page.next").broadcast(context);
        BroadcastUtils.onBroadcast().setAction("other").broadcast(context);
        // Robolectric's paused main looper holds posted work until it is idled. Without this call
        // the receiver would not have run when the assertions check it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals(7, received.get(0).getIntExtra("page.key", -1));
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));

        // After unregistering, a matching broadcast must leave the list at one entry, which the
        // check at 60 asserts.
        BroadcastReceiverUtils.unRegisterBroadcastReceiver(context, receiver);
        BroadcastUtils.onBroadcast().setAction("page.next").broadcast(context);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }

    /**
     * runImp gives (true, value), or throws EasyException with code 1 when value is null. The
     * callback in the second test turns these into "a" and "error 1 false".
     */
    private static class Job extends BaseRunnable<EasyRun1<Boolean, String>> {
        final String value;

        Job(String value) {
            this.value = value;
        }

        @Override
        public EasyRun1<Boolean, String> runImp() throws Exception {
            if (value == null)
                throw new EasyException(1, "failed", new RuntimeException());
            return new EasyRun1<>(true, value);
        }

        @Override
        protected EasyRun1<Boolean, String> interruptedImp() {
            return new EasyRun1<>(false, null);
        }

        @Override
        public String getThreadName() {
            return "job";
        }
    }

    @Test
    public void queuedTasksDeliverResultsAndErrorsInOrderOnTheUiThreadAndDelayedOnesWaitForTheClock() throws Exception {
        QueueUp queue = new QueueUp();
        List<String> results = new ArrayList<>();
        List<Thread> callbackThreads = new ArrayList<>();
        // On success, records the second result of the EasyRun1. On error, records the exception's
        // code and run.getCommandType(), which the test expects to read as false. Also records the
        // calling thread for the check at 116.
        RunCallback<EasyRun1<Boolean, String>> callback = (run, e) -> {
            results.add(e == null ? run.getResult1() : "error " + e.getCode() + " " + run.getCommandType());
            callbackThreads.add(Thread.currentThread());
        };
        queue.addTask(new Job("a")).addCallback(callback).start();
        queue.addTask(new Job(null)).addCallback(callback).start();
        // The task is removed while its 1000 ms delay is still running, so "removed" must never
        // appear in the results.
        BaseThreadTask removed = queue.addTask(new Job("removed")).addCallback(callback).addDelayTime(1000).start();
        queue.removeWork(removed);
        queue.addTask(new Job("late")).addCallback(callback).addDelayTime(10000).start();

        // The tasks run off the main thread, so the test sleeps in 20 ms steps and idles the
        // looper between them. It stops once two results arrive or after 100 rounds, about 2
        // seconds.
        for (int i = 0; i < 100 && results.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A further pause and idle gives any stray delivery time to show. The assertion then
        // proves that only "a" and the error arrived, and that "late" is still waiting.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("a", "error 1 false"), results);
        // Moves Robolectric's clock forward by 10 seconds, which matches the 10000 delay of the
        // "late" task. The test relies on that delay being measured on this clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        for (int i = 0; i < 100 && results.size() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("a", "error 1 false", "late"), results);
        assertSame(Looper.getMainLooper().getThread(), callbackThreads.get(0));
    }
}
