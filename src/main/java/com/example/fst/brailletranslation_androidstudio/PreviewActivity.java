/*
 * Shows the braille translation of the text that InputActivity sends as the "sendText" extra, and
 * offers the same options menu. The text is translated and the layout built in onResume, but only
 * on a fresh start: onRestart sets a static flag that makes onResume skip the translation when the
 * user returns from another screen. The three settings screens are opened for a result, and a
 * RESULT_OK return triggers reTranslate, which re-runs the delegate without the original text. The
 * displayed lines come from the Translation held by the Globals application object.
 */
package com.example.fst.brailletranslation_androidstudio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.io.PrintWriter;
import java.io.StringWriter;

public class PreviewActivity extends AppCompatActivity {

    /**
     * One request code is shared by all three settings screens, so any of them returning RESULT_OK
     * causes a re-translation.
     */
    final int REQUEST_MENU_SETTING = 111;
    /**
     * Static, so the flag belongs to the class rather than to one activity instance; onResume
     * clears it after every check.
     */
    private static boolean Restartflg = false;
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No layout is set here; translate or reTranslate calls setContentView when the screen is
        // first shown.
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // メニューを表示する
        getMenuInflater().inflate(R.menu.menu_input, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        TranslateDelegate translateDelegate = new TranslateDelegate(this);
        // メニュー表示処理
        switch (item.getItemId()) {
            // 初期設定
            case R.id.idMenuIniSetting:
                // 初期設定画面へ移動する
                Intent intentSet = new Intent(this, InitialSettingActivity.class);
                // Opened for a result, unlike in InputActivity, so that a RESULT_OK return can
                // rebuild the preview with the new settings.
                startActivityForResult(intentSet, REQUEST_MENU_SETTING);
                break;
            // 印刷
            case R.id.idMenuPrint:
                // Print builds the bitmap from the delegate without translating first.
                // Bitmap作成
                if (mBitmap != null){
                    mBitmap.recycle();
                    mBitmap = null;
                }
                mBitmap = translateDelegate.createBitmap();
                // イメージ取得
                PrintFile.PrintImage(this, "Android Print", mBitmap);
                break;
            // 設定
            case R.id.idMenuSettings:
                // 現在選択中の変換指定名を取得する
                SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
                // Same name lookup as in InputActivity: a stored count of exactly 0 selects the
                // default name, otherwise the name is stored under the data key followed by the
                // checked index.
                int AdapterCnt = Integer.valueOf(pref.getString(getString(R.string.KeyPrfAdapterCnt), "-1"));
                int AdapterCheck = Integer.valueOf(pref.getString(getString(R.string.KeyPrfAdapterCheck), "0"));
                String name = "";
                if(AdapterCnt == 0){
                    // デフォルト値をセットする
                    name = getString(R.string.Adapter01DefName);
                } else {
                    // コンボボックスの選択データを取得する
                    name = pref.getString(getString(R.string.KeyPrfAdapterData)+String.valueOf(AdapterCheck), getString(R.string.Adapter01DefName));
                }
                // 現在の設定名と選択番号を設定画面へ送る
                Intent intentSettings = new Intent(this, SettingActivity.class);
                intentSettings.putExtra(getString(R.string.KeyExtraName), name);
                intentSettings.putExtra(getString(R.string.KeyExtraCheckedNum), String.valueOf(AdapterCheck));
                // 変換指定設定画面へ移動する
                startActivityForResult(intentSettings, REQUEST_MENU_SETTING);
                break;
            // 点字デバイス実物
            case R.id.idMenuBrailleDevice:
                // 点字デバイス設定画面へ移動する
                Intent intentBraille = new Intent(this, BrailleDeviceSettingActivity.class);
                startActivityForResult(intentBraille, REQUEST_MENU_SETTING);
                break;
            // 評価
            case R.id.idMenuReview:
                // アプリの評価
                ReviewProc();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Called before onResume when returning; because onRestart has already set the flag, onResume
     * then skips the full translate and the re-translated view stays on screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 設定変更後は点訳しなおす
        if(requestCode == REQUEST_MENU_SETTING && resultCode == RESULT_OK){
            reTranslate();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Marks a return from another screen so that the next onResume keeps the current view
        // instead of translating again.
        Restartflg = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 前回の戻り時は実行しない
        if(Restartflg == false){
            // Reached on first display, where onCreate, onStart and onResume run without
            // onRestart, so the sent text is translated and the view is built.
            translate();
        }
        Restartflg = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap is recycled after the superclass destroy; only the print and preview-button
        // paths ever set it.
        if (mBitmap != null){
            mBitmap.recycle();
            mBitmap = null;
        }

    }

    /**
     * setContentView must run before findViewById, since this method is what installs the layout.
     * The text shown comes from the shared Translation, filled by the delegate's translate call,
     * not from the raw extra. The background colour set at the end has alpha 0, so it is fully
     * transparent.
     */
    private void translate() {
        // インテントの取得
        Intent intent = getIntent();

        // インテントからテキストを取り出す
        String text = intent.getStringExtra("sendText");

        // 変換クラスを生成する
        TranslateDelegate translateDelegate
                = new TranslateDelegate(this);
        // 変換させる
        translateDelegate.translate(text);

        // 画面を切り替え
        setContentView(R.layout.activity_preview);

        // Translation の参照を取得する
        Translation translation
                = ((Globals) getApplication()).getTranslation();

        // textViewの参照を取得
        TextView textView
                = (TextView) this.findViewById(R.id.textView);

        // 取得したデータを textView にセットする
        StringWriter sw = new StringWriter();
        // Each line is written with println, so every line ends with the line separator; a
        // Translation with zero lines leaves the view empty.
        PrintWriter pw = new PrintWriter(sw);
        // 各同期行ごとにセット
        for (int i = 0; i < translation.getLine(); i++ ){
            pw.println( translation.getStringByLine(i) );
        }
        // 必ずクローズする
        pw.close();
        // テキストを設定していく
        textView.setText(sw.toString());
        // スクロールが横に
        textView.setHorizontallyScrolling(true);
        // textViewの背景色を設定
        textView.setBackgroundColor(Color.argb(0, 176, 196, 222));
    }


    /**
     * Canvasレイアウトプレビューボタン
     *
     * @param view
     */
    public void onClickPreviewButton(View view) {

        Intent intent = new Intent(this, ScaleViewActivity.class);

        // The print bitmap is released before the scaled preview screen opens.
        if (mBitmap != null){
            mBitmap.recycle();
            mBitmap = null;
        }
        startActivity(intent);
    }

    /**
     * Same view rebuild as translate, but the delegate re-translates with no text argument, so the
     * result depends on what the delegate or Translation already holds.
     */
    private void reTranslate() {

        // 変換クラスを生成する
        TranslateDelegate translateDelegate
                = new TranslateDelegate(this);
        // 変換させる
        translateDelegate.reTranslate();

        // 画面を切り替え
        setContentView(R.layout.activity_preview);

        // Translation の参照を取得する
        Translation translation
                = ((Globals) getApplication()).getTranslation();

        // textViewの参照を取得
        TextView textView
                = (TextView) this.findViewById(R.id.textView);

        // 取得したデータを textView にセットする
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // 各同期行ごとにセット
        for (int i = 0; i < translation.getLine(); i++ ){
            pw.println( translation.getStringByLine(i) );
        }
        // 必ずクローズする
        pw.close();
        // テキストを設定していく
        textView.setText(sw.toString());
        // スクロールが横に
        textView.setHorizontallyScrolling(true);
        // textViewの背景色を設定
        textView.setBackgroundColor(Color.argb(0, 176, 196, 222));
    }

    public void ReviewProc(){
        // Same rating dialog as in InputActivity: the positive button opens the store page for
        // this package and ignores any failure, and the negative button does nothing.
        final String packageName = getPackageName();

        AlertDialog.Builder alertDlg;
        alertDlg = new AlertDialog.Builder(this);
        alertDlg.setIcon(android.R.drawable.ic_dialog_info);
        alertDlg.setTitle(getString(R.string.app_name)+"の評価のお願い");
        alertDlg.setMessage(getString(R.string.app_name)+"をご利用いただきありがとうございます。"+getString(R.string.app_name)+"の評価にご協力お願いいたします。");
        alertDlg.setPositiveButton(
                "評価する",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            Uri uri = Uri.parse("market://details?id=" + packageName);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            //Do nothing
                        }
                    }
                });
        alertDlg.setNegativeButton(
                "評価しない",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // 処理なし
                    }
                });
        alertDlg.show();
    }
}
