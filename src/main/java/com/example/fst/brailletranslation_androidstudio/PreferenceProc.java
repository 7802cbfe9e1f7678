/*
 * Moves the five layout settings (x pitch, y pitch, character space, line space, dot size) from
 * keys prefixed by one name to keys prefixed by another, or deletes the prefixed keys. Each key is
 * the prefix followed by a resource string, so with prefixes P and Q the key K is read as P+K and
 * written as Q+K. Both methods queue every change on one editor and apply it once at the end, so
 * readers see all five changes together.
 */
package com.example.fst.brailletranslation_androidstudio;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceActivity;

public class PreferenceProc extends PreferenceActivity {

    // 移行前プリファレンス名
    private static String mBefData;
    // 移行後プリファレンス名
    private static String mAftData;

    /**
     * The prefixes must be set through this constructor before either method is called, because
     * both methods build every key from them.
     */
    public PreferenceProc(String BefData, String AftData){
        mBefData = BefData;
        mAftData = AftData;
    }

    // プリファレンス値設定
    public void SetPreference(Resources res, SharedPreferences pref){

        // エディタを取得
        SharedPreferences.Editor editor = pref.edit();
        String pref_key = "";
        String pref_key_bef = "";
        String pref_key_aft = "";
        String Data = "";

        // 横ドット間隔データ
        pref_key = res.getString(R.string.KeyPrfPitchX);
        pref_key_bef = mBefData + pref_key;
        pref_key_aft = mAftData + pref_key;
        // When no old value exists, the resource default is what gets written, so the new key is
        // always populated after apply.
        Data = pref.getString(pref_key_bef, res.getString(R.string.DefPrfPitchX));
        // 前のデータを削除する
        editor.remove(pref_key_bef);
        // 新しいデータを設定する
        editor.putString(pref_key_aft, Data);

        // 縦ドット間隔データ
        pref_key = res.getString(R.string.KeyPrfPitchY);
        pref_key_bef = mBefData + pref_key;
        pref_key_aft = mAftData + pref_key;
        Data = pref.getString(pref_key_bef, res.getString(R.string.DefPrfPitchY));
        // 前のデータを削除する
        editor.remove(pref_key_bef);
        // 新しいデータを設定する
        editor.putString(pref_key_aft, Data);

        // 文字間隔データ
        pref_key = res.getString(R.string.KeyPrfCharspace);
        pref_key_bef = mBefData + pref_key;
        pref_key_aft = mAftData + pref_key;
        Data = pref.getString(pref_key_bef, res.getString(R.string.DefPrfCharspace));
        // 前のデータを削除する
        editor.remove(pref_key_bef);
        // 新しいデータを設定する
        editor.putString(pref_key_aft, Data);

        // 行間（段の間隔）データ
        pref_key = res.getString(R.string.KeyPrfLinespace);
        pref_key_bef = mBefData + pref_key;
        pref_key_aft = mAftData + pref_key;
        Data = pref.getString(pref_key_bef, res.getString(R.string.DefPrfLinespace));
        // 前のデータを削除する
        editor.remove(pref_key_bef);
        // 新しいデータを設定する
        editor.putString(pref_key_aft, Data);

        // 点半径データ
        pref_key = res.getString(R.string.KeyPrfDotsize);
        pref_key_bef = mBefData + pref_key;
        pref_key_aft = mAftData + pref_key;
        Data = pref.getString(pref_key_bef, res.getString(R.string.DefPrfDotsize));
        // 前のデータを削除する
        editor.remove(pref_key_bef);
        // 新しいデータを設定する
        editor.putString(pref_key_aft, Data);

        // データ設定を有効にする
        editor.apply();
    }

    // プリファレンス値削除
    public void DeletePreference(Resources res, SharedPreferences pref){

        // エディタを取得
        SharedPreferences.Editor editor = pref.edit();
        String pref_key = "";
        String pref_key_bef = "";

        // 横ドット間隔データ
        pref_key = res.getString(R.string.KeyPrfPitchX);
        pref_key_bef = mBefData + pref_key;
        // 前のデータを削除する
        editor.remove(pref_key_bef);

        // 縦ドット間隔データ
        pref_key = res.getString(R.string.KeyPrfPitchY);
        pref_key_bef = mBefData + pref_key;
        // 前のデータを削除する
        editor.remove(pref_key_bef);

        // 文字間隔データ
        pref_key = res.getString(R.string.KeyPrfCharspace);
        pref_key_bef = mBefData + pref_key;
        // 前のデータを削除する
        editor.remove(pref_key_bef);

        // 行間（段の間隔）データ
        pref_key = res.getString(R.string.KeyPrfLinespace);
        pref_key_bef = mBefData + pref_key;
        // 前のデータを削除する
        editor.remove(pref_key_bef);

        // 点半径データ
        pref_key = res.getString(R.string.KeyPrfDotsize);
        pref_key_bef = mBefData + pref_key;
        // 前のデータを削除する
        editor.remove(pref_key_bef);

        // データ設定を有効にする
        editor.apply();
    }
}
