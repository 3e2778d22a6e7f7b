package com.tortator.initiation.studyzi.activity.szdetail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.studyzi.D7Fixtures;
import com.tortator.initiation.studyzi.model.RenZistroke.RenZiCartoonInfo;
import com.tortator.initiation.studyzi.model.RenZistroke.RenZiStrokeCourse;
import com.tortator.initiation.studyzi.util.StrokeParser;
import com.tortator.initiation.studyzi.view.stroke.StrokeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.dao.ShiZiDao;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SESzStrokeActivityTest {

    @Before
    public void setUp() throws Exception {
        D7Fixtures.resetDaos();
        StubServer.ensureStarted();
    }

    private void touch(StrokeView view, int action, Point p, int left, int top) {
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, p.x + left, p.y + top, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void strokesOfTheServerAreDrawnAndTracingMarksTheCharacterWritten() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SESzStrokeActivity.class).putExtra("han_zi_id", (int) '人');
        final SESzStrokeActivity a = Robolectric.buildActivity(SESzStrokeActivity.class, intent).setup().visible().get();
        final StrokeView view = a.findViewById(R.id.viewStroke);
        D7Fixtures.idleUntil(() -> view.isDataLoaded());

        assertEquals("2", ((TextView) a.findViewById(R.id.tvStrokeNum)).getText().toString());
        assertEquals("人", ((TextView) a.findViewById(R.id.tvRadical)).getText().toString());
        assertEquals(2, ((GridView) a.findViewById(R.id.gvStroke)).getAdapter().getCount());

        // trace each stroke along its middle line, as the server's data lays it out in the view
        String json = new String(Files.readAllBytes(new File("stubs/data/hanzi/20154.json").toPath()), StandardCharsets.UTF_8);
        String biShun = json.replaceAll(".*\"biShun\": \"([0-9,]+)\".*\\s*", "$1");
        Field strokeSize = SESzStrokeActivity.class.getDeclaredField("strokeSize");
        strokeSize.setAccessible(true);
        int size = (Integer) strokeSize.get(a);
        List<RenZiStrokeCourse> courses = new RenZiCartoonInfo(StrokeParser.parse(biShun)).getCharData(size);
        int left = (view.getWidth() - size) / 2;
        int top = (view.getHeight() - size) / 2;
        view.startWriting();
        for (RenZiStrokeCourse c : courses) {
            for (int i = 0; i < c.posList.size(); i++) {
                Point p = c.posList.get(i);
                Point n = c.negList.get(i);
                Point mid = new Point((p.x + n.x) / 2, (p.y + n.y) / 2);
                touch(view, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, mid, left, top);
                if (i == c.posList.size() - 1) {
                    touch(view, MotionEvent.ACTION_UP, mid, left, top);
                }
            }
        }
        assertEquals(1, ShiZiDao.getInstance(a).searchWordByZi("人").getLearnState());
    }
}
