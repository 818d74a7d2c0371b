/*
 * Shows one player's photo, name, position and a two-column grid of stats, built from either a
 * Player or a PlayerStat passed in the arguments. onActivityCreated wires the views and the grid,
 * then hands off to displayPlayer for tournament figures or to displayPlayerStat for single-match
 * figures. Both paths fill the shared adapter through the show...StatsByPlayerPosition methods,
 * which also record in fullWidthItems which rows span both columns. Tapping a stat comes back
 * through onStatClicked and opens StatDialogFragment with that stat's label.
 */
package com.brivolix.netballworld.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.brivolix.netballworld.R;
import com.brivolix.netballworld.adapters.PlayerStatsAdapter;
import com.brivolix.netballworld.models.Player;
import com.brivolix.netballworld.models.PlayerStat;
import com.brivolix.netballworld.models.StatItem;
import com.brivolix.netballworld.utils.DataStorageUtil;
import com.brivolix.netballworld.utils.TopAndBottomListDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayerDetailFragment extends BaseFragment implements PlayerStatsAdapter.StatClickListener
{
   private static final String TAG = "PlayerDetailFragment";

   private Context       mContext;
   private View          view;
   private Player        player;
   private PlayerStat    playerStat;
   private RecyclerView  mRecyclerView;
   private PlayerStatsAdapter mAdapter;

   private RelativeLayout progressContainer;
   private CircleImageView playerImage;
   private AppCompatTextView playerName;
   private AppCompatTextView playerPosition;

   /**
    * Adapter positions of header and splitter rows. The span lookup gives these rows both grid
    * columns and gives every other row one column.
    */
   private ArrayList<Integer> fullWidthItems;

   @Nullable
   @Override
   public View onCreateView(
         LayoutInflater inflater,
         ViewGroup container,
         Bundle savedInstanceState)
   {
      view = inflater.inflate(R.layout.fragment_player_detail, container, false);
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

      // A "PLAYER" argument wins over "PLAYER_STAT" below. With no arguments, or neither key
      // present, only the toolbar and an empty grid are set up.
      Bundle args = getArguments();
      if (args != null)
      {
         player = (Player) args.getSerializable("PLAYER");
         playerStat = (PlayerStat) args.getSerializable("PLAYER_STAT");
      }

      playerImage = view.findViewById(R.id.player_detail_image);
      playerName = view.findViewById(R.id.player_detail_name);
      playerPosition = view.findViewById(R.id.player_detail_position);

      fullWidthItems = new ArrayList<>();

      mRecyclerView = view.findViewById(R.id.player_detail_recycler);
      mAdapter = new PlayerStatsAdapter(mContext, this);

      // Two columns, so stat tiles sit in pairs. The lookup below runs at layout time, so a row
      // added later still gets the right span as long as its position is in fullWidthItems by
      // then.
      GridLayoutManager manager = new GridLayoutManager(mContext, 2);
      manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
      {
         @Override
         public int getSpanSize(int position)
         {
            if (fullWidthItems.contains(position))
            {
               return 2;
            }
            else return 1;
         }
      });

      mRecyclerView.setLayoutManager(manager);
      mRecyclerView.setAdapter(mAdapter);
      mRecyclerView.addItemDecoration(new TopAndBottomListDecoration(mContext.getResources().getDimensionPixelSize(R.dimen.standard_app_padding)));

      if (player != null)
      {
         displayPlayer(player);
      }
      else if (playerStat != null)
      {
         displayPlayerStat(playerStat);
      }
   }

   private void displayPlayer(Player player)
   {
      playerName.setText(player.getPlayerName());
      playerPosition.setText(player.getPositionCode());

      // Taken from the player passed in, before the stored-stats lookup below can swap in a
      // different object for the same ID.
      String playingPosition = player.getPositionCode();

      //get image from player ID and squad ID
      String url = "https://data.player-images.example/images/" + player.getSquadId() + "/" + player.getPlayerId();

      // Built first so the .jpg request below can use it as its error fallback. The image is
      // requested as .jpg and, if that fails, as .png from the same path, with the placeholder
      // shown meanwhile.
      RequestBuilder<Drawable> thumbnailRequest = Glide.with(mContext)
            .load(url + ".png")
            .placeholder(R.drawable.player_placeholder);

      Glide.with(mContext).load(url + ".jpg")
            .error(thumbnailRequest)
            .centerCrop()
            .placeholder(R.drawable.player_placeholder)
            .into(playerImage);

      //look up the tournament stats stored for this player
      if (DataStorageUtil.getInstance(mContext).getPlayerStatsData() != null)
      {
         // The loop has no break, so if the stored list holds several entries with this player ID,
         // the last one is used.
         boolean foundPlayerStats = false;

         for (Player p : DataStorageUtil.getInstance(mContext).getPlayerStatsData())
         {
            if (p.getPlayerId().equals(player.getPlayerId()))
            {
               Log.d(TAG, "FOUND PLAYER STATS");
               // Rebinds only the parameter, which shadows the field. The field keeps the original
               // Player from the arguments.
               player = p;
               foundPlayerStats = true;
            }
         }

         if (foundPlayerStats)
         {
            Log.d(TAG, new Gson().toJson(player));

            // Only the first code of a comma-separated list picks the stat set, so "GA,GS" uses
            // "GA". With no position, no stat rows are added at all.
            if (playingPosition != null)
            {
               List<String> posList = Arrays.asList(playingPosition.split(","));
               showTournamentStatsByPlayerPosition(player, posList.get(0));
            }
         }
      }
   }

   /**
    * Match view: the position text is the match position. A player listed as "Sub" gets a photo
    * and name but no stat rows.
    */
   private void displayPlayerStat(PlayerStat player)
   {
      playerName.setText(player.getPlayerName());
      playerPosition.setText(player.getMatchPosition());

      //get image from player ID and squad ID
      String url = "https://data.player-images.example/images/" + player.getSquadId() + "/" + player.getPlayerId();

      RequestBuilder<Drawable> thumbnailRequest = Glide.with(mContext)
            .load(url + ".png")
            .placeholder(R.drawable.player_placeholder);

      Glide.with(mContext).load(url + ".jpg")
            .error(thumbnailRequest)
            .centerCrop()
            .placeholder(R.drawable.player_placeholder)
            .into(playerImage);

      if (!player.getMatchPosition().equals("Sub"))
      {
         showMatchStatsByPlayerPosition(player, player.getMatchPosition());
      }
   }

   /**
    * Row layout for a typical run on an empty adapter, if each add appends one row: header 0,
    * splitter 1, the two playing-time tiles 2 and 3, splitter 4, then four position tiles 5 to 8,
    * giving fullWidthItems [0, 1, 4]. Reading getItemCount() - 1 right after each add captures the
    * index of the row just appended.
    */
   private void showTournamentStatsByPlayerPosition(Player player, String position)
   {
      mAdapter.addHeader("Tournament Stats");
      fullWidthItems.add(mAdapter.getItemCount() - 1);

      mAdapter.addSplitter(R.drawable.noun_timer_1009338);
      fullWidthItems.add(mAdapter.getItemCount() - 1);

      mAdapter.addItem(new StatItem(R.color.colorSecondary, R.drawable.background_stat_secondary, "Matches Played", String.valueOf(player.getPlayed())));
      mAdapter.addItem(new StatItem(R.color.colorSecondary, R.drawable.background_stat_secondary, "Minutes Played", String.valueOf(player.getMinutesOnCourt())));

      mAdapter.addSplitter(R.drawable.icon_fixtures);
      fullWidthItems.add(mAdapter.getItemCount() - 1);

      // Codes outside these seven add no tiles, leaving just the header, the splitters and the
      // playing-time tiles. Each case adds four tiles, which fill two full rows of the grid.
      switch (position)
      {
         case "GK":
         case "GD":
            mAdapter.addItem(new StatItem(R.color.colorAccent, R.drawable.background_stat_accent, "Gains", String.valueOf(player.getGain())));
            mAdapter.addItem(new StatItem(R.color.colorAccent, R.drawable.background_stat_accent, "Intercepts", String.valueOf(player.getIntercepts())));
            mAdapter.addItem(new StatItem(R.color.colorAccent, R.drawable.background_stat_accent, "Penalties", String.valueOf(player.getPenalties())));
            mAdapter.addItem(new StatItem(R.color.colorAccent, R.drawable.background_stat_accent, "Rebounds", String.valueOf(player.getRebounds())));
            break;

         case "C":
         case "WA":
         case "WD":
            mAdapter.addItem(new StatItem(R.color.colorAccent, R.drawable.background_stat_accent, "Feeds", String.valueOf(player.getFeeds())));
            mAdapter.addItem(new StatItem(R.color.colorAccent, R.drawable.background_stat_accent, "Gains", String.valueOf(player.getGain())));
            mAdapter.addItem(new StatItem(R.color.colorAccent, R.drawable.background_stat_accent, "Intercepts", String.valueOf(player.getIntercepts())));
            mAdapter.addItem(new StatItem(R.color.colorAccent, R.drawable.background_stat_accent, "Penalties", String.valueOf(player.getPenalties())));
            break;

         case "GA":
         case "GS":
            mAdapter.addItem(new StatItem(R.color.colorAccent, R.drawable.background_stat_accent, "Goals", String.valueOf(player.getGoals())));
            mAdapter.addItem(new StatItem(R.color.colorAccent, R.drawable.background_stat_accent, "Shooting percentage", String.valueOf(player.getGoalPercentage(mContext))));
            mAdapter.addItem(new StatItem(R.color.colorAccent, R.drawable.background_stat_accent, "Goal Assist", String.valueOf(player.getGoalAssists())));
            mAdapter.addItem(new StatItem(R.color.colorAccent, R.drawable.background_stat_accent, "Penalties", String.valueOf(player.getPenalties())));
            break;
      }
   }

   /**
    * Same layout as the tournament view but without playing-time tiles, so a typical run gives
    * header 0, splitter 1 and tiles 2 to 5, with fullWidthItems [0, 1].
    */
   private void showMatchStatsByPlayerPosition(PlayerStat player, String position)
   {
      mAdapter.addHeader("Match Stats");
      fullWidthItems.add(mAdapter.getItemCount() - 1);

      mAdapter.addSplitter(R.drawable.noun_timer_1009338);
      fullWidthItems.add(mAdapter.getItemCount() - 1);

      switch (position)
      {
         case "GK":
         case "GD":
            mAdapter.addItem(new StatItem(R.color.colorAccent, R.drawable.background_stat_accent, "Gains", String.valueOf(player.getGain())));
            mAdapter.addItem(new StatItem(R.color.colorAccent, R.drawable.background_stat_accent, "Intercepts", String.valueOf(player.getIntercepts())));
            mAdapter.addItem(new StatItem(R.color.colorAccent, R.drawable.background_stat_accent, "Penalties", String.valueOf(player.getPenalties())));
            mAdapter.addItem(new StatItem(R.color.colorAccent, R.drawable.background_stat_accent, "Rebounds", String.valueOf(player.getRebounds())));
            break;

         case "C":
         case "WA":
         case "WD":
            mAdapter.addItem(new StatItem(R.color.colorAccent, R.drawable.background_stat_accent, "Feeds", String.valueOf(player.getFeeds())));
            mAdapter.addItem(new StatItem(R.color.colorAccent, R.drawable.background_stat_accent, "Gains", String.valueOf(player.getGain())));
            mAdapter.addItem(new StatItem(R.color.colorAccent, R.drawable.background_stat_accent, "Intercepts", String.valueOf(player.getIntercepts())));
            mAdapter.addItem(new StatItem(R.color.colorAccent, R.drawable.background_stat_accent, "Penalties", String.valueOf(player.getPenalties())));
            break;

         case "GA":
         case "GS":
            mAdapter.addItem(new StatItem(R.color.colorAccent, R.drawable.background_stat_accent, "Goals", String.valueOf(player.getGoals())));
            // Any "NaN" text in the returned percentage is shown as "0" here, while the tournament
            // view shows the value as returned.
            mAdapter.addItem(new StatItem(R.color.colorAccent, R.drawable.background_stat_accent, "Shooting percentage", player.getGoalPercentage(mContext).replace("NaN", "0")));
            mAdapter.addItem(new StatItem(R.color.colorAccent, R.drawable.background_stat_accent, "Goal Assist", String.valueOf(player.getGoalAssists())));
            mAdapter.addItem(new StatItem(R.color.colorAccent, R.drawable.background_stat_accent, "Penalties", String.valueOf(player.getPenalties())));
            break;
      }
   }

   /**
    * Called by the adapter when a tile is tapped.
    */
   @Override
   public void onStatClicked(StatItem statItem)
   {
      showStatDialog(statItem);
   }

   /**
    * The label is the dialog's only input, and StatDialogFragment picks its description by exact
    * label. The tile labels above must therefore match its cases, or the dialog shows its fallback
    * text.
    */
   private void showStatDialog(StatItem statItem)
   {
      FragmentManager fm = getFragmentManager();
      StatDialogFragment statDialogFragment = StatDialogFragment.newInstance(statItem.getLabel());
      statDialogFragment.show(fm, "fragment_stat_dialog");
   }
}
