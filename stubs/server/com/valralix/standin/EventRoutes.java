// Stand-in backend: events as items of their menu (schedule, attachments), and users' pins on items.
package com.valralix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valralix.standin.StandInServer.Req;
import com.valralix.standin.StandInServer.Res;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static com.valralix.standin.AccountRoutes.s;
import static com.valralix.standin.StandInServer.on;
import static com.valralix.standin.Store.db;

class EventRoutes {

    /** "userId|itemId" of every pin. */
    static final Set<String> pins = new HashSet<>();

    static JsonObject item(String id) {
        for (JsonObject i : db.items) if (s(i, "ItemId").equals(id)) return i;
        return null;
    }

    /** Stores the body's fields on the item but the kept ones; new attachments are added to the stored ones. */
    static void fill(JsonObject item, JsonObject body, String... keep) {
        for (String k : keep) body.add(k, item.get(k));
        for (Map.Entry<String, JsonElement> e : body.entrySet())
            if (!e.getKey().equals("Attachments")) item.add(e.getKey(), e.getValue());
        // The app sends "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd'T'HH:mm:ss"; the lists read the second form.
        item.addProperty("PublishDate", s(body, "PublishDate").replace(' ', 'T'));
        JsonArray stored = item.has("Attachments") ? item.getAsJsonArray("Attachments") : new JsonArray();
        for (JsonElement e : body.getAsJsonArray("Attachments")) {
            JsonObject a = e.getAsJsonObject();
            a.addProperty("Id", Store.newId());
            a.addProperty("ItemId", s(item, "ItemId"));
            stored.add(a);
        }
        item.add("Attachments", stored);
    }

    static Res pinned(Req r, boolean add) {
        String key = r.q("userId").toLowerCase() + "|" + r.q("itemId");
        if (Store.user(r.q("userId")) == null || item(r.q("itemId")) == null) return Res.ok(false);
        if (!add) return Res.ok(pins.remove(key));
        pins.add(key);
        return Res.ok(true);
    }

    static void register() {
        on("POST api/Items/AddWithFilter", r -> {
            if (Store.caller(r) == null) return Res.denied();
            JsonObject item = new JsonObject();
            item.addProperty("ItemId", Store.newId());
            fill(item, r.json(JsonObject.class), "ItemId");
            db.items.add(item);
            return Res.ok(s(item, "ItemId"));
        });

        on("GET api/Items/GetItem", r -> {
            JsonObject i = item(r.q("itemId"));
            return i == null ? Res.notFound(r.path) : Res.ok(i);
        });

        on("PUT api/Items/Update", r -> {
            JsonObject i = item(r.q("itemId"));
            if (i == null) return Res.notFound(r.path);
            fill(i, r.json(JsonObject.class), "ItemId", "CreatedBy", "CreatedByName", "CreatedOn");
            return Res.ok(true);
        });

        on("DELETE api/Items/Delete/*", r -> {
            if (Store.caller(r) == null) return Res.denied();
            return db.items.remove(item(r.tail)) ? Res.ok(true) : Res.notFound(r.path);
        });

        on("GET api/pins/IsUserPinned", r -> Res.ok(pins.contains(r.q("userId").toLowerCase() + "|" + r.q("itemId"))));
        on("POST api/pins/Add", r -> pinned(r, true));
        on("DELETE api/pins/Delete", r -> pinned(r, false));
    }
}
