/*
 * Walks the service flow for job 11 from the map screen: barcode scan, service details,
 * information form, checklist, checklist review and signature, ending back on the job list. The
 * to... helpers chain, each building on the previous one, so a test can begin at any step. scan
 * pushes a detection straight into BarFragment's detector processor through reflection, and
 * MediaProvider answers MediaStore requests for the tests that register it. Assertions read shared
 * preferences, the local checklist database and the server's copy of job 11. The last test leaves
 * each screen before its request answers, first with the server up and then with it stopped.
 */
package com.dorrito.synapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorrito.synapp.bottomNavigation.barCodeScan.BarFragment;
import com.dorrito.synapp.bottomNavigation.jobList.JobListFragment;
import com.dorrito.synapp.checkList.CheckListFragment;
import com.dorrito.synapp.checkListUpdate.CheckListUpdateFragment;
import com.dorrito.synapp.databaseHelper.DatabaseHelper;
import com.dorrito.synapp.serviceDetails.ServiceDetailsFragment;
import com.dorrito.synapp.serviceInformation.InformationFragment;
import com.dorrito.synapp.sign.SignFragment;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;

public class ServiceFlowTest extends AppTest {

    /**
     * Signs in as user 1, routes the first job with GPS on, and opens the scanner from the map
     * screen.
     */
    private MainActivity toBarcode() {
        MainActivity main = signedIn("1");
        route(main, 0, true);
        click(main, R.id.btn_scan_map);
        return main;
    }

    /** Stands in for the camera: hands BarFragment's detector processor a detected barcode. */
    @SuppressWarnings("unchecked")
    private void scan(MainActivity main, String code) throws Exception {
        // The scanner is the child fragment in the barcode layout of the shown fragment.
        BarFragment bar = (BarFragment) shown(main).getChildFragmentManager().findFragmentById(R.id.barcode_layout);
        // barcodeDetector is read by reflection.
        Field detectorField = BarFragment.class.getDeclaredField("barcodeDetector");
        detectorField.setAccessible(true);
        Object detector = detectorField.get(bar);
        // Scans Detector's declared fields for the processor type and hands each such processor
        // one detection of a barcode whose display value is the code.
        for (Field field : Detector.class.getDeclaredFields()) {
            if (field.getType() == Detector.Processor.class) {
                field.setAccessible(true);
                Barcode barcode = new Barcode();
                barcode.displayValue = code;
                SparseArray<Barcode> detected = new SparseArray<>();
                // Key 0 holds the single detected barcode.
                detected.put(0, barcode);
                ((Detector.Processor<Barcode>) field.get(detector)).receiveDetections(
                        new Detector.Detections<>(detected, new Frame.Metadata(), true));
            }
        }
        // Settles so the effects of the detection on the screen, and any lookup it starts, finish
        // before the asserts.
        settle();
    }

    private MainActivity toServiceDetails() throws Exception {
        MainActivity main = toBarcode();
        // SYN-1001 is the code matched to machine PC-100.
        scan(main, "SYN-1001");
        click(main, R.id.btn_next);
        return main;
    }

    private MainActivity toInformation() throws Exception {
        MainActivity main = toServiceDetails();
        click(main, R.id.btn_next_service_details);
        return main;
    }

    private MainActivity toChecklist() throws Exception {
        MainActivity main = toInformation();
        click(main, R.id.btn_next_information);
        return main;
    }

    private MainActivity toChecklistUpdate() throws Exception {
        MainActivity main = toChecklist();
        // Selects checklist rows 0 and 2, which are ids 3 and 7, the ids the review screen then
        // shows as selected.
        for (int row : new int[] {0, 2}) {
            rows(main, R.id.recycler_checklist).get(row).findViewById(R.id.rel_lay_check_list).performClick();
        }
        click(main, R.id.btn_next_checklist);
        return main;
    }

    /**
     * Job 11 is the first seeded job, and its state, details and signature record what the app
     * sent.
     */
    private StubServer.Job job11() {
        return server.data.jobs.get(0);
    }

    @Test
    public void scannedCodeIsMatchedBeforeNextOpensTheDetails() throws Exception {
        MainActivity main = toBarcode();
        // Next without a scan is refused with a toast.
        click(main, R.id.btn_next);
        assertEquals("Please Scan Code First...", ShadowToast.getTextOfLatestToast());

        scan(main, "SYN-1001");
        assertEquals("SYN-1001", text(main, R.id.scan_results));
        // A matched code stores the machine's details and a start time in preferences.
        assertTrue(context.getSharedPreferences("BarCodeDetails", Context.MODE_PRIVATE).getString("bar_code_data", "").contains("PC-100"));
        assertNotNull(context.getSharedPreferences("Start_time", Context.MODE_PRIVATE).getString("start_time", null));
        click(main, R.id.btn_next);
        assertTrue(shown(main) instanceof ServiceDetailsFragment);
    }

    @Test
    public void unknownCodeIsRefusedAndTheScannerRestarts() throws Exception {
        MainActivity main = toBarcode();
        Object scanner = shown(main).getChildFragmentManager().findFragmentById(R.id.barcode_layout);
        scan(main, "SYN-9999");
        assertEquals("Invalid BarCode", text(main, R.id.scan_results));
        // An unknown code replaces the scanner fragment with a new instance and stores nothing.
        assertNotSame(scanner, shown(main).getChildFragmentManager().findFragmentById(R.id.barcode_layout));
        assertNull(context.getSharedPreferences("BarCodeDetails", Context.MODE_PRIVATE).getString("bar_code_data", null));
    }

    @Test
    public void leavingTheBarcodeScreenTakesItsScannerAndReceiverAlong() throws Exception {
        MainActivity main = toBarcode();
        // The old results view is kept to show that a scan after reopening updates only the new
        // screen and leaves the old text unchanged.
        TextView oldResults = main.findViewById(R.id.scan_results);
        String shown = oldResults.getText().toString();
        click(main, R.id.img_back_arrow);
        // After going back, no BarFragment may remain in the activity's fragment manager.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof BarFragment);
        }

        route(main, 0, true);
        click(main, R.id.btn_scan_map);
        scan(main, "SYN-1001");
        assertEquals("SYN-1001", text(main, R.id.scan_results));
        assertEquals(shown, oldResults.getText().toString());
    }

    @Test
    public void serviceDetailsShowTheScannedMachine() throws Exception {
        MainActivity main = toServiceDetails();
        assertEquals("PC-100", text(main, R.id.txt_machine_code_service));
        assertEquals("Combi oven", text(main, R.id.txt_machine_type_service));
        assertEquals("SN-0001", text(main, R.id.txt_serical_number_service));
        assertEquals("Therma", text(main, R.id.txt_brand_name_service));
        assertEquals("T-900", text(main, R.id.txt_model_name_service));
        assertEquals("2021-04-12", text(main, R.id.txt_date_of_manufacture_service));
        assertEquals("Blue front panel", text(main, R.id.txt_distinct_characteristic_service));
        android.widget.ImageView image = main.findViewById(R.id.img_service);
        // The image arrives asynchronously. The loop polls up to 200 rounds, sleeping 10 ms and
        // advancing the main looper by 50 ms each round, until a drawable is set.
        for (int wait = 0; wait < 200 && image.getDrawable() == null; wait++) {
            Thread.sleep(10);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertNotNull(image.getDrawable());
        click(main, R.id.btn_next_service_details);
        assertTrue(shown(main) instanceof InformationFragment);
    }

    @Test
    public void informationIsPrefilledValidatedAndSent() throws Exception {
        MainActivity main = toInformation();
        // The date field is prefilled with today in dd-MM-yyyy, and the name and location come
        // from the signed-in user and the job.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(main, R.id.date_edit_text_info));
        assertEquals("Alex Carter", text(main, R.id.technician_name_edit_text_info));
        assertEquals("12 Harbour Road", text(main, R.id.location_edit_text_info));

        // Tapping the parts-replaced image shows its done mark, and the flag is later sent as
        // "true" in the job details.
        click(main, R.id.img_parts_replaced);
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_parts_replaced_done).getVisibility());
        type(main, R.id.technician_name_edit_text_info, "");
        click(main, R.id.btn_next_information);
        assertEquals("Please enter technician name", ShadowToast.getTextOfLatestToast());
        type(main, R.id.technician_name_edit_text_info, "Alex Carter");
        type(main, R.id.location_edit_text_info, "");
        click(main, R.id.btn_next_information);
        assertEquals("Please enter location", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main) instanceof InformationFragment);

        type(main, R.id.location_edit_text_info, "12 Harbour Road");
        click(main, R.id.btn_next_information);
        assertTrue(shown(main) instanceof CheckListFragment);
        assertEquals("true", job11().details.get("parts_replaced"));
        assertEquals(text(main, R.id.txt_custome_toolbar_title), "Checklist");
        // The sent information form leaves job 11 in state 2; the signature later moves it to 3.
        assertEquals(2, job11().state);
    }

    @Test
    public void checklistTapSelectsAndTapAgainUnselects() throws Exception {
        MainActivity main = toChecklist();
        List<View> rows = rows(main, R.id.recycler_checklist);
        // The seeded checklist has four items, and row 0 is id 3.
        assertEquals(4, rows.size());
        assertEquals("Unit level and fixed", text(rows.get(0), R.id.txt_check_list));

        // Selecting stores the id in the local database and swaps the plain card for the selected
        // one; tapping the selected card reverses both.
        rows.get(0).findViewById(R.id.rel_lay_check_list).performClick();
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.card_check_list_selected).getVisibility());
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.card_check_list).getVisibility());
        assertTrue(new DatabaseHelper(context).searchID(3));

        rows.get(0).findViewById(R.id.card_check_list_selected).performClick();
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.card_check_list).getVisibility());
        assertFalse(new DatabaseHelper(context).searchID(3));
    }

    @Test
    public void checklistItemWithoutAnIdShowsUnselected() throws Exception {
        // An item without an id is appended as the fifth row, and both the review and checklist
        // screens show it unselected.
        StubServer.Item noId = new StubServer.Item();
        noId.name = "Site left clean";
        server.data.checklists.get("newinstallation").add(noId);
        MainActivity main = toChecklistUpdate();
        View row = rows(main, R.id.recycler_checklist_update).get(4);
        assertEquals("No data", text(row, R.id.txt_check_list_update));
        assertEquals(View.VISIBLE, row.findViewById(R.id.card_check_list_update).getVisibility());

        click(main, R.id.btn_edit_checklist_update);
        row = rows(main, R.id.recycler_checklist).get(4);
        assertEquals(View.VISIBLE, row.findViewById(R.id.card_check_list).getVisibility());
    }

    @Test
    public void checklistUpdateShowsTheSelectionAndSendsItsIds() throws Exception {
        MainActivity main = toChecklistUpdate();
        assertTrue(shown(main) instanceof CheckListUpdateFragment);
        List<View> rows = rows(main, R.id.recycler_checklist_update);
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.card_check_list_update_selected).getVisibility());
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.card_check_list_update).getVisibility());
        assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.card_check_list_update_selected).getVisibility());
        // The selected ids are stored in their list's string form.
        assertEquals("[3, 7]", context.getSharedPreferences("selected_check_list", Context.MODE_PRIVATE).getString("share_list", null));

        click(main, R.id.btn_edit_checklist_update);
        assertTrue(shown(main) instanceof CheckListFragment);
        // Going forward twice without changing the selection sends the same ids to the server.
        click(main, R.id.btn_next_checklist);
        click(main, R.id.btn_next_checklist_update);
        assertEquals("[3, 7]", job11().details.get("checklist"));
        assertTrue(shown(main) instanceof SignFragment);
    }

    /** Stands in for the MediaStore provider that SignFragment saves the signature through. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Each provider instance writes to its own temp file, named by nanoTime.
         */
        private final File file = new File(System.getProperty("java.io.tmpdir"), "signature-" + System.nanoTime() + ".jpg");

        @Override public boolean onCreate() { return true; }
        /**
         * Inserts return the uri with id 1 appended and store nothing.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
        /**
         * Update and delete report one row without doing anything.
         */
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 1; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 1; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Every uri opens the same temp file in the requested mode.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any query answers one row whose DATA column is the temp file's path.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns.DATA});
            cursor.addRow(new Object[] {file.getAbsolutePath()});
            return cursor;
        }
    }

    /**
     * A down, two moves and an up over 60 ms draw one stroke from (20,20) to (120,90) on the
     * signature pad.
     */
    private static void draw(View pad) {
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 60, 50, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 120, 90, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 120, 90, 0));
    }

    @Test
    public void signatureIsValidatedUploadedAndConfirmed() throws Exception {
        // Registers MediaProvider under the MediaStore authority so that saving the signature
        // reaches it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        MainActivity main = toChecklistUpdate();
        click(main, R.id.btn_next_checklist_update);

        // Comments are checked first, then the staff name, then the signature, each refused with a
        // toast until filled.
        click(main, R.id.btn_submit_sign);
        assertEquals("Enter comments", ShadowToast.getTextOfLatestToast());
        type(main, R.id.edt_comments_sign_sign, "Installed and tested");
        click(main, R.id.btn_submit_sign);
        assertEquals("Enter name of staff", ShadowToast.getTextOfLatestToast());
        type(main, R.id.edt_name_sign, "Jo Manager");
        click(main, R.id.btn_submit_sign);
        assertEquals("Please sign", ShadowToast.getTextOfLatestToast());

        draw(main.findViewById(R.id.signature_view_sign));
        click(main, R.id.btn_submit_sign);
        // The submitted signature moves job 11 to state 3, records the staff name and the
        // checklist ids, and empties the local checklist table.
        assertEquals(3, job11().state);
        assertNotNull(job11().signature);
        assertEquals("Jo Manager", job11().details.get("approve_user"));
        assertEquals("[3, 7]", job11().details.get("checklist"));
        assertTrue(new DatabaseHelper(context).getdata().isEmpty());

        // The okay button of the confirmation dialog returns to the job list.
        Dialog submitted = ShadowDialog.getLatestDialog();
        assertTrue(submitted.isShowing());
        submitted.findViewById(R.id.btn_okay_submit_dialog).performClick();
        settle();
        assertTrue(shown(main) instanceof JobListFragment);
    }

    @Test
    public void serviceScreensLeftBeforeTheirAnswersLetTheAppRunOn() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        MainActivity main = toChecklistUpdate();
        click(main, R.id.btn_next_checklist_update);
        type(main, R.id.edt_comments_sign_sign, "Installed and tested");
        type(main, R.id.edt_name_sign, "Jo Manager");
        draw(main.findViewById(R.id.signature_view_sign));
        // The signature and the checklist update are sent, each screen left before its answer.
        tapBeforeAnswers(main, R.id.btn_submit_sign);
        backBeforeAnswers(main);
        tapBeforeAnswers(main, R.id.btn_next_checklist_update);
        backBeforeAnswers(main);
        // Both requests still complete on the server after their screens are gone, and two backs
        // leave the checklist showing.
        settle();
        assertEquals(3, job11().state);
        assertTrue(new DatabaseHelper(context).getdata().isEmpty());
        assertTrue(shown(main) instanceof CheckListFragment);

        // With the server gone: checklist update, checklist and information, each left before its
        // failure comes.
        server.stop();
        tapBeforeAnswers(main, R.id.btn_next_checklist);
        for (int screen = 0; screen < 3; screen++) {
            backBeforeAnswers(main);
        }
        settle();
        // The three backs end on service details.
        assertTrue(shown(main) instanceof ServiceDetailsFragment);
    }
}
