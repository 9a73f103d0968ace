/*
 * Runs the camera barcode scanner that sits inside the scan screen. Each onResume builds a fresh
 * BarcodeDetector and CameraSource and hooks the camera to the SurfaceView. Each onPause releases
 * them and removes the surface callback, so the two calls must stay paired. Detections arrive off
 * the UI thread and are posted to the TextView. The first readable code stops the camera, saves
 * the scan time, shows the code and is broadcast locally under localIntentKey, where
 * BarcodeFragment's receiver picks it up.
 */
package com.dorrito.synapp.bottomNavigation.barCodeScan;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dorrito.synapp.MainActivity;
import com.dorrito.synapp.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BarFragment extends Fragment {
    SurfaceView surfaceView;
    TextView txtBarcodeValue;
    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;
    private SurfaceHolder.Callback surfaceCallback;
    /**
     * Request code sent with the camera permission request in surfaceCreated.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 201;
    String intentData = "";
    /**
     * Used both as the broadcast action here and as the IntentFilter action in BarcodeFragment, so
     * the two must stay equal.
     */
    static String localIntentKey = "BAR_CODE_DATA";
    BottomNavigationView bottomNavigationView;
    /**
     * Read from the Work_id preferences in onCreateView, and null when no work_id was stored.
     */
    private String workId;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bar, container, false);
        ((MainActivity) getActivity()).hideBottomNavigationView(bottomNavigationView);
        initWidget(view);

        // MODE_PRIVATE keeps the Work_id preferences readable only by this app.
        SharedPreferences sp = getActivity().getSharedPreferences("Work_id",
                Context.MODE_PRIVATE);
        workId = sp.getString("work_id", null);
        Log.d("workId", "Bar: " + workId);

        return view;
    }

    private void initWidget(View view) {

        txtBarcodeValue = view.findViewById(R.id.txtBarcodeValue);
        surfaceView = view.findViewById(R.id.surfaceView);
    }

    private void initialiseDetectorsAndSources() {
        Toast.makeText(getActivity(), "Barcode scanner started", Toast.LENGTH_SHORT).show();

        // ALL_FORMATS lets the detector report any barcode type it supports, not one chosen kind.
        barcodeDetector = new BarcodeDetector.Builder(getActivity())
                .setBarcodeFormats(Barcode.ALL_FORMATS)
                .build();

        // The camera feeds its frames straight to barcodeDetector. 1920x1080 is only a requested
        // preview size, and the camera may pick the nearest size it supports.
        cameraSource = new CameraSource.Builder(getActivity(), barcodeDetector)
                .setRequestedPreviewSize(1920, 1080)
                .setAutoFocusEnabled(true)
                .build();

        // The callback is stored so onPause can remove exactly this instance from the holder.
        surfaceView.getHolder().addCallback(surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // Without the camera permission nothing is started here; only the permission
                    // request is made.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        // start can throw IOException, which is caught below and only printed,
                        // leaving the preview blank.
                        cameraSource.start(surfaceView.getHolder());
                    } else {
                        ActivityCompat.requestPermissions(getActivity(), new
                                String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops frames from going to a surface that no longer exists.
                cameraSource.stop();
            }
        });


        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            /** Set once this processor has sent its code: frames queued behind it send nothing. */
            private boolean sent;

            @Override
            public void release() {

            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {

                // The processor is called on the detector's own thread, so the result is handed to
                // the UI thread through post before any view is touched.
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();

                if (barcodes.size() != 0) {

                    txtBarcodeValue.post(new Runnable() {    // Use the post method of the TextView

                      @Override
                      @RequiresApi(api = Build.VERSION_CODES.O)
                      public void run() {
                            // sent is only read and written inside these posted runnables, all of
                            // which run on the UI thread, so no lock is needed.
                            if (sent) return;
                            // 12-hour clock with an AM/PM marker: a scan at 14:05 is stored as
                            // 02:05 PM in an English locale.
                            String pattern = "hh:mm a";
                            String currentDate;
                            // Only the first detected barcode is used, even when a frame holds
                            // several.
                            if ((barcodes.valueAt(0).displayValue) != null) {
                                sent = true;
                                // Stopping the camera here ends the flow of further frames once a
                                // code is accepted.
                                cameraSource.stop();

                                SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                                currentDate = sdf.format(new Date());

                                Log.d("localDate", "onCreateView: "+currentDate);
                                SharedPreferences startTimeSharedPreferences = getActivity().getSharedPreferences("Start_time",Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor=startTimeSharedPreferences.edit();
                                editor.putString("start_time",currentDate);
                                // commit writes the start time synchronously, so it is on disk
                                // before the code is broadcast.
                                editor.commit();

                                txtBarcodeValue.removeCallbacks(null);
                                intentData = barcodes.valueAt(0).displayValue;
                                txtBarcodeValue.setText(intentData);
                                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
                                Intent intent = new Intent(localIntentKey);
                                intent.putExtra("bar_code_data",intentData);
                                // The broadcast goes only to receivers inside this app that are
                                // registered for localIntentKey, here BarcodeFragment's receiver.
                                localBroadcastManager.sendBroadcast(intent);

                            }else{
                                intentData = barcodes.valueAt(0).displayValue;
                                txtBarcodeValue.setText(intentData);
                            }
                        }
                    });

                }

            }
        });
        // A surface that outlived the pause is not created again, so the camera starts on it now.
        Surface surface = surfaceView.getHolder().getSurface();
        // The check avoids starting the camera on a holder whose surface was never created or was
        // already torn down.
        if (surface != null && surface.isValid()) {
            surfaceCallback.surfaceCreated(surfaceView.getHolder());
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // release stops the camera and also frees the detector, so both must be built again in
        // onResume.
        cameraSource.release();
        // onResume adds a new callback.
        surfaceView.getHolder().removeCallback(surfaceCallback);
        ((MainActivity) getActivity()).hideBottomNavigationView(bottomNavigationView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume means a return to this screen starts with a new camera,
        // detector and a cleared sent flag.
        initialiseDetectorsAndSources();
        ((MainActivity) getActivity()).hideBottomNavigationView(bottomNavigationView);
    }
}
