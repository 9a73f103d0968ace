/*
 * Shows the signed-in user's profile and lets them edit name and phone. onCreateView reads the
 * user id from the "User_id" preferences, binds the views and starts an asynchronous form post
 * through ProfileInterface, whose callback fills the three text fields. Tapping update unlocks
 * name and phone and swaps in the save button. Save posts the typed values through
 * UpdateProfileInterface and, on success, writes them back, locks the fields and swaps the buttons
 * again. The one stored user id is shared by the profile load, the update and the notification
 * count request.
 */
package com.dorrito.synapp.bottomNavigation.profile;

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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dorrito.synapp.MainActivity;
import com.dorrito.synapp.R;
import com.dorrito.synapp.bottomNavigation.profile.model.ProfileDataModel;
import com.dorrito.synapp.bottomNavigation.profile.model.ProfileModel;
import com.dorrito.synapp.bottomNavigation.profile.updateProfile.UpdateProfileInterface;
import com.dorrito.synapp.bottomNavigation.profile.updateProfile.UpdateProfileModel;
import com.dorrito.synapp.changePassword.ChangePasswordFragment;
import com.dorrito.synapp.connection.APIClient;
import com.dorrito.synapp.connection.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment implements View.OnClickListener {

    BottomNavigationView bottomNavigationView;
    private LottieAnimationView animationProfile;
    private EditText txtNameProfile, txtPhoneNumProfile, txtEmailProfile;
    private TextView txtChangePassProfile;
    private Button btnUpdateProfile, btnUpdateSaveProfile;
    ProfileModel profileModel;
    UpdateProfileModel updateProfileModel;
    /**
     * Each action string is sent as the "action" form field. All three requests post to the same
     * path, and this value is what sets them apart in the request.
     */
    String action = "getprofile", actionUpdate = "updateprofile", notificationsCountAction = "notificationscount";
    /**
     * names and phones keep the values sent by the last save so the success callback can write the
     * same text back. userId is null when no id was ever stored.
     */
    private String userId, names, phones;
    ProfileDataModel profileDataModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ((MainActivity) getActivity()).showBottomNavigationView(bottomNavigationView);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        ((AppCompatActivity) getActivity()).setTitle("Profile");

        // Permits every StrictMode thread check for the calling thread, here the main thread, so
        // disk or network work on it is not flagged. The version test passes on every release
        // above API 9.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

        }
        ((MainActivity) getActivity()).checkInternetConnection();

        //Getting user id from shared preferences
        SharedPreferences sharedPreferencesUserId = getActivity().getSharedPreferences("User_id", Context.MODE_PRIVATE);
        // The null default is passed unchanged into every request below as the userid field.
        userId = sharedPreferencesUserId.getString("user_id", null);
        Log.d("userId", "ProfileFragment: " + userId);

        // initWidget must run before setClickListeners and getProfile, because both use the view
        // fields it assigns.
        initWidget(view);
        setClickListeners();
        getProfile(Constants.api_key, action, userId);
        ((MainActivity) getActivity()).notificationsCount(Constants.api_key, notificationsCountAction, userId);
        return view;
    }

    private void initWidget(View view) {
        animationProfile = view.findViewById(R.id.animation_profile);
        txtNameProfile = view.findViewById(R.id.name_edit_text_profile);
        txtPhoneNumProfile = view.findViewById(R.id.phone_number_edit_text_profile);
        txtEmailProfile = view.findViewById(R.id.email_edit_text_profile);
        txtChangePassProfile = view.findViewById(R.id.change_password_text_profile);
        btnUpdateProfile = view.findViewById(R.id.btn_update_profile);
        btnUpdateSaveProfile = view.findViewById(R.id.btn_update_save_profile);
    }

    private void setClickListeners() {
        txtChangePassProfile.setOnClickListener(this);
        btnUpdateProfile.setOnClickListener(this);
        btnUpdateSaveProfile.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. Only the three views registered in setClickListeners
        // reach this method.
        switch (v.getId()) {
            case R.id.change_password_text_profile:
                FragmentManager fmn = getActivity().getSupportFragmentManager();
                FragmentTransaction ftn = fmn.beginTransaction();
                // Replaces whatever fills the activity's main_layout container and records the
                // step on the back stack under "ProfileFragment", so Back returns here.
                ftn.replace(R.id.main_layout, new ChangePasswordFragment());
                ftn.addToBackStack("ProfileFragment");
                ftn.commit();
                break;
            case R.id.btn_update_profile:
                // Entering edit mode makes only name and phone focusable, clickable and enabled,
                // and shows save in place of update. The email field is not touched.
                txtNameProfile.setFocusable(true);
                txtPhoneNumProfile.setFocusable(true);
                txtNameProfile.setClickable(true);
                txtPhoneNumProfile.setClickable(true);
                txtNameProfile.setEnabled(true);
                txtPhoneNumProfile.setEnabled(true);
                txtNameProfile.setFocusableInTouchMode(true);
                txtPhoneNumProfile.setFocusableInTouchMode(true);
                btnUpdateSaveProfile.setVisibility(View.VISIBLE);
                btnUpdateProfile.setVisibility(View.GONE);
                break;
            case R.id.btn_update_save_profile:
                // The values are read at tap time and kept in fields so that the callback
                // redisplays exactly what was sent. For example, typing "Ana" saves "Ana" and
                // shows "Ana" again.
                names = txtNameProfile.getText().toString();
                phones = txtPhoneNumProfile.getText().toString();
                updateProfile(Constants.api_key, actionUpdate, names, phones, userId);
                break;
        }
    }

    private void updateProfile(String xApiKey, String action, String name, String phone, String userId) {
        // Builds a Retrofit service from the shared client and enqueues the call. The callback
        // runs later on the main thread, after this method has returned.
        UpdateProfileInterface updateProfileInterface = APIClient.getClient().create(UpdateProfileInterface.class);
        Call<UpdateProfileModel> call = updateProfileInterface.update_profile(xApiKey, action, name, phone, userId);
        call.enqueue(new Callback<UpdateProfileModel>() {
            @Override
            public void onResponse(Call<UpdateProfileModel> call, Response<UpdateProfileModel> response) {
                // The user may have left this screen before the answer came.
                if (getActivity() == null) return;
                updateProfileModel = response.body();
                String data = response.toString();
                // The HTTP status is found by searching the response's text form for
                // "code=<status>". Only a 200 reads the body. A 401 or 500 gets its own toast
                // below, and any other code shows nothing.
                if (data.contains("code=200")) {
                    // The comparison ignores case, so "SUCCESS" also counts. A status other than
                    // success or fail shows no message.
                    if (updateProfileModel.getStatus().equalsIgnoreCase("success")) {
                        txtNameProfile.setText("" + names);
                        txtPhoneNumProfile.setText("" + phones);
                        btnUpdateProfile.setVisibility(View.VISIBLE);
                        btnUpdateSaveProfile.setVisibility(View.GONE);
                        // After a save only focusability is switched off; clickable and enabled
                        // stay as edit mode set them.
                        txtNameProfile.setFocusable(false);
                        txtPhoneNumProfile.setFocusable(false);
                        Toast.makeText(getActivity(), "" + updateProfileModel.getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (updateProfileModel.getStatus().equalsIgnoreCase("fail")) {
                        Toast.makeText(getActivity(), "getting fail", Toast.LENGTH_SHORT).show();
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
            public void onFailure(Call<UpdateProfileModel> call, Throwable t) {
                if (getActivity() == null) return;
                // Network and conversion failures land here. The exception text is appended
                // directly after "went wrong", with no space.
                Toast.makeText(getActivity(), "went wrong" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getProfile(String xApiKey, String action, String userId) {
        // The animation starts before the request, and both callbacks stop and hide it, so the
        // spinner disappears whether the call succeeds or fails.
        animationProfile.playAnimation();
        ProfileInterface profileInterface = APIClient.getClient().create(ProfileInterface.class);
        Call<ProfileModel> call = profileInterface.get_profile(xApiKey, action, userId);
        call.enqueue(new Callback<ProfileModel>() {
            @Override
            public void onResponse(Call<ProfileModel> call, Response<ProfileModel> response) {
                // Same detach check as in updateProfile. It keeps the view fields and getActivity
                // from being used once the fragment has gone.
                if (getActivity() == null) return;
                animationProfile.cancelAnimation();
                animationProfile.setVisibility(View.GONE);
                profileModel = response.body();
                String data = response.toString();
                if (data.contains("code=200")) {
                    if (profileModel.getStatus().equalsIgnoreCase("success")) {
                        profileDataModel = profileModel.getProfile();
                        // All three fields, email included, are filled only on a 200 with status
                        // success. The edit flow never changes email.
                        String name = String.valueOf(profileDataModel.getName());
                        String phone = String.valueOf(profileDataModel.getPhone());
                        String email = String.valueOf(profileDataModel.getEmail());
                        txtNameProfile.setText("" + name);
                        txtPhoneNumProfile.setText("" + phone);
                        txtEmailProfile.setText("" + email);
                    } else if (profileModel.getStatus().equalsIgnoreCase("fail")) {
                        Toast.makeText(getActivity(), "getting fail", Toast.LENGTH_SHORT).show();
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
            public void onFailure(Call<ProfileModel> call, Throwable t) {
                if (getActivity() == null) return;
                animationProfile.cancelAnimation();
                animationProfile.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "went wrong" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        // Each time the fragment returns to the foreground, this reapplies the bottom bar, toolbar
        // and title and refreshes the notification count.
        super.onResume();
        ((MainActivity) getActivity()).showBottomNavigationView(bottomNavigationView);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        ((AppCompatActivity) getActivity()).setTitle("Profile");
        ((MainActivity) getActivity()).notificationsCount(Constants.api_key, notificationsCountAction, userId);
    }

    @Override
    public void onPause() {
        // Sets the same bars and title as onResume but sends no notification count request.
        super.onPause();
        ((MainActivity) getActivity()).showBottomNavigationView(bottomNavigationView);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        ((AppCompatActivity) getActivity()).setTitle("Profile");
    }
}
