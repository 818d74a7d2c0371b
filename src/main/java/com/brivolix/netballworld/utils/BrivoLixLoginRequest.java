/*
 * Runs a login against the session server on a background thread and hands the outcome to a
 * listener on the main thread. doInBackground makes up to four requests in order on one
 * DefaultHttpClient. That client's cookie store carries the session cookie from the second request
 * to the later ones. Each step runs only if the previous answer holds what the next one needs. The
 * results are kept in the fields loginObject, KSession and Status, which onPostExecute passes to
 * the OnLoginComplete listener.
 */
package com.brivolix.netballworld.utils;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brivolix.netballworld.models.login.LoginParams;
import com.brivolix.netballworld.models.login.BrivoLixLogin;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the first LoginParams passed to execute is read.
 */
public class BrivoLixLoginRequest extends AsyncTask<LoginParams, Void, Void> {

    /** The session server that the three requests go to. */
    public static String serverUrl = "https://payments.example";

    /**
     * Holds the last parsed server answer. After the repeated login request it holds the session
     * answer rather than the first one, and it is null after any caught failure.
     */
    private BrivoLixLogin loginObject;
    private OnLoginComplete mCallback;
    /**
     * Set only by the last request. KSession stays null and Status stays 0 when an earlier step
     * stops the chain or fails.
     */
    private String KSession;
    private int Status;


    /**
     * Must be called before the task runs, because onPostExecute calls the listener without a null
     * check.
     */
    public void setOnLoginCompleteListener (OnLoginComplete callback) {
        this.mCallback = callback;
    }

    @Override
    protected Void doInBackground(LoginParams... params) {

        //create an object for HttpClient
        DefaultHttpClient httpClient = new DefaultHttpClient();

        try {

            // 1. Get AuthenticationToken

            String username = params[0].getEmail();
            String password = params[0].getPassword();

            Log.d("HTTP_TEST", "USER = " + username);


            // The whole URL goes in as an encoded path, so serverUrl is used exactly as written.
            Uri.Builder uriBuilder = new Uri.Builder()
                    .encodedPath(serverUrl + "/api/v1/session/start");

            String url = uriBuilder.build().toString();

            //Create a request for HttpClient (POST), with the login in its JSON body rather than in the URL
            HttpPost authenticationTokenRequest = new HttpPost(url);
            authenticationTokenRequest.setEntity(new StringEntity(new JSONObject().put("emailaddress", username).put("password", password).toString(), "UTF-8"));
            authenticationTokenRequest.setHeader("Content-Type", "application/json; charset=utf-8");


            //execute a request method (POST) and get response, and get the data
            HttpResponse response = httpClient.execute(authenticationTokenRequest);

            HttpEntity entity = response.getEntity();
            String responseValues = EntityUtils.toString(entity, "UTF-8");

            if (entity != null) {
                entity.consumeContent();
            }

            Gson gson = new Gson();
            loginObject = gson.fromJson(responseValues, BrivoLixLogin.class);

            // Without a token the chain stops here, and the listener gets this first answer with a
            // null KSession.
            if (loginObject != null && loginObject.getAuthenticationToken() != null) {

                // 2. Open a session with the acquired Authentication Token

                Uri.Builder uriBuilderSession = new Uri.Builder()
                        .encodedPath(serverUrl + "/api/v1/session/setcookie/")
                        .appendEncodedPath(loginObject.getAuthenticationToken())
                        .appendQueryParameter("callbackurl", "null");

                // The token is appended as it is, without percent-encoding, while callbackurl is
                // encoded as a query value.
                String urlSession = uriBuilderSession.build().toString();

                HttpGet getSetCookie = new HttpGet(urlSession);

                HttpResponse setCookieResponse = httpClient.execute(getSetCookie);
                HttpEntity setCookieEntity = setCookieResponse.getEntity();

                Log.d("HTTP_TEST", "Login form get: " + setCookieResponse.getStatusLine());
                // The body is not used; consuming it frees the connection so the same client can
                // send the next request.
                if (setCookieEntity != null) {
                    setCookieEntity.consumeContent();
                }


                // 3. Check if there is a session

                List<Cookie> cookies = httpClient.getCookieStore().getCookies();
                // A cookie stored from the setcookie answer is taken as an open session. The same
                // POST is then sent again, which works because a StringEntity can be repeated, and
                // this time the answer carries the current customer session.
                if (!cookies.isEmpty()) {

                    HttpResponse sessionResponse = httpClient.execute(authenticationTokenRequest);
                    HttpEntity sessionEntity = sessionResponse.getEntity();
                    String sessionValues = EntityUtils.toString(sessionEntity, "UTF-8");
                    loginObject = gson.fromJson(sessionValues, BrivoLixLogin.class);

                    // Each link is checked, so a missing session or customer id ends the chain
                    // quietly.
                    if (loginObject != null && loginObject.getCurrentCustomerSession() != null && loginObject.getCurrentCustomerSession().getCustomerId() != null) {

                        Log.d("HTTP_TEST", loginObject.getCurrentCustomerSession().getCustomerId());

                        // 4. Get the KS

                        Log.d("HTTP_TEST", "GET KSESSION");

                        Uri.Builder uriBuilderKS = new Uri.Builder()
                                .encodedPath(serverUrl + "/api/v1/session/ksession")
                                .appendQueryParameter("entryId", "0_nlx2je6f");

                        String urlKS = uriBuilderKS.build().toString();

                        HttpGet getKS = new HttpGet(urlKS);

                        HttpResponse ksResponse = httpClient.execute(getKS);
                        HttpEntity ksEntity = ksResponse.getEntity();

                        String ksValues = EntityUtils.toString(ksEntity, "UTF-8");

                        JSONObject jsonObject = new JSONObject(ksValues);

                        // optString and optInt fall back to null and 0 when a key is missing, so a
                        // partial answer does not throw.
                        KSession = jsonObject.optString("KSession", null);
                        Status = jsonObject.optInt("Status", 0);

                    }

                }

            }


        } catch (IOException | JSONException | JsonSyntaxException e) {
            e.printStackTrace();
            // A failed step reports no login at all, rather than the data of the steps before it.
            loginObject = null;
        } finally {
            // 5. Close HTTP connection
            httpClient.getConnectionManager().shutdown();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // Runs on the main thread with whatever the background steps left in the fields.
        mCallback.LoginComplete(loginObject, KSession, Status);
    }



    // Use to send back the data. loginObject is null when the server could not be reached or its
    // answer could not be read.
    public interface OnLoginComplete {

        void LoginComplete(BrivoLixLogin loginObject, String KSession, int Status);
    }


}
