/*
 * Validates a password change in a fixed order and reports the first failure to a ValueCallback as
 * a PasswordError. The old password is compared with the stored user's password, decrypted with
 * DesCipher after a database read. The new password must match a pattern, differ from the old one
 * and equal its confirmation.
 */
package com.weldatro.myhomeplay.controllers;

import android.content.Context;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpUser;
import com.weldatro.myhomeplay.utility.DesCipher;

public class PasswordChangeValidator {

        private Context context;

        public  PasswordChangeValidator(Context context){

                this.context=context;

        }

        /**
         * Opens and closes the database for each call, and falls back to an empty string when no
         * user row exists.
         */
        private String loadStoredPassword(){

            String storedPass ="";
            Logger.debug("PasswordChangeValidator", "Password loaded from Database");
            PlantDataSource db = new PlantDataSource(this.context);
            db.openDatabase();

            MhpUser registeredUser = db.findUser();
            if (registeredUser !=null) {
                storedPass = DesCipher.decrypt(registeredUser.get_password());

            }
            db.closeDatabase();

            return storedPass;

        }

        /**
         * Requires at least one digit, at least one ASCII letter (the nested class is a union of
         * A-Z and a-z), no whitespace, and at least 8 characters. For example "abcdefg1" passes,
         * and "abcdefgh" fails for lack of a digit.
         */
        private boolean isPasswordLegal(String password) {

            String match = "^(?=.*[0-9])(?=.*[[A-Z][a-z]])(?=\\S+$).{8,}$";
            if(password.matches(match)){
                Logger.debug("PasswordChangeValidator", "Password is Legal");

                return true;
             }
            else{
                return false;
            }
        }

        /**
         * Compares the plain text entered with the decrypted stored password, using exact,
         * case-sensitive equality.
         */
        public boolean validateOldPassword(String oldPass,ValueCallback<PasswordError> callback) {

                String storedPass = "";

                storedPass = loadStoredPassword();

                if (!oldPass.equals(storedPass)) {
                    callback.onValue(PasswordError.OLD_PASSWORD_INVALID);
                    return false;
                    }
                    else{
                        return true;
                     }

        }

    public boolean validateNewPasswordDiffers(String newPass,String oldPass,ValueCallback<PasswordError> callback) {

        if (oldPass.equals(newPass)) {
            callback.onValue(PasswordError.NEW_PASSWORD_SAME_AS_OLD);
            return false;
        }
        else{
            return true;
        }
    }

    /**
     * The null check runs first, so the later steps, which call equals on their arguments, get
     * non-null values. The chain stops at the first failure, so the callback receives at most one
     * error per call.
     */
    public boolean validatePasswordFields(String oldPass,String newPass,String confPass
                                          ,ValueCallback<PasswordError> callback) {


           if(!validateFieldsNotEmpty(oldPass,newPass,confPass,callback)){
               Logger.debug("PasswordChangeValidator", "isFieldsNotEmpty - FAILED");

               return false;
           }
           else if (!validateOldPassword(oldPass,callback)) {
               Logger.debug("PasswordChangeValidator", "isOldPasswordValid - FAILED");

               return false;
           }
           else if (!validateNewPassword(newPass,callback)) {
               Logger.debug("PasswordChangeValidator", "isNewPasswordValid - FAILED");

               return false;
           }else if (!validateNewPasswordDiffers(newPass,oldPass,callback)) {
               Logger.debug("PasswordChangeValidator", "isNewPasswordDifferent - FAILED");
               return false;
           }
           else if (!validateConfirmPassword(newPass,confPass,callback)) {
               Logger.debug("PasswordChangeValidator", "isConfirmPasswordValid - FAILED");

               return false;
           }
           else {
            Logger.debug("PasswordChangeValidator", "isPasswordFieldsLegal - PASSED!");

        }


        return true;

    }


    public boolean validateNewPassword(String newPass,ValueCallback<PasswordError> callback) {


           // Null also reports NEW_PASSWORD_INVALID rather than an empty-field error.
           if (newPass == null || !isPasswordLegal(newPass)) {
            callback.onValue(PasswordError.NEW_PASSWORD_INVALID);
            return false;
        }

        return true;

    }


    public boolean validateConfirmPassword(String newPass,String confPass,
                                           ValueCallback<PasswordError> callback) {


       // A null confPass makes equals return false and reports CONFIRM_PASSWORD_INVALID.
       if(!newPass.equals(confPass)){
           callback.onValue(PasswordError.CONFIRM_PASSWORD_INVALID);
           return false;
       }

        return true;

    }

    /**
     * Only null counts as empty; a blank string passes here and is judged by the later checks.
     */
    public boolean validateFieldsNotEmpty(String oldPass, String newPassword, String confirmNewPassword,
                                          ValueCallback<PasswordError> callback) {

        if (oldPass == null || newPassword == null || confirmNewPassword == null) {
            callback.onValue(PasswordError.ONE_FIELD_IS_EMPTY);
            return false;
        }

        return true;
    }

}
