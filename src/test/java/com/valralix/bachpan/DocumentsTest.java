/*
 * Drives the canteen documents screens end to end in Robolectric and checks each outcome both on
 * screen and through direct HTTP reads of the service. The static helpers build on each other:
 * home logs in and records the Canteen menu in staticdata.selectskoolMenu, openList starts the
 * list for it, form and pick fill in the upload form, and send taps Send and waits for the form to
 * finish. The tests share static app state (Shared, staticdata, Values), so each test seeds the
 * fields it reads before opening a screen. The CanteenCategoryList tests seed the saved selections
 * and compare the rows, the "ticked/total" counter and the saved result after Back.
 */
package com.valralix.bachpan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.angads25.filepicker.model.FileListItem;
import com.github.angads25.filepicker.model.MarkedItemList;
import com.valralix.bachpan.Model.AddCanteenCategory;
import com.valralix.bachpan.Model.SkoolMenu;
import com.valralix.bachpan.activity.AddNewCanteenMenu;
import com.valralix.bachpan.activity.CanteenCategoryList;
import com.valralix.bachpan.activity.HomeScreen;
import com.valralix.bachpan.activity.UploadCanteenmenuList;
import com.valralix.bachpan.activity.WebActivity2;
import com.valralix.bachpan.shared.Shared;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Documents list, upload of a PDF with recipients, and the recipient rules of CanteenCategoryList. */
public class DocumentsTest extends AppTest {

    static final String API = "https://services.example/SchoolLineService/api/";
    /**
     * Role id placed in the seeded role selection, so the staff screen lists staff of that role.
     */
    static final String TEACHER_ROLE = "E7C586F2-5133-4791-A917-55B5B9320C1B";

    /**
     * Raw response bytes, so uploads can be compared byte for byte; HttpURLConnection throws an
     * IOException from getInputStream on an error status, so a failed request fails the test.
     */
    static byte[] fetch(String url, String auth) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (auth != null) c.setRequestProperty("Authorization", auth);
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    static String get(String url, String auth) throws Exception {
        return new String(fetch(url, auth), StandardCharsets.UTF_8);
    }

    /**
     * Returns the first object whose key, read as a string, equals value, or null when none does.
     */
    static JSONObject find(JSONArray arr, String key, String value) throws Exception {
        for (int i = 0; i < arr.length(); i++) if (value.equals(arr.getJSONObject(i).optString(key))) return arr.getJSONObject(i);
        return null;
    }

    /** Logs in and opens the home (which loads the class, section and student lists); sets the canteen menu as the home does. */
    static SkoolMenu home(String user, String password) throws Exception {
        // The home is started with the intent that login returns, as the launcher would start it.
        HomeScreen h = Robolectric.buildActivity(HomeScreen.class, login(user, password)).setup().get();
        // Once the home shows its menus it has reset the selected menu, which is set below.
        assertTrue(idleUntil(() -> Shared.appclasslist != null && Shared.appsectionlist != null && Shared.appstudentlist != null
                && h.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null, 20));
        // The menu is read from the menus service with the school, role and user ids that the
        // login stored in Shared.
        JSONArray tabs = new JSONObject(get("https://api.example/index.php?apikey=k&abr=api/v1/skap_school_menu/get_user_menus&school_id="
                + Shared.getString("schoolId") + "&role_id=" + Shared.getString("roleId") + "&user_id=" + Shared.getString("userId")
                + "&app_type=android", null)).getJSONArray("school_tabs");
        JSONObject m = null;
        // Walks the tabs until one holds a menu named Canteen; with none, getJSONObject runs past
        // the end and throws a JSONException.
        for (int i = 0; m == null; i++) m = find(tabs.getJSONObject(i).getJSONArray("menus"), "alt_file_name", "Canteen");
        SkoolMenu menu = new SkoolMenu();
        menu.setMenuId(m.getString("menu_id"));
        menu.setMenu_core_id(m.getString("menu_core_id"));
        menu.setMenu_placement_id(m.getString("menu_placement_id"));
        menu.setMenuTitle(m.getString("menu_title"));
        menu.setTitle(m.getString("title"));
        // The assignment stores the menu and also returns it.
        return staticdata.selectskoolMenu = menu;
    }

    static ActivityController<UploadCanteenmenuList> openList(SkoolMenu m) {
        // The extras carry the menu title and menu id that the list reads.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UploadCanteenmenuList.class)
                .putExtra("title", m.getMenuTitle()).putExtra("mid", m.getMenuId()).putExtra("menuname", "Canteen");
        return Robolectric.buildActivity(UploadCanteenmenuList.class, i).setup();
    }

    static List<String> fileNames(ListView lv) {
        List<String> out = new ArrayList<>();
        // The adapter is checked on every pass, so a list with no adapter yet gives an empty
        // result instead of throwing.
        for (int p = 0; lv.getAdapter() != null && p < lv.getAdapter().getCount(); p++)
            out.add(((TextView) lv.getAdapter().getView(p, null, lv).findViewById(R.id.tv_filename)).getText().toString());
        return out;
    }

    static File pdf(String name) throws Exception {
        File f = new File(Files.createTempDirectory("docs").toFile(), name);
        // A minimal PDF body with the name appended, so every file's bytes differ and a download
        // can be matched to its own file.
        Files.write(f.toPath(), ("%PDF-1.4\n1 0 obj <</Type/Catalog>> endobj\ntrailer <</Root 1 0 R>>\n%%EOF\n" + name).getBytes());
        return f;
    }

    /** From the list: create, type the message, pick each PDF in turn in the file dialog. */
    static AddNewCanteenMenu form(UploadCanteenmenuList list, String message, File... files) {
        list.findViewById(R.id.btn_createcanteen).performClick();
        AddNewCanteenMenu add = Robolectric.buildActivity(AddNewCanteenMenu.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Waits for the dialog the form opens while it starts up to close before typing.
        assertTrue(idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 20));
        ((EditText) add.findViewById(R.id.txtmessage)).setText(message);
        // Granted before the first pick, because pick expects the attach tap to open the file
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        for (File file : files) pick(add, file);
        return add;
    }

    /** Picks the PDF in the file dialog. */
    static void pick(AddNewCanteenMenu add, File file) {
        add.findViewById(R.id.llfileattech).performClick();
        FileListItem item = new FileListItem();
        item.setLocation(file.getAbsolutePath());
        item.setFilename(file.getName());
        // Marks the file as the picker's selection; the dialog's select button then hands it to
        // the form, and the next line checks the name shown.
        MarkedItemList.addSingleFile(item);
        ShadowDialog.getLatestDialog().findViewById(com.github.angads25.filepicker.R.id.select).performClick();
        assertEquals(file.getName(), ((TextView) add.findViewById(R.id.txtattechfilename)).getText().toString());
    }

    static void send(AddNewCanteenMenu add) {
        add.findViewById(R.id.btn_send).performClick();
        // Finishing the form is the sign that the upload returned; an upload of up to 30 s is
        // allowed.
        assertTrue(idleUntil(add::isFinishing, 30));
    }

    static void upload(UploadCanteenmenuList list, String message, File... files) {
        send(form(list, message, files));
    }

    static boolean favourite(SkoolMenu m) throws Exception {
        JSONArray favs = new JSONArray(get("https://api.example/index.php?apikey=k&abr=api/v1/skap_school_menu_favourite&user_id="
                + Shared.getString("userId"), null));
        JSONObject f = find(favs, "placement_id", m.getMenu_placement_id());
        // True only when a favourite exists for the menu's placement and its menu_id is this
        // menu's core id.
        return f != null && f.getString("menu_id").equals(m.getMenu_core_id());
    }

    @Test
    public void e1_listOpensStarsAndDeletesDocuments() throws Exception {
        SkoolMenu menu = home("9800000004", "admin12345");
        ActivityController<UploadCanteenmenuList> c = openList(menu);
        UploadCanteenmenuList list = c.get();
        ListView lv = list.findViewById(R.id.lv_canteen);
        File file = pdf("week-menu.e1.pdf");
        upload(list, "Week menu", file);
        // A pause and resume makes the list reload, which picks up the new upload.
        c.pause().resume();
        assertTrue(idleUntil(() -> fileNames(lv).contains(file.getName()), 20));
        // Row index of the upload, used by every later tap on that document.
        int row = fileNames(lv).indexOf(file.getName());

        // Ticked, then CREATE NEW and back: the reloaded list shows no tick, and Delete deletes nothing.
        list.findViewById(R.id.btnedit).performClick();
        lv.getAdapter().getView(row, null, lv).findViewById(R.id.chkalbum).performClick();
        list.findViewById(R.id.btn_createcanteen).performClick();
        // The current adapter is kept so the wait below sees the reload's new adapter, not the one
        // already shown.
        Object shown = lv.getAdapter();
        c.pause().resume();
        assertTrue(idleUntil(() -> lv.getAdapter() != shown, 20));
        list.findViewById(R.id.btnedit).performClick();
        // Three seconds without the delete toast, and the next check confirms the file is still on
        // the server.
        assertFalse(idleUntil(() -> "Successfully Delete Canteen Menu".equals(ShadowToast.getTextOfLatestToast()), 3));
        assertTrue(get(API + "document/GetMenuDocuments?menuId=" + menu.getMenuId(), null).contains(file.getName()));

        // A tap on the row opens the viewer from Values.activity.
        lv.performItemClick(null, row, row);
        assertEquals(WebActivity2.class.getName(), shadowOf(Values.activity).getNextStartedActivity().getComponent().getClassName());
        // The title is cut at the first dot: "week-menu.e1.pdf" gives "week-menu", not
        // "week-menu.e1".
        assertEquals("week-menu", Shared.getString("webPagetitle"));
        // The viewer's URL must serve exactly the uploaded bytes.
        assertArrayEquals(Files.readAllBytes(file.toPath()), fetch(Shared.getString("WebUrl"), null));

        // Two taps on the favourite toggle: the first must add the favourite, the second remove
        // it.
        for (boolean on : new boolean[]{true, false}) {
            // Cleared before each tap, so the wait sees the refresh caused by this tap.
            Shared.call_getallfvmenu = false;
            list.findViewById(R.id.rllisttype).performClick();
            assertTrue(idleUntil(() -> Shared.call_getallfvmenu, 20));
            assertEquals(on, favourite(menu));
        }

        // Edit, tick the row, then Edit again, which deletes the ticked rows.
        list.findViewById(R.id.btnedit).performClick();
        lv.getAdapter().getView(row, null, lv).findViewById(R.id.chkalbum).performClick();
        list.findViewById(R.id.btnedit).performClick();
        assertTrue(idleUntil(() -> "Successfully Delete Canteen Menu".equals(ShadowToast.getTextOfLatestToast()), 20));
        assertTrue(idleUntil(() -> !fileNames(lv).contains(file.getName()), 20));
        assertFalse(get(API + "document/GetMenuDocuments?menuId=" + menu.getMenuId(), null).contains(file.getName()));
    }

    @Test
    public void e2_pdfIsStoredForEveryStudentAndStaffMemberAndListed() throws Exception {
        SkoolMenu menu = home("9800000004", "admin12345");
        String message = "Menu for Class 1: दाल चावल";
        // Three files: one is deleted before sending, one is picked and then replaced, and only
        // the last should be uploaded.
        File gone = pdf("moved-menu.pdf"), draft = pdf("draft-menu.pdf"), file = pdf("class-1-menu.pdf");
        AddNewCanteenMenu add = form(openList(menu).get(), message, gone);
        // A picked file that is no longer there: the spinner goes and the user is asked to pick again.
        assertTrue(gone.delete());
        // Send with the picked file gone must not leave the progress dialog up and must show the
        // toast asking for a file.
        add.findViewById(R.id.btn_send).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Select Canteen Menu Attach File", ShadowToast.getTextOfLatestToast());
        pick(add, draft);
        pick(add, file);
        // Push off, SMS on and a publish date picked: all three are sent.
        add.findViewById(R.id.check_pushnotification).performClick();
        add.findViewById(R.id.check_sms).performClick();
        add.findViewById(R.id.txtpublishdate).performClick();
        idle();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at zero, so 0 is January; the stored PublishDate is
        // checked against the same day below.
        d.updateDate(2027, 0, 15);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        send(add);
        assertEquals("Successfully Add Canteen Menu", ShadowToast.getTextOfLatestToast());
        JSONArray docs = new JSONArray(get(API + "document/GetMenuDocuments?menuId=" + menu.getMenuId(), null));
        JSONObject doc = find(docs, "FileName", file.getName());
        assertEquals(message, doc.getString("FileDescription"));
        assertArrayEquals(Files.readAllBytes(file.toPath()), fetch(doc.getString("URL"), null));
        // A later pick replaces an earlier one, so the draft must not be stored.
        assertNull("the draft picked first", find(docs, "FileName", draft.getName()));
        JSONObject item = find(new JSONArray(get(API + "Items/GetMenuItems?menuId=" + menu.getMenuId(), Shared.getString("apptoken"))),
                "Description", message);
        assertTrue(item.getString("PublishDate").startsWith("2027-01-15T"));
        assertFalse(item.getBoolean("SendPushNitification"));
        assertTrue(item.getBoolean("SendSMS"));
        // With no class chosen, the recipients go in the fourth level: the first student of the
        // home's list and a staff user id, with no "null" strings among them.
        assertEquals(0, item.getJSONArray("Level1Selection").length());
        String everyone = item.getJSONArray("Level4Selection").toString();
        assertTrue(everyone.contains(Shared.appstudentlist.get(0).getId()) && everyone.contains("20c11f00-95e5-4c77-802f-320f08da27e6"));
        assertFalse(everyone.contains("null"));
    }

    /**
     * The same id goes into ID, role id and staff user id, so one entry can seed any of the
     * selection lists.
     */
    static AddCanteenCategory entry(String id, String name) {
        AddCanteenCategory c = new AddCanteenCategory();
        c.setID(id);
        c.setName(name);
        c.setRoleId(id);
        c.setStaffuserid(id);
        return c;
    }

    /**
     * Waits for the adapter, then reads each row's name in order.
     */
    static List<String> rows(CanteenCategoryList list) {
        ListView lv = list.findViewById(R.id.lv_list);
        assertTrue(idleUntil(() -> lv.getAdapter() != null, 20));
        List<String> out = new ArrayList<>();
        for (int p = 0; p < lv.getAdapter().getCount(); p++)
            out.add(((TextView) lv.getAdapter().getView(p, null, lv).findViewById(R.id.tvname)).getText().toString());
        return out;
    }

    static CanteenCategoryList open(String type) {
        return Robolectric.buildActivity(CanteenCategoryList.class, new Intent().putExtra("type", type)).setup().get();
    }

    /**
     * The edit button shows the count as ticked over total.
     */
    static String counter(CanteenCategoryList list) {
        return ((TextView) list.findViewById(R.id.btnedit)).getText().toString();
    }

    @Test
    public void classesAndStudentsComeFromTheHomesListsOnlyForTheSingleClassesCategory() throws Exception {
        home("9800000004", "admin12345");
        // Seeds one saved pick per list; the pick for the chosen students is the first student of
        // the home's list.
        staticdata.canteencategory = new ArrayList<>(List.of(entry("Classes", "Classes")));
        staticdata.canteenclass = new ArrayList<>(List.of(entry("3", "Class 1")));
        staticdata.canteensection = new ArrayList<>(List.of(entry("1", "A")));
        staticdata.canteenstudent = new ArrayList<>(List.of(entry(Shared.appstudentlist.get(0).getId(), "")));
        staticdata.alertcategory = null;
        CanteenCategoryList classes = open("Class");
        // With the single Classes category all five classes of the home's list show, the seeded
        // one ticked, so the counter reads "1/5".
        assertEquals(List.of("Nursery", "KG", "Class 1", "Class 2", "Class 3"), rows(classes));
        assertEquals("1/5", counter(classes));
        CanteenCategoryList students = open("Student");
        assertEquals(List.of("Anya Rao", "Ishaan Mehta"), rows(students));
        assertEquals("1/2", counter(students));
        // Any other category limits the classes to three rows.
        staticdata.canteencategory = new ArrayList<>(List.of(entry("Primary", "Primary")));
        assertEquals(List.of("Class 1", "Class 2", "Class 3"), rows(open("Class")));
    }

    @Test
    public void staffAreThoseOfTheChosenRolesAndBackSavesTheTicks() throws Exception {
        home("9800000004", "admin12345");
        // One chosen role and two saved staff ids; only one of those is a shown row, so the
        // counter reads "1/2".
        staticdata.canteenstudentrole = new ArrayList<>(List.of(entry(TEACHER_ROLE, "Teacher")));
        staticdata.canteenstaff = new ArrayList<>(List.of(entry("20c11f00-95e5-4c77-802f-320f08da27e6", ""),
                entry("4a0dbdfe-5702-427b-9416-ee6770f1cda4", "")));
        // Cleared here so the check after Back proves that Back set it.
        Shared.selectchange = false;
        CanteenCategoryList staff = open("Staff");
        assertEquals(List.of("Meera Iyer", "Karan Shah"), rows(staff));
        assertEquals("1/2", counter(staff));
        // Select all ticks both shown rows: "2/2".
        staff.findViewById(R.id.chkallselect).performClick();
        assertEquals("2/2", counter(staff));
        staff.findViewById(R.id.rlback).performClick();
        assertTrue(Shared.selectchange && staff.isFinishing());
        // Back rebuilds the saved staff from the ticked rows: still two entries, the second now a
        // staff user id that was not seeded.
        assertEquals("03f726a2-ba3a-419e-adfc-0a843b9b04e8", staticdata.canteenstaff.get(1).getStaffuserid());
        assertEquals(2, staticdata.canteenstaff.size());
    }
}
