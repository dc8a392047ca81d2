/*
 * Hides, shows and checks the soft keyboard through the system InputMethodManager. Each method
 * catches any exception and prints its stack trace instead of passing it to the caller.
 */
package com.callaren.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    public static void hideKeyboard(View view, Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The window token ties the hide request to the window that holds the given view.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void showKeyboard(EditText editText, Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Focus is requested first because the input method shows only for the view that
                // holds focus.
                editText.requestFocus();
                imm.showSoftInput(editText, 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 判断输入法是否在显示
     */
    public static boolean isKeyboardShowing(Activity activity) {
        try {
            boolean result = false;
            // peekDecorView returns null before the window's content exists, and in that case the
            // result stays false.
            if (activity.getWindow().peekDecorView() != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard counts as showing when the input method is active and the window
                // has a focused view; this reads focus state and does not measure the keyboard on
                // screen.
                if (imm != null && imm.isActive() && activity.getWindow().getCurrentFocus() != null) {
                    result = true;
                }
            }
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
