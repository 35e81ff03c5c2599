/*
 * Static helpers: phone and email format checks with Android's Patterns, and letting the current
 * screen take touches again.
 */
package com.valralix.bachpan.support;

import android.util.Patterns;
import android.view.WindowManager;

public class Utility {

    /**
     * Unlike isValidMail it has no null check, so a null phone throws.
     */
    public static boolean isValidPhone(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }

    public static boolean isValidMail(String mail) {
        return mail != null && Patterns.EMAIL_ADDRESS.matcher(mail).matches();
    }

    /** Lets the current screen take touches again. */
    public static void enableTouch() {
        // Clears FLAG_NOT_TOUCHABLE on Values.activity's window; this changes something only if
        // that flag was set, and throws when Values.activity is null.
        Values.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
