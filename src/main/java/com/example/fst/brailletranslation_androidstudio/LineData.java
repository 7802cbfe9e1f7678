/*
 * Collects the Box cells of one braille row, keeping their running total width and count, and
 * exposes the row height and the row's characters as one string.
 */
package com.example.fst.brailletranslation_androidstudio;

import java.util.ArrayList;

public class LineData {

	//　1行の幅、すなわち横に並ぶBoxの配列
	private ArrayList<Box> boxes = new ArrayList<Box>();
	//　1行の幅
	private float width = 0;
	private float height;
	// 1行あたりの文字数
	private int count = 0;
	// 1行あたりの点字点
	private LayoutInfo layout;
	
	/**
	 * The height is computed once from a copy of the layout: pitch_y 2.5 and linespace 5 give
	 * 2.5*2+5 = 10, the distance from the top dot row to the next cell row.
	 */
	LineData(LayoutInfo linfo){
		LayoutInfo info = new LayoutInfo(linfo);
		// 高さは最上段から最下段までの距離とする
		height = (info.pitch_y * 2) + info.linespace;
	}
	
	/**
	 * Width grows by each box's own width, so getWidth is always the sum over the boxes added so
	 * far.
	 */
	void addBox(Box box){
		this.boxes.add(box); // 各文字の点字をboxとして保持
		this.width += box.getWidth();
		this.count++;
	}

	ArrayList<Box> getBoxes(){
		return this.boxes;
	}

	float getWidth(){
		return this.width;
	}
	float getHeigth(){
		return this.height;
	}
	
	/**
	 * 1行の点字を文字列にして返す
	 */
	String getString() {
		String ret="";
		for(int i=0; i<this.boxes.size(); i++){
			ret += boxes.get(i).getChars();
		}
		return ret;
	}
}
