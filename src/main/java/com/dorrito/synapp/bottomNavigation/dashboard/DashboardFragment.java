/*
 * Shows the dashboard: counts of new, working and completed jobs, the notification count, and taps
 * that lead to other screens. onCreateView binds the views, makes this fragment their click
 * listener and reads the saved user id. It then starts two independent Retrofit requests, and
 * their callbacks write into the bound text views. onClick either swaps the main container to
 * another screen or asks the host activity to log out. onResume asks for the notification count
 * again. The casts to MainActivity throw ClassCastException if another activity hosts this
 * fragment.
 */
package com.dorrito.synapp.bottomNavigation.dashboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dorrito.synapp.MainActivity;
import com.dorrito.synapp.R;
import com.dorrito.synapp.bottomNavigation.completedWorks.CompletedWorksFragment;
import com.dorrito.synapp.bottomNavigation.jobList.JobListFragment;
import com.dorrito.synapp.bottomNavigation.workingJobs.WorkingJobsFragment;
import com.dorrito.synapp.connection.APIClient;
import com.dorrito.synapp.connection.Constants;
import com.dorrito.synapp.notifications.NotificationsFragment;
import com.dorrito.synapp.notifications.notificationsCount.NotificationsCountInterface;
import com.dorrito.synapp.notifications.notificationsCount.NotificationsCountModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardFragment extends Fragment implements View.OnClickListener  {

    ImageView imgNotificationDashTool, imgLogoutDashTool;
    private TextView txtNotificationCount;
    private TextView txtTitleNewDashboard;
    private TextView txtTitleWorkingDashboard;
    private TextView txtTitleCompletedDashboard;
    private CardView card_main_new_dashboard, card_working_dashboard, card_completed_raw_dashboard;
    /**
     * Sent as the "action" form field, which tells the shared "example/user" endpoint which reply
     * to build.
     */
    String action = "dashboard";
    /**
     * Holds the screen most recently created by onClick; each navigation overwrites it.
     */
    private Fragment fragment;
    private String userId;
    BottomNavigationView bottomNavigationView;
    /**
     * Action value for the notification-count request, sent again from onResume.
     */
    String notificationsCountAction = "notificationscount";
    /**
     * Last count from a successful notification reply; 0 until one arrives.
     */
    private int notificationsCountValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        ((MainActivity) getActivity()).showBottomNavigationView(bottomNavigationView);

        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        ((MainActivity) getActivity()).checkInternetConnection();

        // initWidget must run first, because setClickListeners and both request callbacks use the
        // views it binds.
        initWidget(view);
        setClickListeners();

        // Get User Id
        SharedPreferences sp = getActivity().getSharedPreferences("User_id", Context.MODE_PRIVATE);
        // Null when nothing was saved under "user_id" in the "User_id" preferences; both requests
        // below still run.
        userId = sp.getString("user_id", null);
        Log.d("userId", "Dashboard: " + userId);

        // The two requests are not ordered against each other; each callback touches only its own
        // text views.
        getDashboard(Constants.api_key, action, userId);
        notificationsCount(Constants.api_key, notificationsCountAction, userId);

        return view;
    }

    private void initWidget(View view) {
        imgNotificationDashTool = view.findViewById(R.id.img_notificartion_dashboard_toolbar);
        imgLogoutDashTool = view.findViewById(R.id.img_logout_dashboard_toolbar);
        txtTitleNewDashboard = view.findViewById(R.id.txt_title_new_dashboard);
        txtTitleWorkingDashboard = view.findViewById(R.id.txt_title_working_dashboard);
        txtTitleCompletedDashboard = view.findViewById(R.id.txt_title_completed_dashboard);
        card_main_new_dashboard = view.findViewById(R.id.card_main_new_dashboard);
        card_working_dashboard = view.findViewById(R.id.card_working_dashboard);
        card_completed_raw_dashboard = view.findViewById(R.id.card_completed_raw_dashboard);
        txtNotificationCount = view.findViewById(R.id.txt_notificartion_count_dashboard_toolbar);
    }

    private void setClickListeners() {
        imgNotificationDashTool.setOnClickListener(this);
        imgLogoutDashTool.setOnClickListener(this);
        card_main_new_dashboard.setOnClickListener(this);
        card_working_dashboard.setOnClickListener(this);
        card_completed_raw_dashboard.setOnClickListener(this);
    }

    /**
     * Each case matches a view registered in setClickListeners. Any other id is ignored.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.img_notificartion_dashboard_toolbar:

                // This branch uses the activity's manager directly and adds nothing to the back
                // stack. Popping "DashboardFragment" is queued before the commit, so any such
                // entry and those above it are removed before NotificationsFragment replaces the
                // container.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fTransaction = fragmentManager.beginTransaction();
                fragment = new NotificationsFragment();
                fTransaction.replace(R.id.main_layout, fragment);
                fragmentManager.popBackStack("DashboardFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fTransaction.commit();

                break;

            case R.id.img_logout_dashboard_toolbar:

                ((MainActivity) getActivity()).logout();

                break;

            case R.id.card_main_new_dashboard:

                getNewJob();
                break;

            case R.id.card_working_dashboard:

                getWorkingJob();
                break;

            case R.id.card_completed_raw_dashboard:

                getCompleteJob();
                break;
        }

    }

    private void getCompleteJob() {

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fTransaction = fragmentManager.beginTransaction();
        fragment = new CompletedWorksFragment();
        fTransaction.replace(R.id.main_layout, fragment);
        fTransaction.addToBackStack("DashboardFragment");
        // popBackStack is queued before commit, so it runs first. Example: if the stack already
        // holds one "DashboardFragment" entry from an earlier card tap, that entry is popped and
        // this replace is pushed under the same name, leaving one entry.
        fragmentManager.popBackStack("DashboardFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fTransaction.commit();
    }

    private void getWorkingJob() {

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fTransaction = fragmentManager.beginTransaction();
        fragment = new WorkingJobsFragment();
        fTransaction.replace(R.id.main_layout, fragment);
        fTransaction.addToBackStack("DashboardFragment");
        fragmentManager.popBackStack("DashboardFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fTransaction.commit();

    }

    private void getNewJob() {

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fTransaction = fragmentManager.beginTransaction();
        fragment = new JobListFragment();
        fTransaction.replace(R.id.main_layout, fragment);
        // Unlike the working and completed cases, no earlier "DashboardFragment" entry is popped
        // here, so each tap adds one more entry to the back stack.
        fTransaction.addToBackStack("DashboardFragment");
        fTransaction.commit();

    }

    private void getDashboard(String api_key, String action, String user_id) {

        // Builds the Retrofit service from the shared client; the callback runs on the Android
        // main thread, so it can set views directly.
        DashboardInterface apiInterface = APIClient.getClient().create(DashboardInterface.class);
        apiInterface.get_dashboard(api_key, action, user_id).enqueue(new Callback<DashboardModel>() {
            @Override
            public void onResponse(Call<DashboardModel> call, Response<DashboardModel> response) {
                // The user may have left this screen before the answer came.
                if (getActivity() == null) return;

                DashboardModel dashboardModel = response.body();

                // Retrofit's Response.toString() includes the HTTP status as "code=NNN", so the
                // status is matched by substring. The three checks are separate ifs: a 200 updates
                // views, a 401 or 500 shows a message, and any other code (for example 404) shows
                // nothing.
                if (response.toString().contains("code=200")) {

                    // Statuses other than "success" or "fail" (case ignored) leave the views as
                    // they are.
                    if (dashboardModel.getStatus().equalsIgnoreCase("success")) {

                        // String.valueOf turns a missing count into "null". Example: {"new":3}
                        // gives "New Jobs : 3", while a reply without "new" gives "New Jobs :
                        // null".
                        String itemNew = String.valueOf(dashboardModel.getNew());
                        String itemWorking = String.valueOf(dashboardModel.getWorking());
                        String itemCompleted = String.valueOf(dashboardModel.getCompleted());

                        txtTitleNewDashboard.setText("New Jobs : " + itemNew);
                        txtTitleWorkingDashboard.setText("Working Jobs : " + itemWorking);
                        txtTitleCompletedDashboard.setText("Completed Jobs : " + itemCompleted);


                    } else if (dashboardModel.getStatus().equalsIgnoreCase("fail")) {

                        Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                    }
                }
                if (response.toString().contains("code=401")) {

                    Toast.makeText(getActivity(), "Unauthorised user,Please login again!", Toast.LENGTH_SHORT).show();
                }
                if (response.toString().contains("code=500")) {

                    Toast.makeText(getActivity(), "Internal server error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DashboardModel> call, Throwable t) {
                if (getActivity() == null) return;

                // t.getMessage() is appended with no separator and can itself be null, which
                // prints as "null".
                Toast.makeText(getActivity(), "went wrong" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Fetches the unread-notification count and writes it to the toolbar badge. It is called from
     * onCreateView and again from every onResume.
     */
    private void notificationsCount(String api_key, String action, String user_id) {
        NotificationsCountInterface apiInterface = APIClient.getClient().create(NotificationsCountInterface.class);
        apiInterface.get_notifications_count(api_key, action, user_id).enqueue(new Callback<NotificationsCountModel>() {
            @Override
            public void onResponse(Call<NotificationsCountModel> call, Response<NotificationsCountModel> response) {
                if (getActivity() == null) return;

                NotificationsCountModel notificationsCountModel = response.body();
                Log.d("datttta", "onResponse: ");

                if(response.toString().contains("code=200")){

                    Log.d("abcd", "onResponse: ");
                    if(notificationsCountModel.getStatus().equalsIgnoreCase("success")) {

                        notificationsCountValue = notificationsCountModel.getCount();
                        // Prefixing "" makes the int a String; setText(int) would treat it as a
                        // string resource id.
                        txtNotificationCount.setText("" + notificationsCountValue);
                        Log.d("notificationsCountValue", "onResponse: "+notificationsCountValue);
                    }
                }
                if (response.toString().contains("code=401")){

                    Toast.makeText(getActivity(), "Unauthorised user,Please login again!", Toast.LENGTH_SHORT).show();
                }
                if(response.toString().contains("code=500")){

                    Toast.makeText(getActivity(), "Internal server error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<NotificationsCountModel> call, Throwable t) {
                if (getActivity() == null) return;

                Toast.makeText(getActivity(), "Something went wrong"+t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * onResume also runs right after the first onCreateView, so on first display the count is
     * requested twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        notificationsCount(Constants.api_key, notificationsCountAction, userId);
    }
}
