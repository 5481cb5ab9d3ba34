package m1.global.tv.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import backend.TestBilling;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import m1.global.tv.BackendTest;
import m1.global.tv.MVC.data.M1DataClasses.Profile.UserData;
import m1.global.tv.data.Helper.M1ServerManager.M1ServerManagerError;
import m1.global.tv.data.Helper.ServerManager.ServerManagerError;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sign-up, sign-in, refresh and password reset of the user against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // M1GlobalTvApplication is not compiled yet
public class UserDataTest extends BackendTest {

    private static ServerManagerError call(Consumer<Function1<ServerManagerError, Unit>> request) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        ServerManagerError[] error = new ServerManagerError[1];
        request.accept(e -> {
            error[0] = e;
            done.countDown();
            return Unit.INSTANCE;
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return error[0];
    }

    @Test
    public void signUpSignInAndRefresh() throws Exception {
        String email = "ann.lee@example.com";
        UserData user = new UserData();
        assertNull(call(cb -> user.signUp(email, "secret12", "Ann", "Lee", null, null, null, cb)));
        assertTrue(user.isLoggined());
        assertEquals("Ann", user.getFirstName());
        // signing up a known e-mail: the server's 101 lets the sign-in that follows go on
        assertNull(call(cb -> new UserData().signUp(email, "secret12", "Ann", "Lee", null, null, null, cb)));

        UserData other = new UserData();
        ServerManagerError wrong = call(cb -> other.signIn(email, "secret13", null, null, null, cb));
        assertTrue(wrong instanceof M1ServerManagerError);
        assertEquals(M1ServerManagerError.errorFromServer, wrong.getErrorType());
        assertEquals(102, wrong.getErrorCode());
        assertNull(other.getEmail());
        assertNull(call(cb -> other.signIn(email, "secret12", null, null, null, cb)));
        assertEquals("Lee", other.getLastName());

        // a purchase token never makes the account paid; only the test's billing mark does
        List<Pair<String, String>> purchase = new ArrayList<>();
        purchase.add(new Pair<>("android_token", "token-1"));
        purchase.add(new Pair<>("android_sub_id", "tv_month"));
        assertNull(call(cb -> other.updateUserData(purchase, cb)));
        assertFalse(other.isSubscribed());
        TestBilling.markPaid(backend, email);

        // as at start-up: the user from the cache, then refreshed with the stored login
        UserData restored = new UserData();
        restored.loadFromCache(() -> Unit.INSTANCE);
        assertEquals(email, restored.getEmail());
        assertNull(call(cb -> restored.updateUserData(null, cb)));
        assertTrue(restored.isSubscribed());
    }

    @Test
    public void resetPasswordOfAKnownAndAnUnknownEmail() throws Exception {
        String[] text = new String[1];
        assertNull(call(cb -> new UserData().resetPassword("demo@example.com", (e, status) -> {
            text[0] = status;
            return cb.invoke(e);
        })));
        assertNotNull(text[0]);
        ServerManagerError unknown = call(cb -> new UserData().resetPassword("nobody@example.com", (e, status) -> cb.invoke(e)));
        assertEquals(M1ServerManagerError.errorFromServer, unknown.getErrorType());
        assertEquals(105, unknown.getErrorCode());
        assertNotNull(unknown.getErrorMsg());
    }
}
