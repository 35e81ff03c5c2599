// Stand-in backend: the publishing side of the app versions that skap_app_version answers (a release
// stores a new version code for an app id and type).
package com.valralix.standin;

import com.valralix.standin.Store.AppVersion;

import java.util.Map;

import static com.valralix.standin.StandInServer.map;
import static com.valralix.standin.StandInServer.on;
import static com.valralix.standin.Store.db;

class HomeRoutes {

    static void register() {
        on("POST abr:api/v1/skap_app_version/save", r -> {
            if (!MenuRoutes.keyed(r)) return MenuRoutes.noKey();
            Map<String, String> f = r.form();
            if (f.getOrDefault("app_id", "").isEmpty() || !f.getOrDefault("version_code", "").matches("\\d+"))
                return StandInServer.Res.json(400, map("status", false, "message", "app_id and version_code are required"));
            AppVersion v = null;
            for (AppVersion a : db.appVersions)
                if (a.appId.equals(f.get("app_id")) && a.appType.equalsIgnoreCase(f.getOrDefault("app_type", "android"))) v = a;
            if (v == null) {
                v = new AppVersion();
                v.appId = f.get("app_id");
                v.appType = f.getOrDefault("app_type", "android");
                db.appVersions.add(v);
            }
            v.versionCode = Integer.parseInt(f.get("version_code"));
            v.versionName = f.getOrDefault("version_name", "");
            return StandInServer.Res.ok(map("status", true, "return_data", v.versionCode));
        });
    }
}
