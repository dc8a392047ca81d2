/*
 * Customer-service dialog that renders a chat page in a WebView, passing the player's id and name,
 * the game name, the cached server and role, and the given recharge total to the page's chat
 * widget. The constructor does all the work: it inflates the layout, wires the close icon, enables
 * JavaScript and DOM storage, fills an HTML template with escaped values and loads it.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;

import java.util.Formatter;

public class MrCustomerServiceDialog extends MrBaseDialog {
    private Activity mAct;
    public MrCustomerServiceDialog(Activity act, int themeResId, String totalPay) {
        super(act, themeResId);
        mAct = act;
        this.setContentView(ResourceUtil.getLayoutIdentifier(mAct, "mr_customer_service_view"));
        ImageView mr_close = this.findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_close"));
        mr_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        WebView webView = this.findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_contact_us_webview"));
        WebSettings settings = webView.getSettings();
        // JavaScript is needed because the page's only content is a script that configures and
        // opens the chat widget.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        // Setting a plain WebViewClient makes the WebView load navigations itself rather than
        // handing them to a browser.
        webView.setWebViewClient(new WebViewClient());

        Formatter formatter = new Formatter();
        String uid = SharedPreferenceUtil.getUserId(mAct);
        // An empty stored username is replaced by the guest label; otherwise the stored name is
        // used.
        String name = SharedPreferenceUtil.getUsername(mAct).equals("") ? "游客" : SharedPreferenceUtil.getUsername(mAct);
        String email = "";
        String mobile = "";
        String gamename = ResourceUtil.getStringValue(act, "app_name");
        String serverid = "";
        String rolename = "";

        // Server id and role name stay empty until a role has been cached.
        MrRoleEntity mrRoleEntity = DataCacheHandler.getRoleEntity();
        if(mrRoleEntity != null) {
            serverid = mrRoleEntity.getServerId();
            rolename = mrRoleEntity.getRoleName();
        }

        // Each %s is filled in order: uid, name, email, mobile, game name, server id, role name
        // and total pay, each escaped first. A null value comes back from escapeJs as null, and
        // Formatter prints it as the text null.
        formatter.format("<!DOCTYPE html>\n" +
                "<html>\n" +
                "    <head>\n" +
                "        <meta charset=\"utf-8\">\n" +
                "        <title>Web访客接入</title>\n" +
                "    </head>\n" +
                "    <body>\n" +
                "        <script src=\"/script/YOUR_QIYU_APP_KEY.js\"\n" +
                "            charset=\"utf-8\"></script>\n" +
                "        <script type=\"text/javascript\">\n" +
                "            ysf.on({\n" +
                "                'onload': function(){\n" +
                "                    ysf.config({\n" +
                "                       uid:\"%s\",\n" +
                "                       name:\"%s\",\n" +
                "                       email:\"%s\",\n" +
                "                       mobile:\"%s\",\n" +
                "                       data:JSON.stringify([{\"index\":0, \"key\":\"gamename\", \"label\":\"游戏名\", \"value\":\"%s\"},\n" +
                "                           {\"index\":1, \"key\":\"serverid\", \"label\":\"服务器ID\", \"value\":\"%s\"},\n" +
                "                           {\"index\":2, \"key\":\"rolename\", \"label\":\"角色名\", \"value\":\"%s\"},\n" +
                "                           {\"index\":3, \"key\":\"totalpay\", \"label\":\"充值总额\", \"value\":\"%s\"}]),\n" +
                "                       success: function(){\n" +
                "                           ysf.open();\n" +
                "                       },\n" +
                "                       error: function(){\n" +
                "                       }\n" +
                "                   });\n" +
                "                }\n" +
                "            })\n" +
                "        </script>\n" +
                "    </body>\n" +
                "</html>\n", escapeJs(uid), escapeJs(name), escapeJs(email), escapeJs(mobile),
                escapeJs(gamename), escapeJs(serverid), escapeJs(rolename), escapeJs(totalPay));
        // The https base URL on the chat service's host gives the page an origin, so the relative
        // script path in the template resolves against that host.
        webView.loadDataWithBaseURL("https://qiyukf.com", formatter.toString(), "text/html", "utf-8", null);
    }

    /**
     * 转义后再放入页面脚本中的字符串，防止注入
     */
    private static String escapeJs(String value) {
        // Null passes through unchanged.
        if (value == null) {
            return null;
        }
        // Backslashes are replaced first so the backslashes added by later replacements are not
        // doubled; for example a"b becomes a\"b and <b> becomes \x3cb\x3e, so a quote no longer
        // ends the JavaScript string and no angle bracket appears literally in the page.
        return value.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("'", "\\'")
                .replace("<", "\\x3c")
                .replace(">", "\\x3e")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }
}
