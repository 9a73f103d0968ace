/*
 * Exercises the signed-in main screen against the stub server: the dashboard counts and cards, the
 * notification bell and list, logout, the bottom navigation and its badge, the offline dialog, and
 * the toasts for an unknown user or an unreachable server. Each test starts a MainActivity through
 * signedIn with a user id and drives it by view ids, asserting on texts, visibility and which
 * fragment is shown. The counts and texts checked depend on the server's seeded data for user "1",
 * while user "99" draws the unauthorised toast. Two tests check that answers arriving after their
 * screen is gone leave the app running, and that a notification time later than now counts from
 * yesterday.
 */
package com.dorrito.synapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.dorrito.synapp.authentication.LoginActivity;
import com.dorrito.synapp.bottomNavigation.completedWorks.CompletedWorksFragment;
import com.dorrito.synapp.bottomNavigation.dashboard.DashboardFragment;
import com.dorrito.synapp.bottomNavigation.jobList.JobListFragment;
import com.dorrito.synapp.bottomNavigation.profile.ProfileFragment;
import com.dorrito.synapp.bottomNavigation.workingJobs.WorkingJobsFragment;
import com.dorrito.synapp.connection.Session;
import com.dorrito.synapp.notifications.NotificationsFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

/**
 * The server, context and mainController used below are not declared here, so they come from
 * AppTest.
 */
public class DashboardTest extends AppTest {

    @Test
    public void showsTheCountsAndOpensEachList() {
        MainActivity main = signedIn("1");
        // Expected values follow the seeded data for user 1: three new jobs, one working, one
        // completed, and two notifications on the toolbar.
        assertEquals("New Jobs : 3", text(main, R.id.txt_title_new_dashboard));
        assertEquals("Working Jobs : 1", text(main, R.id.txt_title_working_dashboard));
        assertEquals("Completed Jobs : 1", text(main, R.id.txt_title_completed_dashboard));
        assertEquals("2", text(main, R.id.txt_notificartion_count_dashboard_toolbar));

        click(main, R.id.card_main_new_dashboard);
        assertTrue(shown(main) instanceof JobListFragment);
        // Pops back to the dashboard before the next card click so that card is on screen again,
        // then settles so the restored dashboard is in place.
        main.getSupportFragmentManager().popBackStackImmediate();
        settle();
        click(main, R.id.card_working_dashboard);
        assertTrue(shown(main) instanceof WorkingJobsFragment);
        main.getSupportFragmentManager().popBackStackImmediate();
        settle();
        click(main, R.id.card_completed_raw_dashboard);
        assertTrue(shown(main) instanceof CompletedWorksFragment);
    }

    @Test
    public void bellOpensTheNotificationsAndBackReturns() {
        MainActivity main = signedIn("1");
        click(main, R.id.img_notificartion_dashboard_toolbar);
        assertTrue(shown(main) instanceof NotificationsFragment);
        // The notifications screen hides the bottom navigation, and its two rows are checked
        // against the two seeded notifications.
        assertEquals(View.GONE, main.findViewById(R.id.bottom_navigation).getVisibility());
        List<View> rows = rows(main, R.id.recycler_notifications);
        assertEquals(2, rows.size());
        assertEquals("New job", text(rows.get(0), R.id.txt_title_raw_notification));
        assertEquals("Complete the checklist for Grill House", text(rows.get(1), R.id.txt_message_raw_notification));

        click(main, R.id.img_back_arrow);
        assertTrue(shown(main) instanceof DashboardFragment);
    }

    @Test
    public void logoutEndsTheSession() {
        MainActivity main = signedIn("1");
        click(main, R.id.img_logout_dashboard_toolbar);
        // Logout must clear the stored session, start LoginActivity and finish MainActivity.
        assertFalse(new Session(context).loggedin());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void bottomNavigationOpensTheFiveScreensAndShowsTheNotificationCount() {
        MainActivity main = signedIn("1");
        assertTrue(navigate(main, R.id.navigation_job_list) instanceof JobListFragment);
        assertTrue(navigate(main, R.id.navigation_working_jobs) instanceof WorkingJobsFragment);
        assertTrue(navigate(main, R.id.navigation_completed_works) instanceof CompletedWorksFragment);
        assertTrue(navigate(main, R.id.navigation_profile) instanceof ProfileFragment);
        assertTrue(navigate(main, R.id.navigation_dashboard) instanceof DashboardFragment);

        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        // The dashboard item's badge carries the same count of 2 as the toolbar.
        assertEquals(2, navigation.getBadge(R.id.navigation_dashboard).getNumber());
    }

    @Test
    public void offlineMainScreenOffersRetryAndExit() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the activity shows the offline dialog as it starts. Retry
        // dismisses it, and since the network is still gone a fresh dialog follows, whose exit
        // button finishes the activity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = signedIn("1");
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offline.isShowing());

        offline.findViewById(R.id.internet_retry).performClick();
        assertFalse(offline.isShowing());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.internet_exit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void unknownUserIsToldToSignInAgain() {
        // User 99 is unknown to the server, so the answer is unauthorised and the toast asks to
        // sign in again.
        signedIn("99");
        assertEquals("Unauthorised user,Please login again!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverOutOfReachIsReported() {
        // The server is stopped before sign-in so the request fails, and only part of the toast
        // text is matched.
        server.stop();
        signedIn("1");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("went wrong"));
    }

    @Test
    public void screensLeftBeforeTheirAnswersLetTheAppRunOn() {
        MainActivity main = signedIn("99");
        // Each screen is left before the server's "unauthorised" answers come, the last one by
        // closing the app.
        for (int id : new int[] {R.id.navigation_job_list, R.id.navigation_working_jobs,
                R.id.navigation_completed_works, R.id.navigation_profile, R.id.btn_update_profile,
                R.id.btn_update_save_profile, R.id.navigation_dashboard, R.id.img_notificartion_dashboard_toolbar}) {
            // Each tap starts a request whose answer is still pending when the next id is tapped.
            tapBeforeAnswers(main, id);
        }
        // The activity is destroyed with answers still pending, then settled so they arrive
        // afterwards; the unauthorised toast is still expected.
        mainController.pause().stop().destroy();
        settle();
        assertEquals("Unauthorised user,Please login again!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationLaterInTheDayThanNowCountsFromYesterday() {
        StubServer.Notification late = new StubServer.Notification();
        late.user = "1";
        Calendar inAnHour = Calendar.getInstance();
        inAnHour.add(Calendar.HOUR_OF_DAY, 1);
        // Stores a third notification for user 1 at one hour after now, as a bare hh:mm a clock
        // time. Being later in the day than now, it is counted from yesterday: at 10:15 AM it is
        // stored as 11:15 AM and reads 23 hours ago.
        late.time = new SimpleDateFormat("hh:mm a", Locale.US).format(inAnHour.getTime());
        server.data.notifications.add(late);
        MainActivity main = signedIn("1");
        click(main, R.id.img_notificartion_dashboard_toolbar);
        // Index 2 is the added notification, after the two seeded ones.
        View row = rows(main, R.id.recycler_notifications).get(2);
        assertEquals("23 hours ago", text(row, R.id.txt_time_raw_notification));
    }
}
