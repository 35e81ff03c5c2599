// Stand-in backend: menu items (alerts, SMS, events, documents' items) with their recipients, schedule and
// attachments, and users' pins on items.
// The lists of a menu's items are MenuRoutes' (Items/GetMenuItems), with its visibility rules.
package com.valralix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valralix.standin.StandInServer.Res;
import com.valralix.standin.Store.Pin;
import com.valralix.standin.Store.User;

import java.net.URLConnection;
import java.util.Base64;

import static com.valralix.standin.AccountRoutes.s;
import static com.valralix.standin.StandInServer.on;
import static com.valralix.standin.Store.db;

class ItemRoutes {

    static JsonObject item(String id) {
        for (JsonObject i : db.items) if (s(i, "ItemId").equals(id)) return i;
        return null;
    }

    /** The attachment with this id, or null. */
    static JsonObject attachment(String id) {
        for (JsonObject i : db.items)
            for (JsonElement a : i.getAsJsonArray("Attachments"))
                if (s(a.getAsJsonObject(), "Id").equals(id)) return a.getAsJsonObject();
        return null;
    }

    /** A recipient is a student, a user or a class of the school, by id. */
    static boolean recipient(JsonElement e) {
        if (!e.isJsonPrimitive()) return false;
        Integer c = AccountRoutes.num(e.getAsString());
        return Store.student(e.getAsString()) != null || Store.user(e.getAsString()) != null
                || (c != null && Store.schoolClass(c) != null);
    }

    /** Adds the body's attachments to the item, each with a new id; the file stays as the Base64 text sent. */
    static void attach(JsonObject item, JsonArray sent) {
        JsonArray stored = item.has("Attachments") ? item.getAsJsonArray("Attachments") : new JsonArray();
        for (JsonElement e : sent) {
            JsonObject a = e.getAsJsonObject();
            a.addProperty("Id", Store.newId());
            a.addProperty("ItemId", s(item, "ItemId"));
            stored.add(a);
        }
        item.add("Attachments", stored);
    }

    static boolean pinned(String userId, String itemId) {
        for (Pin p : db.pins) if (p.userId.equalsIgnoreCase(userId) && p.itemId.equals(itemId)) return true;
        return false;
    }

    static void register() {
        on("POST api/Items/AddWithFilter", r -> {
            User u = Store.caller(r);
            if (u == null) return Res.denied();
            JsonObject b = r.json(JsonObject.class);
            if (Store.menu(s(b, "MenuId")) == null) return Res.invalid("MenuId", "The menu does not exist.");
            if (s(b, "Title").isEmpty()) return Res.invalid("Title", "The Title field is required.");
            for (JsonElement e : b.getAsJsonArray("Level4Selection"))
                if (!recipient(e)) return Res.invalid("Level4Selection", "Unknown recipient " + e + ".");
            JsonArray sent = b.remove("Attachments").getAsJsonArray();
            b.addProperty("ItemId", Store.newId());
            for (String who : new String[]{"Created", "LastModified"}) {
                b.addProperty(who + "By", u.id);
                b.addProperty(who + "ByName", u.userName);
                b.addProperty(who + "On", Store.now().replace('T', ' '));
            }
            b.addProperty("PublishDate", s(b, "PublishDate").replace(' ', 'T'));
            b.addProperty("SendPushNitification", Boolean.parseBoolean(r.q("PushNotified")));
            b.addProperty("SendSMS", Boolean.parseBoolean(r.q("sendSMS")));
            attach(b, sent);
            db.items.add(b);
            return Res.ok(s(b, "ItemId"));
        });

        on("GET api/Items/GetItem", r -> {
            JsonObject i = item(r.q("itemId"));
            return i == null ? Res.notFound(r.path) : Res.ok(i);
        });

        // The edit screen has no recipients: they stay as created, as do the creator and creation time.
        on("PUT api/Items/Update", r -> {
            JsonObject i = item(r.q("itemId"));
            if (i == null) return Res.notFound(r.path);
            JsonObject b = r.json(JsonObject.class);
            if (s(b, "Title").isEmpty()) return Res.invalid("Title", "The Title field is required.");
            for (String k : new String[]{"Title", "Description", "SendPushNitification", "SendSMS", "LastModifiedBy", "LastModifiedByName", "LastModifiedOn", "IsScheduled", "ScheduleDetail"})
                if (b.has(k)) i.add(k, b.get(k));
            i.addProperty("PublishDate", s(b, "PublishDate").replace(' ', 'T'));
            i.addProperty("IsActive", Boolean.parseBoolean(s(b, "IsActive")));
            attach(i, b.getAsJsonArray("Attachments"));
            return Res.ok(s(i, "ItemId"));
        });

        on("DELETE api/Items/Delete/*", r -> {
            if (Store.caller(r) == null) return Res.denied();
            return db.items.remove(item(r.tail)) ? Res.ok(true) : Res.notFound(r.path);
        });

        on("DELETE api/Items/DeleteAttachment/*", r -> {
            if (Store.caller(r) == null) return Res.denied();
            for (JsonObject i : db.items)
                for (JsonElement a : i.getAsJsonArray("Attachments"))
                    if (s(a.getAsJsonObject(), "Id").equals(r.tail)) {
                        i.getAsJsonArray("Attachments").remove(a);
                        return Res.ok(r.tail);
                    }
            return Res.notFound(r.path);
        });

        on("GET api/Items/GetAttachment", r -> {
            JsonObject a = attachment(r.q("id"));
            if (a == null) return Res.notFound(r.path);
            String type = URLConnection.guessContentTypeFromName(s(a, "AttachmentName"));
            return new Res(200, null, type == null ? "application/octet-stream" : type,
                    Base64.getMimeDecoder().decode(s(a, "Attachment")));
        });

        on("GET api/pins/IsUserPinned", r -> Res.ok(pinned(r.q("userId"), r.q("itemId"))));

        on("POST api/pins/Add", r -> {
            if (Store.user(r.q("userId")) == null || item(r.q("itemId")) == null) return Res.ok(false);
            if (!pinned(r.q("userId"), r.q("itemId"))) {
                Pin p = new Pin();
                p.userId = r.q("userId");
                p.itemId = r.q("itemId");
                db.pins.add(p);
            }
            return Res.ok(true);
        });

        on("DELETE api/pins/Delete", r ->
                Res.ok(db.pins.removeIf(p -> p.userId.equalsIgnoreCase(r.q("userId")) && p.itemId.equals(r.q("itemId")))));
    }
}
