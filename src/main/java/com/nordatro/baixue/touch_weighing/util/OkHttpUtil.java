package com.nordatro.baixue.touch_weighing.util;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * POSTs to the backend; the url is host + method. Callbacks run on OkHttp's worker thread (callers
 * post to their own handlers) and onSuccess gets any answered body, onFailure a transport error.
 *
 * Hosts per host flag (1 Singapore, 2 Russia, any other value 3 Hua Dong), on the names the
 * websocket uses (1 oversea.vending-cloud.example, 2 monitor.vending-partner.example,
 * 3 api.vending-cloud.example):
 * - main host   http://NAME:8080/machine/  machineconfiguration, android_update, sync_ad_config,
 *               machinestate, polymeric_order, machinehardwareinfo (form bodies)
 * - weight host http://NAME:8081/  api/query_sale_config/NUM, api/report_exception/NUM; the
 *               Singapore and Russia hosts serve them under weight/ (dealSpecialWeightUrl)
 * - app host    http://NAME:8082/  upload_aisle_config/NUM (JSON body), and the goods library
 *               under goods/ (checkSpecialHost): goods/download_goods_lib (form machineNum),
 *               for Hua Dong goods/download_goods_lib/NUM.do
 */
public class OkHttpUtil {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    public interface CallBack {
        void onSuccess(String body);

        void onFailure(String msg);
    }

    public void sendPostRequest(String host, String method, Map<String, String> params, CallBack callBack) {
        post(host + method, formBody(params), callBack);
    }

    /**
     * Posts the string body as JSON when isStringBody is set, else the form map (empty when null).
     */
    public void sendPostRequestWithAppHost(String host, String method, boolean isStringBody,
                                           Map<String, String> form, String body, CallBack callBack) {
        RequestBody requestBody = isStringBody ? RequestBody.create(body == null ? "" : body, JSON_TYPE) : formBody(form);
        post(host + method, requestBody, callBack);
    }

    public static String getCurUsedMainHostName(int hostFlag) {
        return "http://" + getHostName(hostFlag) + ":8080/machine/";
    }

    public static String getCurUsedWeightHostName(int hostFlag) {
        return "http://" + getHostName(hostFlag) + ":8081/";
    }

    public static String dealSpecialWeightUrl(int hostFlag, String path) {
        return (hostFlag == 1 || hostFlag == 2) ? "weight/" + path : path;
    }

    /**
     * The app host's sub path for a method: "goods/" for the goods library, "" otherwise.
     */
    public static String checkSpecialHost(String method) {
        return "download_goods_lib".equals(method) ? "goods/" : "";
    }

    public static String getCurUsedAppHostName(int hostFlag, String specialHost) {
        return "http://" + getHostName(hostFlag) + ":8082/" + specialHost;
    }

    /**
     * Only upload_aisle_config sends a JSON body, on every host.
     */
    public static boolean isStringBodyRequest(int hostFlag, String method) {
        return "upload_aisle_config".equals(method);
    }

    private static String getHostName(int hostFlag) {
        if (hostFlag == 1) {
            return "oversea.vending-cloud.example";
        } else if (hostFlag == 2) {
            return "monitor.vending-partner.example";
        }
        return "api.vending-cloud.example";
    }

    private static RequestBody formBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    private void post(String url, RequestBody requestBody, final CallBack callBack) {
        Request request = new Request.Builder().url(url).post(requestBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it.
                callBack.onSuccess(response.body().string());
            }
        });
    }
}
