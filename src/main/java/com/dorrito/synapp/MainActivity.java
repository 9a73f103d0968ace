/*
 * Sets up the bottom navigation so that each item swaps a new screen fragment into main_layout,
 * and shows the dashboard on first creation. Screens call back into the activity to show or hide
 * the bar, to check the network before loading, to put the notification count on the dashboard
 * badge and to end the session. Network calls go through the shared APIClient and answer on
 * callbacks, which decide the outcome by the HTTP code in the response's text.
 */
package com.dorrito.synapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dorrito.synapp.authentication.LoginActivity;
import com.dorrito.synapp.bottomNavigation.completedWorks.CompletedWorksFragment;
import com.dorrito.synapp.bottomNavigation.dashboard.DashboardFragment;
import com.dorrito.synapp.bottomNavigation.jobList.JobListFragment;
import com.dorrito.synapp.bottomNavigation.profile.ProfileFragment;
import com.dorrito.synapp.bottomNavigation.workingJobs.WorkingJobsFragment;
import com.dorrito.synapp.connection.APIClient;
import com.dorrito.synapp.connection.Session;
import com.dorrito.synapp.notifications.notificationsCount.NotificationsCountInterface;
import com.dorrito.synapp.notifications.notificationsCount.NotificationsCountModel;
import com.dorrito.synapp.support.ConnectionDetector;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts every screen in main_layout, under the bottom navigation of the five main screens.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Set in onCreate and used by the show, hide and badge methods, so those must not run before
     * onCreate.
     */
    private BottomNavigationView bottomNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each selection builds a new fragment, so a screen's state is not kept when the
                // user switches away and back.
                switch (item.getItemId()) {
                    case R.id.navigation_job_list:
                        return openFragment(new JobListFragment());
                    case R.id.navigation_working_jobs:
                        return openFragment(new WorkingJobsFragment());
                    case R.id.navigation_completed_works:
                        return openFragment(new CompletedWorksFragment());
                    case R.id.navigation_profile:
                        return openFragment(new ProfileFragment());
                    default:
                        // The dashboard item and any id not listed above both land here.
                        return openFragment(new DashboardFragment());
                }
            }
        });
        // On recreation the fragment manager restores the shown screen itself, and opening the
        // dashboard again would replace it.
        if (savedInstanceState == null) {
            openFragment(new DashboardFragment());
        }
    }

    private boolean openFragment(Fragment fragment) {
        // replace drops whatever main_layout holds and nothing goes on the back stack, so back
        // from a main screen leaves the activity rather than returning to the previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_layout, fragment).commit();
        // Returning true tells the bottom navigation to mark the tapped item as selected.
        return true;
    }

    /**
     * The screens pass a field they never set, so the activity's own navigation is shown.
     */
    public void showBottomNavigationView(BottomNavigationView view) {
        bottomNavigation.setVisibility(View.VISIBLE);
    }

    public void hideBottomNavigationView(BottomNavigationView view) {
        // The argument is ignored here as well; GONE also gives the bar's space back to the
        // layout.
        bottomNavigation.setVisibility(View.GONE);
    }

    /**
     * Returns true when online; otherwise shows the retry or exit dialog and returns false.
     */
    public boolean checkInternetConnection() {
        if (new ConnectionDetector(this).isConnectingToInternet()) {
            return true;
        }
        View v = LayoutInflater.from(this).inflate(R.layout.raw_for_no_internet, null);
        // Not cancellable, so back and outside taps do nothing and the user must pick retry or
        // exit.
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(v).setCancelable(false).create();
        v.findViewById(R.id.internet_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The old dialog closes before the recheck, so a failed recheck shows a new dialog
                // in its place; a caller that already got false is not told when a retry succeeds.
                dialog.dismiss();
                checkInternetConnection();
            }
        });
        v.findViewById(R.id.internet_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        dialog.show();
        return false;
    }

    /**
     * Shows the user's notification count as a badge on the Dashboard item.
     */
    public void notificationsCount(String apiKey, String action, String userId) {
        // The request runs in the background and this method returns at once; the badge changes
        // later, in onResponse.
        APIClient.getClient().create(NotificationsCountInterface.class).get_notifications_count(apiKey, action, userId).enqueue(new Callback<NotificationsCountModel>() {
            @Override
            public void onResponse(Call<NotificationsCountModel> call, Response<NotificationsCountModel> response) {
                NotificationsCountModel notificationsCountModel = response.body();
                // The body is read only after code 200 is found, since Retrofit gives a null body
                // for error codes; a status other than success leaves the badge as it was.
                if (response.toString().contains("code=200") && notificationsCountModel.getStatus().equalsIgnoreCase("success")) {
                    bottomNavigation.getOrCreateBadge(R.id.navigation_dashboard).setNumber(notificationsCountModel.getCount());
                }
                // The three checks are independent, and codes other than 200, 401 and 500 produce
                // nothing visible.
                if (response.toString().contains("code=401")) {
                    Toast.makeText(MainActivity.this, "Unauthorised user,Please login again!", Toast.LENGTH_SHORT).show();
                }
                if (response.toString().contains("code=500")) {
                    Toast.makeText(MainActivity.this, "Internal server error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<NotificationsCountModel> call, Throwable t) {
                // Reached when no HTTP answer arrives or the body cannot be parsed.
                Toast.makeText(MainActivity.this, "went wrong" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void logout() {
        // The flag is cleared before LoginActivity starts, or its onCreate would see a live
        // session and open MainActivity again.
        new Session(this).setLoggedin(false);
        startActivity(new Intent(this, LoginActivity.class));
        // finish removes this activity, so back from the sign-in screen does not return to it.
        finish();
    }

    /**
     * Sends the user back to the sign-in screen, which only shows once the session has ended.
     */
    public void login() {
        logout();
    }
}
