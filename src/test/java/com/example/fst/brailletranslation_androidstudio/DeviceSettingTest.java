/*
 * Drives the per-device settings screen and the device list with Robolectric. Results are read
 * straight from the "pref" SharedPreferences and from the dialogs, result codes and intents that
 * appear. Cell widths come from translating one ア through TranslateDelegate, so a changed pitch or
 * char space shows up in the width. List tests tap rows, pick items from the row menu and type
 * names, then read the stored names back from the count key and the indexed data keys.
 */
package com.example.fst.brailletranslation_androidstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

// 点字器ごとの設定画面と点字器の一覧
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingTest {

    private SharedPreferences pref;

    @Before
    public void setUp() {
        // Robolectric starts each test with empty preferences, which anEmptyValueIsRefused relies
        // on when it checks that nothing was written.
        pref = RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    private static void idle() {
        // Runs tasks queued on the main looper, so that dialog clicks and posted work finish
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent settingIntent(String name, String position) {
        // These are the literal extra names the activity reads through KeyExtraName and
        // KeyExtraCheckedNum. The position must be a numeric string because SettingActivity parses
        // it with Integer.valueOf.
        return new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .putExtra("key.Name", name).putExtra("key.CheckNum", position);
    }

    private static SettingActivity setting(Intent intent) {
        // setup() drives create, start and resume, so the fields are filled before the test reads
        // them.
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    // 選択中の点字器で「ア」を点訳した1マスの幅
    private static float cellWidth(Activity activity) {
        // The width reflects the saved values of the device currently selected, and equals (pitch
        // X + char space) * 10 in these tests.
        new TranslateDelegate(activity).translate("ア");
        return ((Globals) activity.getApplication()).getTranslation().GetWidth();
    }

    @Test
    public void savedValuesOfTheSelectedDeviceChangeTheLayout() {
        SettingActivity activity = setting(settingIntent("標準点字器", "0"));
        // With nothing saved, position "0" shows the standard defaults: pitch X 2.2 and char space
        // 3.3, giving a width of 55.
        assertEquals((2.2f + 3.3f) * 10, cellWidth(activity), 0.01);

        ((EditText) activity.findViewById(R.id.editCharspace)).setText("6.6");
        // onClickSaveButton never reads its view, so null is enough here.
        activity.onClickSaveButton(null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("6.6", pref.getString("標準点字器KeyPrfCharspace", null));
        // The pitch X field was not edited but is stored as well, because saving writes all five
        // fields.
        assertEquals("2.2", pref.getString("標準点字器KeyPrfPitchX", null));
        // A char space of 6.6 widens the cell to (2.2 + 6.6) * 10 = 88.
        assertEquals((2.2f + 6.6f) * 10, cellWidth(activity), 0.01);
    }

    @Test
    public void aFreshDeviceShowsTheDefaultsOfItsPosition() {
        SettingActivity activity = setting(settingIntent("大型点字器", "1"));
        int[] ids = {R.id.editPitchX, R.id.editPitchY, R.id.editCharspace, R.id.editLinespace, R.id.editDotsize};
        // Position 1 selects the large-device defaults, which the fields show while nothing is
        // saved under 大型点字器.
        String[] large = {"2.5", "2.7", "3.7", "5.6", "1.6"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(large[i], text(activity, ids[i]));
        }
    }

    @Test
    public void anEmptyValueIsRefused() {
        SettingActivity activity = setting(settingIntent("標準点字器", "0"));
        ((EditText) activity.findViewById(R.id.editDotsize)).setText("");
        activity.onClickSaveButton(null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        // Nothing is written, because the empty check ends the save before the editor is opened.
        assertTrue(pref.getAll().isEmpty());
    }

    @Test
    public void aSavedChangeMakesThePreviewTranslateAgain() {
        Intent text = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("sendText", "ア");
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, text).setup().get();
        // Choosing the settings item starts SettingActivity for a result; its intent is then used
        // to build that activity.
        preview.onOptionsItemSelected(new RoboMenuItem(R.id.idMenuSettings));
        Intent started = shadowOf(preview).getNextStartedActivity();

        SettingActivity activity = setting(started);
        ((EditText) activity.findViewById(R.id.editPitchX)).setText("4.4");
        activity.onClickSaveButton(null);
        // Delivering RESULT_OK back to the preview makes it translate again: (4.4 + 3.3) * 10 =
        // 77.
        shadowOf(preview).receiveResult(started, Activity.RESULT_OK, new Intent());
        assertEquals((4.4f + 3.3f) * 10, ((Globals) preview.getApplication()).getTranslation().GetWidth(), 0.01);
    }

    // 点字器の一覧

    private BrailleDeviceSettingActivity list;

    private void openList() {
        // On first run, with empty preferences, the list stores the three default devices.
        list = Robolectric.setupActivity(BrailleDeviceSettingActivity.class);
    }

    private ListView listView() {
        return list.findViewById(R.id.list_view);
    }

    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // 名前をタップして、出てくるメニューの項目を選ぶ
    private void choose(int position, int item) {
        // The row menu items, as these tests use them, are 0 select, 1 rename, 2 details, 3 reset
        // and 4 delete.
        shadowOf(listView()).performItemClick(position);
        idle();
        shadowOf(latest().getListView()).performItemClick(item);
        idle();
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    private static EditText editIn(View view) {
        // A depth-first search of the dialog's view tree that returns the first EditText found, or
        // null when there is none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // 名前を入力して確定し、拒否されたかを返す
    private static boolean enterName(AlertDialog dialog, String name) {
        editIn(dialog.getWindow().getDecorView()).setText(name);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        Dialog shown = latest();
        // A refusal shows up as a new dialog that is open and whose positive button reads "OK". A
        // following dialog with any other label counts as acceptance, such as the add flow's
        // choice dialog. A refusal is dismissed so that the next attempt starts with no alert
        // open.
        boolean refused = shown != dialog && "OK".equals(((AlertDialog) shown).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString())
                && shown.isShowing();
        if (refused) {
            shown.dismiss();
        }
        return refused;
    }

    private String names() {
        StringBuilder sb = new StringBuilder();
        // Names are stored as KeyPrfAdapterCnt plus KeyPrfAdapterData0 to KeyPrfAdapterData(n-1),
        // and are joined here with commas.
        int count = Integer.parseInt(pref.getString("KeyPrfAdapterCnt", "0"));
        for (int i = 0; i < count; i++) {
            sb.append(pref.getString("KeyPrfAdapterData" + i, "")).append(i + 1 < count ? "," : "");
        }
        return sb.toString();
    }

    @Test
    public void firstRunSeedsTheDefaultsAndOkSelectsADevice() {
        openList();
        assertEquals("標準点字器,大型点字器,国際点字器", names());
        assertEquals(0, listView().getCheckedItemPosition());

        // Selecting row 1 stores "1" as the checked device and sets RESULT_OK. The width then
        // follows the large defaults: (2.5 + 3.7) * 10 = 62.
        choose(1, 0);
        assertEquals("1", pref.getString("KeyPrfAdapterCheck", null));
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals((2.5f + 3.7f) * 10, cellWidth(list), 0.01);
    }

    @Test
    public void renameRefusesBlankAndTakenNamesAndMovesTheValues() {
        // A value is stored before the list opens so that the rename has something to move.
        pref.edit().putString("標準点字器KeyPrfPitchX", "3.0").apply();
        openList();
        choose(0, 1);
        AlertDialog dialog = latest();
        // A name of spaces only is refused, and so is a name already in the list.
        assertTrue(enterName(dialog, "  "));
        assertTrue(enterName(dialog, "大型点字器"));
        assertFalse(enterName(dialog, "私の点字器"));
        assertFalse(dialog.isShowing());
        assertEquals("私の点字器,大型点字器,国際点字器", names());
        // The value moves to a key built from the new name, and the old key is removed.
        assertEquals("3.0", pref.getString("私の点字器KeyPrfPitchX", null));
        assertFalse(pref.contains("標準点字器KeyPrfPitchX"));

        // 選択中でない名前を変更しても、選択は変わらない
        choose(2, 1);
        assertFalse(enterName(latest(), "予備"));
        assertEquals("私の点字器,大型点字器,予備", names());
        assertEquals("0", pref.getString("KeyPrfAdapterCheck", null));
        assertEquals(0, listView().getCheckedItemPosition());
    }

    @Test
    public void detailsOpenTheSettingsOfThatDevice() {
        openList();
        // Details passes the row's name and its position "2" as strings, and leaves the checked
        // row as it was.
        choose(2, 2);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("国際点字器", intent.getStringExtra("key.Name"));
        assertEquals("2", intent.getStringExtra("key.CheckNum"));
        assertEquals(0, listView().getCheckedItemPosition());
    }

    @Test
    public void resetRemovesTheStoredValues() {
        pref.edit().putString("大型点字器KeyPrfDotsize", "2.0").apply();
        openList();
        // Reset removes the device's stored values but keeps its name in the list.
        choose(1, 3);
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(pref.contains("大型点字器KeyPrfDotsize"));
        assertEquals("標準点字器,大型点字器,国際点字器", names());
    }

    @Test
    public void deleteRemovesTheNameAndItsValuesAndMovesTheCheck() {
        pref.edit().putString("大型点字器KeyPrfDotsize", "2.0").apply();
        openList();
        // Row 2 is selected first, so deleting row 1 must move the check from 2 to 1 as 国際点字器
        // shifts up.
        choose(2, 0);
        choose(1, 4);
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("標準点字器,国際点字器", names());
        assertEquals("1", pref.getString("KeyPrfAdapterCheck", null));
        assertFalse(pref.contains("大型点字器KeyPrfDotsize"));
    }

    @Test
    public void addRefusesBlankAndTakenNamesThenSetsNowOrLater() {
        openList();
        list.onOptionsItemSelected(new RoboMenuItem(R.id.idMenuAdd));
        AlertDialog nameDialog = latest();
        assertTrue(enterName(nameDialog, ""));
        assertTrue(enterName(nameDialog, "国際点字器"));
        assertFalse(enterName(nameDialog, "新しい点字器"));

        // 戻る: 名前の入力に戻る
        click(latest(), AlertDialog.BUTTON_NEUTRAL);
        assertTrue(nameDialog.isShowing());
        assertEquals(3, Integer.parseInt(pref.getString("KeyPrfAdapterCnt", "0")));

        // 後で: 追加だけする
        assertFalse(enterName(nameDialog, "新しい点字器"));
        // The negative button adds the name without starting the settings screen.
        click(latest(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(nameDialog.isShowing());
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals("標準点字器,大型点字器,国際点字器,新しい点字器", names());

        // 設定する: 追加して設定画面を開く
        list.onOptionsItemSelected(new RoboMenuItem(R.id.idMenuAdd));
        assertFalse(enterName(latest(), "予備"));
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("予備", intent.getStringExtra("key.Name"));
        // The new device's position is "4", its index as the fifth row.
        assertEquals("4", intent.getStringExtra("key.CheckNum"));
        assertEquals("標準点字器,大型点字器,国際点字器,新しい点字器,予備", names());
    }
}
