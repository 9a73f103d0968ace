/*
 * Drives the profile and change-password screens of a signed-in MainActivity against the stub
 * server. The profile test checks that fields load disabled, that Update enables name and phone,
 * and that Save sends them to the server and swaps the buttons back. The password tests fill the
 * form through passwordForm, then submit it, submit and leave before the answer, or walk through
 * the validation messages. A successful change ends the session and starts LoginActivity.
 */
package com.dorrito.synapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dorrito.synapp.authentication.LoginActivity;
import com.dorrito.synapp.bottomNavigation.profile.ProfileFragment;
import com.dorrito.synapp.changePassword.ChangePasswordFragment;
import com.dorrito.synapp.connection.Session;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {

    @Test
    public void updateUnlocksNameAndPhoneAndSaveStoresThem() {
        MainActivity main = signedIn("1");
        navigate(main, R.id.navigation_profile);
        assertEquals("Alex Carter", text(main, R.id.name_edit_text_profile));
        assertEquals("5550101", text(main, R.id.phone_number_edit_text_profile));
        assertEquals("alex@synapp.test", text(main, R.id.email_edit_text_profile));
        // The fields start read-only, though only the name field is checked before Update.
        assertFalse(main.findViewById(R.id.name_edit_text_profile).isEnabled());

        click(main, R.id.btn_update_profile);
        assertTrue(main.findViewById(R.id.name_edit_text_profile).isEnabled());
        assertTrue(main.findViewById(R.id.phone_number_edit_text_profile).isEnabled());
        type(main, R.id.name_edit_text_profile, "Alex Field");
        type(main, R.id.phone_number_edit_text_profile, "5559999");
        click(main, R.id.btn_update_save_profile);

        // After the save, the server's first user holds the new name and phone, the Update button
        // is back, and Save is hidden again.
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        assertEquals("Alex Field", server.data.users.get(0).name);
        assertEquals("5559999", server.data.users.get(0).phone);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_update_profile).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_update_save_profile).getVisibility());
    }

    /**
     * Fills the form, taps change, and returns the activity for further asserts.
     */
    private MainActivity changePassword(String oldPassword, String newPassword, String confirm) {
        MainActivity main = passwordForm(oldPassword, newPassword, confirm);
        click(main, R.id.btn_change_password);
        return main;
    }

    /**
     * Each call signs in again, goes from profile to change password, and asserts the form opened
     * before typing into it.
     */
    private MainActivity passwordForm(String oldPassword, String newPassword, String confirm) {
        MainActivity main = signedIn("1");
        navigate(main, R.id.navigation_profile);
        click(main, R.id.change_password_text_profile);
        assertTrue(shown(main) instanceof ChangePasswordFragment);
        type(main, R.id.old_pass_edit_text, oldPassword);
        type(main, R.id.new_pass_edit_text, newPassword);
        type(main, R.id.confirm_pass_edit_text, confirm);
        return main;
    }

    @Test
    public void changedPasswordSendsTheUserToSignIn() {
        MainActivity main = changePassword("secret1", "better2", "better2");
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        assertEquals("better2", server.data.users.get(0).password);
        assertFalse(new Session(context).loggedin());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordChangedAsTheScreenIsLeftLetsTheAppRunOn() {
        MainActivity main = passwordForm("secret1", "better2", "better2");
        // The change is sent and the screen left before its answer. The password still changes on
        // the server, and the app stays on the profile screen.
        tapBeforeAnswers(main, R.id.btn_change_password);
        backBeforeAnswers(main);
        settle();
        assertEquals("better2", server.data.users.get(0).password);
        assertTrue(shown(main) instanceof ProfileFragment);
    }

    @Test
    public void changePasswordValidatesBeforeSending() {
        // Each case signs in afresh. Each empty or mismatched field gives its own message, and the
        // match is case-sensitive, so Better2 is refused. The last case passes the local checks
        // and is refused by the server, so the stored password stays secret1.
        changePassword("", "better2", "better2");
        assertEquals("Enter your old password", ShadowToast.getTextOfLatestToast());
        changePassword("secret1", "", "better2");
        assertEquals("Please enter new password", ShadowToast.getTextOfLatestToast());
        changePassword("secret1", "better2", "");
        assertEquals("Please enter confirm password", ShadowToast.getTextOfLatestToast());
        changePassword("secret1", "better2", "Better2");
        assertEquals("Password dose not match", ShadowToast.getTextOfLatestToast());
        changePassword("wrong", "better2", "better2");
        assertEquals("getting fail", ShadowToast.getTextOfLatestToast());
        assertEquals("secret1", server.data.users.get(0).password);
    }
}
