/*
 * Validates login input and otherwise ignores channel traffic. A username is legal only when it
 * fully matches the Android Patterns.EMAIL_ADDRESS pattern, and a password only when it is
 * non-empty and passes checkPasswordChars. The controller is created inactive, and an incoming
 * device result logs the error and sets it inactive again.
 */
package com.weldatro.myhomeplay.controller.welcome;

import android.util.Patterns;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.controller.BaseController;
import com.weldatro.myhomeplay.utility.OpenMode;

public class WelcomeController extends BaseController
{

    // Every password is currently accepted
    private boolean checkPasswordChars(String password)
    {
        boolean exit = true;
        return exit;
    }

    public WelcomeController()
    {
        super();
        setActive(false);
    }

    public boolean isUsernameLegal(String username)
    {
        boolean ret;
        ret = isEmailValid(username); // Make sure the email is valid
        if (!ret)
            Logger.debug("MhpWelcomeController", "Username is NOT Legal");
        return ret;
    }

    public boolean isPasswordLegal(String password)
    {
        boolean ret;
        // A null password throws NullPointerException here; an empty one short-circuits before
        // checkPasswordChars is called.
        ret = !password.isEmpty() && checkPasswordChars(password); // Make sure the password is valid
        if (!ret)
            Logger.debug("MhpWelcomeController", "Password is NOT Legal");
        return ret;
    }

    @Override
    public void onDeviceReceived(ChannelResult result)
    {
        Logger.error("MhpWelcomeController", "onError NOT Implemented");
        Logger.error("MhpWelcomeController", "onError: " + result.toString());
        setActive(false);
    }

    @Override
    public void onFrame(OpenMode mode, Object newFrame)
    {
        Logger.error("MhpWelcomeController", "onNewFrame NOT Implemented");
    }

    private boolean isEmailValid(String email)
    {
        // matches requires the whole string to fit the pattern, so leading or trailing spaces make
        // the username illegal.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
