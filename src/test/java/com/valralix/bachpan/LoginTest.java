/*
 * Checks that the login screen is the launcher entry, what a good login stores and which screen it
 * opens, the toasts for a wrong password and for empty fields, and logout from the home drawer.
 * The inherited login helper returns the intent started after signing in, so tests inspect that
 * intent and the values left in Shared.
 */
package com.valralix.bachpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.valralix.bachpan.activity.HomeScreen;
import com.valralix.bachpan.activity.LoginActivity;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.util.staticdata;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, log in, log out. */
public class LoginTest extends AppTest {

    @Test
    public void a1_launcherIsTheLoginScreen() {
        // The launch intent is resolved from the package's launcher entry, so this checks the
        // manifest rather than a chosen class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.valralix.bachpan");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void a2_goodLoginStoresTheUserAndOpensHome() {
        Intent next = login("9800000001", "parent123");
        assertNotNull("HomeScreen not started", next);
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        assertFalse(Shared.getString("access_token").isEmpty());
        // apptoken must begin with the stored token_type followed by a space; only that prefix is
        // checked.
        assertTrue(Shared.getString("apptoken").startsWith(Shared.getString("token_type") + " "));
        assertEquals("6e05b123-1cc7-4de4-8727-c27650bbca79", Shared.getString("userId"));
        assertEquals("Asha", Shared.getString("FirstName"));
        assertEquals("Student", Shared.getString("rolename"));
        // The password typed at login is stored as well.
        assertEquals("parent123", Shared.getString("password"));
    }

    @Test
    public void a2_wrongPasswordStaysWithTheCodesMessage() {
        LoginActivity login = typeLogin("9800000001", "wrong-one");
        // The toast appears only after the server answers, so it is awaited.
        assertTrue(idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 20));
        // The expected text begins with a space and is compared exactly.
        assertEquals(" The user name or password is incorrect.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void a2_emptyFieldIsRefusedBeforeAnyCall() {
        LoginActivity login = typeLogin("9800000001", "");
        // No wait is needed: an empty field is refused during the click itself, before any
        // request.
        assertEquals("Enter Password", ShadowToast.getTextOfLatestToast());
        typeLogin("", "parent123");
        assertEquals("Enter User Name", ShadowToast.getTextOfLatestToast());
        // Only the first activity is checked for started screens; the second typeLogin builds its
        // own.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void a8_logoutConfirmedReturnsToLoginAndClearsTheUser() {
        Intent home = login("9800000002", "teacher123");
        HomeScreen screen = Robolectric.buildActivity(HomeScreen.class, home).setup().get();
        ListView drawer = screen.findViewById(R.id.drawer_list);
        // Waits until the drawer holds more than two rows, so the loaded settings, Logout among
        // them, are present.
        assertTrue(idleUntil(() -> drawer.getAdapter() != null && drawer.getAdapter().getCount() > 2, 20));
        int logout = -1;
        for (int i = 0; i < staticdata.sliderItems.size(); i++)
            if ("Logout".equals(staticdata.sliderItems.get(i).getSettingName())) logout = i;
        // If no Logout row exists, logout stays -1 and the click goes to that position.
        drawer.performItemClick(null, logout, logout);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the logout.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Other screens may be started before the login screen, so intents are skipped until
        // LoginActivity appears.
        while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName()))
            next = shadowOf(screen).getNextStartedActivity();
        assertNotNull("LoginActivity not started", next);
        assertTrue(screen.isFinishing());
        // Logout empties the stored userId and access token.
        assertEquals("", Shared.getString("userId"));
        assertEquals("", Shared.getString("access_token"));
    }
}
