/*
 * Builds one date section of a sectioned RecyclerView of working jobs. The header title is a
 * yyyy-MM-dd date, and each item row is filled from the model list entry at the same position. The
 * header binder shows "Today", "Yesterday" or the raw date. The item binder shows how long ago the
 * job's date and time was, plus its text fields. Each row has two buttons: route-map either opens
 * MapFragment with the job's coordinates or asks the user to turn on GPS, and notify sends the job
 * id to the server and shows the reply as a toast.
 */
package com.dorrito.synapp.bottomNavigation.workingJobs.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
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
import com.dorrito.synapp.bottomNavigation.jobList.model.JobListNotifyModel;
import com.dorrito.synapp.bottomNavigation.map.MapFragment;
import com.dorrito.synapp.bottomNavigation.workingJobs.model.WorkingJobsDataListModel;
import com.dorrito.synapp.connection.APIClient;
import com.dorrito.synapp.connection.Constants;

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

public class WorkingJobsAdapter extends StatelessSection {
    Context context;
    /**
     * Overwritten on every notify click, so it holds only the most recently clicked job's id.
     */
    String jobId;
    /**
     * Fixed action value sent with every notify request.
     */
    String action="notify";
    private List<WorkingJobsDataListModel> workingJobsModelList;
    private String title;

    private GoogleApiClient mGoogleApiClient;

    /**
     * Sets only the item layout and leaves the title, list and context unset, although
     * getContentItemsTotal and both binders read them.
     */
    public WorkingJobsAdapter(int itemResourceId) {
        super(itemResourceId);
    }

    /**
     * headerTitle must be a yyyy-MM-dd date because both binders parse it, and the route-map click
     * casts the context to AppCompatActivity.
     */
    public WorkingJobsAdapter(String headerTitle,List<WorkingJobsDataListModel> dataModel,Context activity) {
        super(R.layout.raw_file_for_header_working_jobs, R.layout.raw_file_for_working_jobs);
        this.title=headerTitle;
        this.workingJobsModelList=dataModel;
        this.context = activity;


    }

    @Override
    public int getContentItemsTotal() {
        // The list must be non-null here, since a null list throws before any row is bound.
        return workingJobsModelList.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new WorkingJobsItemAdapter(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

        WorkingJobsItemAdapter itemHolder = (WorkingJobsItemAdapter) holder;
        // Every null field is given "No data", so a recycled row never keeps text from the job it
        // showed before.
        if (workingJobsModelList != null){
            if (workingJobsModelList.get(position).getTitle() != null ){
                itemHolder.txtServiceRawWorkingJobs.setText(""+workingJobsModelList.get(position).getTitle());
            }else {
                itemHolder.txtServiceRawWorkingJobs.setText("No data");
            }
            if (workingJobsModelList.get(position).getTime() !=null){

                try {

                    // hh is the 12-hour field, so the item time needs the server's English
                    // AM/PM marker. For example, "2020-01-05" + " " + "09:30 PM" parses to 21:30
                    // on that date.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH);
                    // The section's date and the item's time are parsed as one timestamp; a null
                    // or malformed value fails the parse and is caught below.
                    Date d1 = format.parse(title+" "+workingJobsModelList.get(position).getTime());

                    Date date = new Date();
                    // Positive for past times; a time later than now gives a negative diff, which
                    // falls into the minutes branch.
                    long diff =  date.getTime() - d1.getTime();

                    // Each unit is truncated, e.g. a 45 min diff gives "45 min ago", 150 min gives
                    // "2 hours ago" and 30 h gives "1 days ago".
                    if (TimeUnit.MILLISECONDS.toMinutes(diff) <= 60) {
                        itemHolder.txtTimeRawWorkingJobs.setText(TimeUnit.MILLISECONDS.toMinutes(diff) + " " + "min ago");

                    }else if (TimeUnit.MILLISECONDS.toHours(diff) >= 24){
                        itemHolder.txtTimeRawWorkingJobs.setText(TimeUnit.MILLISECONDS.toDays(diff) + " " + "days ago");
                    }
                    else {
                        itemHolder.txtTimeRawWorkingJobs.setText(TimeUnit.MILLISECONDS.toHours(diff) + " " + "hours ago");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    itemHolder.txtTimeRawWorkingJobs.setText("No data");
                }

            }else {
                itemHolder.txtTimeRawWorkingJobs.setText("No data");
            }
            if (workingJobsModelList.get(position).getRestaurant() !=null){
                itemHolder.txtCustomerRawWorkingJobs.setText(workingJobsModelList.get(position).getRestaurant());
            }else {
                itemHolder.txtCustomerRawWorkingJobs.setText("No data");
            }
            if (workingJobsModelList.get(position).getWorklocation() !=null){
                itemHolder.txtAddressRawWorkingJobs.setText(workingJobsModelList.get(position).getWorklocation());
            }else {
                itemHolder.txtAddressRawWorkingJobs.setText("No data");
            }

            if (workingJobsModelList.get(position).getLocation() !=null){
                itemHolder.txtLocationRawWorkingJobs.setText(workingJobsModelList.get(position).getLocation());
            }else {
                itemHolder.txtLocationRawWorkingJobs.setText("No data");
            }
        }


        // position is captured when the row is bound, and the list is read at click time.
        itemHolder.btnRouteMapRawWorkingJobs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // Only the GPS provider is checked, so network location alone still leads to the
                // prompt.
                if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    // Throws ClassCastException if the adapter was given a context that is not an
                    // AppCompatActivity.
                    AppCompatActivity activity = (AppCompatActivity) context;

                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    Fragment fragment = new MapFragment();
                    // The job id goes into the "Work_id" preferences under "work_id"; commit
                    // writes it synchronously before the map fragment is shown.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("Work_id",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("work_id",workingJobsModelList.get(position).getId());
                    editor.commit();
                    // The coordinates are passed as strings in the fragment's arguments.
                    Bundle b = new Bundle();
                    b.putString("work_latitude",workingJobsModelList.get(position).getWorklatitude());
                    b.putString("work_longitude",workingJobsModelList.get(position).getWorklongitude());
                    fragment.setArguments(b);
                    // add, not replace, puts the map over the list; adding the transaction to the
                    // back stack lets Back remove it.
                    transaction.add(R.id.main_layout, fragment);
                    transaction.addToBackStack("WorkingJobsFragment");
                    transaction.commit();
                } else {
                    // Builds a location client before showing the prompt.
                    initGoogleAPIClient();
                    showGPSDisabledAlertToUser();
                }

            }
        });
        itemHolder.btnNotifyRawWorkingJobs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the id of the row that was tapped.
                jobId = workingJobsModelList.get(position).getId();
                getNotify(Constants.api_key,action,jobId);

            }
        });
    }



    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new WorkingJobsHeaderAdapter(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        // Uses the default locale, and title must parse as yyyy-MM-dd; a parse failure is only
        // logged, leaving date null.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = formatter.parse(title);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String headerName = null;
        // For "Yesterday", one day is added to the parsed midnight: title 2020-01-05 with today
        // 2020-01-06 lands on today.
        if (DateUtils.isToday(date.getTime()))
            headerName = "Today";
        else if (DateUtils.isToday(date.getTime() + DateUtils.DAY_IN_MILLIS))
            headerName = "Yesterday";

        else
            headerName = title;

        WorkingJobsHeaderAdapter headerAdapter = (WorkingJobsHeaderAdapter) holder;
        headerAdapter.headerWorkingJobs.setText(headerName);
    }


    /**
     * Sends the request asynchronously; Retrofit on Android runs these callbacks on the main
     * thread, so they can show toasts directly.
     */
    private void getNotify(final String apiKey, final String action, final String job_id){

        JobListNotifyInterface apiInterface = APIClient.getClient().create(JobListNotifyInterface.class);
        Call<JobListNotifyModel> call = apiInterface.get_notify(apiKey,action,job_id);
        call.enqueue(new Callback<JobListNotifyModel>() {
            @Override
            public void onResponse(Call<JobListNotifyModel> call, Response<JobListNotifyModel> response) {
                // The body is read before the status is checked.
                JobListNotifyModel jobListNotifyModel = response.body();
                // The HTTP code is found by searching the response's toString for "code=NNN". Only
                // on 200 is the body's status compared with "success" or "fail", and its message
                // is shown.
                if (response.toString().contains("code=200")){
                    if (jobListNotifyModel.getStatus().equalsIgnoreCase("success")){
                        Toast toast = Toast.makeText(context, ""+jobListNotifyModel.getMessage(), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0, 0);
                        toast.show();
                    }else if (jobListNotifyModel.getStatus().equalsIgnoreCase("fail")){
                        Toast.makeText(context,""+jobListNotifyModel.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
                // 401 and 500 get fixed messages; any other code shows nothing.
                if (response.toString().contains("code=401")){
                    Toast.makeText(context,"Unauthorised user,Please login again!",Toast.LENGTH_SHORT).show();
                }
                if (response.toString().contains("code=500")){
                    Toast.makeText(context,"Internal server error",Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<JobListNotifyModel> call, Throwable t) {
                // Runs on network or conversion failure, and the throwable's message is appended.
                Toast.makeText(context,"went wrong"+t.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    // ASKS THE USER TO ENABLE GPS IN THE SYSTEM SETTINGS
    private void showGPSDisabledAlertToUser() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("GPS is Disable");
        // Not cancelable, so only the two buttons can close the dialog.
        alertDialogBuilder.setMessage("Would you like to enable it?")
                .setCancelable(false)
                .setPositiveButton("Goto Settings Page To Enable GPS",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                Intent callGPSSettingIntent = new Intent(
                                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // Opens the system location settings. No result is handled, so the
                                // user must tap route-map again after returning.
                                context.startActivity(callGPSSettingIntent);
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id){
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }
    // METHOD USED FOR CREATING THE NEW GOOGLE INSTANCE
    private void initGoogleAPIClient() {
        // A new client is built and connected on every route click made while GPS is off. It
        // replaces the one held in the field, which is disconnected first.
        if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
        // Registers only the LocationServices API and no connection callbacks.
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }
}
