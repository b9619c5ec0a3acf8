/*
 * Gives every cell half the spacing on each side, so two neighbouring cells end up a full spacing
 * apart. The outer edge of the grid gets only half of it.
 */
package com.cydaza.cara.jahit.bikin.pola;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the grid_spacing dimension between the cells of a grid.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public GridSpacingDecoration(Context context) {
        // Integer division: an odd spacing of 9 px gives 4 px per side, so cells end up 8 px
        // apart.
        halfSpacing = context.getResources().getDimensionPixelSize(R.dimen.grid_spacing) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
