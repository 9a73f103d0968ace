/*
 * Keeps the logged-in flag in the private "myapp" preferences file; setLoggedin writes it at once
 * with commit, and loggedin reads it, giving false when it was never set.
 */
package com.dorrito.synapp.connection;

import android.content.Context;
import android.content.SharedPreferences;

public class Session {
    Context ctx;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public Session(Context ctx)
    {
        this.ctx= ctx;
        prefs= ctx.getSharedPreferences("myapp", Context.MODE_PRIVATE);
        editor= prefs.edit();

    }
    public void setLoggedin(boolean loggedin)
    {
        editor.putBoolean("loggedInmode",loggedin);
        editor.commit();
    }
    public boolean loggedin(){
        return prefs.getBoolean("loggedInmode",false);
    }
}
