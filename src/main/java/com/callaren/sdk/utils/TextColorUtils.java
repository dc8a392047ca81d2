/*
 * Joins all texts into one string and colors each piece with the color at the same index through
 * foreground spans, then sets the result on the TextView.
 */
package com.callaren.sdk.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextColorUtils {

    /**
     * 设置文本上色
     */
    public static void setColoredText(TextView textView, int[] colors, String[] texts) {
        String resultText = "";
        for (String s : texts) {
            resultText += s;
        }
        SpannableString spannableString = new SpannableString(resultText);
        int startIndex = 0;
        for (int i = 0; i < colors.length; i++) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(colors[i]);
            // Spans run back to back: for texts "ab" and "cde" the first color covers 0–2 and the
            // second covers 2–5. colors must not be longer than texts; any extra texts stay
            // uncolored.
            int contentLength = texts[i].length();
            spannableString.setSpan(colorSpan, startIndex, startIndex + contentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            startIndex += texts[i].length();
        }
        textView.setText(spannableString);
    }

}
