package com.dorrito.synapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.dorrito.synapp.connection.APIClient;
import com.dorrito.synapp.connection.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import stubserver.StubServer;

/**
 * Base of the tests: a fresh stub server per test on one port that APIClient is pointed at, and
 * helpers that drive the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final int PORT = freePort();
    protected StubServer server;
    protected final Context context = RuntimeEnvironment.getApplication();
    /** The MainActivity that signedIn started. */
    protected ActivityController<MainActivity> mainController;

    static {
        System.setProperty("synapp.base_url", "http://localhost:" + PORT + "/");
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void startServer() throws IOException {
        // Robolectric's clock, which Android's classes read, starts far in the past: set it to now.
        SystemClock.setCurrentTimeMillis(new java.util.Date().getTime());
        server = new StubServer(PORT, Paths.get("stubs/server/seed.json"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until no request is under way and nothing is left to run, 10 s at most. */
    protected void settle() {
        OkHttpClient client = (OkHttpClient) APIClient.getClient().callFactory();
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (client.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("requests did not finish");
    }

    /** MainActivity as LoginActivity opens it for a signed-in user. */
    protected MainActivity signedIn(String userId) {
        context.getSharedPreferences("User_id", Context.MODE_PRIVATE).edit().putString("user_id", userId).commit();
        new Session(context).setLoggedin(true);
        ActivityController<com.dorrito.synapp.authentication.LoginActivity> login =
                Robolectric.buildActivity(com.dorrito.synapp.authentication.LoginActivity.class).setup();
        Intent next = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
        settle();
        return mainController.get();
    }

    /** Opens a main screen through its bottom navigation item. */
    protected Fragment navigate(MainActivity main, int itemId) {
        click(main, itemId);
        return shown(main);
    }

    /** The job list's route button on the given job row, with GPS on or off. */
    protected void route(MainActivity main, int row, boolean gps) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        navigate(main, R.id.navigation_job_list);
        jobRows(main).get(row).findViewById(R.id.btn_route_map_raw_job_list).performClick();
        settle();
    }

    /** The job rows (headers left out) of the job list. */
    protected List<View> jobRows(MainActivity main) {
        List<View> jobs = new ArrayList<>();
        for (View row : rows(main, R.id.sectioned_recycler_view_job_list)) {
            if (row.findViewById(R.id.btn_route_map_raw_job_list) != null) {
                jobs.add(row);
            }
        }
        return jobs;
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Taps a view and makes the screen change that it asks for while the server's answers wait. */
    protected void tapBeforeAnswers(MainActivity main, int id) {
        main.findViewById(id).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
    }

    /** Presses the system back button while the server's answers wait. */
    protected void backBeforeAnswers(MainActivity main) {
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_layout);
    }

    /** The rows of a list once laid out, as views. */
    protected List<View> rows(Activity activity, int recyclerId) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(recycler.getChildAt(i));
        }
        return rows;
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
