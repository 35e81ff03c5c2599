/*
 * Checks static helpers that no screen drives here: HTTP error messages by status code, image
 * transform options, storing user and school JSON in Shared, the image share chooser, and that
 * PDFShowActivity fills its content view. Helpers that need a context read it from
 * Values.activity, so those tests set that field to a built PDFShowActivity first.
 */
package com.valralix.bachpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.spectrum.image.ImagePixelSpecification;
import com.facebook.spectrum.options.TransformOptions;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.shared.SharedUser;
import com.valralix.bachpan.support.HttpCodes;
import com.valralix.bachpan.support.ImageFunctions;
import com.valralix.bachpan.support.Values;
import com.valralix.bachpan.ui.PDFShowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The public calls that have no screen of their own. */
public class PublicCallsTest extends AppTest {

    @Test
    public void h1_errorMessageByCodeThenGroupThenGeneric() {
        // An exact code has its own text; 460 has none and falls back to its 4xx group, 590 to the
        // 5xx group, and 700, outside both, to the generic message.
        assertEquals("Not Found", HttpCodes.getErrorMessage(404));
        assertEquals("Client Error", HttpCodes.getErrorMessage(460));
        assertEquals("Server Error", HttpCodes.getErrorMessage(590));
        assertEquals("Unable to process your request, please try later.", HttpCodes.getErrorMessage(700));
    }

    @Test
    public void h2_transformOptionsKeepTheirPixelSpecification() {
        // The default builder's output specification equals the one derived from ARGB_8888.
        TransformOptions standard = TransformOptions.Builder().build();
        assertEquals(ImagePixelSpecification.from(Bitmap.Config.ARGB_8888), standard.outputPixelSpecification);
        assertTrue(standard.toString().startsWith("TransformOptions"));
        ImagePixelSpecification gray = ImagePixelSpecification.GRAY;
        // A specification given to the builder is kept unchanged.
        assertEquals(gray, TransformOptions.Builder(gray).build().outputPixelSpecification);
    }

    @Test(expected = NullPointerException.class)
    public void h2_transformOptionsRefuseNoSpecification() {
        // A null specification is refused at the setter, before build() is reached.
        TransformOptions.Builder().outputPixelSpecification(null);
    }

    @Test
    public void h3_setUserAndSchoolSettingsStoreTheirKeys() {
        // setUser stores into Shared and needs Values.activity as its context.
        Values.activity = Robolectric.buildActivity(PDFShowActivity.class).setup().get();
        SharedUser.setUser("{\"access_token\":\"abc\",\"token_type\":\"bearer\",\"userId\":\"u1\","
                + "\"expires\":\"soon\",\"client_id\":\"nativeApp\"}");
        assertEquals("abc", Shared.getString("access_token"));
        assertEquals("u1", Shared.getString("userId"));
        // Each JSON key is stored in Shared under the same name.
        assertEquals("nativeApp", Shared.getString("client_id"));
        String school = "{\"UserProfile\":{\"SchoolId\":\"s1\",\"Email\":\"a@b.example\","
                + "\"RoleId\":\"r1\"},\"SchoolDetails\":{\"SchoolId\":\"s1\",\"SchoolName\":\"Hill School\","
                + "\"SchoolDescription\":\"d\",\"Address\":\"Main Road\",\"LogoURL\":\"logo.png\",\"Settings\":"
                + "[{\"SettingId\":\"1\",\"SettingName\":\"Phone\",\"Value\":\"12345\",\"Type\":\"t\",\"IsDisplay\":\"true\"}]}}";
        // The result holds one row per setting; in row 0, column 2 holds the setting's Value,
        // "12345".
        String[][] settings = SharedUser.setSchoolSettings(school);
        assertEquals("s1", Shared.getString("SchoolId"));
        assertEquals("Hill School", Shared.getString("SchoolName"));
        assertEquals("Main Road", Shared.getString("Address"));
        assertEquals("12345", settings[0][2]);
        // a setting that lacks a key fails the whole list, not one row of it
        assertNull(SharedUser.setSchoolSettings(school.replace(",\"IsDisplay\":\"true\"", "")));
    }

    @Test
    public void h4_capturedImageOffersAShareChooser() {
        PDFShowActivity activity = Robolectric.buildActivity(PDFShowActivity.class).setup().get();
        Values.activity = activity;
        // capturedImage starts its chooser from Values.activity, so the started intent is read
        // from that activity.
        ImageFunctions.capturedImage();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The wrapped send intent travels under EXTRA_INTENT and carries the image/png type.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
    }

    @Test
    public void h5_pdfShowOpensItsLayout() {
        PDFShowActivity activity = Robolectric.buildActivity(PDFShowActivity.class).setup().get();
        // The content root has children only once the activity has set its layout.
        assertTrue(((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
    }
}
