package pl.melmevo.offline.car;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import app.dortatec.CarTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import validation.HostValidator;

@RunWith(RobolectricTestRunner.class)
public class MelmeVoCarServiceTest {
    @Test
    public void releaseBuildAllowsOnlyTheListedHost() {
        CarTests.installHost("pl.melmevo.carhost");
        CarTests.installHost("com.example.otherhost");
        HostValidator validator = Robolectric.setupService(MelmeVoCarService.class).createHostValidator();
        assertTrue(validator.isValidHost("pl.melmevo.carhost"));
        assertFalse(validator.isValidHost("com.example.otherhost"));
    }

    @Test
    public void debugBuildAllowsAllHosts() {
        MelmeVoCarService service = Robolectric.setupService(MelmeVoCarService.class);
        service.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertSame(HostValidator.ALLOW_ALL_HOSTS_VALIDATOR, service.createHostValidator());
    }
}
