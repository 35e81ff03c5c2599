/*
 * Drives HomeScreen under Robolectric for several accounts, checking the role tabs, the menu grid
 * and where each tile routes, the per-role dashboards, favourites, refresh, the navigation
 * drawer's actions, the recent, recently viewed and pinned lists, and the update prompt. Each test
 * logs in with the inherited login helper, builds HomeScreen from the intent it returns, and then
 * uses small private helpers that find the HomeMenuList1 fragment in content_frame, read its tab
 * strip and grid, and tap tiles or drawer rows. Much of the state passes through static fields of
 * staticdata, Shared and HomeScreen, so checks often read those statics after a click. Loads that
 * finish later are awaited with idleUntil before any assertion.
 */
package com.valralix.bachpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valralix.bachpan.Fragment.HomeMenuList1;
import com.valralix.bachpan.Fragment.Moreinfo;
import com.valralix.bachpan.Model.MenuSubItem;
import com.valralix.bachpan.Model.RecentlyViewedItem;
import com.valralix.bachpan.Model.SkoolMenu;
import com.valralix.bachpan.Model.SliderItem;
import com.valralix.bachpan.Model.student_dash_item;
import com.valralix.bachpan.activity.HomeScreen;
import com.valralix.bachpan.activity.MenuWSItem;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.sqlite.SqlLiteDbHelper;
import com.valralix.bachpan.util.staticdata;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** The home's tabs, menu grid and routing, dashboards, favourites, refresh, drawer, pinned and recent lists, update prompt. */
public class HomeTest extends AppTest {

    /**
     * Login user names of two accounts; the matching password is passed beside each one at every
     * call.
     */
    static final String PARENT = "9800000001", TEACHER = "9800000002";
    /**
     * A menu type id: items in the Recent Alerts list carry it, and
     * routingByMenuTypeAltFileAndRole shows it opening SendAlertList or SendEventList depending on
     * role and alt file.
     */
    static final String ALERTS = "c82cba91-8d08-41bf-8ea0-b53013344cac";

    /** Logs in, opens HomeScreen as the login does and waits for the home fragment's tabs. */
    private static ActivityController<HomeScreen> home(String user, String password) {
        // setup() takes the activity through create, start, resume and visible, so HomeScreen
        // starts its loads with the extras of the intent that login produced.
        ActivityController<HomeScreen> c = Robolectric.buildActivity(HomeScreen.class, login(user, password)).setup();
        // The fragment and its view are checked before lltabs is read, because content_frame may
        // still be empty or hold another fragment, and reading the strip then would throw instead
        // of letting the wait continue.
        assertTrue(idleUntil(() -> home(c.get()) != null && home(c.get()).getView() != null
                && ((LinearLayout) home(c.get()).getView().findViewById(R.id.lltabs)).getChildCount() > 0, 20));
        return c;
    }

    /**
     * Returns null while content_frame holds anything else, for example Moreinfo after the
     * drawer's website item, so readiness checks can poll it safely.
     */
    private static HomeMenuList1 home(HomeScreen screen) {
        Fragment f = content(screen);
        return f instanceof HomeMenuList1 ? (HomeMenuList1) f : null;
    }

    private static Fragment content(HomeScreen screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * The dashboard sits in the home fragment's child manager under fl_dashboard; null is returned
     * until that fragment has a view, so a caller that waits for non-null can search its views at
     * once. b4 compares the returned instance by identity to detect a replacement.
     */
    private static Fragment dashboard(HomeScreen screen) {
        Fragment f = home(screen).getChildFragmentManager().findFragmentById(R.id.fl_dashboard);
        return f == null || f.getView() == null ? null : f;
    }

    private static List<String> tabs(HomeScreen screen) {
        LinearLayout tabs = home(screen).getView().findViewById(R.id.lltabs);
        List<String> out = new ArrayList<>();
        // Labels are read in child order, so an index in this list is the same as the child index
        // that tab() clicks.
        for (int i = 0; i < tabs.getChildCount(); i++) out.add(((TextView) tabs.getChildAt(i)).getText().toString());
        return out;
    }

    private static void tab(HomeScreen screen, String name) {
        LinearLayout tabs = home(screen).getView().findViewById(R.id.lltabs);
        // For an unknown name indexOf gives -1 and getChildAt(-1) returns null, so a misspelt tab
        // fails here with a NullPointerException.
        tabs.getChildAt(tabs(screen).indexOf(name)).performClick();
    }

    private static GridView grid(HomeScreen screen) {
        return home(screen).getView().findViewById(R.id.gv_menu);
    }

    private static List<String> titles(GridView grid) {
        List<String> out = new ArrayList<>();
        // Every adapter item is cast to SkoolMenu; the list follows adapter order, which is the
        // order of the tiles.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) out.add(((SkoolMenu) grid.getAdapter().getItem(i)).getMenuTitle());
        return out;
    }

    /** Taps a tile and returns the intent of the screen it opened. */
    private static Intent tap(HomeScreen screen, String title) {
        GridView grid = grid(screen);
        int pos = titles(grid).indexOf(title);
        // The position is also passed as the row id; a missing title gives position -1.
        grid.performItemClick(null, pos, pos);
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // screen that was started, or null if none was.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void drawer(HomeScreen screen, String item) {
        ListView drawer = screen.findViewById(R.id.drawer_list);
        // A one-element array, because the lambda may only capture effectively final locals; the
        // loop leaves the last matching index in it.
        int[] pos = {-1};
        // staticdata.sliderItems fills later than the screen appears, so the search repeats until
        // the name shows up; the row's index in that list is used as the drawer position, and the
        // item name becomes the failure message.
        assertTrue(item, idleUntil(() -> {
            for (int i = 0; i < staticdata.sliderItems.size(); i++)
                if (item.equals(staticdata.sliderItems.get(i).getSettingName())) pos[0] = i;
            return pos[0] >= 0;
        }, 20));
        drawer.performItemClick(null, pos[0], pos[0]);
        // Lets the work posted by the click, such as a fragment transaction or a started activity,
        // run before the caller checks.
        idle();
    }

    private static String screen(Intent intent) {
        // The regex strips everything up to the last dot, so
        // "com.valralix.bachpan.activity.MenuWSItem" becomes "MenuWSItem"; a null intent maps to
        // null so assertNull can test that nothing opened.
        return intent == null ? null : intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void b1_parentTabsGridUnreadCountsAndTileOpensTheMenu() {
        // The teacher's session synced the menu items; the parent logs in after a restart, with no logout.
        home(TEACHER, "teacher123");
        // A non-empty MenuDate shows that the teacher's menu sync finished and wrote its items
        // before the second login reuses the same local database.
        assertTrue(idleUntil(() -> !Shared.getString("MenuDate").isEmpty(), 20));
        HomeScreen screen = home(PARENT, "parent123").get();
        tab(screen, "Communication");
        assertEquals(List.of("School Alerts", "SMS", "Events", "Canteen Menu", "School Policies"), titles(grid(screen)));
        // The alerts tile is the first grid item, matching the order asserted just above.
        SkoolMenu alerts = (SkoolMenu) grid(screen).getAdapter().getItem(0);
        // The unread count arrives after the grid is drawn, so it is awaited on the same SkoolMenu
        // object the tap later selects.
        assertTrue(idleUntil(() -> alerts.getItemcount() > 0, 20));
        // getView with a null convertView builds a fresh tile, so its badge shows the current
        // count rather than a recycled one.
        View tile = grid(screen).getAdapter().getView(0, null, grid(screen));
        assertEquals("" + alerts.getItemcount(), ((TextView) tile.findViewById(R.id.items_count)).getText().toString());
        // The badge must equal the count the database helper gives for this menu and the logged-in
        // userId, tying the number to the local store.
        assertEquals(alerts.getItemcount(), new SqlLiteDbHelper(screen).getmenuitemcount("SchoolMenus", alerts.getMenuId(), Shared.getString("userId")));
        Intent open = tap(screen, "School Alerts");
        assertEquals("MenuSubItemList_OLD", screen(open));
        // assertSame requires the tap to store the adapter's own object in
        // staticdata.selectskoolMenu, not a copy.
        assertSame(alerts, staticdata.selectskoolMenu);
        assertEquals("Alert", staticdata.selectmenuname);

        // A role the school gave no menus: the stand-in answers with no tabs at all.
        Intent intent = login(PARENT, "parent123");
        // roleId is replaced after login and before HomeScreen is built, so the home asks for the
        // menus of that role.
        Shared.setString("roleId", "00000000-0000-0000-0000-000000000000");
        HomeScreen empty = Robolectric.buildActivity(HomeScreen.class, intent).setup().get();
        // The drawer adapter is set even when no menus come back, so it serves as the signal that
        // loading ended before the no-menu text and the fetch indicator are checked.
        assertTrue(idleUntil(() -> ((ListView) empty.findViewById(R.id.drawer_list)).getAdapter() != null, 20));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_nomenufound).getVisibility());
        assertEquals(View.GONE, HomeScreen.imgfatchdata.getVisibility());
    }

    @Test
    public void b2_eachRoleGetsItsTabsAndDashboardFromTheStandIn() {
        // Each row holds the user name, the password and the expected simple class name of that
        // account's dashboard fragment.
        String[][] users = {{PARENT, "parent123", "StudentDashBoard"}, {TEACHER, "teacher123", "TeacherDashBoard"},
                {"9800000003", "director12", "DirectorDashBoard"},
                {"9800000005", "manager123", "ManagerDashBoard"}, {"9800000006", "group12345", "GroupadminDashBoard"}};
        for (String[] u : users) {
            HomeScreen screen = home(u[0], u[1]).get();
            assertEquals(List.of("Dashboard", "Communication", "Utilities"), tabs(screen));
            // The expected class name is the failure message, so a timeout names the account that
            // failed.
            assertTrue(u[2], idleUntil(() -> dashboard(screen) != null, 20));
            assertEquals(u[2], dashboard(screen).getClass().getSimpleName());
            ListView rows = dashboard(screen).getView().findViewById(R.id.lvstudash);
            // The dashboard list loads after the fragment appears, so its rows are awaited as
            // well; at least five are required.
            assertTrue(u[2], idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 5, 20));
            // The progress value is a whole percentage held as a string: 26 * 100 / 40 = 65.
            if (u[0].equals(TEACHER)) // syllabus of her class 3: 26 of 40 topics
                assertEquals("65", ((student_dash_item) rows.getAdapter().getItem(0)).getProgressvalue1());
        }
        // A role name with no dashboard, here Guest, yields null rather than a fragment.
        assertNull(HomeMenuList1.dashboard("Guest"));
    }

    @Test
    public void b3_starAddsAndRemovesAFavouriteShownInTheFavouritesView() {
        // The controller is kept so the home can be paused and resumed around the menu screen, as
        // when MenuWSItem sits on top of it.
        ActivityController<HomeScreen> home = home(PARENT, "parent123");
        HomeScreen screen = home.get();
        tab(screen, "Utilities");
        Intent open = tap(screen, "Gallery");
        assertEquals("MenuWSItem", screen(open));
        home.pause();
        // The star first shows unfav, meaning Gallery is not yet a favourite, so the tap adds it.
        star(open, R.drawable.unfav);
        home.resume();
        // The flag that star() saw set is awaited until the resumed home has cleared it, so the
        // favourites have been fetched again before the view is switched.
        assertTrue(idleUntil(() -> !Shared.call_getallfvmenu, 20));
        // rllisttype switches the grid to favourites, which selectheadertab marks with -1.
        HomeScreen.rllisttype.performClick();
        assertEquals(-1, staticdata.selectheadertab);
        // School Alerts is in the favourites as well as Gallery, and it stays after Gallery is
        // removed below.
        assertTrue(titles(grid(screen)).containsAll(List.of("School Alerts", "Gallery")));
        home.pause();
        star(open, R.drawable.fav);
        home.resume();
        // Removal reaches the grid only after the reload, so its absence is awaited rather than
        // asserted at once.
        assertTrue(idleUntil(() -> !titles(grid(screen)).contains("Gallery"), 20));
        assertTrue(titles(grid(screen)).contains("School Alerts"));
        HomeScreen.rllisttype.performClick();
        // Switching back returns to the last tab chosen: Utilities is index 2 of Dashboard,
        // Communication, Utilities.
        assertEquals(2, staticdata.selectheadertab);
    }

    /** Opens the menu screen, waits until its star shows the stand-in's state and taps it. */
    private static void star(Intent open, int shown) {
        // Built from the tile's intent, so the menu screen gets the same extras a real tap gives
        // it.
        MenuWSItem menu = Robolectric.buildActivity(MenuWSItem.class, open).setup().get();
        View star = menu.findViewById(R.id.imgfav);
        // getCreatedFromResId names the drawable resource behind the star's background, so fav and
        // unfav can be told apart once the screen has loaded the state.
        assertTrue(idleUntil(() -> shadowOf(star.getBackground()).getCreatedFromResId() == shown, 20));
        // Clearing the flag first means the wait below only passes on the value the tap sets, not
        // one left over from earlier.
        Shared.call_getallfvmenu = false;
        // The tap goes to the rllisttype container rather than to the star image itself.
        menu.findViewById(R.id.rllisttype).performClick();
        assertTrue(idleUntil(() -> Shared.call_getallfvmenu, 20));
    }

    @Test
    public void b4_refreshReloadsTheDashboardOrTheMenus() {
        HomeScreen screen = home(TEACHER, "teacher123").get();
        assertTrue(idleUntil(() -> dashboard(screen) != null, 20));
        // Kept to compare by identity: a refresh must put in a new fragment instance, not reuse
        // this one.
        Fragment before = dashboard(screen);
        screen.findViewById(R.id.img_referesh).performClick();
        assertTrue(idleUntil(() -> dashboard(screen) != null && dashboard(screen) != before, 20));
        tab(screen, "Utilities");
        List<String> menus = titles(grid(screen));
        screen.findViewById(R.id.img_referesh).performClick();
        // On a menu tab the refresh clears staticdata.skoolMenusarr during the click itself, so
        // this is checked before any idling; the list is rebuilt later.
        assertNull(staticdata.skoolMenusarr);
        assertTrue(idleUntil(() -> staticdata.skoolMenusarr != null, 20));
        // After the reload the grid shows the same titles in the same order.
        assertEquals(menus, titles(grid(screen)));
        // MenuDate is written again, showing that the refresh synced the menus again.
        assertTrue(idleUntil(() -> !Shared.getString("MenuDate").isEmpty(), 20));
    }

    @Test
    public void b5_drawerDialsOpensWebPagesAndShares() {
        HomeScreen screen = home(TEACHER, "teacher123").get();
        drawer(screen, "Call School");
        Intent call = shadowOf(screen).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in; the number comes from the
        // school's settings.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:9812345678", call.getDataString());
        drawer(screen, "School Website");
        // The website item swaps the content fragment for Moreinfo and leaves the page address in
        // Shared under menuweburl.
        assertTrue(content(screen) instanceof Moreinfo);
        assertEquals("https://schoolportal.example/", Shared.getString("menuweburl"));
        // The loading dialog of the website page is kept so it can be checked after another page
        // replaces it.
        Dialog loading = ShadowDialog.getLatestDialog();
        drawer(screen, "Terms & Conditions");
        assertEquals(staticdata.termsurl, Shared.getString("menuweburl"));
        assertFalse(loading.isShowing()); // left before the page loaded
        // A web setting with the plain http scheme and upper-case path characters, as the settings build it.
        SliderItem web = new SliderItem();
        // Appended to staticdata.sliderItems, the list drawer() searches, so it is found at the
        // new last index.
        web.setSettingName("Fee Portal");
        web.setSettingValue("http://schoolportal.example/Fees");
        web.setMenutype("2");
        staticdata.sliderItems.add(web);
        drawer(screen, "Fee Portal");
        // The address is kept exactly, scheme and letter case unchanged.
        assertEquals("http://schoolportal.example/Fees", Shared.getString("menuweburl"));
        drawer(screen, "Privacy Policy");
        assertEquals(staticdata.privacyurl, Shared.getString("menuweburl"));
        drawer(screen, "Share App");
        // Share App starts a chooser around its share intent.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void b6_recentAlertsRecentlyViewedAndPinnedItems() {
        HomeScreen screen = home(PARENT, "parent123").get();
        SqlLiteDbHelper db = new SqlLiteDbHelper(screen);
        String user = Shared.getString("userId");
        // At least two alert rows must be stored for this user before Recent Alerts opens, so its
        // list has a first item to tap.
        assertTrue(idleUntil(() -> db.getmenuitemcount("SchoolMenus", user) >= 2, 20));
        drawer(screen, "Recent Alerts");
        // All three drawer pages use the same list id lv_pinneditem, so one lookup serves each of
        // them.
        ListView alerts = content(screen).getView().findViewById(R.id.lv_pinneditem);
        MenuSubItem first = (MenuSubItem) alerts.getAdapter().getItem(0);
        assertEquals(ALERTS, first.getMenu_Type());
        alerts.performItemClick(null, 0, 0);
        // The alert opens in ViewAlert, with the row's item id passed under "itemid".
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals("ViewAlert", screen(view));
        assertEquals(first.getItem_ID(), view.getStringExtra("itemid"));
        drawer(screen, "Recently Viewed");
        ListView recent = content(screen).getView().findViewById(R.id.lv_pinneditem);
        // Opening the alert recorded it as the first entry in Recently Viewed.
        assertEquals(first.getTitle(), ((RecentlyViewedItem) recent.getAdapter().getItem(0)).getTitle());
        // Pins the same alert directly through the database helper; the pinned list then shows
        // exactly this one row.
        db.addpin(first.getItem_ID(), ALERTS, "", user, "", first.getMenu_ID(), first.getTitle(), "");
        drawer(screen, "Pinned Item");
        ListView pins = content(screen).getView().findViewById(R.id.lv_pinneditem);
        assertEquals(1, pins.getAdapter().getCount());
        // A fresh row view is built to reach its delete icon, and the confirmation dialog's delete
        // button removes the pin.
        pins.getAdapter().getView(0, null, pins).findViewById(R.id.imgdelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btndelete).performClick();
        assertEquals(0, pins.getAdapter().getCount());
        // Both the adapter and the database must drop the pin; checkmenuitemexits returns 0 once
        // the row is gone.
        assertEquals(0, db.checkmenuitemexits("PinnedItems", first.getMenu_ID(), first.getItem_ID(), user));
    }

    @Test
    public void b7_newerVersionOnTheStandInShowsTheUpdatePrompt() throws IOException {
        // Publishing 5 makes the server report a newer version; the finally block publishes 4
        // again so later tests begin from that value whatever happens here.
        publish(5);
        try {
            home(PARENT, "parent123");
            // A one-element array so the lambda can hand back the dialog it finds.
            Dialog[] prompt = new Dialog[1];
            assertTrue(idleUntil(() -> {
                // Every shown dialog is scanned because other dialogs may open too; the prompt is
                // the showing one that contains btnupdate.
                for (Dialog d : ShadowDialog.getShownDialogs())
                    if (d.isShowing() && d.findViewById(R.id.btnupdate) != null) prompt[0] = d;
                return prompt[0] != null;
            }, 20));
            // The prompt's message ends with the published version number.
            assertTrue(((TextView) prompt[0].findViewById(R.id.tvmsg)).getText().toString().endsWith("version 5 now."));
            prompt[0].findViewById(R.id.btncancel).performClick();
            // Cancel dismisses the prompt.
            assertFalse(prompt[0].isShowing());

            // Once version 5 is installed the same answer prompts no more.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 5;
            // A second home is opened now that the package manager's shadow reports version code
            // 5.
            home(PARENT, "parent123");
            // The condition never holds, so the call runs to its limit of 3 and gives the version
            // check time to answer; its result is ignored.
            idleUntil(() -> false, 3);
            // Dialogs from the first home are still listed but dismissed, so only a showing prompt
            // would fail this check.
            for (Dialog d : ShadowDialog.getShownDialogs())
                assertFalse(d.isShowing() && d.findViewById(R.id.btnupdate) != null);
        } finally {
            publish(4);
        }
    }

    /** Stores the app's current version code on the stand-in, as a release does. */
    private static void publish(int code) throws IOException {
        // With setDoOutput(true), writing the body makes HttpURLConnection send a POST with these
        // form fields.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.learnhub.example/index.php?apikey=YOUR_API_KEY"
                + "&abr=api/v1/skap_app_version/save").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("app_id=com.valralix.bachpan&app_type=android&version_code=" + code).getBytes());
        // getResponseCode sends the request and reads the status; anything but 200 fails the test.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void routingByMenuTypeAltFileAndRole() {
        // Two menu type ids that ReaderTest also opens.
        String docs = "E657C4D7-FC51-49F1-984C-22CB5F274AF9", gallery = "A7B1F8C5-939B-4078-B2C0-044A808BC79B";
        // A parent's alerts and the other reader menus open from tiles in b1 and b3.
        assertEquals("SendAlertList", route(ALERTS, "", "Teacher"));
        assertEquals("SendEventList", route(ALERTS, "view_event_details", "GroupAdmin"));
        assertEquals("ImageUploads", route(gallery, "", "SchoolAdministrator"));
        assertEquals("NocFormList", route(docs, "consent_forms", "Student"));
        // A type the router does not know yields no intent, which screen() maps to null.
        assertNull(route("BF24E264-C3E3-448A-8BDF-7149304181AF", "", "Student"));

        // For a teacher the alt file name "Canteen" decides the screen over the documents type,
        // and it is passed on as menuname while title and mid come from the menu.
        Intent canteen = HomeMenuList1.menuintent(RuntimeEnvironment.getApplication(), menu(docs, "Canteen"), "Teacher");
        assertEquals("UploadCanteenmenuList", screen(canteen));
        assertEquals("Canteen", canteen.getStringExtra("menuname"));
        assertEquals("Canteen Menu", canteen.getStringExtra("title"));
        assertEquals("M1", canteen.getStringExtra("mid"));
        // A web menu opens Moreinfo_Activity and passes the menu's weburl as loadurl.
        Intent web = HomeMenuList1.menuintent(RuntimeEnvironment.getApplication(), menu("35b638e7-32be-4b1c-a64e-88b31a2959ee", ""), "Student");
        assertEquals("Moreinfo_Activity", screen(web));
        assertEquals("https://schoolportal.example/", web.getStringExtra("loadurl"));
    }

    private static SkoolMenu menu(String type, String altfile) {
        // Only type and alt file change between calls; title, id and web address are fixed so the
        // extras can be compared.
        SkoolMenu m = new SkoolMenu();
        m.setMenuType(type);
        m.setAlt_file_name(altfile);
        m.setMenuTitle("Canteen Menu");
        m.setMenuId("M1");
        m.setWeburl("https://schoolportal.example/");
        return m;
    }

    private static String route(String type, String altfile, String role) {
        // Reduces the routed intent to the simple class name, or null when no screen is chosen.
        return screen(HomeMenuList1.menuintent(RuntimeEnvironment.getApplication(), menu(type, altfile), role));
    }
}
