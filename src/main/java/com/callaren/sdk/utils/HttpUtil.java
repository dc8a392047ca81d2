/*
 * Makes blocking HTTP calls over HttpURLConnection, so on Android it has to run off the main
 * thread. buildQuery turns a map into a form-encoded string and can add an MD5 sign. requestGet
 * appends that string to the URL, while requestPost writes it as the request body. Both methods
 * read the body only on status 200 through readStream and otherwise return an empty string.
 * Exceptions are logged or printed instead of thrown.
 */
package com.callaren.sdk.utils;

import android.util.Log;

import com.callaren.sdk.config.MrConstants;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HttpUtil {

    /**
     * Reads the whole stream into memory and decodes it with the platform default charset. It
     * returns null on any failure, so the request methods can also return null and not only "".
     */
    private static String readStream(InputStream is) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = is.read(buffer)) != -1) {
                bo.write(buffer, 0, len);
            }
            bo.close();
            is.close();
            byte[] bytes = bo.toByteArray();
            return new String(bytes);
        } catch (Exception e) {
            Log.e("xyzsdk", e.toString());
            return null;
        }
    }

    /**
     * 拼接请求参数，可选附加签名
     */
    public static String buildQuery(Map<String, String> params, boolean valid) throws Exception {
        StringBuilder query = new StringBuilder();

        // Counts the pairs already written, so that "&" goes before every pair except the first.
        int i = 0;
        for (String key : params.keySet()) {
            if (i > 0) query.append("&");
            // Only values are URL-encoded, and keys are written as they are. For example {a: "x
            // y"} gives a=x+y. A null value makes the encoder throw, and the exception goes to the
            // caller.
            query.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "utf-8")));
            i++;
        }
        // The sign is the MD5 hex of all values joined in ascending key order with no separator.
        // For example {b: "2", a: "1"} is signed as md5("12"). The pairs themselves keep the map's
        // iteration order.
        if (valid) {
            List<String> keys = new ArrayList<String>(params.keySet());
            Collections.sort(keys);

            String validString = "";
            for (String key : keys) {
                validString += params.get(key);
            }
            String sign = DigestUtil.md5HexOfString(validString);

            // With an empty map no "&" is added, so the query is only sign=....
            if (i > 0) query.append("&");
            query.append(String.format("sign=%s", sign));
        }

        return query.toString();
    }

    /**
     * get请求
     *
     * @return 将结果返回
     */
    public static String requestGet(String httpUrl, Map<String, String> params) {
        String result = "";
        HttpURLConnection connection = null;
        try {
            String query = "";

            // For null or empty params the URL is left unchanged, without a "?".
            if (params != null && params.size() != 0) {
                query = buildQuery(params, false);
                httpUrl = httpUrl + "?" + query;
            }

            URL url = new URL(httpUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setUseCaches(false);
            // Only a 5000 ms connect timeout is set, and reading uses the connection's default
            // timeout.
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET"); //使用Get方式连接
            connection.connect();

            String logString = "";
            // Any status other than 200 leaves result as "".
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                result = readStream(is);
                logString = "Get方式请求成功，result--->" + result;
            } else {
                logString = "Get方式请求失败";
            }
            Log.e("xyzsdk", logString);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();//关闭连接
            }
        }
        return result;
    }

    /**
     * post请求
     */
    public static String requestPost(String httpUrl, Map<String, String> params, String query) {

        String response = "";
        OutputStream os = null;
        DataOutputStream dos = null;
        HttpURLConnection connection = null;
        try {
            //1.创建URL对象
            URL url = new URL(httpUrl);
            //2.通过openConnection 打开连接
            connection = (HttpURLConnection) url.openConnection();
            //3.设置参数
            connection.setDoInput(true); //需要输入

            connection.setDoOutput(true); //需要输出
            connection.setConnectTimeout(MrConstants.TIME_OUT);
            connection.setReadTimeout(MrConstants.TIME_OUT);
            connection.setRequestMethod("POST");// 设置请求方式
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            os = connection.getOutputStream();
            dos = new DataOutputStream(os);
            // When params is non-null it wins and the query argument is replaced. A null query
            // with null params sends an empty body.
            if (params != null) {
                query = buildQuery(params, false);
            } else {
                query = query != null ? query : "";
            }
            MrLogger.d("post data=" + query);
            // Writes the body as bytes in the platform default charset after the connection was
            // opened. An exception thrown while building the query is caught below, and the method
            // returns "".
            dos.write(query.getBytes());
            dos.flush();

            //6.解析返回数据
            String logString = "";
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                response = readStream(is);
                logString = "Post方式请求成功，response--->" + response;
            } else {
                logString = "Post方式请求失败";
            }
            Log.d("xyzsdk", logString);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both the raw output stream and its DataOutputStream wrapper are closed quietly
            // before the connection is dropped.
            StreamUtil.closeQuietly(os);
            StreamUtil.closeQuietly(dos);

            if (null != connection) {
                //8.断开连接
                connection.disconnect();
            }
        }
        return response;
    }

}
