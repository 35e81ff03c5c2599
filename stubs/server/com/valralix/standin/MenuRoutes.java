// Stand-in backend: home tabs and menus, favourites, read items, app version and menu items.
package com.valralix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valralix.standin.StandInServer.Req;
import com.valralix.standin.StandInServer.Res;
import com.valralix.standin.Store.AppVersion;
import com.valralix.standin.Store.Category;
import com.valralix.standin.Store.Favourite;
import com.valralix.standin.Store.ItemRead;
import com.valralix.standin.Store.Menu;
import com.valralix.standin.Store.Placement;
import com.valralix.standin.Store.Role;
import com.valralix.standin.Store.Student;
import com.valralix.standin.Store.Tab;
import com.valralix.standin.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.valralix.standin.AccountRoutes.s;
import static com.valralix.standin.StandInServer.map;
import static com.valralix.standin.StandInServer.on;
import static com.valralix.standin.Store.db;

class MenuRoutes {

    static final List<String> ADMINS = List.of("Director", "SchoolAdministrator", "GroupAdmin");

    /** The most specific level that names recipients decides: students, users or classes, else sections, classes, categories. */
    static boolean visible(JsonObject item, User u) {
        if (ADMINS.contains(Store.roleName(u)) || u.id.equalsIgnoreCase(s(item, "CreatedBy"))) return true;
        Set<String> ids = new HashSet<>(), sections = new HashSet<>();
        Set<Integer> classes = new HashSet<>();
        ids.add(u.id.toLowerCase());
        if (u.classId != null) classes.add(u.classId);
        if (u.sectionId != null) sections.add(String.valueOf(u.sectionId));
        for (Student k : Store.children(u.id)) {
            ids.add(k.id.toLowerCase());
            classes.add(k.classId);
            sections.add(String.valueOf(k.sectionId));
        }
        for (int level = 4; level >= 1; level--) {
            JsonArray sel = item.getAsJsonArray("Level" + level + "Selection");
            if (sel == null || sel.size() == 0) continue;
            for (JsonElement e : sel) {
                String v = e.getAsString().toLowerCase();
                if (level == 4 && (ids.contains(v) || classes.contains(AccountRoutes.num(v))) || level == 3 && sections.contains(v)
                        || level == 2 && classes.contains(AccountRoutes.num(v))) return true;
                if (level == 1)
                    for (Category c : db.categories)
                        if (c.name.equalsIgnoreCase(v) && c.classIds.stream().anyMatch(classes::contains)) return true;
            }
            return false;
        }
        return true;
    }

    static List<JsonObject> items(String menuId, User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : db.items)
            if (s(i, "MenuId").equalsIgnoreCase(menuId) && (u == null || visible(i, u))) out.add(i);
        out.sort(Comparator.comparing((JsonObject i) -> s(i, "PublishDate")).reversed());
        return out;
    }

    static int unread(Menu m, User u) {
        int n = 0;
        for (JsonObject i : items(m.id, u)) {
            boolean read = false;
            for (ItemRead r : db.itemsRead) read |= r.userId.equalsIgnoreCase(u.id) && r.itemId.equals(s(i, "ItemId"));
            if (!read) n++;
        }
        return n;
    }

    static List<Placement> placements(String roleName) {
        List<Placement> out = new ArrayList<>();
        for (Placement p : Store.placements) if (p.role.equalsIgnoreCase(roleName)) out.add(p);
        return out;
    }

    /** Index.php routes answer 401 without an api key, like the PHP side. */
    static boolean keyed(Req r) {
        return !r.q("apikey").isEmpty();
    }

    static Res noKey() {
        return Res.json(401, map("status", false, "message", "Invalid API key"));
    }

    static Map<String, Object> favourite(Favourite f) {
        return map("id", f.id, "user_id", f.userId, "menu_id", f.menuId, "placement_id", f.placementId, "created_on", f.createdOn);
    }

    static void register() {
        on("GET abr:api/v1/skap_school_menu/get_user_menus", r -> {
            if (!keyed(r)) return noKey();
            Role role = Store.role(r.q("role_id"));
            User u = Store.user(r.q("user_id"));
            List<Object> tabs = new ArrayList<>();
            if (role != null && u != null && db.school.id.equalsIgnoreCase(r.q("school_id")))
                for (Tab t : db.tabs) {
                    List<Object> menus = new ArrayList<>();
                    for (Placement p : placements(role.name)) {
                        if (!p.tab.equals(t.key)) continue;
                        Menu m = Store.menu(p.menu);
                        boolean fav = false;
                        for (Favourite f : db.favourites)
                            fav |= f.userId.equalsIgnoreCase(u.id) && f.menuId.equalsIgnoreCase(m.id) && f.placementId.equals(p.id);
                        menus.add(map("menu_placement_id", p.id, "menu_core_id", m.id, "menu_id", m.id,
                                "menu_title", m.title, "title", m.itemTitle, "menu_description", m.description,
                                "menu_type", m.type, "alt_file_name", m.altFileName, "icon_image_url", Store.image(m.key),
                                "web_url", m.webUrl == null ? "" : m.webUrl, "order_by", p.order,
                                "item_count", unread(m, u), "is_favourite", fav ? 1 : 0));
                    }
                    if (t.key.equals("dashboard") || !menus.isEmpty())
                        tabs.add(map("id", t.order, "school_id", db.school.id, "tab_key", t.key, "tab_name", t.name,
                                "order_by", t.order, "app_type", r.q("app_type"), "is_active", t.active, "menus", menus));
                }
            return Res.ok(map("school_tabs", tabs));
        });

        on("GET abr:api/v1/skap_school_menu_favourite", r -> {
            if (!keyed(r)) return noKey();
            List<Object> out = new ArrayList<>();
            for (Favourite f : db.favourites) if (f.userId.equalsIgnoreCase(r.q("user_id"))) out.add(favourite(f));
            return Res.ok(out);
        });

        on("GET abr:api/v1/skap_school_menu_favourite/add", r -> {
            if (!keyed(r)) return noKey();
            if (Store.user(r.q("user_id")) == null || r.q("placement_id").isEmpty())
                return Res.json(400, map("status", false, "message", "user_id and placement_id are required"));
            for (Favourite f : db.favourites)
                if (f.userId.equalsIgnoreCase(r.q("user_id")) && f.menuId.equalsIgnoreCase(r.q("menu_id"))
                        && f.placementId.equals(r.q("placement_id")))
                    return Res.ok(map("status", true, "return_data", f.id));
            Favourite f = new Favourite();
            f.id = Store.newId();
            f.userId = r.q("user_id");
            f.menuId = r.q("menu_id");
            f.placementId = r.q("placement_id");
            f.createdOn = Store.now().replace('T', ' ');
            db.favourites.add(f);
            return Res.ok(map("status", true, "return_data", f.id));
        });

        on("GET abr:api/v1/skap_school_menu_favourite/remove", r -> {
            if (!keyed(r)) return noKey();
            boolean removed = db.favourites.removeIf(f -> f.id.equals(r.q("id")));
            return Res.json(removed ? 200 : 404, map("status", removed, "return_data", r.q("id")));
        });

        on("GET abr:api/v1/skap_school_menu_items_read", r -> {
            if (!keyed(r)) return noKey();
            List<Object> out = new ArrayList<>();
            for (ItemRead i : db.itemsRead)
                if (i.userId.equalsIgnoreCase(r.q("user_id")))
                    out.add(map("id", i.id, "user_id", i.userId, "menu_id", i.menuId, "item_id", i.itemId, "read_on", i.readOn));
            return Res.ok(out);
        });

        on("GET abr:api/v1/skap_app_version", r -> {
            if (!keyed(r)) return noKey();
            List<Object> out = new ArrayList<>();
            for (AppVersion v : db.appVersions)
                if (v.appId.equals(r.q("app_id")) && v.appType.equalsIgnoreCase(r.q("app_type")))
                    out.add(map("app_id", v.appId, "app_type", v.appType, "version_code", v.versionCode, "version_name", v.versionName));
            return Res.ok(out);
        });

        on("GET api/Menus/GetSchoolMenusNameAndCount", r -> {
            User u = Store.caller(r);
            if (u == null) return Res.denied();
            Set<Menu> menus = new LinkedHashSet<>();
            for (Placement p : placements(Store.roleName(u))) menus.add(Store.menu(p.menu));
            List<Object> out = new ArrayList<>();
            for (Menu m : menus)
                out.add(map("MenuId", m.id, "MenuTitle", m.title, "MenuDescription", m.description, "OrderBy", m.order,
                        "MenuBehaviour", m.altFileName, "IconImageURL", Store.image(m.key), "MenuType", m.type,
                        "UnreadCount", unread(m, u), "ServerDateTime", Store.now(), "MenuItems", null));
            return Res.ok(out);
        });

        on("GET api/Items/GetMenuItems", r -> {
            User u = Store.caller(r);
            if (u == null) return Res.denied();
            return Res.ok(items(r.q("menuId"), u));
        });

        on("GET api/Menus/GetItemsOfMenu", r -> {
            User u = Store.caller(r);
            if (u == null) return Res.denied();
            Menu m = Store.menu(r.q("menuId"));
            if (m == null) return Res.notFound(r.path);
            List<JsonObject> list = items(m.id, u);
            if (!r.q("date").isEmpty()) list.removeIf(i -> s(i, "LastModifiedOn").replace(' ', 'T').compareTo(r.q("date")) < 0);
            return Res.ok(map("MenuId", m.id, "MenuTitle", m.title, "MenuType", m.type, "UnreadCount", unread(m, u),
                    "ServerDateTime", Store.now(), "MenuItems", list));
        });
    }
}
