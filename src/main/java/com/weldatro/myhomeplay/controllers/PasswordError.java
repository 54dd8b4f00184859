/*
 * Reasons a password change is rejected, reported through ValueCallback.
 */
package com.weldatro.myhomeplay.controllers;

public enum PasswordError {
    ONE_FIELD_IS_EMPTY, OLD_PASSWORD_INVALID, CONFIRM_PASSWORD_INVALID,
    NEW_PASSWORD_SAME_AS_OLD, NEW_PASSWORD_INVALID, INVALID_PASSWORD, PASSWORD_ALREADY_USED
}
