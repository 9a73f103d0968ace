/*
 * ViewHolder for one completed work row. It looks up the row's text views once when created, so
 * CompletedWAdapter can fill them on each bind without searching the view tree again. The fields
 * are package-private, so only classes in this package, such as CompletedWAdapter, can set them.
 */
package com.dorrito.synapp.bottomNavigation.completedWorks.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrito.synapp.R;

public class CompletedWItemAdapter extends RecyclerView.ViewHolder {

    TextView txtServiceRawCompletedWorks, txtTimeRawCompletedWorks,
            txtCustomerRawCompletedWorks, txtAddressRawCompletedWorks,
            txtLocationRawCompletedWorks, txtStatusRawCompletedWorks;

    /**
     * findViewById returns null for any id that the inflated item layout lacks, and setting text
     * on that field would then throw.
     */
    public CompletedWItemAdapter(@NonNull View itemView) {
        super(itemView);
        txtServiceRawCompletedWorks = itemView.findViewById(R.id.txt_service_raw_completed_works);
        txtTimeRawCompletedWorks = itemView.findViewById(R.id.txt_time_raw_completed_works);
        txtCustomerRawCompletedWorks = itemView.findViewById(R.id.txt_customer_raw_completed_works);
        txtAddressRawCompletedWorks = itemView.findViewById(R.id.txt_address_raw_completed_works);
        txtLocationRawCompletedWorks = itemView.findViewById(R.id.txt_location_raw_completed_works);
        txtStatusRawCompletedWorks = itemView.findViewById(R.id.txt_work_status_raw_completed_works);
    }
}
