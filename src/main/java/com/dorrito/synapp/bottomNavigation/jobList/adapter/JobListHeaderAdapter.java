/*
 * Holds the header row's title view, which the job list section fills with "Today", "Yesterday" or
 * the date.
 */
package com.dorrito.synapp.bottomNavigation.jobList.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrito.synapp.R;

public class JobListHeaderAdapter  extends RecyclerView.ViewHolder{
    public TextView headerTitle;
    public JobListHeaderAdapter(@NonNull View itemView) {
        super(itemView);
        headerTitle = itemView.findViewById(R.id.txt_header_raw_job_list);
    }
}
