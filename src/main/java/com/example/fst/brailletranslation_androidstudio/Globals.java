/*
 * Application subclass that builds the single Translation for the process when the app starts. It
 * also exposes the fixed canvas and paper sizes used when drawing pages.
 */
package com.example.fst.brailletranslation_androidstudio;

import android.app.Application;
import android.content.res.XmlResourceParser;

// 大域変数のデータクラス
// システムに一つだけ保有するリソースを用意する
public class Globals extends Application {

    private Translation trans = null;           // 変換設定データクラス

    private final float canvasWidth = (float)2100.0;
    private final  float canvasHeight = (float)2970.0;
    private float dotspermm = (float)10.0;
    private final float paperWidth = (float)210.0;

    // 作成時
    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    // 初期化
    private void init() {
        // リソースのXMLからリソースを読んで初期化
        XmlResourceParser xpp = getResources().getXml(R.xml.characters);
        // The parser is handed to the Translation to build its character table and is closed only
        // after that returns.
        trans = new Translation();
        trans.createCharTable(xpp);
        xpp.close();
    }

    // Getter
    public Translation getTranslation()
    {
        return trans;
    }

    public float getDotsPerMm(float width){
        // Converts a paper width in mm into canvas pixels per mm and stores the result in the
        // field. A width of 210 gives 2100/210 = 10, and a width of 0 gives float infinity rather
        // than an exception.
        dotspermm = canvasWidth/width;
        return dotspermm;
    }

    public float getCanvasHeight(){
        return canvasHeight;
    }

    public float getCanvasWidth(){
        return canvasWidth;
    }

    public float getPaperWidth(){
        return paperWidth;
    }


}
