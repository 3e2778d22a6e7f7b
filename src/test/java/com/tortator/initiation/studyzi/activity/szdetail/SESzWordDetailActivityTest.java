package com.tortator.initiation.studyzi.activity.szdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.studyzi.D7Fixtures;
import com.tortator.initiation.studyzi.model.RenZiword.ShiZhi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.List;

import app.dao.ShengZiDao;
import app.dao.ShiZiDao;

@RunWith(RobolectricTestRunner.class)
public class SESzWordDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        D7Fixtures.resetDaos();
    }

    private SESzWordDetailActivity openDetail(int index) {
        List<ShiZhi> page = ShiZiDao.getInstance(RuntimeEnvironment.getApplication()).getWordsByPage(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SESzWordDetailActivity.class)
                .putExtra("shiZhiList", (Serializable) page).putExtra("defultindex", index);
        return Robolectric.buildActivity(SESzWordDetailActivity.class, intent).setup().get();
    }

    private String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheCharactersWordsAndPinyin() {
        SESzWordDetailActivity a = openDetail(4);
        assertEquals("人", text(a, R.id.tv_word));
        assertEquals("rén", text(a, R.id.tv_pinyin_word));
        assertEquals("人", text(a, R.id.tv_bushou));
        assertEquals("人们", text(a, R.id.tv_ciyu));
        assertEquals("大人  人口", text(a, R.id.tv_zuci));
        assertEquals("我是中国人。", text(a, R.id.tv_zaoju));

        a.findViewById(R.id.btn_next).performClick();
        assertEquals("大", text(a, R.id.tv_word));
    }

    @Test
    public void newWordToggleFillsTheNewWordListAndItsTapOpensThatCharacter() {
        // 大 (id 6) is added before 人 (id 5)
        SESzWordDetailActivity a = openDetail(5);
        a.findViewById(R.id.btn_newword).performClick();
        a.findViewById(R.id.btn_pre).performClick();
        a.findViewById(R.id.btn_newword).performClick();
        assertTrue(ShengZiDao.getInstance(a).existsZi("人"));

        SESzShengZiListActivity list = Robolectric.buildActivity(SESzShengZiListActivity.class).setup().get();
        GridView grid = list.findViewById(R.id.gv_new_word);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        Intent started = shadowOf(list).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        List<ShiZhi> sent = (List<ShiZhi>) started.getSerializableExtra("shiZhiList");
        assertEquals("大", sent.get(started.getIntExtra("defultindex", -1)).getZi());

        // a second tap on the toggle takes the character out again
        a.findViewById(R.id.btn_newword).performClick();
        assertEquals(1, ShengZiDao.getInstance(a).getAll().size());
    }

    @Test
    public void dictionaryButtonOpensTheCharactersPageInTheWebView() {
        SESzWordDetailActivity a = openDetail(4);
        a.findViewById(R.id.btn_translate).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        SESzBaiDuDetailActivity page = Robolectric.buildActivity(SESzBaiDuDetailActivity.class, started).setup().get();
        WebView web = page.findViewById(R.id.web_content);
        assertEquals("http://dict.baidu.com/s?wd=人&ptype=zici", shadowOf(web).getLastLoadedUrl());
    }
}
