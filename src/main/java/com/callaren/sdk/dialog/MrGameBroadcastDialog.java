/*
 * Full-screen announcement dialog that renders the given HTML in a WebView and closes on its
 * confirm button. If the not-show-again box is ticked, confirm first sends a request carrying the
 * stored user id and the message value, then dismisses.
 */
package com.callaren.sdk.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.callaren.sdk.entity.request.HideNoticeRequest;
import com.callaren.sdk.model.user.NoopModel;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;

/**
 * 游戏公告弹窗
 */
public class MrGameBroadcastDialog extends MrBaseDialog {

    public MrGameBroadcastDialog(final Context context, String content, final String message) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.setContentView(ResourceUtil.getLayoutIdentifier(context, "mr_broadcast_dialog"));

        WebView webView = findViewById(ResourceUtil.getIdIdentifier(context,"mr_broadcast_dialog_webview"));
        // A null base URL loads the HTML as about:blank, so relative links in the content have no
        // origin to resolve against.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        final CheckBox box = findViewById(ResourceUtil.getIdIdentifier(context, "is_show_next_time"));
        Button confirm = findViewById(ResourceUtil.getIdIdentifier(context, "mr_broadcast_confirm"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (box.isChecked()) {
                    //勾选了不再提示
                    String uid = SharedPreferenceUtil.getUserId(context);
                    HideNoticeRequest request = new HideNoticeRequest(context, uid, message);
                    // The model gets no callback, so the request is sent without waiting for or
                    // acting on its result, and the dialog closes either way.
                    NoopModel model = new NoopModel(null, request);
                    model.executeTask();
                }

                dismiss();
            }
        });
    }

}
