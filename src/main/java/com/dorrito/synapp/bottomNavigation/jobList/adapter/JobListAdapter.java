/*
 * Builds one dated section of a sectioned job list: a header with the section's date and one row
 * per job in the list it is given. Each row shows the job's fields, an elapsed-time label made
 * from the section date plus the job's time, and two buttons. The route button opens a MapFragment
 * with the job's coordinates after saving its id to shared preferences, or, when GPS is off,
 * connects a location client and offers the location settings. The notify button sends an
 * asynchronous Retrofit request and shows the server's answer as a toast. All rows share the
 * title, list and context fields, and the jobId field is overwritten on each notify tap.
 */
package com.dorrito.synapp.bottomNavigation.jobList.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.dorrito.synapp.R;
import com.dorrito.synapp.bottomNavigation.jobList.JobListNotifyInterface;
import com.dorrito.synapp.bottomNavigation.jobList.model.JobListDataListModel;
import com.dorrito.synapp.bottomNavigation.jobList.model.JobListNotifyModel;
import com.dorrito.synapp.bottomNavigation.map.MapFragment;
import com.dorrito.synapp.connection.APIClient;

import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance covers one date; its header and item layouts are fixed by the three-argument
 * constructor.
 */
public class JobListAdapter extends StatelessSection {
    Context context;
    /**
     * Holds the id from the most recent notify tap in any row of this section.
     */
    String jobId;
    /**
     * Sent with every notify request; nothing here changes it.
     */
    String action = "notify";
    private String title;
    private List<JobListDataListModel> jobListPojoList;
    /**
     * Replaced on each GPS-off route tap by initGoogleAPIClient.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Sets only the item layout, so title, list and context stay unset with this constructor.
     */
    public JobListAdapter(int itemResourceId)
    {
         super(itemResourceId);
    }

    /**
     * The title must be a "yyyy-MM-dd" date, because both the header label and each row's elapsed
     * time parse it. The context must be an AppCompatActivity, which the route button casts it to.
     */
    public JobListAdapter(final String title, final List<JobListDataListModel> jobListPojoList, Context context)
    {
        super(R.layout.raw_file_for_header_job_list, R.layout.raw_file_for_job_list);
        this.title= title;
        this.jobListPojoList= jobListPojoList;
        this.context = context;
    }

    @Override
    public int getContentItemsTotal() {
        // The list is not null-checked here, so it must be non-null even though
        // onBindItemViewHolder checks it.
        return jobListPojoList.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view)
    {
        // Each row view is wrapped in a holder that looks up its subviews once.
        return new JobListItemAdapter(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because getItemViewHolder only creates JobListItemAdapter holders.
        JobListItemAdapter itemHolder = (JobListItemAdapter) holder;
        if (jobListPojoList != null)
        {
            // The status id is compared as a string. Hiding the label in the else branch resets
            // rows that are recycled from an approval-pending job.
            if (jobListPojoList.get(position).getStatusid().equals("3"))
            {
                itemHolder.txtWaitingForApproval.setVisibility(View.VISIBLE);
                itemHolder.txtWaitingForApproval.setText("Waiting for approval");
            }
            else {
                itemHolder.txtWaitingForApproval.setVisibility(View.GONE);
            }
            // Each text field falls back to "No data" when null, so a reused row never keeps
            // another job's text.
            if (jobListPojoList.get(position).getTitle() != null) {
                itemHolder.txtServiceRawJobList.setText("" + jobListPojoList.get(position).getTitle());
            }
            else {
                itemHolder.txtServiceRawJobList.setText("No data");
            }
            // Section title holds the date; combined with the job time it gives a relative "ago" label
            try {
                // The time is appended after the section date and must be a 12-hour time with the
                // server's English AM/PM marker, such as "09:30 PM", whatever the device's language.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH);
                Date date = simpleDateFormat.parse(title + " " + jobListPojoList.get(position).getTime());
                Date currentTime = new Date();
                // The checks run from smallest unit to largest, and each value is truncated. For
                // example, 60 minutes shows "60 min ago", 150 minutes fails the first test and
                // gives toHours 2, so "2 hours ago", and 50 hours gives "2 days ago".
                if (TimeUnit.MILLISECONDS.toMinutes(currentTime.getTime() - date.getTime()) <= 60) {
                    itemHolder.txtTimeRawJobList.setText(TimeUnit.MILLISECONDS.toMinutes(currentTime.getTime() - date.getTime()) + " min ago");
                } else if (TimeUnit.MILLISECONDS.toHours(currentTime.getTime() - date.getTime()) >= 24) {
                    itemHolder.txtTimeRawJobList.setText(TimeUnit.MILLISECONDS.toDays(currentTime.getTime() - date.getTime()) + " days ago");
                } else {
                    itemHolder.txtTimeRawJobList.setText(TimeUnit.MILLISECONDS.toHours(currentTime.getTime() - date.getTime()) + " hours ago");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A reused row must not keep the previous job's time.
                itemHolder.txtTimeRawJobList.setText("No data");
            }
            if (jobListPojoList.get(position).getRestaurant() != null) {
                itemHolder.txtCustomerRawJobList.setText("" + jobListPojoList.get(position).getRestaurant());
            }
            else {
                itemHolder.txtCustomerRawJobList.setText("No data");
            }
            if (jobListPojoList.get(position).getWorklocation() != null) {
                itemHolder.txtAddressRawJobList.setText("" + jobListPojoList.get(position).getWorklocation());
            }
            else {
                itemHolder.txtAddressRawJobList.setText("No data");
            }
            if (jobListPojoList.get(position).getLocation() != null){
            itemHolder.txtLocationRawJobList.setText(""+jobListPojoList.get(position).getLocation());
            }
            else {
                itemHolder.txtLocationRawJobList.setText("No data");
            }
            // A new listener is set on every bind. It captures this binding's position, which
            // replaces the listener from the row's previous job.
            itemHolder.btnRouteMapRawJobList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // GPS_PROVIDER is checked specifically, so network-only location still
                        // counts as disabled.
                        LocationManager manager = (LocationManager) context.getSystemService( Context.LOCATION_SERVICE );
                        if ( manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) )
                        {
                            FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                            Fragment fragment = new MapFragment();
                            // The job id is kept in the "Work_id" preferences under "work_id".
                            // commit() writes synchronously, so the value is stored before the
                            // fragment is added.
                            SharedPreferences sharedPreferences = context.getSharedPreferences("Work_id",Context.MODE_PRIVATE );
                            SharedPreferences.Editor  editor= sharedPreferences.edit();
                            editor.putString("work_id",jobListPojoList.get(position).getId());
                            editor.commit();
                            // The coordinates are passed unparsed, as the model's strings, in the
                            // fragment's arguments.
                            Bundle bundle = new Bundle();
                            bundle.putString("work_latitude",jobListPojoList.get(position).getWorklatitude());
                            bundle.putString("work_longitude",jobListPojoList.get(position).getWorklongitude());
                            fragment.setArguments(bundle);
                            // add keeps the list fragment underneath the map, and the back-stack
                            // entry lets Back remove the map again.
                            fragmentTransaction.add(R.id.main_layout,fragment);
                            fragmentTransaction.addToBackStack("JobListFragment");
                            fragmentTransaction.commit();
                        }
                        else
                        {
                            // Each tap with GPS off builds and connects a new client, replacing
                            // the one held in mGoogleApiClient, which is disconnected first.
                            initGoogleAPIClient();
                            showGPSDisabledAlertToUser();
                        }
                    }
            });
            itemHolder.btnNotifyRawJobList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This overwrites the shared field, so it always ends up holding the last
                    // tapped row's id.
                    jobId = jobListPojoList.get(position).getId();
                    getNotify("API_TOKEN_PLACEHOLDER",action,jobId);
                }
            });
        }
    }
    /**
     * Builds the service from APIClient's Retrofit client and enqueues the call, so it returns at
     * once. The only result is a toast. Nothing in the list or this section changes.
     */
    private void getNotify(String token, String action, String id){
        JobListNotifyInterface jobListNotifyInterface = APIClient.getClient().create(JobListNotifyInterface.class);
        Call<JobListNotifyModel> call = jobListNotifyInterface.get_notify(token,action,id);
        call.enqueue(new Callback<JobListNotifyModel>() {
            @Override
            public void onResponse(Call<JobListNotifyModel> call, Response<JobListNotifyModel> response) {
                JobListNotifyModel jobListNotifyModel= response.body();
                // The outcome is read by matching the HTTP code in the response's text form. A 200
                // whose status is neither "success" nor "fail" shows nothing. The 401 and 500
                // checks are independent ifs, and any other code shows no toast.
                if(response.toString().contains("code=200")){
                    if (jobListNotifyModel.getStatus().equalsIgnoreCase("success")){
                        Toast toast =  Toast.makeText(context, ""+jobListNotifyModel.getMessage(), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                    }else if (jobListNotifyModel.getStatus().equalsIgnoreCase("fail")){
                        Toast.makeText(context, ""+jobListNotifyModel.getMessage(), Toast.LENGTH_SHORT).show();
                  }
                }
                if(response.toString().contains("code=401")){
                    Toast.makeText(context, "Unauthorised user,Please login again!", Toast.LENGTH_SHORT).show();
                }
                if (response.toString().contains("code=500")){
                    Toast.makeText(context, "Internal server error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JobListNotifyModel> call, Throwable t) {
                // This is reached for network errors or when the call cannot complete, and it
                // appends the throwable's message to the toast.
                Toast.makeText(context, "went wrong"+t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new JobListHeaderAdapter(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        // DateUtils.isToday compares against the current day in the device's time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = simpleDateFormat.parse(title);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Header shows "Today"/"Yesterday" for recent dates, otherwise the raw date
        String showTitle = null;
        if (DateUtils.isToday(date.getTime()))
        {
            showTitle = "Today";
        }
        else if (DateUtils.isToday(date.getTime() + DateUtils.DAY_IN_MILLIS))
        {
            showTitle = "Yesterday";
        }
        else
        {
            showTitle = title;
        }
        JobListHeaderAdapter jobListHeaderAdapter = (JobListHeaderAdapter) holder;
        jobListHeaderAdapter.headerTitle.setText(showTitle);
    }

    /**
     * setCancelable(false) means Back or an outside tap cannot close the dialog. Only its two
     * buttons close it, and the positive button opens the system location settings.
     */
    private void showGPSDisabledAlertToUser() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("GPS is Disable");
        alertDialogBuilder.setMessage(
                "Would you like to enable it?")
                .setCancelable(false)
                .setPositiveButton("Goto Settings Page To Enable GPS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        context.startActivity(callGPSSettingIntent);
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Disconnecting the previous client first keeps at most one client from this section
     * connected.
     */
    private void initGoogleAPIClient() {
        if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }
}
