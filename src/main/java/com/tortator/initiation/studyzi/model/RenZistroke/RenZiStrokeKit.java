/*
 * Static helpers that draw a RenZiStrokeCourse on an Android Canvas: whole strokes, partly
 * revealed strokes, a red midline, and a red grid with dashed diagonals and centre lines. A stroke
 * outline is built by walking posList forward and negList backward. The midline averages the two
 * lists point by point. checkBoundValue and ptInRect support bounds tracking and hit tests.
 */
package com.tortator.initiation.studyzi.model.RenZistroke;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/*
 * 绘制笔画需要的工具类
 */
public class RenZiStrokeKit {

	/**
	 * 随着运动点位置变化，计算虚拟矩形边界值
	 * @param mi 边界最小点
	 * @param ma 边界最大点
	 * @param point 运动点
	 */
	public static void checkBoundValue(Point mi, Point ma, Point point) {
		// mi and ma are changed in place and only ever widened, so both should start at a point
		// already inside the bounds, such as the first point.
		int x = point.x;
		int y = point.y;

		if (mi.x > x) {
			mi.x = x;
		}

		if (mi.y > y) {
			mi.y = y;
		}

		if (ma.x < x) {
			ma.x = x;
		}

		if (ma.y < y) {
			ma.y = y;
		}

	}

	/**
	 * 根据正负外围点生成引导线
	 * @param posList 正点集
	 * @param negList  负点集
	 * @return  生成的中点集
	 */
	private static ArrayList<Point> createGuideLine(ArrayList<Point> posList,
			ArrayList<Point> negList) {
		// Reads negList at each index of posList, so negList must be at least as long;
		// RenZiCartoonInfo always produces lists of equal length.
		ArrayList<Point> midList = new ArrayList<>();
		int count = posList.size();

		for (int i = 0; i < count; i++) {
			Point pt = posList.get(i);
			Point nt = negList.get(i);
			Point mid = getMidPoint(pt, nt);
			midList.add(mid);
		}
		return midList;
	}

	/**
	 * 根据指定的点集生成自定义路径
	 * @param points 点集
	 * @param start 开始的索引
	 * @param end 结束的索引
	 * @param preEnd  若定义，则添加一条由该点到参数start的线段
	 * @return 生成的路径，start越界时为null
	 */
	public static Path createPathByPoints(ArrayList<Point> points, int start, int end, Point preEnd) {
		Path path = new Path();
		int step = 1;
		int count = points.size();

		if (start > count - 1)
			return null;

		if (end > points.size() - 1) {
			end = points.size() - 1;
		}

		// The walk runs in either direction. Example: start 4 and end 1 give step -1 and draw
		// lines to indexes 3, 2 and 1.
		if (start >= end) {
			step = -1;
		}

		Point pt = points.get(start);

		// 兼容前一笔划结束点
		if (preEnd == null) {
			path.moveTo(pt.x, pt.y);
		} else {
			path.moveTo(preEnd.x, preEnd.y);
			path.lineTo(pt.x, pt.y);
		}

		if (start == end)
			return path;

		do {
			start += step;
			pt = points.get(start);
			path.lineTo(pt.x, pt.y);

			if ((step > 0 && start >= end)
					|| (step < 0 && start <= end))
				break;
		} while (true);

		return path;
	}

	/**
	 * 绘制引导线
	 * @param canvas 绘图上下文
	 * @param  course 笔画数据
	 */
	public static void drawGuideLine(Canvas canvas, RenZiStrokeCourse course) {
		// 绘画中线
		Paint p = new Paint();
		p.setColor(Color.RED);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(1);
		p.setAntiAlias(true);
		ArrayList<Point> mList = createGuideLine(course.posList, course.negList);
		Point firstPoint = mList.get(2); // 跳过前两个点
		Point secondPoint;
		for (int i = 3; i < mList.size() - 2; i++) {  // 跳过最后两个点
			secondPoint = mList.get(i);
			canvas.drawLine(firstPoint.x, firstPoint.y, secondPoint.x, secondPoint.y, p);
			firstPoint = secondPoint;
		}
	}

	/**
	 * 绘制米字格
	 * @param canvas  绘图上下文
	 * @param rect 米字格边界
	 */
	public static void drawMiRect(Canvas canvas, Rect rect) {
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		canvas.drawRect(rect, paint);

		// Dashes of 5 pixels drawn and 5 skipped, with a phase offset of 1.
		float[] intervals = {5, 5, 5, 5};
		PathEffect effects = new DashPathEffect(intervals, 1);

		Paint targetPaint = new Paint();
		targetPaint.setPathEffect(effects);
		targetPaint.setColor(Color.RED);
		targetPaint.setStyle(Paint.Style.STROKE);
		targetPaint.setStrokeWidth(1);

		// 画对角辅助线
		canvas.drawLine(rect.left, rect.top, rect.right,
				rect.bottom, targetPaint);
		canvas.drawLine(rect.right, rect.top, rect.left,
				rect.bottom, targetPaint);

		int middleY = rect.top + rect.height() / 2;
		// rect.width() / 2 is integer division before widening to float, so a width of 101 gives
		// an offset of 50.
		float middleX = rect.left + rect.width() / 2;

		// 画竖中线和横中线
		canvas.drawLine(middleX, rect.top, middleX, rect.bottom, targetPaint);
		canvas.drawLine(rect.left, middleY, rect.right, middleY,
				targetPaint);
	}

	/**
	 * 画单个笔画
	 * @param canvas 画布上下文
	 * @param stroke  笔画数据
	 * @param paint  画笔
	 */
	public static void drawStroke(Canvas canvas, RenZiStrokeCourse stroke, Paint paint) {
		// Traces posList from first to last, then goes through preEnd to the last point of negList
		// and walks back to its first point. Since both lists start at the same point, the outline
		// ends where it began.
		Path fillPath = new Path();
		fillPath.addPath(createPathByPoints(stroke.posList, 0, stroke.posList.size() - 1, null));
		fillPath.addPath(createPathByPoints(stroke.negList, stroke.negList.size() - 1, 0, stroke.posList.get(stroke.posList.size() - 1)));
		canvas.drawPath(fillPath, paint);
	}

	/**
	 * 计算两个点的中点
	 * @param pt  点1
	 * @param nt  点2
	 * @return 与两个点的中点相同的新点
	 */
	private static Point getMidPoint(Point pt, Point nt) {
		return new Point((pt.x + nt.x) / 2,
				(pt.y + nt.y) / 2);
	}

	/**
	 * 根据指定点个数生成路径
	 * @param pList 正点集
	 * @param nList 负点集
	 * @param count  前count个点参与生成path
	 * @return 生成的闭合路径
	 */
	public static Path createFillPath(ArrayList<Point> pList, ArrayList<Point> nList, int count) {
		// Outlines the first count pairs: pList points 0 to count-1, then nList points count-1
		// down to 1, then a line back to the start. Example: count 3 gives p0, p1, p2, n2, n1, p0.
		// count above either list's size makes subList throw.
		Path path = new Path();
		if (count < 1)
			return path;
		path.setFillType(Path.FillType.EVEN_ODD);

		List<Point> negList = nList.subList(0, count);
		// Copied because adding to a subList view would insert into pList itself.
		List<Point> posList = new ArrayList<>(pList.subList(0, count));

		for (int i = negList.size() - 1; i > 0; i--) {
			posList.add(negList.get(i));
		}
		Point startPoint = posList.get(0);
		Point point;
		path.moveTo(startPoint.x, startPoint.y);
		for (int i = 1; i < posList.size(); i++) {
			point = posList.get(i);
			path.lineTo(point.x, point.y);
		}

		path.lineTo(startPoint.x, startPoint.y);

		return path;
	}

	/**
	 *判断点是否在矩形中
	 * @param pt 待判的点
	 * @param rt 矩形
	 * @return 在则给true,否则给false
	 */
	public static boolean ptInRect(Point pt, Rect rt) {
		// Points on the right and bottom edges count as inside, unlike Rect.contains, which
		// excludes them.
		return pt.x >= rt.left && pt.x <= rt.right
				&& pt.y >= rt.top && pt.y <= rt.bottom;
	}
}
