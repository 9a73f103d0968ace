/*
 * Covers the three job lists, the route screen and the "ago" texts, all reached through the bottom
 * navigation of a signed-in MainActivity fed by the stub server. The new-jobs list is sectioned by
 * date: header rows are told apart from job rows by view id, and days older than yesterday are
 * headed by a yyyy-MM-dd date built by daysAgo. The route tests open the first job with GPS on or
 * off and check the map screen, the geo intent and the enable-GPS dialog. The ago tests move job
 * 11's time on the server and check how elapsed minutes become minute, hour and day texts, and
 * that the texts still appear under a Chinese default locale.
 */
package com.dorrito.synapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorrito.synapp.bottomNavigation.barCodeScan.BarcodeFragment;
import com.dorrito.synapp.bottomNavigation.map.MapFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

public class JobsTest extends AppTest {

    /**
     * Formats the local date the given number of days before today in the yyyy-MM-dd form used by
     * older section headers; 0 gives today's date.
     */
    private static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    /**
     * Collects the texts of rows whose own id is the header id. Job rows have other ids and are
     * skipped, so the result lists the section titles in order.
     */
    private static List<String> headers(List<View> rows, int headerId) {
        List<String> headers = new java.util.ArrayList<>();
        for (View row : rows) {
            if (row.getId() == headerId) {
                // A header row is itself the TextView, so it is cast directly.
                headers.add(((android.widget.TextView) row).getText().toString());
            }
        }
        return headers;
    }

    @Test
    public void newJobsShowOneSectionPerDate() {
        MainActivity main = signedIn("1");
        navigate(main, R.id.navigation_job_list);
        List<View> rows = rows(main, R.id.sectioned_recycler_view_job_list);
        // The seeded new jobs fall today, yesterday and three days ago, and only the last is
        // headed by a date.
        assertEquals(java.util.Arrays.asList("Today", "Yesterday", daysAgo(3)), headers(rows, R.id.txt_header_raw_job_list));

        List<View> jobs = jobRows(main);
        assertEquals("New installation", text(jobs.get(0), R.id.txt_service_raw_job_list));
        assertEquals("Blue Door Cafe", text(jobs.get(0), R.id.txt_customer_raw_job_list));
        // The first job's waiting label is hidden and the second job's is shown.
        assertEquals(View.GONE, jobs.get(0).findViewById(R.id.txt_waitng_for_approval).getVisibility());
        assertEquals("Waiting for approval", text(jobs.get(1), R.id.txt_waitng_for_approval));
        assertEquals(View.VISIBLE, jobs.get(1).findViewById(R.id.txt_waitng_for_approval).getVisibility());
        // Either 2 or 3 days is accepted for the job three dates back: if its stored time of day
        // is later than now, under three whole days have passed and it reads 2 days ago.
        assertTrue(text(jobs.get(2), R.id.txt_time_raw_job_list).matches("[23] days ago"));
    }

    @Test
    public void emptyListsShowTheNoDataText() {
        MainActivity main = signedIn("1");
        // User 1's jobs are removed after sign-in, so each list fetched as its screen opens comes
        // back empty and shows its no-data text.
        server.data.jobs.removeIf(job -> job.user.equals("1"));
        navigate(main, R.id.navigation_job_list);
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_no_data_job_list).getVisibility());
        navigate(main, R.id.navigation_working_jobs);
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_no_data_working_jobs).getVisibility());
        navigate(main, R.id.navigation_completed_works);
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_no_data_completed_works).getVisibility());
    }

    @Test
    public void notifyFromTheJobListAndFromWorkingJobs() {
        MainActivity main = signedIn("1");
        navigate(main, R.id.navigation_job_list);
        // Notifies from the first new job and from row 1 of working jobs, since row 0 there is the
        // Today header. Each notify adds a server notification, so the 2 seeded become 4.
        jobRows(main).get(0).findViewById(R.id.btn_notify_raw_job_list).performClick();
        settle();
        assertEquals("Notified Blue Door Cafe about New installation", ShadowToast.getTextOfLatestToast());

        navigate(main, R.id.navigation_working_jobs);
        rows(main, R.id.sectioned_recycler_view_working_jobs).get(1).findViewById(R.id.btn_notify_raw_working_jobs).performClick();
        settle();
        assertEquals("Notified Noodle Bar about Fridge check", ShadowToast.getTextOfLatestToast());
        assertEquals(4, server.data.notifications.size());
    }

    @Test
    public void routeWithGpsOnOpensTheRouteScreen() {
        MainActivity main = signedIn("1");
        route(main, 0, true);
        // Routing from the first job saves its id 11 in the Work_id preferences and shows the map
        // screen with the job's coordinates.
        assertEquals("11", context.getSharedPreferences("Work_id", Context.MODE_PRIVATE).getString("work_id", null));
        assertTrue(shown(main) instanceof MapFragment);
        assertEquals("51.5072, -0.1276", text(main, R.id.txt_location_map));

        click(main, R.id.btn_route_map);
        Intent maps = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The geo URI repeats the coordinates as position and query, without the space used in the
        // label.
        assertEquals("geo:51.5072,-0.1276?q=51.5072,-0.1276", maps.getDataString());

        click(main, R.id.btn_scan_map);
        assertTrue(shown(main) instanceof BarcodeFragment);
    }

    @Test
    public void routeWithGpsOffAsksToEnableIt() {
        MainActivity main = signedIn("1");
        route(main, 0, false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("GPS is Disable", shadowOf(dialog).getTitle().toString());
        // With GPS off only the enable dialog appears and the map screen is not opened.
        assertFalse(shown(main) instanceof MapFragment);
    }

    @Test
    public void agoTextsReadTheServersTimesInAnyLanguage() {
        Locale language = Locale.getDefault();
        // The default locale is switched to Chinese while the server's English clock times such as
        // "AM" are read. The finally block restores it so later tests are unaffected.
        Locale.setDefault(Locale.CHINA);
        try {
            MainActivity main = signedIn("1");
            navigate(main, R.id.navigation_job_list);
            for (View job : jobRows(main)) {
                assertTrue(text(job, R.id.txt_time_raw_job_list).endsWith(" ago"));
            }
            navigate(main, R.id.navigation_working_jobs);
            // Row 0 of each sectioned list is a header, so row 1 is the first job.
            View working = rows(main, R.id.sectioned_recycler_view_working_jobs).get(1);
            assertTrue(text(working, R.id.txt_time_raw_working_jobs).endsWith(" ago"));
            navigate(main, R.id.navigation_completed_works);
            View completed = rows(main, R.id.sectioned_recycler_completed_works).get(1);
            assertTrue(text(completed, R.id.txt_time_raw_completed_works).endsWith(" ago"));
            navigate(main, R.id.navigation_dashboard);
            click(main, R.id.img_notificartion_dashboard_toolbar);
            View notification = rows(main, R.id.recycler_notifications).get(0);
            assertTrue(text(notification, R.id.txt_time_raw_notification).endsWith(" ago"));
        } finally {
            Locale.setDefault(language);
        }
    }

    @Test
    public void workingJobsAndCompletedWorksShowTheirJobs() {
        MainActivity main = signedIn("1");
        navigate(main, R.id.navigation_working_jobs);
        List<View> working = rows(main, R.id.sectioned_recycler_view_working_jobs);
        assertEquals("Today", text(working.get(0), R.id.txt_header_raw_working_jobs));
        assertEquals("Fridge check", text(working.get(1), R.id.txt_service_raw_working_jobs));
        assertEquals("3 Station Square", text(working.get(1), R.id.txt_address_raw_working_jobs));

        navigate(main, R.id.navigation_completed_works);
        List<View> completed = rows(main, R.id.sectioned_recycler_completed_works);
        // The completed job lies two days back, so its header is a date rather than Yesterday.
        assertEquals(daysAgo(2), text(completed.get(0), R.id.txt_header_raw_completed_works));
        assertEquals("Dishwasher install", text(completed.get(1), R.id.txt_service_raw_completed_works));
        assertEquals("Pasta Place", text(completed.get(1), R.id.txt_customer_raw_completed_works));
    }

    /** Moves job 11 to the given number of minutes before now. */
    private void startedMinutesAgo(long minutes) throws InterruptedException {
        // Only starts once the clock is before second 57 of the minute.
        while (Calendar.getInstance().get(Calendar.SECOND) >= 57) {
            Thread.sleep(500); // so that the minute does not turn before the row is bound
        }
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, (int) -minutes);
        Calendar today = Calendar.getInstance();
        // Job 11 is the first seeded job.
        StubServer.Job job = server.data.jobs.get(0);
        // Counts the days between the two midnights, rounded so a daylight-saving hour does not
        // cut a day. For example, 3000 minutes back at 10:00 falls at 08:00 two days earlier,
        // giving 2, with the clock time set to 08:00 AM.
        job.daysAgo = (int) Math.round((startOfDay(today) - startOfDay(at)) / 86_400_000.0);
        job.time = new SimpleDateFormat("hh:mm a", Locale.US).format(at.getTime());
    }

    /**
     * Returns midnight of the calendar's day in its time zone, working on a clone so the argument
     * is left unchanged.
     */
    private static long startOfDay(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    @Test
    public void agoTextsTruncateToMinutesHoursAndDays() throws InterruptedException {
        MainActivity main = signedIn("1");
        long[] minutes = {45, 60, 90, 50 * 60};
        // Elapsed minutes up to 60 show as minutes, so 60 still reads 60 min. 90 reads 1 hours
        // (90/60 truncated), and 3000 reads 2 days (50 hours truncated).
        String[] expected = {"45 min ago", "60 min ago", "1 hours ago", "2 days ago"};
        for (int i = 0; i < minutes.length; i++) {
            startedMinutesAgo(minutes[i]);
            navigate(main, R.id.navigation_job_list);
            View job = null;
            for (View row : jobRows(main)) {
                // The row is found by service name because moving the job's day changes which
                // section holds it.
                if (text(row, R.id.txt_service_raw_job_list).equals("New installation")) {
                    job = row;
                }
            }
            assertEquals(expected[i], text(job, R.id.txt_time_raw_job_list));
        }
    }
}
