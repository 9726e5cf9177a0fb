/*
 * Checks that CService is declared as a service of the app, starts under Robolectric and gets its
 * LogService injected. A log event sent through that injected service must reach the stub server's
 * log records.
 */
package top.callalin.service;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.gson.JsonObject;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.ServerRunner;
import top.callalin.entities.LogRequest;

import static org.junit.Assert.*;
import static top.callalin.AppTestSupport.*;

@RunWith(ServerRunner.class)
public class CServiceTest {

    @Test
    public void declaredServiceStartsWithItsLogServiceInjected() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, CService.class);
        // getServiceInfo finds the service only when the manifest declares it.
        assertEquals(CService.class.getName(), app.getPackageManager().getServiceInfo(name, 0).name);

        CService service = Robolectric.buildService(CService.class, new Intent().setComponent(name))
                .create().startCommand(0, 1).get();
        assertNotNull(service.logService);

        // The injected LogService talks to the backend.
        JsonObject props = new JsonObject();
        props.addProperty("from", "cservice-test");
        service.logService.sendLog(new LogRequest("cservice_check", props)).blockingFirst();
        // The stub server records the log body, which must hold both the event name and the
        // property value.
        assertTrue(server().logs().stream().anyMatch(l -> l.contains("cservice_check") && l.contains("cservice-test")));
    }
}
