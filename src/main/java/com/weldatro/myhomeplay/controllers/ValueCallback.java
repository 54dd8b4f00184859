/*
 * One-value callback; ChangePasswordCallback uses it to report a PasswordError.
 */
package com.weldatro.myhomeplay.controllers;

public interface ValueCallback<T> {
    void onValue(T value);
}
