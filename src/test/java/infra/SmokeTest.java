package infra;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void resources() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("Nie ustawiono", c.getString(pl.tuike.melmevo.R.string.not_set));
        assertEquals(1, c.getResources().getStringArray(pl.tuike.melmevo.R.array.hosts_allowlist_sample).length);
    }
}
