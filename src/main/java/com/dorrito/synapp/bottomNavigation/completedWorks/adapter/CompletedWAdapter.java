/*
 * One date section of the completed-works list for SectionedRecyclerViewAdapter. The header shows
 * the section's date, or "Today" or "Yesterday"; each item shows a work's title, customer, address
 * and location, and how long ago it was done. That time is built by joining the section date with
 * the item's time of day and taking the difference from now. Missing values and unparsable times
 * show "No data".
 */
package com.dorrito.synapp.bottomNavigation.completedWorks.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrito.synapp.R;
import com.dorrito.synapp.bottomNavigation.completedWorks.model.CompletedWListModel;

import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CompletedWAdapter extends StatelessSection {

    private List<CompletedWListModel> completedWListModelList;
    private String title;
    Context context;

    /**
     * dateTitle must be a "yyyy-MM-dd" string, because the header and the item times both parse
     * it.
     */
    public CompletedWAdapter(String dateTitle, List<CompletedWListModel> list, Context context) {
        super(R.layout.raw_file_for_header_completed_works, R.layout.raw_file_for_items_completed_works);
        this.title = dateTitle;
        this.completedWListModelList = list;
        this.context = context;
    }

    /**
     * Takes only an item layout and leaves the list and the title unset, so it cannot serve as a
     * dated section.
     */
    public CompletedWAdapter(int itemResourceId) {
        super(itemResourceId);
    }

    @Override
    public int getContentItemsTotal() {
        // The item count is the list size, so the section has as many rows as the server sent for
        // that date.
        return completedWListModelList.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new CompletedWItemAdapter(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        CompletedWItemAdapter completedWItemAdapter = (CompletedWItemAdapter) holder;
        if (completedWListModelList != null) {
            if (completedWListModelList.get(position).getTitle() != null) {
                completedWItemAdapter.txtServiceRawCompletedWorks
                        .setText("" + completedWListModelList.get(position).getTitle());
            } else {
                completedWItemAdapter.txtServiceRawCompletedWorks.setText("No data");
            }

            if (completedWListModelList.get(position).getTime() != null) {
                try {
                    // The section title holds the date, the item only the time of day
                    String dateString = title + " " + completedWListModelList.get(position).getTime();
                    // hh is the 1–12 clock hour with an AM/PM marker, so a time must read like
                    // "02:15 PM". The marker is the server's English one.
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH);
                    // Both strings are joined, so a bad date or a bad time alike ends in the catch
                    // and shows "No data".
                    Date date = dateFormat.parse(dateString);
                    Date date1 = new Date();
                    long diff = date1.getTime() - date.getTime();
                    long diffMins = TimeUnit.MILLISECONDS.toMinutes(diff);
                    long diffHours = TimeUnit.MILLISECONDS.toHours(diff);
                    // Example with now at 3:00 PM on that date: a time of "02:15 PM" gives diff 45
                    // min and "45 min ago". Exactly 60 min still gives "60 min ago". 90 min gives
                    // diffHours 1 and "1 hours ago", and 26 hours gives "1 days ago". A time later
                    // than now gives a negative diff, which falls into this first branch.
                    if (diffMins <= 60) {
                        completedWItemAdapter.txtTimeRawCompletedWorks
                                .setText(TimeUnit.MILLISECONDS.toMinutes(diff) + " min ago");
                    } else if (diffHours >= 24) {
                        completedWItemAdapter.txtTimeRawCompletedWorks
                                .setText(TimeUnit.MILLISECONDS.toDays(diff) + " days ago");
                    } else {
                        completedWItemAdapter.txtTimeRawCompletedWorks
                                .setText(TimeUnit.MILLISECONDS.toHours(diff) + " hours ago");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    completedWItemAdapter.txtTimeRawCompletedWorks.setText("No data");
                }
            } else {
                completedWItemAdapter.txtTimeRawCompletedWorks.setText("No data");
            }

            // The restaurant value fills the customer text view.
            if (completedWListModelList.get(position).getRestaurant() != null) {
                completedWItemAdapter.txtCustomerRawCompletedWorks
                        .setText(completedWListModelList.get(position).getRestaurant());
            } else {
                completedWItemAdapter.txtCustomerRawCompletedWorks.setText("No data");
            }

            // worklocation fills the address view, and location fills the separate location view.
            if (completedWListModelList.get(position).getWorklocation() != null) {
                completedWItemAdapter.txtAddressRawCompletedWorks
                        .setText(completedWListModelList.get(position).getWorklocation());
            } else {
                completedWItemAdapter.txtAddressRawCompletedWorks.setText("No data");
            }

            if (completedWListModelList.get(position).getLocation() != null) {
                completedWItemAdapter.txtLocationRawCompletedWorks
                        .setText(completedWListModelList.get(position).getLocation());
            } else {
                completedWItemAdapter.txtLocationRawCompletedWorks.setText("No data");
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new CompletedWHeaderAdapter(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        CompletedWHeaderAdapter completedWHeaderAdapter = (CompletedWHeaderAdapter) holder;
        // The title must parse as "yyyy-MM-dd". Otherwise headerDate stays null and the getTime()
        // call below throws NullPointerException.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        Date headerDate = null;
        try {
            headerDate = fmt.parse(title);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // isToday compares calendar days in the device's time zone, so any time on the current day
        // counts.
        if (DateUtils.isToday(headerDate.getTime())) {
            completedWHeaderAdapter.headerCompletedW.setText("Today");
        } else if (DateUtils.isToday(headerDate.getTime() + DateUtils.DAY_IN_MILLIS)) {
            completedWHeaderAdapter.headerCompletedW.setText("Yesterday");
        } else {
            completedWHeaderAdapter.headerCompletedW.setText(title);
        }
    }
}
