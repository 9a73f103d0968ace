/*
 * Runs the change-password screen. It reads the stored user id, checks the three password fields,
 * and sends the old and new passwords through ChangePassInterface, reporting the reply with
 * toasts. The bottom navigation and action bar are hidden when the view is created, on pause and
 * on resume. On success it calls the activity's login() and clears the fields. Replies arrive in a
 * callback that returns early once the fragment has lost its activity.
 */
package com.dorrito.synapp.changePassword;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dorrito.synapp.MainActivity;
import com.dorrito.synapp.R;
import com.dorrito.synapp.bottomNavigation.profile.ProfileFragment;
import com.dorrito.synapp.connection.APIClient;
import com.dorrito.synapp.connection.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordFragment extends Fragment implements View.OnClickListener {

    private EditText oldPassChangePass;
    private EditText newPassChangePass;
    private EditText confirmPassChangePass;
    ChangePassModel changePassModel;
    private Button btnChangePass;
    BottomNavigationView bottomNavigationView;
    /**
     * Sent as the "action" form field. CheckListFragment sends a different action to the same
     * "example/user" path, so this value selects the server operation.
     */
    String action = "changepassword";
    /**
     * Read from the "user_id" preference in onCreateView. It is null when nothing is stored there,
     * and it is passed to the request unchanged.
     */
    private String userId;
    Fragment fragment = null;
    TextView txtCustomeToolbarTitle;
    ImageView imgBackArrow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        ((MainActivity)getActivity()).hideBottomNavigationView(bottomNavigationView);
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

        // Relaxes StrictMode for this thread, so disk or network access on the main thread is
        // neither reported nor blocked.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        ((MainActivity) getActivity()).checkInternetConnection();
        SharedPreferences pref = getActivity().getSharedPreferences("User_id", MODE_PRIVATE);
        userId = pref.getString("user_id", null);

        // initWidget has to run first, because setClickListeners and the title line below use the
        // fields it fills and would throw NullPointerException before it.
        initWidget(view);
        setClickListeners();

        // set the title of the custom toolbar
        txtCustomeToolbarTitle.setText("Change Password");

        return view;
    }

    private void initWidget(View view) {
        oldPassChangePass = view.findViewById(R.id.old_pass_edit_text);
        newPassChangePass = view.findViewById(R.id.new_pass_edit_text);
        confirmPassChangePass = view.findViewById(R.id.confirm_pass_edit_text);
        btnChangePass = view.findViewById(R.id.btn_change_password);
        txtCustomeToolbarTitle = view.findViewById(R.id.txt_custome_toolbar_title);
        imgBackArrow = view.findViewById(R.id.img_back_arrow);

    }

    private void setClickListeners() {
        btnChangePass.setOnClickListener(this);
        imgBackArrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        switch (id) {
            case R.id.btn_change_password:
                    // validator already shows a toast for the first problem it finds, so a false
                    // result simply skips the request.
                    if (validator()) {
                        changePassword(Constants.api_key, action, oldPassChangePass.getText().toString(), newPassChangePass.getText().toString(), userId);
                    }
                break;
            case R.id.img_back_arrow:
                // The back arrow replaces this screen with ProfileFragment without calling
                // addToBackStack, so this change is not recorded on the back stack.
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragment = new ProfileFragment();
                fragmentTransaction.replace(R.id.main_layout, fragment);
                fragmentTransaction.commit();
                break;
        }

    }

    /**
     * Builds the service from APIClient.getClient() and enqueues the call, so the method returns
     * at once. The result arrives later in onResponse or onFailure, which Retrofit runs on the
     * main thread on Android.
     */
    private void changePassword(String apikey, String action, String oldpass, String newpass, String userid) {
        APIClient.getClient().create(ChangePassInterface.class).change_password(apikey, action, oldpass, newpass, userid).enqueue(new Callback<ChangePassModel>() {
            @Override
            public void onResponse(@NonNull Call<ChangePassModel> call, @NonNull Response<ChangePassModel> response) {
                // The user may have left this screen before the answer came.
                if (getActivity() == null) return;

                // Retrofit fills body only for a successful HTTP code and leaves it null for 401
                // or 500. That is why the status is read only inside the code=200 branch.
                changePassModel = response.body();

                // The HTTP code is found by searching the response's text, which contains for
                // example "code=401". Such a reply fails this test, matches the second test below
                // and gives exactly one toast.
                if (response.toString().contains("code=200")) {
                    // Compared ignoring case, so "SUCCESS" also counts. A status other than
                    // success or fail shows nothing.
                    if (changePassModel.getStatus().equalsIgnoreCase("success")) {
                        Toast.makeText(getActivity(), "" + changePassModel.getMessage(), Toast.LENGTH_SHORT).show();
                        ((MainActivity) getActivity()).login();
                        // The three fields are emptied after the activity's login() call, so no
                        // passwords remain on screen.
                        oldPassChangePass.setText("");
                        newPassChangePass.setText("");
                        confirmPassChangePass.setText("");
                    } else if (changePassModel.getStatus().equalsIgnoreCase("fail")) {
                        Toast.makeText(getActivity(), "getting fail", Toast.LENGTH_SHORT).show();
                    }
                }
                // These are separate ifs, not else-if. Each code string differs, so at most one
                // toast appears, and codes other than 200, 401 and 500 show nothing.
                if (response.toString().contains("code=401")) {
                    Toast.makeText(getActivity(), "Unauthorised user,Please login again!", Toast.LENGTH_SHORT).show();
                }
                if (response.toString().contains("code=500")) {
                    Toast.makeText(getActivity(), "Internal server error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ChangePassModel> call, @NonNull Throwable t) {
                // Runs when no HTTP answer arrives, such as with no connection or a timeout. The
                // Throwable's message is appended to the toast text.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "went wrong" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checks the old field, the new field, the confirm field and then their match, in that order,
     * and stops at the first problem with one toast. It returns true only when all three are
     * non-empty and new equals confirm exactly. Because equals is case-sensitive and nothing is
     * trimmed, "abc" against "Abc" fails, and so does "abc" against "abc ". Old and new may be
     * identical.
     */
    public boolean validator() {
        if (oldPassChangePass.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "Enter your old password", Toast.LENGTH_SHORT).show();
        } else if (newPassChangePass.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter new password", Toast.LENGTH_SHORT).show();
        } else if (confirmPassChangePass.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter confirm password", Toast.LENGTH_SHORT).show();
        } else if (newPassChangePass.getText().toString().equals(confirmPassChangePass.getText().toString())) {
            return true;
        } else {
            Toast.makeText(getActivity(), "Password dose not match", Toast.LENGTH_SHORT).show();
        }
        return false;
    }


    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity)getActivity()).hideBottomNavigationView(bottomNavigationView);
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

    }

    @Override
    public void onResume() {
        // Repeats the hiding done in onCreateView each time the fragment resumes, so the bars stay
        // hidden whenever this screen comes back into view.
        super.onResume();
        ((MainActivity)getActivity()).hideBottomNavigationView(bottomNavigationView);
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

    }
}
