/*
 * Shows an account web page inside a WebView that stays hidden behind a progress bar until the
 * first page finishes loading. The toolbar back button goes through BaseFragment.onBackPressed,
 * which hands the press to the host activity. Views are looked up in onActivityCreated, after
 * onCreateView has inflated the layout, and the page URL is loaded only once the clients and
 * settings are in place.
 */
package com.brivolix.netballworld.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import com.brivolix.netballworld.R;

public class AccountFragment extends BaseFragment {

    private static final String TAG = "AccountFragment";

    private Context mContext;
    private View view;
    private ProgressBar progressBar;

    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_account, container, false);

        return view;
    }

    /**
     * The lint suppression covers turning on JavaScript below; nothing in this method registers a
     * JavaScript interface.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();


        // The press goes to BaseFragment, which forwards it to the host only if a host listener
        // was stored at attach time.
        AppCompatImageButton button = view.findViewById(R.id.toolbar_back);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        progressBar = view.findViewById(R.id.progressBar);

        mWebView = view.findViewById(R.id.account_webview);
        mWebView.setWebViewClient(new WebViewClient());
        // The bitwise test is true only when the app is built as debuggable, so remote inspection
        // of the page is off in release builds.
        WebView.setWebContentsDebuggingEnabled((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        mWebView.getSettings();

        mWebView.setWebChromeClient(new WebChromeClient());
        // onPageFinished can run more than once, for example after redirects or later navigation,
        // and setting the same visibilities again does no harm.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mWebView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

            }
        });
        // INVISIBLE keeps the WebView's layout space while the half-rendered page stays hidden, so
        // showing it later does not shift the layout.
        mWebView.setVisibility(View.INVISIBLE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        WebView.setWebContentsDebuggingEnabled((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // DOM storage and the database API let the page keep client-side data across loads.
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);

        // CookieManager is shared by the whole process, so this setting covers every WebView in
        // the app and lets the page keep its session cookies.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);


        // The URL comes from a string resource.
        mWebView.loadUrl(mContext.getString(R.string.stream_account_url));


    }


}
