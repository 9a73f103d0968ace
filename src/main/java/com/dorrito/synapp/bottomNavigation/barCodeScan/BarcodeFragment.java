/*
 * Hosts the scan screen: it embeds a BarFragment child that runs the camera and listens for its
 * local broadcast. Each received code clears codeMatched and is posted to the server through
 * BarCodeInterface. The reply arrives on the main thread, and a success with a non-empty list
 * stores the first item as JSON in the BarCodeDetails preferences and sets codeMatched. An error
 * reply or a failed call shows Invalid BarCode and puts in a fresh scanner. The Next button opens
 * ServiceDetailsFragment only while codeMatched is true, and the receiver registered in
 * onCreateView is removed in onDestroyView.
 */
package com.dorrito.synapp.bottomNavigation.barCodeScan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.dorrito.synapp.MainActivity;
import com.dorrito.synapp.R;
import com.dorrito.synapp.bottomNavigation.barCodeScan.model.BarCodeDataModel;
import com.dorrito.synapp.bottomNavigation.barCodeScan.model.BarCodeModel;
import com.dorrito.synapp.bottomNavigation.jobList.JobListFragment;
import com.dorrito.synapp.connection.APIClient;
import com.dorrito.synapp.connection.Constants;
import com.dorrito.synapp.serviceDetails.ServiceDetailsFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BarcodeFragment extends Fragment implements View.OnClickListener {

   ImageView imgBackArrow;
   TextView txtCustomeToolbarTitle;
   BottomNavigationView bottomNavigationView;
    private String workId;
    private String scanResultData;
    /**
     * Gate for the Next button: it becomes true only after a success reply with a non-empty list
     * for the latest code.
     */
    private boolean codeMatched=false;


    /**
     * Sent as the action form field on every lookup.
     */
    String action = "codedetailandroid";

    private Fragment fragment;

    Button btnScanBarcode;
    Button btn_next;

    /**
     * Holds the list from the latest success reply, and only its first item is saved.
     */
    private List<BarCodeDataModel> barCodeDataModel;
    private BroadcastReceiver scanReceiver;
    TextView scanResults;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_barcode, container, false);
        ((MainActivity) getActivity()).hideBottomNavigationView(bottomNavigationView);
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

        if (android.os.Build.VERSION.SDK_INT > 9) {
            // With every thread check turned off, disk or network work on the main thread runs
            // without StrictMode penalties.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        ((MainActivity) getActivity()).checkInternetConnection();
        initWidget(view);
        setClickListeners();
        txtCustomeToolbarTitle.setText("Barcode");
        // Places the camera scanner in barcode_layout before any scan can arrive.
        barcodeScanner();
        SharedPreferences sp = getActivity().getSharedPreferences("Work_id",
                Context.MODE_PRIVATE);
        workId = sp.getString("work_id", null);
        Log.d("workId", "Barcode: " + workId);


        // Registered once per view, and onDestroyView removes this same receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(scanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String bar_code_data = intent.getStringExtra("bar_code_data");
                Log.d("data", "onReceive: "+bar_code_data);
                // scanResultData is read back from the TextView, so it holds exactly what is
                // shown. A missing extra shows as the text null.
                scanResults.setText("" + bar_code_data);
                scanResultData=scanResults.getText().toString();
                Log.e("scanResultData", "onReceive: "+scanResultData );
                if(scanResultData!=null) {
                    Log.d("scanResultData", "onCreateView: ");
                    // A new code needs its own match before Next may proceed.
                    codeMatched=false;
                    scanBarCodeMatch(Constants.api_key, action, scanResultData, workId);
                }


            }

        }, new IntentFilter(BarFragment.localIntentKey));

        return view;
    }



    private void scanBarCodeMatch(String x_api_key, String action, String code, String workid) {

        // The code field is filled from scanResultData, which the receiver has just set to the
        // same value it passes as code.
        Call<BarCodeModel> call = APIClient.getClient().create(BarCodeInterface.class).get_scan_data(x_api_key,action, scanResultData,workid);

        // enqueue runs the request in the background, and Retrofit delivers both callbacks on the
        // main thread, so views can be set directly.
        call.enqueue(new Callback<BarCodeModel>() {
            @Override
            public void onResponse(Call<BarCodeModel> call, Response<BarCodeModel> response) {
                // The user may have left this screen before the answer came.
                if (getActivity() == null) return;
                // body is null for replies outside the 2xx range, so it is only read inside the
                // code=200 branch.
                BarCodeModel barCodeModel = response.body();
                Log.e("check_res", "onResponse: "+response );

                // The status is found by searching the response's text for code=200, which the
                // text of a 200 reply contains.
                if (response.toString().contains("code=200")) {
                    if (barCodeModel.getStatus().equalsIgnoreCase("success")) {
                        barCodeDataModel = barCodeModel.getList();
                        // An empty list leaves codeMatched false, as the receiver set it, so Next
                        // stays blocked.
                        if (!barCodeDataModel.isEmpty()) {
                            codeMatched=true;
                            SharedPreferences bar_code_details = getActivity().getSharedPreferences("BarCodeDetails", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = bar_code_details.edit();
                            Gson gson = new Gson();
                            String json = gson.toJson(barCodeDataModel.get(0));
                            // The removal is applied first and the new JSON is then committed, so
                            // afterwards the key holds the new item.
                            editor.remove("bar_code_data").apply();
                            editor.putString("bar_code_data", json);
                            editor.commit();

                        }
                    }else{
                        codeMatched=false;
                    }

                    // A status that is neither success nor error changes nothing further here.
                    if (barCodeModel.getStatus().equalsIgnoreCase("error")) {
                                    Log.d("BarCodeFail", "onResponse: "+barCodeModel.getList());
                                   scanResults.setText("Invalid BarCode");
                                   // Replacing the child with a new BarFragment gives a fresh
                                   // camera and a cleared sent flag, so the user can scan again.
                                   barcodeScanner();

                    }
                }

                // 401 and 500 only show a message. codeMatched and the scanner are left as they were.
                if (response.toString().contains("code=401")){
                    Toast.makeText(getActivity(),"Unauthorised user,Please login again!",Toast.LENGTH_SHORT).show();
                }
                if (response.toString().contains("code=500")){
                    Toast.makeText(getActivity(),"Internal server error",Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<BarCodeModel> call, Throwable t) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(),"Please scan again",Toast.LENGTH_SHORT).show();
                // Clearing scanResultData means a failed lookup leaves no code behind. codeMatched
                // is already false from the receiver.
                scanResultData = "";
                Log.d("BarCodeFailure", "onResponse: "+t.getMessage());
                scanResults.setText("Invalid BarCode");
                barcodeScanner();


            }
        });

    }

    private void initWidget(View view) {
        txtCustomeToolbarTitle = view.findViewById(R.id.txt_custome_toolbar_title);
        imgBackArrow = view.findViewById(R.id.img_back_arrow);
        scanResults = view.findViewById(R.id.scan_results);
        btnScanBarcode = view.findViewById(R.id.btn_ScanBarcode);
        btn_next = view.findViewById(R.id.btn_next);

    }

    private void setClickListeners() {
        imgBackArrow.setOnClickListener(this);
        btn_next.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // The job list replaces this screen without a back-stack entry, so Back does not
            // return here.
            case R.id.img_back_arrow:
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragment = new JobListFragment();
                fragmentTransaction.replace(R.id.main_layout, fragment);
                fragmentTransaction.commit();

                break;

            case R.id.btn_next:
                Log.e("check_value", "onClick: "+codeMatched);
                // Blocks moving on until the server has matched the latest scanned code.
                if (codeMatched){
                    FragmentTransaction fragmentTransaction1 = getFragmentManager().beginTransaction();
                    fragmentTransaction1.replace(R.id.main_layout,new ServiceDetailsFragment());
                    // The back-stack entry lets Back return to this scan screen from the service
                    // details.
                    fragmentTransaction1.addToBackStack("BarcodeFragment");
                    fragmentTransaction1.commit();

                }else{
                    Toast.makeText(getContext(), "Please Scan Code First...", Toast.LENGTH_LONG).show();
                }
                break;
        }


    }

    /**
     * Each call adds a new BarFragment as a child of this screen, so it goes when this screen goes.
     * The camera is rebuilt in that fragment's onResume.
     */
    private void barcodeScanner() {

        // The child fragment manager ties the scanner's life to this screen.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.barcode_layout, new BarFragment());
        // Each call pushes an entry onto the child back stack.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }


    @Override
    public void onResume() {
        // Hides the action bar and bottom navigation again each time the screen comes back.
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        ((MainActivity) getActivity()).hideBottomNavigationView(bottomNavigationView);
    }

    /**
     * A receiver left registered would answer later scans for a fragment that has no activity.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(scanReceiver);
    }

    @Override
    public void onPause() {
        // Keeps the action bar and bottom navigation hidden while the screen is paused.
        super.onPause();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        ((MainActivity) getActivity()).hideBottomNavigationView(bottomNavigationView);
    }
}
