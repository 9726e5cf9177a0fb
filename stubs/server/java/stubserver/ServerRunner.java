/*
 * Host glue for local runs and tests (not the app's code): a Robolectric runner that starts the
 * stand-in backend once per JVM on a free local port and points the app's api.host setting at it
 * before Robolectric creates CoreApp. The server's classes are shared with the sandbox, so a test
 * sees the same server the app talks to. Robolectric reuses one sandbox for many tests, each with a
 * fresh CoreApp, so LeakCanary's once-per-process install state is reset before each test.
 */
package stubserver;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

public class ServerRunner extends RobolectricTestRunner {

    private static StubServer server;

    public ServerRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        server();
    }

    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("api.host", server.host());
        }
        return server;
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Field installed = sandbox.getRobolectricClassLoader()
                .loadClass("com.squareup.leakcanary.internal.LeakCanaryInternals")
                .getDeclaredField("installedRefWatcher");
        installed.setAccessible(true);
        installed.set(null, null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .build();
    }
}
