/*
 * Stand-in for the StatelessSection class of the SectionedRecyclerViewAdapter library, which no
 * registry here serves. Written from this app's callers: a section is one optional header row
 * followed by its item rows.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class StatelessSection {

    final Integer headerResourceId;
    final int itemResourceId;

    /** A section without a header row. */
    public StatelessSection(int itemResourceId) {
        this.headerResourceId = null;
        this.itemResourceId = itemResourceId;
    }

    public StatelessSection(int headerResourceId, int itemResourceId) {
        this.headerResourceId = headerResourceId;
        this.itemResourceId = itemResourceId;
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder);

    int rowCount() {
        return (headerResourceId == null ? 0 : 1) + getContentItemsTotal();
    }
}
