package com.tortator.initiation.other.listen.activity;

import com.tortator.initiation.activity.DeviceHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloader;
import com.tortator.initiation.R;
import com.tortator.initiation.activity.MainActivity;
import com.tortator.initiation.control.cache.UserCache;
import com.tortator.initiation.other.listen.model.SEListenInfo;
import com.tortator.initiation.other.model.OtherCategory;
import com.tortator.initiation.other.model.OtherSubCategory;
import com.tortator.initiation.other.service.AudioPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import store.ListenInfoStore;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListenTest {

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        // the device binds FileDownloader's download service; here it runs in the test's process
        DeviceHost.bindDownloadService();
        // the device decodes the served audio: 25 s long, ready at once
        for (int id : new int[]{1011, 1012, 1013}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/static/listen/audio/" + id + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(25000, 0));
        }
    }

    @After
    public void tearDown() {
        // deliver the library's last delayed messages before the looper is reset
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        if (FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().unBindService();
        }
    }

    static void waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            // delayed main-thread messages (FileDownloader's callbacks) need the clock to move
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.call());
    }

    private static OtherCategory category(int id, String type, int albumsId) {
        OtherCategory c = new OtherCategory();
        c.setId(id);
        c.setName("c" + id);
        c.setCategoryType(type);
        c.setAlbumsId(albumsId);
        c.setPosterUrl("http://media.example/static/listen/poster/erge.png");
        return c;
    }

    private static void swipeUp(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 50, 0));
    }

    /** An album's tracks come a page at a time: the first page, then the second after pulling up. */
    @Test
    public void trackListShowsFirstPageThenSecond() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SEListenListActivity.class)
                .putExtra("key_category", category(2, "albums", 101));
        SEListenListActivity act = Robolectric.buildActivity(SEListenListActivity.class, intent).setup().visible().get();
        final ListView list = act.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("共3集", ((TextView) act.findViewById(R.id.tv_audio_num)).getText().toString());

        swipeUp(act.findViewById(R.id.smart_refresh_layout));
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("拔萝卜", ((SEListenInfo) list.getAdapter().getItem(2)).getName());

        shadowOf(list).performItemClick(2);
        Intent play = shadowOf(act).getNextStartedActivity();
        assertEquals(SEListeningActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(2, play.getIntExtra("arg_index", -1));
    }

    /** A row's download keeps the file and marks the track as downloaded, also when the list is opened again. */
    @Test
    public void rowDownloadIsKeptAndShown() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SEListenListActivity.class)
                .putExtra("key_category", category(2, "albums", 101));
        SEListenListActivity act = Robolectric.buildActivity(SEListenListActivity.class, intent).setup().visible().get();
        final ListView list = act.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        list.getChildAt(0).findViewById(R.id.rl_download).performClick();
        // the row reads 已下载 at 100% progress; the track is kept once the download completes
        waitUntil(() -> "已下载".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_download_text)).getText()));
        waitUntil(() -> ListenInfoStore.getInstance().getDownloadedList().size() == 1);

        SEListenListActivity again = Robolectric.buildActivity(SEListenListActivity.class, intent).setup().visible().get();
        final ListView list2 = again.findViewById(R.id.list_view);
        waitUntil(() -> list2.getAdapter().getCount() == 2);
        SEListenInfo first = (SEListenInfo) list2.getAdapter().getItem(0);
        assertEquals(100, first.getAudioDownLoad().getDownloaded());
        assertTrue(new java.io.File(first.getAudioDownLoad().getDownLoadedfilePath()).exists());
    }

    /** A category of albums lists the server's sub-albums; one opens its track list. */
    @Test
    public void subAlbumsOpenTrackList() throws Exception {
        // the More tab registers the user before any album list is asked for
        final boolean[] user = new boolean[1];
        UserCache.initUser((success, userId) -> user[0] = success);
        waitUntil(() -> user[0]);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SESubCategoryListActivity.class)
                .putExtra("key_category", category(4, "albums_list", 0));
        SESubCategoryListActivity act = Robolectric.buildActivity(SESubCategoryListActivity.class, intent).setup().get();
        final ListView list = act.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(SEListenListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(202, ((OtherSubCategory) next.getSerializableExtra("key_subcategory")).getId());
    }

    private SEListeningActivity playFirstTrack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SEListenListActivity.class)
                .putExtra("key_category", category(2, "albums", 101));
        SEListenListActivity list = Robolectric.buildActivity(SEListenListActivity.class, intent).setup().get();
        final ListView rows = list.findViewById(R.id.list_view);
        waitUntil(() -> rows.getAdapter().getCount() == 2);
        shadowOf(rows).performItemClick(0);
        SEListeningActivity player = Robolectric.buildActivity(SEListeningActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().visible().get();
        final ListView lrc = player.findViewById(R.id.lrcview);
        waitUntil(() -> AudioPlayer.getInstance().isPlaying() && lrc.getAdapter().getCount() > 4);
        return player;
    }

    /** The player plays the tapped track, fetches its lyric file and marks the line of the current time. */
    @Test
    public void lyricsPageShowsLineOfCurrentTime() throws Exception {
        SEListeningActivity player = playFirstTrack();
        assertEquals("小星星", ((TextView) player.findViewById(R.id.title)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500 - AudioPlayer.getInstance().getCurrentPosition()));
        assertEquals("满天都是小星星", currentLine((ListView) player.findViewById(R.id.lrcview)));
    }

    /** MainActivity's mini player shows the playing track; its lyric button opens the player on the lyrics page. */
    @Test
    public void miniPlayerShowsTrackAndOpensLyrics() throws Exception {
        playFirstTrack();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mini = main.findViewById(R.id.mini_player_view);
        assertEquals(View.VISIBLE, mini.getVisibility());
        assertEquals("小星星", ((TextView) mini.findViewById(R.id.mini_player_song_name)).getText().toString());
        mini.findViewById(R.id.mini_player_lrc).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("arg_open_type", 0));
        SEListeningActivity player = Robolectric.buildActivity(SEListeningActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) player.findViewById(R.id.vp_lrc)).getCurrentItem());
        assertTrue(((ListView) player.findViewById(R.id.lrcview)).getAdapter().getCount() > 4);
    }

    private static String currentLine(ListView lrc) {
        for (int i = 0; i < lrc.getChildCount(); i++) {
            TextView row = lrc.getChildAt(i).findViewById(R.id.lrc_textView);
            if (row.getCurrentTextColor() == 0xff27d081) {
                return row.getText().toString();
            }
        }
        return null;
    }
}
