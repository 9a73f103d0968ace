/*
 * Drives the information step of a service job: it shows today's date, prefills the technician
 * name and location from the server, and lets the user toggle whether parts were replaced. It then
 * posts the update and moves on to the checklist. The work id and start time come from shared
 * preferences, and the formatted date is saved there under Current_date while the view is built.
 * The partsReplaced flag is the state shared between the toggle clicks and the update call. Both
 * Retrofit calls run asynchronously and check getActivity before touching the UI, since the screen
 * may already be gone when they finish.
 */
package com.dorrito.synapp.serviceInformation;

import android.content.Context;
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
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.dorrito.synapp.MainActivity;
import com.dorrito.synapp.R;
import com.dorrito.synapp.checkList.CheckListFragment;
import com.dorrito.synapp.connection.APIClient;
import com.dorrito.synapp.connection.Constants;
import com.dorrito.synapp.serviceDetails.ServiceDetailsFragment;
import com.dorrito.synapp.serviceInformation.model.InfoPageDataModel;
import com.dorrito.synapp.serviceInformation.model.InfoPageModel;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InformationFragment extends Fragment implements View.OnClickListener {

    /**
     * This field is filled with today's date on creation, but its text is never read back, because
     * the update sends localDate instead.
     */
    private TextInputEditText edtDateInfo;
    private TextInputEditText edtNameInfo;
    private TextInputEditText edtLocationInfo;
    private ImageView imgPartsReplaced;
    private ImageView imgPartsReplacedDone;
    private TextView txtPartsReplaced;
    private Button btnNextInformation;
    /**
     * Read from the Work_id preferences; it is null if none was saved and is sent by both
     * requests.
     */
    private String workid;
    TextView txtCustomeToolbarTitle;
    ImageView imgBackArrow;
    /**
     * This action is sent when loading the page data in getInformation; infoAction below goes with
     * the update from Next.
     */
    String action = "workdetail";
/**
 * Starts false for each new instance, and only the two toggle images change it; its value when
 * Next is tapped is what gets sent.
 */
boolean partsReplaced = false;
    String infoAction = "informationupdate";
    BottomNavigationView bottomNavigationView;
    /**
     * Set once in onCreateView and reused unchanged by the update, so a screen left open past
     * midnight still sends the earlier day.
     */
    private String localDate;
    private String startTime;
    Fragment fragment = null;
    /**
     * Steps run in this order: bind views and listeners, fill the date, read the start time, store
     * the date, and then start the request that fills name and location.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_information, container, false);
        ((MainActivity) getActivity()).hideBottomNavigationView(bottomNavigationView);
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        // Permits network and disk work on the calling thread, which here is the main thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        ((MainActivity) getActivity()).checkInternetConnection();
        //shared preference for getting the work id data
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Work_id", Context.MODE_PRIVATE);
        workid = sharedPreferences.getString("work_id", null);
        initWidget(rootView);
        setClickListeners();
        //set custom tool bar title
        txtCustomeToolbarTitle.setText("Information");
        //date format
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Date date = new Date();

        //set current date
        localDate = sdf.format(date);
        edtDateInfo.setText(""+localDate);

        //Getting start time from shared preference
        SharedPreferences startTimeSharedPreference = getActivity().getSharedPreferences("Start_time", Context.MODE_PRIVATE);
        // This is null when no start time was saved, and it is passed unchanged to the update
        // call.
        startTime = startTimeSharedPreference.getString("start_time", null);

        //setting current date into the shared preference
        SharedPreferences currentDateSharedPreferences = getActivity().getSharedPreferences("Current_date", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = currentDateSharedPreferences.edit();
        editor.putString("current_date", ""+localDate);
        // commit writes synchronously, unlike apply, so the date is stored before the request
        // below is started.
        editor.commit();

        //getting the corresponding data from the server
        getInformation(Constants.api_key,action,workid);
        return rootView;
    }

    /**
     * The flag is sent as the text true or false. The result only shows Toasts: a fail status, a
     * 401 and a 500 each get a message, while a 200 with success status shows nothing.
     */
    private void getUpdateInfo(String apiKey, String action, String workId, String localDate, String startTime, boolean partsReplaced) {
        Call<InformationModel> call = APIClient.getClient().create(InformationInterface.class).get_update_info(apiKey,action,workId,localDate,startTime,String.valueOf(partsReplaced));
        call.enqueue(new Callback<InformationModel>() {
            @Override
            public void onResponse(Call<InformationModel> call, Response<InformationModel> response) {
                // The user may have left this screen before the answer came.
                if (getActivity() == null) return;
                InformationModel informationModel = response.body();
                // Checks the status by searching the response's text form for code=200, code=401
                // and code=500, each in its own if rather than an else chain.
                if (response.toString().contains("code=200")) {
                    if (informationModel.getStatus().equalsIgnoreCase("success")) {
                        InformationDataModel listModel = informationModel.getList();
                        if (listModel.getStatus().equalsIgnoreCase("success")) {
                        }
                    } else if (informationModel.getStatus().equalsIgnoreCase("fail")) {
                        Toast.makeText(getActivity(), "getting fail", Toast.LENGTH_SHORT).show();
                    }
                }
                if (response.toString().contains("code=401")){
                    Toast.makeText(getActivity(), "Unauthorised user,Please login again!", Toast.LENGTH_SHORT).show();
                }
                if (response.toString().contains("code=500")){
                    Toast.makeText(getActivity(), "Internal server error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<InformationModel> call, Throwable t) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "went wrong"+t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Must run before setClickListeners and before the toolbar title or date is set, since those
     * use the fields bound here.
     */
    private void initWidget(View rootView) {
        //button
        btnNextInformation = rootView.findViewById(R.id.btn_next_information);
        txtCustomeToolbarTitle = rootView.findViewById(R.id.txt_custome_toolbar_title);
        imgBackArrow = rootView.findViewById(R.id.img_back_arrow);
        //edit text
        edtDateInfo = rootView.findViewById(R.id.date_edit_text_info);
        edtNameInfo = rootView.findViewById(R.id.technician_name_edit_text_info);
        edtLocationInfo = rootView.findViewById(R.id.location_edit_text_info);

        //image view
        imgPartsReplaced = rootView.findViewById(R.id.img_parts_replaced);
        imgPartsReplacedDone = rootView.findViewById(R.id.img_parts_replaced_done);

        //text view
        txtPartsReplaced = rootView.findViewById(R.id.txt_parts_replaced);
    }
    private void setClickListeners() {
        btnNextInformation.setOnClickListener(this);
        imgBackArrow.setOnClickListener(this);
        imgPartsReplaced.setOnClickListener(this);
        imgPartsReplacedDone.setOnClickListener(this);
    }
    /**
     * Next validates and leaves for the checklist, the back arrow returns to the details screen,
     * and the two parts images flip the partsReplaced flag.
     */
    @Override
    public void onClick(View v) {

        FragmentManager fragmentManager;
        FragmentTransaction fragmentTransaction;
        switch (v.getId()){
            case R.id.btn_next_information:
                // The update is only enqueued, and the switch to the checklist is committed right
                // away without waiting for the answer; that is why the callback checks getActivity
                // first.
                if (validations()) {
                    getUpdateInfo(Constants.api_key, infoAction, workid, localDate, startTime, partsReplaced);
                    fragment = new CheckListFragment();
                    fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.main_layout, fragment);
                    // Recorded on the back stack, so popping it brings this information screen
                    // back.
                    fragmentTransaction.addToBackStack("InformationFragment");
                    fragmentTransaction.commit();
                }
                break;
            case R.id.img_back_arrow :
                fragment = new ServiceDetailsFragment();
                fragmentManager = getActivity().getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.main_layout, fragment);
                fragmentTransaction.commit();
                break;
            case R.id.img_parts_replaced :
                // Setting the flag swaps the plain image for the done image, and tapping the done
                // image reverses both, so the visible image always matches the flag.
                partsReplaced = true;
                imgPartsReplaced.setVisibility(View.GONE);
                imgPartsReplacedDone.setVisibility(View.VISIBLE);
                break;
            case R.id.img_parts_replaced_done :
                partsReplaced = false;
                imgPartsReplaced.setVisibility(View.VISIBLE);
                imgPartsReplacedDone.setVisibility(View.GONE);
                break;
                default:
                    break;
        }
    }
    //getting information data from server
    private void getInformation(String apiKey, String action, String workId) {
        // Only the assigned user and work location from the reply are used; they prefill fields
        // the user can still edit before validation.
        Call<InfoPageModel> call= APIClient.getClient().create(InfoPageInterface.class).get_information(apiKey,action,workId);
        call.enqueue(new Callback<InfoPageModel>() {
            @Override
            public void onResponse(Call<InfoPageModel> call, Response<InfoPageModel> response) {
                if (getActivity() == null) return;
                InfoPageModel infoPageModel = response.body();
                if (response.toString().contains("code=200")) {
                    InfoPageDataModel listModel = infoPageModel.getList();
                    if (infoPageModel.getStatus().equalsIgnoreCase("success")) {
                                // A missing value becomes the text null through the empty-string
                                // prefix, and that text then passes the non-empty check in
                                // validations.
                                edtNameInfo.setText(""+listModel.getAssigneduser());
                                edtLocationInfo.setText(""+listModel.getWorklocation());

                    }
                  else  if (infoPageModel.getStatus().equalsIgnoreCase("fail")) {
                        Toast.makeText(getActivity(), "getting fail", Toast.LENGTH_SHORT).show();
                    }
                }
                if (response.toString().contains("code=401")){
                    Toast.makeText(getActivity(), "Unauthorised user,Please login again!", Toast.LENGTH_SHORT).show();
                }
                if (response.toString().contains("code=500")){
                    Toast.makeText(getActivity(), "Internal server error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<InfoPageModel> call, Throwable t) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Something went wrong" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Checks the name first, then the location, and shows a Toast only for the first empty one.
     * For example, with an empty name and a filled location, it shows the name message and returns
     * false. Text made only of spaces counts as filled, since isEmpty checks length only.
     */
    public boolean validations(){
        if(edtNameInfo.getText().toString().isEmpty()){
            Toast.makeText(getActivity(), "Please enter technician name", Toast.LENGTH_SHORT).show();
        }
        else if(edtLocationInfo.getText().toString().isEmpty()){
            Toast.makeText(getActivity(), "Please enter location", Toast.LENGTH_SHORT).show();
        }
        else{
            return true;
        }
        return  false;
    }
    /**
     * Hides both bars on every resume and again on pause, as is also done when the view is
     * created.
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
