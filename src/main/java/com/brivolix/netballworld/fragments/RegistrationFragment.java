/*
 * Shows a registration web page in a WebView, kept hidden behind a progress bar until the page has
 * finished loading. All setup happens once in onActivityCreated, which enables JavaScript, DOM
 * storage, databases and cookies before loading the URL from string resources. getStyleSheet reads
 * a raw CSS resource into a string.
 */
package com.brivolix.netballworld.fragments;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;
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

import java.io.InputStream;

public class RegistrationFragment extends BaseFragment
{
   private static final String TAG = "RegistrationFragment";

   private View         view;
   private Context      mContext;
   private WebView      mWebView;
   private ProgressBar  progressBar;

   @Nullable
   @Override
   public View onCreateView(
         LayoutInflater inflater,
         ViewGroup container,
         Bundle savedInstanceState)
   {
      view = inflater.inflate(R.layout.fragment_registration, container, false);
      return view;
   }

   @Override
   public void onActivityCreated(@Nullable Bundle savedInstanceState)
   {
      super.onActivityCreated(savedInstanceState);

      mContext = getContext();

      //set up toolbar and back button
      AppCompatImageButton toolbarBack = view.findViewById(R.id.toolbar_back);
      toolbarBack.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            onBackPressed();
         }
      });

      progressBar = view.findViewById(R.id.progressBar);

      //set up web-view
      mWebView = view.findViewById(R.id.registration_webview);
      mWebView.setWebViewClient(new WebViewClient());

      // Remote inspection of web contents is turned on only when the app's manifest marks it
      // debuggable.
      WebView.setWebContentsDebuggingEnabled((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

      Log.d(TAG, "CSS");

      mWebView.getSettings();

      mWebView.setWebChromeClient(new WebChromeClient());
      // This client replaces the plain one set above. Its onPageFinished shows the web view and
      // removes the progress bar, so the page appears only after it has loaded.
      mWebView.setWebViewClient(new WebViewClient()
      {

         @Override
         public void onLoadResource(WebView view, String url)
         {
            super.onLoadResource(view, url);
         }

         @Override
         public void onPageFinished(WebView view, String url)
         {
            super.onPageFinished(view, url);

            mWebView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
         }
      });

      // Hidden until onPageFinished fires. INVISIBLE, unlike GONE, keeps the view's layout space.
      mWebView.setVisibility(View.INVISIBLE);
      mWebView.getSettings().setJavaScriptEnabled(true);

      WebView.setWebContentsDebuggingEnabled((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

      mWebView.getSettings().setDomStorageEnabled(true);
      mWebView.getSettings().setDatabaseEnabled(true);

      // Cookie acceptance is a process-wide CookieManager setting, so it affects every WebView in
      // the app, not only this one.
      CookieManager.getInstance().setAcceptCookie(true);

      mWebView.loadUrl(mContext.getString(R.string.stream_registration_url));
   }

   /**
    * Reads the whole raw resource into one buffer sized by available() and decodes it with the
    * platform default charset. Any exception is swallowed and null is returned.
    */
   private String getStyleSheet()
   {
      String styleString = null;

      try
      {
         InputStream is = this.getResources().openRawResource(R.raw.registration_style);
         byte[] buffer = new byte[is.available()];
         is.read(buffer);
         styleString = new String(buffer);
      }
      catch (Exception ignore)
      {
         //Failed to load style
      }

      return styleString;
   }
}
