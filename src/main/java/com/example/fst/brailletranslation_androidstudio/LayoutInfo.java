/*
 * Holds the five spacing values used to lay out braille dots (dot pitch in x and y, space between
 * cells and between lines, and dot radius); the copy constructor duplicates all five.
 */
package com.example.fst.brailletranslation_androidstudio;

public class LayoutInfo {
	public float pitch_x;		// 点と点のX方向の間隔
	public float pitch_y;		// 点と点のY方向の間隔
	public float charspace;		// 点字と点字のX方向の間隔
	public float linespace;		// 点字と点字のY方向の間隔
	public float radius;		// 点半径
	public LayoutInfo(float x, float y, float cx, float cy, float r){
		pitch_x = x;
		pitch_y = y;
		charspace = cx;
		linespace = cy;
		radius = r;
	}
	// コピーコンストラクタ
	public LayoutInfo(LayoutInfo src) {
		this.pitch_x = src.pitch_x;
		this.pitch_y = src.pitch_y;
		this.charspace = src.charspace;
		this.linespace = src.linespace;
		this.radius = src.radius;
	}
}
