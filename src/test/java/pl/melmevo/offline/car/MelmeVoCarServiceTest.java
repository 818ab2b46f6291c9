/*
 * Tests how MelmeVoCarService picks the validator for hosts that bind to it. In a release build
 * the validator comes from an allowlist resource and only accepts listed, installed hosts; a
 * debuggable build returns the shared allow-all validator; an allowlist entry in the wrong shape
 * makes createHostValidator throw. The last test builds the service by hand with a context whose
 * resources return one malformed entry.
 */
package pl.melmevo.offline.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;

import app.dortatec.CarTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import validation.HostValidator;

@RunWith(RobolectricTestRunner.class)
public class MelmeVoCarServiceTest {
    @Test
    public void releaseBuildAllowsOnlyTheListedHost() {
        // Both packages are installed, so the only difference between them is whether they appear
        // on the allowlist.
        CarTests.installHost("pl.melmevo.carhost");
        CarTests.installHost("com.example.otherhost");
        HostValidator validator = Robolectric.setupService(MelmeVoCarService.class).createHostValidator();
        assertTrue(validator.isValidHost("pl.melmevo.carhost"));
        assertFalse(validator.isValidHost("com.example.otherhost"));
    }

    @Test
    public void debugBuildAllowsAllHosts() {
        MelmeVoCarService service = Robolectric.setupService(MelmeVoCarService.class);
        // Setting the debuggable flag on the service's own ApplicationInfo switches
        // createHostValidator to the allow-all instance.
        service.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertSame(HostValidator.ALLOW_ALL_HOSTS_VALIDATOR, service.createHostValidator());
    }

    @Test
    public void malformedAllowlistEntryFails() {
        Context app = RuntimeEnvironment.getApplication();
        // Resources that answer every string-array lookup with one entry of three comma-separated
        // fields.
        Resources allowlist = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(),
                app.getResources().getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                return new String[] {"74f81fe1,pl.melmevo.carhost,extra"};
            }
        };
        // getApplicationContext returns the wrapper itself, so resource lookups through the
        // application context also see the fake allowlist.
        Context base = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Resources getResources() {
                return allowlist;
            }
        };
        MelmeVoCarService service = new MelmeVoCarService();
        // attachBaseContext is protected, so it is called reflectively to give the hand-built
        // service its context.
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, service, "attachBaseContext",
                ClassParameter.from(Context.class, base));
        // The exception message quotes the whole entry that failed to parse.
        assertEquals("Invalid allowed host entry: '74f81fe1,pl.melmevo.carhost,extra'",
                assertThrows(IllegalArgumentException.class, service::createHostValidator).getMessage());
    }
}
