/*
 * Adds a gap of space pixels above the first item and below the last item of a RecyclerView, and
 * leaves every other item's offsets as passed in.
 */
package com.brivolix.netballworld.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TopAndBottomListDecoration extends RecyclerView.ItemDecoration
{
    private int space;

    public TopAndBottomListDecoration(int space){this.space = space;}

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        final int position = parent.getChildAdapterPosition(view);

        boolean bottomItem = position == state.getItemCount() - 1;

        if(bottomItem){
            outRect.bottom = space;
            outRect.top = 0;
        }

        // With a single item both branches run: the first sets bottom, so this one keeps it and
        // adds the top gap. With three items, position 0 gets only top and position 2 only bottom.
        if(position == 0){
            outRect.top = space;
            if(!bottomItem){
                outRect.bottom = 0;
            }
        }

    }
}
