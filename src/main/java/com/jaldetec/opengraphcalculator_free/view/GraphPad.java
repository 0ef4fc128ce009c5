/*
 * Draws a two-dimensional function graph on an Android view and adds trace, extremum, root and
 * intersection markers on top. onDraw first works out grid and tick spacing from the current x
 * span, draws the grid, axes and labels, then calls drawFunctions, and finally one overlay chosen
 * by GraphSettings.traceMode. Every plot maps graph coordinates to pixels through the shared
 * static origin (originX, originY) and the scale width / (xEnd - xStart), with the y scale derived
 * so both axes match. One Evaluator is reused for every curve: each pass sets the curve's
 * variable, parses the right-hand side once, then repeatedly sets the variable and reads the
 * value. A second Evaluator supplies the y line of parametric curves, and centerView,
 * rescaleForOrientation, pan and resetView move the static origin while zoom only changes the
 * span.
 */
package com.jaldetec.opengraphcalculator_free.view;

import calculator.expression.engine.Evaluator;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.View;

import com.jaldetec.opengraphcalculator_free.GraphActivity;
import com.jaldetec.opengraphcalculator_free.b.FunctionEntry2;
import com.jaldetec.opengraphcalculator_free.b.SessionData;
import com.jaldetec.opengraphcalculator_free.a.GraphModes;
import com.jaldetec.opengraphcalculator_free.a.GraphSettings;
import com.jaldetec.opengraphcalculator_free.a.LayoutMetrics;
import com.jaldetec.opengraphcalculator_free.a.Preferences;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Draws the grid, axes and labels, every active function in SessionData.functions, and the markers
 * for the function at GraphSettings.cursor when traceMode is 1 to 4. The x span runs from
 * GraphSettings.xStart to GraphSettings.xEnd across the view width. The y span is derived from it,
 * so one unit has the same pixel length on both axes.
 */
public class GraphPad extends View {

	/**
	 * Both fields are static, so every GraphPad instance shares one origin. Each plotting routine
	 * maps a coordinate c to originX + c * width / xRange, so this pair alone fixes where the
	 * graph sits, while the span fixes its scale. They start at -1 until centerView or resetView
	 * places them.
	 */
	private static int originX = -1; // Horizontal position of y-axis
	private static int originY = -1; // Vertical position of x-axis

	/**
	 * When nonzero and traceMode is 0, curves are drawn coarser: every 10th pixel for types 0
	 * and 1, and a 5x larger step for types 2 and 3.
	 */
	static int sparseSampling = 0; // Coordinate sparse sampling

	/**
	 * Pixel distance between adjacent grid lines, and the pixel position of the first grid line
	 * from the left or top edge; onDraw recomputes both on every frame.
	 */
	private float xGridStep, yGridStep;
	private float xGridOffset, yGridOffset;

	/**
	 * Pixel distance between labelled ticks, always five grid steps.
	 */
	private float xTickStep, yTickStep;

	/**
	 * Pixel position of the first tick, and the pixel extents of tick marks and labels; when an
	 * axis is off screen these pin the ticks to the nearest view edge.
	 */
	private float xTickOffset, yTickOffset;
	private float xTickTop, xTickBottom, xLabelY;
	private float yTickLeft, yTickRight, yLabelX;

	/**
	 * Graph-unit value of one grid step and of one labelled tick (five grid steps), as produced by
	 * roundToNiceStep.
	 */
	private float xValueStep, yValueStep;
	private float xMajorValueStep, yMajorValueStep;

	private SensorManager sensorManager = null;

	private GraphActivity activity = null;

	private Evaluator evaluator = null;
	/**
	 * drawFunctions creates this when it first meets a parametric curve. drawTraceLabel,
	 * drawExtrema, drawRoots and cacheCurvePoints use it without creating it, so they depend on
	 * drawFunctions having met a parametric curve earlier.
	 */
	private Evaluator secondEvaluator = null; // used for parametric functions

	private Paint paint = null;
	/**
	 * Indices into SessionData.functions of the active functions, rebuilt by rebuildVisibleList;
	 * drawing iterates only these, and onDraw skips every overlay when the list is empty.
	 */
	private ArrayList<Integer> visibleIndices = null;

	/**
	 * Name of the variable last set on evaluator, so the next function can remove it before
	 * setting its own; "" means none has been set yet.
	 */
	private String lastVariable = "";

	/**
	 * Touch position in view pixels; touchX == -1 means no touch, and drawTraceLabel then draws
	 * nothing.
	 */
	float touchX = -1, touchY = -1;
	boolean touchActive = false;

	private ShakeDetector sensorListener = null;

	/**
	 * onDraw overwrites this with xTickTarget scaled by the view's aspect ratio; local variables
	 * named yRange in the drawing methods shadow it.
	 */
	private double yRange = 15;
	/**
	 * Target number of grid steps across the x span; onDraw divides the span by it before rounding
	 * to a nice step, e.g. 20 / 15 = 1.33, which rounds to 1.
	 */
	public double xTickTarget = 15;

	
	/**
	 * The context must be a GraphActivity, since the cast below fails otherwise. The constructor
	 * installs the touch handler, builds the visible list from the current SessionData, and
	 * prepares the shared paint and evaluator before the first draw.
	 */
	public GraphPad(Context context, AttributeSet attributes) {
		super(context, attributes);

		activity = (GraphActivity) context;

		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);

		sensorListener = new ShakeDetector(this
				);

		// The accelerometer listener is attached only when the shake-reset preference is on;
		// registerSensor and unregisterSensor attach and detach it later.
		if (Preferences.shakeReset)
			registerSensor();

		setOnTouchListener(new PadTouchHandler(this));

		rebuildVisibleList();

		// ===================================================
		// Initialize graphic variables
		// ===================================================

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(18);

		// ===================================================

		// expression parser setup
		evaluator = new Evaluator();
		// The evaluator runs init, load, compile and evaluate in this order once, then is reused
		// for every curve; secondEvaluator repeats the same sequence when it is created.
		evaluator.init();
		evaluator.load();
		evaluator.compile();
		evaluator.evaluate();
	}

	// This function is used to return an aesthetically-pleasing axis label step
	// value
	private static float roundToNiceStep(double value) {
		// Rounds a positive value to 1, 2, 5 or 10 times its power of ten, picking the candidate
		// closest to value / 10^floor(log10 value). For example, 1.33 gives ratio 1.33 and returns
		// 1. 3.6 is 1.4 from 5 and 1.6 from 2, so it returns 5. 0.07 has order 0.01 and ratio 7,
		// which is nearer 5 than 10, so it returns 0.05. On an exact tie such as ratio 3.5, the
		// strict comparison keeps the earlier, smaller candidate, 2. value must be positive,
		// because log10 of zero or less is not finite.
		double[] roundArray = { 1, 2, 5, 10 };

		double order = Math.pow(10, Math.floor(Math.log10(value)));

		double ratio = (double) value / order;

		double x = roundArray[0];
		double min = 10;

		for (int i = 0; i < roundArray.length; i++) {
			if (Math.abs(ratio - roundArray[i]) < min) {
				min = Math.abs(ratio - roundArray[i]);
				x = roundArray[i];
			}
		}

		return (float) (x * order);
	}

	// This function draws all of the visible functions
	private void drawFunctions(Canvas canvas) {

		FunctionEntry2 currentFunction = null;

		// Only the width of the span is used; where a curve lands is set by originX and originY,
		// and pan changes those rather than xStart and xEnd.
		double xRange = GraphSettings.xEnd - GraphSettings.xStart;

		int sparse = 1;

		paint.setStrokeWidth(2);

		for (int i : visibleIndices) {

			currentFunction = SessionData.functions.get(i);
			paint.setColor(currentFunction.getColor());

			// Pixels per unit are width / xRange horizontally and height / yRange vertically, and
			// deriving yRange from the aspect ratio makes them equal. E.g. 480 x 800 px with
			// xRange 20 gives yRange 33.3 and 24 px per unit on both axes.
			double yRange = xRange * getMeasuredHeight() / getMeasuredWidth();

			// Removes the variable of the previously drawn function from the shared evaluator
			// before this one's is named.
			if (!lastVariable.equals(""))
				evaluator.removeVariable(lastVariable);
			lastVariable = GraphModes.variableNames[currentFunction.getType()];

			// Type 0 is y as a function of x, sampled at every pixel column (every 10th when
			// sparse) and joined by straight segments. Only the part after the first "=" (up to
			// any second one) is parsed, so the expression must contain "=".
			if (currentFunction.getType() == 0) {
				sparse = (sparseSampling != 0 && GraphSettings.traceMode == 0) ? 10
						: 1;
				// Coordinate of pixel column 0; like every parse here, the variable is set before
				// parse is called.
				double xCoord = (-originX) * xRange / getMeasuredWidth();
				evaluator.setVariable("x", xCoord);
				evaluator.parse(currentFunction.getExpr().split("=")[1]);

				double currentCoord = evaluator.getValue();
				double currentPixel = (double) originY - currentCoord
						* (double) getMeasuredHeight() / yRange;

				// The sample index starts at column 0, so the first segment runs from column 0 to
				// itself and has no visible length; each later segment joins the previous sample
				// to the current one.
				double previousPixel = 0;

				for (double xPixel = 0; xPixel <= getMeasuredWidth(); xPixel += sparse) {
					xCoord = (xPixel - originX) * xRange / getMeasuredWidth();

					evaluator.setVariable("x", xCoord);
					currentCoord = evaluator.getValue();

					double nextPixel = (double) originY - currentCoord
							* (double) getMeasuredHeight() / yRange;

					canvas.drawLine((float) previousPixel,
							(float) currentPixel, (float) xPixel,
							(float) nextPixel, paint);
					currentPixel = nextPixel;
					previousPixel = xPixel;
				}
			} else if (currentFunction.getType() == 1) {
				sparse = (sparseSampling != 0 && GraphSettings.traceMode == 0) ? 10
						: 1;
				// Type 1 is x as a function of y, sampled down the rows. Row r maps to y =
				// (originY - r) * yRange / height, so row 0 here is the top edge and y decreases
				// going down.
				double yCoord = (double) originY * yRange
						/ (double) getMeasuredHeight();

				evaluator.setVariable("y", yCoord);

				evaluator.parse(currentFunction.getExpr().split("=")[1]);

				double currentCoord = evaluator.getValue();
				double currentPixel = (double) originX + currentCoord
						* (double) getMeasuredWidth() / xRange;

				double previousPixel = 0;

				for (double yPixel = 0; yPixel <= getMeasuredHeight(); yPixel += sparse) {
					yCoord = (originY - yPixel) * yRange
							/ getMeasuredHeight();

					evaluator.setVariable("y", yCoord);
					currentCoord = evaluator.getValue();

					double nextPixel = (double) originX + currentCoord
							* (double) getMeasuredWidth() / xRange;

					canvas.drawLine((float) currentPixel, (float) previousPixel,
							(float) nextPixel, (float) yPixel, paint);
					previousPixel = yPixel;
					currentPixel = nextPixel;
				}
			} else if (currentFunction.getType() == 2) {

				// Type 2 is polar: r is evaluated at θ and plotted at (r cos θ, r sin θ).
				evaluator
						.setVariable("\u03b8", Preferences.thetaMin);
				evaluator.parse(currentFunction.getExpr().split("=")[1]);

				double currentCoord = evaluator.getValue();

				// About one sample per pixel of width across the θ range, e.g. 0 to 2π on 480 px
				// gives a step of about 0.0131 and 481 samples.
				double step = (Preferences.thetaMax - Preferences.thetaMin)
						/ (double) getMeasuredWidth();

				if (sparseSampling != 0
						&& GraphSettings.traceMode == 0)
					step *= 5;

				// A zero or negative step, from thetaMax <= thetaMin, would stop the loop from
				// advancing; 1.0 makes it end after one pass when the bounds are equal and skip
				// entirely when thetaMax is smaller.
				if (step <= 0)
					step = 1.0;

				double currentXPixel = (double) originX
						+ currentCoord
						* Math.cos(Preferences.thetaMin)
						* ((double) getMeasuredWidth())
						/ xRange;
				double currentYPixel = (double) originY
						- currentCoord
						* Math.sin(Preferences.thetaMin)
						* ((double) getMeasuredHeight())
						/ yRange;

				for (double theta = Preferences.thetaMin; theta <= Preferences.thetaMax; theta += step) {
					evaluator
							.setVariable("\u03b8", theta);
					currentCoord = evaluator.getValue();
					double currentX = (currentCoord * Math.cos(theta));
					double currentY = (currentCoord * Math.sin(theta));
					double xPixel = (double) originX + (double) currentX
							* (double) getMeasuredWidth() / xRange;
					double yPixel = (double) originY - (double) currentY
							* (double) getMeasuredHeight() / yRange;

					canvas.drawLine((float) currentXPixel,
							(float) currentYPixel, (float) xPixel,
							(float) yPixel, paint);
					currentXPixel = xPixel;
					currentYPixel = yPixel;
				}

			} else if (currentFunction.getType() == 3) {
				// A parametric parameter t runs from Preferences.tMin to Preferences.tMax.
				double minT = Preferences.tMin;
				double maxT = Preferences.tMax;

				// Created on the first parametric curve and kept for later draws and overlays.
				if (secondEvaluator == null) {
					secondEvaluator = new Evaluator();
					secondEvaluator.init();
					secondEvaluator.load();
					secondEvaluator.compile();
					secondEvaluator.evaluate();
				}

				evaluator
						.setVariable("t", Preferences.tMin);
				// A parametric expression holds two lines: the first gives x(t) and is parsed into
				// evaluator, the second gives y(t) and goes to secondEvaluator, each taking the
				// part after "=".
				evaluator.parse(currentFunction.getExpr().split("\n")[0].split("=")[1]);

				secondEvaluator
						.setVariable("t", Preferences.tMin);
				secondEvaluator.parse(currentFunction.getExpr().split("\n")[1].split("=")[1]);

				// Same step rule as the polar case: about one sample per pixel of width over
				// tMin..tMax, five times coarser when sparse, and 1.0 when the range is empty or
				// reversed.
				double step = (maxT - minT) / (double) getMeasuredWidth();

				if (sparseSampling != 0
						&& GraphSettings.traceMode == 0)
					step *= 5;

				if (step <= 0)
					step = 1.0;

				double currentXPixel = ((double) originX + (double) evaluator
						.getValue()
						* ((double) getMeasuredWidth()) / xRange);
				double currentYPixel = ((double) originY - secondEvaluator.getValue()
						* ((double) getMeasuredHeight()) / yRange);

				// Both evaluators share t, so each sample sets it on both before reading x and y.
				for (double x = minT; x <= maxT; x += step) {
					evaluator
							.setVariable("t", x);
					secondEvaluator
							.setVariable("t", x);

					double currentX = (evaluator.getValue());
					double currentY = (secondEvaluator.getValue());
					double xPixel = (double) originX + (double) currentX
							* (double) getMeasuredWidth() / xRange;
					double yPixel = (double) originY - (double) currentY
							* (double) getMeasuredHeight() / yRange;

					canvas.drawLine((float) currentXPixel,
							(float) currentYPixel, (float) xPixel,
							(float) yPixel, paint);
					currentXPixel = xPixel;
					currentYPixel = yPixel;
				}
			}
			currentFunction = null;
		}
	}

	/**
	 * Fills curveCache under key index with graph-unit (x, y) samples of one function and sorts
	 * them by x, so drawIntersections can compare two curves row by row. Types 0 and 1 hold one
	 * row per pixel column or row. Types 2 and 3 hold up to width + 1 rows stepped over the θ or t
	 * range, and rows the loop does not reach keep their default 0.0 values. The array is put in
	 * the map before it is filled, so the map entry sees every later write. For type 3,
	 * secondEvaluator must already exist.
	 */
	private void cacheCurvePoints(HashMap curveCache, int index,
			FunctionEntry2 curFunction) {

		double tmpX, tmpY;

		int type = curFunction.getType();

		// The range here is GraphSettings.xSpan, the settings' x span, which zooming leaves alone.
		double xRange = GraphSettings.xSpan;
		// The y span is derived from the aspect ratio so both axes share one unit length, as in
		// drawFunctions.
		double yRange = xRange * getMeasuredHeight() / getMeasuredWidth();

		// Deactivate the last variable
		evaluator.removeVariable(lastVariable);

		// Set the last variable of interest
		lastVariable = GraphModes.variableNames[type];
		evaluator.setVariable(lastVariable, 0);

		// Parametric entries parse only their first line here; the second line goes to
		// secondEvaluator in the type 3 branch.
		if (curFunction.getType() != 3)
			evaluator.parse(curFunction.getExpr().split("=")[1]);
		else
			evaluator.parse(curFunction.getExpr().split("\n")[0].split("=")[1]);

		double[][] ptCache = null;

		// The row index equals the pixel column, and x rises with the column for a positive span,
		// so type 0 rows are already in x order.
		if (type == 0) {
			ptCache = new double[(int) getMeasuredWidth() + 1][2];
			curveCache.put(index, ptCache);

			for (double xPixel = 0; xPixel <= getMeasuredWidth(); xPixel += 1) {
				tmpX = (xPixel - originX) * xRange / getMeasuredWidth();
				evaluator.setVariable("x", tmpX);
				tmpY = evaluator.getValue();
				ptCache[(int) xPixel][0] = tmpX;
				ptCache[(int) xPixel][1] = tmpY;
			}
		} else if (type == 1) {
			ptCache = new double[(int) getMeasuredHeight() + 1][2];
			curveCache.put(index, ptCache);

			for (double yPixel = 0; yPixel <= getMeasuredHeight(); yPixel += 1) {
				tmpY = (originY - yPixel) * yRange / getMeasuredHeight();

				evaluator.setVariable("y", tmpY);
				tmpX = evaluator.getValue();

				ptCache[(int) yPixel][0] = tmpX;
				ptCache[(int) yPixel][1] = tmpY;
			}
		} else if (type == 2) {

			double currentCoord = 0.0;
			double xCoord = 0.0;
			double yCoord = 0.0;

			// The step is chosen as in drawFunctions but without the sparse factor, so the cache
			// is always at full resolution.
			double step = (Preferences.thetaMax - Preferences.thetaMin) / (double) getMeasuredWidth();

			if (step <= 0)
				step = 1.0;

			ptCache = new double[(int) getMeasuredWidth() + 1][2];
			curveCache.put(index, ptCache);

			int k = 0;
			for (double theta = Preferences.thetaMin; theta < Preferences.thetaMax; theta += step) {
				evaluator
						.setVariable("\u03b8", theta);
				currentCoord = evaluator.getValue();

				xCoord = currentCoord * Math.cos(theta);
				yCoord = currentCoord * Math.sin(theta);

				ptCache[k][0] = xCoord;
				ptCache[k][1] = yCoord;

				k++;
			}
		} else if (type == 3) {
			double minT = Preferences.tMin;
			double maxT = Preferences.tMax;

			double step = (maxT - minT) / (double) getMeasuredWidth();
			if (step <= 0)
				step = 1.0;

			ptCache = new double[(int) getMeasuredWidth() + 1][2];
			curveCache.put(index, ptCache);

			double currentX = 0.0;
			double currentY = 0.0;

			int k = 0;

			// secondEvaluator gets the y(t) line here; evaluator already holds x(t) from the parse
			// above.
			secondEvaluator.setVariable("t", Preferences.tMin);
			secondEvaluator.parse(curFunction.getExpr().split("\n")[1].split("=")[1]);

			for (double x = minT; x <= maxT; x += step) {
				evaluator.setVariable("t", x);
				secondEvaluator.setVariable("t", x);

				currentX = evaluator.getValue();
				currentY = secondEvaluator.getValue();

				ptCache[k][0] = currentX;
				ptCache[k][1] = currentY;

				k++;
			}
		}

		double[][] pointCache = ptCache;

		// Exchange sort on the x column, swapping x and y together so each pair stays intact. It
		// makes about n² / 2 comparisons, e.g. roughly 115,000 for 481 rows. Type 0 skips it
		// because its rows are already ordered.
		if (type != 0) {
			double tmpCoord = 0.0D;

			// sort the cache by the x-coordinate
			for (int i = 0; i < pointCache.length - 1; i++) {
				for (int j = i + 1; j < pointCache.length; j++) {
					if (pointCache[i][0] > pointCache[j][0]) {
						tmpCoord = pointCache[j][0];
						pointCache[j][0] = pointCache[i][0];
						pointCache[i][0] = tmpCoord;

						tmpCoord = pointCache[j][1];
						pointCache[j][1] = pointCache[i][1];
						pointCache[i][1] = tmpCoord;
					}
				}
			}
		}
	}

	/**
	 * Rescales the static origin by the ratio of the two screen dimensions. Both branches scale
	 * originX by screenWidth / screenHeight, while originY is scaled using the height less 80 *
	 * scaleY, the same band measureForOrientation leaves out in portrait. E.g. originX 240 with
	 * screenWidth 480 and screenHeight 800 becomes 144.
	 */
	public static void rescaleForOrientation(int orientation) {
		// Scale the origin
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			originX = (originX * LayoutMetrics.screenWidth / LayoutMetrics.screenHeight);
			originY = (int) (originY * (LayoutMetrics.screenHeight - 80
					* LayoutMetrics.scaleY)
					/ LayoutMetrics.screenWidth);
		} else {
			originX = (originX * LayoutMetrics.screenWidth / LayoutMetrics.screenHeight);
			originY = (int) (originY * LayoutMetrics.screenHeight
					/ (LayoutMetrics.screenWidth - 80
							* LayoutMetrics.scaleY));
		}
	}

	// This function draws a small box describing the coordinates at the
	// current trace point
	private void drawTraceLabel(Canvas canvas) {

		// Snaps the touch to the cursor function, then draws a dot there and a box with its
		// coordinates. Types 0 and 1 solve directly from the touch column or row. Types 2 and 3
		// search every sample for the one nearest the touch in pixels. drawExtrema, drawRoots and
		// drawIntersections each call this first.
		int type = SessionData.functions.get(GraphSettings.cursor)
				.getType();

		double currentXCoord = -1;
		double currentX = -1;
		double currentY = -1;
		double currentYCoord = -1;

		double xRange = (GraphSettings.xEnd - GraphSettings.xStart);
		double yRange = xRange * getMeasuredHeight() / getMeasuredWidth();

		FunctionEntry2 tracedFunction = SessionData.functions
				.get(GraphSettings.cursor);

		if (!lastVariable.equals(""))
			evaluator.removeVariable(lastVariable);

		lastVariable = GraphModes.variableNames[SessionData.functions
				.get(GraphSettings.cursor).getType()];

		// touchX == -1 is the no-touch marker: the point stays at (-1, -1) and nothing is drawn.
		if (touchX != -1) {
			try {
				// Only the touch column is used for y = f(x): the dot sits on the curve directly
				// above or below the finger, whatever touchY is.
				if (type == 0) {

					currentXCoord = (touchX - originX)
							* xRange / getMeasuredWidth();
					evaluator.setVariable("x", currentXCoord);

					evaluator.parse(tracedFunction.getExpr().split("=")[1]);
					currentYCoord = evaluator.getValue();

					currentX = originX + currentXCoord * getMeasuredWidth()
							/ xRange;
					currentY = originY - currentYCoord * getMeasuredHeight()
							/ yRange;

				} else if (type == 1) {
					// For x = f(y) only the touch row is used, mirroring the type 0 case.
					currentYCoord = (originY - touchY) * yRange
							/ (double) getMeasuredHeight();
					evaluator.setVariable("y", currentYCoord);

					evaluator.parse(tracedFunction.getExpr().split("=")[1]);
					currentXCoord = evaluator.getValue();

					currentX = originX + currentXCoord * getMeasuredWidth()
							/ xRange;
					currentY = originY - currentYCoord * getMeasuredHeight()
							/ yRange;

				} else if (type == 2) {
					evaluator
							.setVariable("\u03b8", Preferences.thetaMin);
					evaluator.parse(tracedFunction.getExpr().split("=")[1]);

					double currentCoord = evaluator.getValue();

					// Brute-force nearest-point search over the whole θ range at about one sample
					// per pixel, so the chosen point is only as fine as that step.
					double step = (Preferences.thetaMax - Preferences.thetaMin)
							/ (double) getMeasuredWidth();
					if (step <= 0)
						step = 1.0;

					// theta of the curve point closest to the touch
					double closestTheta = -1;
					// A large starting distance, so the first sample nearer than it becomes the
					// best. If the range yields no samples, closestTheta stays -1 and the curve is
					// evaluated at θ = -1.
					double min = 16777215.0;

					for (double theta = Preferences.thetaMin; theta <= Preferences.thetaMax; theta += step) {
						evaluator
								.setVariable("\u03b8", theta);
						currentCoord = evaluator.getValue();

						currentXCoord = currentCoord * Math.cos(theta);
						currentYCoord = currentCoord * Math.sin(theta);

						currentX = (double) originX + currentXCoord
								* (double) getMeasuredWidth()
								/ (double) xRange;
						currentY = (double) originY - currentYCoord
								* (double) getMeasuredHeight()
								/ (double) yRange;

						double dist = Math.sqrt((touchX - currentX)
								* (touchX - currentX) + (touchY - currentY)
								* (touchY - currentY));

						if (dist < min) {
							min = dist;
							closestTheta = theta;
						}
					}

					evaluator
							.setVariable("\u03b8", closestTheta);

					currentCoord = evaluator.getValue();

					currentXCoord = Math.cos(closestTheta) * currentCoord;
					currentYCoord = currentCoord * Math.sin(closestTheta);

					currentX = originX + currentXCoord * getMeasuredWidth()
							/ xRange;
					currentY = originY - currentYCoord * getMeasuredHeight()
							/ yRange;

				} else if (type == 3) {
					double minT = Preferences.tMin;
					double maxT = Preferences.tMax;

					evaluator
							.setVariable("t", Preferences.tMin);
					evaluator.parse(tracedFunction.getExpr().split("\n")[0].split("=")[1]);

					secondEvaluator
							.setVariable("t", Preferences.tMin);
					secondEvaluator.parse(tracedFunction.getExpr().split("\n")[1]
							.split("=")[1]);

					double step = (maxT - minT) / (double) getMeasuredWidth();
					if (step <= 0)
						step = 1.0;

					// Same nearest-sample search as the polar case, but over t, with x and y from
					// the two evaluators; currentParameter stays -1 if tMin..tMax gives no
					// samples.
					double currentParameter = -1;

					double minDist = 16777215.0D;
					double tmpDist;
					double tmpXCoord = -1;
					double tmpYCoord = -1;
					double tmpTouchX = -1;
					double tmpTouchY = -1;

					for (double x = minT; x <= maxT; x += step) {
						evaluator
								.setVariable("t", x);
						secondEvaluator
								.setVariable("t", x);
						tmpXCoord = (double) (evaluator.getValue());
						tmpYCoord = (double) (secondEvaluator.getValue());

						tmpTouchX = originX + tmpXCoord * getMeasuredWidth()
								/ (double) xRange;
						tmpTouchY = originY - tmpYCoord * getMeasuredHeight()
								/ (double) yRange;

						tmpDist = Math.sqrt((touchX - tmpTouchX)
								* (touchX - tmpTouchX) + (touchY - tmpTouchY)
								* (touchY - tmpTouchY));

						if (tmpDist < minDist) {
							minDist = tmpDist;
							currentParameter = x;
						}
					}

					evaluator
							.setVariable("t", currentParameter);
					secondEvaluator
							.setVariable("t", currentParameter);
					currentXCoord = (double) (evaluator.getValue());
					currentYCoord = (double) (secondEvaluator.getValue());

					currentX = originX + currentXCoord * getMeasuredWidth()
							/ (double) xRange;
					currentY = originY - currentYCoord * getMeasuredHeight()
							/ (double) yRange;

				}
			} catch (Exception e) {
				// An evaluator failure is only logged; the box then shows whatever values were
				// computed before the failure, possibly the -1 defaults.
				e.printStackTrace();
			}
		} else {
			currentX = -1;
			currentY = -1;

		}

		paint.setColor(SessionData.functions
				.get(GraphSettings.cursor).getColor());

		if (touchX != -1) {
			canvas.drawCircle((float) currentX, (float) currentY, 4, paint);

			paint.setColor(Color.YELLOW);

			// Places a 250 x 100 px box with one corner at the point, opening toward the centre:
			// to the right in the left half, to the left in the right half, below in the top half,
			// above in the bottom half. The horizontal split uses the screen width, while the
			// vertical split uses the view height. A point with negative x or y matches no case,
			// and the sides stay -1.
			double left = -1;
			double right = -1;
			double top = -1;
			double bottom = -1;

			// Draw the box for the coordinates
			if (currentX >= 0 && currentX <= LayoutMetrics.screenWidth / 2) {
				if (currentY >= 0 && currentY <= getMeasuredHeight() / 2) {
					left = currentX;
					right = currentX + 250;
					top = currentY;
					bottom = currentY + 100;
				} else if (currentY > getMeasuredHeight() / 2) {
					left = currentX;
					right = currentX + 250;
					top = currentY - 100;
					bottom = currentY;
				}
			} else if (currentX > LayoutMetrics.screenWidth / 2) {
				if (currentY >= 0 && currentY <= getMeasuredHeight() / 2) {
					left = currentX - 250;
					right = currentX;
					top = currentY;
					bottom = currentY + 100;
				} else if (currentY > getMeasuredHeight() / 2) {
					left = currentX - 250;
					right = currentX;
					top = currentY - 100;
					bottom = currentY;
				}
			}

			// The box is outlined in the yellow set above, then the style switches to fill for the
			// text.
			paint.setStyle(Paint.Style.STROKE);
			canvas
					.drawRect((float) left, (float) top, (float) right,
							(float) bottom, paint);

			paint.setStyle(Paint.Style.FILL);
			paint.setTextAlign(Align.CENTER);
			paint.setColor(SessionData.functions
					.get(GraphSettings.cursor).getColor());
			// Both lines are centred at left + 125, the box's horizontal middle, 40 and 70 px
			// below its top. The y label uses the 1-based function number, e.g. cursor 0 prints
			// "y1=".
			canvas
					.drawText(String.format("x=%s", currentXCoord),
							(float) (left + 125), (float) (top + 40), paint);
			canvas.drawText(String.format("y%d=%s", GraphSettings.cursor + 1,
					currentYCoord), (float) (left + 125),
					(float) (top + 70), paint);
		}
	}

	// This function draws the extrema points when set in it's mode
	private void drawExtrema(Canvas canvas) {

		// After the trace label, marks samples of the cursor function whose value is a strict
		// local maximum or minimum compared with the samples on each side. It keeps a
		// left/middle/right window that shifts one sample per step. Equal neighbours, as on a flat
		// stretch, are not marked.
		drawTraceLabel(canvas);

		FunctionEntry2 currentFunction = SessionData.functions
				.get(GraphSettings.cursor);

		int type = currentFunction.getType();
		double tmpX, tmpY;

		double xRange = (GraphSettings.xEnd - GraphSettings.xStart);
		double yRange = (xRange * (double) getMeasuredHeight() / (double) getMeasuredWidth());

		paint.setColor(SessionData.functions
				.get(GraphSettings.cursor).getColor());
		paint.setStyle(Paint.Style.STROKE);

		if (type == 0) {

			evaluator.removeVariable(lastVariable);
			lastVariable = "x";

			// As in every parse here, the variable is set before parse; its value is replaced
			// before anything is read.
			evaluator.setVariable("x", GraphSettings.xStart);
			evaluator.parse(currentFunction.getExpr().split("=")[1]);

			// The window starts with left at pixel column -1 and middle at column 0. In the loop,
			// right is column xPixel + 1, and the dot for the middle sample is drawn at column
			// xPixel.
			tmpX = (-1 - originX) * (double) xRange / getMeasuredWidth();
			evaluator.setVariable("x", tmpX);
			double leftY = evaluator.getValue();

			tmpX = (-originX) * (double) xRange / getMeasuredWidth();
			evaluator.setVariable("x", tmpX);
			double middleY = evaluator.getValue();

			double rightY;

			double xPixel = 0;

			while (xPixel <= getMeasuredWidth()) {
				tmpX = (xPixel - originX + 1) * (double) xRange / getMeasuredWidth();
				evaluator.setVariable("x", tmpX);
				rightY = evaluator.getValue();

				// draw a point if it's a local max or min (i.e. the left-right
				// comparison switches)
				if ((middleY > leftY && middleY > rightY)
						|| (middleY < leftY && middleY < rightY))
					canvas.drawCircle((float) xPixel, (float) (originY - middleY
							* getMeasuredHeight() / yRange), 4, paint);

				xPixel++;
				leftY = middleY;
				middleY = rightY;
			}
		} else if (type == 1) {

			evaluator.removeVariable(lastVariable);
			lastVariable = "y";

			evaluator.setVariable("y", Preferences.yMin);
			evaluator.parse(currentFunction.getExpr().split("=")[1]);

			// Rows -1 and 0 seed left and middle; since y = (originY - row) * yRange / height,
			// originY + 1 is the row just above the top edge.
			tmpY = (double)(originY + 1) * (double) yRange / getMeasuredHeight();
			evaluator.setVariable("y", tmpY);
			double leftX = evaluator.getValue();

			tmpY = (double)originY * (double) yRange / getMeasuredHeight();
			evaluator.setVariable("y", tmpY);
			double middleX = evaluator.getValue();

			double rightX;

			double yPixel = 0;

			while (yPixel <= getMeasuredHeight()) {
				tmpY = ((double)originY - yPixel - 1) * (double) yRange / getMeasuredHeight();
				evaluator.setVariable("y", tmpY);
				rightX = evaluator.getValue();

				// draw a point if it's a local max or min
				if ((middleX > leftX && middleX > rightX)
						|| (middleX < leftX && middleX < rightX))
					canvas.drawCircle((float) (originX + middleX
							* getMeasuredWidth() / xRange), (float) yPixel, 4, paint);

				yPixel++;

				leftX = middleX;
				middleX = rightX;
			}
		} else if (type == 2) {
			// For polar and parametric curves, a sample is marked when either its x or its y is a
			// strict local extremum, so leftmost, rightmost, highest and lowest turning points are
			// all marked.
			double step = (Preferences.thetaMax - Preferences.thetaMin)
					/ (double) getMeasuredWidth();
			if (step <= 0)
				step = 1.0;

			evaluator.removeVariable(lastVariable);
			lastVariable = "\u03B8";

			evaluator
					.setVariable("\u03b8", Preferences.thetaMin - step);
			evaluator.parse(currentFunction.getExpr().split("=")[1]);

			double leftY = evaluator.getValue();
			double leftX = leftY * Math.cos(Preferences.thetaMin - step);
			leftY *= Math.sin(Preferences.thetaMin - step);

			evaluator
					.setVariable("\u03b8", Preferences.thetaMin);
			double middleY = evaluator.getValue();
			double middleX = middleY * Math.cos(Preferences.thetaMin);
			middleY *= Math.sin(Preferences.thetaMin);

			double rightX, rightY;

			// The first pass sets right to θ = thetaMin, equal to middle, so the window holds
			// three distinct samples only from the third pass on; the dot is drawn at middle, one
			// step behind theta.
			for (double theta = Preferences.thetaMin; theta <= Preferences.thetaMax; theta += step) {
				evaluator
						.setVariable("\u03b8", theta);
				rightY = evaluator.getValue();
				rightX = rightY * Math.cos(theta);
				rightY *= Math.sin(theta);

				// draw a point if it's a local max or min (i.e. the left-right
				// comparison switches)
				if ((middleY > leftY && middleY > rightY)
						|| (middleY < leftY && middleY < rightY)
						|| (middleX > leftX && middleX > rightX)
						|| (middleX < leftX && middleX < rightX))
					canvas.drawCircle((float) (originX + middleX
							* getMeasuredWidth() / xRange), (float) (originY - middleY
							* getMeasuredHeight() / yRange), 4, paint);

				leftY = middleY;
				leftX = middleX;

				middleY = rightY;
				middleX = rightX;
			}
		} else if (type == 3) {

			// Same window as the polar case, with x from evaluator and y from secondEvaluator at
			// the same t.
			double step = (Preferences.tMax - Preferences.tMin) / (double) getMeasuredWidth();
			if (step <= 0)
				step = 1.0;

			evaluator.removeVariable(lastVariable);
			lastVariable = "t";

			evaluator
					.setVariable("t", Preferences.tMin - step);
			evaluator.parse(currentFunction.getExpr().split("\n")[0].split("=")[1]);

			secondEvaluator.setVariable("t",
					Preferences.tMin - step);
			secondEvaluator.parse(currentFunction.getExpr().split("\n")[1].split("=")[1]);

			double leftX = evaluator.getValue();
			double leftY = secondEvaluator.getValue();

			evaluator.setVariable("t", Preferences.tMin);
			secondEvaluator
					.setVariable("t", Preferences.tMin);
			double middleX = evaluator.getValue();
			double middleY = secondEvaluator.getValue();

			double rightX, rightY;

			for (double x = Preferences.tMin; x <= Preferences.tMax; x += step) {
				evaluator.setVariable("t", x);
				secondEvaluator.setVariable("t",
						x);

				rightX = evaluator.getValue();
				rightY = secondEvaluator.getValue();

				if ((middleY > leftY && middleY > rightY)
						|| (middleY < leftY && middleY < rightY)
						|| (middleX > leftX && middleX > rightX)
						|| (middleX < leftX && middleX < rightX))
					canvas.drawCircle((float) (originX + middleX
							* getMeasuredWidth() / xRange), (float) (originY - middleY
							* getMeasuredHeight() / yRange), 4, paint);

				leftY = middleY;
				leftX = middleX;

				middleY = rightY;
				middleX = rightX;
			}
		}
	}

	// This function draws the zeroes when set in it's mode
	private void drawRoots(Canvas canvas) {

		// After the trace label, marks samples of the cursor function whose tested value lies
		// within 0.02 of zero. Only samples are tested, so a steep crossing can fall between
		// samples and go unmarked, while a flat one can mark several neighbouring pixels.
		drawTraceLabel(canvas);

		FunctionEntry2 currentFunction = SessionData.functions
				.get(GraphSettings.cursor);

		int type = currentFunction.getType();
		double tmpX, tmpY;

		double xRange = (GraphSettings.xEnd - GraphSettings.xStart);
		double yRange = (xRange * (double) getMeasuredHeight() / (double) getMeasuredWidth());

		paint.setColor(SessionData.functions
				.get(GraphSettings.cursor).getColor());
		paint.setStyle(Paint.Style.STROKE);

		if (type == 0) {
			evaluator.removeVariable(lastVariable);
			lastVariable = "x";

			evaluator.setVariable("x", GraphSettings.xStart);
			evaluator.parse(currentFunction.getExpr().split("=")[1]);

			double xPixel = 0;

			while (xPixel <= getMeasuredWidth()) {

				tmpX = (xPixel - originX) * (double) xRange / getMeasuredWidth();
				evaluator.setVariable("x", tmpX);

				tmpY = evaluator.getValue();

				double yPixel = originY - tmpY * getMeasuredHeight() / (double) yRange;

				// 2 * .01 = 0.02 graph units. E.g. y = x over a span of 20 on 480 px samples every
				// 0.0417 units, so at most one column near the crossing passes.
				if (Math.abs(tmpY) <= 2 * .01) {
					canvas.drawCircle((float) xPixel, (float) yPixel, 4, paint);
				}

				xPixel++;
			}
		} else if (type == 1) {

			evaluator.removeVariable(lastVariable);
			lastVariable = "y";

			evaluator.setVariable("y", Preferences.yMin);
			evaluator.parse(currentFunction.getExpr().split("=")[1]);

			double yPixel = 0;

			while (yPixel <= getMeasuredHeight()) {
				tmpY = (originY - yPixel) * (double) yRange / getMeasuredHeight();
				evaluator.setVariable("y", tmpY);

				tmpX = evaluator.getValue();

				double xPixel = originX + tmpX * getMeasuredWidth() / xRange;

				// For x = f(y) the test is on x, so the marks fall where the curve meets the y
				// axis.
				if (Math.abs(tmpX) <= 2 * .01) {
					canvas.drawCircle((float) xPixel, (float) yPixel, 4, paint);
				}

				yPixel++;
			}
		} else if (type == 2) {

			evaluator.removeVariable(lastVariable);
			lastVariable = "\u03B8";

			evaluator
					.setVariable("\u03b8", Preferences.thetaMin);
			evaluator.parse(currentFunction.getExpr().split("=")[1]);

			double step = (Preferences.thetaMax - Preferences.thetaMin)
					/ (double) getMeasuredWidth();
			if (step <= 0)
				step = 1.0;

			for (double theta = Preferences.thetaMin; theta <= Preferences.thetaMax; theta += step) {
				evaluator
						.setVariable("\u03b8", theta);
				tmpY = evaluator.getValue();
				tmpX = tmpY * Math.cos(theta);
				tmpY *= Math.sin(theta);

				// Polar samples are marked when either coordinate is near zero, that is, where the
				// curve meets either axis.
				if (Math.abs(tmpX) <= 2 * .01 || Math.abs(tmpY) <= 2 * .01) {
					canvas.drawCircle((float) (originX + tmpX * getMeasuredWidth()
							/ xRange), (float) (originY - tmpY * getMeasuredHeight()
							/ yRange), 4, paint);
				}
			}
		} else if (type == 3) {

			double step = (Preferences.tMax - Preferences.tMin) / (double) getMeasuredWidth();
			if (step <= 0)
				step = 1.0;

			evaluator.removeVariable(lastVariable);
			lastVariable = "t";

			evaluator
					.setVariable("t", Preferences.tMin);
			evaluator.parse(currentFunction.getExpr().split("\n")[0].split("=")[1]);

			secondEvaluator.setVariable("t",
					Preferences.tMin);
			secondEvaluator.parse(currentFunction.getExpr().split("\n")[1].split("=")[1]);

			for (double x = Preferences.tMin; x <= Preferences.tMax; x += step) {
				evaluator.setVariable("t", x);
				secondEvaluator.setVariable("t",
						x);

				tmpX = evaluator.getValue();
				tmpY = secondEvaluator.getValue();

				// Same test as the polar case, on the x(t) and y(t) values at each t.
				if (Math.abs(tmpX) <= 2 * .01 || Math.abs(tmpY) <= 2 * .01) {
					canvas.drawCircle((float) (originX + tmpX * getMeasuredWidth()
							/ xRange), (float) (originY - tmpY * getMeasuredHeight()
							/ yRange), 4, paint);
				}
			}
		}
	}

	/**
	 * Places the y axis from Preferences.xMin and xMax over the screen width. For
	 * example, -10..10 on 480 px gives 240, and 5..15 gives -240 (off to the left). If xMin
	 * >= 0 while xMax < 0, originX is left unchanged.
	 */
	public static void centerView() {
		System.out.println("Config.start=" + Preferences.xMin + ",Config.end="
				+ Preferences.xMax);
		if (Preferences.xMin < 0) {
			if (Preferences.xMax < 0) {
				originX = (int) (LayoutMetrics.screenWidth + ((Math
						.abs(Preferences.xMax) * (double) LayoutMetrics.screenWidth) / (Preferences.xMax - Preferences.xMin)));
			} else {
				originX = (int) ((Math.abs(Preferences.xMin) /

				(Preferences.xMax - Preferences.xMin)) * LayoutMetrics.screenWidth);
			}
		} else {
			if (Preferences.xMax >= 0) {
				originX = (int) (0 - ((double) Preferences.xMin
						* (double) LayoutMetrics.screenWidth / (Preferences.xMax - Preferences.xMin)));
			}
		}

		// Portrait (width smaller than height) leaves 80 * scaleY out of the height, as
		// measureForOrientation does, and centres the x axis in the rest; landscape centres it in
		// the full height.
		if (LayoutMetrics.screenWidth < LayoutMetrics.screenHeight) {
			originY = (int) ((LayoutMetrics.screenHeight - 80 * LayoutMetrics.scaleY) / 2.0f);
		} else {
			originY = LayoutMetrics.screenHeight / 2;
		}

		System.out.println("c_x=" + originX + ",c_y=" + originY);

	}

	// Draw the intersections on the current graph
	private void drawIntersections(Canvas canvas) {

		// After the trace label, caches every visible curve and marks where the cursor curve's row
		// j lies within 0.03 graph units of another curve's row j. Rows are paired by index, so
		// for two y = f(x) curves, which share x at each index, the test reduces to |y1 - y2| <
		// 0.03. Curves of other types are paired by rank after sorting by x.
		drawTraceLabel(canvas);

		// Markers for one curve pair are thinned: a new one is drawn only if it is more than
		// basePixelLength + 1 = 4 px from the last one drawn, and lastPt restarts for each curve.
		double basePixelLength = 3.0d;
		double sqrtMaxDelta = 0.03;

		double xRange = (GraphSettings.xEnd - GraphSettings.xStart);
		double yRange = (xRange * (double) getMeasuredHeight() / (double) getMeasuredWidth());

		FunctionEntry2 currentFunction = SessionData.functions
				.get(GraphSettings.cursor);

		paint.setColor(currentFunction.getColor());
		paint.setStyle(Paint.Style.STROKE);

		HashMap itsCurveCache = new HashMap();
		double[][] cachedPtsFinal = null;

		for (int i : visibleIndices) {
			FunctionEntry2 curFunction = SessionData.functions.get(i);
			cacheCurvePoints(itsCurveCache, i, curFunction);
		}

		// Map keys are function indices, so the cursor's rows are found by its index; the cursor
		// must be in visibleIndices for this entry to exist.
		cachedPtsFinal = (double[][]) itsCurveCache
				.get(GraphSettings.cursor);

		for (int i : visibleIndices) {

			if (i != GraphSettings.cursor) {
				SessionData.functions.get(i);

				PointF pt = null;

				double tmpX = -1;
				double tmpY = -1;

				int initSize = 0;

				double[][] cachedPtsFinal2 = (double[][]) itsCurveCache.get(i);

				// Only the first min(length1, length2) rows are compared.
				if (cachedPtsFinal.length > cachedPtsFinal2.length)
					initSize = cachedPtsFinal2.length;
				else
					initSize = cachedPtsFinal.length;

				PointF lastPt = null;

				for (int j = 0; j < initSize; j++) {

					// Euclidean distance in graph units, not pixels; 0.03 units is about 0.7 px at
					// 24 px per unit.
					if ((double) Math.sqrt(((double) (cachedPtsFinal2[j][0]
							- cachedPtsFinal[j][0]) * (double) (cachedPtsFinal2[j][0] - cachedPtsFinal[j][0]))
							+ ((double) (cachedPtsFinal2[j][1] - cachedPtsFinal[j][1]) * (cachedPtsFinal2[j][1] - cachedPtsFinal[j][1]))) < sqrtMaxDelta) {
						tmpX = originX + (double) cachedPtsFinal2[j][0]
								* getMeasuredWidth() / (double) xRange;
						tmpY = (originY)
								- (double) cachedPtsFinal2[j][1]
								* getMeasuredHeight() / (double) yRange;

						pt = new PointF((float) tmpX, (float) tmpY);

						if (lastPt == null
								|| Math.sqrt((lastPt.x - pt.x) * (lastPt.x - pt.x)
										+ (lastPt.y - pt.y) * (lastPt.y - pt.y)) > (basePixelLength + 1)) {

							lastPt = new PointF(pt.x, pt.y);

							canvas.drawCircle((float) tmpX, (float) tmpY, 4,
									paint);
						}
					}
				}
			}
		}
	}

	/**
	 * Feeds accelerometer events to the shake detector at the fastest rate; unregisterSensor stops
	 * them.
	 */
	public final void registerSensor() {
		sensorManager.registerListener(sensorListener, sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_FASTEST);
	}

	/**
	 * Divides the x span by ratio while keeping its midpoint: -10..10 with ratio 2 gives range 10,
	 * adjustment 5, and -5..5. A ratio below 1 widens the span. Because drawing uses only the span
	 * and the origin pixel, the graph scales on screen about the origin, which stays put. xSpan is
	 * left unchanged.
	 */
	public final void zoom(float ratio) {
		double range = (double) GraphSettings.xEnd - (double) GraphSettings.xStart;
		range = range / (double) ratio;
		double adjustmentAmt = (double)((GraphSettings.xEnd-GraphSettings.xStart) - range) / 2.0d;
		GraphSettings.xStart = GraphSettings.xStart + adjustmentAmt;
		GraphSettings.xEnd = GraphSettings.xEnd - adjustmentAmt;
		this.invalidate();
	}

	/**
	 * Moves the origin by pixel deltas, dropping fractions toward zero (2.7 becomes 2, -2.7
	 * becomes -2); positive deltas move the graph right and down.
	 */
	public final void pan(float x, float y) {
		originX += (int) x;
		originY += (int) y;
		this.invalidate();
	}

	/**
	 * In portrait the height leaves out 80 * scaleY px, the same band centerView and
	 * rescaleForOrientation use.
	 */
	public final void measureForOrientation(int orientation) {
		if (orientation == Configuration.ORIENTATION_PORTRAIT)
			this.setMeasuredDimension(LayoutMetrics.screenWidth,
					(int) (LayoutMetrics.screenHeight - 80 * LayoutMetrics.scaleY));
		else
			this.setMeasuredDimension(LayoutMetrics.screenWidth,

					LayoutMetrics.screenHeight);
	}

	public final void unregisterSensor() {
		sensorManager.unregisterListener(sensorListener, sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
	}

	/**
	 * Rebuilds, in order, the index list of active functions. If the cursor's function is
	 * inactive, the cursor moves to the first active one. With no active functions, or a cursor
	 * past the end of the list, the cursor is left as it is.
	 */
	public final void rebuildVisibleList() {
		visibleIndices = new ArrayList<>();

		boolean resetCursorDesignation = false;

		for (int i = 0; i < SessionData.functions.size(); i++) {
			if (SessionData.functions.get(i).isActive())
				visibleIndices.add(i);
			else if (i == GraphSettings.cursor)
				resetCursorDesignation = true;

		}

		if(visibleIndices.size()!=0){
		  if (resetCursorDesignation)
				GraphSettings.cursor = visibleIndices.get(0);
		}

	}

	/**
	 * Restores the default -10..10 span in both the live settings and the saved preferences, then
	 * recentres. It reads the measured size, so it must run after the view has been measured.
	 */
	public final void resetView() {
		GraphSettings.xStart = -10;
		Preferences.xMin = -10;
		GraphSettings.xEnd = 10;
		Preferences.xMax = 10;

		// commit writes both values synchronously, stored as text under "XMin" and "XMax".
		SharedPreferences.Editor edit = Preferences.prefs.edit();
		edit.putString("XMin", "-10");
		edit.putString("XMax", "10");
		edit.commit();

		GraphSettings.zoomFactor = 4.0;

		double xRange = (GraphSettings.xEnd - GraphSettings.xStart);
		// Symmetric y bounds from the aspect ratio: 480 x 800 px with span 20 gives y from -16.67
		// to 16.67.
		Preferences.yMin = -(getMeasuredHeight() * xRange
				/ getMeasuredWidth())
				/ 2.0d;
		Preferences.yMax = -Preferences.yMin;

		GraphSettings.xSpan = xRange;

		// Integer division puts the origin at the centre pixel, rounding down for odd sizes.
		originX = getMeasuredWidth() / 2;
		originY = getMeasuredHeight() / 2;
		
		this.invalidate();
	}

	public final ArrayList<Integer> getVisibleIndices(){
		return visibleIndices;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// When GraphSettings.rangeChanged is set, the grid uses the settings' span instead of the
		// current one.
		double range = GraphSettings.xEnd - GraphSettings.xStart;

		if (GraphSettings.rangeChanged)
			range = GraphSettings.xSpan;

		double yRange = range * getMeasuredHeight() / getMeasuredWidth();

		this.yRange = xTickTarget * getMeasuredHeight() / getMeasuredWidth();

		xValueStep = roundToNiceStep((double) range / xTickTarget);
		// yRange / this.yRange equals (range * h / w) / (15 * h / w), which is range / 15 again,
		// so both axes get the same step. E.g. span 20 gives 1.33, which rounds to 1; grid lines
		// are then 24 px apart on 480 px, with labels every 5 units (120 px).
		yValueStep = roundToNiceStep(yRange / (double) this.yRange);

		xGridStep = (float) ((double)xValueStep / (double)range * getMeasuredWidth());
		yGridStep = (float) ((double)yValueStep / (double)yRange * getMeasuredHeight());

		// Labels come every fifth grid line, so the labelled value step is five times the grid
		// step.
		xMajorValueStep = 5.0f * xValueStep;
		yMajorValueStep = 5.0f * yValueStep;

		xTickStep = 5.0f * xGridStep;
		yTickStep = 5.0f * yGridStep;

		// The first grid line is at or after the edge, a whole number of steps from the origin.
		// For a negative origin it counts in from the edge: originX -50 with a 24 px step gives 24
		// - 2 = 22, and -50 + 3 * 24 = 22. When the origin is an exact multiple, e.g. -48, this
		// gives a full step, 24, rather than 0.
		yGridOffset = originY >= 0 ? originY % yGridStep : yGridStep
				- (Math.abs(originY) % yGridStep);
		xGridOffset = originX >= 0 ? originX % xGridStep : xGridStep
				- (Math.abs(originX) % xGridStep);

		yTickOffset = originY >= 0 ? originY % yTickStep : yTickStep
				- (Math.abs(originY) % yTickStep);
		xTickOffset = originX >= 0 ? originX % xTickStep : xTickStep
				- (Math.abs(originX) % xTickStep);

		

		// With the axis on screen, ticks straddle it by 5 px and labels sit 22 px below. With the
		// origin above the view, ticks and labels are pinned to the top edge; below the view, to
		// the bottom edge.
		if (originY >= 0 && originY <= getMeasuredHeight()) {

			xTickTop = originY - 5;
			xTickBottom = originY + 5;
			xLabelY = originY + 22;
		} else if (originY < 0) {
			xTickTop = 0;
			xTickBottom = 10;
			xLabelY = 27;
		} else {
			xTickTop = getMeasuredHeight() - 10;
			xTickBottom = getMeasuredHeight();
			xLabelY = getMeasuredHeight() - 15;
		}

		// Same rule for the y axis: ticks sit on it when it is visible, otherwise they are pinned
		// to the left or right edge.
		if (originX >= 0 && originX <= getMeasuredWidth()) {
			yTickLeft = originX - 5;
			yTickRight = originX + 5;
			yLabelX = originX + 15;
		} else if (originX < 0) {
			yTickLeft = 0;
			yTickRight = 10;
			yLabelX = 15;
		} else {
			yTickLeft = getMeasuredWidth() - 10;
			yTickRight = getMeasuredWidth();
			yLabelX = getMeasuredWidth() - 20;
		}

		// Preferences.backgroundColor 0 selects black with white axes; any other value selects
		// white with black axes.
		if (Preferences.backgroundColor == 0)
			this.setBackgroundColor(Color.BLACK);
		else
			this.setBackgroundColor(Color.WHITE);

		// A stroke width of 0 gives Android's one-pixel hairline for the grid.
		paint.setStrokeWidth(0);

		paint.setColor(Color.GRAY);

		for (float x = xGridOffset; x <= getMeasuredWidth(); x += xGridStep) {
			canvas.drawLine(x, 0, x, getMeasuredHeight(), paint);
		}

		for (float y = yGridOffset; y <= getMeasuredHeight(); y += yGridStep) {
			canvas.drawLine(0, y, getMeasuredWidth(), y, paint);
		}

		if (Preferences.backgroundColor == 0)
			paint.setColor(Color.WHITE);
		else
			paint.setColor(Color.BLACK);

		paint.setStrokeWidth(2);

		paint.setTextAlign(Align.CENTER);
		paint.setStyle(Paint.Style.FILL);

		// Axis lines are drawn only when the origin is inside the view; otherwise only the pinned
		// ticks show.
		if (originY >= 0 && originY <= getMeasuredHeight()) {
			canvas.drawLine(0, originY, getMeasuredWidth(), originY, paint);
		}

		if (originX >= 0 && originX <= getMeasuredWidth()) {
			canvas.drawLine(originX, 0, originX, getMeasuredHeight(), paint);
		}

		// divisions counts the labelled ticks between the first tick and the origin, so xVal
		// starts at the first tick's value. Origin at 300 with a 120 px tick step gives divisions
		// 2, a first tick at 60 and a value of -2 * major. Origin at -50 gives divisions 1, a
		// first tick at 70 = -50 + 120 and a value of +1 * major.
		int divisions = 0;

		if (originX >= 0)
			divisions = (int) ((float) originX / xTickStep);
		else
			divisions = (int) (((float) -originX / xTickStep) + 1);

		double xVal = originX >= 0 ? (-divisions * xMajorValueStep)
				: (divisions * xMajorValueStep);

		int i = 0;

		for (float x = xTickOffset; x <= getMeasuredWidth(); x += xTickStep) {
			canvas.drawLine(x, xTickTop, x, xTickBottom, paint);

			// With the origin at or right of the left edge, tick i == divisions is the one at the
			// origin, and its zero label is skipped. With the origin off the left edge, every
			// value is positive and all ticks are labelled.
			if ((originX >= 0 && i != divisions) || originX < 0) {

				// Values from 0.001 to 100000 in magnitude print with up to three decimals;
				// others, including exact zero, print in scientific form such as 2.5E6.
				if(Math.abs(xVal)>=.001 && Math.abs(xVal)<=100000)
				   canvas.drawText((new DecimalFormat("#.###")).format(xVal), x, xLabelY,paint);
				else
					canvas.drawText((new DecimalFormat("0.0E0")).format(xVal), x, xLabelY,paint);
			}

			xVal += xMajorValueStep;
			i++;
		}

		paint.setTextAlign(Align.LEFT);

		// When the y axis lies past the right edge, labels at width - 20 are right-aligned so they
		// stay inside the view.
		if (originX > getMeasuredWidth())
			paint.setTextAlign(Align.RIGHT);

		divisions = 0;
		
		// Same counting as for x, but y values fall going down, so the first tick starts at
		// +divisions major steps, and the sign flips when the origin is above the view.
		if (originY >= 0)
			divisions = (int) ((((float) originY / (float) yTickStep)));
		else
			divisions = (int) (((float) -originY / (float) yTickStep) + 1);

		double yVal = originY >= 0 ? (divisions * yMajorValueStep)
				: (-divisions * yMajorValueStep);

		i = 0;

		for (float y = yTickOffset; y <= getMeasuredHeight(); y += yTickStep) {
			canvas.drawLine(yTickLeft, y, yTickRight, y, paint);

			if ((originY >= 0 && i != divisions) || originY < 0) {
				if(Math.abs(yVal)>=.001 && Math.abs(yVal)<=100000)
				   canvas.drawText((new DecimalFormat("#.###")).format(yVal), yLabelX, 5 + y,
					     paint);
				else
					canvas.drawText((new DecimalFormat("0.0E0")).format(yVal), yLabelX, 5 + y,
						     paint);				
			}

			// Moving down one tick lowers the value by one major step.
			yVal -= (double) yMajorValueStep;
			i++;

		}

		// Curves are drawn over the grid, and overlays over the curves; drawFunctions also creates
		// secondEvaluator, which the overlays need for parametric curves.
		this.drawFunctions(canvas);

		// traceMode 1 shows only the trace label; 2, 3 and 4 each draw the label themselves before
		// their own markers; other values draw nothing extra. Overlays need at least one visible
		// function, since they read the cursor's entry.
		if (visibleIndices.size() != 0) {
			if (GraphSettings.traceMode == 1)
				this.drawTraceLabel(canvas);
			else if (GraphSettings.traceMode == 2)
				this.drawExtrema(canvas);
			else if (GraphSettings.traceMode == 3)
				this.drawRoots(canvas);
			else if (GraphSettings.traceMode == 4)
				this.drawIntersections(canvas);

		}

	}

	/**
	 * Keeps the default measurement; measureForOrientation sets the dimensions explicitly when it
	 * is called.
	 */
	@Override
	protected void onMeasure(int width, int height) {
		super.onMeasure(width, height);
	}

}
