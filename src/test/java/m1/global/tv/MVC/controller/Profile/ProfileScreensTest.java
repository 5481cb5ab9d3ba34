/*
 * Checks the profile, sign-in, sign-up, password-restore and subscription screens against the test
 * backend, through the shared user object. Each test starts signed out. It drives the screens by
 * clicking buttons found by their labels and by typing into fields, and idles the main looper
 * until backend answers arrive. next() checks and builds the screens that clicks open, and form
 * errors are read from the TextInputLayout around each field.
 */
package m1.global.tv.MVC.controller.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import com.vk.sdk.VKServiceActivity;
import m1.global.tv.MVC.ScreenTest;
import m1.global.tv.MVC.data.M1DataClasses.Profile.UserData;
import m1.global.tv.R;
import m1.global.tv.data.M1GlobalData;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The profile, sign-in, sign-up, password and subscription screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class ProfileScreensTest extends ScreenTest {
    /**
     * The seed account's address, used to sign in and compared with what the screens show.
     */
    private static final String DEMO = "demo@example.com";

    /**
     * This is the shared user object that ScreenTest.signInDemo signs in, and the one every screen
     * here reads.
     */
    private static UserData user() {
        return M1GlobalData.Companion.getShared().getUser();
    }

    @Before
    public void signedOut() {
        // The user lives in a shared object across tests, so each test first logs out to start
        // from the signed-out state.
        user().logOut();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Returns null when the layout shows no error, so a test can assert that a field passed its
     * check.
     */
    private static String error(View root, int layoutId) {
        CharSequence e = ((TextInputLayout) root.findViewById(layoutId)).getError();
        return e == null ? null : e.toString();
    }

    @Test
    public void profileViewShowsTheUserAndSignsOut() {
        ActivityController<ProfileViewActivity> c = Robolectric.buildActivity(ProfileViewActivity.class).setup();
        View root = c.get().getWindow().getDecorView();
        assertEquals("Sign in", text(root, R.id.buttonLogIn));
        assertEquals(View.GONE, root.findViewById(R.id.viewDataProfile).getVisibility());
        clickButton(root, "Sign in");
        ProfileAuthActivity auth = next(c.get(), ProfileAuthActivity.class);
        clickButton(auth.getWindow().getDecorView(), "Sign in with VK");
        Intent vk = shadowOf(auth).getNextStartedActivity();
        // The VK button starts an intent that the package manager resolves to VKServiceActivity.
        // The intent is only resolved here, not run.
        assertEquals(VKServiceActivity.class.getName(), auth.getPackageManager().resolveActivity(vk, 0).activityInfo.name);

        signInDemo();
        // Pausing and resuming makes the profile, still open, show the user who signed in
        // meanwhile.
        c.pause().resume();
        assertEquals("Demo User", text(root, R.id.loginLabel));
        assertEquals(DEMO, text(root, R.id.emailLabel));
        // The subscribed notice stays hidden, because this test does not mark the account paid.
        assertEquals(View.GONE, root.findViewById(R.id.textIsSubscribed).getVisibility());
        clickButton(root, "Subscriptions");
        next(c.get(), SubscriptionsActivity.class);

        clickButton(root, "Logout");
        // Logout takes effect with no wait: the user is signed out, and the sign-in button and
        // title are back.
        assertFalse(user().isLoggined());
        assertEquals("Sign in", text(root, R.id.buttonLogIn));
        assertEquals(View.VISIBLE, root.findViewById(R.id.titleLogin).getVisibility());
    }

    @Test
    public void m1LoginRefusesAWrongPasswordAndALockedAccountThenSignsIn() {
        ProfileAuthActivity a = Robolectric.buildActivity(ProfileAuthActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        clickButton(root, "Sign in with e-mail");
        // The e-mail button moves the pager to page 1, which holds the e-mail form.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());

        type(root, R.id.authEmail, DEMO);
        // This password is one character short of the seed password, so the backend refuses it and
        // the error label fills in.
        type(root, R.id.authPassword, "demo1234");
        a.findViewById(R.id.buttonSignIn).performClick();
        waitFor(() -> text(root, R.id.authErrorLabel).length() > 0);
        assertEquals("Wrong e-mail or password", text(root, R.id.authErrorLabel));
        assertFalse(user().isLoggined());

        // a locked account is refused with the server's notice
        type(root, R.id.authEmail, "locked@example.com");
        type(root, R.id.authPassword, "locked123");
        a.findViewById(R.id.buttonSignIn).performClick();
        // The refusal for the locked account carries the server's own text, which is matched here
        // by a fragment.
        waitFor(() -> text(root, R.id.authErrorLabel).contains("заблокирована"));
        assertFalse(user().isLoggined());

        type(root, R.id.authEmail, DEMO);
        type(root, R.id.authPassword, "demo12345");
        a.findViewById(R.id.buttonSignIn).performClick();
        // A good sign-in finishes the screen. The shared user then holds the account's names.
        waitFor(a::isFinishing);
        assertTrue(user().isLoggined());
        assertEquals("Demo", user().getFirstName());

        // The finishing screen still answers the forgot-password button and starts the restore
        // screen.
        clickButton(root, "Forgot password?");
        next(a, RestorePasswordActivity.class);
    }

    @Test
    public void signUpChecksItsFieldsThenRegisters() {
        ProfileAuthActivity auth = Robolectric.buildActivity(ProfileAuthActivity.class).setup().get();
        clickButton(auth.getWindow().getDecorView(), "Sign up");
        SignUpActivity s = next(auth, SignUpActivity.class);
        View root = s.getWindow().getDecorView();

        clickButton(root, "Sign up");
        // With every field empty, both the name error and the e-mail error are shown.
        assertEquals("Full name cannot be empty", error(root, R.id.fullNameEditTextLayout));
        assertEquals("The e-mail field cannot be empty", error(root, R.id.emailEditTextLayout));
        type(root, R.id.fullNameEditText, "Ann");
        type(root, R.id.emailEditText, "ann.lee@example.org");
        type(root, R.id.passwordEditText, "secret12");
        type(root, R.id.confirmPasswordEditText, "secret13");
        clickButton(root, "Sign up");
        // A one-word name and passwords that differ are refused. The valid e-mail clears its own
        // error to null.
        assertEquals("Full name cannot be one word", error(root, R.id.fullNameEditTextLayout));
        assertNull(error(root, R.id.emailEditTextLayout));
        assertEquals("Passwords do not match", error(root, R.id.passwordEditTextLayout));
        assertFalse(user().isLoggined());

        type(root, R.id.fullNameEditText, "Ann Lee");
        type(root, R.id.confirmPasswordEditText, "secret12");
        // Once every check passes, the account is registered and the screen finishes. The last
        // word of the full name becomes the last name.
        clickButton(root, "Sign up");
        assertNull(error(root, R.id.fullNameEditTextLayout));
        waitFor(s::isFinishing);
        assertEquals("Lee", user().getLastName());
        assertEquals("ann.lee@example.org", user().getEmail());
    }

    @Test
    public void restorePasswordRefusesABadEmailAndAnswersAKnownOne() {
        RestorePasswordActivity r = Robolectric.buildActivity(RestorePasswordActivity.class).setup().get();
        View root = r.getWindow().getDecorView();
        type(root, R.id.emailEditText, "demo@example");
        clickButton(root, "Send password");
        // An address with no dot after the domain part is refused at the field, and no dialog
        // appears.
        assertEquals("Enter a valid e-mail address", error(root, R.id.emailEditTextLayout));
        assertNull(ShadowDialog.getLatestDialog());

        type(root, R.id.emailEditText, DEMO);
        clickButton(root, "Send password");
        // A valid address first shows a progress dialog. The wait ends when a different dialog,
        // the answer, becomes the latest one.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowDialog.getLatestDialog() != progress);
        assertEquals("A message to restore the password was sent to " + DEMO,
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void subscriptionsAnswerUnpaid() {
        SubscriptionsActivity s = Robolectric.buildActivity(SubscriptionsActivity.class).setup().get();
        waitFor(() -> s.findViewById(R.id.buttonSubscription) != null);
        View root = s.getWindow().getDecorView();
        // The button shows the price on a second line.
        assertEquals("Subscribe\n(4.99 USD)", text(root, R.id.buttonSubscription));
        // buying needs a signed-in user
        s.findViewById(R.id.buttonSubscription).performClick();
        waitFor(() -> true);
        next(s, ProfileAuthActivity.class);

        signInDemo();
        // A signed-in user who has not paid is still not subscribed after the click. The screen
        // stays open with the same label.
        s.findViewById(R.id.buttonSubscription).performClick();
        waitFor(() -> true);
        assertFalse(user().isSubscribed());
        assertFalse(s.isFinishing());
        assertEquals("Subscribe\n(4.99 USD)", text(root, R.id.buttonSubscription));
    }
}
