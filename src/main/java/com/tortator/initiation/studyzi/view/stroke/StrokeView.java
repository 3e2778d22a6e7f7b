/*
 * Shows one character's strokes in a red practice grid. playDemo fills the strokes one after the
 * other at the demo speed; startWriting lets the user trace them: a stroke counts when the finger
 * starts at its beginning and follows its middle line to the end, within a tolerance set by the
 * writing sensitivity. The listener hears every touch and, after the last stroke, that the
 * writing is finished. With the outline shown, the strokes still to come are drawn in grey.
 */
package com.tortator.initiation.studyzi.view.stroke;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tortator.initiation.studyzi.model.RenZistroke.RenZiCartoonInfo;
import com.tortator.initiation.studyzi.model.RenZistroke.RenZiStrokeCourse;
import com.tortator.initiation.studyzi.model.RenZistroke.RenZiStrokeKit;

import java.util.ArrayList;
import java.util.List;

public class StrokeView extends View {

    public interface OnWritingListener {
        void onTouch(MotionEvent event);

        void onFinishedWriting();
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_DEMO = 1;
    private static final int MODE_WRITING = 2;
    private static final int FRAME_DELAY = 30;

    private OnWritingListener listener;
    private int demoSpeed = 1;
    private int sensitivity = 3;
    private boolean showOutline;
    private List<RenZiStrokeCourse> courses = new ArrayList<>();
    private int strokeNum;
    private int size;
    private int mode = MODE_NONE;
    /**
     * Strokes before currentStroke are complete; currentStroke is filled up to point currentPoint.
     */
    private int currentStroke;
    private int currentPoint;
    private boolean tracing;
    private final Paint paint = new Paint();

    private final Runnable demoStep = new Runnable() {
        @Override
        public void run() {
            if (mode != MODE_DEMO || currentStroke >= courses.size()) {
                return;
            }
            currentPoint += demoSpeed;
            if (currentPoint >= courses.get(currentStroke).posList.size() - 1) {
                currentStroke++;
                currentPoint = 0;
            }
            invalidate();
            if (currentStroke < courses.size()) {
                postDelayed(this, FRAME_DELAY);
            } else {
                mode = MODE_NONE;
            }
        }
    };

    public StrokeView(Context context) {
        this(context, null);
    }

    public StrokeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setListener(OnWritingListener listener) {
        this.listener = listener;
    }

    public void setDemoSpeed(int demoSpeed) {
        this.demoSpeed = Math.max(1, demoSpeed);
    }

    public void setWrtingSensivity(int sensitivity) {
        this.sensitivity = Math.max(1, sensitivity);
    }

    public void setShowOutline(boolean showOutline) {
        this.showOutline = showOutline;
    }

    public void reset() {
        removeCallbacks(demoStep);
        courses = new ArrayList<>();
        strokeNum = 0;
        mode = MODE_NONE;
        currentStroke = 0;
        currentPoint = 0;
        tracing = false;
    }

    public void loadCartoon(RenZiCartoonInfo info, int size) {
        reset();
        this.size = size;
        courses = info.getCharData(size);
        strokeNum = info.getStrokeNum();
        currentStroke = courses.size();
        invalidate();
    }

    public boolean isDataLoaded() {
        return !courses.isEmpty();
    }

    public int getStrokeNum() {
        return strokeNum;
    }

    public void playDemo() {
        if (!isDataLoaded()) {
            return;
        }
        removeCallbacks(demoStep);
        mode = MODE_DEMO;
        currentStroke = 0;
        currentPoint = 0;
        invalidate();
        postDelayed(demoStep, FRAME_DELAY);
    }

    public void startWriting() {
        if (!isDataLoaded()) {
            return;
        }
        removeCallbacks(demoStep);
        mode = MODE_WRITING;
        currentStroke = 0;
        currentPoint = 0;
        tracing = false;
        invalidate();
    }

    private int left() {
        return (getWidth() - size) / 2;
    }

    private int top() {
        return (getHeight() - size) / 2;
    }

    private Point guidePoint(RenZiStrokeCourse course, int index) {
        Point p = course.posList.get(index);
        Point n = course.negList.get(index);
        return new Point((p.x + n.x) / 2, (p.y + n.y) / 2);
    }

    private boolean near(Point guide, float x, float y) {
        float tolerance = size * sensitivity / 20f;
        float dx = guide.x - x;
        float dy = guide.y - y;
        return dx * dx + dy * dy <= tolerance * tolerance;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null) {
            listener.onTouch(event);
        }
        if (mode != MODE_WRITING || currentStroke >= courses.size()) {
            return super.onTouchEvent(event);
        }
        RenZiStrokeCourse course = courses.get(currentStroke);
        int last = course.posList.size() - 1;
        float x = event.getX() - left();
        float y = event.getY() - top();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentPoint = 0;
                tracing = near(guidePoint(course, 0), x, y);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (tracing) {
                    while (currentPoint < last && near(guidePoint(course, currentPoint + 1), x, y)) {
                        currentPoint++;
                    }
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (tracing && currentPoint >= last) {
                        currentStroke++;
                        if (currentStroke >= courses.size()) {
                            mode = MODE_NONE;
                            if (listener != null) {
                                listener.onFinishedWriting();
                            }
                        }
                    }
                    currentPoint = 0;
                    tracing = false;
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(demoStep);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (size <= 0) {
            return;
        }
        int left = left();
        int top = top();
        RenZiStrokeKit.drawMiRect(canvas, new Rect(left, top, left + size, top + size));
        canvas.save();
        canvas.translate(left, top);
        for (int i = 0; i < courses.size(); i++) {
            RenZiStrokeCourse course = courses.get(i);
            if (i < currentStroke) {
                paint.setColor(Color.BLACK);
                RenZiStrokeKit.drawStroke(canvas, course, paint);
                continue;
            }
            if (showOutline) {
                paint.setColor(Color.LTGRAY);
                RenZiStrokeKit.drawStroke(canvas, course, paint);
            }
            if (i == currentStroke) {
                if (mode == MODE_WRITING && course.posList.size() > 4) {
                    RenZiStrokeKit.drawGuideLine(canvas, course);
                }
                if (currentPoint > 0) {
                    paint.setColor(Color.BLUE);
                    canvas.drawPath(RenZiStrokeKit.createFillPath(course.posList, course.negList, currentPoint + 1), paint);
                }
            }
        }
        canvas.restore();
    }
}
