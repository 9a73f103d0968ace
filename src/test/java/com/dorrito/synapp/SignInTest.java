package com.dorrito.synapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.dorrito.synapp.authentication.LoginActivity;
import com.dorrito.synapp.connection.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {

    @Test
    public void signsInWithGoodCredentialsAndStoresTheUserId() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email_login_edit_text, "alex@synapp.test");
        type(login, R.id.password_login_edit_text, "secret1");
        click(login, R.id.btn_login);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("1", context.getSharedPreferences("User_id", Context.MODE_PRIVATE).getString("user_id", null));
        assertTrue(new Session(context).loggedin());
    }
}
