package com.tortator.initiation.studyzi.activity.szstory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.studyzi.D7Fixtures;
import com.tortator.initiation.studyzi.util.AudioPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SESzStoryListActivityTest {

    @Before
    public void setUp() throws Exception {
        D7Fixtures.resetDaos();
        StubServer.ensureStarted();
    }

    @Test
    public void storyOpensAndItsAudioPlays() {
        // the device part of playback: the clip is 60 s long
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.hanzi-learning.example/app/static/gushi/2.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        SESzStoryListActivity list = Robolectric.buildActivity(SESzStoryListActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.list_view);
        assertEquals(2, listView.getAdapter().getCount());
        listView.performItemClick(listView.getAdapter().getView(1, null, listView), 1, 1);

        Intent started = shadowOf(list).getNextStartedActivity();
        SESzStoryLearnActivity story = Robolectric.buildActivity(SESzStoryLearnActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小马过河", ((TextView) story.findViewById(R.id.title)).getText().toString());
        assertTrue(AudioPlayer.getInstance().isPlaying());
        assertEquals(1, AudioPlayer.getInstance().getCurrentIndex());
    }
}
