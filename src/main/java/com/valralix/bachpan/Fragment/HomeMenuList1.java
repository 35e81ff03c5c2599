/*
 * Builds the home screen body from the tab list held in Shared. refereshschooldata turns each
 * tab's menus into SkoolMenu lists and fetches each menu's items over Retrofit into SQLite;
 * showview then draws the tab strip and chooses what the grid shows. The selection lives in
 * staticdata (selectheadertab, isselectview_favmenu, selecttab, skoolMenusarr), which tab clicks,
 * favdata and onResume change before calling showview again. Tile taps go through menuintent,
 * whose role and menu-type checks pick the screen, and the dashboard tab swaps in a role fragment
 * from dashboard. Unread counts come from countunread and are refreshed after each successful
 * fetch and whenever Shared.updatehomeadapter is set.
 */
package com.valralix.bachpan.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.valralix.bachpan.Adapter.Skoolmenuadapter;
import com.valralix.bachpan.InterFace.refereshdata;
import com.valralix.bachpan.Model.SkoolMenu;
import com.valralix.bachpan.R;
import com.valralix.bachpan.activity.HomeScreen;
import com.valralix.bachpan.activity.ImageUploads;
import com.valralix.bachpan.activity.MenuSubItemList_OLD;
import com.valralix.bachpan.activity.MenuWSItem;
import com.valralix.bachpan.activity.Moreinfo_Activity;
import com.valralix.bachpan.activity.SendAlertList;
import com.valralix.bachpan.activity.SendEventList;
import com.valralix.bachpan.activity.UploadCanteenmenuList;
import com.valralix.bachpan.network.ApiClient;
import com.valralix.bachpan.network.ApiInterface;
import com.valralix.bachpan.network.response.Schoolappmenu.SchoolTab;
import com.valralix.bachpan.network.response.Schoolappmenu.TabMenu;
import com.valralix.bachpan.network.response.favmenudata;
import com.valralix.bachpan.network.response.menuitemdata.menuitem;
import com.valralix.bachpan.network.response.menuitemdata.menuitemdata;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.sqlite.SqlLiteDbHelper;
import com.valralix.bachpan.support.SchoolData;
import com.valralix.bachpan.support.Values;
import com.valralix.bachpan.ui.nocform.NocFormList;
import com.valralix.bachpan.util.staticdata;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home content: the role's tabs from Shared.appschooltabarr, the role dashboard on the "dashboard"
 * tab, the menu grid of the other tabs (or the favourite menus only), and each menu's items kept in
 * the local SchoolMenus table, whose unviewed rows give the tiles' counts.
 */
public class HomeMenuList1 extends Fragment implements refereshdata {

    /**
     * Menu type checked in menuintent; menus of this type open a read list for a parent and send
     * screens for staff.
     */
    static final String ALERTS = "c82cba91-8d08-41bf-8ea0-b53013344cac";
    View mainview;
    LinearLayout lltabs;
    View fl_dashboard;
    TextView tv_nomenu;
    GridView gv_menu;
    /**
     * Replaced on each showview; the fetch callbacks and onResume notify whichever adapter is
     * current at that moment.
     */
    Skoolmenuadapter skoolmenuadapter;
    SqlLiteDbHelper sqlLiteDbHelper;
    /**
     * One list per tab, in the order of Shared.appschooltabarr, so the tab index selectheadertab
     * indexes it directly.
     */
    ArrayList<ArrayList<SkoolMenu>> tabmenus = new ArrayList<>();
    /**
     * The tab that was selected before the favourites view was turned on; it is restored when that
     * view is turned off.
     */
    int lasttab = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainview = inflater.inflate(R.layout.homemenulist, container, false);
        lltabs = mainview.findViewById(R.id.lltabs);
        fl_dashboard = mainview.findViewById(R.id.fl_dashboard);
        tv_nomenu = mainview.findViewById(R.id.tv_nomenu);
        gv_menu = mainview.findViewById(R.id.gv_menu);
        // Created here, before refereshschooldata runs in onViewCreated, because countunread reads
        // from it.
        sqlLiteDbHelper = new SqlLiteDbHelper(getActivity());
        ((HomeScreen) getActivity()).refereshdata(this);
        gv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SkoolMenu menu = (SkoolMenu) parent.getItemAtPosition(position);
                // The chosen menu and its title are kept in shared static state before the screen
                // opens.
                staticdata.selectskoolMenu = menu;
                staticdata.selectmenuname = menu.getTitle();
                Intent intent = menuintent(getActivity(), menu, Shared.getString("rolename"));
                // menuintent returns null for a menu it has no screen for, so the tap then does
                // nothing.
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
        return mainview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only after onCreateView has found every view, because showview uses lltabs, gv_menu
        // and the rest.
        refereshschooldata();
    }

    /** Favourites change on the menu screens' star, and items are marked viewed there. */
    @Override
    public void onResume() {
        super.onResume();
        // The runnable redraws only while the favourites view is on, the only view that reads
        // Shared.appfavmenulist.
        SchoolData.getFavMenu(getActivity(), false, new Runnable() {
            @Override
            public void run() {
                if (staticdata.isselectview_favmenu) {
                    showview();
                }
            }
        });
        // The flag is cleared before recounting, so each time it is set gives one recount of every
        // menu in every tab and then one grid redraw.
        if (Shared.updatehomeadapter) {
            Shared.updatehomeadapter = false;
            for (ArrayList<SkoolMenu> menus : tabmenus) {
                for (SkoolMenu menu : menus) {
                    countunread(menu);
                }
            }
            skoolmenuadapter.notifyDataSetChanged();
        }
    }

    /** Rebuilds the menus from Shared.appschooltabarr, refetches their items and reloads the view. */
    @Override
    public void refereshschooldata() {
        // Both lists are rebuilt from scratch so menus from an earlier load don't linger;
        // skoolMenusarr is the flat list of every tab's menus, in tab order.
        tabmenus = new ArrayList<>();
        staticdata.skoolMenusarr = new ArrayList<>();
        for (SchoolTab tab : Shared.appschooltabarr) {
            ArrayList<SkoolMenu> menus = new ArrayList<>();
            for (TabMenu tabMenu : tab.getMenus()) {
                SkoolMenu menu = tabMenu.toSkoolMenu();
                // Counts come from rows already stored, so tiles show numbers before the network
                // answers.
                countunread(menu);
                menus.add(menu);
            }
            tabmenus.add(menus);
            staticdata.skoolMenusarr.addAll(menus);
        }
        // The fetches are asynchronous: showview below draws first, and each later answer updates
        // its own menu's count.
        getmenuitems();
        showview();
    }

    /** Turns the favourite-menus-only view on or off; -1 marks it as the header tab. */
    @Override
    public void favdata() {
        // With tab 2 selected, turning favourites on saves 2 in lasttab and sets -1, so no tab is
        // highlighted; turning favourites off restores 2.
        staticdata.isselectview_favmenu = !staticdata.isselectview_favmenu;
        if (staticdata.isselectview_favmenu) {
            lasttab = staticdata.selectheadertab;
            staticdata.selectheadertab = -1;
        } else {
            staticdata.selectheadertab = lasttab;
        }
        showview();
    }

    private void showview() {
        // imgfav is a static view of HomeScreen; its star shows the favourites state.
        HomeScreen.imgfav.setBackgroundResource(staticdata.isselectview_favmenu ? R.drawable.fav : R.drawable.unfav);
        // The tab strip is rebuilt on every call so that the highlight follows
        // staticdata.selectheadertab.
        lltabs.removeAllViews();
        for (int i = 0; i < Shared.appschooltabarr.size(); i++) {
            // Copied into finals for the click listener.
            final int pos = i;
            final SchoolTab tab = Shared.appschooltabarr.get(i);
            TextView tv_tab = new TextView(getActivity());
            tv_tab.setText(tab.getTabName());
            tv_tab.setPadding(32, 24, 32, 24);
            // In the favourites view selectheadertab is -1, which matches no index, so no tab is
            // highlighted.
            boolean selected = pos == staticdata.selectheadertab;
            tv_tab.setTextColor(selected ? Color.WHITE : ContextCompat.getColor(getActivity(), R.color.c_black));
            tv_tab.setBackgroundColor(selected ? ContextCompat.getColor(getActivity(), R.color.appcolor) : Color.TRANSPARENT);
            tv_tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking a tab leaves the favourites view and selects that tab by index and
                    // by key.
                    staticdata.isselectview_favmenu = false;
                    staticdata.selectheadertab = pos;
                    staticdata.selecttab = tab.getTabKey();
                    showview();
                }
            });
            lltabs.addView(tv_tab);
        }
        ArrayList<SkoolMenu> menus = new ArrayList<>();
        boolean isdashboard = false;
        if (staticdata.isselectview_favmenu) {
            // null until the first answer of SchoolData.getFavMenu
            for (favmenudata fav : Shared.appfavmenulist == null ? new ArrayList<favmenudata>() : Shared.appfavmenulist) {
                // A menu is shown when both its core id and its placement id match a favourite,
                // ignoring case; the result follows the favourites' order.
                for (SkoolMenu menu : staticdata.skoolMenusarr) {
                    if (fav.getMenuId().equalsIgnoreCase(menu.getMenu_core_id())
                            && fav.getPlacementId().equalsIgnoreCase(menu.getMenu_placement_id())) {
                        menus.add(menu);
                    }
                }
            }
        } else if (Shared.appschooltabarr.get(staticdata.selectheadertab).getTabKey().equalsIgnoreCase("dashboard")) {
            isdashboard = true;
            // replace swaps out any earlier dashboard fragment in fl_dashboard; a role with no
            // dashboard leaves the container as it was.
            Fragment dashboard = dashboard(Shared.getString("rolename"));
            if (dashboard != null) {
                getChildFragmentManager().beginTransaction().replace(R.id.fl_dashboard, dashboard).commit();
            }
        } else {
            // The grid gets the tab's own list, so count updates on these SkoolMenu objects appear
            // after notifyDataSetChanged.
            menus = tabmenus.get(staticdata.selectheadertab);
        }
        fl_dashboard.setVisibility(isdashboard ? View.VISIBLE : View.GONE);
        gv_menu.setVisibility(isdashboard ? View.GONE : View.VISIBLE);
        // The no-menu text shows only for an empty favourites view; an empty regular tab shows an
        // empty grid.
        tv_nomenu.setVisibility(staticdata.isselectview_favmenu && menus.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter is made on every call; on the dashboard tab it wraps an empty list while
        // the grid is hidden.
        skoolmenuadapter = new Skoolmenuadapter(getActivity(), menus);
        gv_menu.setAdapter(skoolmenuadapter);
    }

    /**
     * Stores each menu's new items in SchoolMenus as not viewed: all of them after a refresh cleared
     * "MenuDate", else those changed since the server time of the last load.
     */
    private void getmenuitems() {
        // One request is sent per menu across all tabs; the date is read once, so every request of
        // one refresh uses the same cut-off.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        String date = Shared.getString("MenuDate");
        final String userid = Shared.getString("userId");
        for (final SkoolMenu menu : staticdata.skoolMenusarr) {
            // An empty MenuDate asks for all items of the menu; otherwise it asks for items since
            // that date.
            Call<menuitemdata> call = date.equals("")
                    ? apiService.getitemsofmenu(Shared.getString("apptoken"), menu.getMenuId())
                    : apiService.getitemsofmenubydate(Shared.getString("apptoken"), menu.getMenuId(), date);
            call.enqueue(new Callback<menuitemdata>() {
                @Override
                public void onResponse(Call<menuitemdata> call, Response<menuitemdata> response) {
                    // Any other status, and onFailure, leave the database, MenuDate and the counts
                    // unchanged.
                    if (response.code() == 200) {
                        for (menuitem item : response.body().getMenuItems()) {
                            // Only items not yet stored for this menu and user are inserted, so
                            // rows already stored, and their viewed state, are left untouched.
                            if (sqlLiteDbHelper.checkmenuitemexits("SchoolMenus", menu.getMenuId(), item.getItemId(), userid) == 0) {
                                sqlLiteDbHelper.insertmenuitem(menu.getMenuType(), menu.getIconImageURL(), item.getLastModifiedOn(),
                                        item.getPublishDate(), item.getItemId(), userid, menu.getMenuId(), item.getTitle(),
                                        item.getItemUrl(), "false");
                            }
                        }
                        // Each answer overwrites MenuDate with the server's time, so the next
                        // refresh asks only for newer items; with many menus, the last answer to
                        // arrive sets it.
                        Shared.setString("MenuDate", response.body().getServerDateTime());
                        // Recounts from the database after the inserts, then redraws whichever
                        // adapter is current.
                        countunread(menu);
                        skoolmenuadapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<menuitemdata> call, Throwable t) {
                }
            });
        }
    }

    private void countunread(SkoolMenu menu) {
        // The count is stored on the SkoolMenu object itself, so every list holding that object
        // sees it.
        menu.setItemcount(sqlLiteDbHelper.getmenuitemcount("SchoolMenus", menu.getMenuId(), Shared.getString("userId")));
    }

    /** The dashboard of a role: a parent logs in with role Student. */
    public static Fragment dashboard(String rolename) {
        // Roles match exactly, case included; Director and SchoolAdministrator share a dashboard,
        // and any other role gets null.
        switch (rolename) {
            case "Student":
                return new StudentDashBoard();
            case "Teacher":
                return new TeacherDashBoard();
            case "Director":
            case "SchoolAdministrator":
                return new DirectorDashBoard();
            case "Manager":
                return new ManagerDashBoard();
            case "GroupAdmin":
                return new GroupadminDashBoard();
        }
        return null;
    }

    /**
     * The screen a menu tile opens. Staff send (alerts, SMS, events, albums, canteen menus and
     * policies); a parent (role Student) reads them.
     */
    public static Intent menuintent(Context context, SkoolMenu menu, String rolename) {
        // Any role other than Student, ignoring case, counts as a sender.
        boolean sender = !rolename.equalsIgnoreCase("Student");
        String type = menu.getMenuType();
        String altfile = menu.getAlt_file_name();
        Class<?> screen = null;
        // Types in rows 0 and 1 of Values.itemTypes open the menu's web URL for every role.
        if (type.equalsIgnoreCase(Values.itemTypes[0][1]) || type.equalsIgnoreCase(Values.itemTypes[1][1])) {
            return new Intent(context, Moreinfo_Activity.class).putExtra("loadurl", menu.getWeburl());
        } else if (type.equalsIgnoreCase(ALERTS)) {
            // For this type a parent gets the read list; staff get the event list when
            // alt_file_name is view_event_details, and the alert list otherwise.
            screen = !sender ? MenuSubItemList_OLD.class
                    : altfile.equalsIgnoreCase("view_event_details") ? SendEventList.class : SendAlertList.class;
        } else if (altfile.equalsIgnoreCase("consent_forms")) {
            // Consent forms open the same list for every role.
            screen = NocFormList.class;
        } else if (sender && (altfile.equals("Canteen") || altfile.equals("SchoolPolicies"))) {
            return new Intent(context, UploadCanteenmenuList.class).putExtra("title", menu.getMenuTitle())
                    .putExtra("mid", menu.getMenuId()).putExtra("menuname", altfile);
        } else if (sender && type.equalsIgnoreCase(Values.itemTypes[4][1])) {
            screen = ImageUploads.class;
        } else {
            // Any other type found in Values.itemTypes, except the PTM row, opens MenuWSItem; an
            // unknown type leaves screen null.
            for (String[] itemType : Values.itemTypes) {
                if (itemType[1].equalsIgnoreCase(type) && !itemType[0].equals("PTM")) {
                    screen = MenuWSItem.class;
                }
            }
        }
        // Generic screens receive the menu title and id as "title" and "mid".
        return screen == null ? null
                : new Intent(context, screen).putExtra("title", menu.getMenuTitle()).putExtra("mid", menu.getMenuId());
    }
}
