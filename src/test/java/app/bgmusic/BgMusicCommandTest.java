package app.bgmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lanrivel.pub.service.MusService;
import com.tortator.initiation.activity.DeviceHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BgMusicCommandTest {

    private Context context;
    private MusService service;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(MusService.class).create().get();
    }

    private int received() {
        shadowOf(Looper.getMainLooper()).idle();
        return MusService.currentState;
    }

    @Test
    public void commandsReachServiceAsMeant() {
        BgMusicController.pauseMusic(context);
        assertEquals(MusService.STATE_PAUSE, received());
        BgMusicController.resumeMusic(context);
        assertEquals(MusService.STATE_PLAY, received());
        MusicBroadcaster.sendStopMusic(context);
        assertEquals(MusService.STATE_STOP, received());
        MusicBroadcaster.sendPauseMusic(context);
        assertEquals(MusService.STATE_PAUSE, received());
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void turningMusicOffStopsPlaybackAndIsRemembered() {
        MusService.playlist.add("http://media.example/a.mp3");
        BgMusicController.setBgMusicEnabled(context, false);
        assertEquals(MusService.STATE_STOP, received());
        assertTrue(MusService.playlist.isEmpty());
        assertFalse(BgMusicController.isBgMusicEnabled(context));

        BgMusicController.playMusicUrl(context, "http://media.example/b.mp3");
        assertEquals(MusService.STATE_STOP, received());
    }

    @Test
    public void aNewPlaylistPlaysOnFromItsOwnStart() {
        DeviceHost.giveSourcesADuration();
        String m = "http://media.example/";
        BgMusicController.playMusicUrls(context, new ArrayList<>(Arrays.asList(m + "a.mp3", m + "b.mp3", m + "c.mp3")));
        DeviceHost.run(2500); // a and b have played
        assertEquals(m + "c.mp3", MusService.currentUrl);
        BgMusicController.playMusicUrls(context, new ArrayList<>(Arrays.asList(m + "x.mp3", m + "y.mp3")));
        assertEquals(MusService.STATE_SET_PLAYLIST, received());
        assertEquals(m + "x.mp3", MusService.currentUrl);
        DeviceHost.run(1500); // x has played
        assertEquals(m + "y.mp3", MusService.currentUrl);
    }
}
