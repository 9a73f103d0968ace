/*
 * Holds a working-jobs section header and looks up its single TextView once, so
 * onBindHeaderViewHolder can set the date label directly.
 */
package com.dorrito.synapp.bottomNavigation.workingJobs.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrito.synapp.R;

public class WorkingJobsHeaderAdapter extends RecyclerView.ViewHolder {

    public TextView headerWorkingJobs;
    public WorkingJobsHeaderAdapter(@NonNull View itemView) {
        super(itemView);
        headerWorkingJobs = itemView.findViewById(R.id.txt_header_raw_working_jobs);
    }
}
