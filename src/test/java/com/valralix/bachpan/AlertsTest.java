/*
 * Drives the alert and SMS screens under Robolectric and checks the results both on screen and
 * through the school service's API. Helpers set staticdata.selectskoolMenu as the home would, open
 * SendAlertList for a menu id, and walk through AlertCategoryList pickers and AlertSelectFile
 * attachments. To come back from a picker, they click its back row and then pause and resume the
 * calling screen, so it shows the selections left in staticdata. call() sends HTTP requests with
 * the logged-in user's apptoken; tests use it to store alerts directly and to read stored items
 * back by id. Static fields in staticdata and Shared carry state between screens, so tests set or
 * clear the ones they check.
 */
package com.valralix.bachpan;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.angads25.filepicker.view.FilePickerDialog;
import com.valralix.bachpan.Model.AlertListItems;
import com.valralix.bachpan.Model.MenuSubItem;
import com.valralix.bachpan.Model.SkoolMenu;
import com.valralix.bachpan.activity.AddNewAlert;
import com.valralix.bachpan.activity.AddNewSMS;
import com.valralix.bachpan.activity.AlertCategoryList;
import com.valralix.bachpan.activity.AlertSelectFile;
import com.valralix.bachpan.activity.EditAlert;
import com.valralix.bachpan.activity.HomeScreen;
import com.valralix.bachpan.activity.SendAlertList;
import com.valralix.bachpan.activity.ViewAlert;
import com.valralix.bachpan.activity.ViewImage;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.sqlite.SqlLiteDbHelper;
import com.valralix.bachpan.support.SchoolData;
import com.valralix.bachpan.support.Values;
import com.valralix.bachpan.util.staticdata;

import org.json.JSONArray;
import org.json.JSONObject;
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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Consumer;

/** Alerts and SMS of a menu, their recipients, attachments and pins. */
public class AlertsTest extends AppTest {

    /**
     * Menu ids of the alerts and SMS menus; menu() tells them apart only by equality with SMS.
     */
    static final String ALERTS = "EBB70B49-01A9-4E4E-ACD0-18316EE7B6AD", SMS = "A3607F45-9471-44C9-931A-C340685955D4";
    static final String API = "https://services.schoolportal.example/SchoolLineService/api/";
    /**
     * Recipient ids found in Level4Selection: storedAlert addresses ANYA, and the staff tests
     * expect KARAN as the picked staff member.
     */
    static final String ANYA = "d85bcc2b-8f9d-4719-a419-7765b3fae9c2", KARAN = "03f726a2-ba3a-419e-adfc-0a843b9b04e8";

    /** Sets the menu as the home does before it opens one of the menu's screens. */
    static SkoolMenu menu(String id) {
        SkoolMenu m = new SkoolMenu();
        boolean sms = id.equals(SMS);
        m.setMenuId(id);
        // Menu id and core id get the same value; one test later changes only the core id to make
        // the service refuse the menu.
        m.setMenu_core_id(id);
        m.setMenuTitle(sms ? "SMS" : "School Alerts");
        m.setTitle(sms ? "SMS" : "Alert");
        m.setMenuType("c82cba91-8d08-41bf-8ea0-b53013344cac");
        // Only the SMS menu gets an alternate file name; the alerts menu gets an empty one.
        m.setAlt_file_name(sms ? "send_sms_details" : "");
        // The opened screens read these static fields, so they must be set before the screen is
        // built.
        staticdata.selectskoolMenu = m;
        staticdata.selectmenuname = m.getTitle();
        return m;
    }

    /** Opens the menu's senders' list as the home does, with its extras. */
    static ActivityController<SendAlertList> list(String id) {
        SkoolMenu m = menu(id);
        // The title and mid extras mirror the ones the home passes when it opens the list.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SendAlertList.class)
                .putExtra("title", m.getMenuTitle()).putExtra("mid", id);
        ActivityController<SendAlertList> c = Robolectric.buildActivity(SendAlertList.class, i).setup();
        ListView lv = c.get().findViewById(R.id.lv_event);
        // A set adapter marks the end of the list load.
        assertTrue(idleUntil(() -> lv.getAdapter() != null, 20));
        return c;
    }

    static List<String> titles(ActivityController<SendAlertList> c) {
        ListView lv = c.get().findViewById(R.id.lv_event);
        List<String> out = new ArrayList<>();
        // Collects getTitle of each AlertListItems row in adapter order, so indexOf on the result
        // is the row position that performItemClick needs.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(((AlertListItems) lv.getAdapter().getItem(i)).getTitle());
        return out;
    }

    /** Reloads the list as coming back to it does and returns the row with the title. */
    static AlertListItems row(ActivityController<SendAlertList> c, String title) {
        ListView lv = c.get().findViewById(R.id.lv_event);
        // Clearing the adapter first keeps the wait below from passing on the old list; pause and
        // resume make the screen load again.
        lv.setAdapter(null);
        c.pause().resume();
        assertTrue(idleUntil(() -> lv.getAdapter() != null && titles(c).contains(title), 20));
        // The position is looked up again after the reload, since new rows can shift the order.
        return (AlertListItems) lv.getAdapter().getItem(titles(c).indexOf(title));
    }

    /** Builds the activity the given screen started last. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // Takes the next started intent, fails unless it names the given class, and builds that
        // activity from it, extras included.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup();
    }

    /** Taps a picker row of the screen, acts on the opened AlertCategoryList's rows, leaves it and returns. */
    static void pick(ActivityController<?> screen, int opener, Consumer<AlertCategoryList> act) {
        screen.get().findViewById(opener).performClick();
        AlertCategoryList picker = next(screen.get(), AlertCategoryList.class).get();
        ListView lv = picker.findViewById(R.id.lv_list);
        // The picker loads its rows itself, so the action runs only once the list has at least one
        // row.
        assertTrue(idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0, 20));
        act.accept(picker);
        picker.findViewById(R.id.rlback).performClick();
        // Resuming the calling screen lets it show the counts of the choices the picker left
        // behind.
        screen.pause().resume();
    }

    static void tick(AlertCategoryList picker, int row) {
        ListView lv = picker.findViewById(R.id.lv_list);
        // getView builds a new row view for the position and clicks its checkbox. The test relies
        // on that click updating the picker's selection even though the view is not the one shown
        // on screen.
        lv.getAdapter().getView(row, null, lv).findViewById(R.id.chkitem).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Fills and sends a create screen; returns the toast. */
    static String send(ActivityController<?> screen, String title) {
        // Clearing the toast record keeps a toast from an earlier step from being returned.
        ShadowToast.reset();
        ((EditText) screen.get().findViewById(R.id.txttitle)).setText(title);
        ((EditText) screen.get().findViewById(R.id.txtmessage)).setText("Bring the signed form.");
        screen.get().findViewById(R.id.btn_send).performClick();
        // The wait ends on either a toast or an AlertDialog and its result is ignored, so a
        // refusal given only in a dialog returns null.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null || ShadowDialog.getLatestDialog() instanceof AlertDialog, 30);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The stand-in's answer to a call with the logged-in user's token. */
    static String call(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(API + path).openConnection();
        c.setRequestMethod(method);
        // The token goes in the Authorization header as stored, with no scheme prefix.
        c.setRequestProperty("Authorization", Shared.getString("apptoken"));
        // A body is written as UTF-8 JSON only when one is given; GET calls pass null.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.getBytes(UTF_8));
        }
        // Status 400 and above is read from the error stream, so a refusal's body is returned as
        // text instead of an exception being thrown.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }

    static JSONObject item(String id) throws Exception {
        // Fetches one stored item by id and parses it, so tests can compare fields such as Title,
        // Level4Selection and Attachments.
        return new JSONObject(call("GET", "Items/GetItem?itemId=" + id, null));
    }

    /** An alert to Anya with one attachment, stored through the stand-in by the logged-in teacher; returns its id. */
    static String storedAlert(String title, String file, byte[] bytes) throws Exception {
        // Levels 1 to 3 stay empty and level 4 holds only ANYA, so the alert goes to that one id;
        // the attachment bytes are sent Base64-encoded with their file name.
        JSONObject b = new JSONObject().put("MenuId", ALERTS).put("Title", title).put("Description", "See the attachment.")
                .put("PublishDate", "2026-12-20T09:00:00").put("IsActive", true).put("Level1Selection", new JSONArray())
                .put("Level2Selection", new JSONArray()).put("Level3Selection", new JSONArray())
                .put("Level4Selection", new JSONArray().put(ANYA))
                .put("Attachments", new JSONArray().put(new JSONObject().put("Attachment", Base64.getEncoder().encodeToString(bytes)).put("AttachmentName", file)));
        // The service answers with the new id as a JSON string, and stripping the quotes leaves
        // the bare id.
        return call("POST", "Items/AddWithFilter?PushNotified=true&sendSMS=false", b.toString()).replace("\"", "");
    }

    static File file(String name) throws Exception {
        // The file goes in the app's files directory, and its content includes its own name, so
        // every file has distinct, non-empty content.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(f.toPath(), ("contents of " + name).getBytes(UTF_8));
        return f;
    }

    /** Adds a new file through the screen's attachment picker and returns it. */
    static File attach(ActivityController<?> screen, int opener, String name) throws Exception {
        // The read-storage permission is granted first so the file picker can open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.get().findViewById(opener).performClick();
        ActivityController<AlertSelectFile> files = next(screen.get(), AlertSelectFile.class);
        // Counting rows before the add lets the assertion show that exactly one file was added.
        int before = ((ListView) files.get().findViewById(R.id.lv_files)).getAdapter().getCount();
        files.get().findViewById(R.id.btn_addfile).performClick();
        // The add button opens the library's FilePickerDialog. The file is marked by its absolute
        // path and confirmed with the dialog's select button.
        FilePickerDialog picker = (FilePickerDialog) ShadowDialog.getLatestDialog();
        File f = file(name);
        picker.markFiles(List.of(f.getAbsolutePath()));
        picker.findViewById(com.github.angads25.filepicker.R.id.select).performClick();
        assertEquals(before + 1, ((ListView) files.get().findViewById(R.id.lv_files)).getAdapter().getCount());
        files.get().findViewById(R.id.rlback).performClick();
        // After going back, resuming the screen lets it show the new attachment count.
        screen.pause().resume();
        return f;
    }

    @Test
    public void c1_senderListShowsOwnItemsAndOpensCreateAndEdit() {
        login("9800000002", "teacher123");
        ActivityController<SendAlertList> alerts = list(ALERTS);
        assertTrue(titles(alerts).contains("Parent-teacher meeting, Class 1"));
        // Only the logged-in sender's alerts are listed; another sender's alert must be missing.
        assertFalse("another sender's alert", titles(alerts).contains("School reopens on Monday"));
        assertEquals("CREATE NEW ALERT", text(alerts.get(), R.id.btn_createevent));
        alerts.get().findViewById(R.id.btn_createevent).performClick();
        Intent create = shadowOf(alerts.get()).getNextStartedActivity();
        assertEquals(AddNewAlert.class.getName(), create.getComponent().getClassName());
        // The create intent carries the menu's title, "Alert", as operationmenu.
        assertEquals("Alert", create.getStringExtra("operationmenu"));
        ListView lv = alerts.get().findViewById(R.id.lv_event);
        lv.performItemClick(null, titles(alerts).indexOf("Parent-teacher meeting, Class 1"), 0);
        assertEquals(EditAlert.class.getName(), shadowOf(alerts.get()).getNextStartedActivity().getComponent().getClassName());
        // Clicking a row stores it in staticdata.select_alertListItems, and its publish date is
        // expected day first with dashes.
        assertEquals("10-12-2026", staticdata.select_alertListItems.getPublishDate());

        // Opened for the SMS menu, the same list labels its button for SMS and starts AddNewSMS.
        ActivityController<SendAlertList> sms = list(SMS);
        assertEquals("CREATE NEW SMS", text(sms.get(), R.id.btn_createevent));
        sms.get().findViewById(R.id.btn_createevent).performClick();
        assertEquals(AddNewSMS.class.getName(), shadowOf(sms.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void c2_teacherCreatesAnAlertForTwoClassesWithAnAttachment() throws Exception {
        login("9800000002", "teacher123");
        ActivityController<SendAlertList> alerts = list(ALERTS);
        alerts.get().findViewById(R.id.btn_createevent).performClick();
        ActivityController<AddNewAlert> add = next(alerts.get(), AddNewAlert.class);
        // Category rows 0 and 2 are ticked; afterwards the first stored category is expected to be
        // "Primary".
        pick(add, R.id.rlcategory, p -> {
            tick(p, 0);
            tick(p, 2);
        });
        assertEquals("Primary", staticdata.alertcategory.get(0).getName());
        pick(add, R.id.llsclass, p -> {
            tick(p, 0);
            tick(p, 1);
        });
        // Select-all is used for sections and then for students; it is expected to reach four
        // students in the two picked classes.
        pick(add, R.id.llsection, p -> p.findViewById(R.id.chkallselect).performClick());
        pick(add, R.id.llstudent, p -> p.findViewById(R.id.chkallselect).performClick());
        assertEquals("Selected (4)", text(add.get(), R.id.tv_student));

        attach(add, R.id.llfileattech, "timetable.pdf");
        assertEquals("Selected (1)", text(add.get(), R.id.txtattechfilename));

        // The title mixes a dash with Devanagari text to check that the stored title comes back
        // unchanged.
        String title = "Class test — कक्षा 1 और 2";
        assertEquals("Successfully Create Alert", send(add, title));
        assertTrue(add.get().isFinishing());
        // row() reloads the sender list. The row's item id fetches the stored alert, which must
        // carry the title, four level-4 ids and the attachment's name.
        JSONObject stored = item(row(alerts, title).getItemid());
        assertEquals(title, stored.getString("Title"));
        assertEquals(4, stored.getJSONArray("Level4Selection").length());
        assertEquals("timetable.pdf", stored.getJSONArray("Attachments").getJSONObject(0).getString("AttachmentName"));
    }

    @Test
    public void c3_teacherEditsAnAlertAndRemovesItsAttachment() throws Exception {
        login("9800000002", "teacher123");
        String id = storedAlert("Sports kit list", "kit.pdf", "kit".getBytes(UTF_8));
        ActivityController<SendAlertList> alerts = list(ALERTS);
        ListView lv = alerts.get().findViewById(R.id.lv_event);
        lv.performItemClick(null, titles(alerts).indexOf("Sports kit list"), 0);
        ActivityController<EditAlert> edit = next(alerts.get(), EditAlert.class);
        EditText title = edit.get().findViewById(R.id.txttitle);
        // A filled title shows that the edit screen has finished loading the item.
        assertTrue(idleUntil(() -> title.getText().length() > 0, 20));
        assertEquals("Selected (1)", text(edit.get(), R.id.tvattechfilename));

        edit.get().findViewById(R.id.rlattechfile).performClick();
        ActivityController<AlertSelectFile> files = next(edit.get(), AlertSelectFile.class);
        ListView rows = files.get().findViewById(R.id.lv_files);
        // The delete icon on row 0 opens a confirmation dialog, and its delete button removes the
        // attachment at the service.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.rldelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btndelete).performClick();
        // attechfiledetailsarr is a static list, so its emptying marks the end of the delete; the
        // stored item must then have no attachments.
        assertTrue(idleUntil(() -> AlertSelectFile.attechfiledetailsarr.isEmpty(), 20));
        assertEquals(0, item(id).getJSONArray("Attachments").length());
        files.get().findViewById(R.id.rlback).performClick();
        // After the file screen closes, resuming the edit screen clears its attachment label.
        edit.pause().resume();
        assertEquals("", text(edit.get(), R.id.tvattechfilename));

        title.setText("Sports kit list (updated)");
        edit.get().findViewById(R.id.btn_update).performClick();
        assertTrue(idleUntil(() -> "Successfully Update Alert".equals(ShadowToast.getTextOfLatestToast()), 20));
        JSONObject stored = item(id);
        assertEquals("Sports kit list (updated)", stored.getString("Title"));
        // The updated title must also show up in the reloaded sender list.
        row(alerts, "Sports kit list (updated)");
    }

    @Test
    public void c4_parentViewsPinsAndOpensTheAttachment() throws Exception {
        login("9800000002", "teacher123");
        // A short byte array that is later compared with what the image URL serves.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        String id = storedAlert("Holiday homework", "chart.png", png);
        login("9800000001", "parent123");
        // ViewAlert reads the menu and sub-item selections from staticdata; here an empty
        // MenuSubItem is set.
        menu(ALERTS);
        staticdata.selectMenuSubItem = new MenuSubItem();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ViewAlert.class)
                .putExtra("itemid", id).putExtra("itemtitle", "Holiday homework").putExtra("menuid", ALERTS);
        ViewAlert view = Robolectric.buildActivity(ViewAlert.class, open).setup().get();
        ListView attachments = view.findViewById(R.id.lv_attachment);
        // Waits for the attachment adapter and for the loading dialog to close.
        assertTrue(idleUntil(() -> attachments.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing(), 20));
        assertEquals("See the attachment.", text(view, R.id.tvdetails));

        String pinned = "pins/IsUserPinned?userId=" + Shared.getString("userId") + "&itemId=" + id;
        SqlLiteDbHelper db = new SqlLiteDbHelper(view);
        // The first click adds the pin and the second removes it. Each step is checked both at the
        // service and in the local PinnedItems table, where checkmenuitemexits gives 1 or 0.
        view.findViewById(R.id.imgpin).performClick();
        assertTrue(idleUntil(() -> "Pin Added.".equals(ShadowToast.getTextOfLatestToast()), 20));
        assertEquals("true", call("GET", pinned, null));
        assertEquals(1, db.checkmenuitemexits("PinnedItems", ALERTS, id, Shared.getString("userId")));
        view.findViewById(R.id.imgpin).performClick();
        assertTrue(idleUntil(() -> "Pin Delete.".equals(ShadowToast.getTextOfLatestToast()), 20));
        assertEquals("false", call("GET", pinned, null));
        assertEquals(0, db.checkmenuitemexits("PinnedItems", ALERTS, id, Shared.getString("userId")));

        // Opening the attachment starts ViewImage with the file name as its header and the share
        // button shown. Shared WebUrl then points at the stored file, whose bytes must equal the
        // uploaded ones.
        attachments.performItemClick(null, 0, 0);
        ViewImage image = next(view, ViewImage.class).get();
        assertEquals("chart.png", text(image, R.id.tv_header));
        assertEquals(View.VISIBLE, image.findViewById(R.id.btnshare).getVisibility());
        try (InputStream in = new URL(Shared.getString("WebUrl")).openStream()) {
            assertArrayEquals(png, in.readAllBytes());
        }
    }

    @Test
    public void c5_smsToTheTeachersClassIsStoredAndListed() throws Exception {
        login("9800000002", "teacher123");
        ActivityController<SendAlertList> sms = list(SMS);
        sms.get().findViewById(R.id.btn_createevent).performClick();
        ActivityController<AddNewSMS> add = next(sms.get(), AddNewSMS.class);
        // The SMS screen opens with one class already selected, before any picker is used.
        assertEquals("Selected (1)", text(add.get(), R.id.tv_studentclass));
        // The send waits until staticdata.allstudentlist holds students.
        assertTrue(idleUntil(() -> staticdata.allstudentlist != null && !staticdata.allstudentlist.isEmpty(), 20));
        assertEquals("Successfully Create SMS", send(add, "Early closing today"));
        JSONObject stored = item(row(sms, "Early closing today").getItemid());
        assertEquals(SMS, stored.getString("MenuId"));
        // The stored item is addressed to the single id "3", marked to send as SMS and not as a
        // push notification.
        assertEquals("[\"3\"]", stored.getJSONArray("Level4Selection").toString());
        assertTrue(stored.getBoolean("SendSMS"));
        assertFalse(stored.getBoolean("SendPushNitification"));
        // A parent of the class finds it among the SMS that the home keeps.
        Robolectric.buildActivity(HomeScreen.class, login("9800000001", "parent123")).setup();
        // The home built just above from the parent's login keeps SMS items in the local
        // SchoolMenus table, which is polled here for the new item's id.
        SqlLiteDbHelper db = new SqlLiteDbHelper(RuntimeEnvironment.getApplication());
        assertTrue(idleUntil(() -> db.checkmenuitemexits("SchoolMenus", SMS, stored.optString("ItemId"), Shared.getString("userId")) == 1, 20));
    }

    @Test
    public void smsPickersListEveryClassRoleAndStaffMember() throws Exception {
        login("9800000002", "teacher123");
        // The class and role lists are loaded in advance through SchoolData with Values.activity,
        // so the pickers hold every entry.
        SchoolData.getclasseslist(Values.activity, false);
        assertTrue(idleUntil(() -> Shared.appclasslist != null && Shared.approlllist != null, 20));
        ActivityController<SendAlertList> sms = list(SMS);
        sms.get().findViewById(R.id.btn_createevent).performClick();
        ActivityController<AddNewSMS> add = next(sms.get(), AddNewSMS.class);
        assertTrue(idleUntil(() -> staticdata.allstudentlist != null && !staticdata.allstudentlist.isEmpty(), 20));
        // canteenclass is set to null first, so the assertion after the picker shows that the
        // picker left it null.
        staticdata.canteenclass = null;

        pick(add, R.id.llsclass, p -> {
            // Before any tick, the class picker's header reads one of five selected; ticking row 0
            // brings the screen to two.
            assertEquals("1/5", text(p, R.id.btnedit));
            tick(p, 0);
        });
        assertNull("the canteen lists are given back", staticdata.canteenclass);
        assertEquals("Selected (2)", text(add.get(), R.id.tv_studentclass));
        assertEquals(5, staticdata.tot_class);
        // Select-all on roles is expected to select six roles and to check the screen's role box.
        pick(add, R.id.llstudentrole, p -> p.findViewById(R.id.chkallselect).performClick());
        assertEquals(6, staticdata.tot_studentrole);
        assertTrue(((CheckBox) add.get().findViewById(R.id.chkrole)).isChecked());
        // The staff picker lists six members; ticking row 1 picks KARAN and sets the category list
        // type to "Staff".
        pick(add, R.id.llstaff, p -> {
            assertEquals(6, ((ListView) p.findViewById(R.id.lv_list)).getAdapter().getCount());
            tick(p, 1);
        });
        assertEquals("Staff", staticdata.srtcategorylisttype);
        assertEquals(KARAN, staticdata.alertstaff.get(0).getStaffuserid());

        assertEquals("Successfully Create SMS", send(add, "Fee reminder"));
        // Level 4 holds the two class ids and then the staff user id, in that order.
        assertEquals("[\"1\",\"3\",\"" + KARAN + "\"]", item(row(sms, "Fee reminder").getItemid()).getJSONArray("Level4Selection").toString());
    }

    @Test
    public void alertToStaffOfARoleIsSentByTheirUserIds() throws Exception {
        login("9800000002", "teacher123");
        ActivityController<SendAlertList> alerts = list(ALERTS);
        alerts.get().findViewById(R.id.btn_createevent).performClick();
        ActivityController<AddNewAlert> add = next(alerts.get(), AddNewAlert.class);
        // With no role picked, the staff picker does not open and a toast asks for a role.
        add.get().findViewById(R.id.llstaff).performClick();
        assertEquals("Select Role", ShadowToast.getTextOfLatestToast());
        // Role row 1 is picked, and the staff picker then lists two members.
        pick(add, R.id.llstudentrole, p -> tick(p, 1));
        pick(add, R.id.llstaff, p -> {
            assertEquals("the teachers", 2, ((ListView) p.findViewById(R.id.lv_list)).getAdapter().getCount());
            tick(p, 1);
        });
        assertEquals("Successfully Create Alert", send(add, "Staff meeting"));
        // Only the staff member's user id is sent, with no class ids.
        assertEquals("[\"" + KARAN + "\"]", item(row(alerts, "Staff meeting").getItemid()).getJSONArray("Level4Selection").toString());
    }

    @Test
    public void createIsRefusedWithoutATitleOrForAnUnknownMenu() {
        login("9800000002", "teacher123");
        ActivityController<SendAlertList> alerts = list(ALERTS);
        alerts.get().findViewById(R.id.btn_createevent).performClick();
        ActivityController<AddNewAlert> add = next(alerts.get(), AddNewAlert.class);
        // A title of a single space is refused like an empty one.
        assertEquals("Enter Alert Title", send(add, " "));

        // Changing only the core id makes the service refuse the menu. send() then returns null
        // because no toast came, the refusal is read from the latest dialog, and the screen stays
        // open.
        staticdata.selectskoolMenu.setMenu_core_id("no-such-menu");
        assertNull(send(add, "Lost menu"));
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The menu does not exist.", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        assertFalse(add.get().isFinishing());
    }

    @Test
    public void aFileGoneBeforeTheSendStopsItWithAMessage() throws Exception {
        login("9800000002", "teacher123");
        ActivityController<SendAlertList> alerts = list(ALERTS);
        alerts.get().findViewById(R.id.btn_createevent).performClick();
        ActivityController<AddNewAlert> add = next(alerts.get(), AddNewAlert.class);
        // The file is deleted right after it is attached, and File.delete returning true proves it
        // existed.
        assertTrue(attach(add, R.id.llfileattech, "notes.pdf").delete());
        // Sending then reports the missing attachment with a toast, leaves no dialog showing and
        // keeps the screen open.
        assertEquals("Select Alert Attach File", send(add, "Notes"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(add.get().isFinishing());

        ActivityController<SendAlertList> sms = list(SMS);
        sms.get().findViewById(R.id.btn_createevent).performClick();
        ActivityController<AddNewSMS> addSms = next(sms.get(), AddNewSMS.class);
        assertTrue(idleUntil(() -> staticdata.allstudentlist != null && !staticdata.allstudentlist.isEmpty(), 20));
        // The SMS screen handles a missing attachment the same way, with its own toast text.
        assertTrue(attach(addSms, R.id.llfileattech, "notes.pdf").delete());
        assertEquals("Select SMS Attach File", send(addSms, "Notes"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(addSms.get().isFinishing());

        String id = storedAlert("Reading list", "kit.pdf", "kit".getBytes(UTF_8));
        alerts = list(ALERTS);
        ((ListView) alerts.get().findViewById(R.id.lv_event)).performItemClick(null, titles(alerts).indexOf("Reading list"), 0);
        ActivityController<EditAlert> edit = next(alerts.get(), EditAlert.class);
        EditText title = edit.get().findViewById(R.id.txttitle);
        assertTrue(idleUntil(() -> title.getText().length() > 0, 20));
        assertTrue(attach(edit, R.id.rlattechfile, "notes.pdf").delete());
        title.setText("Reading list (updated)");
        ShadowToast.reset();
        // On the edit screen, the missing file's name must appear in the toast and the stored
        // title must stay as it was, so the update is not saved.
        edit.get().findViewById(R.id.btn_update).performClick();
        assertTrue(idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 20));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("notes.pdf"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Reading list", item(id).getString("Title"));
    }

    @Test
    public void smsCategoryAndSectionBoxesLoadAndClearTheirLists() {
        login("9800000002", "teacher123");
        SchoolData.getclasseslist(Values.activity, false);
        assertTrue(idleUntil(() -> Shared.appclasslist != null, 20));
        ActivityController<SendAlertList> sms = list(SMS);
        sms.get().findViewById(R.id.btn_createevent).performClick();
        ActivityController<AddNewSMS> screen = next(sms.get(), AddNewSMS.class);
        AddNewSMS add = screen.get();
        assertTrue(idleUntil(() -> staticdata.allstudentlist != null && !staticdata.allstudentlist.isEmpty(), 20));
        CheckBox category = add.findViewById(R.id.chkappcategory);
        // Ticking the category box fills the category label; ticking it again clears the label and
        // staticdata.alertcategory.
        category.performClick();
        assertTrue(idleUntil(() -> !text(add, R.id.tv_category).isEmpty(), 20));
        category.performClick();
        // A condition that never holds just lets pending work run for the shortest limit before
        // the checks.
        idleUntil(() -> false, 1);
        assertFalse(category.isChecked());
        assertEquals("", text(add, R.id.tv_category));
        assertTrue(staticdata.alertcategory.isEmpty());

        category.performClick();
        assertTrue(idleUntil(() -> category.isChecked() && !text(add, R.id.tv_category).isEmpty(), 20));
        // The class box loads all five classes; unticking row 0 in the picker leaves four.
        add.findViewById(R.id.chksclass).performClick();
        assertTrue("classes loaded", idleUntil(() -> text(add, R.id.tv_studentclass).equals("Selected (5)"), 20));
        pick(screen, R.id.llsclass, p -> tick(p, 0));
        assertEquals("Selected (4)", text(add, R.id.tv_studentclass));
        // The section box fills the section label and stays checked.
        add.findViewById(R.id.chksection).performClick();
        assertTrue("sections loaded", idleUntil(() -> !text(add, R.id.tv_section).isEmpty(), 20));
        assertTrue(((CheckBox) add.findViewById(R.id.chksection)).isChecked());
    }

    @Test
    public void alertToAllStaffAfterTheStaffBoxReachesEveryStaffMember() throws Exception {
        login("9800000002", "teacher123");
        ActivityController<SendAlertList> alerts = list(ALERTS);
        alerts.get().findViewById(R.id.btn_createevent).performClick();
        ActivityController<AddNewAlert> add = next(alerts.get(), AddNewAlert.class);
        // Role row 1 is picked first; the staff box then loads staff into its label, and the
        // all-staff box selects them all.
        pick(add, R.id.llstudentrole, p -> tick(p, 1));
        add.get().findViewById(R.id.chkstaff).performClick();
        assertTrue(idleUntil(() -> !text(add.get(), R.id.tv_staff).isEmpty(), 20));
        add.get().findViewById(R.id.chkallstaff).performClick();
        assertEquals("Successfully Create Alert", send(add, "Staff picnic"));
        JSONArray sent = item(row(alerts, "Staff picnic").getItemid()).getJSONArray("Level4Selection");
        // Six staff ids are sent, KARAN among them, even though only one role was picked.
        assertEquals(6, sent.length());
        assertTrue(sent.toString().contains(KARAN));
    }

    @Test
    public void editKeepsEachAlertsOwnDateAndNonLatinText() throws Exception {
        login("9800000002", "teacher123");
        String first = storedAlert("Exam timetable", "exam.pdf", "exam".getBytes(UTF_8));
        String second = storedAlert("Library day", "books.pdf", "books".getBytes(UTF_8));
        ActivityController<SendAlertList> alerts = list(ALERTS);
        // Each stored alert is opened from the list in turn: the first gets a new publish date,
        // the second a title with Devanagari.
        for (String title : List.of("Exam timetable", "Library day")) {
            ListView lv = alerts.get().findViewById(R.id.lv_event);
            lv.performItemClick(null, titles(alerts).indexOf(title), 0);
            EditAlert edit = next(alerts.get(), EditAlert.class).get();
            assertTrue(idleUntil(() -> ((EditText) edit.findViewById(R.id.txttitle)).getText().length() > 0, 20));
            if (title.equals("Exam timetable")) {
                edit.findViewById(R.id.llpublishdate).performClick();
                idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog, 5);
                DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
                // DatePicker months count from 0, so month 0 is January.
                d.updateDate(2027, 0, 15);
                d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                assertTrue(idleUntil(() -> !d.isShowing(), 5));
            } else {
                ((EditText) edit.findViewById(R.id.txttitle)).setText("Library day — पुस्तकालय");
            }
            // The toast record is cleared so each pass waits for its own update toast.
            ShadowToast.reset();
            edit.findViewById(R.id.btn_update).performClick();
            assertTrue(idleUntil(() -> "Successfully Update Alert".equals(ShadowToast.getTextOfLatestToast()), 20));
        }
        // Only the first 10 characters, the date part, are compared. The first alert must carry
        // the picked date and the second must keep its own date and new title.
        assertEquals("2027-01-15", item(first).getString("PublishDate").substring(0, 10));
        assertEquals("2026-12-20", item(second).getString("PublishDate").substring(0, 10));
        assertEquals("Library day — पुस्तकालय", item(second).getString("Title"));
    }
}
