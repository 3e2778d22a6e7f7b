package com.tortator.initiation.control.cache;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheStoreTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void valueStoredThroughContextIsReadWithoutOne() {
        CacheStore.put(app, "key_firstuse_time", 1234L);
        CacheStore.putBoolean(app, "as_spkey_isshow_ad", true);
        assertEquals(1234L, CacheStore.getLong("key_firstuse_time", 0L));
        assertEquals(true, CacheStore.getBoolean("as_spkey_isshow_ad", false));
        assertEquals(Long.valueOf(1234L), CacheStore.get(app, "key_firstuse_time", Long.class, 0L));
    }

    @Test
    public void countersAddUpAndReset() {
        assertEquals(1, CacheStore.addCount("key_privacydia_show_count", 1));
        assertEquals(3, CacheStore.addCount("key_privacydia_show_count", 2));
        CacheStore.reset("key_privacydia_show_count", 0);
        assertEquals(0, CacheStore.getInt("key_privacydia_show_count", 0));
    }

    @Test
    public void namedFileIsSeparateFromDefaultStore() {
        CacheStore.putValue(app, "file_startdata", "key_last_getupdate_time", "42");
        assertEquals("42", CacheStore.getValue(app, "file_startdata", "key_last_getupdate_time", String.class, "0"));
        assertEquals("0", CacheStore.getString("key_last_getupdate_time", "0"));
    }
}
