/*
 * Provides the text-entry screen: the text typed into editTextInput is either sent to
 * PreviewActivity under the "sendText" extra, or translated and printed directly from the options
 * menu. The menu also opens the initial-setting, conversion-setting and braille-device screens,
 * and shows a rating dialog; both the menu and its handlers match the ones in PreviewActivity. An
 * ad banner is built lazily in onResume once a network is connected, then paused, resumed and
 * destroyed along with the activity. The print bitmap is the one piece of state that the print,
 * navigation and destroy paths all share.
 */
package com.example.fst.brailletranslation_androidstudio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class InputActivity extends AppCompatActivity {

    /**
     * Holds the most recent print bitmap; printing, the input button and onDestroy each recycle
     * any previous one and null the field, so at most one bitmap stays alive.
     */
    private Bitmap mBitmap = null;
    /**
     * Stays null until DisplayAdMob builds the banner; onResume builds it only while this is null,
     * so each activity instance gets at most one banner.
     */
    private AdView mAdView = null;

    /**
     * Sets the layout and toolbar, then initializes the ads SDK with the test or release unit id
     * depending on whether the installed app is flagged debuggable.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // AdMob
        if (DebugUtil.isDebuggable(getApplicationContext())) {
            // デバック
            MobileAds.initialize(getApplicationContext(), getString(R.string.ad_unit_id_test));
        } else {
            // リリース
            MobileAds.initialize(getApplicationContext(), getString(R.string.ad_unit_id));
        }
    }

    // デバック判定
    private static class DebugUtil {
        /**
         * Tests the FLAG_DEBUGGABLE bit of this app's own ApplicationInfo; if the package lookup
         * fails it answers false, which selects the release ad unit.
         */
        static boolean isDebuggable(Context context) {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo;
            try {
                applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
            if ((applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE)
                    == ApplicationInfo.FLAG_DEBUGGABLE) {
                return true;
            }
            return false;
        }
    }

    // 再開
    @Override
    public void onResume() {
        super.onResume();
        // An existing banner is resumed first; the creation branch below runs only while mAdView
        // is null, so an activity that was offline at its first resume tries again on a later one.
        if (mAdView != null) {
            mAdView.resume();
        }
        // AdMob
        if(this.IsNetWorkConnect() == true && mAdView == null){
            DisplayAdMob();
        }
    }

    // 中断
    @Override
    public void onPause() {
        // The banner is paused before the superclass pause, mirroring onResume, where it is
        // resumed after the superclass call.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    // 破棄
    @Override
    protected void onDestroy() {

        // Releases the bitmap's pixel memory and then tears down the banner before handing over to
        // the superclass.
        if (mBitmap != null){
            mBitmap.recycle();
            mBitmap = null;
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // メニューを表示する
        getMenuInflater().inflate(R.menu.menu_input, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A fresh delegate and the current input text are read on every menu selection, even for
        // items that use neither.
        TranslateDelegate translateDelegate = new TranslateDelegate(this);
        String a_text = ((EditText) this.findViewById(R.id.editTextInput)).getText().toString();

        // メニュー表示処理
        switch (item.getItemId()) {
            // 初期設定
            case R.id.idMenuIniSetting:
                // 初期設定画面へ移動する
                Intent intentInit = new Intent(this, InitialSettingActivity.class);
                startActivity(intentInit);
                break;
            // 印刷
            case R.id.idMenuPrint:
                // 点字の翻訳
                translateDelegate.translate(a_text);

                // The previous print bitmap is recycled before createBitmap replaces it; the new
                // one is kept in the field until the next print, the input button or onDestroy.
                if (mBitmap != null){
                    mBitmap.recycle();
                    mBitmap = null;
                }

                // Bitmap作成
                mBitmap = translateDelegate.createBitmap();
                // イメージ取得
                PrintFile.PrintImage(this, "Android Print", mBitmap);
                break;
            // 設定
            case R.id.idMenuSettings:
                // 現在選択中の変換指定名を取得する
                SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
                // Both values are stored as strings and parsed here; the count defaults to -1 when
                // absent, so only a stored count of exactly 0 picks the default name, and a stored
                // value that is not a number makes Integer.valueOf throw.
                int AdapterCnt = Integer.valueOf(pref.getString(getString(R.string.KeyPrfAdapterCnt), "-1"));
                int AdapterCheck = Integer.valueOf(pref.getString(getString(R.string.KeyPrfAdapterCheck), "0"));
                // Example: count 3 and check 2 read the name stored under KeyPrfAdapterData
                // followed by "2", and fall back to the default name if that key is missing.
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
                // The selected index travels as a string extra, not an int, so SettingActivity has
                // to read it with a string getter.
                intentSettings.putExtra(getString(R.string.KeyExtraName), name);
                intentSettings.putExtra(getString(R.string.KeyExtraCheckedNum), String.valueOf(AdapterCheck));
                // 変換指定設定画面へ移動する
                startActivity(intentSettings);
                break;
            // 点字デバイス実物
            case R.id.idMenuBrailleDevice:
                // 点字デバイス設定画面へ移動する
                Intent intentBrailleDevice = new Intent(this, BrailleDeviceSettingActivity.class);
                startActivity(intentBrailleDevice);
                break;
            // 評価
            case R.id.idMenuReview:
                // アプリの評価
                ReviewProc();
                break;
            default:
                // Items this switch does not know are handed to the superclass; every case above
                // returns true to mark the item handled.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consuming the release of the back key keeps it from reaching the default back handling,
        // so back does not leave this screen; all other key events pass through.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 何もしない
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    // ネットワーク接続状態の取得
    private boolean IsNetWorkConnect() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no active network, which counts as not
        // connected.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    // AdMob表示処理
    private void DisplayAdMob(){
        // バナーViewを追加
        LinearLayout layout1 = (LinearLayout)findViewById(R.id.layout);
        // The banner is built in code rather than in the layout so that its unit id and size can
        // be chosen at run time.
        mAdView = new AdView(this);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();

        // widthPixels is the current display width: a 1080-pixel-wide screen is under 1100 and
        // gets the 320x50 BANNER, while a 1440-pixel one gets the 468x60 FULL_BANNER.
        display.getMetrics(outMetrics);

        if (DebugUtil.isDebuggable(getApplicationContext())) {
            // デバック
            mAdView.setAdUnitId(getString(R.string.ad_unit_id_test));
        } else {
            // リリース
            mAdView.setAdUnitId(getString(R.string.ad_unit_id));
        }

        // バナーのサイズを指定する
        if (outMetrics.widthPixels < 1100) {
            // HVGA/WVGA/480x800 (xhdpi)などせまい解像度の場合は320x50の推奨サイズ
            mAdView.setAdSize(AdSize.BANNER);
        } else {
            // それ以外は468x60
            mAdView.setAdSize(AdSize.FULL_BANNER);
        }

        // The banner is attached to the LinearLayout with id layout before the ad request is sent.
        layout1.addView(mAdView);

        // ロード
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);
    }

    public void onButtonInputClick(View view) {

        Intent intent = new Intent(this, PreviewActivity.class);

        String a_text = ((EditText) this.findViewById(R.id.editTextInput)).getText().toString();
        // Empty input does nothing: no extra is sent and no screen opens.
        if( a_text.length() == 0 ) {
            return;
        }
        intent.putExtra("sendText", a_text);
        // The print bitmap is released before leaving, since the preview screen builds its own.
        if (mBitmap != null){
            mBitmap.recycle();
            mBitmap = null;
        }

        startActivity(intent);
    }

    public void onButtonClearClick(View view) {

        ((EditText)this.findViewById(R.id.editTextInput)).setText("");
    }

    public void ReviewProc(){
        // Captured as final so that the anonymous click listener below can build the store link
        // from it.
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
