/*
 * Dialog that shows a stat's name as its title and a description looked up from that name. Callers
 * create it through newInstance, which stores the title in the arguments so it survives
 * recreation. onViewCreated reads the title back, fills the views and wires the close button, and
 * onResume stretches the dialog window to the full screen width.
 */
package com.brivolix.netballworld.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.brivolix.netballworld.R;

public class StatDialogFragment extends DialogFragment
{
   private static final String TAG = "StatDialogFragment";

   private Context                context;
   private View                   view;

   private AppCompatTextView      titleView;
   private AppCompatTextView      textView;
   private AppCompatImageButton   closeButton;

   public StatDialogFragment()
   {
      // Empty constructor is required for DialogFragment
      // Make sure not to add arguments to the constructor
      // Use `newInstance` instead as shown below
   }

   /**
    * The title goes into the arguments bundle rather than a field, because the framework recreates
    * the fragment with the empty constructor and restores only the arguments.
    */
   public static StatDialogFragment newInstance(String title)
   {
      StatDialogFragment frag = new StatDialogFragment();
      Bundle args = new Bundle();
      args.putString("title", title);
      frag.setArguments(args);
      return frag;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      view = inflater.inflate(R.layout.fragment_stats_dialog, container, false);
      return view;
   }

   @Override
   public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
   {
      super.onViewCreated(view, savedInstanceState);

      context = getContext();

      titleView = view.findViewById(R.id.stat_dialog_title);
      textView = view.findViewById(R.id.stat_dialog_text);
      closeButton = view.findViewById(R.id.stat_dialog_close);

      // getArguments() is non-null only when the fragment was built through newInstance or
      // otherwise given arguments.
      String title = getArguments().getString("title", null);

      titleView.setText(title);

      closeButton.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            dismiss();
         }
      });

      // Matching is on the exact label text, case included, so a label such as "Shooting
      // Percentage" with a capital P would land in the default branch. Each case maps one tile
      // label to its description string.
      switch (title)
      {
         case "Matches Played":
            textView.setText(context.getString(R.string.stat_desc_matches_played));
            break;
         case "Minutes Played":
            textView.setText(context.getString(R.string.stat_desc_minutes_played));
            break;
         case "Goals":
            textView.setText(context.getString(R.string.stat_desc_goals));
            break;
         case "Shooting percentage":
            textView.setText(context.getString(R.string.stat_desc_shooting_percentage));
            break;
         case "Goal Assist":
            textView.setText(context.getString(R.string.stat_desc_goal_assist));
            break;
         case "Penalties":
            textView.setText(context.getString(R.string.stat_desc_penalties));
            break;
         case "Feeds":
            textView.setText(context.getString(R.string.stat_desc_feeds));
            break;
         case "Gains":
            textView.setText(context.getString(R.string.stat_desc_gains));
            break;
         // "Rebounds" maps to the defensive-rebounds description.
         case "Rebounds":
            textView.setText(context.getString(R.string.stat_desc_rebounds_defensive));
            break;
         case "Intercepts":
            textView.setText(context.getString(R.string.stat_desc_intercepts));
            break;
         default:
            textView.setText("Stat description not found");
            break;

      }
   }

   /**
    * The window size is set here, after the dialog and its window exist, and again on every
    * resume. Width fills the screen and height fits the content.
    */
   @Override
   public void onResume()
   {
      super.onResume();
      // Get existing layout params for the window
      ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
      // Assign window properties to fill the parent
      params.width = ViewGroup.LayoutParams.MATCH_PARENT;
      params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
   }
}
