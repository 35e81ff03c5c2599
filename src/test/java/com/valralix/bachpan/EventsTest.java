/*
 * Drives the event screens under Robolectric: the sender's list, the create form, the edit screen
 * with its attachment picker, the reader's list and the detail screen. Each test logs in through
 * AppTest, puts a SkoolMenu into the static staticdata fields the screens read, and builds each
 * activity from the intent the previous screen started. Asynchronous loads are awaited with
 * idleUntil before any assert. Results on the server are read back over HTTP with stored. Because
 * staticdata and Shared keep their values between calls, the helpers depend on order: openMenu
 * must run before senderList or readerList, and a list must have its adapter before row, edit or
 * delete use it.
 */
package com.valralix.bachpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.github.angads25.filepicker.view.FilePickerDialog;
import com.valralix.bachpan.Fragment.PinnedItem;
import com.valralix.bachpan.Model.AttachmentsItems;
import com.valralix.bachpan.Model.EventListItems;
import com.valralix.bachpan.Model.MenuSubItem;
import com.valralix.bachpan.Model.SkoolMenu;
import com.valralix.bachpan.Model.attechfiledetail;
import com.valralix.bachpan.activity.EditEvent;
import com.valralix.bachpan.activity.EventDetail;
import com.valralix.bachpan.activity.EventSelectFile;
import com.valralix.bachpan.activity.MenuSubItemList_OLD;
import com.valralix.bachpan.activity.SendEvent;
import com.valralix.bachpan.activity.SendEventList;
import com.valralix.bachpan.activity.ViewAlert;
import com.valralix.bachpan.activity.ViewImage;
import com.valralix.bachpan.activity.WebActivity2;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.sqlite.SqlLiteDbHelper;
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
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Events list and delete, create, edit with attachments, detail with pins, readers' list. */
public class EventsTest extends AppTest {

    /**
     * EVENTS is passed as the menu id, the menu core id and the "mid" extra for the event screens.
     * ALERTS makes the reader's list route a row to ViewAlert instead of EventDetail.
     */
    static final String EVENTS = "BA59C9D5-DC82-4B85-8E91-AEA9AD42E392", ALERTS = "EBB70B49-01A9-4E4E-ACD0-18316EE7B6AD";
    /**
     * ITEM_MENU becomes the menu type and the first argument of every local row insert. PARENT is
     * the parent id given to insertmenuitem and to the count queries in d5.
     */
    static final String ITEM_MENU = "c82cba91-8d08-41bf-8ea0-b53013344cac", PARENT = "6e05b123-1cc7-4de4-8727-c27650bbca79";

    /** Logs in and selects a menu as the home does on a tile tap. */
    private static void openMenu(String user, String password, String id, String title, String alt, String placement) {
        // A failed login stops the test here, before any menu is selected.
        assertNotNull(login(user, password));
        SkoolMenu m = new SkoolMenu();
        m.setMenuId(id);
        m.setMenu_core_id(id);
        m.setMenu_placement_id(placement);
        // The plural title is the singular plus "s", so "Event" gives "Events".
        m.setMenuTitle(title + "s");
        m.setTitle(title);
        m.setMenuType(ITEM_MENU);
        m.setAlt_file_name(alt);
        m.setIconImageURL("https://schoolportal.example/images/events.png");
        // These static fields are what the screens read as the current menu. They stay set for the
        // rest of the test until another openMenu replaces them.
        staticdata.selectskoolMenu = m;
        staticdata.selectmenuname = title;
    }

    /**
     * Placement "15" and alt "view_event_details" select the sender's events menu. readerList uses
     * placement "3" for the parent's menu.
     */
    private static ActivityController<SendEventList> senderList(String user, String password) {
        openMenu(user, password, EVENTS, "Event", "view_event_details", "15");
        return senderList();
    }

    /** The sender's list of the selected events menu, opened as the home does. */
    private static ActivityController<SendEventList> senderList() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SendEventList.class).putExtra("title", "Events").putExtra("mid", EVENTS);
        // setup() takes the activity through create, start and resume. The list adapter is only
        // set when the asynchronous load finishes, so rows returns null until then, and the wait
        // turns that null into the loading signal.
        ActivityController<SendEventList> c = Robolectric.buildActivity(SendEventList.class, i).setup();
        assertTrue(idleUntil(() -> rows(c.get()) != null, 20));
        return c;
    }

    /**
     * Returns null while the adapter is unset. Otherwise it copies every adapter item in adapter
     * order, which is the order positions use.
     */
    private static List<EventListItems> rows(SendEventList s) {
        ListView lv = s.findViewById(R.id.lv_event);
        if (lv.getAdapter() == null) return null;
        List<EventListItems> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add((EventListItems) lv.getAdapter().getItem(i));
        return out;
    }

    /**
     * Returns the first row whose title matches exactly, or null. Because it calls rows, it throws
     * NullPointerException if the list has no adapter yet.
     */
    private static EventListItems row(SendEventList s, String title) {
        for (EventListItems e : rows(s)) if (e.getTitle().equals(title)) return e;
        return null;
    }

    /** Back on the list from another screen: onResume reloads it. */
    private static void reload(ActivityController<SendEventList> c, String title) {
        ListView lv = c.get().findViewById(R.id.lv_event);
        // The current adapter is kept so the wait can tell that onResume has installed a new one.
        // Checking only the title could be satisfied by the old list.
        Object before = lv.getAdapter();
        c.pause().resume();
        assertTrue(idleUntil(() -> lv.getAdapter() != before && row(c.get(), title) != null, 20));
    }

    private static SendEvent newEventForm(SendEventList list, String title) {
        list.findViewById(R.id.btn_createevent).performClick();
        // The click only records the started intent. The form is built from that intent so it
        // receives the extras the list passed.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(SendEvent.class.getName(), next.getComponent().getClassName());
        SendEvent form = Robolectric.buildActivity(SendEvent.class, next).setup().get();
        ((EditText) form.findViewById(R.id.txttitle)).setText(title);
        ((EditText) form.findViewById(R.id.txtmessage)).setText("About " + title);
        // The message field is filled as "About " + title, for example "About Art exhibition".
        // Nothing is sent yet.
        return form;
    }

    private static void send(Activity form) {
        form.findViewById(R.id.btn_update).performClick();
        // The form finishing is taken as the save having completed. A validation failure leaves it
        // open, and the assertion fails once the wait runs out.
        assertTrue(idleUntil(form::isFinishing, 20));
    }

    /**
     * The month is zero-based, as DatePickerDialog takes it, so pick(2027, 2, 1, 12, 30) gives 1
     * March 2027, shown as "01-03-2027 12:30 PM". A negative hour stops after the date, for fields
     * that open only a date picker.
     */
    private static void pick(int year, int month, int day, int hour, int minute) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        if (hour < 0) return;
        // The time dialog is taken as the latest dialog after the date's OK, so the screen must
        // open it in response to that click.
        TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
        t.updateTime(hour, minute);
        t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Ticks the rows in delete mode and confirms. */
    private static void delete(SendEventList s, String... titles) {
        // The first btnedit click enters delete mode. Each row whose title is listed is ticked on
        // a freshly inflated row view, so the tick goes through the adapter's listener. The second
        // click opens a confirmation dialog. Titles that are not in the list are simply not
        // ticked.
        s.findViewById(R.id.btnedit).performClick();
        ListView lv = s.findViewById(R.id.lv_event);
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            for (String t : titles)
                if (rows(s).get(i).getTitle().equals(t)) lv.getAdapter().getView(i, null, lv).findViewById(R.id.chkalbum).performClick();
        s.findViewById(R.id.btnedit).performClick();
        // Confirming starts the delete; callers wait for the list to change.
        ShadowDialog.getLatestDialog().findViewById(R.id.btndelete).performClick();
    }

    private static ActivityController<EditEvent> edit(SendEventList list, String title) {
        ListView lv = list.findViewById(R.id.lv_event);
        // A missing title gives position -1.
        int pos = rows(list).indexOf(row(list, title));
        lv.performItemClick(null, pos, pos);
        ActivityController<EditEvent> e = Robolectric.buildActivity(EditEvent.class, shadowOf(list).getNextStartedActivity()).setup();
        // The title field showing the item's title marks the item's details as loaded.
        assertTrue(idleUntil(() -> ((TextView) e.get().findViewById(R.id.txttitle)).getText().toString().equals(title), 20));
        return e;
    }

    /** The stand-in's stored item (GetItem), or null when it has none. */
    private static JSONObject stored(String id) throws Exception {
        // Any status other than 200 gives null, which the delete tests use to prove an item is
        // gone. Otherwise the body is parsed as UTF-8 JSON.
        HttpURLConnection c = (HttpURLConnection) new URL("https://services.eventhost.example/SchoolLineService/api/Items/GetItem?itemId=" + id).openConnection();
        return c.getResponseCode() != 200 ? null : new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void d1_teacherListsOwnEventsStarsTheMenuAndDeletesOne() {
        // A teacher sees only events that teacher created.
        ActivityController<SendEventList> c = senderList("9800000002", "teacher123");
        SendEventList list = c.get();
        assertEquals("CREATE NEW EVENT", ((TextView) list.findViewById(R.id.btn_createevent)).getText().toString());
        assertNotNull(row(list, "Science Fair"));
        assertNull("another user's event is not listed for a teacher", row(list, "Annual Sports Day"));
        // The test creates its own event so it can delete that one and leave the seeded events in
        // place.
        send(newEventForm(list, "Old rehearsal"));
        reload(c, "Old rehearsal");

        // The flag is cleared so the wait below can only end when the star tap sets it.
        Shared.call_getallfvmenu = false;
        list.findViewById(R.id.rllisttype).performClick();
        assertTrue(idleUntil(() -> Shared.call_getallfvmenu, 20));
        // A second, freshly opened list must show the filled star, proving the starred state
        // survives reopening the screen.
        SendEventList again = senderList().get();
        assertTrue(idleUntil(() -> shadowOf(again.findViewById(R.id.imgfav).getBackground()).getCreatedFromResId() == R.drawable.fav, 20));

        // The delete runs on the first list, which reloads itself; the seeded event must survive.
        delete(list, "Old rehearsal");
        assertTrue(idleUntil(() -> row(list, "Old rehearsal") == null && row(list, "Science Fair") != null, 20));
        assertEquals("Successfully Delete Event", ShadowToast.getTextOfLatestToast());
        // After the delete the button label returns to "Edit", so delete mode has ended.
        assertEquals("Edit", ((TextView) list.findViewById(R.id.btnedit)).getText().toString());
    }

    @Test
    public void d2_createdEventIsStoredWithItsScheduleAndListed() throws Exception {
        ActivityController<SendEventList> c = senderList("9800000002", "teacher123");
        SendEvent form = newEventForm(c.get(), "Art exhibition");
        form.findViewById(R.id.llstartdatetime).performClick();
        // Month 2 is March: the start is 1 March 2027, 09:00.
        pick(2027, 2, 1, 9, 0);
        form.findViewById(R.id.llenddatetime).performClick();
        pick(2027, 2, 1, 12, 30);
        // 12:30 is shown on the 12-hour clock as "12:30 PM", with the date as day-month-year.
        assertEquals("01-03-2027 12:30 PM", ((TextView) form.findViewById(R.id.txtenddatetime)).getText().toString());
        send(form);
        assertEquals("Successfully Create Event", ShadowToast.getTextOfLatestToast());
        reload(c, "Art exhibition");
        // The item id comes from the reloaded row and is used to read the event back from the
        // server.
        JSONObject item = stored(row(c.get(), "Art exhibition").getItemid());
        assertEquals(EVENTS, item.getString("MenuId"));
        // The schedule is stored as a local date-time with no zone and the same wall-clock time
        // that was picked.
        assertEquals("2027-03-01T09:00:00", item.getJSONObject("ScheduleDetail").getString("StartDate"));
        assertEquals("2027-03-01T12:30:00", item.getJSONObject("ScheduleDetail").getString("EndDate"));
        assertEquals("9800000002", item.getString("CreatedByName"));

        SendEvent empty = newEventForm(c.get(), "");
        // send() is not used here because it would wait for the form to finish, which an empty
        // title prevents.
        empty.findViewById(R.id.btn_update).performClick();
        assertEquals("Enter Event Title", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
    }

    @Test
    public void d3_editKeepsTheStartChangesTheEndAddsAndRemovesAnAttachment() throws Exception {
        ActivityController<SendEventList> c = senderList("9800000002", "teacher123");
        // "Science Fair" is the seeded event whose item id is "505", as the extras below show.
        ActivityController<EditEvent> ec = edit(c.get(), "Science Fair");
        EditEvent e = ec.get();
        TextView startLabel = e.findViewById(R.id.txtstartdatetime);
        assertEquals("06-02-2027 10:00 AM", startLabel.getText().toString());
        e.findViewById(R.id.llenddatetime).performClick();
        // Month 1 is February: the end moves to 7 February 2027, 18:30, while the start is left
        // untouched.
        pick(2027, 1, 7, 18, 30);

        e.findViewById(R.id.rlattechfile).performClick();
        Intent next = shadowOf(e).getNextStartedActivity();
        // These extras tell the picker that it is editing an existing item and which one.
        assertEquals("true", next.getStringExtra("isupdate"));
        assertEquals("505", next.getStringExtra("itemid"));
        EventSelectFile files = Robolectric.buildActivity(EventSelectFile.class, next).setup().get();
        File plan = new File(Environment.getExternalStorageDirectory(), "plan.txt"), draft = new File(plan.getParentFile(), "draft.txt");
        // The parent directory is created before the files are written into it.
        plan.getParentFile().mkdirs();
        for (File f : new File[]{plan, draft})
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write("Stalls open at ten.".getBytes(StandardCharsets.UTF_8));
            }
        // The read permission is granted to the application before add is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        files.findViewById(R.id.btn_addfile).performClick();
        FilePickerDialog picker = (FilePickerDialog) ShadowDialog.getLatestDialog();
        // Both files are marked and added after the event's two stored attachments, which take
        // positions 0 and 1, so staticdata.eventattechfile then has four entries.
        picker.markFiles(List.of(plan.getAbsolutePath(), draft.getAbsolutePath()));
        picker.findViewById(com.github.angads25.filepicker.R.id.select).performClick();
        // The draft, picked by mistake, is removed again before the update.
        ListView picked = files.findViewById(R.id.lv_files);
        // The order of the two new entries is not fixed, so the draft sits at index 2 or 3.
        int at = staticdata.eventattechfile.get(2).getFilename().equals("draft.txt") ? 2 : 3;
        picked.getAdapter().getView(at, null, picked).findViewById(R.id.rldelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btndelete).performClick();
        List<String> names = new ArrayList<>();
        // Each entry is written as name:id. A file not yet uploaded has an empty id, as
        // "plan.txt:" shows.
        for (attechfiledetail f : staticdata.eventattechfile) names.add(f.getFilename() + ":" + f.getAttechid());
        assertEquals(List.of("hall.png:5051", "rules.pdf:5052", "plan.txt:"), names);
        // updateeventattechfile holds the three attachments that will go with the update.
        assertEquals(3, staticdata.updateeventattechfile.size());
        files.findViewById(R.id.rlback).performClick();

        // Pausing and resuming makes the edit screen refresh its attachment label to "Selected
        // (3)".
        ec.pause().resume();
        assertEquals("Selected (3)", ((TextView) e.findViewById(R.id.tvattechfilename)).getText().toString());
        // A picked file that can no longer be read stops the update with a message.
        File away = new File(plan.getPath() + ".away");
        // Renaming the file makes it unreadable. The update must stop with a toast naming the file
        // and leave no dialog showing, and the file is then renamed back.
        assertTrue(plan.renameTo(away));
        e.findViewById(R.id.btn_update).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("plan.txt"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(away.renameTo(plan));
        send(e);
        assertEquals("Successfully Update Event", ShadowToast.getTextOfLatestToast());
        JSONObject item = stored("505");
        // The start keeps its original value and only the end changed.
        assertEquals("2027-02-06T10:00:00", item.getJSONObject("ScheduleDetail").getString("StartDate"));
        assertEquals("2027-02-07T18:30:00", item.getJSONObject("ScheduleDetail").getString("EndDate"));
        JSONArray att = item.getJSONArray("Attachments");
        // The newly uploaded file comes last, and the total is three.
        assertEquals("plan.txt", att.getJSONObject(att.length() - 1).getString("AttachmentName"));
        assertEquals(3, att.length());

        // plan.txt is on the stand-in now: removing it there takes it off the event's lists.
        EditEvent again = edit(c.get(), "Science Fair").get();
        again.findViewById(R.id.rlattechfile).performClick();
        EventSelectFile stored = Robolectric.buildActivity(EventSelectFile.class, shadowOf(again).getNextStartedActivity()).setup().get();
        ListView rows = stored.findViewById(R.id.lv_files);
        // Index 2 is now plan.txt with a server id. Deleting a stored attachment goes through the
        // server, so the test waits for the local list to shrink and then checks the server's
        // count.
        rows.getAdapter().getView(2, null, rows).findViewById(R.id.rldelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btndelete).performClick();
        assertTrue(idleUntil(() -> staticdata.eventattechfile.size() == 2, 20));
        assertEquals(2, staticdata.updateeventattechfile.size());
        assertEquals(2, stored("505").getJSONArray("Attachments").length());
    }

    /** Reader's list of the events menu with the home's local rows; returns the screen. */
    private static MenuSubItemList_OLD readerList(String menu, String title, String alt, String... items) {
        // The parent account opens the menu with placement "3", the reader's placement.
        openMenu("9800000001", "parent123", menu, title, alt, "3");
        SqlLiteDbHelper db = new SqlLiteDbHelper(RuntimeEnvironment.getApplication());
        // Items come in triples of item id, title and date-time text, and the date text is passed
        // in two argument positions of insertmenuitem.
        for (int i = 0; i < items.length; i += 3)
            db.insertmenuitem(ITEM_MENU, "", items[i + 2], items[i + 2], items[i], PARENT, menu, items[i + 1], "", "false");
        // The screen is built without an intent; it reads the selected menu from staticdata.
        return Robolectric.buildActivity(MenuSubItemList_OLD.class).setup().get();
    }

    @Test
    public void d4_parentOpensAnEventPinsItFindsItPinnedAndOpensAttachments() {
        MenuSubItemList_OLD list = readerList(EVENTS, "Event", "view_event_details", "505", "Science Fair", "2026-12-12T09:00:00");
        ((ListView) list.findViewById(R.id.lv_menusubitem)).performItemClick(null, 0, 0);
        // The intent started by the row click is used to build the detail screen.
        Intent next = shadowOf(list).getNextStartedActivity();
        EventDetail d = Robolectric.buildActivity(EventDetail.class, next).setup().get();
        TextView start = d.findViewById(R.id.tvstartevent);
        assertTrue(idleUntil(() -> start.getText().length() > 0, 20));
        // This start date differs from the date inserted locally, so it comes from the item the
        // detail screen loads. The format is day-short month-year with two spaces before the time.
        assertEquals("06-Feb-2027  10:00 AM", start.getText().toString());
        assertEquals("9800000002", ((TextView) d.findViewById(R.id.tvcreateby)).getText().toString());

        d.findViewById(R.id.imgpin).performClick();
        assertTrue(idleUntil(() -> "Pin Added.".equals(ShadowToast.getTextOfLatestToast()), 20));
        // A plain AppCompatActivity hosts PinnedItem. commitNow attaches the fragment
        // synchronously, so its list can be read straight away.
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PinnedItem()).commitNow();
        ListView pinned = home.findViewById(R.id.lv_pinneditem);
        assertEquals("Science Fair", ((MenuSubItem) pinned.getAdapter().getItem(0)).getTitle());

        ListView att = d.findViewById(R.id.lv_attachment);
        // Each pair is an attachment name and the activity expected to open it: the image goes to
        // ViewImage and the PDF to WebActivity2.
        for (String[] open : new String[][]{{"hall.png", ViewImage.class.getName()}, {"rules.pdf", WebActivity2.class.getName()}}) {
            for (int i = 0; i < att.getAdapter().getCount(); i++)
                if (((AttachmentsItems) att.getAdapter().getItem(i)).getAttachmentName().equals(open[0]))
                    att.performItemClick(null, i, i);
            assertEquals(open[1], shadowOf(list).getNextStartedActivity().getComponent().getClassName());
            // The URL that was opened is kept in Shared under "WebUrl" and ends with the
            // attachment's file name.
            assertTrue(Shared.getString("WebUrl").endsWith("fileName=" + open[0]));
        }

        // A second tap removes the pin again.
        d.findViewById(R.id.imgpin).performClick();
        assertTrue(idleUntil(() -> "Pin Delete.".equals(ShadowToast.getTextOfLatestToast()), 20));
    }

    @Test
    public void d5_readerListOpensEventsAndAlertsAndMarksThemViewed() {
        MenuSubItemList_OLD list = readerList(EVENTS, "Event", "view_event_details",
                "504", "Annual Sports Day", "2026-12-05T10:00:00", "505", "Science Fair", "2026-12-12T09:00:00");
        ListView lv = list.findViewById(R.id.lv_menusubitem);
        // Science Fair, inserted second with the later date, comes first, so the list is not in
        // insertion order.
        assertEquals("Science Fair", ((MenuSubItem) lv.getAdapter().getItem(0)).getTitle());
        SqlLiteDbHelper db = new SqlLiteDbHelper(list);
        // Both inserted rows are counted under this menu and parent.
        assertEquals(2, db.getmenuitemcount("SchoolMenus", EVENTS, PARENT));
        // Position 1 is Annual Sports Day, and its id and title go to EventDetail as extras.
        lv.performItemClick(null, 1, 1);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(EventDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("504", next.getStringExtra("itemid"));
        assertEquals("Annual Sports Day", next.getStringExtra("itemtitle"));
        // After the row is opened, the count for the menu drops to 1 and a RecentlyViewed record
        // for item 504 exists.
        assertEquals(1, db.getmenuitemcount("SchoolMenus", EVENTS, PARENT));
        assertEquals(1, db.checkmenuitemexits("RecentlyViewed", EVENTS, "504", PARENT));

        // The alert menu has an empty alt name, and its row opens ViewAlert.
        MenuSubItemList_OLD alerts = readerList(ALERTS, "Alert", "", "501", "School reopens on Monday", "2026-12-01T08:00:00");
        ((ListView) alerts.findViewById(R.id.lv_menusubitem)).performItemClick(null, 0, 0);
        assertEquals(ViewAlert.class.getName(), shadowOf(alerts).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void datesPublishDateOfOneEditIsNotReusedAndSchedulesAreKept() throws Exception {
        // The admin account lists both seeded events.
        ActivityController<SendEventList> c = senderList("9800000004", "admin12345");
        EditEvent first = edit(c.get(), "Science Fair").get();
        first.findViewById(R.id.llpublishdate).performClick();
        // A negative hour picks only the publish date, 20 January 2027.
        pick(2027, 0, 20, -1, 0);
        assertEquals("20-01-2027", ((TextView) first.findViewById(R.id.tvpublishdate)).getText().toString());
        send(first);
        reload(c, "Annual Sports Day");
        // The second edit is sent unchanged. It must not pick up the publish date chosen in the
        // first edit.
        send(edit(c.get(), "Annual Sports Day").get());
        assertTrue(stored("505").getString("PublishDate").startsWith("2027-01-20T"));
        JSONObject sports = stored("504");
        // The untouched event keeps its publish date at midnight and its seeded schedule.
        assertEquals("2026-12-05T00:00:00", sports.getString("PublishDate"));
        assertEquals("2027-01-16T08:30:00", sports.getJSONObject("ScheduleDetail").getString("StartDate"));
        assertEquals("2027-01-16T13:00:00", sports.getJSONObject("ScheduleDetail").getString("EndDate"));
        reload(c, "Annual Sports Day");
        // The list shows the publish date as day-month-year.
        assertEquals("05-12-2026", row(c.get(), "Annual Sports Day").getPublishDate());
    }

    @Test
    public void deleteChainRemovesEveryTickedEventThenStopsAtTheFirstRefusal() throws Exception {
        // A separate teacher account creates three events, so deleting them leaves the other
        // tests' data alone.
        ActivityController<SendEventList> c = senderList("9800000007", "teacher456");
        for (String t : new String[]{"Chain A", "Chain B", "Chain C"}) {
            send(newEventForm(c.get(), t));
            reload(c, t);
        }
        SendEventList list = c.get();
        // The ids are read before the delete, because the rows disappear afterwards.
        String a = row(list, "Chain A").getItemid(), b = row(list, "Chain B").getItemid(), cid = row(list, "Chain C").getItemid();
        delete(list, "Chain A", "Chain B");
        assertTrue(idleUntil(() -> row(list, "Chain A") == null && row(list, "Chain B") == null && row(list, "Chain C") != null, 20));
        // A null result means the server no longer returns the item.
        assertNull(stored(a));
        assertNull(stored(b));

        // Chain C is deleted directly with the app's token, so the app's own delete of it is
        // refused afterwards.
        HttpURLConnection gone = (HttpURLConnection) new URL("https://services.schoolhub.example/SchoolLineService/api/Items/Delete/" + cid).openConnection();
        gone.setRequestMethod("DELETE");
        gone.setRequestProperty("Authorization", Shared.getString("apptoken"));
        assertEquals(200, gone.getResponseCode());
        delete(list, "Chain C");
        // The refusal appears as an AlertDialog whose message starts with the server's text.
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 20));
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) refused.findViewById(android.R.id.message)).getText().toString().startsWith("No HTTP resource was found"));
        assertNotNull("the list is not reloaded after a refusal", row(list, "Chain C"));
    }
}
