/*
 * Shows the signed-in user's notifications in a full-screen list with its own toolbar, hiding the
 * action bar and bottom navigation when created, resumed and paused. On creation it checks
 * connectivity through MainActivity, reads the stored user id and posts the API key, the action
 * "notifications" and that id to the server, playing an animation while it waits. The reply either
 * fills the list through a new NotificationAdapter or shows a no-data text, and error codes and
 * failures show toasts. The back arrow swaps in a new DashboardFragment on the back stack.
 */
package com.dorrito.synapp.notifications;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dorrito.synapp.MainActivity;
import com.dorrito.synapp.R;
import com.dorrito.synapp.bottomNavigation.dashboard.DashboardFragment;
import com.dorrito.synapp.connection.APIClient;
import com.dorrito.synapp.connection.Constants;
import com.dorrito.synapp.notifications.model.NotificationDataModel;
import com.dorrito.synapp.notifications.model.NotificationModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsFragment extends Fragment implements View.OnClickListener {
    private RecyclerView recyclerNotifications;
    private TextView noDataNotification;
    private LottieAnimationView animationNotification;

    private NotificationModel notificationModel;
    private List<NotificationDataModel> notificationDataModelList;
    private LinearLayoutManager linearLayoutManager;
    NotificationAdapter notificationAdapter;

    String action="notifications";

    //bottomNavigation view
    BottomNavigationView bottomNavigationView;
    private Fragment fragment;
    ImageView imgBackArrow;
    TextView txtCustomeToolbarTitle;

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_notifications, container, false);

        //hiding custom navigation
        ((MainActivity)getActivity()).hideBottomNavigationView(bottomNavigationView);
        //hiding default action bar
        ((AppCompatActivity)getActivity()).getSupportActionBar().hide();

        // Lets every operation run on the main thread by turning off StrictMode's thread checks.
        if (android.os.Build.VERSION.SDK_INT > 9)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        //check internet connection
        ((MainActivity) getActivity()).checkInternetConnection();
        //getting user id from shared preference
        SharedPreferences user_id = getActivity().getSharedPreferences("User_id", Context.MODE_PRIVATE);
        // Null when no id was ever stored; Retrofit leaves a null field out of the form, so the
        // request then goes without userid.
        String userID = user_id.getString("user_id", null);

        //initialising views
        initWidget(view);

        // Must follow initWidget, which sets the imgBackArrow used here.
        setClickListeners();

        //toolbar title
        txtCustomeToolbarTitle.setText("Notifications");

        //recycler setup
        recyclerNotifications.setHasFixedSize(true);

        // The adapter arrives only when the response does, so on first creation the field set on
        // the recycler below is still null and the list stays empty until onResponse sets one.
        recyclerNotifications.setLayoutManager(new LinearLayoutManager(getActivity()));
        //getting notifications from server
        getNotifications(Constants.api_key,action, userID);

        //recycler adapter
        recyclerNotifications.setAdapter(notificationAdapter);
        return view;
    }
    private void initWidget(View view){
        recyclerNotifications=view.findViewById(R.id.recycler_notifications);
        noDataNotification=view.findViewById(R.id.txt_no_data_notifications);
        animationNotification=view.findViewById(R.id.animation_notifications);

        imgBackArrow  = view.findViewById(R.id.img_back_arrow);
        txtCustomeToolbarTitle  = view.findViewById(R.id.txt_custome_toolbar_title);

    }
    /**
     * Only the back arrow is routed to onClick.
     */
    private void setClickListeners(){
        imgBackArrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.img_back_arrow){
            FragmentTransaction fragmentTransaction =getActivity().getSupportFragmentManager().beginTransaction();
            // A new DashboardFragment replaces whatever is in main_layout; adding it to the back
            // stack under "DashboardFragment" lets Back bring this list back.
            fragment=new DashboardFragment();
            fragmentTransaction.replace(R.id.main_layout, fragment);
            fragmentTransaction.addToBackStack("DashboardFragment");
            fragmentTransaction.commit();
        }
    }

    //getting notifications

    private void getNotifications(String  Key, String actionNotifications,String user_id){
        // While loading, the no-data text is hidden and the animation plays; both callbacks stop
        // it.
        noDataNotification.setVisibility(View.GONE);
        animationNotification.playAnimation();

        // enqueue works in the background and Retrofit calls back on the main thread, so views can
        // be changed in the callbacks.
        NotificationInterface notificationInterface= APIClient.getClient().create(NotificationInterface.class);
        Call<NotificationModel> call=notificationInterface.get_notifications(Key, actionNotifications,user_id);
        call.enqueue(new Callback<NotificationModel>() {
            @Override
            public void onResponse(Call<NotificationModel> call, Response<NotificationModel> response) {
                // The user may have left this screen before the answer came.
                if (getActivity() == null) return;
                // The animation is stopped on every response, whatever its code.
                animationNotification.cancelAnimation();
                animationNotification.setVisibility(View.GONE);
                notificationModel = response.body();

                // The status code is read from the response's text form, which contains
                // "code=NNN"; a status other than "success" changes nothing more.
                if (response.toString().contains("code=200")){
                    if (notificationModel.getStatus().equalsIgnoreCase("success")){
                        notificationDataModelList=notificationModel.getList();
                        // An empty list shows the no-data text and hides the recycler.
                        if (notificationDataModelList.isEmpty()){
                            noDataNotification.setVisibility(View.VISIBLE);
                            recyclerNotifications.setVisibility(View.GONE);
                            animationNotification.setVisibility(View.GONE);
                        } else {
                            // Each successful response builds a new adapter, replacing the one set
                            // in onCreateView.
                            notificationAdapter=new NotificationAdapter(getActivity(),notificationDataModelList);
                            recyclerNotifications.setAdapter(notificationAdapter);
                            notificationAdapter.notifyDataSetChanged();

                            noDataNotification.setVisibility(View.GONE);
                            animationNotification.setVisibility(View.GONE);
                        }
                    }
                }
                // Only 401 and 500 get a message; any other non-200 code just leaves the stopped
                // animation hidden.
                if (response.toString().contains("code=401")) {
                    Toast.makeText(getActivity(), "Unauthorised user,Please login again!", Toast.LENGTH_SHORT).show();
                }
                if (response.toString().contains("code=500")) {
                    Toast.makeText(getActivity(), "Internal server error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<NotificationModel> call, Throwable t) {
                // Same guard as in onResponse, for a failure that arrives after the user left.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "went wrong"+t.getMessage(), Toast.LENGTH_SHORT).show();
                Log.d("onFailureNotifications", "onFailure: "+t.getMessage());
                // The no-data text stays hidden here, so after a failure only the toast explains
                // the empty screen.
                animationNotification.cancelAnimation();
                animationNotification.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Hides the bars again each time the fragment comes back, such as when Back returns here from
     * the dashboard.
     */
    @Override
    public void onResume() {
        super.onResume();
        //hiding default action bar
        ((AppCompatActivity)getActivity()).getSupportActionBar().hide();
        //hiding custom navigation
        ((MainActivity)getActivity()).hideBottomNavigationView(bottomNavigationView);
    }

    /**
     * Hides the bars once more as the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        //hiding default action bar
        ((AppCompatActivity)getActivity()).getSupportActionBar().hide();

        //hiding custom navigation
        ((MainActivity)getActivity()).hideBottomNavigationView(bottomNavigationView);

    }
}
