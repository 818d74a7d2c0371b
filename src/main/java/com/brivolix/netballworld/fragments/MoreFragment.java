/*
 * Menu screen that shows either a logged-in panel with the customer's name or a logged-out panel
 * with login and register buttons. Which panel appears depends on PaymentSDK.isLoggedIn.
 * showLoginState runs after the views are found in onActivityCreated and again on every onResume.
 * The menu buttons, both panels' buttons and logout all go through one onClick. From there they
 * open a web page in a Custom Tab, load another fragment, or log out. Logout clears the stored
 * user details on success and redraws the panels on the main looper whatever the result.
 */
package com.brivolix.netballworld.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.browser.customtabs.CustomTabsIntent;

import com.brivolix.netballworld.R;
import com.brivolix.netballworld.utils.DataStorageUtil;
import com.brivolix.paymentsdk.PaymentSDK;
import com.brivolix.paymentsdk.models.CurrentCustomerSession;

public class MoreFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "MoreFragment";

    private View view;
    private RelativeLayout loggedInContainer;
    private AppCompatTextView loggedInAs;
    private AppCompatButton loggedInLogoutButton;

    private RelativeLayout loggedOutContainer;
    private AppCompatTextView loggedOutMessage;
    private AppCompatButton loggedOutLoginButton;
    private AppCompatButton loggedOutRegisterButton;

    private AppCompatButton moreMenuMyAccount;
    private AppCompatButton moreMenuNews;
    private AppCompatButton moreMenuBuyTicket;
    private AppCompatButton moreMenuSocialMedia;
    private AppCompatButton moreMenuShop;
    private AppCompatButton moreMenuINF;
    private AppCompatButton moreMenuCreatingChoices;
    private AppCompatButton moreMenuCustomerSupport;
    private AppCompatButton moreMenuPlanYourVisit;

    private Context mContext;

    /**
     * PaymentSDK singleton whose login state picks the panel; it is set in onActivityCreated
     * before the first showLoginState.
     */
    PaymentSDK paymentSDK;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_more, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getContext();

        // Initialise UI resources
        loggedInContainer = view.findViewById(R.id.more_logged_in);
        loggedInAs = view.findViewById(R.id.more_logged_in_as);
        loggedInLogoutButton = view.findViewById(R.id.more_logged_in_logout);
        loggedInLogoutButton.setOnClickListener(this);

        loggedOutContainer = view.findViewById(R.id.more_logged_out);
        loggedOutMessage = view.findViewById(R.id.more_logged_out_message);

        loggedOutLoginButton = view.findViewById(R.id.more_logged_out_login_button);
        loggedOutRegisterButton = view.findViewById(R.id.more_logged_out_register_button);
        loggedOutLoginButton.setOnClickListener(this);
        loggedOutRegisterButton.setOnClickListener(this);

        moreMenuMyAccount = view.findViewById(R.id.more_my_account);
        moreMenuNews = view.findViewById(R.id.more_news);
        moreMenuBuyTicket = view.findViewById(R.id.more_buy_ticket);
        moreMenuSocialMedia = view.findViewById(R.id.more_social_media);
        moreMenuShop = view.findViewById(R.id.more_shop);
        moreMenuINF = view.findViewById(R.id.more_international_netball_federation);
        moreMenuCreatingChoices = view.findViewById(R.id.more_creating_choices);
        moreMenuCustomerSupport = view.findViewById(R.id.more_customer_support);
        moreMenuPlanYourVisit = view.findViewById(R.id.more_plan_your_visit);

        // Every menu button shares this fragment's onClick, which picks the action from the view
        // id.
        moreMenuMyAccount.setOnClickListener(this);
        moreMenuNews.setOnClickListener(this);
        moreMenuBuyTicket.setOnClickListener(this);
        moreMenuSocialMedia.setOnClickListener(this);
        moreMenuShop.setOnClickListener(this);
        moreMenuINF.setOnClickListener(this);
        moreMenuCreatingChoices.setOnClickListener(this);
        moreMenuCustomerSupport.setOnClickListener(this);
        moreMenuPlanYourVisit.setOnClickListener(this);

        paymentSDK = PaymentSDK.getInstance();

        // Display user logged in or out states
        showLoginState();
    }

    /**
     * Shows one panel and hides the other, and shows My Account only when logged in. The name line
     * is set only when both the last payment response and its customer session exist. It then
     * shows first and last name joined by a space in the highlight color; otherwise it keeps
     * whatever text it already had.
     */
    private void showLoginState(){

        if (paymentSDK.isLoggedIn()) {
            this.loggedOutContainer.setVisibility(View.GONE);
            this.loggedInContainer.setVisibility(View.VISIBLE);
            this.moreMenuMyAccount.setVisibility(View.VISIBLE);

            if(paymentSDK.getLastPaymentResponse() != null) {
                CurrentCustomerSession currentCustomerSession = paymentSDK.getLastPaymentResponse().currentCustomerSession;
                if(currentCustomerSession != null) {
                    String logInAsString = "<font color=#ffffff>Logged in as: </font> " +
                            "<font color=#ffd600>" + currentCustomerSession.customerFirstName + " " + currentCustomerSession.customerLastName + "</font>";
                    this.loggedInAs.setText(Html.fromHtml(logInAsString));
                }
            }

        } else {
            this.loggedOutContainer.setVisibility(View.VISIBLE);
            this.loggedInContainer.setVisibility(View.GONE);
            this.moreMenuMyAccount.setVisibility(View.GONE);
        }
    }

    /**
     * On SALogoutOK the stored user details are cleared. Either way, the panels are redrawn on the
     * main looper, so after a failed logout they still match whatever isLoggedIn reports.
     */
    private void logoutUser(){

        paymentSDK.logout(new PaymentSDK.LogoutCallback() {
            @Override
            public void logoutCallback(PaymentSDK.SAResult result, String message) {
                if(result.equals(PaymentSDK.SAResult.SALogoutOK)){
                    // We can proceed with logging the user out
                    // Just blow away any details from local storage
                    Log.d(TAG, "Logout was successful");
                    DataStorageUtil.getInstance(mContext).clearUserDetails();
                }

                // The main looper is used, as the fragment may have left its activity by now.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showLoginState();
                    }
                });
            }
        });
    }

    /**
     * Opens the URL in a Custom Tab whose toolbar uses colorPrimary; the string is handed to
     * Uri.parse as it is.
     */
    private void launchChromeCustomTab(String url){
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(mContext.getResources().getColor(R.color.colorPrimary));

        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(mContext, Uri.parse(url));
    }

    @Override
    public void onClick(View v) {
        // Each id maps to a web page, a fragment or logout; any id not listed is ignored.
        switch(v.getId()) {
            case R.id.more_buy_ticket:
                launchChromeCustomTab(mContext.getString(R.string.menu_more_buy_tickets));
                break;

            case R.id.more_creating_choices:
                launchChromeCustomTab(mContext.getString(R.string.menu_more_creating_choices));
                break;

            case R.id.more_customer_support:
                launchChromeCustomTab(mContext.getString(R.string.menu_more_customer_support));
                break;

            case R.id.more_international_netball_federation:
                launchChromeCustomTab(mContext.getString(R.string.menu_more_inf));
                break;

            case R.id.more_logged_in_logout:
                logoutUser();
                break;

            case R.id.more_logged_out_login_button:
                // Login runs in-app through LoginFragment, while the register button below opens a
                // web page instead.
                loadDetailFragment(new LoginFragment(), "LoginFragment");
                break;

            case R.id.more_logged_out_register_button:
                launchChromeCustomTab(mContext.getString(R.string.stream_registration_url));
                break;

            case R.id.more_my_account:
                // Login state is checked again at click time, on top of the button being hidden
                // when logged out.
                if(paymentSDK.isLoggedIn()) {
                    launchChromeCustomTab(mContext.getString(R.string.stream_account_url));
                }
                break;

            case R.id.more_news:
                launchChromeCustomTab(mContext.getString(R.string.menu_more_news_url));
                break;

            case R.id.more_plan_your_visit:
                launchChromeCustomTab(mContext.getString(R.string.menu_more_plan_your_visit));
                break;

            case R.id.more_shop:
                launchChromeCustomTab(mContext.getString(R.string.menu_more_shop));
                break;

            case R.id.more_social_media:
                loadDetailFragment(new SocialFragment(), "SocialFragment");
                break;
        }
    }

    /**
     * Redrawing on every resume makes a login-state change made elsewhere, such as through
     * LoginFragment, show up when this screen resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Display user logged in or out states
        showLoginState();
    }
}
