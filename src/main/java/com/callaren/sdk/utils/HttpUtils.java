/*
 * Sends an HTTP request described by a RequestData and returns the response body as a UTF-8
 * string. For POST the result is an empty string when the request fails or the server answers with
 * anything but 200. requestWithRetry dispatches on the request method, and postWithRetry repeats
 * doPost until a non-empty body comes back. doPost turns the ampersand-separated parameter string
 * into multipart form data for one URL prefix, or into a URL-encoded form body for every other
 * URL, and readResponse drains the connection.
 */
package com.callaren.sdk.utils;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.request.RequestData;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    private static String lineEnd = "\r\n";
    private static String boundaryPrefix = "--";
    /**
     * The boundary token is used in the multipart Content-Type header and between parts: each part
     * opens with boundaryPrefix, this value and lineEnd, and the body closes with prefix, boundary
     * and prefix.
     */
    private static String boundary = "******";

    public static String request(RequestData reqData) {
        // Makes a single attempt: a retryCount of 1 runs doPost once.
        return requestWithRetry(reqData, 1);
    }

    public static String requestWithRetry(RequestData reqData, int retryCount) {
        String result = "";
        // Method names are compared case-sensitively; any value other than POST or GET leaves the
        // result as the empty string.
        String requestType = reqData.getRequestMethod();
        if ("POST".equals(requestType)) {
            result = HttpUtils.postWithRetry(reqData, retryCount);
        } else if ("GET".equals(requestType)) {
            result = HttpUtils.doGet(reqData, retryCount);
        }
        return result;
    }

    private static String readResponse(HttpURLConnection connection) {
        String result = "";
        InputStream responseInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        int respCode = 0;
        try {
            // getResponseCode sends the request if it has not gone out yet; any code other than
            // 200, including other 2xx codes, returns the empty result without reading the body.
            respCode = connection.getResponseCode();
            MrLogger.logDebug("HttpURLConnection responseCode : " + respCode);
            if (respCode != HttpURLConnection.HTTP_OK) {
                return result;
            }
            responseInputStream = connection.getInputStream();
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int len = 0;
            // Every chunk is collected before decoding, so a multi-byte UTF-8 character split
            // across two 1024-byte reads still decodes correctly.
            while ((len = responseInputStream.read(b)) > 0) {
                byteArrayOutputStream.write(b, 0, len);
            }
            byte[] data = byteArrayOutputStream.toByteArray();
            result = new String(data, "utf-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            StreamUtil.closeQuietly(responseInputStream);
            StreamUtil.closeQuietly(byteArrayOutputStream);
        }
        return result;
    }

    /**
     * 提交数据到服务器
     */
    private static String doPost(RequestData requestData) {
        String result = "";
        HttpURLConnection connection = null;
        OutputStream os = null;
        DataOutputStream dos = null;
        String requestUrl = requestData.getRequestUrl();
        String requestParams = requestData.getRequestParams();
        MrLogger.logDebug("requestUrl : " + requestUrl);
        MrLogger.logDebug("requestParams : " + requestParams);
        try {
            URL realUrl = new URL(requestUrl);
            connection = (HttpURLConnection)realUrl.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(MrConstants.TIME_OUT);
            connection.setReadTimeout(MrConstants.TIME_OUT);
            connection.setRequestMethod("POST");
            // Multipart encoding is chosen by URL prefix alone; every other URL takes the
            // URL-encoded branch.
            if (requestUrl.startsWith("https://api.253.com")) {
                connection.setUseCaches(false);
                connection.setRequestProperty("Connection", "Keep-alive");
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                os = connection.getOutputStream();
                dos = new DataOutputStream(os);
                StringBuilder body = new StringBuilder();
                String[] items = requestParams.split("&");
                for (int i = 0; i < items.length; i++) {
                    // The limit of 2 keeps any later '=' inside the value, so "sign=a=b" gives
                    // name "sign" and value "a=b". An item without '=' has no keyValue[1]; the
                    // resulting exception ends the request with an empty result.
                    String[] keyValue = items[i].split("=", 2);
                    //分隔标识
                    body.append(boundaryPrefix).append(boundary).append(lineEnd);
                    //添加key
                    body.append("Content-Disposition: form-data; name=\"").append(keyValue[0]).append("\"").append(lineEnd);
                    body.append("Content-Type: text/plain; charset=").append("UTF-8").append(lineEnd);
                    body.append(lineEnd);
                    //添加value
                    body.append(keyValue[1]).append(lineEnd);
                }
                //标签结尾
                body.append(boundaryPrefix).append(boundary);
                //在标签结尾添加输入结束的标志
                body.append(boundaryPrefix).append(lineEnd);
                dos.write(body.toString().getBytes());
            } else {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                os = connection.getOutputStream();
                dos = new DataOutputStream(os);
                // The parameter string is written as it stands, so it must already be URL-encoded
                // to match the declared content type.
                dos.write(requestParams.getBytes());
            }
            // The body is flushed before readResponse asks for the response code, so the request
            // is complete when the server replies.
            dos.flush();
            result = readResponse(connection);
            MrLogger.logDebug("response : " + result);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            StreamUtil.closeQuietly(os);
            StreamUtil.closeQuietly(dos);
            if (connection != null) {
                // The connection is released only after readResponse has consumed the body.
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * 提交数据到服务器
     */
    private static String postWithRetry(RequestData reqData, int retryCount) {
        String result = "";
        // Each attempt opens a fresh connection, and an empty result from a failure or a non-200
        // reply triggers the next one. With retryCount 3 and two empty replies, the third reply is
        // returned. A retryCount of zero or less makes no request and returns the empty string.
        for (int i = 0; i < retryCount; i++) {
            result = doPost(reqData);
            if (!TextUtils.isEmpty(result)) {
                break;
            }
        }
        return result;
    }

    /**
     * get请求，获取数据,待实现
     */
    private static String doGet(RequestData reqData, int retryCount) {
        return null;
    }

}
