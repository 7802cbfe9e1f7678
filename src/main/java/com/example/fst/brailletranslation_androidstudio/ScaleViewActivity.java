/*
 * Draws the current translation into a bitmap through TranslateDelegate and shows it scaled to fit
 * the screen in a bare ImageView. The bitmap is recycled when the activity is destroyed.
 */
package com.example.fst.brailletranslation_androidstudio;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

// Canvasレイアウトプレビュー: 印刷する点字の配置を画面に合わせて表示する
public class ScaleViewActivity extends AppCompatActivity {

    /**
     * Kept in a field so that onDestroy can recycle the same bitmap the view shows. It is null
     * before onCreate and after onDestroy.
     */
    private Bitmap mBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 現在の点訳結果を描画する
        mBitmap = new TranslateDelegate(this).createBitmap();

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(mBitmap);
        setContentView(imageView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }
}
