/*
 * Edits five dot measurements for one braille device, whose name arrives as an intent extra. They
 * are stored as strings in the "pref" SharedPreferences under keys made of the device name
 * followed by a key resource string. Each field shows the saved value or, when nothing is saved,
 * the default set picked by the position extra. Saving refuses any empty field, writes all five
 * values together and finishes with RESULT_OK.
 */
package com.example.fst.brailletranslation_androidstudio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

// 点字器ごとの点の寸法を設定する画面
public class SettingActivity extends AppCompatActivity {

    // 入力欄と保存キー(同じ並び)
    private final int[] EDIT_IDS = {R.id.editPitchX, R.id.editPitchY, R.id.editCharspace, R.id.editLinespace, R.id.editDotsize};
    /**
     * EDIT_IDS, KEY_IDS and each defIds array below are read with the same loop index, so all
     * three must keep the same length and order.
     */
    private final int[] KEY_IDS = {R.string.KeyPrfPitchX, R.string.KeyPrfPitchY, R.string.KeyPrfCharspace, R.string.KeyPrfLinespace, R.string.KeyPrfDotsize};
    // 点字器の名前(プリファレンスキーの前置き)
    private String mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        Intent intent = getIntent();
        mName = intent.getStringExtra(getString(R.string.KeyExtraName));
        setTitle(mName);

        // 未保存の値は選択番号の初期値を表示する(TranslateDelegateと同じ選び方)
        int[] defIds;
        // Integer.valueOf throws NumberFormatException when the extra is absent or not a number.
        // Position 1 picks the large-device defaults and 2 the international ones. Any other
        // number, such as 0 or 4 for a device added later, picks the standard set.
        switch (Integer.valueOf(intent.getStringExtra(getString(R.string.KeyExtraCheckedNum)))) {
            case 1:
                defIds = new int[]{R.string.DefPrfLargePitchX, R.string.DefPrfLargePitchY, R.string.DefPrfLargeCharspace, R.string.DefPrfLargeLinespace, R.string.DefPrfLargeDotsize};
                break;
            case 2:
                defIds = new int[]{R.string.DefPrfInternationalPitchX, R.string.DefPrfInternationalPitchY, R.string.DefPrfInternationalCharspace, R.string.DefPrfInternationalLinespace, R.string.DefPrfInternationalDotsize};
                break;
            default:
                defIds = new int[]{R.string.DefPrfPitchX, R.string.DefPrfPitchY, R.string.DefPrfCharspace, R.string.DefPrfLinespace, R.string.DefPrfDotsize};
                break;
        }

        // The key is the name joined directly to the key string, for example "標準点字器" +
        // "KeyPrfCharspace". Defaults are only shown in the fields; nothing is written until save.
        SharedPreferences sp = getSharedPreferences("pref", Context.MODE_PRIVATE);
        for (int i = 0; i < EDIT_IDS.length; i++) {
            ((EditText) findViewById(EDIT_IDS[i])).setText(sp.getString(mName + getString(KEY_IDS[i]), getString(defIds[i])));
        }
    }

    // 保存ボタン
    public void onClickSaveButton(View view) {
        String[] values = new String[EDIT_IDS.length];
        for (int i = 0; i < EDIT_IDS.length; i++) {
            values[i] = ((EditText) findViewById(EDIT_IDS[i])).getText().toString();
            // Every field is checked before the editor opens, so one empty field stores none of
            // the five. Only the exact empty string is refused; spaces or non-numeric text pass
            // this check.
            if (values[i].equals("")) {
                // 空の値は保存しない
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("値が入力されていません")
                        .setPositiveButton("OK", null)
                        .show();
                return;
            }
        }

        SharedPreferences.Editor editor = getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < EDIT_IDS.length; i++) {
            editor.putString(mName + getString(KEY_IDS[i]), values[i]);
        }
        // apply() updates the in-memory preferences at once and writes to disk later, so code in
        // the same process that reads right after saving sees the new values.
        editor.apply();

        // A caller that started this screen for a result gets RESULT_OK with an empty intent and
        // can translate again on it.
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
