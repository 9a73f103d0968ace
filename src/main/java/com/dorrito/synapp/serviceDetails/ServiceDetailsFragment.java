/*
 * Shows the details of a scanned machine from JSON cached in shared preferences, without a network
 * request. When the view is built, it hides the action bar and bottom navigation, binds the views
 * and starts a loading animation. If cached barcode data exists, it stops the animation, decodes
 * the JSON into a BarCodeDataModel and fills the image and text fields. The Next button moves on
 * to the information screen with a back stack entry, while the back arrow swaps in the job list
 * without one. Resume and pause hide the bars again.
 */
package com.dorrito.synapp.serviceDetails;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.dorrito.synapp.MainActivity;
import com.dorrito.synapp.R;
import com.dorrito.synapp.bottomNavigation.barCodeScan.model.BarCodeDataModel;
import com.dorrito.synapp.bottomNavigation.jobList.JobListFragment;
import com.dorrito.synapp.serviceInformation.InformationFragment;

public class ServiceDetailsFragment extends Fragment implements View.OnClickListener {
    private ImageView imgService;
    private TextView txtMachineCode;
    private TextView txtMachineType;
    private TextView txtSericalNumber;
    private TextView txtBrandName;
    private TextView txtModelName;
    private TextView txtDateOfManufacture;
    private TextView txtDistinctCharacteristic;
    private Button btnNextService;
    ImageView imgBackArrow;
    TextView txtCustomeToolbarTitle;
    BottomNavigationView bottomNavigationView;
    /**
     * Opened on the BarCodeDetails preferences file in onCreateView, where the cached scan result
     * is read from it.
     */
    public SharedPreferences sharedPreferences;
    String action = "workdetail";
    private String workid;
    private LottieAnimationView animationServiceDetails;
    BarCodeDataModel barCodeDataModel;
    SharedPreferences.Editor editors;

    /**
     * Order matters here: initWidget binds the views before the listeners, toolbar title and
     * animation use them, and the animation keeps running unless cached data is found below.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_service_details, container, false);
        ((MainActivity) getActivity()).hideBottomNavigationView(bottomNavigationView);
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        // Permits every operation, network and disk access included, on the calling thread, which
        // for onCreateView is the main thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        ((MainActivity) getActivity()).checkInternetConnection();
        //shared preference for getting the work id
        SharedPreferences workIdSharedPreferences = getActivity().getSharedPreferences("Work_id", Context.MODE_PRIVATE);
        // This is null when no work id has been saved; in this class it is only written to the
        // log.
        workid = workIdSharedPreferences.getString("work_id", null);
        Log.d("workId", "Barcode: "+workid);
        initWidget(rootView);
        setClickListeners();
        //set custom tool bar title
        txtCustomeToolbarTitle.setText("Details");
        animationServiceDetails.playAnimation();

        Gson gson = new Gson();
        sharedPreferences = getActivity().getSharedPreferences("BarCodeDetails", Context.MODE_PRIVATE);
        editors = sharedPreferences.edit();
        // A missing key returns the default text null, so the fields are filled only when real
        // data was cached; a stored literal null string is skipped the same way.
        String data = sharedPreferences.getString("bar_code_data", "null");
        if(!data.equals("null")) {
            // The animation is stopped and hidden before the fields are filled so it doesn't stay
            // on screen over the details.
            animationServiceDetails.cancelAnimation();
            animationServiceDetails.setVisibility(View.GONE);
            // The stored text must be JSON readable as this model, or Gson throws here.
            barCodeDataModel = gson.fromJson(data, new TypeToken<BarCodeDataModel>(){}.getType());
            // With no image URL, the app logo drawable is loaded into the same view instead.
            if (barCodeDataModel.getManchineImage() != null) {
                Picasso.with(getActivity())
                        .load(barCodeDataModel.getManchineImage())
                        .into(imgService);
            } else {
                Picasso.with(getActivity()).load(R.drawable.synapp_logo).into(imgService);
            }

            txtMachineCode.setText(barCodeDataModel.getProductcode());
            // Prefixing an empty string turns any value into text; a null getter result is shown
            // as the word null, as in the lines below.
            txtMachineType.setText(""+barCodeDataModel.getProducttype());

            txtSericalNumber.setText(""+barCodeDataModel.getSerialNumber());
            txtBrandName.setText(""+barCodeDataModel.getBrand());

            txtModelName.setText(""+barCodeDataModel.getModel());
            txtDateOfManufacture.setText(""+barCodeDataModel.getManfactureDate());
            txtDistinctCharacteristic.setText(""+barCodeDataModel.getDistinctchar());
        }
        return rootView;
    }
    /**
     * Must run before setClickListeners and before any text is set, or the fields are still null.
     */
    private void initWidget(View rootView) {
        //image view
        imgService = rootView.findViewById(R.id.img_service);

        //text views
        txtMachineCode =rootView.findViewById(R.id.txt_machine_code_service);
        txtMachineType = rootView.findViewById(R.id.txt_machine_type_service);
        txtSericalNumber = rootView.findViewById(R.id.txt_serical_number_service);
        txtBrandName = rootView.findViewById(R.id.txt_brand_name_service);
        txtModelName = rootView.findViewById(R.id.txt_model_name_service);
        txtDateOfManufacture = rootView.findViewById(R.id.txt_date_of_manufacture_service);
        btnNextService = rootView.findViewById(R.id.btn_next_service_details);
        txtCustomeToolbarTitle = rootView.findViewById(R.id.txt_custome_toolbar_title);
        imgBackArrow = rootView.findViewById(R.id.img_back_arrow);
        animationServiceDetails = rootView.findViewById(R.id.animation_service_details);
        txtDistinctCharacteristic = rootView.findViewById(R.id.txt_distinct_characteristic_service);
    }
    private void setClickListeners(){
        btnNextService.setOnClickListener(this);
        imgBackArrow.setOnClickListener(this);
    }
    /**
     * Both branches replace the fragment in main_layout; only the Next branch records the
     * transaction on the back stack.
     */
    @Override
    public void onClick(View v) {
        Fragment fragment = null;
        FragmentManager fragmentManager;
        FragmentTransaction fragmentTransaction;
        switch (v.getId()){
            case R.id.btn_next_service_details:
                fragment = new InformationFragment();
                fragmentManager = getActivity().getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.main_layout, fragment);
                // Because of this entry, popping the back stack removes InformationFragment and
                // brings this details screen back.
                fragmentTransaction.addToBackStack("ServiceDetailsFragment");
                fragmentTransaction.commit();
                break;
            case R.id.img_back_arrow:
                fragment = new JobListFragment();
                fragmentManager = getActivity().getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.main_layout, fragment);
                // Unlike Next, this swap is not recorded on the back stack, so it cannot be undone
                // by popping it.
                fragmentTransaction.commit();
                break;

        }
    }

    /**
     * Hides both bars on every resume, not only when the view is first built; onPause below does
     * the same.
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
