/*
 * Reads the job's coordinates from the fragment arguments in onCreateView, shows them as text, and
 * wires both buttons to this fragment's onClick, which tells them apart by view id. The
 * coordinates are kept in fields so the click handler can build the geo URI later.
 */
package com.dorrito.synapp.bottomNavigation.map;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dorrito.synapp.R;
import com.dorrito.synapp.bottomNavigation.barCodeScan.BarcodeFragment;

/**
 * Route screen of one job, added over the job list. Route opens the way to the job's coordinates
 * in the device's maps app, and Scan barcode starts the job at BarcodeFragment.
 */
public class MapFragment extends Fragment implements View.OnClickListener {
    private String workLatitude, workLongitude;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        // The fragment must be created with a Bundle holding both keys; a missing key leaves its
        // field null, which then shows as "null".
        workLatitude = getArguments().getString("work_latitude");
        workLongitude = getArguments().getString("work_longitude");
        TextView txtLocationMap = view.findViewById(R.id.txt_location_map);
        // For example, 12.5 and 77.1 display as "12.5, 77.1".
        txtLocationMap.setText(workLatitude + ", " + workLongitude);
        view.findViewById(R.id.btn_route_map).setOnClickListener(this);
        view.findViewById(R.id.btn_scan_map).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_route_map:
                // The coordinates go both in the geo path and in q, so a maps app that honours the
                // query drops a pin there; 12.5 and 77.1 give geo:12.5,77.1?q=12.5,77.1.
                Uri route = Uri.parse("geo:" + workLatitude + "," + workLongitude + "?q=" + workLatitude + "," + workLongitude);
                // If no installed app handles geo URIs, startActivity throws
                // ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW, route));
                break;
            case R.id.btn_scan_map:
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                // replace swaps out whatever holds main_layout, and addToBackStack lets back undo
                // it, returning to this route screen.
                fragmentTransaction.replace(R.id.main_layout, new BarcodeFragment());
                fragmentTransaction.addToBackStack("MapFragment");
                fragmentTransaction.commit();
                break;
        }
    }
}
