/*
 * Draws a fixed 400x450 color picker around a center at (200,200): a hue ring, a disc showing the
 * current color, and a shade bar below. Touching the bar blends the disc color toward black on the
 * left or white on the right. Touching anywhere else off the disc sets the disc to the hue at that
 * angle. A press that starts and ends on the disc sends its color to the listener.
 */
package com.jaldetec.opengraphcalculator_free.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

public final class ColorWheel extends View {
	
	
	private boolean centerHover;
	private boolean centerPressed;
	private Paint centerPaint;
	private Paint barPaint;
	private Paint ringPaint;
	/**
	 * The first and last stops match, so the sweep and interpolateColor join without a seam at
	 * angle 0.
	 */
	private final int[] hueColors;
	private int[] shadeColors;
	private ColorListener listener;  
	/**
	 * Set false after a bar touch, so the next draw keeps the old gradient and shadeColors[1]
	 * instead of rebasing them on the shaded color.
	 */
	private boolean shaderDirty;

	ColorWheel(Context anActivity,ColorListener listener,int aColor) {
		super(anActivity);
		this.listener = listener;

		hueColors = new int[] {
				0xffff0000,0xffff00ff,0xff0000ff,0xff00ffff,0xff00ff00,0xffffff00,0xffff0000};

		SweepGradient sweepGradient = new SweepGradient(0,0,hueColors,null);

		this.ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setShader(sweepGradient);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(110);

		this.centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setColor(aColor);
		centerPaint.setStrokeWidth(10);

		shadeColors = new int[] {Color.BLACK,aColor,Color.WHITE};

		this.barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		barPaint.setStrokeWidth(10);

		this.shaderDirty = true;
	}


	@Override
	protected final void onDraw(Canvas canvas){

		// 200 minus half the 110 stroke gives 145, so the ring spans 90 to 200 from the center.
		float r = 200 - ringPaint.getStrokeWidth() * 0.5f;

		canvas.translate(200, 200);

		int c = centerPaint.getColor();
		if(shaderDirty){
			shadeColors[1] = c;
			barPaint.setShader(new LinearGradient(-200, 0, 200, 0,shadeColors, null, Shader.TileMode.CLAMP));
		}

		canvas.drawOval(new RectF(-r,-r,r,r), ringPaint);
		canvas.drawCircle(0, 0, 60, centerPaint);
		canvas.drawRect(new RectF(-200,240,200,210), barPaint);

		// While a press that began on the disc lasts, a halo is drawn around it: opaque while the
		// finger is inside, half transparent once it has left.
		if(centerPressed){
			centerPaint.setStyle(Paint.Style.STROKE);

			if(centerHover) {
				centerPaint.setAlpha(0xFF);
			} else {
				centerPaint.setAlpha(0x80);
			}

			canvas.drawCircle(0, 0, 60 + centerPaint.getStrokeWidth(), centerPaint);

			// setAlpha changed the paint color, so the fill style and saved color are restored for
			// later draws.
			centerPaint.setStyle(Paint.Style.FILL);
			centerPaint.setColor(c);
		}
		shaderDirty = true;
	} 

	@Override
	protected final void onMeasure(int arg0, int arg1){
		setMeasuredDimension(400, 450);
	}


	@Override
	public final boolean onTouchEvent(MotionEvent event){

		float x = event.getX() - 200;
		float y = event.getY() - 200;

		boolean inCenter = Math.sqrt(x * x + y * y) <= 60;

		switch(event.getAction()){

		case MotionEvent.ACTION_DOWN:
			centerPressed = inCenter;
			if(inCenter){
				centerHover = true;
				invalidate();
				break;
			}
			// a press outside the center is handled like a move

		case MotionEvent.ACTION_MOVE:

			if(centerPressed){
				if(centerHover != inCenter){
					centerHover = inCenter;
					invalidate();
				}

			}else if(x <= 200 & x >= -200 & y<=240 & y>=210){

				int start,stop;
				float p;
				// Example: x = -100 gives p = 0.5, halfway from black to the base color.
				if(x<0){
					start = shadeColors[0];
					stop = shadeColors[1];
					p = (x+200)/200f;
				}else{
					start = shadeColors[1];
					stop = shadeColors[2];
					p = x/200f;
				}

				int a = interpolate(Color.alpha(start), Color.alpha(stop), p);
				int r = interpolate(Color.red(start), Color.red(stop), p);
				int g = interpolate(Color.green(start), Color.green(stop), p);
				int b = interpolate(Color.blue(start), Color.blue(stop), p);

				centerPaint.setColor(Color.argb(a, r, g, b));
				shaderDirty = false;
				invalidate();

			}else{

				float angle = (float)Math.atan2(y, x);
				// fraction of a full turn
				float unit = (angle / 6.283185f);

				// atan2 gives -π..π, so unit is -0.5..0.5 here; adding 1 maps it to 0..1.
				if(unit < 0){
					unit += 1;
				}

				centerPaint.setColor(interpolateColor(hueColors, unit));
				invalidate();
			}
			break;

		case MotionEvent.ACTION_UP:

			// The color is picked only if the press also ends on the disc.
			if(centerPressed){
				if(inCenter){
					listener.onColorPicked(centerPaint.getColor());
				}

				centerPressed = false;
				invalidate();
			}
			break;
		}

		return true;

	}


	private int interpolate(int s, int e, float p){
		// Example: s = 0, e = 255, p = 0.5 gives 0 + round(127.5) = 128.
		return s + Math.round(p * (e - s));
	}

	private int interpolateColor(int colors[], float unit){

		if(unit <= 0){
			return colors[0];
		}
		if(unit >= 1){
			return colors[colors.length - 1];
		}

		// With seven stops, unit 0.6 gives p = 3.6, so i = 3 and the result lies 60% of the way
		// from colors[3] to colors[4].
		float p = unit * (colors.length - 1);
		int i = (int)p;
		p -= i;

		// now p is just the fractional part [0...1) and i is the index
		int c0 = colors[i];
		int c1 = colors[i+1];
		int a = interpolate(Color.alpha(c0), Color.alpha(c1), p);
		int r = interpolate(Color.red(c0), Color.red(c1), p);
		int g = interpolate(Color.green(c0), Color.green(c1), p);
		int b = interpolate(Color.blue(c0), Color.blue(c1), p);

		return Color.argb(a, r, g, b);
	}




}
