// Stand-in backend: a gallery menu's albums and each album's images (placeholder tiles from images/<name>.png).
package com.valralix.standin;

import com.google.gson.JsonObject;
import com.valralix.standin.StandInServer.Res;

import java.util.ArrayList;
import java.util.List;

import static com.valralix.standin.AccountRoutes.s;
import static com.valralix.standin.StandInServer.map;
import static com.valralix.standin.StandInServer.on;
import static com.valralix.standin.Store.db;

class GalleryRoutes {

    static class Gallery {
        String id, menuId, name, createdBy, createdByUserName, createdOn, url = "", parentId;
        boolean active = true;
        List<String> images = new ArrayList<>();
    }

    static Gallery gallery(String id) {
        for (Gallery g : db.galleries) if (g.id.equalsIgnoreCase(id)) return g;
        return null;
    }

    static void register() {
        on("GET api/Gallery/GetMenuGallaries", r -> {
            List<Object> out = new ArrayList<>();
            for (Gallery g : db.galleries)
                if (g.menuId.equalsIgnoreCase(r.q("menuId")))
                    out.add(map("ID", g.id, "MenuId", g.menuId, "GalleryName", g.name, "CreatedBy", g.createdBy,
                            "CreatedByUserName", g.createdByUserName, "CreatedDatetime", g.createdOn, "URL", g.url,
                            "ParentId", g.parentId, "IsActive", g.active));
            return Res.ok(out);
        });

        on("POST api/Gallery/Add", r -> {
            if (Store.caller(r) == null) return Res.denied();
            JsonObject b = r.json(JsonObject.class);
            if (s(b, "GalleryName").isEmpty()) return Res.invalid("gallery.GalleryName", "The GalleryName field is required.");
            Gallery g = new Gallery();
            g.id = Store.guid();
            g.menuId = s(b, "MenuId");
            g.name = s(b, "GalleryName");
            g.createdBy = s(b, "CreatedBy");
            g.createdByUserName = s(b, "CreatedByUserName");
            g.createdOn = s(b, "CreatedDatetime").isEmpty() ? Store.now() : s(b, "CreatedDatetime");
            g.url = s(b, "URL");
            g.parentId = s(b, "ParentId").isEmpty() ? null : s(b, "ParentId");
            g.active = !s(b, "IsActive").equalsIgnoreCase("false");
            db.galleries.add(g);
            return Res.ok(g.id);
        });

        on("DELETE api/Gallery/Delete/*", r -> {
            if (Store.caller(r) == null) return Res.denied();
            Gallery g = gallery(r.tail);
            if (g == null) return Res.notFound(r.path);
            db.galleries.remove(g);
            return Res.ok(true);
        });

        on("GET api/Image/GetGalleryImages", r -> {
            Gallery g = gallery(r.q("galleryId"));
            List<Object> out = new ArrayList<>();
            if (g != null)
                for (String name : g.images) out.add(map("GalleryId", g.id, "ImageName", name, "URL", Store.image(name)));
            return Res.ok(out);
        });
    }
}
