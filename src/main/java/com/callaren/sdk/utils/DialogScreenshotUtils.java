/*
 * Captures a dialog's window contents into a bitmap, saves it as a JPEG under external storage at
 * the path MrConstants gives, and has MediaScanner index the saved file. On API 26 and later the
 * pixels are copied asynchronously by PixelCopy, with the callback delivered on the main looper.
 * On older versions the decor view's drawing cache is read synchronously on the calling thread.
 */
package com.callaren.sdk.utils;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;

import com.callaren.sdk.config.MrConstants;

import java.io.File;

public class DialogScreenshotUtils {

    public static void captureDialog(final Dialog dialog) {
        View decorView = dialog.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The bitmap takes the decor view's current width and height, so the dialog must
            // already be laid out; a zero size makes createBitmap throw.
            final Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
            PixelCopy.request(dialog.getWindow(), bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                @Override
                public void onPixelCopyFinished(int copyResult) {
                    // The bitmap is saved only when the copy succeeds; any other result code drops
                    // it without saving.
                    if (copyResult == PixelCopy.SUCCESS) {
                        String filePath = MrConstants.getAccountInfoImageSdCardSaveFilePath(dialog.getContext());
                        File file = SdCardFileUtils.saveBitmap(dialog.getContext(), bitmap, filePath);
                        if (file != null) {
                            new MediaScanner(dialog.getContext()).scan(file, "image/jpeg");
                        }
                    }
                }
            }, new Handler(Looper.getMainLooper()));
        } else {
            // The drawing cache must be enabled and built before getDrawingCache returns the
            // rendered view.
            decorView.setDrawingCacheEnabled(true);
            decorView.buildDrawingCache();
            Bitmap bitmap = decorView.getDrawingCache();
            String filePath = MrConstants.getAccountInfoImageSdCardSaveFilePath(dialog.getContext());
            File file = SdCardFileUtils.saveBitmap(dialog.getContext(), bitmap, filePath);
            if (file != null) {
                MediaScanner scanner = new MediaScanner(dialog.getContext());
                scanner.scan(file, "image/jpeg");
            }
        }
    }
}
