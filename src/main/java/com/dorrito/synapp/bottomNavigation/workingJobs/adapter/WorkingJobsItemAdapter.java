/*
 * Holds one working-job row. It looks up the row's text views and its route-map and notify buttons
 * once, when created, so the section adapter can set their text and click listeners on each bind
 * without searching the view tree again.
 */
package com.dorrito.synapp.bottomNavigation.workingJobs.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrito.synapp.R;

public class WorkingJobsItemAdapter extends RecyclerView.ViewHolder {

    /**
     * Package-private so the section adapter in the same package can set them directly.
     */
    TextView txtServiceRawWorkingJobs,txtTimeRawWorkingJobs,txtCustomerRawWorkingJobs,txtAddressRawWorkingJobs
    ,txtLocationRawWorkingJobs,txtStatusRawWorkingJobs;
    /**
     * These buttons get new listeners on every bind, which replace the ones from the row's
     * previous position.
     */
    Button btnRouteMapRawWorkingJobs,btnNotifyRawWorkingJobs;

    public WorkingJobsItemAdapter(@NonNull View itemView) {
        super(itemView);
        txtServiceRawWorkingJobs = itemView.findViewById(R.id.txt_service_raw_working_jobs);
        txtTimeRawWorkingJobs = itemView.findViewById(R.id.txt_time_raw_working_jobs);
        txtCustomerRawWorkingJobs = itemView.findViewById(R.id.txt_customer_raw_working_jobs);
        txtAddressRawWorkingJobs = itemView.findViewById(R.id.txt_address_raw_working_jobs);
        txtLocationRawWorkingJobs = itemView.findViewById(R.id.txt_location_raw_working_jobs);
        txtStatusRawWorkingJobs = itemView.findViewById(R.id.txt_waitng_for_approval_working_jobs);
        btnRouteMapRawWorkingJobs = itemView.findViewById(R.id.btn_route_map_raw_working_jobs);
        btnNotifyRawWorkingJobs = itemView.findViewById(R.id.btn_notify_raw_working_jobs);

    }
}
