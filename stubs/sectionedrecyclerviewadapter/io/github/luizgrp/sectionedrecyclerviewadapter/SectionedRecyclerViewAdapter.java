/*
 * Stand-in for the SectionedRecyclerViewAdapter library, which no registry here serves. Written
 * from this app's callers: the sections show in the order they were added, each as its header
 * row (when it has one) followed by its item rows.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A view type is sectionIndex * VIEW_TYPES + VIEW_TYPE_HEADER or VIEW_TYPE_ITEM. */
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    /**
     * Only header and item rows get view types in this stub, unlike the library, which also has
     * footer, loading, failed and empty rows.
     */
    private static final int VIEW_TYPES = 2;

    private final List<StatelessSection> sections = new ArrayList<>();

    /**
     * Returns nothing in this stub, unlike the library, whose addSection(Section) returns the
     * generated tag for the section.
     */
    public void addSection(StatelessSection section) {
        sections.add(section);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (StatelessSection section : sections) {
            count += section.rowCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        for (int index = 0; index < sections.size(); index++) {
            StatelessSection section = sections.get(index);
            if (position < section.rowCount()) {
                boolean header = section.headerResourceId != null && position == 0;
                return index * VIEW_TYPES + (header ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM);
            }
            position -= section.rowCount();
        }
        throw new IndexOutOfBoundsException("No row at " + position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        StatelessSection section = sections.get(viewType / VIEW_TYPES);
        boolean header = viewType % VIEW_TYPES == VIEW_TYPE_HEADER;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(header ? section.headerResourceId : section.itemResourceId, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        for (StatelessSection section : sections) {
            if (position < section.rowCount()) {
                if (section.headerResourceId == null) {
                    section.onBindItemViewHolder(holder, position);
                } else if (position == 0) {
                    section.onBindHeaderViewHolder(holder);
                } else {
                    section.onBindItemViewHolder(holder, position - 1);
                }
                return;
            }
            position -= section.rowCount();
        }
    }
}
