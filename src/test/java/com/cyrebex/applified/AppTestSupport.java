/*
 * Base class for the Robolectric tests. Before each test it makes sure one FreightPortalServer is
 * running for the whole JVM and clears the static UserSession. Its static helpers start
 * activities, complete a sign-in, tap views and run the main looper. Robolectric runs the main
 * looper only when asked, and Retrofit callbacks are posted there. For that reason every read of
 * the screen goes through settle or waitFor first.
 */
package com.cyrebex.applified;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrebex.applified.business.UserSession;
import com.cyrebex.applified.network.RetrofitInstance;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import freightportal.FreightPortalServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Starts the freight portal API stand-in once on a free loopback port, points the app at it, and
 * drives the app the way a user does: MainActivity starts, LoginActivity signs in, and the result
 * goes back to MainActivity.
 */
public abstract class AppTestSupport {

    public static final String DANA = "dana.reyes@acme-supply.example";
    public static final String DANA_PASSWORD = "Freight#2024";

    protected static FreightPortalServer portal;

    /**
     * Kept so that recreateMain can rebuild the most recently started activity.
     */
    private static ActivityController<MainActivity> mainController;

    @Before
    public void startPortalAndClearSession() throws Exception {
        // The lock and the null check start the server only once per JVM. Port 0 lets the system
        // pick a free port. The property is set before RetrofitInstance first reads it.
        synchronized (AppTestSupport.class) {
            if (portal == null) {
                portal = new FreightPortalServer("127.0.0.1", 0);
                System.setProperty("uts.api.url", portal.baseUrl());
            }
        }
        // UserSession keeps its instance in a private static field, so reflection sets it to null;
        // this keeps one test's token and lists out of the next test.
        Field session = UserSession.class.getDeclaredField("_session");
        session.setAccessible(true);
        session.set(null, null);
    }

    /** Runs what is due on the main looper, with the frames that lay the views out. */
    public static void settle() {
        // Idling for 50 ms of looper time also runs delayed messages that fall due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Idles the main looper until the condition holds, as Retrofit answers arrive there. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 10000 ms of real time. Each round runs the looper, checks the condition
        // and then sleeps 10 ms so the network thread can move on.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            settle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /** Waits until no call to the stand-in is under way, then runs the answers on the main looper. */
    public static void waitForCalls() throws Exception {
        // The cast holds because the builder was given no call factory, so Retrofit created a
        // default OkHttpClient.
        final Dispatcher calls = ((OkHttpClient) RetrofitInstance.getRetrofitInstance().callFactory()).dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0);
        settle();
    }

    public static ActivityController<MainActivity> startMain() {
        // setup() takes the activity through create, start and resume, so the login request has
        // already been made when this returns.
        return mainController = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Makes the last started MainActivity anew from its saved state, as a rotation does. */
    public static MainActivity recreateMain() {
        MainActivity main = mainController.recreate().get();
        settle();
        return main;
    }

    /** Goes back to the screen before, as the Back key does. */
    public static void back(MainActivity main) {
        main.getSupportFragmentManager().popBackStackImmediate();
    }

    /** Opens the login screen that MainActivity asked for. */
    public static LoginActivity openLogin(MainActivity main) {
        // Peeking leaves the request queued, so signIn can still take it with getNext later.
        ShadowActivity.IntentForResult request = shadowOf(main).peekNextStartedActivityForResult();
        return Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
    }

    /** Types the credentials and taps sign in. */
    public static LoginActivity typeLogin(LoginActivity login, String email, String password) {
        ((TextView) login.findViewById(R.id.txtEmail)).setText(email);
        ((TextView) login.findViewById(R.id.txtPassword)).setText(password);
        login.findViewById(R.id.email_sign_in_button).performClick();
        return login;
    }

    /** Signs in through LoginActivity and hands its result back to MainActivity. */
    public static MainActivity signIn(String email, String password) throws Exception {
        final MainActivity main = startMain().get();
        final LoginActivity login = typeLogin(openLogin(main), email, password);
        // Waiting only for isFinishing could hand over the result before the accessorial list is
        // in the session.
        waitFor(() -> login.isFinishing() && UserSession.session(main).getAccessorialList() != null);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Robolectric does not pass results between activities, so the login's result code and
        // intent are handed to MainActivity by hand.
        shadowOf(main).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        settle();
        return main;
    }

    public static void selectTab(MainActivity main, int tabID) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(tabID);
    }

    /** Taps a button that asks the stand-in, and waits for the next screen or a toast. */
    public static void tapAndWait(final MainActivity main, int id) throws Exception {
        // Takes the current fragment and toast text first; the wait ends when either one changes
        // by reference.
        final Object before = shown(main);
        final String toast = lastToast();
        view(main, id).performClick();
        waitFor(() -> shown(main) != before || lastToast() != toast);
    }

    public static Fragment shown(MainActivity main) {
        settle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    public static View view(MainActivity main, int id) {
        // Searches only the view of the current fragment, so IDs that live only in the activity
        // are not found.
        return shown(main).getView().findViewById(id);
    }

    public static String text(MainActivity main, int id) {
        return ((TextView) view(main, id)).getText().toString();
    }

    public static int rows(MainActivity main, int listID) {
        return ((ListView) view(main, listID)).getAdapter().getCount();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
