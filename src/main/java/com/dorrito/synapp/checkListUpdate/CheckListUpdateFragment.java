/*
 * Shows the new-installation checklist fetched from the server, marks the items already held in
 * the local database, and sends the stored selection for the current work id. onCreateView starts
 * the asynchronous fetch in getCheckList, whose callback builds a CheckListUpdateAdapter.
 * Meanwhile onCreateView copies the ids from DatabaseHelper.getdata() into shareList and into
 * shared preferences. Pressing next passes shareList and the work id read from shared preferences
 * to update_checklist. That method posts them through CheckListUpdateInterface and, on a success
 * status, moves to SignFragment. Edit and back both swap in CheckListFragment.
 */
package com.dorrito.synapp.checkListUpdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dorrito.synapp.MainActivity;
import com.dorrito.synapp.R;
import com.dorrito.synapp.checkList.CheckListFragment;
import com.dorrito.synapp.checkList.CheckListInterface;
import com.dorrito.synapp.checkList.model.CheckListDataModel;
import com.dorrito.synapp.checkList.model.CheckListModel;
import com.dorrito.synapp.checkListUpdate.model.CheckListUpdateModel;
import com.dorrito.synapp.connection.APIClient;
import com.dorrito.synapp.connection.Constants;
import com.dorrito.synapp.databaseHelper.DatabaseHelper;
import com.dorrito.synapp.sign.SignFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckListUpdateFragment extends Fragment implements View.OnClickListener {

    private RecyclerView recyclerCheckList;
    /**
     * Form values sent with the requests: action and type go to getCheckList, and updateAction
     * goes to update_checklist.
     */
    String action = "checklist", type = "newinstallation", updateAction = "checklistupdate";
    private TextView noDataCheckListUpdate;
    TextView txtCustomeToolbarTitle;
    private LinearLayoutManager linearLayoutManager;
    private Button btnEditCheckListUpdate, btnNextCheckListUpdate;
    private LottieAnimationView animationCheckListUpdate;
    Fragment fragment = null;
    /**
     * Read once in onCreateView from the "Work_id" preferences. It is null if no value was saved,
     * and it is sent as it is.
     */
    String workid;
    private CheckListModel checkListModel;
    private List<CheckListDataModel> checkListDataModelList;
    BottomNavigationView bottomNavigationView;
    ImageView imgBackArrow;
    CheckListUpdateAdapter checkListUpdateAdapter;

    /**
     * shareList holds the ids of the stored rows in checklist, in the order getdata() returned
     * them. It is built once in onCreateView and sent unchanged when next is pressed.
     */
    List<String> shareList;
    List<CheckListDataModel> checklist;

    DatabaseHelper dbHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_list_update, container, false);

        ((MainActivity) getActivity()).hideBottomNavigationView(bottomNavigationView);
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

        // Replaces the calling thread's policy with one that permits every operation, so
        // StrictMode detects no violations on this thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        ((MainActivity) getActivity()).checkInternetConnection();


        initWidget(view);
        setClickListeners();

        txtCustomeToolbarTitle.setText("Checklist update");

        recyclerCheckList.setHasFixedSize(true);
        recyclerCheckList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The call returns at once, and the list and adapter arrive later in the response
        // callback.
        getCheckList(Constants.api_key, action, type);

        // On a fresh fragment the adapter field is still null here, so no adapter is set yet. The
        // callback in getCheckList attaches the real one.
        recyclerCheckList.setAdapter(checkListUpdateAdapter);


        SharedPreferences workIdSharedPreferences = getActivity().getSharedPreferences("Work_id", Context.MODE_PRIVATE);
        workid = workIdSharedPreferences.getString("work_id", null);
        Log.d("workId", "Barcode: " + workid);

        shareList = new ArrayList<>();
        checklist = new ArrayList<>();

        dbHelper = new DatabaseHelper(getActivity());

        checklist.addAll(dbHelper.getdata());

        // Each stored row adds its id, so shareList keeps one entry per row, duplicates included.
        for(int i=0;i < checklist.size();i++)
            {
                shareList.add(checklist.get(i).getId());

                Log.d("shareList", "onCreateView: "+shareList );
            }


            Log.d("shareList", "onCreateView: "+ shareList.size());


        Log.d("shareList", "onCreateView: " + shareList.size());

        SharedPreferences check_list = getActivity().getSharedPreferences("selected_check_list", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = check_list.edit();
        // String.valueOf gives the list's text form, so ids "3" and "7" are saved as "[3, 7]".
        // commit writes synchronously before the view is returned.
        editor.putString("share_list", String.valueOf(shareList));
        editor.commit();


        return view;
    }

    private void initWidget(View view) {

        recyclerCheckList = view.findViewById(R.id.recycler_checklist_update);
        noDataCheckListUpdate = view.findViewById(R.id.txt_no_data_checklist_update);
        animationCheckListUpdate = view.findViewById(R.id.animation_checklist_update);
        btnEditCheckListUpdate = view.findViewById(R.id.btn_edit_checklist_update);
        btnNextCheckListUpdate = view.findViewById(R.id.btn_next_checklist_update);
        txtCustomeToolbarTitle = view.findViewById(R.id.txt_custome_toolbar_title);
        imgBackArrow = view.findViewById(R.id.img_back_arrow);

    }

    private void setClickListeners() {

        btnEditCheckListUpdate.setOnClickListener(this);
        btnNextCheckListUpdate.setOnClickListener(this);
        imgBackArrow.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Edit and back do the same thing: they replace main_layout with a new CheckListFragment
        // without adding it to the back stack.
        switch (view.getId()) {

            case R.id.btn_edit_checklist_update:

                fragment = new CheckListFragment();

                FragmentTransaction ftEdit = getActivity().getSupportFragmentManager().beginTransaction();
                ftEdit.replace(R.id.main_layout, fragment);
                ftEdit.commit();

                break;

            case R.id.btn_next_checklist_update:

                // Sends the shareList captured in onCreateView. Navigation happens only after the
                // server answers.
                update_checklist(Constants.api_key, updateAction, workid, shareList);

                break;

            case R.id.img_back_arrow:

                fragment = new CheckListFragment();
                FragmentTransaction ftBack = getActivity().getSupportFragmentManager().beginTransaction();
                ftBack.replace(R.id.main_layout, fragment);
                ftBack.commit();

                break;

        }

    }

    /**
     * Posts the update and reacts to the HTTP code by matching text in the string form of the
     * response.
     */
    private void update_checklist(String api_key, String action, String workid, List<String> checkList) {

        // The whole list goes out as one form field, in the same text form that was saved to
        // shared preferences, for example "[3, 7]".
        Call<CheckListUpdateModel> checkListUpdateModelCall = APIClient.getClient().create(CheckListUpdateInterface.class).get_checkList_update(api_key, action, workid, String.valueOf(checkList));
        checkListUpdateModelCall.enqueue(new Callback<CheckListUpdateModel>() {
            @Override
            public void onResponse(Call<CheckListUpdateModel> call, Response<CheckListUpdateModel> response) {
                // The user may have left this screen before the answer came.
                if (getActivity() == null) return;

                CheckListUpdateModel checkListUpdateModel = response.body();
                // The body is read only inside the 200 branch, because Retrofit's body() is null
                // for error codes. A status other than success or fail does nothing.
                if (response.toString().contains("code=200")) {
                    if (checkListUpdateModel.getStatus().equalsIgnoreCase("success")) {
                        FragmentTransaction ftNext = getActivity().getSupportFragmentManager().beginTransaction();
                        fragment = new SignFragment();

                        ftNext.replace(R.id.main_layout, fragment);
                        // The back stack entry lets back from SignFragment return to this screen.
                        ftNext.addToBackStack("CheckListUpdateFragment");
                        ftNext.commit();

                        Toast.makeText(getActivity(), "" + checkListUpdateModel.getStatus(), Toast.LENGTH_SHORT).show();
                    } else if (checkListUpdateModel.getStatus().equalsIgnoreCase("fail")) {
                        Toast.makeText(getActivity(), "getting fail", Toast.LENGTH_SHORT).show();
                    }
                }
                // Codes other than 200, 401 and 500 produce no message.
                if (response.toString().contains("code=401")) {
                    Toast.makeText(getActivity(), "Unauthorised user,Please login again!", Toast.LENGTH_SHORT).show();
                }

                if (response.toString().contains("code=500")) {
                    Toast.makeText(getActivity(), "Internal server error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CheckListUpdateModel> call, Throwable t) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "went wrong" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fetches the checklist for the given action and type, and plays the loading animation until
     * an answer or a failure arrives.
     */
    private void getCheckList(String api_key, String action, String type) {

        noDataCheckListUpdate.setVisibility(View.GONE);
        animationCheckListUpdate.playAnimation();

        Call<CheckListModel> checkListModelCall = APIClient.getClient().create(CheckListInterface.class).get_checkList(api_key, action, type);

        checkListModelCall.enqueue(new Callback<CheckListModel>() {
            @Override
            public void onResponse(Call<CheckListModel> call, Response<CheckListModel> response) {
                if (getActivity() == null) return;
                animationCheckListUpdate.cancelAnimation();
                animationCheckListUpdate.setVisibility(View.GONE);
                checkListModel = response.body();

                // As in update_checklist, the body is used only on a 200 code.
                if (response.toString().contains("code=200")) {

                    if (checkListModel.getStatus().equalsIgnoreCase("success")) {

                        checkListDataModelList = checkListModel.getList();

                        // An empty list hides the recycler and shows the no-data text. getList()
                        // must not return null for this isEmpty check.
                        if (checkListDataModelList.isEmpty()) {

                            noDataCheckListUpdate.setVisibility(View.VISIBLE);
                            recyclerCheckList.setVisibility(View.GONE);
                            animationCheckListUpdate.setVisibility(View.GONE);

                        } else {

                            // Each successful response creates a new adapter that wraps the
                            // returned list directly.
                            checkListUpdateAdapter = new CheckListUpdateAdapter(getActivity(), checkListDataModelList);
                            recyclerCheckList.setAdapter(checkListUpdateAdapter);
                            checkListUpdateAdapter.notifyDataSetChanged();
                            noDataCheckListUpdate.setVisibility(View.GONE);
                            animationCheckListUpdate.setVisibility(View.GONE);

                        }

                    } else if (checkListModel.getStatus().equalsIgnoreCase("fail")) {
                        Toast.makeText(getActivity(), "getting fail", Toast.LENGTH_SHORT).show();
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
            public void onFailure(Call<CheckListModel> call, Throwable t) {
                // On failure the animation is stopped, but its visibility is not changed here, and
                // the recycler keeps whatever adapter it had.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "went wrong" + t.getMessage(), Toast.LENGTH_SHORT).show();
                animationCheckListUpdate.cancelAnimation();
            }
        });

    }

    /**
     * Resume and pause both hide the action bar and bottom navigation again, so they stay hidden
     * when the user returns to this screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        ((MainActivity) getActivity()).hideBottomNavigationView(bottomNavigationView);

    }

    @Override
    public void onPause() {
        super.onPause();

        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        ((MainActivity) getActivity()).hideBottomNavigationView(bottomNavigationView);
    }


}
