/*
 * ViewHolder for a completed-works section header; it keeps the header TextView that
 * CompletedWAdapter fills with the date label.
 */
package com.dorrito.synapp.bottomNavigation.completedWorks.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrito.synapp.R;

public class CompletedWHeaderAdapter extends RecyclerView.ViewHolder {

    public TextView headerCompletedW;

    public CompletedWHeaderAdapter(@NonNull View itemView) {
        super(itemView);
        headerCompletedW = itemView.findViewById(R.id.txt_header_raw_completed_works);
    }
}
