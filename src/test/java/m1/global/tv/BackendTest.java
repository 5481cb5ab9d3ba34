package m1.global.tv;

import backend.Backend;
import m1.global.tv.data.M1GlobalData;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

/** Runs the backend stand-in for the test class; each test has the server setting pointed at it. */
public abstract class BackendTest {
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void pointAtBackend() {
        M1GlobalData.context = RuntimeEnvironment.getApplication();
        Settings.Companion.getShared().setServerUrl(backend.url());
    }
}
