/*
 * Sends a bitmap to the system print flow through PrintHelper, in colour and scaled to fit the
 * page. PrintImage returns 0 when the system supports printing and the bitmap was handed to the
 * print dialog, or -1 when printing is unsupported.
 */
package com.example.fst.brailletranslation_androidstudio;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.print.PrintHelper;

public class PrintFile {

    public PrintFile(){
    }

    // イメージ出力
    public static int PrintImage(Context context, String title, Bitmap bitmap) {

        // 戻り値
        int ret;

        // 印刷機能サポートの有無を確認する
        if (PrintHelper.systemSupportsPrint()) {

            // プリント機能がある場合

            // PrintHelperを宣言し、印刷機能が呼び出し元アプリに供えられるように
            // printHelperのコンテキストを設定する
            PrintHelper printHelper = new PrintHelper(context);

            // カラーモードとスケールモードを指定
            printHelper.setColorMode(PrintHelper.COLOR_MODE_COLOR); // カラー
            // SCALE_MODE_FIT scales the whole image to fit inside the page, so nothing is cropped.
            printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);

            // 印刷情報と合わせて、ダイアログを表示
            printHelper.printBitmap(title, bitmap);

            // 0 only means the print dialog was started; it says nothing about whether printing
            // completed.
            ret = 0;
        } else {
            //　印刷機能がない場合はこの機能を呼び出し元アプリでは使えない
            ret = -1;
        }

        return(ret);
    }

}
