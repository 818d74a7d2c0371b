/*
 * Client for a session and payment API, used as one shared instance configured once with a base
 * URL and extra query parameters. It logs a user in, opens a cookie-based session, asks for a KS
 * for a video entry, and logs out. Each call runs asynchronously on OkHttp and reports through a
 * callback on OkHttp's thread, except loginSyncToken, which blocks until the chained login ends or
 * the timeout passes. login chains three requests: session start, then setCookie with the returned
 * token, then getKS. The cookieJar built in setCookie is shared by getKS and logout, and
 * paymentResponse holds whichever answer was parsed last.
 */
package com.brivolix.paymentsdk;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.google.gson.Gson;
import com.brivolix.paymentsdk.models.PaymentResponse;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PaymentSDK {

    /**
     * Outcomes of login and logout; getKS reports through its own enum.
     */
    public enum SAResult {
        SAUnknown,
        SAWrongEmailOrPassword,
        SAUserRestriction,
        SALoginOK,
        SALogoutOK,
        SALogoutFail,
        SAConcurrency
    }

    /**
     * Holds the result of a KS request; the switch in getKS maps each server status number to one
     * of these values.
     */
    public enum SAKSResult {
        Granted, //With genuine entitlement for video
        NoActiveSession,
        NoSubscription,
        NoEntitlement,
        Blocked,
        TooManyRequests,
        Error
    }

    //Required when calling method login from the sdk
    public interface LoginCallback {
        void loginCallback(SAResult success, String message);
    }

    //Required when calling method logout
    public interface LogoutCallback {
        void logoutCallback(SAResult success, String message);
    }

    //Required when calling method getKS
    public interface GetKSCallback {
        void getKSCallback(SAKSResult result, String ks, String message);
    }

    /**
     * Both are replaced on every setCookie, so getKS and logout send the latest session's cookies.
     * Until the first setCookie they are null, and those calls send no cookies.
     */
    private CookieManager cookieManager;
    private JavaNetCookieJar cookieJar;
    private static PaymentSDK paymentSDK;
    /**
     * Set by the login answer and then replaced by the KS answer. It is cleared by loginSyncToken
     * and by a successful logout, and read by isLoggedIn and getLastPaymentResponse.
     */
    private PaymentResponse paymentResponse;
    /** The token of the last login's session answer, which the chained KS answer replaces in paymentResponse. */
    private volatile String authenticationToken;
    /**
     * Empty until initwithURL, which is what isInitialized checks. paramsUrl is a raw query string
     * appended as it is, or left off when null.
     */
    private String apiUrl = "";
    private String paramsUrl = "";

    private static String TAG = PaymentSDK.class.getCanonicalName();
    /**
     * In milliseconds. It applies to connect, write and read on each client built later, and to
     * the wait in loginSyncToken.
     */
    private long timeout = 20000;

    private PaymentSDK() {};

    /**
     * Creates the instance on the first call and logs the version; later calls return the same
     * object with its state.
     */
    public static PaymentSDK getInstance() {
        if (paymentSDK == null) {
            paymentSDK = new PaymentSDK();
            Log.d(TAG,"[PaymentSDK] First initialization. Version " + PaymentSDK.getVersion());
        }
        return paymentSDK;
    }

    /**
     * Trims the base URL so request paths can be added to it. One trailing slash is dropped, then
     * every occurrence of /api/v1/session is removed, so a base ending in /api/v1/session/ loses
     * both. apiURL must not be null.
     */
    public void initwithURL( String apiURL, String params) {

        apiUrl = apiURL;
        if (apiUrl.endsWith("/")) {
            apiUrl = apiUrl.substring(0, apiUrl.length() - 1);
        }
        if (apiUrl.contains("/api/v1/session")) {
            apiUrl = apiUrl.replace("/api/v1/session", "");
        }

        paramsUrl = params;
    }

    public boolean isInitialized() {
        return apiUrl != null && apiUrl.length() > 0;
    }

    /**
     * Logs in and waits for the result.
     * @param email
     * @param password
     * @param methodType
     * @return Authentication Token synchronously
     */
    public String loginSyncToken(String email, String password, String methodType) {

        Log.d(TAG,"loginSyncToken: " + "USER: "+email);

        // Cleared first, so isLoggedIn is false until this login's answers arrive.
        paymentResponse = null;
        // Set by the callback, on another thread, once the whole login (session, cookie, KS) has run.
        final String[] token = new String[1];
        // The arrays let the anonymous callback pass results back to this method. Both are read
        // and written only while holding this instance's lock.
        final boolean[] done = new boolean[1];

        login(email, password, methodType, new LoginCallback() {
            @Override
            public void loginCallback(SAResult success, String message) {
                synchronized (PaymentSDK.this) {
                    // login stored authenticationToken before calling setCookie, so it belongs to
                    // this login even though paymentResponse now holds the KS answer.
                    token[0] = success.equals(SAResult.SALoginOK) ? authenticationToken : null;
                    done[0] = true;
                    PaymentSDK.this.notifyAll();
                }
            }
        });

        long currentTime = System.currentTimeMillis();

        synchronized (this) {
            // Waits in steps of up to one second until done, or until timeout milliseconds have
            // passed; with the default 20000 it returns null after about 20 seconds if no callback
            // came. If login called back at once (not initialized, bad email or password), done is
            // already true and the loop is skipped. An interrupt is only logged, and the wait goes
            // on.
            while (!done[0] && (System.currentTimeMillis() - currentTime < timeout)) {
                try {
                    wait(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Null when the login failed, timed out, or reported anything other than SALoginOK.
            return token[0];
        }
    }

    /**
     * Starts a session with the given credentials, then sets the session cookie and requests a KS.
     * @param email
     * @param password
     * @param methodType
     * @param callback for result
     */
    public void login(String email, String password, String methodType, LoginCallback callback) {

        // The checks run in this order. Each one reports at once through the callback, on the
        // caller's thread, without sending a request.
        if (!isInitialized()) {
            callback.loginCallback(SAResult.SAUnknown, "PaymentSDK not initialized");
            return;
        }

        if (!isValidEmail(email)) {
            callback.loginCallback(SAResult.SAWrongEmailOrPassword, "Invalid email");
            return;
        }

        // A null or empty password is reported as SAWrongEmailOrPassword, after the email check.
        if (password != null && password.length() > 0) {

            String url = String.format("%1$s/api/v1/session/start/",apiUrl);
            // With no extra parameters the URL still ends in ?, so the GET branch can append its
            // &-joined credentials. With paramsUrl a=1, the URL ends in /start/?a=1.
            if (paramsUrl != null) {
                url += "?" + paramsUrl;
            } else {
                url += "?";
            }

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .build();
            Request request;
            // methodType must not be null. Any value other than post, in any letter case, sends
            // the credentials as a GET query.
            if (methodType.toLowerCase().equals("post")) {
                //Add parameters data to body of the request
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                // Each value goes through Gson, so it arrives quoted and with quotes and control
                // characters escaped.
                String json = "{\n" +
                                "emailaddress: "+new Gson().toJson(email)+",\n" +
                                "password: "+new Gson().toJson(password)+"\n" +
                              "}\n";
                RequestBody body = RequestBody.create(JSON, json);
                request = new Request.Builder()
                        .url(url)
                        .post(body)
                        .build();
            } else {
                //Add parameters data to url
                String updatedURL = url + "&emailaddress="+Uri.encode(email)+"&password="+Uri.encode(password);
                request = new Request.Builder()
                        .url(updatedURL)
                        .get()
                        .build();
            }

            //Make the request
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    callback.loginCallback(SAResult.SAUnknown, e != null ? e.getLocalizedMessage() : null);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // From here the callbacks run on OkHttp's background thread, not on the
                    // caller's.
                    if (response.isSuccessful()) {

                        String responseString = response.body().string();
                        paymentResponse = new Gson().fromJson(responseString, PaymentResponse.class);

                        // Model errors are checked in this order and only the first one present is
                        // reported. Email, password and restriction errors all map to
                        // SAUserRestriction.
                        if (paymentResponse.modelErrors.emailaddress != null) {
                            callback.loginCallback(SAResult.SAUserRestriction, paymentResponse.modelErrors.emailaddress);
                        } else if (paymentResponse.modelErrors.password != null) {
                            callback.loginCallback(SAResult.SAUserRestriction, paymentResponse.modelErrors.password);
                        } else if (paymentResponse.modelErrors.restriction != null) {
                            callback.loginCallback(SAResult.SAUserRestriction, paymentResponse.modelErrors.restriction);
                        } else if (paymentResponse.modelErrors.concurrency != null) {
                            callback.loginCallback(SAResult.SAConcurrency, paymentResponse.modelErrors.concurrency);
                        } else {
                            // Saved before paymentResponse is replaced by the KS answer, so
                            // loginSyncToken can return it.
                            authenticationToken = paymentResponse.authenticationToken;
                            setCookie(paymentResponse.authenticationToken, new LoginCallback() {
                                @Override
                                public void loginCallback(SAResult success, String message) {
                                    // getKS runs whatever setCookie reported, with an empty entry
                                    // id, and its own result is ignored. The login callback gets
                                    // setCookie's result and message, so SALoginOK means the
                                    // cookie request succeeded.
                                    getKS("", new GetKSCallback() {
                                        @Override
                                        public void getKSCallback(SAKSResult result, String ks, String message) {
                                            //Here we share the OK of the login process
                                            callback.loginCallback(success, message);
                                        }
                                    });
                                }
                            });
                        }
                    } else {
                        // The error body is passed on as the message.
                        callback.loginCallback(SAResult.SAUnknown, response.body().string());
                    }
                }
            });
        } else {
            callback.loginCallback(SAResult.SAWrongEmailOrPassword, "Invalid password");
        }
    }

    /**
     * After login call this to get the cookie (SessionId) to be used for the session
     */
    private void setCookie(String authenticationToken, LoginCallback callback) {

        if (!isInitialized()) {
            callback.loginCallback(SAResult.SAUnknown, "PaymentSDK not initialized");
            return;
        }

        // The token goes into the path and apiUrl into callbackurl, both without encoding.
        // paramsUrl is joined with & because the URL already has a query.
        String url = String.format("%1$s/api/v1/session/setcookie/%2$s?callbackurl=%1$s",apiUrl, authenticationToken);

        if (paramsUrl != null) {
            url += "&" + paramsUrl;
        }

        // A new manager that accepts all cookies replaces the previous one, so cookies from an
        // earlier session are dropped.
        cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        cookieJar = new JavaNetCookieJar(cookieManager);

        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();

        //Build the url with parameters
        Request request = new Request.Builder()
                .url(url)
                .build();


        //Make the request
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.loginCallback(SAResult.SAUnknown, e != null ? e.getLocalizedMessage() : null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body is not needed; closing the response frees its connection.
                    response.close();
                    callback.loginCallback(SAResult.SALoginOK, null);
                } else {
                    callback.loginCallback(SAResult.SAUnknown, response.body().string());
                }
            }
        });
    }

    /**
     * Method to retrieve the CookieStore of the current session
     */
    public CookieStore getCookie() {
        // Null before the first setCookie.
        return cookieManager != null ? cookieManager.getCookieStore() : null;
    }

    /**
     * Requests the KS for a video and reports the entitlement status.
     * @param entryId of the video
     * @param callback
     */
    public void getKS(String entryId, GetKSCallback callback) {

        if (!isInitialized()) {
            callback.getKSCallback(SAKSResult.Error, null, "PaymentSDK not initialized");
            return;
        }

        // entryId is inserted without encoding. An empty id, as login passes, gives entryId with
        // no value.
        String url = String.format("%1$s/api/v1/session/ksession/?entryId=%2$s",apiUrl, entryId);
        if (paramsUrl != null) {
            url += "&" + paramsUrl;
        }

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        //Add cookies to http call
        if (cookieJar != null) {
            // Without an earlier setCookie the request goes out with no session cookie.
            clientBuilder.cookieJar(cookieJar);
        }

        clientBuilder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(timeout, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(timeout, TimeUnit.MILLISECONDS);
        OkHttpClient client = clientBuilder.build();

        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.getKSCallback(SAKSResult.Error, null, e != null ? e.getLocalizedMessage(): null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {

                    String responseString = response.body().string();
                    paymentResponse = new Gson().fromJson(responseString, PaymentResponse.class);

                    if (paymentResponse != null) {

                        // Status -1 grants access and passes kSession as the ks. Each other listed
                        // status puts a fixed description in the ks slot and the server's
                        // errorMessage in the message. Any unlisted status gives Error.
                        switch (paymentResponse.status) {
                            case 0:
                                callback.getKSCallback(SAKSResult.NoActiveSession, "No active session", paymentResponse.errorMessage);
                                break;
                            case 1:
                                callback.getKSCallback(SAKSResult.NoSubscription, "No subscription", paymentResponse.errorMessage);
                                break;
                            case 2:
                                callback.getKSCallback(SAKSResult.NoEntitlement, "No entitlement", paymentResponse.errorMessage);
                                break;
                            case 3:
                                callback.getKSCallback(SAKSResult.Blocked, "Account blocked", paymentResponse.errorMessage);
                                break;
                            case 4:
                                callback.getKSCallback(SAKSResult.TooManyRequests, "Too many requests", paymentResponse.errorMessage);
                                break;
                            case -1:
                                callback.getKSCallback(SAKSResult.Granted, paymentResponse.kSession, null);
                                break;
                            default:
                                callback.getKSCallback(SAKSResult.Error, "Unknown reason", paymentResponse.errorMessage);
                                break;
                        }
                    } else {
                        // The body was read above, and can be read only once.
                        callback.getKSCallback(SAKSResult.Error, null, responseString);
                    }
                } else {
                    callback.getKSCallback(SAKSResult.Error, null, response.body().string());
                }
            }
        });
    }

    /**
     * Terminates the current session.
     * @param logoutCallback
     */
    public void logout (LogoutCallback logoutCallback) {

        if (!isInitialized()) {
            logoutCallback.logoutCallback(SAResult.SALogoutFail, "PaymentSDK not initialized");
            return;
        }

        // Unlike getKS, here the extra parameters are the first query part, so the URL ends in ?
        // when there are none.
        String logoutURL = String.format("%1$s/api/v1/session/terminate/",apiUrl);

        if (paramsUrl != null) {
            logoutURL += "?" + paramsUrl;
        } else {
            logoutURL += "?";
        }

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        //Add cookies to http call
        if (cookieJar != null) {
            clientBuilder.cookieJar(cookieJar);
        }

        clientBuilder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(timeout, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(timeout, TimeUnit.MILLISECONDS);
        OkHttpClient client = clientBuilder.build();

        Request request = new Request.Builder()
                .url(logoutURL)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                logoutCallback.logoutCallback(SAResult.SALogoutFail, e != null ? e.getLocalizedMessage() :null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    response.close();
                    // Clearing the stored answer makes isLoggedIn false; the cookie jar is kept.
                    paymentResponse = null;
                    logoutCallback.logoutCallback(SAResult.SALogoutOK, null);
                } else {
                    logoutCallback.logoutCallback(SAResult.SALogoutFail, response.body().string());
                }

            }
        });
    }

    public void setTimeout (long timeInMilliseconds) {
        // Applies only to clients built after this call, and to later waits in loginSyncToken.
        timeout = timeInMilliseconds;
    }

    /**
     * Checks the last stored answer. After login that is the KS answer, so this reads that
     * answer's currentCustomerSession.
     */
    public boolean isLoggedIn() {
        return paymentResponse != null && paymentResponse.currentCustomerSession != null;
    }

    public PaymentResponse getLastPaymentResponse() {
        return paymentResponse;
    }

    private static final boolean isValidEmail(CharSequence target) {
        // Null or empty input is rejected before the platform's email pattern is tried.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Also written to the log when the instance is first created.
     */
    public static String getVersion() {
        return "0.9.1";
    }

}
