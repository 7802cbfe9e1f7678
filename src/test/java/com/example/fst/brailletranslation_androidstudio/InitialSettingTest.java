/*
 * Checks the initial setting screen: the guide view, the printed calibration sheet and the dialog
 * for the measured margins and lengths. Printing goes through the PrintManager shadow from
 * TranslateTest, which records the job name instead of printing. Native graphics mode lets the
 * test read real pixels from the drawn bitmap. The dialog tests type into four fields, press its
 * buttons and check the "pref" SharedPreferences and the width of a translated cell.
 */
package com.example.fst.brailletranslation_androidstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

// 初期設定画面: ガイド、較正用の印刷、計測値の入力
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TranslateTest.RecordingPrintManager.class)
public class InitialSettingTest {

    /**
     * The field order matches the stored keys: margin Y, margin X, length Y, length X.
     */
    private static final int[] FIELDS = {R.id.editText1, R.id.editText2, R.id.editText, R.id.editText3};
    private InitialSettingActivity activity;
    private SharedPreferences pref;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(InitialSettingActivity.class);
        pref = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    @Test
    public void guideIsLoaded() {
        View pdf = activity.findViewById(R.id.pdfview);
        // The guide view is checked only by its light grey background colour.
        assertEquals(Color.LTGRAY, ((ColorDrawable) pdf.getBackground()).getColor());
    }

    @Test
    public void calibrationSheetHasThe150By50mmFrameAndIsPrinted() {
        TranslateTest.RecordingPrintManager.jobName = null;
        // The recorded job name shows that printing started, and the missing dialog shows that no
        // alert was raised on the way.
        activity.IniSettingPrintButtonClick(null);
        assertEquals("Android Print", TranslateTest.RecordingPrintManager.jobName);
        assertEquals(null, ShadowDialog.getLatestDialog());

        Bitmap bitmap = activity.CreateBitmap();
        // 枠の線(幅 1 の線は隣の画素と分け合うので灰色になる)
        assertNotEquals(Color.WHITE, bitmap.getPixel(0, 250));
        assertNotEquals(Color.WHITE, bitmap.getPixel(1500, 250));
        assertNotEquals(Color.WHITE, bitmap.getPixel(750, 500));
        // The centre of the frame and a point 10 pixels past its right edge stay white, so the
        // frame ends at 1500.
        assertEquals(Color.WHITE, bitmap.getPixel(750, 250));
        assertEquals(Color.WHITE, bitmap.getPixel(1510, 250));
    }

    private AlertDialog openDialog() {
        activity.UserInputButtonClick(null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private EditText field(AlertDialog dialog, int i) {
        return dialog.findViewById(FIELDS[i]);
    }

    private void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idles the main looper so the button's handler and any dialog it opens or closes have run
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dialogShowsWordedButtonsAndTheStoredValues() {
        AlertDialog dialog = openDialog();
        String[] words = {"OK", "リセット", "キャンセル"};
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE};
        for (int i = 0; i < 3; i++) {
            Button button = dialog.getButton(buttons[i]);
            assertEquals(words[i], button.getText().toString());
            assertEquals(View.VISIBLE, button.getVisibility());
        }
        // With nothing stored, the fields show margins of 0 and lengths of 50 and 150.
        String[] defaults = {"0", "0", "50", "150"};
        for (int i = 0; i < 4; i++) {
            assertEquals(defaults[i], field(dialog, i).getText().toString());
        }
    }

    @Test
    public void okSavesAndALengthOf300HalvesTheCells() {
        TranslateDelegate delegate = new TranslateDelegate(activity);
        Translation translation = ((Globals) activity.getApplication()).getTranslation();
        // The width before saving comes from the default lengths.
        delegate.translate("ア");
        float width = translation.GetWidth();

        AlertDialog dialog = openDialog();
        String[] values = {"1", "2", "60", "300"};
        for (int i = 0; i < 4; i++) {
            field(dialog, i).setText(values[i]);
        }
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertEquals("1", pref.getString("KeyPrfMarginY", null));
        assertEquals("2", pref.getString("KeyPrfMarginX", null));
        assertEquals("60", pref.getString("KeyPrfLengthY", null));
        assertEquals("300", pref.getString("KeyPrfLengthX", null));

        delegate.translate("ア");
        // Raising length X from the default 150 to 300 halves the cell width.
        assertEquals(width / 2, translation.GetWidth(), 0.01);
    }

    @Test
    public void okWithAnEmptyFieldIsRefused() {
        AlertDialog dialog = openDialog();
        field(dialog, 2).setText("");
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // A separate alert with an OK button opens while the input dialog stays open, and length Y
        // is not stored.
        assertNotSame(dialog, alert);
        assertTrue(alert.isShowing());
        assertEquals("OK", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertTrue(dialog.isShowing());
        assertFalse(pref.contains("KeyPrfLengthY"));
    }

    @Test
    public void resetClearsAndCancelKeepsTheOldValues() {
        AlertDialog dialog = openDialog();
        // Reset blanks all four fields without saving anything.
        click(dialog, AlertDialog.BUTTON_NEUTRAL);
        for (int i = 0; i < 4; i++) {
            assertEquals("", field(dialog, i).getText().toString());
        }
        field(dialog, 3).setText("200");
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog without opening another one, and the typed 200 is not stored.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(pref.contains("KeyPrfLengthX"));
    }
}
