/*
 * Shows the jobs, grouped by date, in a sectioned list. onCreateView reads the saved user id,
 * binds the views, sets up a one-column grid and the section adapter, then starts the Retrofit
 * request. The callback stops the loading animation and either shows the no-data text or adds one
 * JobListAdapter section per date group. onResume and onPause put back the bottom bar, action bar
 * and title, and onResume also asks MainActivity for a fresh notification count.
 */
package com.dorrito.synapp.bottomNavigation.jobList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dorrito.synapp.MainActivity;
import com.dorrito.synapp.R;
import com.dorrito.synapp.bottomNavigation.jobList.adapter.JobListAdapter;
import com.dorrito.synapp.bottomNavigation.jobList.model.JobListDataListModel;
import com.dorrito.synapp.bottomNavigation.jobList.model.JobListDataModel;
import com.dorrito.synapp.bottomNavigation.jobList.model.JobListModel;
import com.dorrito.synapp.connection.APIClient;
import com.dorrito.synapp.connection.Constants;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobListFragment extends Fragment {

    private RecyclerView recyclerJobList;
    private TextView noDataJobList;
    /**
     * Selects the job-list reply on the shared "example/user" endpoint.
     */
    String action = "gethomeandroid";
    BottomNavigationView bottomNavigationView;
    private String userId;
    String notificationsCountAction = "notificationscount";
    private LottieAnimationView animationJobList;
    SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * Per-date groups from the last successful reply; each group becomes one section.
     */
    List<JobListDataModel> jobListDataModel;
    private GridLayoutManager gridLayoutManager;

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_job_list, container, false);

        ((MainActivity) getActivity()).showBottomNavigationView(bottomNavigationView);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        ((AppCompatActivity) getActivity()).setTitle("Job List");

        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        ((MainActivity) getActivity()).checkInternetConnection();

        SharedPreferences sp = getActivity().getSharedPreferences("User_id", Context.MODE_PRIVATE);
        userId = sp.getString("user_id", null);

        initWidget(view);

        // Created before the span lookup and the request, since both refer to it.
        sectionAdapter = new SectionedRecyclerViewAdapter();

        recyclerJobList.setHasFixedSize(true);
        // One column, and the lookup returns 1 for headers and items alike, so every row fills the
        // full width. Example: position 0, a header, takes 1 of 1 span.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (sectionAdapter.getItemViewType(position)) {
                    case SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER:
                        return 1;
                    default:
                        return 1; //number of columns of the grid
                }
            }
        });

        recyclerJobList.setLayoutManager(gridLayoutManager);
        // Retrofit delivers the callback on the main thread, which is busy running this method. So
        // the adapter below is always attached before any sections are added.
        getJobList(Constants.api_key, action, userId);

        recyclerJobList.setAdapter(sectionAdapter);
        sectionAdapter.notifyDataSetChanged();

        ((MainActivity) getActivity()).notificationsCount(Constants.api_key, notificationsCountAction, userId);

        return view;
    }

    private void initWidget(View view) {

        recyclerJobList = view.findViewById(R.id.sectioned_recycler_view_job_list);
        noDataJobList = view.findViewById(R.id.txt_no_data_job_list);
        animationJobList = view.findViewById(R.id.animation_job_list);
    }


    private void getJobList(String api_key, String action, String user_id) {

        // While waiting, hides the no-data text and plays the loading animation.
        noDataJobList.setVisibility(View.GONE);
        animationJobList.playAnimation();

        JobListInterface apiInterface = APIClient.getClient().create(JobListInterface.class);
        apiInterface.get_job_list(api_key, action, user_id).enqueue(new Callback<JobListModel>() {
            @Override
            public void onResponse(Call<JobListModel> call, Response<JobListModel> response) {
                // The user may have left this screen before the answer came.
                if (getActivity() == null) return;
                // Stops and hides the animation for every HTTP reply, including 401 and 500.
                animationJobList.cancelAnimation();
                animationJobList.setVisibility(View.GONE);

                JobListModel jobListModel = response.body();

                // Status is taken from the "code=NNN" part of Response.toString(); the three
                // checks are independent ifs, and other codes show nothing.
                if (response.toString().contains("code=200")) {

                    if (jobListModel.getStatus().equalsIgnoreCase("success")) {

                        jobListDataModel = jobListModel.getJobs();
                        // An empty job list shows the no-data text in place of the list.
                        if (jobListDataModel.isEmpty()) {
                            noDataJobList.setVisibility(View.VISIBLE);
                            recyclerJobList.setVisibility(View.GONE);
                            animationJobList.setVisibility(View.GONE);
                        } else {

                            recyclerJobList.setVisibility(View.VISIBLE);

                            // one section per date
                            for (int i = 0; i < jobListDataModel.size(); i++) {
                                List<JobListDataListModel> arrayList = jobListDataModel.get(i).getList();
                                // Each section gets its group's date as the header and that
                                // group's list as rows. Sections are appended in reply order.
                                JobListAdapter jobListAdapter = new JobListAdapter(jobListDataModel.get(i).getDate(), arrayList, getContext());
                                sectionAdapter.addSection(jobListAdapter);
                            }
                            // Re-attaches and refreshes so the sections just added are drawn.
                            recyclerJobList.setAdapter(sectionAdapter);
                            sectionAdapter.notifyDataSetChanged();
                            noDataJobList.setVisibility(View.GONE);
                            animationJobList.setVisibility(View.GONE);
                        }

                    } else if (jobListModel.getStatus().equalsIgnoreCase("fail")) {

                        // "" + turns a null message into the text "null".
                        Toast.makeText(getActivity(), "" + jobListModel.getMessage(), Toast.LENGTH_SHORT).show();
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
            public void onFailure(Call<JobListModel> call, Throwable t) {
                if (getActivity() == null) return;

                Toast.makeText(getActivity(), "went wrong" + t.getMessage(), Toast.LENGTH_SHORT).show();
                // Stops the animation but leaves its view visible, unlike onResponse, which hides
                // it.
                animationJobList.cancelAnimation();
            }
        });
    }
    /**
     * Returning to this screen re-applies the bars and title and refreshes the notification count,
     * but does not reload the job list.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).showBottomNavigationView(bottomNavigationView);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        ((AppCompatActivity) getActivity()).setTitle("Job List");
        ((MainActivity) getActivity()).notificationsCount(Constants.api_key, notificationsCountAction, userId);
    }
    /**
     * Re-applies the same bar and title state as onResume, without requesting the notification
     * count.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).showBottomNavigationView(bottomNavigationView);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        ((AppCompatActivity) getActivity()).setTitle("Job List");
    }
}
