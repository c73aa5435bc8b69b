/*
 * Draws the scanner overlay: a dimmed mask around the framing rectangle from CameraManager, and
 * inside it either the result bitmap or a border, a pulsing horizontal line and dots for candidate
 * points. Points passed to addPossibleResult collect in a set until the next draw, which draws
 * them as large dots, keeps them as the previous batch, and draws the batch before that as small
 * half-transparent dots. With no result bitmap, each draw posts a redraw of the frame area 100 ms
 * later, so the animation keeps itself going. setResultBitmap stops that loop, and
 * clearResultBitmap starts it again through invalidate.
 */
package com.quamerex.backflow.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.quamerex.backflow.R;

import java.util.Collection;
import java.util.HashSet;

import unnamed.CameraManager;

/**
 * 
 * 自定义扫描框界面
 * 
 */
public final class ViewfinderView extends View {

	/**
	 * 刷新时间
	 */
	private static final long redrawDelay = 100L;
	/**
	 * 不透明值
	 */
	private static final int opaqueAlpha = 255;

	/**
	 * 扫描线透明度变化的序列
	 */
	private static final int[] alphaPulse = {
			// 完全透明
			0,
			// 1/4不透明度
			64,
			// 1/2不透明度
			128,
			// 3/4不透明度
			192,
			// 完全显示
			opaqueAlpha,
			// 3/4不透明度
			192,
			// 1/2不透明度
			128,
			// 1/4不透明度
			64, };

	/**
	 * 画笔
	 */
	private final Paint paint;
	/**
	 * 扫描结果
	 */
	private Bitmap resultBitmap;
	/**
	 * 遮罩颜色
	 */
	private final int maskColor;
	/**
	 * 显示结果时的遮罩颜色
	 */
	private final int resultColor;
	/**
	 * 边框颜色
	 */
	private final int frameColor;
	/**
	 * 扫描线条颜色
	 */
	private final int laserColor;
	/**
	 * 可能结果点的颜色
	 */
	private final int pointColor;

	/**
	 * 扫描线透明度序列的当前位置
	 */
	private int pulseIndex;

	/**
	 * 扫描到的可能结果
	 */
	private Collection<ResultPoint> possibleResults;

	/**
	 * 最后一次可能的扫描结果
	 */
	private Collection<ResultPoint> lastPossibleResults;

	/**
	 * 初始化并获取颜色
	 * 
	 * @param context
	 * @param attrs
	 */
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint();
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		frameColor = resources.getColor(R.color.viewfinder_frame);
		laserColor = resources.getColor(R.color.viewfinder_laser);
		pointColor = resources.getColor(R.color.possible_result_points);
		// Starting at index 0 makes the first scanning frame draw the line fully transparent.
		pulseIndex = 0;

		// The set only ever holds points added since the last draw that found any, because onDraw
		// swaps in a fresh set; a point equal to one already held is not stored twice.
		possibleResults = new HashSet<ResultPoint>(5);
	}

	/**
	 * 根据扫描框的位置绘制遮罩、边框、扫描线和可能的结果点
	 */
	@Override
	public void onDraw(Canvas canvas) {
		// With no framing rectangle nothing is drawn and no delayed redraw is posted, so the view
		// stays blank until something else invalidates it.
		Rect frame = CameraManager.get().getFramingRect();
		if (frame == null) {
			return;
		}
		// The four mask rectangles tile the canvas around the frame, treating frame.right and
		// frame.bottom as inclusive; for a frame (100,200,400,500) the uncovered area spans x
		// 100..400 and y 200..500.
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// 上下左右4部分
		// 绘制遮罩范围
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// 上
		canvas.drawRect(0, 0, width, frame.top, paint);
		// 左
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		// 右
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
				paint);
		// 下
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		// 如果存在结果则绘制结果图片
		if (resultBitmap != null) {
			// 绘制图片
			paint.setAlpha(opaqueAlpha);
			// The bitmap is drawn unscaled at the frame's top-left corner; alpha is reset to 255
			// because setColor also applied the mask colour's alpha.
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		} else {

			// 如果不存在则绘制扫描框 和 线条
			// 画边框
			paint.setColor(frameColor);

			// 上
			canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top
					+ 2, paint);
			// 左
			canvas.drawRect(frame.left, frame.top + 2, frame.left + 2,
					frame.bottom - 1, paint);
			// 右
			canvas.drawRect(frame.right - 1, frame.top, frame.right + 1,
					frame.bottom - 1, paint);
			// 下
			canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1,
					frame.bottom + 1, paint);

			// 画线
			paint.setColor(laserColor);
			// setAlpha must come after setColor, which resets alpha; the eight steps advance one
			// per draw, so at about 100 ms per draw one full pulse takes about 800 ms.
			paint.setAlpha(alphaPulse[pulseIndex]);
			pulseIndex = (pulseIndex + 1) % alphaPulse.length;
			// For a frame with top 200 and height 300, middle is 350 and the line covers rows 349
			// to 351, between the inner edges of the side borders.
			int middle = frame.height() / 2 + frame.top;
			canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1,
					middle + 2, paint);

			// 获取可能的结果点
			Collection<ResultPoint> currentPossible = possibleResults;
			// Both fields are read before being replaced, so each batch of points appears once as
			// 6 px dots and once more as faded 3 px dots, then disappears.
			Collection<ResultPoint> currentLast = lastPossibleResults;
			// 如果possibleResults 为空
			if (currentPossible.isEmpty()) {
				// With no new points the previous batch is dropped, so the faded dots vanish on
				// the following draw.
				lastPossibleResults = null;
			} else {
				// 重新实例化
				possibleResults = new HashSet<ResultPoint>(5);
				// 赋值给lastPossibleResults
				lastPossibleResults = currentPossible;
				// 设置不透明
				paint.setAlpha(opaqueAlpha);
				// 设置点的颜色
				paint.setColor(pointColor);
				// Point coordinates are offset by the frame's top-left corner, so they are read as
				// relative to the frame.
				for (ResultPoint point : currentPossible) {
					canvas.drawCircle(frame.left + point.getX(), frame.top
							+ point.getY(), 6.0f, paint);
				}
			}
			// 最后一次可能的扫描结果
			if (currentLast != null) {
				// 255 / 2 gives alpha 127.
				paint.setAlpha(opaqueAlpha / 2);
				paint.setColor(pointColor);
				for (ResultPoint point : currentLast) {
					canvas.drawCircle(frame.left + point.getX(), frame.top
							+ point.getY(), 3.0f, paint);
				}
			}

			// 只刷新扫描框的内容，其他地方不刷新
			postInvalidateDelayed(redrawDelay, frame.left, frame.top,
					frame.right, frame.bottom);

		}
	}

	/**
	 * 清空扫描结果
	 */
	public void clearResultBitmap() {
		// Back in scanning mode, the invalidate runs onDraw, which resumes the self-posted redraw
		// loop.
		resultBitmap = null;
		invalidate();
	}

	/**
	 * 绘制图片结果
	 * 
	 * @param barcode
	 */
	public void setResultBitmap(Bitmap barcode) {
		// A non-null bitmap switches to result mode: the mask uses resultColor and no further
		// delayed redraws are posted.
		this.resultBitmap = barcode;
		invalidate();
	}

	/**
	 * 添加扫描到的可能结果
	 * 
	 * @param point
	 */
	public void addPossibleResult(ResultPoint point) {
		// No redraw is requested here; the point waits for the next onDraw, which the running
		// redraw loop supplies.
		possibleResults.add(point);
	}

}
