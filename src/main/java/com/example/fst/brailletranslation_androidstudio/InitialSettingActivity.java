/*
 * Screen for the initial print setup: it shows a guide PDF, prints a test bitmap with a framed
 * rectangle, and lets the user enter four measured values in a dialog. The print button draws the
 * bitmap with CreateBitmap and hands it to PrintFile. The bitmap is scaled by the dots-per-mm that
 * Globals derives from the stored paper width. The input dialog is prefilled from the "pref"
 * preferences and writes back through SaveIniData only when all four fields are filled.
 */
package com.example.fst.brailletranslation_androidstudio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.joanzapata.pdfview.PDFView;

//　初期設定活動管理クラス
public class InitialSettingActivity extends AppCompatActivity {

    // 定数定義
    final int PRINT_ERROR = -1;

    // コンストラクタ
    public InitialSettingActivity() {
    }

    //生成　(Activity生成とともに呼び出される)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial_setting);  // activity_initial_setting.xmlのものと結びつける

        // ガイドのPDFを表示
        String filename = "guide.pdf";
        PDFView pdfView = (PDFView)findViewById(R.id.pdfview);
        // guide.pdf is loaded from the app's assets folder.
        pdfView.fromAsset(filename).load();
    }

    //印刷ボタン押された時に呼び出される
    public void IniSettingPrintButtonClick(View view) {
        int isSuccess;
        // 印刷クラス処理
        Bitmap bmp= CreateBitmap();
        // PrintFile.PrintImage reports failure by returning PRINT_ERROR, and that case is shown to
        // the user as the device not supporting printing.
        isSuccess = PrintFile.PrintImage(InitialSettingActivity.this, "Android Print", bmp);
        // エラー処理
        if(isSuccess == PRINT_ERROR){
            OpenAlertDialogMessage("この端末では印刷をサポートしていません");
        }
    }

    // 入力ボタン押した時に呼び出される
    public void UserInputButtonClick(View view) {

        // Layout オブジェクトを取得する
        final View inputView = LayoutInflater.from(this).inflate(R.layout.margin_dialog,null);//margin_dialog.xmlより生成

        // 読み込むための読み込みデータの準備
        SharedPreferences sharedPref = getSharedPreferences("pref", Context.MODE_PRIVATE);

        // editテキスト取得
        final EditText[] et = {(EditText)inputView.findViewById(R.id.editText1)};       // １つずつインスタンス化する
        // et is a one-element array so the reset listener below can reassign it. editText1,
        // editText2, editText and editText3 are filled from MarginY, MarginX, LengthY and LengthX
        // in that order, falling back to the default strings.
        et[0].setText(sharedPref.getString(this.getString(R.string.KeyPrfMarginY),this.getString(R.string.DefPrfMarginY)));
        et[0] = (EditText)inputView.findViewById(R.id.editText2);
        et[0].setText(sharedPref.getString(this.getString(R.string.KeyPrfMarginX),this.getString(R.string.DefPrfMarginX)));
        et[0] = (EditText)inputView.findViewById(R.id.editText);
        et[0].setText(sharedPref.getString(this.getString(R.string.KeyPrfLengthY),this.getString(R.string.DefPrfLengthY)));
        et[0] = (EditText)inputView.findViewById(R.id.editText3);
        et[0].setText(sharedPref.getString(this.getString(R.string.KeyPrfLengthX),this.getString(R.string.DefPrfLengthX)));

        // ダイアログ生成
        AlertDialog.Builder builder  = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("");
        builder.setMessage("印刷したプリントから①～④を計測して入力してください。");
        builder.setView(inputView);
        // The buttons get null listeners here and real ones after show(). A listener set through
        // the builder closes the dialog on every click, while one set on the button view keeps it
        // open, so OK can reject empty input.
        builder.setPositiveButton("OK", null);
        builder.setNeutralButton("リセット", null);
        builder.setNegativeButton("キャンセル", null);

        // ダイアログ表示
        final AlertDialog[] dialog = {builder.create()};
        // getButton returns the buttons only after show(), so the listeners below must be attached
        // after this call.
        dialog[0].show();

        // ok,リセット,キャンセルのクリックリスナを切り替えるリスナー
        dialog[0].getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()  {  //OK.
            public void onClick(final View v) {
                if(inputView != null) {
                    // ダイアログ上の EditText を取得する
                    String str1 = ((EditText) inputView.findViewById(R.id.editText1)).getText().toString();
                    String str2 = ((EditText) inputView.findViewById(R.id.editText2)).getText().toString();
                    String str3 = ((EditText) inputView.findViewById(R.id.editText)).getText().toString();
                    String str4 = ((EditText) inputView.findViewById(R.id.editText3)).getText().toString();

                    //全てに値が入っているかチェック
                    if (str1.equals("") || str2.equals("") || str3.equals("") || str4.equals("")) {
                        //空の文字列がある場合、エラーメッセージ
                        new AlertDialog.Builder(InitialSettingActivity.this)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle("値が入力されていません")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                })
                                .show();
                    } else {

                        // 印字開始位置[mm][mm]　２種類、 印字幅[mm][mm]　２種類の設定値を保存
                        SaveIniData(str1, str2, str3, str4);

                        // 入力画面閉じる
                        dialog[0].dismiss();
                        // The dialog is held in a one-element array so these anonymous listeners
                        // can clear the reference after dismissing it.
                        dialog[0] = null;
                    }
                }
            }
        });
        dialog[0].getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {  //初期化.
            public void onClick(final View v) {

                // EditText をみつける
                EditText edittext1 = (EditText) inputView.findViewById(R.id.editText1);
                // Reset only clears the four fields; nothing is saved and the dialog stays open.
                edittext1.setText("");

                et[0] = (EditText)inputView.findViewById(R.id.editText2);
                et[0].setText("");
                et[0] = (EditText)inputView.findViewById(R.id.editText);
                et[0].setText("");
                et[0] = (EditText)inputView.findViewById(R.id.editText3);
                et[0].setText("");
            }
        });
        dialog[0].getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener(){//キャンセル.
            // Cancel closes the dialog without saving, leaving the stored values unchanged.
            public void onClick(final View v) {
                // 入力画面閉じる
                dialog[0].dismiss();
                dialog[0] = null;
            }
        });
    }

    // 入力ダイアログから取り込んだデータとか保存
    public void SaveIniData(String str1, String str2, String str3, String str4)
    {
        // 設定値保存
        SharedPreferences sharedPref = getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Values are stored as the raw strings typed, so any later reader must parse them. Each
        // apply() queues an asynchronous write of all changes made so far.
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString(this.getString(R.string.KeyPrfMarginY), str1);
        editor.apply();
        editor.putString(this.getString(R.string.KeyPrfMarginX), str2);
        editor.apply();
        editor.putString(this.getString(R.string.KeyPrfLengthY), str3);
        editor.apply();
        editor.putString(this.getString(R.string.KeyPrfLengthX), str4);
        editor.apply();

        // RESULT_OK with an empty Intent tells a calling activity that new values were saved.
        setResult(RESULT_OK, new Intent());
        return;
    }

    // 画像生成
    public Bitmap CreateBitmap() {
        final Globals globalVariable = (Globals) this.getApplication();
        float canvasWidth = globalVariable.getCanvasWidth();    // dot
        float canvasHeight = globalVariable.getCanvasHeight();

        Resources res = this.getResources();
        SharedPreferences pref2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        getSharedPreferences("pref", Context.MODE_PRIVATE);
        // The paper width comes from the default shared preferences, not the "pref" file used for
        // the margins. It is parsed as a float, so a non-numeric stored value throws here.
        float dotspermm = globalVariable.getDotsPerMm(Float.parseFloat(pref2.getString(res.getString(R.string.KeyPrfWidth), res.getString(R.string.DefPrfWidth))));

        // 画像領域作成
        Bitmap bitmap = Bitmap.createBitmap((int)canvasWidth , (int)canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        // ペンの設定
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);

        // 長方形の横フレーム書き込み
        Rect rect = new Rect(0, 0, (int)((float)150.0*dotspermm), (int)((float)50.0*dotspermm));
        canvas.drawRect(rect, paint);

        return bitmap;
    }

    // エラーメッセージをダイアログで表示する
    private void OpenAlertDialogMessage(String ans)
    {
        // エラーと認識したのでメッセージ表示
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(ans)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // An empty handler is enough, since the dialog closes itself after a builder
                    // button is clicked. The message is shown as the title.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // 何もしない
                    }
                })
                .show();
    }
}
