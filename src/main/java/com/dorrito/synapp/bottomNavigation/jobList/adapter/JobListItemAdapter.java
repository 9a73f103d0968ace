/*
 * Caches one job row's text views and its route and notify buttons, so binding a job only sets
 * text, visibility and click listeners. The fields have package access because the section in this
 * package writes to them directly.
 */
package com.dorrito.synapp.bottomNavigation.jobList.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrito.synapp.R;

public class JobListItemAdapter extends RecyclerView.ViewHolder {

    /**
     * Each field is looked up by id from the row layout. The section binding code sets every text
     * view and both buttons on each bind.
     */
    TextView txtServiceRawJobList,txtTimeRawJobList,txtCustomerRawJobList,txtAddressRawJobList,txtLocationRawJobList,txtWaitingForApproval;
    Button btnRouteMapRawJobList,btnNotifyRawJobList;
    public JobListItemAdapter(@NonNull View itemView) {
        super(itemView);
        txtServiceRawJobList= itemView.findViewById(R.id.txt_service_raw_job_list);
        txtTimeRawJobList= itemView.findViewById(R.id.txt_time_raw_job_list);
        txtCustomerRawJobList= itemView.findViewById(R.id.txt_customer_raw_job_list);
        txtAddressRawJobList= itemView.findViewById(R.id.txt_address_raw_job_list);
        txtLocationRawJobList= itemView.findViewById(R.id.txt_location_raw_job_list);
        btnRouteMapRawJobList= itemView.findViewById(R.id.btn_route_map_raw_job_list);
        btnNotifyRawJobList= itemView.findViewById(R.id.btn_notify_raw_job_list);
        txtWaitingForApproval = itemView.findViewById(R.id.txt_waitng_for_approval);
    }
}
