/*
 * Shows a message as a short toast, using the given Activity as its context.
 */
package com.selletor.utils;

import android.app.Activity;
import android.widget.Toast;

public class MessageUtils {

    public static void show(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
