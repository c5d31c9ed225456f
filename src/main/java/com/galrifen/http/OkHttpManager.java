/*
 * Talks to one QuantumDevice over HTTP with OkHttp: login posts a password command to the device's
 * Login URL and stores the returned token, port and status on the manager's own device record, and
 * the configure methods post ConfigureCommand JSON to its Configure URL one command at a time.
 * Configure calls wait in insertion order in commands, and one chain of ConfigureRunnable tasks on
 * queueUp drains them, each finished task's callback starting the next. The callback stores the
 * token from each accepted response, so later commands carry the latest token. A login token and
 * setHasInternet(true) are both needed before anything is queued.
 */
package com.galrifen.http;

import android.content.Context;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.ns.greg.library.fasthook.BaseRunnable;
import com.ns.greg.library.fasthook.BaseThreadTask;
import com.ns.greg.library.fasthook.callback.RunCallback;
import com.ns.greg.library.fasthook.exception.EasyException;
import com.ns.greg.library.fasthook.functions.EasyRun1;
import com.galrifen.MainActivity;
import com.galrifen.QuantumApplication;
import com.galrifen.WelcomAvitiy;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.JsonHelper;
import com.galrifen.http.internal.Client;
import com.galrifen.http.internal.CustomTrustManager;
import com.galrifen.http.internal.LastTokenTimeListener;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.module.ConfigureCommand;
import com.galrifen.http.module.account.LoginCommand;
import com.galrifen.http.module.system.UpgradeFirmwareCommand;
import com.galrifen.json.advance.AdvanceData;
import com.galrifen.json.home.MasterSlaveData;
import com.galrifen.json.v2.LoginData;
import com.galrifen.json.v2.ResultData;
import com.galrifen.search.QuantumDevice;
import com.galrifen.search.UPnPDiscovery;
import com.galrifen.service.MyService;
import com.galrifen.thread.QueueUp;
import com.galrifen.thread.scanner.TimerUp;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import lib.utils.BroadcastUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpManager {

    private static final String TAG = "OkHttpManager";

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance from other
     * threads.
     */
    private volatile static OkHttpManager instance;
    /**
     * The manager's own device record: login copies the caller's device into it, and every
     * configure request reads its IP, URL and token from it.
     */
    private final QuantumDevice device;

    /**
     * Timeouts here and below are passed to makeClient, which applies them in seconds.
     */
    private static final int CONNECTION_TIMEOUT = 20;
    private static final int READ_TIMEOUT = 20;
    private static final int WRITE_TIMEOUT = 20;


    /**
     * Used for connect, read and write alike by searchConfigure, so those clients wait up to 120
     * seconds per phase.
     */
    private static final int SEACH_TIMEOUT = 120;
    private static final boolean DEBUG = true;

    private static final String JSON_CONTENT_TYPE = "application/json";
    /**
     * Marker string returned by ConfigureRunnable when it has already re-submitted a command; the
     * task callback compares against it with equals and then does not advance the queue.
     */
    private String retryCode = "66";
    private LastTokenTimeListener lastTokenTimeListener;

    /**
     * Each map caches one client per device IP. The maps are separate because a cached client
     * keeps the timeouts it was built with; later calls for the same IP and map reuse it whatever
     * timeouts they pass.
     */
    private HashMap<String, OkHttpClient> clients = new HashMap<>();
    private HashMap<String, OkHttpClient> superLongClients = new HashMap<>();
    private HashMap<String, OkHttpClient> superClients = new HashMap<>();
    private HashMap<String, OkHttpClient> searchClients = new HashMap<>();

    /**
     * Runs the ConfigureRunnable tasks; release shuts it down.
     */
    private final QueueUp queueUp = new QueueUp();
    /**
     * Pending commands mapped to their listeners. LinkedHashMap keeps insertion order, so commands
     * run first in, first out; putting the same command object again replaces its listener without
     * moving it in the order.
     */
    private final Map<ConfigureCommand, OkHttpListener> commands = Collections.synchronizedMap(new LinkedHashMap<>());

    /**
     * Non-null while a chain of configure tasks is running; buildConfigure starts a new chain only
     * when this is null, and the callback clears it once the queue is empty.
     */
    private BaseThreadTask configureTask = null;

    /**
     * Starts false, so every configure call fails with code 4 until setHasInternet(true) is
     * called.
     */
    private boolean hasInternet = false;

    /**
     * Retry limit compared with command.getCount() in ConfigureRunnable's network-failure branch.
     */
    private int maxTryCount = 3;

    private OkHttpManager() {
        device = new QuantumDevice();
    }

    /**
     * Lazily creates the single shared manager; the second null check inside the lock stops two
     * threads that both saw null from creating two instances.
     */
    public static OkHttpManager getInstance() {

        if(instance==null){
            synchronized (OkHttpManager.class){
                if(instance==null){
                    instance = new OkHttpManager();
                }
            }
        }

        return instance;
    }

    /**
     * Shuts the task queue down with a zero wait, logs any failure, then drops the instance so the
     * next getInstance builds a fresh manager with empty queues and client caches.
     */
    public static void release(){
        synchronized (instance){
            try {
                instance.queueUp.shutdownAndAwaitTermination(0);
            }catch (Exception e){
                e.printStackTrace();
            }

            instance=null;
        }
    }

    public void setTokenListener(LastTokenTimeListener listener){
        this.lastTokenTimeListener=listener;
    }

    public void setHasInternet(boolean b){
        this.hasInternet=b;
    }

    /**
     * Sends the login request asynchronously; the result reaches okHttpListener on OkHttp's
     * callback thread. On success the raw response JSON is passed to onSuccess and the token is
     * kept for later configure calls.
     */
    public void login(final QuantumDevice device, final String password, final OkHttpListener okHttpListener) {

        ConstantClass.printForLog(this.getClass(),"Login device: " + this.device);

        // A null device fails at once with code 0 and no request is made.
        if(device == null) {
            okHttpListener.onFailure(new OkHttpException(0, new IllegalStateException(), "No Quantum Device Founded."));
            return;
        }

        // Fields are copied one by one into the manager's own record rather than keeping the
        // caller's object. The token is not copied here; it is set only from a successful login or
        // configure response.
        this.device.setMAC(device.getMAC());
        this.device.setModel(device.getModel());
        this.device.setFirmwareVersion(device.getFirmwareVersion());
        this.device.setIp(device.getIp());
        this.device.setDeviceSerial(device.getDeviceSerial());
        this.device.setPassword(password);
        this.device.setMemberName(device.getMemberName());
        this.device.setPort(device.getPort());
        this.device.setLoginType(device.getLoginType());

        // Login shares the standard 20-second client cache with configure, keyed by the device IP.
        OkHttpClient okHttpClient =getClient(this.device.getIp(), clients, CONNECTION_TIMEOUT, READ_TIMEOUT, WRITE_TIMEOUT);

        // The password is sent in the JSON body of the POST.
        byte command[] = new LoginCommand(this.device.getPassword()).json().getBytes();

        RequestBody body = RequestBody.create(MediaType.parse(JSON_CONTENT_TYPE), command, 0, command.length);

        try {


            // Request.Builder.url throws IllegalArgumentException for a URL OkHttp cannot parse,
            // such as a missing or malformed IP; the catch below turns that into a code 4 failure.
            Request request = new Request.Builder()
                    .url(this.device.getCommandUrl("Login"))
                    .post(body)
                    .addHeader("cache-control", "no-cache")
                    .build();

            Call clinet = okHttpClient.newCall(request);

            // Enqueued through the Firebase Performance wrapper so the call is measured; the
            // callbacks below run off the calling thread.
            FirebasePerfOkHttpClient.enqueue(clinet, new Callback() {


                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    ConstantClass.printForLog("login","onFailure Login " + OkHttpManager.this.device.getIp() + " failed, " + e);

                    okHttpListener.onFailure(new OkHttpException(1, e, "Login failed"));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {


                    ConstantClass.printForLog("login","Login " + OkHttpManager.this.device.getIp() + " succeeded");

                    // Only an HTTP 2xx is parsed. A result field of 0 counts as success, 2 gives
                    // code 5, and any other value or unparsable JSON gives code 1.
                    if (response.isSuccessful()) {

                        ConstantClass.printForLog("login","Login " + OkHttpManager.this.device.getIp() + " succeeded, response : " + response.code());

                        String responseJson = response.body().string();
                        LoginData loginData = JsonHelper.parseJson(responseJson, LoginData.class);

                        ConstantClass.printForLog("login","Login json: " + responseJson);

                        if (loginData != null) {
                            ConstantClass.printForLog(this.getClass(),"Login result: " + loginData.getResult());
                            // The port reported by the device replaces the one copied from the
                            // caller, so later command URLs use it.
                            if (loginData.getResult() == 0) {
                                ConstantClass.printForLog(this.getClass(),"Login InternetState: " + loginData.getInternetState() + ", Device count: " + loginData.getClientCount() + ", Port: " + loginData.getPort());

                                OkHttpManager.this.device.setPort(loginData.getPort());
                                OkHttpManager.this.device.setToken(loginData.getToken());
                                OkHttpManager.this.device.setInternetState(loginData.getInternetState());
                                OkHttpManager.this.device.setDeviceCount(loginData.getClientCount());
                                // The Wi-Fi type comes from the caller's device object captured by
                                // this callback, and is stored both as the current and the login
                                // Wi-Fi type; ConfigureRunnable later compares the login one with
                                // the live type from MyService.
                                OkHttpManager.this.device.setWifiType(device.getWifiType());
                                OkHttpManager.this.device.setLoginWifiType(device.getWifiType());

                                okHttpListener.onSuccess(responseJson);
                            } else if(loginData.getResult() == 2) {
                                okHttpListener.onFailure(new OkHttpException(5));
                            } else {
                                okHttpListener.onFailure(new OkHttpException(1, new IOException(), "Login failed"));
                            }
                        } else {
                            okHttpListener.onFailure(new OkHttpException(1, new IOException(), "Login failed"));
                        }
                    } else {
                        // The body of a failed HTTP response is closed here; in the success path
                        // reading it with string() consumes it.
                        response.close();
                        okHttpListener.onFailure(new OkHttpException(1, new IOException(), "Login failed"));
                    }
                }
            });
        }catch (IllegalArgumentException e){
            // Raised when the request URL cannot be built, so no call was sent.
            okHttpListener.onFailure(new OkHttpException(4, new IllegalStateException(), "internet NG"));
        }

    }

    /**
     * Standard configure with 20-second timeouts; the request runs in the shared queue after any
     * commands already waiting.
     */
    public void configure(ConfigureCommand configureCommand, OkHttpListener okHttpListener) {
        buildConfigure(configureCommand, okHttpListener, clients, CONNECTION_TIMEOUT, READ_TIMEOUT, WRITE_TIMEOUT);

    }

    /**
     * Same queue and handling as configure, but with 120-second clients from their own cache.
     */
    public void searchConfigure(ConfigureCommand configureCommand, OkHttpListener okHttpListener) {
        buildConfigure(configureCommand, okHttpListener, searchClients, SEACH_TIMEOUT, SEACH_TIMEOUT, SEACH_TIMEOUT);

    }

    /**
     * Same queue and handling, with 60-second clients.
     */
    public void superLongConfigure(ConfigureCommand configureCommand, OkHttpListener okHttpListener) {
        buildConfigure(configureCommand, okHttpListener, superLongClients, 60, 60, 60);
    }

    /**
     * Same queue and handling, with 40-second clients.
     */
    public void superConfigure(ConfigureCommand configureCommand, OkHttpListener okHttpListener) {
        buildConfigure(configureCommand, okHttpListener, superClients, 40, 40, 40);
    }

    /**
     * Checks preconditions, attaches an HTTP client to the command, queues it with its listener,
     * and starts the worker chain if none is running. The listener is not called here on the
     * queued path; ConfigureRunnable calls it later.
     */
    public void buildConfigure(ConfigureCommand configureCommand, OkHttpListener okHttpListener
            , HashMap<String, OkHttpClient> clients, int connectionTimeout, int readTimeout, int writeTimeout) {
        // No token means no login has succeeded yet, or a response cleared it; the command is
        // rejected with code 0 without being queued.
        if(device.getToken() == null) {

            ConstantClass.printForLog(this.getClass(),configureCommand.getClass().getSimpleName() + ", token is null, try login before configure.");
            okHttpListener.onFailure(new OkHttpException(0, new IllegalStateException(), "Token is null, try login before configure."));
            return;
        }

        ConstantClass.printForLog(this.getClass(),"Configure token: ***"
                + ", command: " + configureCommand.getClass().getSimpleName()+",hasInternet="+hasInternet);
        // When the flag is false the listener gets code 4 and the app gets a nointernet broadcast;
        // nothing is queued.
        if(!hasInternet) {

            ConstantClass.printForLog(this.getClass(),configureCommand.getClass().getSimpleName() + ", no internet.");
            okHttpListener.onFailure(new OkHttpException(4, new IllegalStateException(), "No internet"));


            BroadcastUtils.onBroadcast()
                    .setAction("com.galrifen.nointernet")
                    .broadcast(QuantumApplication.getQuantumContext());
            return;
        }

        // The client is stored on the command so ConfigureRunnable and its retries reuse the one
        // picked by this variant's timeouts.
        configureCommand.setClient(getClient(device.getIp(), clients, connectionTimeout, readTimeout, writeTimeout));
        // The command must be in the map before the null check below, or a new chain would start
        // with nothing to take.
        addCommand(configureCommand, okHttpListener);

        // Double-checked start: with a chain already running, the new command is picked up when
        // the current task's callback finds the queue non-empty.
        if(configureTask == null) {
            synchronized (OkHttpManager.class) {
                if(configureTask == null)
                    startConfigureTask();
            }
        }
    }
    /**
     * Takes the oldest queued command, removes it from the map together with its listener, and
     * hands both to startTaskRunning. Holding the commands lock covers the keySet iteration in
     * getCommand, which a synchronized map requires to be done under its own lock.
     */
    private void startConfigureTask() {
        synchronized (commands) {
            ConfigureCommand configureCommand = getCommand();
            if(configureCommand != null) {
                OkHttpListener okHttpListener = getListener(configureCommand);
                startTaskRunning(configureCommand, okHttpListener);
            }
        }
    }

    /**
     * Submits one ConfigureRunnable and replaces configureTask with the new task. A retry from
     * inside ConfigureRunnable calls this again, so the retried command runs as a fresh task
     * before any other queued command.
     */
    private synchronized void startTaskRunning(final ConfigureCommand command, final OkHttpListener okHttpListener) {
        this.configureTask = queueUp
                .addTask(new ConfigureRunnable(device, command, okHttpListener))
                .addCallback(new RunCallback<EasyRun1<Boolean, String>>() {
                    @Override
                    public void done(EasyRun1<Boolean, String> baseRun, EasyException e) {

                        // The runnable returns a true flag only for result codes 0 and 4, carrying
                        // the response token; storing it keeps the next command's token current,
                        // and a null token here makes later buildConfigure calls fail until login.
                        if(e == null && baseRun.getCommandType()) {
                            OkHttpManager.this.device.setToken(baseRun.getResult1());
                        }

                        // A false flag with the retry marker means the runnable already
                        // re-submitted the same command, so advancing the queue here would run two
                        // tasks at once.
                        if( !baseRun.getCommandType()
                                && baseRun.getResult1() != null
                                && baseRun.getResult1().equals(retryCode)
                        ){
                            ConstantClass.printForLog(this.getClass(),"************retry startTaskRunning command************="+ command.getClass().getSimpleName());
                        }else {
                            // Every other outcome, including failures and thrown EasyExceptions,
                            // moves on: the next queued command starts, or, if none remain, the
                            // token listener gets the current time and configureTask is cleared so
                            // the next buildConfigure starts a new chain.
                            synchronized (commands) {
                                if(hasCommand()){
                                    startConfigureTask();
                                }else {
                                    if(lastTokenTimeListener!=null){
                                        lastTokenTimeListener.onFire(System.currentTimeMillis());
                                    }
                                    configureTask = null;
                                }
                            }
                        }
                    }
                })
                .start();
    }

    /**
     * The lock matches the one held while reading and removing entries, so a put cannot interleave
     * with taking the head command.
     */
    private void addCommand(ConfigureCommand configureCommand, OkHttpListener okHttpListener) {
        synchronized (commands) {
            commands.put(configureCommand, okHttpListener);
        }
    }

    /**
     * Called by the task callback while it holds the commands lock.
     */
    private boolean hasCommand() {
        return commands.isEmpty() == false;
    }

    /**
     * Returns the first key in insertion order, or null on an empty map; the caller must hold the
     * commands lock while iterating.
     */
    private ConfigureCommand getCommand() {
        Iterator<ConfigureCommand> iterator = commands.keySet().iterator();
        if (iterator.hasNext()) {
            return iterator.next();
        }
        return null;
    }

    /**
     * Fetches and removes in one locked step, so each queued command is handed to a task once.
     */
    private OkHttpListener getListener(ConfigureCommand configureCommand) {
        synchronized (commands) {
            OkHttpListener okHttpListener = commands.get(configureCommand);
            commands.remove(configureCommand);

            return okHttpListener;
        }
    }

    private OkHttpClient getClient
            (String ip, HashMap<String, OkHttpClient> clientList
                    , int connectionTimeout, int readTimeout, int writeTimeout) {
        OkHttpClient client = clientList.get(ip);
        if(client == null) {
            client = makeClient(connectionTimeout, readTimeout, writeTimeout);
            clientList.put(ip, client);
        }

        return client;
    }

    /**
     * Builds an OkHttp client from the shared builder returned by Client.INSTANCE.getInstance(),
     * with an SSL context using CustomTrustManager and the given timeouts in seconds.
     */
    private OkHttpClient makeClient(int connectionTimeout, int readTimeout, int writeTimeout) {
        SSLContext sslContext = null;
        TrustManager[] certificates = new TrustManager[]{new CustomTrustManager()};
        OkHttpClient.Builder builder = Client.INSTANCE.getInstance();

        try {
            // If getInstance or init throws, the exception is printed and sslContext stays null,
            // which the check below turns into an IllegalStateException thrown to the configure or
            // login caller.
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, certificates, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        if (sslContext == null)
            throw new IllegalStateException("SSL exception");

        // The same CustomTrustManager instance passed to init is given to OkHttp as the
        // X509TrustManager, so the socket factory and OkHttp's certificate checks use one object.
        return builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) certificates[0])
                .connectTimeout(connectionTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .build();
    }

    /**
     * One queued configure request: sends the command synchronously on the queue's thread, reports
     * to its listener, broadcasts device status, and returns a flag and string that the callback
     * in startTaskRunning reads to store a token, wait for a retry, or advance the queue.
     */
    private class ConfigureRunnable extends BaseRunnable<EasyRun1<Boolean, String>> {


        private ConfigureCommand command;
        private OkHttpListener okHttpListener;
        private QuantumDevice device;

        ConfigureRunnable(QuantumDevice device,final ConfigureCommand command,final OkHttpListener okHttpListener) {
            this.device=device;
            this.command = command;
            this.okHttpListener = okHttpListener;
        }

        /**
         * Returns (true, token) for result codes 0 and 4, (false, retryCode) after re-submitting
         * on a network error, and (false, null) on every other path, which lets the queue advance.
         */
        @Override
        public EasyRun1<Boolean, String> runImp() throws Exception {

            if (command == null)
                return interruptedImp();

            // The token is read from the shared device record at run time, not at queue time, so a
            // token stored by the previous task's callback is used.
            command.setToken(device.getToken());

            final String json = command.json();

            ConstantClass.printForLog(this.getClass(),command.getClass().getSimpleName() + ", post : " + json);

            byte postCommand[] = json.getBytes();
            RequestBody body = RequestBody.create(MediaType.parse(JSON_CONTENT_TYPE), postCommand, 0, postCommand.length);
            Request request = new Request.Builder()
                    .url(device.getCommandUrl("Configure"))
                    .post(body)
                    .build();

            Response response = null;
            try {
                Call call = command.getClient().newCall(request);
                // Blocking call through the Firebase Performance wrapper; network errors land in
                // the catch block below.
                response= FirebasePerfOkHttpClient.execute(call);

                if (response != null && response.isSuccessful()) {
                    String responseJson = response.body().string();

                    ConstantClass.printForLog("OKHTTP","command="+command.getClass().getSimpleName()+",responseJson="+responseJson);

                    ResultData resultData = JsonHelper.parseJson(responseJson, ResultData.class);

                    if (resultData != null) {
                        int resultCode = resultData.getResult();

                        // The device's reported flags are copied into the shared DeviceInformation
                        // ResultData that other parts of the app read.
                        ResultData rData = DeviceInformation.getInstance().getResultData();

                        rData.setInternetDisconnected(resultData.getInternetDisconnected());
                        rData.setSlaveDisconnected(resultData.getSlaveDisconnected());

                        // An internet-disconnected value of 0 clears the two sticky internet
                        // flags; any other value leaves them as they were.
                        if (resultData.getInternetDisconnected() == 0) {
                            rData.setInternetStillDisconnected(false);
                            rData.setInternetWaitForDialog10min(false);
                        }

                        // Likewise the sticky slave flags are cleared only when the slave is
                        // reported connected.
                        if (resultData.getSlaveDisconnected() == false) {
                            rData.setSlaveStillAtAddStatus(false);
                            rData.setSlaveWaitForDialog10min(false);
                        }


                        ConstantClass.printForLog(this.getClass(),command.getClass().getSimpleName() + " *** "
                                + device.getIp() + " succeeded, response : "
                                + device.getIp() + " token : ***, result : " + resultCode);

                        // These run for every parsed response, whatever the result code.
                        checkInternetDisconnected(resultData);
                        checkSlaveDisconnected(resultData);

                        // Only codes 0 and 4 return here. Codes 1 to 3 send a broadcast without
                        // calling the listener, and then, like default, fall through to the close
                        // and (false, null) return at the end.
                        switch (resultCode) {
                            case 0:
                                okHttpListener.onSuccess(responseJson);

                                response.close();

                                return new EasyRun1<>(true, resultData.getToken());
                            // Broadcasts a format-error action with an extra of "E99" under the
                            // key unknow.error.
                            case 1:
                                ConstantClass.printForLog(this.getClass(),"FORMAT_ERROR!!!!");
                                BroadcastUtils.onBroadcast()
                                        .setAction("com.galrifen.format.error")
                                        .putExtra("unknow.error", "E99")
                                        .broadcast(QuantumApplication.getQuantumContext());

                                break;
                            // Broadcasts the timeout action, the same one sent after the retries
                            // run out.
                            case 2:
                                ConstantClass.printForLog(this.getClass(),"INVALID_TOKEN!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                                BroadcastUtils.onBroadcast()
                                        .setAction("com.galrifen.timeout")
                                        .broadcast(QuantumApplication.getQuantumContext());

                                break;
                            case 3:
                                ConstantClass.printForLog(this.getClass(),"INVALID_TOKEN expired!!!!");
                                BroadcastUtils.onBroadcast()
                                        .setAction("com.galrifen.expired")
                                        .broadcast(QuantumApplication.getQuantumContext());
                                break;
                            // The listener gets code 6, yet the response token is still returned
                            // with a true flag and stored by the callback.
                            case 4:
                                okHttpListener.onFailure(new OkHttpException(6, null));
                                response.close();
                                return new EasyRun1<>(true, resultData.getToken());
                            // Unknown codes report code 2 to the listener.
                            default:
                                okHttpListener.onFailure(new OkHttpException(2, null));
                                break;
                        }
                    }

                }else {
                    // A null response or non-2xx status reports code 2; the response is closed
                    // after the catch block.
                    ConstantClass.printForLog(this.getClass(),command.getClass().getSimpleName() + " " + device.getIp() + " failed");
                    okHttpListener.onFailure(new OkHttpException(2, new IOException()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Firmware upgrade commands are never retried; any exception reports code 4 and
                // returns (false, null).
                if(command.getClass().equals(UpgradeFirmwareCommand.class)){
                    okHttpListener.onFailure(new OkHttpException(4, new IOException()));
                    return interruptedImp();
                }

                // Network-level failures go through the retry logic; interruptions and all other
                // exceptions are handled in the later branches.
                if( e instanceof TimeoutException
                        || e instanceof SocketTimeoutException
                        || e instanceof UnknownHostException
                        || e instanceof SocketException){
                    ConstantClass.printForLog(this.getClass(),"OkHttpManager exception command="+command.getClass().getSimpleName());
                    Context mContext =MainActivity.getMainActivity()!=null
                            ?MainActivity.getMainActivity()
                            :WelcomAvitiy.getActivity();
                    // The scanner is stopped before deciding whether to retry.
                    TimerUp.getInstance().removeScanner(true);

                    int loginWifiType =device.getLoginWifiType();

                    int wifiType= MyService.getWifiType();
                    int logintype=device.getLoginType();

                    ConstantClass.printForLog(this.getClass(),"TimeoutException loginWifiType="+ loginWifiType+",logintype="+logintype
                            +", currentWifiType="+wifiType+",count="+command.getCount()+",command="+command.getClass().getSimpleName());


                    // A current Wi-Fi type of 0 broadcasts nointernet and throws an EasyException;
                    // the listener is not called, and the callback then advances the queue.
                    if(wifiType ==0){
                        BroadcastUtils.onBroadcast()
                                .setAction("com.galrifen.nointernet")
                                .broadcast(QuantumApplication.getQuantumContext());

                        throw new EasyException(1,command.getClass().getSimpleName(),e);
                    }

                    // With maxTryCount 3, a command whose count stays below 3 is re-submitted;
                    // once it reaches 3 the timeout branch below reports failure.
                    if(command.getCount() < maxTryCount) {
                        AdvanceData advanceData = DeviceInformation.getInstance().getAdvanceData();
                        ConstantClass.printForLog(this.getClass(),"TimeoutException advanceInfo ddnsEnable="+(advanceData==null?"null":advanceData.ddnsEnable));
                        // With advance data present and DDNS off, retrying is given up on Wi-Fi
                        // types 2 or 3, or from the third try on. Example: count 2 on type 1
                        // broadcasts nointernet and throws, count 1 on type 1 retries.
                        if (advanceData != null && advanceData.ddnsEnable==false
                                && (wifiType == 2
                                || wifiType == 3
                                || command.getCount() >= 2)) {
                            BroadcastUtils.onBroadcast()
                                    .setAction("com.galrifen.nointernet")
                                    .broadcast(QuantumApplication.getQuantumContext());

                            throw new EasyException(1,command.getClass().getSimpleName(),e);
                        }

                        // If the master is known and advance data exists or UPnP discovery finds a
                        // device whose serial matches the master's, login type is set to 0 before
                        // retrying.
                        MasterSlaveData masterSlaveData = DeviceInformation.getInstance().getMasterSlaveData();
                        if(masterSlaveData != null && masterSlaveData.getMaster() != null) {
                            QuantumDevice qD = UPnPDiscovery.getDiscovery(mContext);
                            boolean deviceExists = advanceData != null
                                    || (qD != null && qD.getDeviceSerial().equalsIgnoreCase(masterSlaveData.getMaster().getSerialNum()));
                            if(deviceExists) {
                                device.setLoginType(0);

                                command.setCountIncrement();
                                startTaskRunning(command, okHttpListener);
                                return new EasyRun1<>(false, retryCode);
                            }

                        }


                        // Otherwise the command is still retried with an incremented count and
                        // unchanged login type.
                        command.setCountIncrement();
                        startTaskRunning(command, okHttpListener);
                        return new EasyRun1<>(false, retryCode);
                    }else{

                        // Out of tries: broadcasts timeout and reports code 2 to the listener,
                        // then returns (false, null) so the queue moves on.
                        BroadcastUtils.onBroadcast()
                                .setAction("com.galrifen.timeout")
                                .broadcast(QuantumApplication.getQuantumContext());


                        ConstantClass.printForLog(this.getClass(),"Command timeout response: " + response
                                +",loginWifiType="+ loginWifiType+",logintype="+logintype+",count="+command.getCount());
                        ConstantClass.printForLog(this.getClass(),command.getClass().getSimpleName() + " " + device.getIp() + " failed");
                        okHttpListener.onFailure(new OkHttpException(2, new IOException()));

                    }
                }else if (e instanceof InterruptedException
                        || e instanceof InterruptedIOException) {
                    // Interruptions report code 4 with the exception and the command's class name.
                    e.printStackTrace();
                    ConstantClass.printForLog(this.getClass(),"Command InterruptedException: " + command+command.getClass().getSimpleName());
                    okHttpListener.onFailure(new OkHttpException(4, e, command.getClass().getSimpleName()));
                }else{

                    // Any other exception only broadcasts timeout; the listener is not called.
                    BroadcastUtils.onBroadcast()
                            .setAction("com.galrifen.timeout")
                            .broadcast(QuantumApplication.getQuantumContext());
                }
            }

            // Errors from close are ignored, including the case where response is still null
            // because the call threw before returning one.
            try {
                response.close();
            }catch ( Exception e){}

            return interruptedImp();
        }
        /**
         * Broadcasts the internet status value as an extra for values 0 to 3; any other value
         * sends nothing.
         */
        private void checkInternetDisconnected(ResultData resultData) {
            switch (resultData.getInternetDisconnected()) {
                case 0:
                    BroadcastUtils.onBroadcast()
                            .setAction("com.galrifen.internetstatus")
                            .putExtra("internet.status", 0)
                            .broadcast(QuantumApplication.getQuantumContext());
                    break;
                case 1:
                    BroadcastUtils.onBroadcast()
                            .setAction("com.galrifen.internetstatus")
                            .putExtra("internet.status", 1)
                            .broadcast(QuantumApplication.getQuantumContext());
                    break;
                case 2:
                    BroadcastUtils.onBroadcast()
                            .setAction("com.galrifen.internetstatus")
                            .putExtra("internet.status", 2)
                            .broadcast(QuantumApplication.getQuantumContext());
                    break;
                case 3:
                    BroadcastUtils.onBroadcast()
                            .setAction("com.galrifen.internetstatus")
                            .putExtra("internet.status", 3)
                            .broadcast(QuantumApplication.getQuantumContext());
                    break;
            }
        }

        /**
         * Broadcasts the slave status action only when the response reports the slave
         * disconnected.
         */
        private void checkSlaveDisconnected(ResultData resultData) {
            if (resultData.getSlaveDisconnected() == true) {
                BroadcastUtils.onBroadcast()
                        .setAction("com.galrifen.slavestatus")
                        .broadcast(QuantumApplication.getQuantumContext());
            }
        }

        /**
         * Logs and returns a false flag with a null string; since null never equals retryCode, the
         * task callback advances the queue.
         */
        @Override
        protected EasyRun1<Boolean, String> interruptedImp() {
            ConstantClass.printForLog(this.getClass(),command.getClass().getSimpleName() + " unknown  exception");
            return new EasyRun1<>(false, null);
        }

        /**
         * Thread name is the command class's simple name plus " Runnable".
         */
        @Override
        public String getThreadName() {
            return command.getClass().getSimpleName()+" Runnable";
        }
    }
}
