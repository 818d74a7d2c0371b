/*
 * Shows three social buttons that open the app's pages. Twitter and Instagram open in a Chrome
 * Custom Tab. Facebook prefers the installed Facebook app through a deep link and falls back to a
 * Custom Tab when that app is missing. onActivityCreated routes all three buttons to this
 * fragment's onClick, which switches on the view ID.
 */
package com.brivolix.netballworld.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.browser.customtabs.CustomTabsIntent;

import com.brivolix.netballworld.R;

public class SocialFragment extends BaseFragment implements View.OnClickListener
{
   private static final String TAG = "SocialFragment";

   private View view;
   private Context mContext;

   private AppCompatImageButton twitter;
   private AppCompatImageButton facebook;
   private AppCompatImageButton instagram;

   @Nullable
   @Override
   public View onCreateView(
         LayoutInflater inflater,
         ViewGroup container,
         Bundle savedInstanceState)
   {
      view = inflater.inflate(R.layout.fragment_social, container, false);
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

      //set up the three icon buttons
      twitter = view.findViewById(R.id.social_twitter);
      facebook = view.findViewById(R.id.social_facebook);
      instagram = view.findViewById(R.id.social_instagram);

      //set up the button listeners
      twitter.setOnClickListener(this);
      facebook.setOnClickListener(this);
      instagram.setOnClickListener(this);
   }

   /**
    * Builds a Custom Tab that uses the app's primary colour for its toolbar and opens the given
    * URL in it. Every caller passes a URL from string resources.
    */
   private void launchChromeCustomTab(String url)
   {
      CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
      builder.setToolbarColor(mContext.getResources().getColor(R.color.colorPrimary));
      CustomTabsIntent intent = builder.build();
      intent.launchUrl(mContext, Uri.parse(url));
   }

   /**
    * Returns null when package com.facebook.katana is not installed, which onClick treats as the
    * signal to use the web page instead. An installed app at version code 3002850 or above gets
    * the facewebmodal link that wraps the page URL. A lower version gets the page-ID link.
    */
   public String getFacebookPageURL()
   {
      PackageManager packageManager = mContext.getPackageManager();
      try
      {
         int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;

         if (versionCode >= 3002850)
         { //newer versions of fb app
            return "fb://facewebmodal/f?href=" + mContext.getString(R.string.facebook);
         }
         else
         { //older versions of fb app
            return "fb://page/" + mContext.getString(R.string.facebook_id);
         }
      }
      catch (PackageManager.NameNotFoundException e)
      {
         return null;
      }
   }

   @Override
   public void onClick(View view)
   {
      // Buttons are told apart by view ID. Clicks from any other view do nothing.
      switch (view.getId())
      {
         case R.id.social_twitter:
            launchChromeCustomTab(mContext.getString(R.string.twitter));
            break;
         case R.id.social_facebook:
            Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
            // Started with NEW_TASK so the Facebook app opens in its own task.
            facebookIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String facebookURL = getFacebookPageURL();

            if (facebookURL != null)
            {
               facebookIntent.setData(Uri.parse(facebookURL));
               mContext.startActivity(facebookIntent);
            }
            else
            {
               // The web fallback uses the same page URL string that the deep link wraps for newer
               // app versions.
               launchChromeCustomTab(mContext.getString(R.string.facebook));
            }
            break;
         case R.id.social_instagram:
            launchChromeCustomTab(mContext.getString(R.string.instagram));
            break;
      }
   }
}
