package com.tortator.initiation.studyzi.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonParser;
import com.tortator.initiation.studyzi.model.RenZistroke.RenZiCartoonInfo;
import com.tortator.initiation.studyzi.model.RenZistroke.RenZiStrokeCourse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StrokeParserTest {

    @Test
    public void serverStrokeDataGivesTheCharactersStrokes() throws Exception {
        // 人 (20154) as the stand-in server serves it: two strokes
        String json = new String(Files.readAllBytes(new File("stubs/data/hanzi/20154.json").toPath()), StandardCharsets.UTF_8);
        String biShun = new JsonParser().parse(json).getAsJsonObject().get("biShun").getAsString();

        RenZiCartoonInfo info = new RenZiCartoonInfo(StrokeParser.parse(biShun));

        assertEquals(2, info.getStrokeNum());
        List<RenZiStrokeCourse> courses = info.getCharData(192);
        assertEquals(2, courses.size());
        for (RenZiStrokeCourse course : courses) {
            assertFalse(course.posList.isEmpty());
            assertEquals(course.posList.size(), course.negList.size());
        }
    }

    @Test
    public void brokenStrokeDataGivesNoStrokes() {
        byte[] none = {(byte) 0xff};
        assertArrayEquals(none, StrokeParser.parse(null));
        assertArrayEquals(none, StrokeParser.parse("10,20,30,x,255,255"));
        assertArrayEquals(none, StrokeParser.parse("10,20,300,40,255,255"));
        // odd count of coordinates, and a stroke list without its final end mark
        assertArrayEquals(none, StrokeParser.parse("10,20,30,255,255"));
        assertArrayEquals(none, StrokeParser.parse("10,20,30,40,255"));
        assertEquals(0, new RenZiCartoonInfo(StrokeParser.parse("10,20")).getStrokeNum());
    }
}
