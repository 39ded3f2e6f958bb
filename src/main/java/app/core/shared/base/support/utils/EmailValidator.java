package app.core.shared.base.support.utils;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * E-mail address check of the identity form.
 */
public class EmailValidator {

    public static boolean isValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
