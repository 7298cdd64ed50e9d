package com.Belnolia.utils;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Pinch zoom and drag of an ImageView in MATRIX scale type. The matrix starts from what FIT_XY
 * shows, so switching to MATRIX doesn't move the picture.
 */
public class Imagedeal {
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	private final PointF start = new PointF();
	private final PointF mid = new PointF();
	private float oldDist = 1f;
	private int mode = NONE;
	private boolean zoomed = false;

	public static Imagedeal getdeal(ImageView view) {
		return new Imagedeal();
	}

	/**
	 * Handles one touch event of a view in MATRIX scale type. True when the picture is back at
	 * its normal size (the caller then returns to FIT_XY).
	 */
	public boolean set(ImageView view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (!zoomed) {
				matrix.set(fitMatrix(view));
			}
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (!zoomed) {
				matrix.set(fitMatrix(view));
			}
			oldDist = spacing(event);
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG && zoomed) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM && event.getPointerCount() >= 2) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, mid.x, mid.y);
					zoomed = true;
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP: {
			// the finger that stays goes on dragging
			int up = event.getActionIndex();
			int keep = up == 0 ? 1 : 0;
			savedMatrix.set(matrix);
			start.set(event.getX(keep), event.getY(keep));
			mode = DRAG;
			if (isNormalSize(view)) {
				return reset();
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mode = NONE;
			if (isNormalSize(view)) {
				return reset();
			}
			break;
		default:
			break;
		}
		view.setImageMatrix(matrix);
		return false;
	}

	private boolean reset() {
		mode = NONE;
		zoomed = false;
		matrix.reset();
		return true;
	}

	/** Scaled no larger than FIT_XY shows the picture. */
	private boolean isNormalSize(ImageView view) {
		float[] now = new float[9];
		float[] fit = new float[9];
		matrix.getValues(now);
		fitMatrix(view).getValues(fit);
		return now[Matrix.MSCALE_X] <= fit[Matrix.MSCALE_X] * 1.01f;
	}

	/** The matrix that FIT_XY uses for the view's current picture. */
	private static Matrix fitMatrix(ImageView view) {
		Matrix m = new Matrix();
		Drawable d = view.getDrawable();
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			m.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, view.getWidth(), view.getHeight()), Matrix.ScaleToFit.FILL);
		}
		return m;
	}

	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
