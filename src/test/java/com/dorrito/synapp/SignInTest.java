/*
 * Drives the sign-in and forgotten-password screens through Robolectric and checks what each one
 * leaves behind: the toast text, the next activity started, whether the screen is finishing, and
 * the stored user id and session flag. Two helpers build a fresh activity, fill its fields and
 * press its button, so every test starts from a newly set-up screen. The forgotten-password tests
 * advance the main looper's clock by 1500 ms to reach work the screen posts with a delay after its
 * toast.
 */
package com.dorrito.synapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dorrito.synapp.authentication.LoginActivity;
import com.dorrito.synapp.bottomNavigation.dashboard.DashboardFragment;
import com.dorrito.synapp.connection.Session;
import com.dorrito.synapp.forgetPassword.ForgetPassActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SignInTest extends AppTest {

    /**
     * Builds the login activity through its full setup, types both fields and taps the button,
     * then returns the activity so callers can inspect what it started or stored.
     */
    private LoginActivity loginWith(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email_login_edit_text, email);
        type(login, R.id.password_login_edit_text, password);
        click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void signsInWithGoodCredentialsAndStoresTheUserId() {
        LoginActivity login = loginWith("alex@synapp.test", "secret1");

        // getNextStartedActivity takes the intent off the shadow's queue, so a second call would
        // give the next one or null.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // Passing null as the default makes a missing id fail this equality instead of throwing.
        assertEquals("1", context.getSharedPreferences("User_id", Context.MODE_PRIVATE).getString("user_id", null));
        // A new Session over the same context must see the login, so the flag has to be stored,
        // not just held by the activity.
        assertTrue(new Session(context).loggedin());
    }

    @Test
    public void signedInUserGoesStraightToTheDashboard() {
        assertTrue(shown(signedIn("1")) instanceof DashboardFragment);
    }

    @Test
    public void refusesEmptyFieldsAndWrongPassword() {
        // Each attempt builds a new login screen, and the toast text is read straight after each
        // one, so only the latest toast matters.
        LoginActivity login = loginWith("", "secret1");
        assertEquals("Please enter email", ShadowToast.getTextOfLatestToast());
        login = loginWith("alex@synapp.test", "");
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
        login = loginWith("alex@synapp.test", "wrong");
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        // Only the last attempt's activity is checked for a started screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(new Session(context).loggedin());
    }

    /**
     * The intent started by the login screen's link is used to build ForgetPassActivity, so any
     * extras the login screen adds reach it.
     */
    private ForgetPassActivity forgotPassword(String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.txt_forgot_password_login);
        Intent next = shadowOf(login).getNextStartedActivity();
        ForgetPassActivity forgot = Robolectric.buildActivity(ForgetPassActivity.class, next).setup().get();
        type(forgot, R.id.email_forget_pass_edit_text, email);
        click(forgot, R.id.btn_forget_pass);
        return forgot;
    }

    @Test
    public void forgotPasswordReturnsToSignInAfterTheMessage() {
        ForgetPassActivity forgot = forgotPassword("alex@synapp.test");
        assertEquals("Password reset mail sent to alex@synapp.test", ShadowToast.getTextOfLatestToast());
        // Nothing may be started while the toast is up; the return to sign-in must wait until the
        // looper clock moves.
        assertNull(shadowOf(forgot).getNextStartedActivity());

        // Advancing 1500 ms of simulated time runs the tasks posted on the main looper with a
        // delay of up to that long, so a longer delay would leave the next assertion with null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(LoginActivity.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void forgotPasswordShowsTheMessageForAnUnknownEmail() {
        ForgetPassActivity forgot = forgotPassword("nobody@synapp.test");
        assertEquals("No account uses that email", ShadowToast.getTextOfLatestToast());
        // Idling for the same 1500 ms as in the success case shows that no delayed return to
        // sign-in is scheduled for an unknown email.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(forgot).getNextStartedActivity());
    }

    @Test
    public void offlineForgotPasswordOffersRetryAndExit() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network before the activity is built makes the screen find itself
        // offline during setup, so the dialog is already showing at this point.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ForgetPassActivity forgot = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offline.isShowing());

        offline.findViewById(R.id.internet_retry).performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // Comparing by reference shows that retrying while still offline shows a new dialog, not
        // the same one shown again.
        assertTrue(again != offline && again.isShowing());

        // Exit on the offline dialog must close the whole screen, not only the dialog.
        again.findViewById(R.id.internet_exit).performClick();
        assertTrue(forgot.isFinishing());
    }
}
