/*
 * Lists the user's working jobs, grouped into dated sections. onCreateView reads the user id from
 * preferences, sets up a one-column grid backed by a sectioned adapter and starts an asynchronous
 * form post through WorkingJobsInterface. On a successful answer, each entry in the jobs list
 * becomes one WorkingJobsAdapter section built from its date and item list, added to the shared
 * sectionAdapter. An empty list shows the no-data text instead. onResume and onPause keep the
 * title, toolbar and bottom bar set, and onResume also refreshes the notification count.
 */
package com.dorrito.synapp.bottomNavigation.workingJobs;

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
import com.dorrito.synapp.bottomNavigation.workingJobs.adapter.WorkingJobsAdapter;
import com.dorrito.synapp.bottomNavigation.workingJobs.model.WorkingJobsDataListModel;
import com.dorrito.synapp.bottomNavigation.workingJobs.model.WorkingJobsDataModel;
import com.dorrito.synapp.bottomNavigation.workingJobs.model.WorkingJobsModel;
import com.dorrito.synapp.connection.APIClient;
import com.dorrito.synapp.connection.Constants;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkingJobsFragment extends Fragment {

    BottomNavigationView bottomNavigationView;
    private TextView noDataWorkingJobs;
    private LottieAnimationView animationWorkingJobs;
    private RecyclerView recyclerWorkingJobs;
    /**
     * Created in onCreateView and filled later by the network callback, so the recycler is
     * attached to it before any section exists.
     */
    SectionedRecyclerViewAdapter sectionAdapter;
    private GridLayoutManager gridLayoutManager;
    List<WorkingJobsDataModel> workingJobsDataModelList;
    private String userId;
    String action = "workingandroid", notificationsCountAction = "notificationscount";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_working_jobs, container, false);
        ((MainActivity) getActivity()).showBottomNavigationView(bottomNavigationView);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        ((AppCompatActivity) getActivity()).setTitle("Working Jobs");

        // Same StrictMode setting as the profile screen: every thread check is permitted on the
        // calling thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        ((MainActivity) getActivity()).checkInternetConnection();

        //Getting user id from shared preferences
        SharedPreferences sharedPreferencesUserId = getActivity().getSharedPreferences("User_id", Context.MODE_PRIVATE);
        userId = sharedPreferencesUserId.getString("user_id", null);

        initWidget(view);

        sectionAdapter = new SectionedRecyclerViewAdapter();
        recyclerWorkingJobs.setHasFixedSize(true);
        // With a single span, each row fills the full width. The lookup below returns 1 for
        // headers and items alike.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (sectionAdapter.getItemViewType(position)) {
                    case SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER:
                        return 1;
                    default:
                        return 1;
                }
            }
        });
        recyclerWorkingJobs.setLayoutManager(gridLayoutManager);

        // This call only enqueues the request. The adapter is attached on the next line while
        // still empty, and the callback fills it afterwards on the main thread.
        getJobList(Constants.api_key, action, userId);
        recyclerWorkingJobs.setAdapter(sectionAdapter);
        sectionAdapter.notifyDataSetChanged();

        ((MainActivity) getActivity()).notificationsCount(Constants.api_key, notificationsCountAction, userId);
        return view;
    }

    private void initWidget(View view) {
        recyclerWorkingJobs = view.findViewById(R.id.sectioned_recycler_view_working_jobs);
        noDataWorkingJobs = view.findViewById(R.id.txt_no_data_working_jobs);
        animationWorkingJobs = view.findViewById(R.id.animation_working_jobs);
    }

    private void getJobList(String xApiKey, String action, String userId) {
        // Hides the no-data text and starts the loading animation before sending. Both callbacks
        // stop the animation.
        noDataWorkingJobs.setVisibility(View.GONE);
        animationWorkingJobs.playAnimation();
        WorkingJobsInterface workingJobsInterface = APIClient.getClient().create(WorkingJobsInterface.class);
        Call<WorkingJobsModel> call = workingJobsInterface.get_working_jobs(xApiKey, action, userId);
        call.enqueue(new Callback<WorkingJobsModel>() {
            @Override
            public void onResponse(Call<WorkingJobsModel> call, Response<WorkingJobsModel> response) {
                // The user may have left this screen before the answer came.
                if (getActivity() == null) return;
                animationWorkingJobs.cancelAnimation();
                animationWorkingJobs.setVisibility(View.GONE);
                WorkingJobsModel workingJobsModel = response.body();
                String data = response.toString();
                // The status is read from the response's text form, as on the profile screen. Only
                // a 200 reads the body, and a 401 or 500 shows its own toast.
                if (data.contains("code=200")) {
                    if (workingJobsModel.getStatus().equalsIgnoreCase("success")) {
                        workingJobsDataModelList = workingJobsModel.getJobs();
                        if (workingJobsDataModelList.isEmpty()) {
                            noDataWorkingJobs.setVisibility(View.VISIBLE);
                            recyclerWorkingJobs.setVisibility(View.GONE);
                            animationWorkingJobs.setVisibility(View.GONE);
                        } else {
                            recyclerWorkingJobs.setVisibility(View.VISIBLE);
                            // Builds one section per jobs entry, in server order. For example,
                            // three dates with two, one and four jobs give three headers followed
                            // by seven item rows in total. Sections are appended to
                            // sectionAdapter, which onCreateView creates anew each time the view
                            // is built.
                            for (int i = 0; i < workingJobsDataModelList.size(); i++) {
                                List<WorkingJobsDataListModel> workingJobsDataListModelList = workingJobsDataModelList.get(i).getList();
                                WorkingJobsAdapter workingJobsAdapter = new WorkingJobsAdapter(workingJobsDataModelList.get(i).getDate(), workingJobsDataListModelList, getContext());

                                sectionAdapter.addSection(workingJobsAdapter);
                            }
                            // Re-attaching the adapter and notifying it makes the recycler show
                            // the sections added in the loop.
                            recyclerWorkingJobs.setAdapter(sectionAdapter);
                            sectionAdapter.notifyDataSetChanged();
                            noDataWorkingJobs.setVisibility(View.GONE);
                            animationWorkingJobs.setVisibility(View.GONE);
                        }
                    } else if (workingJobsModel.getStatus().equalsIgnoreCase("fail")) {
                        // Here a fail status shows the server's own message text.
                        Toast.makeText(getActivity(), "" + workingJobsModel.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                if (data.contains("code=401")) {
                    Toast.makeText(getActivity(), "Unauthorised user,Please login again!", Toast.LENGTH_SHORT).show();
                }
                if (data.contains("code=500")) {
                    Toast.makeText(getActivity(), "Internal server error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<WorkingJobsModel> call, Throwable t) {
                // Same detach check as in onResponse. The animation is stopped here but its
                // visibility is left unchanged.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "went wrong" + t.getMessage(), Toast.LENGTH_SHORT).show();
                animationWorkingJobs.cancelAnimation();
            }
        });

    }

    @Override
    public void onResume() {
        // Reapplies the bottom bar, toolbar and title on return to the foreground and asks
        // MainActivity for a fresh notification count.
        super.onResume();
        ((MainActivity) getActivity()).showBottomNavigationView(bottomNavigationView);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        ((AppCompatActivity) getActivity()).setTitle("Working Jobs");
        ((MainActivity) getActivity()).notificationsCount(Constants.api_key, notificationsCountAction, userId);

    }

    @Override
    public void onPause() {
        // Repeats the bar and title setup without the notification request.
        super.onPause();
        ((MainActivity) getActivity()).showBottomNavigationView(bottomNavigationView);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        ((AppCompatActivity) getActivity()).setTitle("Working Jobs");
    }
}
