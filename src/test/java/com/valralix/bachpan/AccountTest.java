/*
 * Drives the account screens under Robolectric (register, password reset, password change, profile
 * view and profile edit) and checks toasts, dialogs, values kept in Shared and the next started
 * activity. Screens that take extras are built from the intent the login screen or the home
 * actually started, so they open as a user would reach them. fromLogin clears the cached school,
 * section and class lists and waits until the login screen has loaded them again, because
 * NewRegister reads those lists. The helpers build on each other: openRegister fills a valid form,
 * newParent submits it and logs in, and profile opens the home drawer on that login's intent.
 */
package com.valralix.bachpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valralix.bachpan.Model.lablename;
import com.valralix.bachpan.activity.ChangePsw;
import com.valralix.bachpan.activity.EditProfile;
import com.valralix.bachpan.activity.ForgotActivity;
import com.valralix.bachpan.activity.HomeScreen;
import com.valralix.bachpan.activity.LoginActivity;
import com.valralix.bachpan.activity.NewRegister;
import com.valralix.bachpan.shared.Shared;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register, forgot password, change password, view profile, edit profile. */
public class AccountTest extends AppTest {

    /**
     * Dialog text that both successful registrations compare against message() before going on.
     */
    static final String REGISTERED = "User Registration Successful. Sent for School Approval.";

    /** Waits for the screen's AlertDialog (not a progress dialog) to show. */
    static AlertDialog dialog() {
        // Only a showing AlertDialog counts, so a progress dialog from a running request, or an
        // earlier dialog that was already dismissed, does not end the wait; the assertion fails if
        // none shows within the limit of 20.
        assertTrue("no dialog", idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 20));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message() {
        // Because dialog() waits first, callers can read the answer to an asynchronous request
        // right after the click; android.R.id.message is the framework view that holds an
        // AlertDialog's text.
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void pick(View field, int item) {
        // Clicking the field opens its choice dialog, and the row is then clicked by position on
        // that dialog's list, with the same number passed as the id, so rows count from 0.
        field.performClick();
        dialog().getListView().performItemClick(null, item, item);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String toastAfter(View button) {
        button.performClick();
        // The toast is read right after the click without idling, so this only suits checks the
        // screen makes on the click itself, such as field validation.
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent next(Activity from, Class<?> screen) {
        // Idling first lets finished background work record the activities it started.
        idle();
        // getNextStartedActivity removes each intent it returns, so intents for other screens are
        // dropped until one names the wanted class; the assertion fails if none is left.
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && !screen.getName().equals(next.getComponent().getClassName()))
            next = shadowOf(from).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " not started", next);
        return next;
    }

    /** The login screen's link, once the lists NewRegister reads are loaded. */
    static Intent fromLogin(int link) {
        // With the lists set to null, the wait below can only pass once this login screen has
        // fetched fresh school and section lists. The tests that need the class list wait for it
        // on their own.
        Shared.appschoollist = null;
        Shared.appsectionlist = null;
        Shared.appclasslist = null;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(idleUntil(() -> Shared.appschoollist != null && Shared.appsectionlist != null, 20));
        login.findViewById(link).performClick();
        // Returns the intent the link started, with whatever extras the login screen put in it;
        // the caller builds the next screen from it.
        return shadowOf(login).getNextStartedActivity();
    }

    static NewRegister openRegister(String user, String password) {
        // Fills user name, both password fields with the same value, first and last name, and
        // city. These are the values the validation test blanks one at a time, and with them the
        // form passes when no school is picked.
        NewRegister reg = Robolectric.buildActivity(NewRegister.class, fromLogin(R.id.tv_register)).setup().get();
        type(reg, R.id.txtuname, user);
        type(reg, R.id.txtpassword, password);
        type(reg, R.id.txtrpassword, password);
        type(reg, R.id.txtfname, "Nina");
        type(reg, R.id.txtlname, "Joshi");
        type(reg, R.id.txtcity, "Pune");
        return reg;
    }

    /** Registers a parent without a student and logs in. */
    static Intent newParent(String user, String password) {
        // Submitting without picking a school registers a parent with no student. The success
        // dialog is only checked, not dismissed, before logging in.
        openRegister(user, password).findViewById(R.id.btn_submit).performClick();
        assertEquals(REGISTERED, message());
        return login(user, password);
    }

    /** HomeScreen with the drawer's "Profile" (its first entry) opened. */
    static ActivityController<HomeScreen> profile(Intent home) {
        ActivityController<HomeScreen> c = Robolectric.buildActivity(HomeScreen.class, home).setup();
        ListView drawer = c.get().findViewById(R.id.drawer_list);
        // Waiting for more than two drawer rows keeps the click at position 0 from landing on an
        // adapter that is not yet filled; the idle afterwards lets the profile lists load.
        assertTrue(idleUntil(() -> drawer.getAdapter() != null && drawer.getAdapter().getCount() > 2, 20));
        drawer.performItemClick(null, 0, 0);
        idle();
        return c;
    }

    static String row(Activity a, int list, String label) {
        ListView lv = a.findViewById(list);
        // Scans the adapter's lablename rows for the first label equal to the text and returns
        // that row's value. It returns null when the adapter is not set or no label matches, which
        // lets callers poll it inside idleUntil.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            lablename l = (lablename) lv.getAdapter().getItem(i);
            if (l.getLablename().equals(label)) return l.getValue();
        }
        return null;
    }

    @Test
    public void a3_parentRegisteredWithAStudentLogsIn() {
        NewRegister reg = openRegister("9811100003", "nina123");
        // Picking school row 1 shows the school detail block. The class list is only loaded after
        // that, so the class pick waits for Shared.appclasslist.
        pick(reg.findViewById(R.id.txtsname), 1);
        assertEquals(View.VISIBLE, reg.findViewById(R.id.llschooldetail).getVisibility());
        assertTrue(idleUntil(() -> Shared.appclasslist != null, 20));
        type(reg, R.id.txtstudentname, "Tara Joshi");
        type(reg, R.id.txtstudentid, "VS-2001");
        // Class row 2 and section row 2 are picked; after login, ClassId and SectionId are both
        // expected to be "2".
        pick(reg.findViewById(R.id.txtstudentclass), 2);
        pick(reg.findViewById(R.id.txtsection), 2);
        reg.findViewById(R.id.btn_submit).performClick();
        assertEquals(REGISTERED, message());
        // The success dialog must be confirmed before the screen moves to LoginActivity, which
        // next() then checks.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(reg, LoginActivity.class);

        // login returns the intent it starts. A HomeScreen target, together with the stored
        // student name, class and section, shows that the registration carried the student.
        assertEquals(HomeScreen.class.getName(), login("9811100003", "nina123").getComponent().getClassName());
        assertEquals("Tara Joshi", Shared.getString("StudentName"));
        assertEquals("2", Shared.getString("ClassId"));
        assertEquals("2", Shared.getString("SectionId"));
    }

    @Test
    public void a3_registerRefusesMissingOrBadFieldsAndATakenName() {
        NewRegister reg = openRegister("9811100004", "nina123");
        View submit = reg.findViewById(R.id.btn_submit);
        // Each case is a field id, a bad value and the expected toast. A lone space must be
        // refused like an empty name, and a password with no digit fails the length-and-number
        // rule.
        Object[][] cases = {{R.id.txtuname, "", "Enter User Name"}, {R.id.txtpassword, "", "Enter Password"},
                {R.id.txtpassword, "abcdefg", "6 to 10 characters with at least one number"},
                {R.id.txtrpassword, "", "Enter Confirm Password"}, {R.id.txtrpassword, "nina124", "Both password must be same"},
                {R.id.txtemail, "nina.mail", "Enter valid email address"}, {R.id.txtfname, " ", "Enter First Name"},
                {R.id.txtlname, "", "Enter Last Name"}, {R.id.txtcity, "", "Enter City"}};
        for (Object[] c : cases) {
            EditText field = reg.findViewById((int) c[0]);
            // The good value is kept and put back after each check, so exactly one field is wrong
            // per case and the form is valid again afterward.
            String good = field.getText().toString();
            field.setText((String) c[1]);
            assertEquals(c[2], toastAfter(submit));
            field.setText(good);
        }
        // Once a school is picked, the student fields become required; filling them one at a time
        // shows each missing one's own toast in turn.
        pick(reg.findViewById(R.id.txtsname), 1);
        assertEquals("Enter Student Name", toastAfter(submit));
        type(reg, R.id.txtstudentname, "Tara Joshi");
        assertEquals("Enter Student ID", toastAfter(submit));
        type(reg, R.id.txtstudentid, "VS-2002");
        assertEquals("Select Student Class", toastAfter(submit));
        // Class choices come from Shared.appclasslist, which arrives after the school pick, so the
        // class dialog is opened only once the list is set.
        assertTrue(idleUntil(() -> Shared.appclasslist != null, 20));
        pick(reg.findViewById(R.id.txtstudentclass), 1);
        assertEquals("Select Student Section", toastAfter(submit));

        // With a valid form and school row 0, an existing user name gets past the local checks to
        // the server, which refuses it in a dialog rather than a toast.
        type(reg, R.id.txtuname, "9800000001");
        pick(reg.findViewById(R.id.txtsname), 0);
        submit.performClick();
        assertEquals("Name 9800000001 is already taken.", message());
    }

    @Test
    public void a3_schoolListOpensWhenTheScreenOpenedOffline() {
        // The intent is taken while the network is still up, so the lists are already cached
        // before the connection is removed.
        Intent intent = fromLogin(R.id.tv_register);
        // With a null active network the screen finds no connection and reports it with a toast as
        // soon as it opens.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        NewRegister reg = Robolectric.buildActivity(NewRegister.class, intent).setup().get();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        reg.findViewById(R.id.txtsname).performClick();
        // The school dialog still opens from the cached list, and it holds one row more than the
        // list has entries.
        assertEquals(Shared.appschoollist.size() + 1, dialog().getListView().getAdapter().getCount());
    }

    @Test
    public void a4_leavingWhileTheResetRunsShowsNoDialog() {
        ActivityController<ForgotActivity> c = Robolectric.buildActivity(ForgotActivity.class).setup();
        type(c.get(), R.id.et_email, "asha.rao@mailbox.example");
        c.get().findViewById(R.id.btn_submit).performClick();
        // The activity is destroyed while the reset request is still running; after that no
        // AlertDialog may appear within the short limit of 5.
        c.pause().stop().destroy();
        assertFalse(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 5));
    }

    @Test
    public void a4_resetMailForAKnownAddressIsAccepted() {
        ForgotActivity forgot = Robolectric.buildActivity(ForgotActivity.class, fromLogin(R.id.tv_forgot)).setup().get();
        type(forgot, R.id.et_email, "asha.rao@mailbox.example");
        forgot.findViewById(R.id.btn_submit).performClick();
        assertEquals("A password reset mail has been sent to asha.rao@mailbox.example.", message());
        // Confirming the dialog is what returns the user to LoginActivity.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(forgot, LoginActivity.class);
    }

    @Test
    public void a4_badOrUnknownAddressIsRefused() {
        ForgotActivity forgot = Robolectric.buildActivity(ForgotActivity.class).setup().get();
        type(forgot, R.id.et_email, "asha.rao");
        // A value without "@" is refused locally with a toast, before any request is made.
        assertEquals("Please Enter Valid Email Address", toastAfter(forgot.findViewById(R.id.btn_submit)));
        type(forgot, R.id.et_email, "nobody@mailbox.example");
        // A well-formed but unknown address reaches the server, which refuses it in a dialog;
        // dismissing that dialog starts no activity.
        forgot.findViewById(R.id.btn_submit).performClick();
        assertEquals("No user is registered with the email address nobody@mailbox.example.", message());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(shadowOf(forgot).getNextStartedActivity());
    }

    @Test
    public void a5_changedPasswordLogsInAndTheOldOneNoLonger() {
        // Using a newly registered parent leaves the passwords of the shared test accounts
        // unchanged.
        HomeScreen home = profile(newParent("9811100005", "old123")).get();
        home.findViewById(R.id.tv_changepsw).performClick();
        ChangePsw psw = Robolectric.buildActivity(ChangePsw.class, next(home, ChangePsw.class)).setup().get();
        View eye = psw.findViewById(R.id.imgviewnewpsw);
        EditText field = psw.findViewById(R.id.et_new_password);
        // The eye icon toggles the new-password field between plain text (no transformation) and
        // masked text.
        eye.performClick();
        assertNull(field.getTransformationMethod());
        eye.performClick();
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        type(psw, R.id.et_old_password, "old123");
        // The new password holds a digit and a non-Latin letter, and the value stored as Shared
        // "password" must match it exactly.
        type(psw, R.id.et_new_password, "new456ж");
        type(psw, R.id.et_retype_password, "new456ж");
        psw.findViewById(R.id.btn_signin).performClick();
        // Success finishes the screen, and the toast is read only after that.
        assertTrue(idleUntil(psw::isFinishing, 20));
        assertEquals("Password Successfully Changed.", ShadowToast.getTextOfLatestToast());
        assertEquals("new456ж", Shared.getString("password"));

        typeLogin("9811100005", "old123");
        // The old password must now fail; the expected toast text starts with a space.
        assertTrue(idleUntil(() -> " The user name or password is incorrect.".equals(ShadowToast.getTextOfLatestToast()), 20));
        assertNotNull(login("9811100005", "new456ж"));
    }

    @Test
    public void a5_changePasswordChecksTheFieldsAndTheOldPassword() {
        login("9800000001", "parent123");
        ChangePsw psw = Robolectric.buildActivity(ChangePsw.class).setup().get();
        // Each case holds old, new and retyped password plus the expected toast. Each case leaves
        // the fields after the one under test empty or wrong, so that field's check is the one
        // that fails.
        String[][] cases = {{"", "", "", "Enter Old Password"}, {"x", "", "", "Enter New Password"},
                {"x", "abcdefg", "", "6 to 10 characters with at least one number"}, {"x", "abc123", "", "Enter Re-Type Password"},
                {"x", "abc123", "abc124", "New Password and Re-type Password doesn't matched."}};
        for (String[] c : cases) {
            type(psw, R.id.et_old_password, c[0]);
            type(psw, R.id.et_new_password, c[1]);
            type(psw, R.id.et_retype_password, c[2]);
            assertEquals(c[3], toastAfter(psw.findViewById(R.id.btn_signin)));
        }
        // With every field valid, the wrong old password reaches the server. Its refusal comes as
        // a dialog and the screen stays open.
        type(psw, R.id.et_retype_password, "abc123");
        psw.findViewById(R.id.btn_signin).performClick();
        assertEquals("Incorrect password.", message());
        assertFalse(psw.isFinishing());

        ActivityController<ChangePsw> gone = Robolectric.buildActivity(ChangePsw.class).setup();
        type(gone.get(), R.id.et_old_password, "x");
        type(gone.get(), R.id.et_new_password, "abc123");
        type(gone.get(), R.id.et_retype_password, "abc123");
        gone.get().findViewById(R.id.btn_signin).performClick();
        // The dialog shown at submit is remembered so the final wait only counts a newer
        // AlertDialog. None may appear after the screen is destroyed, within the limit of 4.
        Object shown = ShadowDialog.getLatestDialog();
        gone.pause().stop().destroy();
        assertFalse(idleUntil(() -> ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog() instanceof AlertDialog, 4));
    }

    @Test
    public void a6_profileShowsTheUserWithClassAndSectionNames() {
        HomeScreen home = profile(login("9800000001", "parent123")).get();
        assertEquals("Asha Rao", row(home, R.id.lv_p_details, "Full Name"));
        assertEquals("12-04-1986", row(home, R.id.lv_p_details, "Date of Birth"));
        assertEquals("Student", row(home, R.id.lv_acc_details, "Role"));
        // Section is polled because it can arrive after the other rows; once it is there, Class
        // and Name are read directly.
        assertTrue(idleUntil(() -> "A".equals(row(home, R.id.lv_stu_details, "Section")), 20));
        assertEquals("Class 1", row(home, R.id.lv_stu_details, "Class"));
        assertEquals("Anya Rao", row(home, R.id.lv_stu_details, "Name"));
    }

    @Test
    public void a7_editedProfileIsStoredAndShownInTheProfile() {
        ActivityController<HomeScreen> c = profile(newParent("9811100007", "edit123"));
        c.get().findViewById(R.id.btnedit).performClick();
        EditProfile edit = Robolectric.buildActivity(EditProfile.class, next(c.get(), EditProfile.class)).setup().get();
        // Waits for the screen's loading dialog to close, so the choice lists are in place before
        // any pick.
        assertTrue(idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 20));
        // School row 0 shows the student block; class row 1 and section row 1 must then show their
        // names in the fields.
        pick(edit.findViewById(R.id.txtsname), 0);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.llschooldetail).getVisibility());
        pick(edit.findViewById(R.id.txtstudentclass), 1);
        assertEquals("KG", ((TextView) edit.findViewById(R.id.txtstudentclass)).getText().toString());
        pick(edit.findViewById(R.id.txtsection), 1);
        assertEquals("B", ((TextView) edit.findViewById(R.id.txtsection)).getText().toString());
        // A city in Devanagari checks that non-Latin text survives both the update and a later
        // login.
        type(edit, R.id.txtcity, "नाशिक");
        edit.findViewById(R.id.btn_submit).performClick();
        assertTrue(idleUntil(edit::isFinishing, 20));
        assertEquals("Successfully Update", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the home makes it fill the profile lists again, so the edited city
        // shows without rebuilding the activity.
        c.pause().resume();
        assertEquals("नाशिक", row(c.get(), R.id.lv_p_details, "City"));
        login("9811100007", "edit123");
        assertEquals("नाशिक", Shared.getString("City"));
    }

    @Test
    public void a7_editProfileNeedsMailNamesAndCity() {
        login("9800000001", "parent123");
        EditProfile edit = Robolectric.buildActivity(EditProfile.class).setup().get();
        // Unlike registration, an empty e-mail is refused here; each case restores its field
        // afterward, as in the registration test.
        Object[][] cases = {{R.id.txtemail, "", "Enter email address"}, {R.id.txtemail, "asha.rao", "Enter valid email address"},
                {R.id.txtfname, " ", "Enter First Name"}, {R.id.txtlname, "", "Enter Last Name"}, {R.id.txtcity, "", "Enter City"}};
        for (Object[] c : cases) {
            EditText field = edit.findViewById((int) c[0]);
            String good = field.getText().toString();
            field.setText((String) c[1]);
            assertEquals(c[2], toastAfter(edit.findViewById(R.id.btn_submit)));
            field.setText(good);
        }
        // An address with capitals, a digit, a dash and several dots passes, so the empty first
        // name is the check that fails and the screen stays open.
        type(edit, R.id.txtemail, "Asha.Rao@mail-2.Pune.example");
        type(edit, R.id.txtfname, "");
        assertEquals("Enter First Name", toastAfter(edit.findViewById(R.id.btn_submit)));
        assertFalse(edit.isFinishing());
    }
}
