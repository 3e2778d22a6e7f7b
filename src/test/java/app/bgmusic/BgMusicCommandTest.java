package app.bgmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lanrivel.pub.service.MusService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
