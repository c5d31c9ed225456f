/*
 * Stand-in host, part of stubs/router: it does what the phone and Android do for the app under
 * Robolectric and no more. It starts the stand-in router, points the app's discovery at it, gives
 * the device a connected Wi-Fi network, binds the app's service as the system would, and launches
 * the activity that the manifest names as launcher. Run it with the README's start command; it
 * prints the text on the screen and writes a screenshot under target/.
 */
package router;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.galrifen.service.MyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        try (StandInRouter router = new StandInRouter()) {
            Activity launcher = launch(router).get();
            View screen = launcher.getWindow().getDecorView();
            // The welcome screen fades its blur out on a thread that sleeps in real time: frames
            // are drawn, with real time passing, until the blur is gone.
            View blur = launcher.findViewById(com.normerel.mobile.meshsystem.R.id.blur_img);
            Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
            for (long end = System.currentTimeMillis() + 10000; blur != null && blur.isShown() && System.currentTimeMillis() < end; Thread.sleep(50))
                frame(screen, canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            System.out.println("Screen of " + launcher.getClass().getSimpleName() + ":\n" + screenText(screen, v -> v.getVisibility() == View.VISIBLE));
            File png = screenshot(screen, new File("target/start.png"));
            System.out.println("Screenshot: " + png.getAbsolutePath());
        }
    }

    /**
     * Robolectric's own shadow of ViewAnimator swaps children without their animations, so the
     * app's pages, which move on when a slide ends, would never move on. This shadow implements
     * nothing beyond ViewGroup's, so the framework's ViewAnimator runs as on a phone. robolectric.properties names it.
     */
    @Implements(ViewAnimator.class)
    public static class RealViewAnimator extends ShadowViewGroup {
    }

    /** The device's part: a connected Wi-Fi network, and the app's service bound when asked. */
    public static void prepareDevice(StandInRouter router) {
        Application app = RuntimeEnvironment.getApplication();
        router.pointDiscoveryHere();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
        MyService service = Robolectric.buildService(MyService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyService.class), service.onBind(null));
    }

    /** The device leaves Wi-Fi for mobile data, and Android says so. */
    public static void useMobileData() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Starts the manifest's launcher activity on the prepared device. */
    public static ActivityController<? extends Activity> launch(StandInRouter router) throws ClassNotFoundException {
        prepareDevice(router);
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Creates and shows an activity. Android then tells the receivers that it registered the
     * current network, after its start has run: a connectivity broadcast.
     */
    private static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return controller;
    }

    /**
     * The system's part when an activity starts another: the first is paused, the next one is
     * created and shown, and the first is stopped, and destroyed if it finished.
     */
    public static ActivityController<? extends Activity> followStartedActivity(ActivityController<? extends Activity> from) throws ClassNotFoundException {
        Intent next = shadowOf(from.get()).getNextStartedActivity();
        if (next == null)
            return null;
        from.pause();
        ActivityController<? extends Activity> started = start(next);
        from.stop();
        if (from.get().isFinishing())
            from.destroy();
        return started;
    }

    /**
     * One 50 ms frame of the screen: the main looper's clock moves on, the window is drawn on
     * canvas, which moves view animations on, and views whose removal animation is over go.
     */
    public static void frame(View screen, Canvas canvas) throws ReflectiveOperationException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        screen.draw(canvas);
        releaseRemovedViews(screen);
    }

    /**
     * The screen's part after a frame: a view removed while it animated goes once its animation is
     * over. Robolectric runs view animations apart from drawing, so the frames that would let such
     * a view go never see its animation end; this lets it go then.
     */
    @SuppressWarnings("unchecked")
    public static void releaseRemovedViews(View view) throws ReflectiveOperationException {
        if (!(view instanceof ViewGroup))
            return;
        ViewGroup group = (ViewGroup) view;
        Field field = ViewGroup.class.getDeclaredField("mDisappearingChildren");
        field.setAccessible(true);
        List<View> removed = (List<View>) field.get(group);
        if (removed != null && removed.stream().allMatch(v -> v.getAnimation() == null || v.getAnimation().hasEnded()))
            group.clearDisappearingChildren();
        for (int i = 0; i < group.getChildCount(); i++)
            releaseRemovedViews(group.getChildAt(i));
    }

    /** The text of a view tree, one view a line, from the views that shown lets through. */
    public static String screenText(View view, Predicate<View> shown) {
        StringBuilder text = new StringBuilder();
        appendText(view, shown, text);
        return text.toString();
    }

    private static void appendText(View view, Predicate<View> shown, StringBuilder text) {
        if (!shown.test(view))
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                appendText(((ViewGroup) view).getChildAt(i), shown, text);
    }

    public static File screenshot(View view, File png) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
