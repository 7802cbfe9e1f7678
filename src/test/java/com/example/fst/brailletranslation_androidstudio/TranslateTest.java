/*
 * Follows text from the input screen to the preview, the layout preview and printing. typeAndSend
 * types into the input field, clicks send and returns the intent that was started, which preview()
 * then launches. A PrintManager shadow records the job name instead of printing. The drawn bitmap
 * is read by reflection from an activity's private mBitmap field, so its pixels can be checked in
 * native graphics mode.
 */
package com.example.fst.brailletranslation_androidstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

// 入力画面からプレビューへの点訳と印刷
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TranslateTest.RecordingPrintManager.class)
public class TranslateTest {

    // 印刷に渡されたジョブ名を記録する
    @Implements(PrintManager.class)
    public static class RecordingPrintManager {
        /**
         * Static so that assertions can read it after the print call. InitialSettingTest uses it
         * too, so each user resets it to null first.
         */
        static String jobName;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            jobName = name;
            return null;
        }
    }

    private InputActivity input;

    @Before
    public void setUp() {
        RecordingPrintManager.jobName = null;
        input = Robolectric.setupActivity(InputActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent typeAndSend(String text) {
        ((EditText) input.findViewById(R.id.editTextInput)).setText(text);
        input.onButtonInputClick(null);
        // Returns null when nothing was started, as with empty input.
        return shadowOf(input).getNextStartedActivity();
    }

    private PreviewActivity preview(Intent intent) {
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    }

    @Test
    public void inputOpensPreviewListingTheLines() {
        Intent intent = typeAndSend("アイ\nかな\n12");
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        // The whole text, newlines included, travels in the "sendText" extra.
        assertEquals("アイ\nかな\n12", intent.getStringExtra("sendText"));

        TextView text = preview(intent).findViewById(R.id.textView);
        // The preview lists each translated line followed by a newline.
        assertEquals("アイ\nかな\n12\n", text.getText().toString());
    }

    @Test
    public void untranslatableCharacterIsListedAndTheRestLaidOut() {
        TextView text = preview(typeAndSend("ア漢イ")).findViewById(R.id.textView);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog message ends with a newline and the character that could not be translated,
        // and the remaining characters are still laid out.
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("\n漢"));
        assertEquals("アイ\n", text.getText().toString());
    }

    @Test
    public void emptyInputOpensNothingAndClearEmptiesTheField() {
        assertNull(typeAndSend(""));
        EditText field = input.findViewById(R.id.editTextInput);
        field.setText("ア");
        input.onButtonClearClick(null);
        assertEquals("", field.getText().toString());
    }

    // 1マス目の1の点(標準点字器の初期値で右上から半マス内側)が黒く、4の点が白い
    private static void assertDot1Only(Bitmap bitmap) {
        // A 2100-pixel width is 210 mm at the 10 pixels per mm seen in the calibration frame. Dot
        // 4 sits 22 pixels left of dot 1, which is the default pitch X of 2.2 mm.
        assertEquals(2100, bitmap.getWidth());
        assertEquals(Color.BLACK, bitmap.getPixel(2082, 28));
        assertEquals(Color.WHITE, bitmap.getPixel(2060, 28));
    }

    private static Bitmap printed(Object activity) throws Exception {
        // getDeclaredField finds only fields declared in the activity's own class, so
        // InputActivity and PreviewActivity must each declare mBitmap under that exact name.
        Field field = activity.getClass().getDeclaredField("mBitmap");
        field.setAccessible(true);
        return (Bitmap) field.get(activity);
    }

    @Test
    public void printFromInputDrawsAndPrintsTheSheet() throws Exception {
        ((EditText) input.findViewById(R.id.editTextInput)).setText("ア");
        ((Toolbar) input.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.idMenuPrint, 0);
        assertEquals("Android Print", RecordingPrintManager.jobName);
        assertDot1Only(printed(input));
    }

    @Test
    public void printFromPreviewDrawsAndPrintsTheSheet() throws Exception {
        PreviewActivity activity = preview(typeAndSend("ア"));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.idMenuPrint));
        assertEquals("Android Print", RecordingPrintManager.jobName);
        assertDot1Only(printed(activity));
        // PrintImage is given the drawn bitmap under the job name "t" and is expected to return 0.
        assertEquals(0, PrintFile.PrintImage(activity, "t", printed(activity)));
    }

    @Test
    public void layoutPreviewShowsTheDrawnSheet() {
        PreviewActivity activity = preview(typeAndSend("ア"));
        // The view argument is not needed to start the layout preview, so null is passed.
        activity.onClickPreviewButton(null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScaleViewActivity.class.getName(), intent.getComponent().getClassName());

        ScaleViewActivity scale = Robolectric.buildActivity(ScaleViewActivity.class, intent).setup().get();
        ViewGroup content = scale.findViewById(android.R.id.content);
        // ScaleViewActivity sets its ImageView as the content view, so it is the first child of
        // android.R.id.content.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable()).getBitmap();
        // A height of 2970 pixels is 297 mm at 10 pixels per mm.
        assertEquals(2970, bitmap.getHeight());
        assertDot1Only(bitmap);
    }
}
