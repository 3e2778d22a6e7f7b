package com.tortator.initiation.other.service;

import static org.junit.Assert.assertEquals;

import com.tortator.initiation.other.listen.model.SEListenInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListenPlayModeTest {

    /** Order mode wraps both ways, single mode stays on the track, the mode button cycles order -> single -> random. */
    @Test
    public void nextAndPreviousFollowThePlayMode() {
        List<SEListenInfo> tracks = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            tracks.add(new SEListenInfo());
        }
        AudioPlayer player = AudioPlayer.getInstance();
        player.setAudioList(tracks);
        player.setPlayType(PlayType.ORDDER);
        player.playIndex(2);
        player.playNext();
        assertEquals(0, player.getCurrentIndex());
        player.playPrevious();
        assertEquals(2, player.getCurrentIndex());
        player.playPrevious();
        assertEquals(1, player.getCurrentIndex());

        PlayType single = PlayType.next(PlayType.ORDDER);
        assertEquals(PlayType.SIGNAL, single);
        player.setPlayType(single);
        player.playNext();
        player.playPrevious();
        assertEquals(1, player.getCurrentIndex());
        assertEquals(PlayType.RANDOM, PlayType.next(single));
        assertEquals(PlayType.ORDDER, PlayType.next(PlayType.RANDOM));
    }
}
