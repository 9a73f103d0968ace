package com.dorrito.synapp.notifications;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrito.synapp.R;
import com.dorrito.synapp.notifications.model.NotificationDataModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Binds title, message and a relative time for each notification. A missing field shows
 * placeholder text instead.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    Context context;
    List<NotificationDataModel> notificationDataModelList;
    private String diff;

    public NotificationAdapter(Context context, List<NotificationDataModel> notificationDataModelList) {
        this.context = context;
        this.notificationDataModelList = notificationDataModelList;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_file_for_notification, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        if (notificationDataModelList!=null){

            //title
            if (notificationDataModelList.get(position).getTitle()!=null){
                holder.txtTitleRawNotif.setText(""+notificationDataModelList.get(position).getTitle());
            }else {
                holder.txtTitleRawNotif.setText("No title");
            }
            //message
            if (notificationDataModelList.get(position).getMessage()!=null){
                holder.txtMessageRawNotif.setText(""+notificationDataModelList.get(position).getMessage());
            }else {
                holder.txtMessageRawNotif.setText("No message");
            }

            //time
            if (notificationDataModelList.get(position).getTime() !=null){
                try {
                    // Both times are reduced to "hh:mm aa" and parsed again, so only the time of
                    // day is compared and the date is dropped. The AM/PM marker is the server's
                    // English one.
                    Date currentTime = new Date();
                    //here we set the format which will match the notification time format.
                    SimpleDateFormat format = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
                    //here we format Date into the above decided format (Which we will match with another time)
                    String currentTimeString = format.format(currentTime);
                    //converting String to Date over specified format
                    currentTime = format.parse(currentTimeString);
                    // Now here we parse the time of the notification.
                    Date userTime = format.parse(notificationDataModelList.get(position).getTime());
                    //Now we have two date objects to compare.
                    long difference = currentTime.getTime() - userTime.getTime();
                    // A time of day later than now was on an earlier day: with no date sent, yesterday.
                    if (difference < 0) difference += DateUtils.DAY_IN_MILLIS;

                    //here we got the difference (Its in long format)
                    Log.v("Data1",""+currentTime.getTime());
                    Log.v("Data2",""+userTime.getTime());

                    long millsInHour = DateUtils.HOUR_IN_MILLIS;
                    long millsInMinute = DateUtils.MINUTE_IN_MILLIS;

                    // Whole hours and leftover minutes. For example, now 03:30 PM and a
                    // notification at 01:10 PM differ by 8,400,000 ms, which gives 2 hours and 20
                    // minutes.
                    int hours = (int) (difference / millsInHour);
                    int minutes = (int) (difference / millsInMinute)%60;

                    // Under one hour only minutes are shown, such as "45 min ago". From one hour
                    // up only hours are shown, such as "2 hours ago".
                    if (hours<=0){
                        diff = minutes+" min ago";
                    } else {
                        diff = hours+" hours ago";
                    }
                    holder.txtTimeRawNotif.setText(diff);
                } catch (Exception e) {
                    // A time that is not in "hh:mm aa" form throws ParseException, which is
                    // logged, and the time view shows "No data".
                    e.printStackTrace();
                    holder.txtTimeRawNotif.setText("No data");
                }
            } else {
                holder.txtTimeRawNotif.setText("No data");
            }
        }

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTitleRawNotif;
        private TextView txtMessageRawNotif;
        private TextView txtTimeRawNotif;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTitleRawNotif=itemView.findViewById(R.id.txt_title_raw_notification);
            txtMessageRawNotif=itemView.findViewById(R.id.txt_message_raw_notification);
            txtTimeRawNotif=itemView.findViewById(R.id.txt_time_raw_notification);
        }
    }

    @Override
    public int getItemCount() {
        return notificationDataModelList.size();
    }
}
