/*
 * Drives the app's networking against a router the test starts on the loopback address.
 * UPnPDiscovery finds the router, and OkHttpManager logs in and sends ConfigureCommands. The
 * router's state records each command it got and each token it issued. The manager hands on to its
 * next command on the UI thread, so every wait pumps Robolectric's main looper while it polls a
 * CompletableFuture. The listener completes that future with either the reply text or the
 * OkHttpException. Broadcasts heard through BroadcastReceiverUtils show which logout path each
 * error reply takes. Each test starts its own router and releases the OkHttpManager singleton
 * afterwards.
 */
package com.galrifen.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.module.ConfigureCommand;
import com.galrifen.http.module.system.GetSystemInfoCommand;
import com.galrifen.search.QuantumDevice;
import com.galrifen.search.UPnPDiscovery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import lib.broadcastreciver.BroadcastReceiverUtils;
import router.RouterState;
import router.StandInRouter;

/** Discovery, login and the command transport as the app calls them, against the stand-in router. */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {

    private StandInRouter router;
    private Context context;

    @Before
    public void startRouter() throws Exception {
        context = RuntimeEnvironment.getApplication();
        router = new StandInRouter();
        router.pointDiscoveryHere();
        OkHttpManager.getInstance().setHasInternet(true);
    }

    @After
    public void stopRouter() throws Exception {
        OkHttpManager.release();
        router.close();
    }

    /** Logs in and waits for the answer: the reply text, or the failure. */
    private Object login(QuantumDevice device, String password) throws Exception {
        CompletableFuture<Object> answer = new CompletableFuture<>();
        // The same future takes either the reply text or the OkHttpException, so callers cast the
        // result by what they expect.
        OkHttpManager.getInstance().login(device, password, listener(answer));
        return await(answer);
    }

    private Object send(ConfigureCommand command) throws Exception {
        CompletableFuture<Object> answer = new CompletableFuture<>();
        OkHttpManager.getInstance().configure(command, listener(answer));
        return await(answer);
    }

    /** Waits for the answer while the UI thread runs, where the queue hands on to its next command. */
    private static Object await(CompletableFuture<Object> answer) throws Exception {
        // Polls for up to 500 rounds of 20 ms, about 10 seconds, pumping the main looper each
        // round so work posted there can complete the future.
        for (int i = 0; i < 500 && !answer.isDone(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An extra 50 ms and one more pump let work posted after the answer, such as the next
        // queued command, run before the test goes on.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        // If nothing answered, get throws a TimeoutException after one second and the test fails.
        return answer.get(1, TimeUnit.SECONDS);
    }

    private static OkHttpListener listener(CompletableFuture<Object> answer) {
        // Only the success and failure callbacks complete the future; a disconnect callback leaves
        // the wait to time out.
        return new OkHttpListener() {
            @Override
            public void onSuccess(String returnData) {
                answer.complete(returnData);
            }

            @Override
            public void onFailure(OkHttpException e) {
                answer.complete(e);
            }

            @Override
            public void onMasterDisconnected() {
            }

            @Override
            public void onSlaveDisconnected() {
            }
        };
    }

    @Test
    public void discoveryFindsTheRouterAndOnlyItsPasswordLogsIn() throws Exception {
        QuantumDevice device = UPnPDiscovery.getQuantumDevice(context);
        assertNotNull(device);
        assertEquals("127.0.0.1", device.getIp());
        assertEquals(RouterState.SERIAL, device.getDeviceSerial());
        assertEquals(router.httpsPort(), device.getPort());

        // A wrong password has to come back as an OkHttpException with the password-error code, so
        // the cast relies on the future holding an exception.
        Object wrong = login(device, "not-the-password");
        assertEquals(OkHttpException.PASSWORD_ERROR_EXCEPTION, ((OkHttpException) wrong).getCode());

        Object right = login(device, RouterState.DEFAULT_PASSWORD);
        // The reply text is used as the failure message; a successful login carries a JSON result
        // of 0.
        assertTrue(right.toString(), right.toString().contains("\"result\":0"));
        // The first issued token and the latest one coincide, which holds when only the successful
        // login issued a token or the router issued the same one again.
        assertEquals(router.state.issuedTokens.get(0), router.state.issuedTokens.get(router.state.issuedTokens.size() - 1));
    }

    @Test
    public void eachReplysTokenIsTheOneTheNextCommandCarries() throws Exception {
        // The login issues the token at index 0, which the first command must carry.
        login(UPnPDiscovery.getQuantumDevice(context), RouterState.DEFAULT_PASSWORD);
        send(new GetSystemInfoCommand());
        // After the first command, the newest issued token is the one its reply carried.
        String replyToken = router.state.issuedTokens.get(router.state.issuedTokens.size() - 1);
        send(new GetSystemInfoCommand());
        List<com.google.gson.JsonObject> sent = router.state.received("get_system_setting");
        // The first get_system_setting carried the login's token and the second carried the first
        // reply's token, so each reply's token replaces the one held before.
        assertEquals(router.state.issuedTokens.get(0), sent.get(0).get("token").getAsString());
        assertEquals(replyToken, sent.get(1).get("token").getAsString());
    }

    private List<String> listenFor(String... actions) {
        // Entries are the action, plus a space and the unknow.error extra when the intent has one;
        // e.g. "com.galrifen.format.error E99".
        List<String> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions)
            filter.addAction(action);
        // A single receiver covers every given action, so heard keeps their arrival order across
        // actions.
        BroadcastReceiverUtils.registerBroadcastReceiver(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                heard.add(intent.getAction() + (intent.hasExtra("unknow.error") ? " " + intent.getStringExtra("unknow.error") : ""));
            }
        }, filter);
        return heard;
    }

    /** Sends a command whose reply the listener never gets, and waits until the router has it. */
    private void sendUnanswered(ConfigureCommand command, String cmd) throws Exception {
        // Counts the router's earlier entries for cmd so the loop waits for exactly one more.
        int before = router.state.received(cmd).size();
        // The future is never read; these tests look only at the broadcasts.
        OkHttpManager.getInstance().configure(command, listener(new CompletableFuture<>()));
        // Waits up to 200 rounds of 20 ms, about 4 seconds, for the router to record the command.
        for (int i = 0; i < 200 && router.state.received(cmd).size() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The router records the command before the app handles its reply, so another 200 ms and a
        // pump give the app time to act on the reply and broadcast.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A command that Definitions names but the app never sends, so the router does not know it. */
    private static class GetScheduleCommand extends ConfigureCommand {
        @Override
        protected String getCommandName() {
            return "get_schedule";
        }
    }

    @Test
    public void resultsTwoThreeAndOneTakeTheLogoutPaths() throws Exception {
        // Registered before the login so no broadcast is missed; the index checks below rely on
        // heard keeping arrival order.
        List<String> heard = listenFor("com.galrifen.timeout", "com.galrifen.expired", "com.galrifen.format.error");
        login(UPnPDiscovery.getQuantumDevice(context), RouterState.DEFAULT_PASSWORD);

        sendUnanswered(new GetScheduleCommand(), "get_schedule");
        // The unknown command yields exactly one broadcast so far, the format error with E99 as
        // its extra.
        assertEquals(List.of("com.galrifen.format.error E99"), heard);

        // The next command after expireSession must end in the expired broadcast, the second one
        // heard.
        router.state.expireSession();
        sendUnanswered(new GetSystemInfoCommand(), "get_system_setting");
        assertEquals("com.galrifen.expired", heard.get(1));

        // Logs in again after the expiry so the last part starts from a session the router issued.
        login(UPnPDiscovery.getQuantumDevice(context), RouterState.DEFAULT_PASSWORD);
        // Logs the session out on the router directly with its latest token, so the app still
        // holds that token when it sends the next command.
        router.state.handle("/Configure", "{\"cmd\":\"logout\",\"token\":\"" + router.state.issuedTokens.get(router.state.issuedTokens.size() - 1) + "\"}");
        sendUnanswered(new GetSystemInfoCommand(), "get_system_setting");
        // That command ends in the timeout broadcast, the third one heard.
        assertEquals("com.galrifen.timeout", heard.get(2));
    }
}
