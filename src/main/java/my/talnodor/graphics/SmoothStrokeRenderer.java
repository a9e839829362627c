package my.talnodor.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.AsyncTask;

import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import my.talnodor.common.b.Point3;
import my.talnodor.common.a.CircleTangent;
import my.talnodor.common.a.QuadraticBezier;
import my.talnodor.graphics.trace.Stroke;
import my.talnodor.graphics.trace.Trace;

/**
 * Draw a trace in a smooth line. It makes a best effort to preserve smoothness with respect to
 * differing stroke widths. This is done by drawing path segments to contain sampled width data
 * along the way.
 */
public class SmoothStrokeRenderer extends TraceDrawable {

	/**
	 * The key is the middle control point, so each curve segment is built only once; the map is
	 * concurrent because background tasks fill it.
	 */
	private Map<Point3, Path>pathCache = new ConcurrentHashMap<Point3, Path>(300);
	private Paint paint;
	private static boolean useSmoothing = true;
	
	public SmoothStrokeRenderer(Context context, Trace trace, int lineColor,
			float width, Runnable refreshDelegate) {
		super(context, trace, lineColor, width, refreshDelegate);
		initPaint(lineColor, width);
	}
	private static float getWidth(int index, float[] point) {
		// Samples are packed as width, x, y triples; see setPoint.
		return point[index * 3];
	}
	
	private Path buildSmoothPath(float[] point) {
		float previousX = getX(0, point) - getWidth(0, point) / 2;
		float previousY = getY(0, point);
		Path path = new Path();
		float [] tangent = new float[4];
		final RectF rect = new RectF();
		
		// Each vertex is three floats, so 15 floats hold 5 vertices.
		int vertexCount = point.length / 3;
		int currentVertex = 0;
		int nextVertex = 1;
		boolean justStarted = true;

		path.moveTo(previousX, previousY);
		final int wrapAround = vertexCount - 1;
		// Walk forward along one side of the samples and back along the other until the start is reached again
		while ((justStarted || currentVertex != 0) && currentVertex <= wrapAround && nextVertex <= wrapAround) {
			justStarted = false;
			boolean stepForward = currentVertex < nextVertex;
			float u0 = getX(currentVertex, point);
			float v0 = getY(currentVertex, point);
			float r0 = getWidth(currentVertex, point) / 2;
			float u1 = getX(nextVertex, point);
			float v1 = getY(nextVertex, point);
			float r1 = getWidth(nextVertex, point) / 2;
			// Find the outer tangent of the circles at this and the next point; without one, generate the join manually
			boolean hasTangent;
			// Out-of-bounds from the helper is treated as circles that do not meet.
			try {
				hasTangent = CircleTangent.outerTangent(u0, v0, r0, u1, v1, r1, tangent, 0);
			} catch (ArrayIndexOutOfBoundsException e) {
				hasTangent = false;
			}
			// without a tangent, generate plain but valid join coordinates
			float x0 = tangent[0];
			float y0 = tangent[1];
			float x1 = tangent[2];
			float y1 = tangent[3];
			if (!hasTangent) {
				// For circles that do not meet, the leftmost or rightmost point of each circle is
				// used instead, depending on the direction of travel.
				int dir = stepForward ? 1 : -1;
				x0 = u0 - dir * r0;
				y0 = v0;
				x1 = u1 - dir * r1;
				y1 = v1;
			}
			// Draw to join points from previous segment
			addRoundJoin(path, previousX, previousY, x0, y0,
					u0, v0, r0, rect);
			path.lineTo(x1, y1);
			// On the last backward step the outline is closed with an arc back to the start point.
			if (nextVertex == 0) {
				x0 = getX(0, point) - getWidth(0, point) / 2;
				y0 = getY(0, point);
				addRoundJoin(path, x1, y1, x0, y0,
						u1, v1, r1, rect);
				path.lineTo(x0, y0);
			}
			previousX = x1;
			previousY = y1;
			if (stepForward) {
				currentVertex++;
				// At the last vertex, next turns back toward the start, which begins the return
				// side.
				nextVertex = nextVertex < wrapAround ? nextVertex + 1 : nextVertex - 1;
			} else {
				currentVertex--;
				nextVertex--;
			}
		}
		return path;
	}
		
	private void initPaint(int traceColor, float width) {
		paint = new Paint();
		paint.setColor(traceColor);
		paint.setAntiAlias(true);
		if (useSmoothing) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
		} else {
			paint.setStrokeWidth(width);
			paint.setStyle(Paint.Style.STROKE);
		}
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setDither(true);
	}

	/**
	 * Add an arc around the pivot, with the given radius, from the angle of point a to the
	 * angle of point b.
	 */
	private static void addRoundJoin(Path path, float a_x, float a_y, float b_x, float b_y,
			final float pivot_x,
			final float pivot_y, final float width, final RectF rect) {
		rect.set(pivot_x - width, pivot_y - width, pivot_x + width, pivot_y + width);
		double arcStart = Math.atan2(a_y - pivot_y, a_x - pivot_x);
		double arcLength = Math.atan2(b_y - pivot_y, b_x - pivot_x) - arcStart;
		float start = (float) Math.toDegrees(arcStart);
		float length = (float) Math.toDegrees(arcLength);
		// Arcs are always swept clockwise, and zero or negative lengths are wrapped into a
		// positive range.
		if (length <= 0) {
			length += 360;
		}
		path.arcTo(rect, start, length);
	}

	/**
	 * Build the cached paths for all strokes
	 */
	private void buildPathCache(AsyncTask<?, ?, ?> task) {
		for (Stroke stroke : trace) {
			if (task != null && task.isCancelled()) {
				break;
			}
			// Forced rebuilds apply only once the touch has ended, so every segment, including
			// repeated end points, is built.
			onStrokeDrawn(stroke, null, task, !trace.isTouching());
		}
	}

	public static void setSmoothing(boolean areSmooth) {
		useSmoothing = areSmooth;
	}

	private static void setPoint(float[] point, float width, float x, float y, int index) {
		int pos = index * 3;
		point[pos ++] = width;
		point[pos ++] = x;
		point[pos ++] = y;
	}

	private static float getX(int index, float[] point) {
		return point[index * 3 + 1];
	}

	/**
	 * Draw the Path cache
	 */
	private void drawPathCache(Canvas canvas, AsyncTask<?, ?, ?> task) {
		for (Stroke stroke : trace) {
			for (Point3 h : stroke) {
				if (task != null && task.isCancelled()) {
					return;
				}
				Path path = pathCache.get(h);
				if (path != null) {
					canvas.drawPath(path, paint);
				}
			}
		}
	}

	private static void computeMidpoint(Point3 h0, Point3 h1, Point3 midpoint) {
		float x = (h0.x + h1.x) / 2;
		float y = (h0.y + h1.y) / 2;
		float z = (h0.z + h1.z) / 2;
		midpoint.x = x;
		midpoint.y = y;
		midpoint.z = z;
	}

	private static float getY(int index, float[] point) {
		return point[index * 3 + 2];
	}


	/**
	 * Create the path for one curve segment: an outline of varying width when smoothing is on,
	 * otherwise a plain quadratic curve.
	 * @param p0
	 * @param p1
	 * @param p2
	 */
	private Path makePath(Point3 p0, Point3 p1, Point3 p2) {
		Path path;
		if (useSmoothing) {
			float[] point = sampleCurve(p0, p1, p2);
			path = buildSmoothPath(point);
		} else {
			path = new Path();
			path.moveTo(p0.x, p0.y);
			path.quadTo(p1.x, p1.y, p2.x, p2.y);
		}
		return path;
	}

	/**
	 * Create an array containing sample of a curve, for use in rendering stroked path segments with
	 * linear Z interpolation between points.
	 * @param p0 Start of segment
	 * @param p1 Middle of segment
	 * @param p2 End of segment
	 * @return An array with width, x, y structure where width is baked with Z value
	 */
	private float[] sampleCurve(Point3 p0, Point3 p1, Point3 p2) {
		QuadraticBezier b = new QuadraticBezier(p0.x, p0.y, p1.x, p1.y, p2.x, p2.y);
		// Between 2 and 5 samples, about one per 2px of control-polygon length; e.g. a length of 7
		// gives 3.
		int samples = Math.min(5, (int) (b.controlPolygonLength() / 2.0));
		samples = Math.max(samples, 2);
		float[] point = new float[samples * 3]; 
		for (int i = 0; i < samples; ++i) {
			float z, x, y;
			if (i == 0) {
				z = p0.z;
				x = p0.x;
				y = p0.y;
			} else if (i == samples - 1) {
				z = p2.z;
				x = p2.x;
				y = p2.y;
			} else {
				float t = (float) i / (samples - 1);
				// Pressure z is interpolated linearly in t, not along the curve, and scaled by the
				// base width.
				z = p0.z + (p2.z - p0.z) * t;
				x = b.xAt(t);
				y = b.yAt(t);
			}
			setPoint(point, z * width, x, y, i);
		}
		return point;
	}

	/**
	 * Update both Paint and TraceDrawable properties to reflect a new color.
	 */
	@Override
	public synchronized void setColor(int lineColor) {
		super.setColor(lineColor);
		paint.setColor(lineColor);
	}

	/**
	 * Build the cached curve paths when the trace is finished, then draw the cache.
	 */
	@Override
	public synchronized void drawTrace(Canvas canvas, AsyncTask<?, ?, ?> task) {
		if (trace.isFinished()) {
			buildPathCache(task);
		}
		drawPathCache(canvas, task);

		// The cache is cleared after drawing a finished trace, so the next draw rebuilds it from
		// scratch.
		if (trace.isFinished()) {
			pathCache.clear();
		}
	}

	@Override
	public void onCurvePoints(Point3 p0, Point3 p1, Point3 p2) {
		// Skips rebuilding a segment whose middle point is already cached.
		if (!pathCache.containsKey(p1)) {
			Point3 mid0 = new Point3(0, 0, 0);
			Point3 mid1 = new Point3(0, 0, 0);
			computeMidpoint(p0, p1, mid0);
			computeMidpoint(p1, p2, mid1);
			// The curve runs between midpoints, so neighbouring segments join smoothly at the
			// shared midpoint.
			Path lineSegment = makePath(mid0, p1, mid1);
			pathCache.put(p1, lineSegment);
		}
	}
	
	@Override
	public void onStrokeDrawn(Stroke stroke, Point3 lastDrawn,
			AsyncTask<?, ?, ?> task, boolean force) {
		// Iterate backwards from the end until the last drawn point is found
		ListIterator<Point3> vertexIter = stroke.listIterator(stroke.size());
		while (vertexIter.hasPrevious() && (task == null || !task.isCancelled())) {
			Point3 h1 = vertexIter.previous();
			Point3 h0;
			if (vertexIter.hasPrevious()) {
				h0 = vertexIter.previous();
				// Peeks at the neighbours, then steps back so that the iterator ends up one
				// element before h1.
				vertexIter.next();
			} else {
				h0 = h1;
			}
			vertexIter.next();
			Point3 h2;
			if (vertexIter.hasNext()) {
				h2 = vertexIter.next();
				vertexIter.previous();
			} else {
				h2 = h1; // End of list
			}
			vertexIter.previous();
			
			// Without force, a segment that ends at the last point (h1==h2) is left until more
			// points arrive.
			if (force || h1 != h2) {
				onCurvePoints(h0, h1, h2);
			}
			
			// Stops after reaching lastDrawn; a null lastDrawn processes the whole stroke.
			if (h1 == lastDrawn) {
				break;
			}
		}
		 
	}
}
