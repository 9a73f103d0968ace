/*
 * onCreate either forwards at once or builds the form, whose button checks the two fields and
 * calls login. login posts them with the API key and, on a success status, writes the user id to
 * the User_id preferences and sets the session flag before opening the main screen. Failures
 * surface only as toasts, with the outcome picked by the HTTP code in the response's text.
 */
package com.dorrito.synapp.authentication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.dorrito.synapp.MainActivity;
import com.dorrito.synapp.R;
import com.dorrito.synapp.connection.APIClient;
import com.dorrito.synapp.connection.Constants;
import com.dorrito.synapp.connection.Session;
import com.dorrito.synapp.forgetPassword.ForgetPassActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher screen. A signed-in user goes straight on to MainActivity; otherwise email and password
 * are sent with action "login" and the returned user id is stored for every other screen.
 */
public class LoginActivity extends AppCompatActivity {
    private EditText emailLogin, passwordLogin;
    String action = "login";
    Session session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new Session(this);
        // Returning before setContentView means no view is inflated for a user who is already
        // signed in.
        if (session.loggedin()) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_login);
        ActionBar actionBar = getSupportActionBar();
        // The theme may have no action bar, in which case this is null.
        if (actionBar != null) {
            actionBar.hide();
        }
        emailLogin = findViewById(R.id.email_login_edit_text);
        passwordLogin = findViewById(R.id.password_login_edit_text);
        Button btnLogin = findViewById(R.id.btn_login);
        TextView txtForgotPassword = findViewById(R.id.txt_forgot_password_login);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailLogin.getText().toString();
                String password = passwordLogin.getText().toString();
                // Only emptiness is checked, email first; text made of spaces counts as filled in
                // and is sent as typed.
                if (email.isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Please enter email", Toast.LENGTH_SHORT).show();
                } else if (password.isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Please enter password", Toast.LENGTH_SHORT).show();
                } else {
                    login(Constants.api_key, action, email, password);
                }
            }
        });
        txtForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgetPassActivity.class));
            }
        });
    }

    private void login(String key, String action, String email, String password) {
        APIClient.getClient().create(LoginInterface.class).login(key, action, email, password).enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                LoginModel loginModel = response.body();
                // loginModel is read only under code 200, since Retrofit gives a null body for
                // error codes; statuses other than success and fail show nothing.
                if (response.toString().contains("code=200")) {
                    if (loginModel.getStatus().equalsIgnoreCase("success")) {
                        SharedPreferences.Editor editor = getSharedPreferences("User_id", Context.MODE_PRIVATE).edit();
                        editor.putString("user_id", loginModel.getUserid());
                        // commit writes synchronously, so the id is stored before MainActivity and
                        // its screens open.
                        editor.commit();
                        // Set after the id is saved, so a later launch that skips this screen
                        // already finds a user id.
                        session.setLoggedin(true);
                        openMain();
                    } else if (loginModel.getStatus().equalsIgnoreCase("fail")) {
                        // Concatenating with "" turns a null message into the text "null" instead
                        // of throwing.
                        Toast.makeText(LoginActivity.this, "" + loginModel.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                if (response.toString().contains("code=401")) {
                    Toast.makeText(LoginActivity.this, "Unauthorised user,Please login again!", Toast.LENGTH_SHORT).show();
                }
                if (response.toString().contains("code=500")) {
                    Toast.makeText(LoginActivity.this, "Internal server error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                Toast.makeText(LoginActivity.this, "went wrong" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish keeps the sign-in screen off the back stack, so back from the main screen does
        // not return here.
        finish();
    }
}
