/*
 * Collects a handwritten signature, a staff name and comments, and uploads them as one multipart
 * request for the current work order. On success it clears the local checklist data and shows a
 * dialog that leads back to the job list. onCreateView binds the views and reads the work id, the
 * selected checklist and timing values from several SharedPreferences files. onClick validates the
 * input and saves the signature through the media store to get a file, which prepareFilePart wraps
 * for sendSignature. The upload runs asynchronously, and its callbacks check getActivity() before
 * touching views.
 */
package com.dorrito.synapp.sign;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dorrito.synapp.MainActivity;
import com.dorrito.synapp.R;
import com.dorrito.synapp.bottomNavigation.jobList.JobListFragment;
import com.dorrito.synapp.checkListUpdate.CheckListUpdateFragment;
import com.dorrito.synapp.connection.APIClient;
import com.dorrito.synapp.connection.Constants;
import com.dorrito.synapp.databaseHelper.DatabaseHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignFragment extends Fragment implements View.OnClickListener {


    private SignaturePad signatureView;
    private EditText edtNameSign, edtCommentsSign;
    private TextView clearSign;
    private LinearLayout submitSign;
    private Bitmap bitmap;
    private Button btnSubmitSign;
    ImageView imgBackArrow;
    BottomNavigationView bottomNavigationView;
    private MultipartBody.Part part;
    private LottieAnimationView animationSignature;
    /**
     * workid is filled in onCreateView from the "work_id" preference and stays null if nothing was
     * stored there; action is sent unchanged as the "action" form part.
     */
    String workid,action="approval";
    DatabaseHelper dbHelper;
    private String startTime;
    private String endTime;
    private String partsReplaced;
    private String infoCurrentDate;
    private String shareList;
    TextView txtCustomeToolbarTitle;
    String comments;
    String staffname;
    Fragment fragment=null;
    private String imageFileName;

    /**
     * These three strings are built once, when the fragment object is constructed, so pic_name
     * keeps the same 15-character timestamp (pattern yyyyMMdd_HHmmss) for the life of this
     * instance.
     */
    String DIRECTORY = Environment.getExternalStorageDirectory().getPath() + "/Signature/";

    String pic_name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

    String StoredPath = DIRECTORY + pic_name + ".png";
    String actionInfoUpdate="informationupdate";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign, container, false);
        ((MainActivity) getActivity()).hideBottomNavigationView(bottomNavigationView);
        ((AppCompatActivity)getActivity()).getSupportActionBar().hide();
        // ThreadPolicy exists from API 9 on; permitAll turns off StrictMode's detection for the
        // main thread, so disk or network work on it is not reported.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        ((MainActivity) getActivity()).checkInternetConnection();
        // Kept in a field so the upload callback can still call dropData after the fragment's
        // activity has gone.
        dbHelper = new DatabaseHelper(getActivity());

        // initWidget must run before setClickListeners and the title text, because both use the
        // views it looks up.
        initWidget(view);
        setClickListeners();
        txtCustomeToolbarTitle.setText("Signature");
        imageFileName="userfile";
        Log.d("imageFileName", "onCreateView: "+imageFileName);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Work_id", Context.MODE_PRIVATE);
        workid = sharedPreferences.getString("work_id", null);
        Log.d("workId", "Sign: "+workid);


        // shareList is the value sent as the "checklist" part of the upload; like the other
        // preference reads here, it defaults to null when the key is missing.
        SharedPreferences checkListSharedPreferences = getActivity().getSharedPreferences("selected_check_list", Context.MODE_PRIVATE);
        shareList = checkListSharedPreferences.getString("share_list", null);

        SharedPreferences startTimeSharedPreferences = getActivity().getSharedPreferences("Start_time", Context.MODE_PRIVATE);
        startTime = startTimeSharedPreferences.getString("start_time", null);
        Log.d("start_time", "InformationUpdate: " +startTime);

        SharedPreferences partsReplacedSharedPreferences = getActivity().getSharedPreferences("Parts_replaced", Context.MODE_PRIVATE);
        partsReplaced = partsReplacedSharedPreferences.getString("parts_replaced", null);
        Log.d("parts_replaced", "InformationUpdate: " +partsReplaced);

        SharedPreferences sharedPreferencesInfoDate = getActivity().getSharedPreferences("Current_date", Context.MODE_PRIVATE);
        infoCurrentDate = sharedPreferencesInfoDate.getString("current_date", null);
        Log.d("current_date", "InformationUpdate: " +infoCurrentDate);
        return view;
    }

    private void initWidget(View view) {
        signatureView = view.findViewById(R.id.signature_view_sign);

        edtNameSign = view.findViewById(R.id.edt_name_sign);
        edtCommentsSign = view.findViewById(R.id.edt_comments_sign_sign);

        clearSign = view.findViewById(R.id.txt_clear_sign_sign);
        submitSign = view.findViewById(R.id.linear_btn_submit_sign);
        animationSignature = view.findViewById(R.id.animation_signature);
        txtCustomeToolbarTitle = view.findViewById(R.id.txt_custome_toolbar_title);
        imgBackArrow = view.findViewById(R.id.img_back_arrow);
        btnSubmitSign = view.findViewById(R.id.btn_submit_sign);

    }

    private void setClickListeners() {

        clearSign.setOnClickListener(this);
        imgBackArrow.setOnClickListener(this);
        btnSubmitSign.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Submit needs validator() to pass and then a non-empty pad. The validation toasts come
        // first, so each tap shows at most one message.
        switch (v.getId()) {
            case R.id.btn_submit_sign:

                if(validator()){
                    if (signatureView.isEmpty()) {
                        Toast.makeText(getActivity(), "Please sign", Toast.LENGTH_SHORT).show();
                    } else {
                        // Any answer or failure of the upload stops this animation.
                        animationSignature.setVisibility(View.VISIBLE);
                        animationSignature.playAnimation();

                        // The bitmap takes a round trip through the media store. getImageUri
                        // inserts it as a new image and returns its content URI,
                        // getRealPathFromURI turns that into a file path, and prepareFilePart
                        // builds the "userfile" part from it. Each submit therefore adds another
                        // image to the device's media store.
                        bitmap = signatureView.getSignatureBitmap();
                        Uri tempUri = getImageUri(bitmap);

                        // CALL THIS METHOD TO GET THE ACTUAL PATH
                        File finalFile = new File(getRealPathFromURI(tempUri));

                        System.out.println(finalFile);
                        part = prepareFilePart(finalFile.getAbsolutePath());

                        Log.e("check_file", "onClick: " + part);


                         // Both values are read at the moment of submitting; validator() has
                         // already rejected empty ones.
                         staffname = edtNameSign.getText().toString();
                         comments = edtCommentsSign.getText().toString();
                        // Constants.api_key travels in the x-api-key header; the other arguments
                        // map one to one onto the form parts.
                        sendSignature(Constants.api_key, action, workid, part, staffname, shareList, comments);

                    }
                }


                break;
            case R.id.txt_clear_sign_sign:

                // Only the drawing is reset; the typed name and comments stay.
                signatureView.clear();
                break;

            case R.id.img_back_arrow:
                // The replace is not added to the back stack, so the checklist update screen
                // simply takes this screen's place in main_layout.
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragment = new CheckListUpdateFragment();
                fragmentTransaction.replace(R.id.main_layout, fragment);
                fragmentTransaction.commit();
                break;
        }
    }

    private MultipartBody.Part prepareFilePart(String path) {
        MultipartBody.Part filePart = null;
        if (path != null) {
            File file = new File(path);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            Log.d("File", file.toString() + "");
            filePart = MultipartBody.Part.createFormData("userfile", file.getName(), requestBody);
        }
        return filePart;
    }

    private void sendSignature(String apiKey, String action, String workId, MultipartBody.Part part,
                               String approveUser, String checkList, String comments) {
        // Each text value becomes a text/plain part. The part names come from the SignInterface
        // annotations, not from these variable names.
        RequestBody requestBodyActionInformation = RequestBody.create(MediaType.parse("text/plain"), action);
        RequestBody requestBodyWorkId = RequestBody.create(MediaType.parse("text/plain"), workId);
        RequestBody requestBodyApproveUser = RequestBody.create(MediaType.parse("text/plain"), approveUser);
        RequestBody requestBodyCheckList = RequestBody.create(MediaType.parse("text/plain"), checkList);
        RequestBody requestBodyComments = RequestBody.create(MediaType.parse("text/plain"), comments);


        SignInterface signInterface = APIClient.getClient().create(SignInterface.class);
        Call<SignModel> call = signInterface.send_details_sign(apiKey, requestBodyActionInformation, requestBodyWorkId,
                part, requestBodyApproveUser, requestBodyCheckList, requestBodyComments);

        // enqueue sends the request off the main thread, and Retrofit on Android delivers
        // onResponse and onFailure on the main thread, so the view calls below run there.
        call.enqueue(new Callback<SignModel>() {
            @Override
            public void onResponse(Call<SignModel> call, Response<SignModel> response) {

                SignModel signModel = response.body();
                Log.e("checl_body", "onResponse: " + response.body());
                // The user may have left this screen before the answer came. An accepted upload
                // still clears the stored checklist.
                if (getActivity() == null) {
                    if (signModel != null && "success".equalsIgnoreCase(signModel.getStatus())) {
                        dbHelper.dropData();
                    }
                    return;
                }
                animationSignature.cancelAnimation();
                animationSignature.setVisibility(View.GONE);
                // The HTTP status is found by searching Response.toString() for the code, so a 200
                // reply matches "code=200". Only 200, 401 and 500 lead to a message. Any other
                // code, or a 200 body whose status is neither success nor fail, just stops the
                // animation.
                if (response.toString().contains("code=200")) {
                    Log.d("200Code", "onResponse: ");
                    if (signModel.getStatus().equalsIgnoreCase("success")) {
                        // hh:mm a gives a 12-hour time with a marker, such as "03:45 PM".
                        DateFormat df = new SimpleDateFormat("hh:mm a");
                        Date date = new Date();

                        endTime = df.format(date);
                        Log.d("localDate", "onCreateView: "+endTime);
                        Toast.makeText(getContext(), "Sent", Toast.LENGTH_SHORT).show();
                        Log.d("Sent", "onResponse: ");

                        // The data is dropped before the dialog appears, so it is already cleared
                        // even if the user dismisses the dialog without pressing okay.
                        dbHelper.dropData();
                        submitDialog();

                    } else if (signModel.getStatus().equalsIgnoreCase("fail")) {

                        Toast.makeText(getActivity(), "" + signModel.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.d("getting fail", "onResponse: ");

                    }
                }
                if (response.toString().contains("code=401")) {
                    Toast.makeText(getActivity(), "Unauthorised user,Please login again!", Toast.LENGTH_SHORT).show();
                }
                if (response.toString().contains("code=500")) {
                    Toast.makeText(getActivity(), "Internal server error", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<SignModel> call, Throwable t) {
                if (getActivity() == null) return;
                animationSignature.cancelAnimation();
                animationSignature.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "went wrong" + t.getMessage(), Toast.LENGTH_SHORT).show();
                Log.d("went wrong", "onResponse: " + t.getMessage());
            }
        });
    }

    /**
     * insertImage stores the bitmap under the title "Title" and returns a content URI as a string,
     * which Uri.parse turns back into a Uri. PNG is lossless, so the quality value 100 has no
     * effect on the compressed bytes.
     */
    public Uri getImageUri(Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    public String getRealPathFromURI(Uri uri) {
        // The query asks for all columns of the single media row. moveToFirst positions the cursor
        // on it, and the DATA column holds that image's file path. The cursor is closed before the
        // path is returned.
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }

    private void submitDialog() {
        // onResponse has already stopped the animation, so these two calls make sure it is hidden
        // before the dialog covers the screen.
        animationSignature.cancelAnimation();
        animationSignature.setVisibility(View.GONE);
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_submit);
        // The dialog can be dismissed with the back key or by touching outside it. In that case
        // the user stays on this screen, and only the okay button moves on.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The window attributes are copied before show() and applied again after it, so the dialog
        // keeps the attributes it had before showing.
        lp.copyFrom(dialog.getWindow().getAttributes());

        dialog.findViewById(R.id.btn_okay_submit_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // popBackStackImmediate removes every back-stack entry down to and including the
                // one named "JobListFragment"; if no such entry exists, nothing is popped. The
                // replace is committed after that, which leaves the new job list on screen.
                JobListFragment jobListFragment = new JobListFragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.main_layout, jobListFragment);
                fragmentManager.popBackStackImmediate("JobListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentTransaction.commit();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }
    /**
     * Comments are checked before the name, so when both are empty only "Enter comments" appears.
     * The method returns true only when both fields are non-empty, and a field holding only spaces
     * counts as filled.
     */
    public boolean validator(){

        if(edtCommentsSign.getText().toString().isEmpty()){
            Toast.makeText(getActivity(), "Enter comments" , Toast.LENGTH_SHORT).show();
        }
       else if(edtNameSign.getText().toString().isEmpty()){
            Toast.makeText(getActivity(), "Enter name of staff", Toast.LENGTH_SHORT).show();
        } else
        return true;

        return false;
    }

    @Override
    public void onResume() {
        // This repeats the hiding done in onCreateView, so the action bar and bottom navigation
        // stay hidden whenever the screen resumes.
        super.onResume();
        ((AppCompatActivity)getActivity()).getSupportActionBar().hide();
        ((MainActivity) getActivity()).hideBottomNavigationView(bottomNavigationView);
    }

    @Override
    public void onPause() {
        // The same hiding runs again when the fragment pauses.
        super.onPause();
        ((AppCompatActivity)getActivity()).getSupportActionBar().hide();
        ((MainActivity) getActivity()).hideBottomNavigationView(bottomNavigationView);
    }
}
