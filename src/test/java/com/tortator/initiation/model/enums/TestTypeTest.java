package com.tortator.initiation.model.enums;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;

public class TestTypeTest {

    @Test
    public void randomTypeNeverPicksAnExcludedOne() {
        List<TestType> excluded = Arrays.asList(TestType.EN_S_LETTER, TestType.EN_S_PIC);
        Set<TestType> seen = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            seen.add(TestType.getRadiomType(excluded));
        }
        assertEquals(new HashSet<>(Arrays.asList(TestType.PIC_S_EN, TestType.EN_S_CN)), seen);
        assertEquals(TestType.EN_S_CN, TestType.getRadiomType(
                Arrays.asList(TestType.EN_S_LETTER, TestType.EN_S_PIC, TestType.PIC_S_EN)));
        seen.clear();
        for (int i = 0; i < 200; i++) {
            seen.add(TestType.getRadiomType(new ArrayList<>()));
        }
        assertEquals(4, seen.size());
    }
}
