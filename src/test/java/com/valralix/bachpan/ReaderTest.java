/*
 * Exercises MenuWSItem item lists for several menu types and the screens their rows open, the
 * leave application form with its checks and file attachment, the bus route screen, and consent
 * form signing, all with the parent account logged in by the @Before method. openMenu reproduces
 * what the home does before opening a menu: it sets staticdata.selectskoolMenu and then builds
 * MenuWSItem, which reads that static. Rows are tapped by title, and the result is either the next
 * started intent or the message of a showing alert dialog. Many checks read Shared, where the
 * screens leave the address, title or id they opened.
 */
package com.valralix.bachpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.angads25.filepicker.view.FilePickerDialog;
import com.valralix.bachpan.Model.SkoolMenu;
import com.valralix.bachpan.activity.AbsenteeForm;
import com.valralix.bachpan.activity.GallaryImageView;
import com.valralix.bachpan.activity.LeaveFormSelectFile;
import com.valralix.bachpan.activity.MenuWSItem;
import com.valralix.bachpan.activity.Trakingbus;
import com.valralix.bachpan.activity.WebActivity2;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.ui.nocform.NocFormList;
import com.valralix.bachpan.ui.nocform.SubmitNOCForm;
import com.valralix.bachpan.util.staticdata;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Menu items by type, leave application, bus route, consent forms. */
public class ReaderTest extends AppTest {

    /**
     * Menu type ids set on each SkoolMenu; DOCUMENTS also appears as Menu_Type in the
     * RecentlyViewed rows.
     */
    static final String DOCUMENTS = "E657C4D7-FC51-49F1-984C-22CB5F274AF9", GALLERY = "A7B1F8C5-939B-4078-B2C0-044A808BC79B",
            VEHICLE = "CDDEA5D5-5950-4EE3-8F19-138A26AEE516", PLANNER = "6FE71C5C-5DCF-4DAF-9CED-6886602B5520",
            LEAVE = "5FD93DF2-E75A-4379-8142-C6DD53303102";

    @Before
    public void logIn() {
        // Every test starts logged in as the parent; a null intent means the login failed and
        // stops the test here.
        assertNotNull(login("9800000001", "parent123"));
    }

    /** Opens a menu's item list as the home does: the selected menu set, then MenuWSItem. */
    static MenuWSItem openMenu(String title, String type, String menuId, String placementId) {
        SkoolMenu menu = new SkoolMenu();
        menu.setMenuTitle(title);
        menu.setMenuType(type);
        menu.setMenuId(menuId);
        menu.setMenu_placement_id(placementId);
        menu.setIconImageURL("");
        // Must be set before MenuWSItem is built, because the screen reads the selected menu from
        // this static.
        staticdata.selectskoolMenu = menu;
        MenuWSItem screen = Robolectric.buildActivity(MenuWSItem.class).setup().get();
        ListView list = screen.findViewById(R.id.list_item);
        // Rows arrive after the screen is built, so the adapter is awaited before callers read it.
        assertTrue(idleUntil(() -> list.getAdapter() != null, 20));
        return screen;
    }

    /** Taps the row with this title; returns the screen started (null when a message shows instead). */
    static Intent tap(MenuWSItem screen, String title) {
        ListView list = screen.findViewById(R.id.list_item);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((SkoolMenu) list.getAdapter().getItem(i)).getMenuItemTitle().equals(title)) list.performItemClick(null, i, i);
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the first started intent; the wait also ends
        // when an alert dialog shows instead, and since its result is ignored a timeout returns
        // null too.
        idleUntil(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null || dialogText() != null, 20);
        return next[0];
    }

    /** What the web page at url shows: its text as the stand-in sends it. */
    static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // ISO_8859_1 maps each byte to one char, so binary content such as a PDF survives and
            // its "%PDF" header can be matched.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing AlertDialog counts; any other or dismissed dialog gives null.
        return d instanceof AlertDialog && d.isShowing() ? ((TextView) d.findViewById(android.R.id.message)).getText().toString() : null;
    }

    @Test
    public void g1_documentOpensItsPageIsRecentlyViewedAndTheStarIsKept() throws Exception {
        MenuWSItem screen = openMenu("Documents", DOCUMENTS, "9BC8445D-3D0A-48CB-A50B-377332991957", "7");
        assertEquals("Documents", ((TextView) screen.findViewById(R.id.tv_header)).getText().toString());
        // The documents menu lists two rows.
        assertEquals(2, ((ListView) screen.findViewById(R.id.list_item)).getAdapter().getCount());
        Intent next = tap(screen, "Uniform and book list");
        assertEquals(WebActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("Uniform and book list", Shared.getString("webPagetitle"));
        assertEquals("https://schoolportal.example/documents/uniform-list.pdf", Shared.getString("WebUrl"));
        // The stored WebUrl serves a PDF, recognised by its header.
        assertTrue(page(Shared.getString("WebUrl")).startsWith("%PDF"));
        // Opens the app's SQLite file read-only at dbpath, to check the Recently Viewed row
        // directly.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Shared.getString("dbpath") + "newskoolappuser.sqlite", null, SQLiteDatabase.OPEN_READONLY);
        // Exactly one row for this item and menu type, so opening it does not add duplicates.
        assertEquals(1, db.rawQuery("select * from RecentlyViewed where Item_ID='702' and Menu_Type=?", new String[]{DOCUMENTS}).getCount());
        db.close();

        // Tapping the star's container adds the menu as a favourite.
        screen.findViewById(R.id.rllisttype).performClick();
        idleUntil(() -> false, 2); // lets the add reach the stand-in before the menu is opened again
        View star = openMenu("Documents", DOCUMENTS, "9BC8445D-3D0A-48CB-A50B-377332991957", "7").findViewById(R.id.imgfav);
        // A newly opened screen shows fav once it has loaded the stored state.
        assertTrue(idleUntil(() -> shadowOf(star.getBackground()).getCreatedFromResId() == R.drawable.fav, 10));
        ((View) star.getParent()).performClick();
        idleUntil(() -> false, 2);
        View again = openMenu("Documents", DOCUMENTS, "9BC8445D-3D0A-48CB-A50B-377332991957", "7").findViewById(R.id.imgfav);
        idleUntil(() -> false, 2);
        // After the fixed pause the star must show unfav.
        assertEquals(R.drawable.unfav, shadowOf(again.getBackground()).getCreatedFromResId());
    }

    @Test
    public void g1_eachMenuTypeOpensItsScreen() throws Exception {
        Intent gallery = tap(openMenu("Gallery", GALLERY, "88E2B1DB-6776-4B85-A384-0EC80DC74A51", "6"), "Annual Day");
        assertEquals(GallaryImageView.class.getName(), gallery.getComponent().getClassName());
        // The gallery row leaves its gallery id in Shared for GallaryImageView.
        assertEquals("c7f2d815-4a6e-4b93-a0d8-3e5b1f9c6d23", Shared.getString("galleryId"));

        Intent planner = tap(openMenu("Vacation Planner", PLANNER, "DD32BF65-34EB-48A9-AB80-D647B71193FF", "9"), "Summer vacation 2027");
        assertEquals(WebActivity2.class.getName(), planner.getComponent().getClassName());
        assertTrue(page(Shared.getString("WebUrl")).contains("Summer vacation 2027"));

        MenuWSItem leave = openMenu("Leave Forms", LEAVE, "3ADC7A6F-B6FD-432C-BFC6-24D31D97DD2A", "10");
        Intent form = tap(leave, "Absentee Form");
        assertEquals(AbsenteeForm.class.getName(), form.getComponent().getClassName());
        // The leave form row passes formid and formtypeid as extras.
        assertEquals("21", form.getStringExtra("formid"));
        assertEquals("1", form.getStringExtra("formtypeid"));
        // Another row of the same menu opens a web page instead of the form.
        assertEquals(WebActivity2.class.getName(), tap(leave, "Transport Change Request").getComponent().getClassName());
        assertTrue(page(Shared.getString("WebUrl")).contains("Transport Change Request"));

        MenuWSItem vehicle = openMenu("Vehicle Tracking", VEHICLE, "00678AF3-1ABD-492C-99FE-9B89FB088A80", "8");
        Intent bus = tap(vehicle, "Route 1 - Kothrud");
        assertEquals(Trakingbus.class.getName(), bus.getComponent().getClassName());
        assertEquals("1", bus.getStringExtra("id"));
        // The tracking screen gets the route id and the running trip id.
        assertEquals("5001", bus.getStringExtra("tripid"));
        // A route with no running trip starts nothing; tap returns null and the message shows in a
        // dialog.
        assertNull(tap(vehicle, "Route 2 - Aundh"));
        assertEquals("No trip is running on this route.", dialogText());
    }

    /** Opens the leave form from its menu and waits for the parent, students and absence types. */
    static ActivityController<AbsenteeForm> openForm() {
        // Opening through the menu gives the form intent its formid and formtypeid.
        Intent intent = tap(openMenu("Submit Leave Application", LEAVE, "3ADC7A6F-B6FD-432C-BFC6-24D31D97DD2A", "10"), "Absentee Form");
        ActivityController<AbsenteeForm> form = Robolectric.buildActivity(AbsenteeForm.class, intent).setup();
        // Ready once the student info block is visible and the latest dialog has closed.
        assertTrue(idleUntil(() -> form.get().findViewById(R.id.llstuinfo).getVisibility() == View.VISIBLE
                && !ShadowDialog.getLatestDialog().isShowing(), 20));
        return form;
    }

    static void pick(AbsenteeForm form, int view) {
        form.findViewById(view).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        // Picks the first row of the list dialog the field opens.
        list.performItemClick(null, 0, 0);
    }

    static void date(AbsenteeForm form, int view, String tag, int day) {
        form.findViewById(view).performClick();
        // Lets the picker fragment attach so it can be found by tag.
        idle();
        ((AbsenteeForm.DatePickerDOB) form.getSupportFragmentManager().findFragmentByTag(tag)).onDateSet(null, 2027, 0, day);
    }

    static String submit(AbsenteeForm form) {
        // Resetting first makes a null result mean the click raised no toast.
        ShadowToast.reset();
        form.findViewById(R.id.btn_submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void g2_leaveApplicationWithACertificateIsSent() throws Exception {
        ActivityController<AbsenteeForm> controller = openForm();
        AbsenteeForm form = controller.get();
        pick(form, R.id.txtstudent);
        pick(form, R.id.txt_offtype);
        // The first student of the list is now shown in the field.
        assertEquals("Anya Rao", ((TextView) form.findViewById(R.id.txtstudent)).getText().toString());
        date(form, R.id.txt_s_date, "Absentee Start Date", 11);
        // Start day 11 and end day 12, a valid range.
        date(form, R.id.txt_e_date, "Absentee End Date", 12);
        ((EditText) form.findViewById(R.id.txtreason)).setText("Fever");
        ((CheckBox) form.findViewById(R.id.check_certificate)).setChecked(true);

        form.findViewById(R.id.llfileattech).performClick();
        // The attach area opens LeaveFormSelectFile.
        Intent pickFiles = shadowOf(form).getNextStartedActivity();
        assertEquals(LeaveFormSelectFile.class.getName(), pickFiles.getComponent().getClassName());
        File certificate = new File(RuntimeEnvironment.getApplication().getFilesDir(), "certificate.pdf");
        Files.write(certificate.toPath(), "%PDF-1.4 doctor's note".getBytes());
        // Read permission is granted so the file picker can list the certificate.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        LeaveFormSelectFile files = Robolectric.buildActivity(LeaveFormSelectFile.class, pickFiles).setup().get();
        files.findViewById(R.id.btn_addfile).performClick();
        FilePickerDialog picker = (FilePickerDialog) ShadowDialog.getLatestDialog();
        // markFiles selects the path and the select button confirms it into the list.
        picker.markFiles(List.of(certificate.getPath()));
        picker.findViewById(com.github.angads25.filepicker.R.id.select).performClick();
        assertEquals(1, ((ListView) files.findViewById(R.id.lv_files)).getAdapter().getCount());
        files.findViewById(R.id.rlback).performClick();
        // Pausing and resuming the form makes it show the attachment count chosen on the other
        // screen.
        controller.pause().resume();
        assertEquals("Selected (1)", ((TextView) form.findViewById(R.id.txtattechfilename)).getText().toString());

        submit(form);
        // The server's acceptance shows in a dialog.
        assertTrue(idleUntil(() -> "Form submitted".equals(dialogText()), 20));
    }

    @Test
    public void g2_formIsCheckedFieldByFieldThenByTheServer() {
        AbsenteeForm form = openForm().get();
        // Each submit reports the first missing field, so the order of messages is the order of
        // the checks.
        assertEquals("select student", submit(form));
        pick(form, R.id.txtstudent);
        assertEquals("select leave type", submit(form));
        pick(form, R.id.txt_offtype);
        assertEquals("select start date", submit(form));
        date(form, R.id.txt_s_date, "Absentee Start Date", 12);
        assertEquals("select ending date", submit(form));
        // End day 11 before start day 12 passes the form's own checks and is left for the server.
        date(form, R.id.txt_e_date, "Absentee End Date", 11);
        assertEquals("enter reason for absentee", submit(form));
        ((EditText) form.findViewById(R.id.txtreason)).setText("Fever");
        ((CheckBox) form.findViewById(R.id.check_certificate)).setChecked(true);
        // A ticked certificate box with no file attached is refused.
        assertEquals("please attach doctor certificate", submit(form));
        ((CheckBox) form.findViewById(R.id.check_certificate)).setChecked(false);
        // No toast means the local checks passed and the request was sent; the server's refusal
        // then shows in a dialog.
        assertNull(submit(form));
        assertTrue(idleUntil(() -> "The end date must not be before the start date.".equals(dialogText()), 20));
    }

    @Test
    public void g2_namesInDevanagariArriveAsTyped() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://services.campusportal.example/SchoolLineService/api/Account/RegisterParent").openConnection();
        c.setDoOutput(true);
        // The body is encoded in UTF-8, matching the charset of the header, so the Devanagari
        // names reach the server intact.
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        c.getOutputStream().write(("{\"UserName\":\"9811100041\",\"Password\":\"meera123\",\"ConfirmPassword\":\"meera123\",\"FirstName\":\"मीरा\","
                + "\"LastName\":\"शर्मा\",\"SchoolId\":\"" + Shared.getString("schoolId") + "\",\"RoleID\":\"6C5AF07F-AE21-4A81-975B-BDF3FF056F75\","
                + "\"StudentName\":\"अनन्या शर्मा\",\"StudentId\":\"VS-2041\",\"ClassId\":\"2\",\"SectionId\":\"1\",\"IsApproved\":\"true\"}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        // Logs in as the account just registered.
        assertNotNull(login("9811100041", "meera123"));

        AbsenteeForm form = openForm().get();
        pick(form, R.id.txtstudent);
        pick(form, R.id.txt_offtype);
        // The student's name comes back in the same script it was registered in.
        assertEquals("अनन्या शर्मा", ((TextView) form.findViewById(R.id.txtstudent)).getText().toString());
        date(form, R.id.txt_s_date, "Absentee Start Date", 11);
        // The same start and end day is a valid one-day range.
        date(form, R.id.txt_e_date, "Absentee End Date", 11);
        ((EditText) form.findViewById(R.id.txtreason)).setText("बुखार");
        submit(form);
        assertTrue(idleUntil(() -> dialogText() != null, 20));
        assertEquals("Form submitted", dialogText());
    }

    @Test
    public void g3_busRouteShowsTheTripAndItsStops() {
        Intent intent = tap(openMenu("Vehicle Tracking", VEHICLE, "00678AF3-1ABD-492C-99FE-9B89FB088A80", "8"), "Route 1 - Kothrud");
        Trakingbus bus = Robolectric.buildActivity(Trakingbus.class, intent).setup().get();
        ListView stops = bus.findViewById(R.id.lv_stops);
        // Stops load after the screen opens, so the adapter is awaited.
        assertTrue(idleUntil(() -> stops.getAdapter() != null, 20));
        assertEquals("Route 1 - Kothrud", ((TextView) bus.findViewById(R.id.tv_header)).getText().toString());
        assertEquals("Trip 5001", ((TextView) bus.findViewById(R.id.tv_trip)).getText().toString());
        assertEquals(4, stops.getAdapter().getCount());
        // Rows read time, two spaces, stop name, then two spaces and "(reached)" for passed stops.
        assertEquals("07:15  Karve Road  (reached)", stops.getAdapter().getItem(1));
        assertEquals("07:25  Deccan Gymkhana", stops.getAdapter().getItem(2));
    }

    @Test
    public void g4_consentFormIsSignedAndShownAcknowledged() throws Exception {
        // The controller is kept so the list can be paused and resumed after signing.
        ActivityController<NocFormList> controller = Robolectric.buildActivity(NocFormList.class).setup();
        ListView list = controller.get().findViewById(R.id.list_item);
        assertTrue(idleUntil(() -> list.getAdapter() != null, 20));
        assertEquals(2, list.getAdapter().getCount());
        // The first form is not yet acknowledged.
        assertEquals("No", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_acknowledged)).getText().toString());
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SubmitNOCForm.class.getName(), intent.getComponent().getClassName());
        // The student id travels as an extra to the signing screen.
        assertEquals("VS-1001", intent.getStringExtra("student_id"));

        SubmitNOCForm submit = Robolectric.buildActivity(SubmitNOCForm.class, intent).setup().get();
        assertEquals("Field trip to the science park", ((TextView) submit.findViewById(R.id.tv_form_name)).getText().toString());
        View pad = submit.findViewById(R.id.signaturePad);
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_UP, 90}})
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + e[1], e[0], e[1], 40 + e[1] / 3f, 0));
        // The reset button appears once a stroke is drawn.
        assertEquals(View.VISIBLE, submit.findViewById(R.id.btn_reset).getVisibility());
        ((EditText) submit.findViewById(R.id.et_form_comments)).setText("Agreed");
        // Where the signed form cannot be saved, nothing is sent and the user is told.
        File folder = new File(Environment.getExternalStorageDirectory(), submit.getString(R.string.app_name));
        // An empty regular file at the folder's path makes saving the signed form fail.
        Files.write(folder.toPath(), new byte[0]);
        ShadowToast.reset();
        submit.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> false, 2);
        assertEquals("Unable to save the signed form", ShadowToast.getTextOfLatestToast());
        // The failure leaves the signing screen open so the user can try again.
        assertFalse(submit.isFinishing());
        // Removing the file lets the second submit save and send.
        folder.delete();
        submit.findViewById(R.id.btn_submit).performClick();
        // A successful submit finishes the screen.
        assertTrue(idleUntil(submit::isFinishing, 20));

        // Pausing and resuming makes the list reload the form's status.
        controller.pause().resume();
        assertTrue(idleUntil(() -> !"No".equals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_acknowledged)).getText().toString()), 20));
        // The reload clears the updatenocformlist flag.
        assertFalse(Shared.updatenocformlist);
    }
}
