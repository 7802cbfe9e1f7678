/*
 * A float-coordinate point that draws itself as a filled black circle; its float x and y hide the
 * integer fields inherited from android.graphics.Point.
 */
package com.example.fst.brailletranslation_androidstudio;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Point extends android.graphics.Point{
	public float x=0;	// X方向の座標
	public float y=0;	// Y方向の座標

	Point(){}
	public Point(float xx, float yy){
		x = xx;
		y = yy;
	}
	
	public void draw(Canvas canvas, float radius) {
		Paint pnt = new Paint();
		pnt.setColor(Color.BLACK);
		pnt.setStrokeWidth(1);
		canvas.drawCircle(x, y, radius, pnt);
	}
}
