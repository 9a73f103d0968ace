/*
 * Screen that asks the server to start a password reset for the typed email. On create it checks
 * connectivity, showing a dialog with Retry and Exit when offline, then wires the send button and
 * the back arrow. The send button posts the API key, the action "forgot" and the email, and the
 * server's message is shown as a centered toast. On "success" the screen opens LoginActivity after
 * 1.5 seconds and finishes.
 */
package com.dorrito.synapp.forgetPassword;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.dorrito.synapp.R;
import com.dorrito.synapp.authentication.LoginActivity;
import com.dorrito.synapp.connection.APIClient;
import com.dorrito.synapp.connection.Constants;
import com.dorrito.synapp.support.ConnectionDetector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPassActivity extends AppCompatActivity  {
    private EditText emailForgetPass;
    private Button btnForgetPassword;
    String action="forgot";
    ForgetPassModel forgetPassModel;
    TextView txtCustomeToolbarTitle;
    ImageView imgBackArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);

        // Replaces the thread policy of the main thread with one that allows everything, so
        // StrictMode reports nothing for it.
        if (Build.VERSION.SDK_INT > 9)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // The result is not used: when offline the dialog is shown and the rest of onCreate still
        // runs under it.
        checkInternetConnection();
        //hiding action bar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        emailForgetPass=findViewById(R.id.email_forget_pass_edit_text);
        btnForgetPassword=findViewById(R.id.btn_forget_pass);
        txtCustomeToolbarTitle=findViewById(R.id.txt_custome_toolbar_title);
        imgBackArrow=findViewById(R.id.img_back_arrow);

        txtCustomeToolbarTitle.setText("Forgot Password");

        btnForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time and sent as typed, an empty string included.
                forgetPassword(Constants.api_key,action,emailForgetPass.getText().toString());
            }
        });
        //click for back arrow
        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    private void forgetPassword(String key,String actionForgotPass,String email){

        Log.d("mail", "forgetPassword: "+actionForgotPass);
        Log.d("mail", "forgetPassword: "+email);


        // A new service proxy is made from APIClient's Retrofit on every click.
        ForgetPasswordInterface forgetPasswordInterface= APIClient.getClient().create(ForgetPasswordInterface.class);
        Call<ForgetPassModel> forgetPassModelCall = forgetPasswordInterface.forget_password(
                key,
                actionForgotPass,
                email
        );
        // enqueue runs the request in the background; Retrofit on Android delivers both callbacks
        // on the main thread, so the toasts and the Handler below can touch the UI.
        forgetPassModelCall.enqueue(new Callback<ForgetPassModel>() {
            @Override
            public void onResponse(Call<ForgetPassModel> call, Response<ForgetPassModel> response) {
                        forgetPassModel = response.body();
                        // The status is matched in the response's text form, which carries
                        // "code=NNN"; a 200 whose status is neither "success" nor "fail" shows
                        // nothing.
                        if (response.toString().contains("code=200")) {
                            if (forgetPassModel.getStatus().equalsIgnoreCase("success")) {

                                Toast toast=Toast.makeText(ForgetPassActivity.this, ""+forgetPassModel.getMessage(), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER,0,0);
                                toast.show();

                                // The Handler uses the main thread's looper; the 1500 ms delay
                                // lets the toast be seen before LoginActivity starts and this
                                // screen closes.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intentToLogin = new Intent(ForgetPassActivity.this, LoginActivity.class);
                                        startActivity(intentToLogin);
                                        finish();
                                    }
                                },1500);

                            } else if (forgetPassModel.getStatus().equalsIgnoreCase("fail")){
                                Toast toast=Toast.makeText(ForgetPassActivity.this, ""+forgetPassModel.getMessage(), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER,0,0);
                                toast.show();
                            }
                        }
                        // Separate checks, of which at most one matches; codes other than 200, 401
                        // and 500 show nothing.
                        if (response.toString().contains("code=401")) {

                            Toast.makeText(ForgetPassActivity.this, "Unauthorised user,Please login again!", Toast.LENGTH_SHORT).show();
                        }
                        if (response.toString().contains("code=500")) {

                            Toast.makeText(ForgetPassActivity.this, "Internal server error", Toast.LENGTH_SHORT).show();}

            }

            @Override
            public void onFailure(Call<ForgetPassModel> call, Throwable t) {
                // Called when no HTTP response could be obtained or read, such as a network error;
                // the exception message is appended to the toast.
                Toast.makeText(ForgetPassActivity.this, "went wrong"+t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }
    //check connectivity of Internet
    private boolean checkInternetConnection() {
        ConnectionDetector cd = new ConnectionDetector(ForgetPassActivity.this);
        boolean isInternetOn = cd.isConnectingToInternet();

        if (isInternetOn) {
            Log.d("internet status", "Internet Access");

            return true;

        } else {
            Log.d("internet status", "no Internet Access");

            // Inflated with no parent, since the view goes into the dialog.
            View v = LayoutInflater.from(ForgetPassActivity.this).inflate(R.layout.raw_for_no_internet, null);
            AlertDialog noInternetDialog = new AlertDialog.Builder(ForgetPassActivity.this).create();
            noInternetDialog.setView(v);

            TextView retry= v.findViewById(R.id.internet_retry);
            TextView exit= v.findViewById(R.id.internet_exit);

            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check runs before this dialog is dismissed, so if the device is still
                    // offline a fresh dialog is already shown.
                    checkInternetConnection();
                    noInternetDialog.dismiss();
                }
            });

            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exit closes the whole screen, not just the dialog.
                    finish();
                }
            });

            noInternetDialog.show();
            // With cancelling off, Back and touches outside do not close the dialog, leaving Retry
            // and Exit as the only ways out.
            noInternetDialog.setCancelable(false);
            return false;
        }
    }
}
