/*
 * One cell of the stroke-order grid: draws the given strokes of a character inside a red practice
 * grid, the earlier strokes in black and the last one, the stroke this cell teaches, in red.
 */
package com.tortator.initiation.studyzi.view.stroke;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.tortator.initiation.studyzi.model.RenZistroke.RenZiStrokeCourse;
import com.tortator.initiation.studyzi.model.RenZistroke.RenZiStrokeKit;

import java.util.ArrayList;
import java.util.List;

public class StrokeSeqView extends View {
    private List<RenZiStrokeCourse> strokes = new ArrayList<>();
    private int size;
    private final Paint paint = new Paint();

    public StrokeSeqView(Context context) {
        super(context);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setStrokes(List<RenZiStrokeCourse> strokes, int size) {
        this.strokes = strokes == null ? new ArrayList<RenZiStrokeCourse>() : strokes;
        this.size = size;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        RenZiStrokeKit.drawMiRect(canvas, new Rect(left, top, left + size, top + size));
        canvas.save();
        canvas.translate(left, top);
        for (int i = 0; i < strokes.size(); i++) {
            paint.setColor(i == strokes.size() - 1 ? Color.RED : Color.BLACK);
            RenZiStrokeKit.drawStroke(canvas, strokes.get(i), paint);
        }
        canvas.restore();
    }
}
