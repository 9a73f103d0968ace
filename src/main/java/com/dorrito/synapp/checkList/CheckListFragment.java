/*
 * Runs the checklist screen. On creation it hides the bars, requests the list through
 * CheckListInterface and hands the returned items to a CheckListAdapter shown in the RecyclerView.
 * While the request runs a Lottie animation plays. The reply then shows either the list or a "no
 * data" text, and HTTP errors are reported as toasts. A next button and a back arrow lead to other
 * screens.
 */
package com.dorrito.synapp.checkList;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dorrito.synapp.MainActivity;
import com.dorrito.synapp.R;
import com.dorrito.synapp.checkList.model.CheckListDataModel;
import com.dorrito.synapp.checkList.model.CheckListModel;
import com.dorrito.synapp.checkListUpdate.CheckListUpdateFragment;
import com.dorrito.synapp.connection.APIClient;
import com.dorrito.synapp.connection.Constants;
import com.dorrito.synapp.serviceInformation.InformationFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckListFragment extends Fragment implements View.OnClickListener {

    private RecyclerView recyclerCheckList;
    /**
     * Sent with type below as the form fields "action" and "type"; together they select which
     * checklist the server returns.
     */
    String action = "checklist";
    String type = "newinstallation";
    private TextView noDataCheckList;
    private LottieAnimationView animationCheckList;
    private Button btnNextCheckList;
    private LinearLayoutManager linearLayoutManager;
    private CheckListModel checkListModel;
    private List<CheckListDataModel> checkListDataModelList;
    /**
     * Stays null until a success reply brings at least one item. onCreateView attaches whatever it
     * holds before that reply arrives.
     */
    CheckListAdapter checkListAdapter;
    BottomNavigationView bottomNavigationView;
    TextView txtCustomeToolbarTitle;
    ImageView imgBackArrow;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_check_list, container, false);
        ((MainActivity)getActivity()).hideBottomNavigationView(bottomNavigationView);
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

        // Relaxes StrictMode for this thread, so disk or network access on the main thread is
        // neither reported nor blocked.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        ((MainActivity)getActivity()).checkInternetConnection();

        SharedPreferences pref = getActivity().getSharedPreferences("User_id", MODE_PRIVATE);
        pref.getString("user_id", null);

        // initWidget has to run before setClickListeners, the title line and the RecyclerView
        // setup, all of which use the fields it fills.
        initWidget(view);
        setClickListeners();

        // set the title of the custom toolbar
        txtCustomeToolbarTitle.setText("Checklist");

        // Declares that adapter changes never alter the RecyclerView's own size, so it need not
        // lay itself out again on updates.
        recyclerCheckList.setHasFixedSize(true);
        recyclerCheckList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Only starts the request. The adapter built from the reply is attached in onResponse, not
        // by the next line.
        getCheckList(Constants.api_key,action,type);
        recyclerCheckList.setAdapter(checkListAdapter);

        return view;
    }

    private void initWidget(View view) {
        recyclerCheckList = view.findViewById(R.id.recycler_checklist);
        noDataCheckList = view.findViewById(R.id.txt_no_data_checklist);
        animationCheckList = view.findViewById(R.id.animation_checklist);
        btnNextCheckList = view.findViewById(R.id.btn_next_checklist);
        txtCustomeToolbarTitle = view.findViewById(R.id.txt_custome_toolbar_title);
        imgBackArrow = view.findViewById(R.id.img_back_arrow);
    }

    private void setClickListeners(){
        btnNextCheckList.setOnClickListener(this);
        imgBackArrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // The update screen is added to the back stack under the name "CheckListFragment", so
            // the back key returns to this checklist.
            case R.id.btn_next_checklist:
                CheckListUpdateFragment checkListUpdateFragment = new CheckListUpdateFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.main_layout, checkListUpdateFragment);
                fragmentTransaction.addToBackStack("CheckListFragment");
                fragmentTransaction.commit();
                break;
            // The back arrow replaces this screen with InformationFragment without a back-stack
            // entry, unlike the next button.
            case R.id.img_back_arrow:
                Fragment fragment = new InformationFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.main_layout, fragment);
                transaction.commit();
                break;
        }
    }

    /**
     * The "no data" text is hidden and the loading animation started before the call. Any answer
     * hides the animation, while a failure only cancels it, leaving it visible.
     */
    private void getCheckList(String apikey, String action, String checkListType) {

        noDataCheckList.setVisibility(View.GONE);
        animationCheckList.playAnimation();

        APIClient.getClient().create(CheckListInterface.class).get_checkList(apikey, action, checkListType).enqueue(new Callback<CheckListModel>() {
            @Override
            public void onResponse(@NonNull Call<CheckListModel> call, @NonNull Response<CheckListModel> response) {
                // The user may have left this screen before the answer came.
                if (getActivity() == null) return;
                animationCheckList.cancelAnimation();
                animationCheckList.setVisibility(View.GONE);

                // Retrofit fills body only for a successful HTTP code, so it is read only inside
                // the code=200 branch.
                checkListModel = response.body();

                // The HTTP code is found in the response's text. For example, a reply whose text
                // holds "code=500" skips this branch and shows the server error toast below.
                if (response.toString().contains("code=200")) {
                    if (checkListModel.getStatus().equalsIgnoreCase("success")) {
                        checkListDataModelList = checkListModel.getList();
                        // An empty list shows the no-data text and hides the RecyclerView. Nothing
                        // in this fragment makes the RecyclerView visible again.
                        if (checkListDataModelList.isEmpty()) {
                            noDataCheckList.setVisibility(View.VISIBLE);
                            recyclerCheckList.setVisibility(View.GONE);
                            animationCheckList.setVisibility(View.GONE);
                        } else {
                            // Each success builds a new adapter over the fresh list and replaces
                            // any earlier one. While binding, that adapter reads selection state
                            // from the database.
                            checkListAdapter = new CheckListAdapter(getActivity(), checkListDataModelList);
                            recyclerCheckList.setAdapter(checkListAdapter);
                            checkListAdapter.notifyDataSetChanged();
                            noDataCheckList.setVisibility(View.GONE);
                            animationCheckList.setVisibility(View.GONE);
                        }
                    } else if (checkListModel.getStatus().equalsIgnoreCase("fail")) {
                        Toast.makeText(getActivity(), "getting fail", Toast.LENGTH_SHORT).show();
                    }
                }
                // These are separate ifs, so each code shows at most one toast, and codes other
                // than 200, 401 and 500 show nothing.
                if (response.toString().contains("code=401")) {
                    Toast.makeText(getActivity(), "Unauthorised user,Please login again!", Toast.LENGTH_SHORT).show();
                }
                if (response.toString().contains("code=500")) {
                    Toast.makeText(getActivity(), "Internal server error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CheckListModel> call, @NonNull Throwable t) {
                // Returns before touching any view or toast once the fragment has no activity.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "went wrong" + t.getMessage(), Toast.LENGTH_SHORT).show();
                animationCheckList.cancelAnimation();
            }
        });
    }

    @Override
    public void onResume() {
        // Repeats the hiding done in onCreateView each time the fragment resumes, so the bars stay
        // hidden whenever this screen comes back into view.
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        ((MainActivity)getActivity()).hideBottomNavigationView(bottomNavigationView);

    }

    @Override
    public void onPause() {
        super.onPause();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        ((MainActivity)getActivity()).hideBottomNavigationView(bottomNavigationView);
    }
}
