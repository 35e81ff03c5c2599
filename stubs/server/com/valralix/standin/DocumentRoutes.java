// Stand-in backend: a menu's documents (canteen menus, school policies) with their files.
package com.valralix.standin;

import com.google.gson.JsonObject;
import com.valralix.standin.StandInServer.Res;
import com.valralix.standin.Store.User;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static com.valralix.standin.AccountRoutes.s;
import static com.valralix.standin.StandInServer.map;
import static com.valralix.standin.StandInServer.on;
import static com.valralix.standin.Store.db;

class DocumentRoutes {

    static class Document { String id, menuId, createdBy, fileName, description, url; boolean active; byte[] data; }

    static final List<Document> documents = new ArrayList<>();

    static Document document(String id) {
        for (Document d : documents) if (d.id.equalsIgnoreCase(id)) return d;
        return null;
    }

    /** A one-page PDF that shows the text on one line. */
    static byte[] pdf(String text) {
        String content = "BT /F1 14 Tf 40 780 Td (" + text.replaceAll("([()\\\\])", "\\\\$1") + ") Tj ET";
        String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + content.length() + ">>\nstream\n" + content + "\nendstream",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        String trailer = "trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n" + pdf.length() + "\n%%EOF\n";
        return pdf.append(xref).append(trailer).toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    static Map<String, Object> row(Document d) {
        return map("Id", d.id, "MenuId", d.menuId, "CreatedBy", d.createdBy, "FileName", d.fileName,
                "FileDescription", d.description, "URL", d.url, "IsActive", d.active);
    }

    static void register() {
        on("GET api/document/GetMenuDocuments", r -> {
            List<Object> out = new ArrayList<>(ReaderRoutes.where(db.reader.documents, "MenuId", r.q("menuId")));
            for (Document d : documents) if (d.menuId.equalsIgnoreCase(r.q("menuId"))) out.add(row(d));
            return Res.ok(out);
        });

        on("POST api/document/Add", r -> {
            User u = Store.caller(r);
            if (u == null) return Res.denied();
            JsonObject b = r.json(JsonObject.class);
            if (Store.menu(s(b, "MenuId")) == null) return Res.invalid("document.MenuId", "The menu does not exist.");
            if (s(b, "FileName").isEmpty()) return Res.invalid("document.FileName", "The FileName field is required.");
            Document d = new Document();
            d.id = Store.guid();
            d.menuId = s(b, "MenuId");
            d.createdBy = u.id;
            d.fileName = s(b, "FileName");
            d.description = s(b, "FileDescription");
            d.active = !b.has("IsActive") || b.get("IsActive").getAsBoolean();
            d.data = Base64.getMimeDecoder().decode(s(b, "FileData"));
            d.url = "https://" + r.headers.get("host") + "/SchoolLineService/Documents/" + d.id + "/"
                    + URLEncoder.encode(d.fileName, StandardCharsets.UTF_8).replace("+", "%20");
            documents.add(d);
            return Res.ok(d.id);
        });

        on("DELETE api/document/Delete/*", r -> {
            if (Store.caller(r) == null) return Res.denied();
            Document d = document(r.tail);
            if (d == null) return Res.notFound(r.path);
            documents.remove(d);
            return Res.ok(d.id);
        });

        on("GET Documents/*", r -> {
            Document d = document(r.tail.split("/")[0]);
            return d == null ? ReaderRoutes.page(r) : new Res(200, null, "application/pdf", d.data);
        });
    }
}
