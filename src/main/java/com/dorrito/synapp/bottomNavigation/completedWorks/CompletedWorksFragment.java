/*
 * Screen that lists a user's completed works grouped by date. onCreateView sets up the activity
 * chrome, reads the stored user id, builds a one-column grid backed by a
 * SectionedRecyclerViewAdapter and starts the fetch. The Retrofit callback then either adds one
 * CompletedWAdapter section per date or shows the no-data text, with toasts for 401, 500 and
 * failures. onResume reapplies the title and bar and refreshes the notification count, but does
 * not reload the list.
 */
package com.dorrito.synapp.bottomNavigation.completedWorks;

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
import com.dorrito.synapp.bottomNavigation.completedWorks.adapter.CompletedWAdapter;
import com.dorrito.synapp.bottomNavigation.completedWorks.model.CompletedWDatesModel;
import com.dorrito.synapp.bottomNavigation.completedWorks.model.CompletedWListModel;
import com.dorrito.synapp.bottomNavigation.completedWorks.model.CompletedWModel;
import com.dorrito.synapp.connection.APIClient;
import com.dorrito.synapp.connection.Constants;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompletedWorksFragment extends Fragment {

    /**
     * Last parsed response body; it is replaced on every answer and read only inside the callback.
     */
    private CompletedWModel completedWModel;
    private RecyclerView recyclerCompletedW;
    private TextView noDataCompletedW;
    private LottieAnimationView animationCompletedW;
    private GridLayoutManager gridLayoutManager;
    /**
     * Value sent as the "action" form field; the server picks the completed-works query by this
     * string.
     */
    String action = "completed_worksandroid";
    String notificationsCountAction = "notificationscount";
    BottomNavigationView bottomNavigationView;
    SectionedRecyclerViewAdapter sectionAdapter;
    private String workLat,workLng,userId;

    /**
     * The adapter is created here, so each new view starts with no sections; getCompletedWList
     * then appends to it.
     */
    public View onCreateView(
            LayoutInflater layoutInflater, ViewGroup viewGroup, final Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_completed_works, viewGroup, false);
        ((MainActivity) getActivity()).showBottomNavigationView(bottomNavigationView);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        ((AppCompatActivity) getActivity()).setTitle("Completed Works");
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        ((MainActivity) getActivity()).checkInternetConnection();
        // The id is null when nothing was saved under "user_id", and it is passed on unchanged to
        // both requests.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("User_id", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("user_id", null);
        initWidget(view);
        sectionAdapter = new SectionedRecyclerViewAdapter();
        recyclerCompletedW.setHasFixedSize(true);
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        // With a span count of 1 and every row, header or item, returning span 1, each row fills
        // the full width, so the grid acts as a plain vertical list.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                switch (sectionAdapter.getItemViewType(i)) {
                    case SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER:
                        return 1;
                    default:
                        return 1;
                }
            }
        });
        recyclerCompletedW.setLayoutManager(gridLayoutManager);
        // The request is only queued here; the answer comes later, so the empty adapter set on the
        // next line is attached before any sections exist.
        getCompletedWList(Constants.api_key, action, userId);
        recyclerCompletedW.setAdapter(sectionAdapter);
        ((MainActivity) getActivity()).notificationsCount(Constants.api_key, notificationsCountAction, userId);
        return view;
    }

    private void initWidget(View view) {
        recyclerCompletedW = view.findViewById(R.id.sectioned_recycler_completed_works);
        noDataCompletedW = view.findViewById(R.id.txt_no_data_completed_works);
        animationCompletedW = view.findViewById(R.id.animation_completed_works);
    }

    /**
     * Hides the no-data text and plays the loading animation until the callback stops it; on
     * success each date becomes one section.
     */
    private void getCompletedWList(String key, String action, String userId) {
        noDataCompletedW.setVisibility(View.GONE);
        animationCompletedW.playAnimation();
        Call<CompletedWModel> call = APIClient.getClient().create(CompletedWInterface.class)
                .get_completed_works(key, action, userId);
        call.enqueue(new Callback<CompletedWModel>() {
            @Override
            public void onResponse(Call<CompletedWModel> call, Response<CompletedWModel> response) {
                // The user may have left this screen before the answer came.
                if (getActivity() == null) return;
                animationCompletedW.cancelAnimation();
                animationCompletedW.setVisibility(View.GONE);
                // The body is only dereferenced inside the code=200 branch, since Retrofit gives a
                // null body for non-2xx answers.
                completedWModel = response.body();

                // The HTTP status is found by searching the response's text form, which OkHttp
                // writes as "code=NNN". A 200 whose status is neither "success" nor "fail" only
                // hides the animation and leaves the list as it was.
                if (response.toString().contains("code=200")) {
                    if (completedWModel.getStatus().equalsIgnoreCase("success")) {
                        List<CompletedWDatesModel> completedWDatesModelList = completedWModel.getDates();
                        // An empty date list counts as no data, the same as a "fail" status.
                        if (completedWDatesModelList.isEmpty()) {
                            noDataCompletedW.setVisibility(View.VISIBLE);
                            recyclerCompletedW.setVisibility(View.GONE);
                            animationCompletedW.setVisibility(View.GONE);
                        } else {
                            recyclerCompletedW.setVisibility(View.VISIBLE);
                            // Sections go in server order, one per date, with the date string as
                            // the section title and that date's works as its items. Calling this
                            // again on the same adapter would add every date a second time.
                            for (int a = 0; a < completedWDatesModelList.size(); a++) {
                                List<CompletedWListModel> completedWListModelList = completedWDatesModelList.get(a).getList();
                                CompletedWAdapter completedWAdapter = new CompletedWAdapter(
                                        completedWDatesModelList.get(a).getDate(), completedWListModelList, getContext());
                                sectionAdapter.addSection(completedWAdapter);
                            }
                            // Setting the adapter again after addSection makes the RecyclerView
                            // rebind with the new sections.
                            recyclerCompletedW.setAdapter(sectionAdapter);
                            sectionAdapter.notifyDataSetChanged();
                            noDataCompletedW.setVisibility(View.GONE);
                            animationCompletedW.setVisibility(View.GONE);
                        }
                    } else if (completedWModel.getStatus().equalsIgnoreCase("fail")) {
                        // The "" + prefix turns a null message into the text "null" rather than
                        // throwing.
                        Toast.makeText(getActivity(), "" + completedWModel.getMessage(),
                                Toast.LENGTH_SHORT).show();

                        noDataCompletedW.setVisibility(View.VISIBLE);
                        recyclerCompletedW.setVisibility(View.GONE);
                        animationCompletedW.setVisibility(View.GONE);
                    }
                }
                // For 401 and 500 only a toast is shown.
                if (response.toString().contains("code=401")) {
                    Toast.makeText(getActivity(), "Unauthorised user,Please login again!",
                            Toast.LENGTH_SHORT).show();
                }

                if (response.toString().contains("code=500")) {
                    Toast.makeText(getActivity(), "Internal server error",
                            Toast.LENGTH_SHORT).show();
                }
            }

            // Only the animation is stopped here; it stays visible and the no-data text stays
            // hidden.
            @Override
            public void onFailure(Call<CompletedWModel> call, Throwable t) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "went wrong" + t.getMessage(),
                        Toast.LENGTH_SHORT).show();
                animationCompletedW.cancelAnimation();
            }
        });
    }

    /**
     * Runs on every return to this screen, so the title, action bar and notification count are
     * refreshed without fetching the list again.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).showBottomNavigationView(bottomNavigationView);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        ((AppCompatActivity) getActivity()).setTitle("Completed Works");
        ((MainActivity) getActivity()).notificationsCount(Constants.api_key, notificationsCountAction, userId);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).showBottomNavigationView(bottomNavigationView);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        ((AppCompatActivity) getActivity()).setTitle("Completed Works");
    }
}
