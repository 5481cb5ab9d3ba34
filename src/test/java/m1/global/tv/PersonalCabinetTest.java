/*
 * Drives the personal cabinet through one signed-out session. The sign-in prompt's right button
 * starts Activity_LoginM1, and its e-mail form is then checked for empty, short and wrong input,
 * followed by a password restore and a registration. Each click goes through click(), which lets 2
 * s of app and real time pass so the backend's answer reaches the message view before an assertion
 * reads it. After registration and after sign-in, the cabinet is built again from the same intent
 * and its signed-in views are read. The test also checks Logged on App_Events.AppRegUser, which
 * sign-out resets to 0.
 */
package m1.global.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import m1.global.tv.dialogs.Dialog_CustomContextMenu;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Java personal cabinet (Fragment_LK in Activity_LoginM1): e-mail sign-in, password restore, registration. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalCabinetTest extends StartedApp {
    private static void type(Activity l, int id, String text) {
        ((EditText) l.findViewById(id)).setText(text);
    }

    private static String text(Activity l, int id) {
        return ((TextView) l.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view, then runs 20 steps of 100 ms (2 s) on both the main looper's clock and wall
     * time, so any request the button starts has answered before the next assertion.
     */
    private static void click(Activity l, int id) throws InterruptedException {
        l.findViewById(id).performClick();
        run(20);
    }

    @Test
    public void signInRestoreAndRegister() throws Exception {
        // start() returns the home screen signed out, because StartedApp logs the shared user out
        // before each test.
        Activity_Start a = start();
        // the code's entry to the cabinet: the "sign-in needed" prompt (Dialog_CustomContextMenu mode 4)
        new Dialog_CustomContextMenu(a, a.W_Screen, a.H_Screen, true, false, 4).Show();
        run(5);
        // Button 2 is the right-hand button of the prompt. Its intent is checked and then used to
        // build the activity by hand, because Robolectric only records started activities.
        contextButton(2);
        Intent cabinet = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_LoginM1.class.getName(), cabinet.getComponent().getClassName());
        Activity l = Robolectric.buildActivity(Activity_LoginM1.class, cabinet).setup().get();

        // field checks, then the server's refusal
        click(l, R.id.LK_btEnter);
        // An empty e-mail is refused before any request is sent; the double space is part of the
        // text the app shows.
        assertEquals("Please enter  your e-mail", text(l, R.id.LK_Msg));
        type(l, R.id.LK_txt_email, "demo@example.com");
        type(l, R.id.LK_txt_pwd, "demo1");
        click(l, R.id.LK_btEnter);
        // A five-character password fails the length rule, so a password needs at least six
        // characters before it is sent.
        assertEquals(l.getString(R.string.PasswordsMustHave6Chars), text(l, R.id.LK_Msg));
        type(l, R.id.LK_txt_pwd, "demo12346");
        click(l, R.id.LK_btEnter);
        // Both fields now pass the local checks, but demo12346 is one digit off the seed password
        // used later, so the server refuses it.
        assertEquals("Wrong e-mail or password", text(l, R.id.LK_Msg));

        // password restore, after the confirmation
        l.findViewById(R.id.LK_txt_forget).performClick();
        // The forgotten-password link opens a confirmation AlertDialog; only its positive button
        // sends the restore request, for the e-mail still in the field.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(20);
        assertEquals("A message to restore the password was sent to demo@example.com", text(l, R.id.LK_Msg));

        // registration: the passwords must match; then the new account is signed in
        click(l, R.id.LK_btRegistr);
        type(l, R.id.RegUser_txt_FirstName, "Ann");
        type(l, R.id.RegUser_txt_LastName, "Lee");
        type(l, R.id.RegUser_txt_email, "ann@example.com");
        type(l, R.id.RegUser_pwd, "secret12");
        type(l, R.id.RegUser_pwd2, "secret13");
        click(l, R.id.RegUser_btRegistr);
        // secret12 against secret13: the mismatch is caught locally and shown in the registration
        // message view.
        assertEquals(l.getString(R.string.PasswordsDoNotMatch), text(l, R.id.RegUser_Msg));
        type(l, R.id.RegUser_pwd2, "secret12");
        click(l, R.id.RegUser_btRegistr);
        // Logged becomes 1 once registration succeeds, because the new account is signed in at
        // once.
        assertEquals(1, App_Events.AppRegUser.Logged);
        // A fresh instance of the cabinet shows the signed-in state; the full name is the first
        // and last name joined by two spaces.
        Activity again = Robolectric.buildActivity(Activity_LoginM1.class, cabinet).setup().get();
        run(5);
        assertEquals("Ann  Lee", text(again, R.id.LCLogged_StateData_Name));
        assertEquals("ann@example.com", text(again, R.id.LCLogged_StateData_Email));

        // sign out, and in with the e-mail account
        click(again, R.id.LCLogged_Left_L7);
        // Clicking LCLogged_Left_L7 signs out and puts Logged back to 0.
        assertEquals(0, App_Events.AppRegUser.Logged);
        l = Robolectric.buildActivity(Activity_LoginM1.class, cabinet).setup().get();
        type(l, R.id.LK_txt_email, "demo@example.com");
        // The seed account's correct password now signs in through the same form that refused
        // demo12346.
        type(l, R.id.LK_txt_pwd, "demo12345");
        click(l, R.id.LK_btEnter);
        assertEquals(1, App_Events.AppRegUser.Logged);
        again = Robolectric.buildActivity(Activity_LoginM1.class, cabinet).setup().get();
        run(5);
        assertEquals("demo@example.com", text(again, R.id.LCLogged_StateData_Email));
    }
}
