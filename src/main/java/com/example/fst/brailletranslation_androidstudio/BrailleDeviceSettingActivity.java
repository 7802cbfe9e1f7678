/*
 * Lets the user keep a list of braille device names, pick one as current, and rename, reset,
 * delete, add or open detailed settings for each. The names live in an ArrayAdapter shown in a
 * single-choice ListView. They are mirrored to the SharedPreferences file pref as a count, the
 * checked position and one entry per index. ReadAdapter loads that data on create, and SaveAdapter
 * rewrites it after each list change. mCheckItem holds the last saved checked position, dialogs
 * that end without a choice re-check it, and setChanged tells the calling screen whether the
 * selection changed.
 */
package com.example.fst.brailletranslation_androidstudio;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

public class BrailleDeviceSettingActivity extends AppCompatActivity
{
    private ArrayAdapter<String> mAdapter;
    private ListView mListView;
    /**
     * Dialogs are kept in fields so their button listeners can dismiss them; mDialogRecord is also
     * closed from RecordProc's buttons once a name is added.
     */
    private AlertDialog mDialogRecord;
    private AlertDialog mDialogRecordProc;
    private AlertDialog mDialogEdit;
    /**
     * These values must match the order of SelectItems in AdapterSelectProc, since the dialog
     * reports the tapped row's index.
     */
    final int USE_SELECT = 0;
    final int NAME_EDIT = 1;
    final int SETTING_EDIT = 2;
    final int RESET = 3;
    final int DELETE = 4;
    final int CANCEL = 5;
    /**
     * Request code for SettingActivity when it is started from the item menu; its result comes
     * back in onActivityResult.
     */
    final int REQUEST_MENU_SETTING = 111;
    /**
     * Position saved as checked in preferences. List rows get checked as soon as they are tapped,
     * so this value is used to put the check back when an action is cancelled.
     */
    private int mCheckItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_braille_device_setting);

        IniSetting();
    }


    @Override
    public void onResume()
    {
        super.onResume();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_device, menu);
        return true;
    }


    //オプションメニューが選択されたら呼ばれるメソッド
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The add item starts the two-dialog flow of naming a new device and optionally
            // opening its settings.
            case R.id.idMenuAdd:
                onClickRecord();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode) {
            case REQUEST_MENU_SETTING:
                // Only a successful settings screen is passed on to the caller as RESULT_OK; any
                // other result leaves the current result as it was.
                if(resultCode == RESULT_OK)
                {
                    Intent intent = new Intent();
                    setResult(resultCode, intent);
                }
                break;

            default:
                break;
        }
    }


    //--------------------------------------------------------------------------------------------
    //      関数
    //--------------------------------------------------------------------------------------------

    public void IniSetting()
    {
        //アダプターの作成
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice);
        // mAdapter and mListView must exist before ReadAdapter, which fills the adapter and
        // attaches it to the list.
        mListView = (ListView)findViewById(R.id.list_view);

        ReadAdapter();

        mListView.setOnItemClickListener(new ListClickEvent());
    }


    //世代変化を主画面へ知らせる
    public void setChanged(boolean onoff){
        // RESULT_OK tells the screen that started this one that the chosen device or its settings
        // changed, and RESULT_CANCELED that they did not; the latest call is what the caller
        // receives.
        Intent intent = new Intent();
        if(onoff){
            setResult(RESULT_OK, intent);
        }else
            setResult(RESULT_CANCELED, intent);
    }


    //プロセス関数 ----------------------------------------------------------------------------


    //<<処理関数 >>
    public void AdapterSelectProc(final int ItemPosition)
    {

        // Row order is fixed, because the index passed to onClick is compared against USE_SELECT
        // through CANCEL.
        String[] SelectItems = {"OK", "名前の変更", "詳細設定", "リセット", "削除", "キャンセル"};
        new AlertDialog.Builder(this)
                .setItems(SelectItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case USE_SELECT:
                                // Saving stores the row just tapped as the checked position, which
                                // is how a device becomes the current one.
                                SaveAdapter();
                                setChanged(true);
                                break;

                            case NAME_EDIT:
                                EditAdapterItemName(ItemPosition);
                                break;

                            case SETTING_EDIT:
                                EditAdapterItemSetting(ItemPosition);
                                // Opening settings does not change the selection, so the check
                                // returns to the saved row.
                                mListView.setItemChecked(mCheckItem, true);
                                break;

                            case RESET:
                                ResetAdapterItem(ItemPosition);
                                setChanged(true);
                                break;

                            case DELETE:
                                mListView.setItemChecked(mCheckItem, true); //クイック選択を選択状態にする
                                // If the delete is confirmed, DeleteAdapterItem adjusts the check
                                // again before removing the row.
                                DeleteAdapterItem(ItemPosition);
                                break;

                            case CANCEL:
                                mListView.setItemChecked(mCheckItem, true);
                                break;

                        }
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                        // Back on the menu dialog counts as choosing the tapped row, like OK.
                        // Returning false lets the dialog still handle the key and close.
                        switch (keyCode) {

                            case KeyEvent.KEYCODE_BACK:
                                SaveAdapter();
                                setChanged(true);
                                break;

                        }

                        return false;
                    }
                })
                .show().setCanceledOnTouchOutside(false);
    }


    public void EditAdapterItemName(final int ItemPosition){
        final EditText editView = new EditText(this);
        editView.setText(mAdapter.getItem(ItemPosition));

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("変更");
        alertDialog.setMessage(getString(R.string.DialogInfoEditMessage));
        alertDialog.setIcon(android.R.drawable.ic_dialog_info);
        alertDialog.setView(editView);

        // The listeners are null here and replaced after show, which keeps the dialog open when
        // validation fails; a button listener set through the builder closes the dialog on any
        // press.
        alertDialog.setPositiveButton("OK", null);
        alertDialog.setNegativeButton("キャンセル", null);
        mDialogEdit = alertDialog.show();

        mDialogEdit.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or blank input shows an error and leaves the edit dialog open.
                if(TextUtils.isEmpty(editView.getText().toString()) || editView.getText().toString().trim().equals("")) {
                    OpenAlertDialogMessage(getString(R.string.DialogInfoNameInputMessage));
                }else{
                    if (EditNameCheck(editView.getText().toString())) {

                        //プリファレンスに新デバイス名を登録
                        PreferenceProc mPreferenceProc = new PreferenceProc(mAdapter.getItem(ItemPosition), editView.getText().toString().trim());
                        // The old and new names are both passed to PreferenceProc before the list
                        // changes, while getItem still returns the old name.
                        mPreferenceProc.SetPreference(getResources(), getSharedPreferences("pref", MODE_PRIVATE));

                        // Removing and then inserting at the same position keeps the row order,
                        // and SaveAdapter then rewrites every index.
                        mAdapter.remove(mAdapter.getItem(ItemPosition));
                        mAdapter.insert(editView.getText().toString().trim(), ItemPosition);
                        mListView.setItemChecked(mCheckItem, true);
                        SaveAdapter();

                        mDialogEdit.dismiss();
                        mDialogEdit = null;
                    }
                }
            }
        });

        mDialogEdit.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.setItemChecked(mCheckItem, true);

                mDialogEdit.dismiss();
                mDialogEdit = null;
            }
        });
    }



    public boolean EditNameCheck(String TextData){
        for(int i=0; i < mAdapter.getCount(); i++){
            // Every row is compared, including the one being renamed, so keeping the same name is
            // reported as a duplicate. The input is trimmed but the stored names are compared as
            // they are.
            if(TextData.trim().equals(mAdapter.getItem(i))){
                OpenAlertDialogMessage("すでに登録されている名前です。");
                return false;
            }
        }
        return true;//重複なし
    }


    public void EditAdapterItemSetting(int position)
    {
        Intent intent = new Intent(BrailleDeviceSettingActivity.this, SettingActivity.class);

        String ListName = mAdapter.getItem(position);

        // An empty name shows an error instead of opening settings.
        if(ListName.length() == 0){
            OpenAlertDialogMessage("Error");
        }else{
            intent.putExtra(getString(R.string.KeyExtraName),ListName);
            // The position is sent as a string extra, and the result returns through
            // REQUEST_MENU_SETTING.
            intent.putExtra(getString(R.string.KeyExtraCheckedNum), String.valueOf(position));
            startActivityForResult(intent,REQUEST_MENU_SETTING);
        }

    }


    public void DeleteAdapterItem(final int ItemPosition)
    {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("確認")
                .setMessage("【 " + mAdapter.getItem(ItemPosition) + " 】" + getString(R.string.DialogInfoDeleteMessage))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The check is moved before the row is removed. Deleting the checked row
                        // falls back to the first row, and a checked row after the deleted one
                        // moves up by one. Example: with rows A, B, C and C checked at 2, deleting
                        // A checks 1, which holds C once A is gone. A checked row before the
                        // deleted one keeps its position.
                        if(mCheckItem == ItemPosition) {
                            mListView.setItemChecked(0, true);
                        }
                        if(mCheckItem > ItemPosition)
                        {
                            mListView.setItemChecked(mCheckItem - 1, true);
                        }

                        //プリファレンスより削除
                        PreferenceProc mPreferenceProc = new PreferenceProc(mAdapter.getItem(ItemPosition), null);
                        mPreferenceProc.DeletePreference(getResources(), getSharedPreferences("pref", MODE_PRIVATE));

                        mAdapter.remove(mAdapter.getItem(ItemPosition));
                        // SaveAdapter reads the new checked position into mCheckItem and writes
                        // the smaller count. Entries at or above that count stay in the file, but
                        // ReadAdapter never reads them.
                        SaveAdapter(); //リスト再保存
                    }
                })
                .setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListView.setItemChecked(mCheckItem, true);
                    }
                })
                .show();
    }



    public void ResetAdapterItem(final int ItemPosition)
    {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("確認")
                .setMessage("【 " + mAdapter.getItem(ItemPosition) + " 】" + getString(R.string.DialogInfoResetMessage))
                .setPositiveButton("OK", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        //プリファレンスよりリセット
                        PreferenceProc mPreferenceProc = new PreferenceProc(mAdapter.getItem(ItemPosition), null);
                        mPreferenceProc.DeletePreference(getResources(), getSharedPreferences("pref", MODE_PRIVATE));

                        mListView.setItemChecked(mCheckItem, true);
                    }
                })
                .setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListView.setItemChecked(mCheckItem, true);
                    }
                })
                .show();
    }



    public void SaveAdapter()
    {
        SharedPreferences mPrf = getSharedPreferences("pref", MODE_PRIVATE);

        SharedPreferences.Editor editor = mPrf.edit();

        // The count, the checked position and each entry are stored as strings, which ReadAdapter
        // parses back with Integer.valueOf.
        editor.putString(getString(R.string.KeyPrfAdapterCnt), String.valueOf(mAdapter.getCount()));
        editor.apply();

        // mCheckItem is refreshed from the list here, so any save makes the currently checked row
        // the saved selection.
        mCheckItem = mListView.getCheckedItemPosition();
        editor.putString(getString(R.string.KeyPrfAdapterCheck), String.valueOf(mCheckItem));
        editor.apply();

        for (int i = 0; i < mAdapter.getCount(); i++) {
            editor.putString(getString(R.string.KeyPrfAdapterData) + i, mAdapter.getItem(i));
            editor.apply();
        }
    }


    public void ReadAdapter()
    {
        SharedPreferences mPrf = getSharedPreferences("pref", MODE_PRIVATE);
        // A missing count reads as 0, which is treated as a first run.
        int ListCount = Integer.valueOf(mPrf.getString(getString(R.string.KeyPrfAdapterCnt), "0"));
        mCheckItem = Integer.valueOf(mPrf.getString(getString(R.string.KeyPrfAdapterCheck), "0"));

        if(ListCount != 0){
            for(int j=0; j<ListCount; j++){
                String ListName = mPrf.getString(getString(R.string.KeyPrfAdapterData) + j,"");
                // Empty or blank entries are skipped rather than added to the list.
                if(!TextUtils.isEmpty(ListName) && !ListName.trim().equals(""))
                    mAdapter.add(ListName);
            }
            mListView.setAdapter(mAdapter);
            mListView.setItemChecked(mCheckItem, true);
        }else{
            // On a first run three default names are added and the first is checked. SaveAdapter
            // then writes them, so the next read finds a count of 3.
            mAdapter.add(getString(R.string.Adapter01DefName));
            mAdapter.add(getString(R.string.Adapter02DefName));
            mAdapter.add(getString(R.string.Adapter03DefName));
            mListView.setAdapter(mAdapter);
            mListView.setItemChecked(0, true);
            SaveAdapter();
        }
        mListView.invalidate(); //リストの再描画
    }


    public void onClickRecord()
    {
        final EditText editView = new EditText(this);
        // One-element arrays let the anonymous listener change these values, since the locals it
        // captures must be final.
        final int[] i = new int[1];
        final int[] proc_check = new int[1];
        proc_check[0] = 0;

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getString(R.string.DialogInfoRecordMessage));
        alertDialog.setIcon(android.R.drawable.ic_dialog_info);
        alertDialog.setView(editView);
        alertDialog.setPositiveButton("次へ", null);
        alertDialog.setNegativeButton("キャンセル", null);
        mDialogRecord = alertDialog.show();
        mDialogRecord.setCanceledOnTouchOutside(false);

        mDialogRecord.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(TextUtils.isEmpty(editView.getText().toString()) || editView.getText().toString().trim().equals("")){
                    OpenAlertDialogMessage(getString(R.string.DialogInfoNameInputMessage));
                }else{
                    for(i[0]=0; i[0]<mAdapter.getCount(); i[0]++){
                        // Trimmed input is compared with each stored name; a match shows an error
                        // and keeps the dialog open.
                        if(editView.getText().toString().trim().equals(mAdapter.getItem(i[0])))
                        {
                            OpenAlertDialogMessage("すでに登録されている名前です。");
                            proc_check[0] = -1;
                            break;
                        }
                    }

                    if(proc_check[0] != -1){
                        RecordProc(editView.getText().toString().trim());
                    }
                    // The flag is reset so that the next press is checked afresh.
                    proc_check[0] = 0;
                }
            }
        });


        mDialogRecord.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogRecord.dismiss();
                mDialogRecord = null;
            }
        });
    }




    private void RecordProc(final String TextData)
    {
        // This second step follows a valid name. Both 設定する and 後で add the name, while 戻る closes
        // only this dialog and returns to the name dialog, which is still open underneath.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("詳細設定");
        alertDialog.setIcon(android.R.drawable.ic_dialog_info);
        alertDialog.setPositiveButton("設定する",null);
        alertDialog.setNeutralButton("戻る", null);
        alertDialog.setNegativeButton("後で", null);
        mDialogRecordProc = alertDialog.show();
        mDialogRecordProc.setCanceledOnTouchOutside(false);

        mDialogRecordProc.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BrailleDeviceSettingActivity.this, SettingActivity.class);
                intent.putExtra("key.Name", TextData);
                // The current count is the index the new row will get, since the row is added only
                // after this.
                intent.putExtra("key.CheckNum", String.valueOf(mAdapter.getCount()));
                // The screen is started without a request code, so its result does not reach
                // onActivityResult.
                BrailleDeviceSettingActivity.this.startActivity(intent);

                if(mDialogRecord != null){
                    mDialogRecord.dismiss();
                    mDialogRecord = null;
                }

                mDialogRecordProc.dismiss();
                mDialogRecordProc = null;

                // The row is added and saved only after both dialogs have closed.
                mAdapter.add(TextData);
                SaveAdapter();
            }
        });


        mDialogRecordProc.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mDialogRecord != null){
                    mDialogRecord.dismiss();
                    mDialogRecord = null;
                }

                mDialogRecordProc.dismiss();
                mDialogRecordProc = null;

                mAdapter.add(TextData);
                SaveAdapter();
            }
        });


        mDialogRecordProc.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogRecordProc.dismiss();
                mDialogRecordProc = null;
            }
        });
    }



    //処理関数終わり --------------------------------------------------------------------------


    private void OpenAlertDialogMessage(String str)
    {
        // Title-only alert used for validation errors; its OK does nothing beyond the dialog's own
        // close.
        new AlertDialog.Builder(BrailleDeviceSettingActivity.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(str)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    //OKボタンをクリック時
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }


    //リスト選択SelectListenerクラス
    class ListClickEvent implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The tap has already checked the row in the single-choice list, and the menu decides
            // whether that check is kept or undone.
            AdapterSelectProc(position);
        }
    }



}
