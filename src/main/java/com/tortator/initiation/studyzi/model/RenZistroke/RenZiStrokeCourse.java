/*
 * Holds the two sides of one stroke outline as point lists of equal length.
 */
package com.tortator.initiation.studyzi.model.RenZistroke;

import android.graphics.Point;

import java.util.ArrayList;

public class RenZiStrokeCourse {
    public ArrayList<Point> posList;
    public ArrayList<Point> negList;
}
