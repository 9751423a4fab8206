package in.belravel.seenpick.Utility;

import android.util.Patterns;

/**
 * Checks on what the user types.
 */
public class GeneralUtilities {

    /**
     * True when the text, trimmed, is an email address.
     */
    public static boolean validateEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
