/*
 * Tests the album list (ImageUploads), an album's image grid (ViewAlbumImages) and the paged
 * gallery viewer (GallaryImageView) under Robolectric. open logs in, reads the user's menus from
 * the menu API, copies the gallery menu into staticdata.selectskoolMenu and launches the album
 * list. Server state is checked with get and album, which read the gallery API directly. When an
 * album is created or clicked, the list puts it in staticdata.select_albumListItems, and
 * ViewAlbumImages is then built without an intent and reads the album from there. The viewer reads
 * its gallery id from Shared, so gallery sets that value before building the viewer.
 */
package com.valralix.bachpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.valralix.bachpan.Fragment.PageFragment;
import com.valralix.bachpan.Model.AlbumListItems;
import com.valralix.bachpan.Model.SkoolMenu;
import com.valralix.bachpan.activity.GallaryImageView;
import com.valralix.bachpan.activity.ImageUploads;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.ui.uploadimage.ViewAlbumImages;
import com.valralix.bachpan.util.staticdata;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Albums (ImageUploads), an album's images (ViewAlbumImages), the gallery viewer (GallaryImageView). */
public class GalleryTest extends AppTest {

    /**
     * This id is matched against each menu's menu_core_id.
     */
    static final String MENU = "88E2B1DB-6776-4B85-A384-0EC80DC74A51";

    /**
     * Reads the whole response body as UTF-8. An IOException, which includes an error status from
     * openStream, is rethrown unchecked so get can be called inside idleUntil lambdas.
     */
    static String get(String url) {
        try {
            return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Scans every album of the menu and returns the first with exactly this name, or null.
     */
    static JSONObject album(String name) throws Exception {
        JSONArray all = new JSONArray(get("https://services.schoolportal.example/SchoolLineService/api/Gallery/GetMenuGallaries?menuId=" + MENU));
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getString("GalleryName").equals(name)) return all.getJSONObject(i);
        return null;
    }

    /** Logs in, selects the gallery menu as the home gets it from get_user_menus, and opens ImageUploads with its extras. */
    static ActivityController<ImageUploads> open(String user, String password) throws Exception {
        // Unlike EventsTest, the login result is not checked here.
        login(user, password);
        JSONArray tabs = new JSONObject(get("https://api.schoolportal.example/index.php?apikey=YOUR_API_KEY&abr=api/v1/skap_school_menu/get_user_menus&school_id="
                + Shared.getString("schoolId") + "&role_id=" + Shared.getString("rolename") + "&user_id=" + Shared.getString("userId"))).getJSONArray("school_tabs");
        // Every tab and menu is scanned. If several menus match, the last one wins. If none
        // matches, selectskoolMenu keeps its previous value.
        for (int t = 0; t < tabs.length(); t++)
            for (int k = 0; k < tabs.getJSONObject(t).getJSONArray("menus").length(); k++) {
                JSONObject m = tabs.getJSONObject(t).getJSONArray("menus").getJSONObject(k);
                if (!m.getString("menu_core_id").equals(MENU)) continue;
                staticdata.selectskoolMenu = new SkoolMenu();
                staticdata.selectskoolMenu.setMenuId(m.getString("menu_id"));
                staticdata.selectskoolMenu.setMenu_core_id(m.getString("menu_core_id"));
                staticdata.selectskoolMenu.setMenu_placement_id(m.getString("menu_placement_id"));
                staticdata.selectskoolMenu.setMenuTitle(m.getString("menu_title"));
                staticdata.selectskoolMenu.setTitle(m.getString("title"));
            }
        // The title and core id of the selected menu become the "title" and "mid" extras, as the
        // home passes them.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ImageUploads.class)
                .putExtra("title", staticdata.selectskoolMenu.getTitle()).putExtra("mid", staticdata.selectskoolMenu.getMenu_core_id());
        ActivityController<ImageUploads> c = Robolectric.buildActivity(ImageUploads.class, i).setup();
        ListView lv = c.get().findViewById(R.id.lv_album);
        assertTrue(idleUntil(() -> lv.getAdapter() != null, 20));
        return c;
    }

    /**
     * The visibility check runs on every pass, so a hidden list yields no rows even when its
     * adapter still holds items.
     */
    static List<AlbumListItems> rows(ImageUploads screen) {
        ListView lv = screen.findViewById(R.id.lv_album);
        List<AlbumListItems> out = new ArrayList<>();
        for (int i = 0; lv.getVisibility() == View.VISIBLE && i < lv.getAdapter().getCount(); i++) out.add((AlbumListItems) lv.getAdapter().getItem(i));
        return out;
    }

    static List<String> names(ImageUploads screen) {
        List<String> out = new ArrayList<>();
        for (AlbumListItems a : rows(screen)) out.add(a.getGalleryName());
        return out;
    }

    /** Creates an album through the dialog; the screen then opens it. */
    static void create(ImageUploads screen, String name) {
        screen.findViewById(R.id.btn_createalbum).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.txtalbumname)).setText(name);
        d.findViewById(R.id.btncreate).performClick();
        // A one-element array carries the intent out of the lambda, which can only capture
        // effectively final variables.
        Intent[] next = new Intent[1];
        assertTrue(idleUntil(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null, 20));
        assertEquals(ViewAlbumImages.class.getName(), next[0].getComponent().getClassName());
        // The list screen has stored the new album as the selected album before opening it.
        assertEquals(name, staticdata.select_albumListItems.getGalleryName());
    }

    static void tick(ImageUploads screen, String name) {
        ListView lv = screen.findViewById(R.id.lv_album);
        // A name that is not listed gives position -1.
        int pos = names(screen).indexOf(name);
        // The tick is made on a freshly inflated row view, so it goes through the adapter's
        // listener.
        lv.getAdapter().getView(pos, null, lv).findViewById(R.id.chkalbum).performClick();
    }

    @Test
    public void f1_adminCreatesAnAlbumSeesItEmptyAndDeletesIt() throws Exception {
        ActivityController<ImageUploads> c = open("9800000004", "admin12345");
        ImageUploads screen = c.get();
        // The admin sees the three seeded albums.
        assertTrue(names(screen).containsAll(List.of("Sports Day", "Art Week", "Annual Day")));
        assertEquals("List of album", ((TextView) screen.findViewById(R.id.tvlisttitle)).getText().toString());
        create(screen, "Field Trip");
        assertEquals("Successfully Create Album", ShadowToast.getTextOfLatestToast());
        // The album is read from staticdata, and a new album shows the no-data view.
        ViewAlbumImages album = Robolectric.buildActivity(ViewAlbumImages.class).setup().get();
        assertTrue(idleUntil(() -> album.findViewById(R.id.tvnodata).isShown(), 20));

        // Pausing and resuming reloads the list, which now includes the new album.
        c.pause().resume();
        assertTrue(idleUntil(() -> names(screen).contains("Field Trip"), 20));
        screen.findViewById(R.id.btnedit).performClick();
        tick(screen, "Field Trip");
        // The second btnedit click deletes the ticked album at once, with no confirmation dialog.
        screen.findViewById(R.id.btnedit).performClick();
        assertTrue(idleUntil(() -> !names(screen).contains("Field Trip") && names(screen).contains("Annual Day"), 20));
        assertNull(album("Field Trip"));
        // A name in non-Latin script must also create an album and open it.
        create(screen, "खेल दिवस");
    }

    @Test
    public void f1_deleteChainRemovesEveryTickedAlbumAndDropsStaleTicks() throws Exception {
        ActivityController<ImageUploads> c = open("9800000004", "admin12345");
        ImageUploads screen = c.get();
        for (String n : List.of("Chain A", "Chain B", "Chain C")) create(screen, n);
        c.pause().resume();
        assertTrue(idleUntil(() -> names(screen).contains("Chain C"), 20));
        screen.findViewById(R.id.btnedit).performClick();
        tick(screen, "Chain C");
        c.pause().resume(); // back from an album: the list reloads unticked
        // After the reload no row is ticked, so the earlier tick on Chain C is dropped.
        assertTrue(idleUntil(() -> rows(screen).stream().noneMatch(AlbumListItems::getIscheck) && names(screen).contains("Chain C"), 20));
        tick(screen, "Chain A");
        tick(screen, "Chain B");
        // A single click deletes both ticked albums, one after another.
        screen.findViewById(R.id.btnedit).performClick();
        assertTrue(idleUntil(() -> !names(screen).contains("Chain A") && !names(screen).contains("Chain B"), 20));
        assertTrue(names(screen).contains("Chain C"));
        assertEquals("Successfully Delete Album", ShadowToast.getTextOfLatestToast());
        assertEquals("Edit", ((TextView) screen.findViewById(R.id.btnedit)).getText().toString());
        // No shown dialog, including any progress dialog, may remain open.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse("a progress dialog stayed open", d.isShowing());
        screen.findViewById(R.id.btnedit).performClick();
        tick(screen, "Chain C");
        screen.findViewById(R.id.btnedit).performClick();
        assertTrue(idleUntil(() -> !names(screen).contains("Chain C"), 20));

        // An album of the chain already deleted elsewhere: the server's refusal shows, the screen is not left blocked.
        for (String n : List.of("Chain D", "Chain E")) create(screen, n);
        c.pause().resume();
        assertTrue(idleUntil(() -> names(screen).contains("Chain E"), 20));
        screen.findViewById(R.id.btnedit).performClick();
        tick(screen, "Chain D");
        tick(screen, "Chain E");
        // Chain E is deleted directly with the bearer token, so the app's delete of E fails after
        // D succeeds.
        HttpURLConnection other = (HttpURLConnection) new URL("https://services.gallery-portal.example/SchoolLineService/api/Gallery/Delete/" + album("Chain E").getString("ID")).openConnection();
        other.setRequestMethod("DELETE");
        other.setRequestProperty("Authorization", "bearer " + Shared.getString("access_token"));
        assertEquals(200, other.getResponseCode());
        screen.findViewById(R.id.btnedit).performClick();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 20));
        // The condition is never true, so this only idles for one more round to let pending
        // callbacks run; its result is ignored.
        idleUntil(() -> false, 1);
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse("a progress dialog stayed open", d instanceof ProgressDialog && d.isShowing());
    }

    @Test
    public void f1_teacherSeesOwnAlbumsAndTheStarIsKept() throws Exception {
        ImageUploads screen = open("9800000002", "teacher123").get();
        assertTrue(names(screen).contains("Sports Day"));
        // Every row the teacher sees was created by that teacher.
        for (AlbumListItems a : rows(screen)) assertEquals("9800000002", a.getCreatedByUserName());
        View star = screen.findViewById(R.id.imgfav);
        screen.findViewById(R.id.rllisttype).performClick();
        // The star is compared by drawable constant state, because a new Drawable object is never
        // equal to the background itself.
        assertTrue(star.getBackground().getConstantState().equals(screen.getDrawable(R.drawable.fav).getConstantState()));
        String favs = "https://api.menu-portal.example/index.php?apikey=YOUR_API_KEY&abr=api/v1/skap_school_menu_favourite&user_id=" + Shared.getString("userId");
        // The favourites list for this user must come to contain the gallery menu id.
        assertTrue(idleUntil(() -> get(favs).contains(MENU), 20));

        ImageUploads again = open("9800000002", "teacher123").get();
        View star2 = again.findViewById(R.id.imgfav);
        // The reopened screen must show the filled star as well.
        assertTrue(idleUntil(() -> star2.getBackground().getConstantState().equals(again.getDrawable(R.drawable.fav).getConstantState()), 20));
        again.findViewById(R.id.rllisttype).performClick();
        // A second tap removes the menu from the favourites.
        assertTrue(idleUntil(() -> !get(favs).contains(MENU), 20));
    }

    @Test
    public void f2_anAlbumShowsItsImages() throws Exception {
        ImageUploads screen = open("9800000004", "admin12345").get();
        ListView lv = screen.findViewById(R.id.lv_album);
        int pos = names(screen).indexOf("Annual Day");
        lv.performItemClick(null, pos, pos);
        assertEquals(ViewAlbumImages.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        ViewAlbumImages album = Robolectric.buildActivity(ViewAlbumImages.class).setup().get();
        GridView grid = album.findViewById(R.id.gv_images);
        assertTrue(idleUntil(() -> grid.getAdapter() != null, 20));
        // The seeded "Annual Day" album has four images.
        assertEquals(4, grid.getAdapter().getCount());
        // Every cell shows its image, the first one too.
        assertTrue(idleUntil(() -> grid.getChildCount() == 4 && ((ImageView) grid.getChildAt(0)).getDrawable() != null
                && ((ImageView) grid.getChildAt(3)).getDrawable() != null, 20));
        assertEquals("Annual Day", ((TextView) album.findViewById(R.id.tv_header)).getText().toString());
        assertFalse(album.findViewById(R.id.tvnodata).isShown());
    }

    static ActivityController<GallaryImageView> gallery(String galleryId, String title) {
        // The viewer takes its gallery id from Shared, not from an extra.
        Shared.setString("galleryId", galleryId);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GallaryImageView.class).putExtra("title", title);
        return Robolectric.buildActivity(GallaryImageView.class, i).setup();
    }

    /**
     * True when a PageFragment for that page number exists and its view has been created.
     */
    static boolean shown(GallaryImageView view, int page) {
        return view.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PageFragment
                && f.getArguments().getInt("pageNumber") == page && f.getView() != null);
    }

    @Test
    public void f3_pageIShowsImageIAndAnEmptyGalleryHasNoPages() throws Exception {
        login("9800000001", "parent123");
        // The server's image list gives the expected page count and URLs.
        JSONArray images = new JSONArray(get("https://services.schoolportal.example/SchoolLineService/api/Image/GetGalleryImages?galleryId="
                + album("Sports Day").getString("ID")));
        ActivityController<GallaryImageView> c = gallery(album("Sports Day").getString("ID"), "Sports Day");
        GallaryImageView view = c.get();
        ViewPager pager = view.findViewById(R.id.vp_gallery);
        assertTrue(idleUntil(() -> pager.getAdapter() != null, 20));
        int n = images.length();
        assertEquals(n, pager.getAdapter().getCount());
        for (int page = 0; page < n; page++)
            assertEquals(images.getJSONObject(page).getString("URL"), staticdata.gallaryimagearr.get(page + 1).getImageURL());
        pager.setCurrentItem(n - 1); // the last page reads entry n, the list's last
        assertTrue(idleUntil(() -> shown(view, n - 1), 20));

        // The first viewer is destroyed before a second one is built.
        c.pause().stop().destroy();
        // An unknown gallery id gives an adapter with zero pages and shows the no-data view.
        GallaryImageView empty = gallery("no-such-gallery", "Empty").get();
        ViewPager none = empty.findViewById(R.id.vp_gallery);
        assertTrue(idleUntil(() -> none.getAdapter() != null, 20));
        assertEquals(0, none.getAdapter().getCount());
        assertTrue(empty.findViewById(R.id.tvnodata).isShown());
    }
}
