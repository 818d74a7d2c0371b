/*
 * Shows a login form and sends the entered email and password to the PaymentSDK singleton. The
 * root view is inflated in onCreateView, and onActivityCreated then finds the child views and
 * connects the buttons to onClick. A login answer always arrives in a callback that posts its work
 * to the main looper. On success that work greets the customer, stores the details and pops this
 * screen if it is still added. On failure it shows a message chosen from the result. The register
 * button pops this screen and loads a RegistrationFragment.
 */
package com.brivolix.netballworld.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;

import com.brivolix.netballworld.R;
import com.brivolix.netballworld.utils.DataStorageUtil;
import com.brivolix.paymentsdk.PaymentSDK;
import com.brivolix.paymentsdk.models.CurrentCustomerSession;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "LoginFragment";

    /**
     * Root view set in onCreateView; onActivityCreated finds every child view through it, so it
     * must be set before that callback runs.
     */
    private View view;
    private Context mContext;
    /**
     * Overlay shown when a login request starts and hidden again in both the success and the
     * failure branch of the callback.
     */
    private RelativeLayout progressContainer;

    private AppCompatEditText loginEmailField;
    private AppCompatEditText loginPasswordField;

    private AppCompatButton loginButton;
    private AppCompatButton registerButton;

    /**
     * PaymentSDK singleton, fetched in onActivityCreated; the login button depends on it being set
     * by then.
     */
    PaymentSDK paymentSDK;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_login, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getContext();
        paymentSDK = PaymentSDK.getInstance();

        AppCompatImageButton toolbarBackButton = view.findViewById(R.id.toolbar_back);
        toolbarBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        progressContainer = view.findViewById(R.id.progress_container);

        loginEmailField = view.findViewById(R.id.login_email_value);
        loginPasswordField = view.findViewById(R.id.login_password_value);

        loginButton = view.findViewById(R.id.login_form_login_button);
        registerButton = view.findViewById(R.id.login_form_register_button);

        // Both buttons share this fragment's onClick, which picks the action from the view id.
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    /**
     * Pops the top back-stack entry, then asks BaseFragment's loadDetailFragment to show a new
     * RegistrationFragment under that tag.
     */
    private void goToRegistration(){
        getFragmentManager().popBackStack();
        loadDetailFragment(new RegistrationFragment(), "RegistrationFragment");
    }

    /**
     * Reads both fields at click time. Only when both are non-empty and the SDK reports it is
     * initialized does it show the overlay and send a POST login. Otherwise it returns with no
     * message and no overlay; for example, an email with an empty password does nothing. Both
     * branches of the callback post their UI work to the main looper, so views and toasts are
     * touched on the UI thread.
     */
    private void makeLoginCallUsingPaymentSDK(){
        final String email = loginEmailField.getText().toString();
        final String password = loginPasswordField.getText().toString();

        if(email.length() > 0 && password.length() > 0) {
            if (paymentSDK.isInitialized()) {
                progressContainer.setVisibility(View.VISIBLE);
                paymentSDK.login(email, password, "POST", new PaymentSDK.LoginCallback() {
                    @Override
                    public void loginCallback(PaymentSDK.SAResult result, String message) {
                        // A result outside the four error cases in the switch below leaves this
                        // empty, and the toast then shows no text.
                        String errorString = "";
                        if(result.equals(PaymentSDK.SAResult.SALoginOK)){
                            // We can proceed with logging the user in. The main looper is used, as
                            // the user may have left the screen by now.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {

                                    // The greeting takes the first name from the SDK's last
                                    // payment response, which this success path expects the login
                                    // to have filled.
                                    CurrentCustomerSession currentCustomerSession = paymentSDK.getLastPaymentResponse().currentCustomerSession;
                                    Toast.makeText(mContext, "Hello " + currentCustomerSession.customerFirstName, Toast.LENGTH_LONG).show();

                                    progressContainer.setVisibility(View.GONE);
                                    // We can store the users details locally and remove this view
                                    DataStorageUtil.getInstance(mContext).saveUserDetails(
                                            email,
                                            password);

                                    // The login screen closes itself only while it is still shown.
                                    if (isAdded()) {
                                        // isAdded guards getFragmentManager, which returns null
                                        // once the fragment is no longer attached.
                                        getFragmentManager().popBackStack();
                                    }
                                }
                            });
                        } else {
                            // An error occurred, so we must display an errorString
                            switch (result) {
                                case SAUnknown:
                                    errorString = "Unknown error: " + message;
                                    break;
                                case SAWrongEmailOrPassword:
                                    errorString = "The email or password provided are not valid";
                                    break;
                                case SAUserRestriction:
                                    errorString = "The login provided has a restriction: " + message;
                                    break;
                                case SAConcurrency:
                                    errorString = "The account has reached the maximum number of logins";
                                    break;
                            }

                            // Display the error on the UI thread
                            final String finalErrorMessage = errorString;
                            // finalErrorMessage is a final copy because the anonymous Runnable can
                            // capture only effectively final locals, and errorString is reassigned
                            // in the switch.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, finalErrorMessage, Toast.LENGTH_LONG).show();
                                    progressContainer.setVisibility(View.GONE);
                                }
                            });
                        }
                    }

                });
            }
        }
    }

    private void login(){
        paymentSDK = PaymentSDK.getInstance();

        paymentSDK.initwithURL(mContext.getString(R.string.stream_payment_sdk_server_url), "lang=en");
        Log.d(TAG, "INITIALISED? : " + paymentSDK.isInitialized());

        paymentSDK.login("user@mail.example", "PASSWORD_PLACEHOLDER", "POST", new PaymentSDK.LoginCallback() {
            @Override
            public void loginCallback(PaymentSDK.SAResult result, String message) {
                Log.d(TAG, message);
                Log.d(TAG, result.toString());
                Log.d(TAG, "LOGGED IN: " + paymentSDK.isLoggedIn());
                Log.d(TAG, "TOKEN: " + (paymentSDK.loginSyncToken("user@mail.example", "PASSWORD_PLACEHOLDER", "POST") != null ? "received" : "none"));
                Log.d(TAG, "AUTH TOKEN: " + (paymentSDK.getLastPaymentResponse().authenticationToken != null ? "received" : "none"));
                Log.d(TAG, "KSESSION: " + (paymentSDK.getLastPaymentResponse().kSession != null ? "received" : "none"));

                CurrentCustomerSession session = paymentSDK.getLastPaymentResponse().currentCustomerSession;
                Log.d(TAG, "User firstname: " + session.customerFirstName + " lastname: " + session.customerLastName);
                Log.d(TAG, "Email: " + session.customerEmailAddress);
                Log.d(TAG, "ID: " + session.customerId);

                paymentSDK.getKS("0_jnel32f1", new PaymentSDK.GetKSCallback() {
                    @Override
                    public void getKSCallback(PaymentSDK.SAKSResult ksResult, String ks, String error) {
                        Log.d(TAG, "Result : " + ksResult.toString());
                        Log.d(TAG, "KS : " + (ks != null ? "received" : "none"));
                        Log.d(TAG, "Error : " + error);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Any click from a view other than these two buttons falls through the switch and does
        // nothing.
        switch(v.getId()){
            case R.id.login_form_login_button:
                makeLoginCallUsingPaymentSDK();
                break;

            case R.id.login_form_register_button:
                goToRegistration();
                break;
        }
    }
}
