/*
 * Turns the adapter settings kept in the "pref" SharedPreferences into a dot layout and hands it
 * to the Translation held by the Globals application object, together with the canvas size and a
 * start point at the right edge. translate splits new text into lines, translates them and shows a
 * dialog listing any character that could not be converted. reTranslate applies the current
 * settings to the lines the Translation already stores. createBitmap renders whatever that shared
 * Translation last built, so a translate or reTranslate must come first for new text to appear.
 */
package com.example.fst.brailletranslation_androidstudio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

public class TranslateDelegate {

    private Activity activity = null;
    final float PRINT_SPACE = 1.0f;
    /**
     * Reference print width. The scale is multiplied by this value divided by the configured
     * letter length, so a letter length of exactly 150 leaves the value from getDotsPerMm
     * unchanged.
     */
    final float PRINT_WIDTH_LENGTH = (float)150.0;

    /**
     * Keeps the activity. Every method later reads the Globals application, the resources and the
     * preferences through it, so it must not be null.
     */
    public TranslateDelegate(Activity _activity){
        activity = _activity;
    }

    /**
     * Reads the adapter layout, scales it and splits text on the platform line separator. It then
     * replaces everything the shared Translation held with the new lines and shows an error dialog
     * if any character had no table entry.
     */
    public void translate(String text){

        Globals globals = (Globals)activity.getApplication();
        Resources res = activity.getResources();
        SharedPreferences sp = activity.getSharedPreferences("pref", 0);

        // The adapter index is stored as a string and defaults to "0"; a non-numeric stored value
        // makes Integer.valueOf throw NumberFormatException.
        int AdapterCheck = Integer.valueOf(sp.getString(res.getString(R.string.KeyPrfAdapterCheck), "0"));
        // The index is appended to the key, so index 1 looks up the name stored under
        // KeyPrfAdapterData + "1". That name then prefixes every per-adapter key read below.
        String AdapterData = sp.getString(res.getString(R.string.KeyPrfAdapterData) + AdapterCheck, res.getString(R.string.Adapter01DefName));

        // アダプタ値を取得する
        float pref_x0 = 0.0f;
        float pref_y0 = 0.0f;
        float pref_dx = 0.0f;
        float pref_dy = 0.0f;
        float pref_r = 0.0f;

        switch(AdapterCheck)
        {
            // Index 0, and any index other than 1 or 2, lands here and falls back to the standard
            // defaults. The stored keys are the same in every branch; only the fallback values
            // differ.
            default:            //0:datapreset
                pref_x0 = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfPitchX), res.getString(R.string.DefPrfPitchX)));
                pref_y0 = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfPitchY), res.getString(R.string.DefPrfPitchY)));
                pref_dx = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfCharspace), res.getString(R.string.DefPrfCharspace)));
                pref_dy = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfLinespace), res.getString(R.string.DefPrfLinespace)));
                pref_r = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfDotsize), res.getString(R.string.DefPrfDotsize)));
                break;
            // Same keys as the default branch, but missing values fall back to the large-size
            // defaults.
            case 1:            //1:defautl
                pref_x0 = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfPitchX), res.getString(R.string.DefPrfLargePitchX)));
                pref_y0 = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfPitchY), res.getString(R.string.DefPrfLargePitchY)));
                pref_dx = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfCharspace), res.getString(R.string.DefPrfLargeCharspace)));
                pref_dy = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfLinespace), res.getString(R.string.DefPrfLargeLinespace)));
                pref_r = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfDotsize), res.getString(R.string.DefPrfLargeDotsize)));
                break;
            // Same keys again, with missing values falling back to the international defaults.
            case 2:            //2:defautl
                pref_x0 = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfPitchX), res.getString(R.string.DefPrfInternationalPitchX)));
                pref_y0 = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfPitchY), res.getString(R.string.DefPrfInternationalPitchY)));
                pref_dx = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfCharspace), res.getString(R.string.DefPrfInternationalCharspace)));
                pref_dy = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfLinespace), res.getString(R.string.DefPrfInternationalLinespace)));
                pref_r = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfDotsize), res.getString(R.string.DefPrfInternationalDotsize)));
                break;
        }

        // アダプターのKeyPrfWidth値を取得する
        float width;
        // Width is read per adapter, prefixed by AdapterData, while the margin and letter-length
        // keys below are global and have no prefix.
        width = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfWidth), res.getString(R.string.DefPrfWidth)));

        Float.parseFloat(sp.getString(res.getString(R.string.KeyPrfMarginX), res.getString(R.string.DefPrfMarginX)));
        Float.parseFloat(sp.getString(res.getString(R.string.KeyPrfMarginY), res.getString(R.string.DefPrfMarginY)));

        float letterlength_x = Float.parseFloat(sp.getString(res.getString(R.string.KeyPrfLengthX), res.getString(R.string.DefPrfLengthX)));
        Float.parseFloat(sp.getString(res.getString(R.string.KeyPrfLengthY), res.getString(R.string.DefPrfLengthY)));

        // ---文字の長さにあわせて倍率を調整、印刷幅に収める
        float scale = globals.getDotsPerMm(width);
        // Example: if getDotsPerMm returns 8 and letterlength_x is 300, scale becomes 8 × 150 /
        // 300 = 4. A letter length of 0 gives an infinite float scale rather than an exception.
        scale *= PRINT_WIDTH_LENGTH / letterlength_x;

        float canvas_width = globals.getCanvasWidth();
        float canvas_height = globals.getCanvasHeight();

        Canvas canvas = new Canvas(); //ダミーのキャンバス

        // The body runs exactly once.
        for(int i  = 0;  i < 1;  i++)
        {
            float x0 = pref_x0 * scale;
            float y0 = pref_y0 * scale;
            float dx = pref_dx * scale;
            float dy = pref_dy * scale;
            // The stored dot size is halved after scaling, so a dot size of 2 at scale 4 gives a
            // radius of 4.
            float r = pref_r * scale / 2;

            // レイアウト情報を設定
            LayoutInfo info = new LayoutInfo(x0, y0, dx, dy, r);

            String delim = System.getProperty("line.separator");
            // String.split drops trailing empty strings, so blank lines at the end of the text
            // produce no rows. A null text throws NullPointerException.
            String[] strs = text.split(delim);
            Translation translation = globals.getTranslation();

            // These setters must run before translate because setStartPos also resets the
            // Translation's cursor. Without it, a second call would continue below the previous
            // output.
            translation.setCanvasSize(canvas_width, canvas_height);
            // Translation places boxes leftwards from this point, so starting at canvas_width - 1
            // puts the first box at the right edge, one unit below the top.
            translation.setStartPos(new Point((int)(canvas_width - 1), 1));
            translation.setLayoutInfo(info);

            translation.translate(strs);

            // Reflects only this run, since translate clears the error list before converting.
            if(translation.hasError() == true)
            {
                AlertDialog.Builder alertDialog=new AlertDialog.Builder(activity);
                alertDialog.setTitle("Error.");
                String message = "以下の文字は変換できません。\n";

                // getErrorchars joins the failing characters with commas, for example "@,#"; a
                // character that failed twice appears twice.
                message += translation.getErrorchars();
                alertDialog.setMessage(message);
                // The listener does nothing; the dialog closes itself when the button is pressed.
                alertDialog.setPositiveButton("OK",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.create().show();
            }
        }
    }

    /**
     * Rebuilds the layout from the current preferences exactly as translate does, but keeps the
     * Translation's stored input lines and lays them out again. Changed adapter settings therefore
     * need no new text, and no error dialog is shown here even if characters fail.
     */
    public void reTranslate(){

        Globals globals = (Globals)activity.getApplication();
        Resources res = activity.getResources();
        SharedPreferences sp = activity.getSharedPreferences("pref", 0);

        int AdapterCheck = Integer.valueOf(sp.getString(res.getString(R.string.KeyPrfAdapterCheck), "0"));
        String AdapterData = sp.getString(res.getString(R.string.KeyPrfAdapterData) + AdapterCheck, res.getString(R.string.Adapter01DefName));

        // アダプタ値を取得する
        float pref_x0 = 0.0f;
        float pref_y0 = 0.0f;
        float pref_dx = 0.0f;
        float pref_dy = 0.0f;
        float pref_r = 0.0f;

        switch(AdapterCheck)
        {
            default:            //0:datapreset
                pref_x0 = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfPitchX), res.getString(R.string.DefPrfPitchX)));
                pref_y0 = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfPitchY), res.getString(R.string.DefPrfPitchY)));
                pref_dx = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfCharspace), res.getString(R.string.DefPrfCharspace)));
                pref_dy = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfLinespace), res.getString(R.string.DefPrfLinespace)));
                pref_r = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfDotsize), res.getString(R.string.DefPrfDotsize)));
                break;
            case 1:            //1:defautl
                pref_x0 = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfPitchX), res.getString(R.string.DefPrfLargePitchX)));
                pref_y0 = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfPitchY), res.getString(R.string.DefPrfLargePitchY)));
                pref_dx = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfCharspace), res.getString(R.string.DefPrfLargeCharspace)));
                pref_dy = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfLinespace), res.getString(R.string.DefPrfLargeLinespace)));
                pref_r = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfDotsize), res.getString(R.string.DefPrfLargeDotsize)));
                break;
            case 2:            //2:defautl
                pref_x0 = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfPitchX), res.getString(R.string.DefPrfInternationalPitchX)));
                pref_y0 = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfPitchY), res.getString(R.string.DefPrfInternationalPitchY)));
                pref_dx = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfCharspace), res.getString(R.string.DefPrfInternationalCharspace)));
                pref_dy = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfLinespace), res.getString(R.string.DefPrfInternationalLinespace)));
                pref_r = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfDotsize), res.getString(R.string.DefPrfInternationalDotsize)));
                break;
        }

        // アダプターのKeyPrfWidth値を取得する
        float width;
        width = Float.parseFloat(sp.getString(AdapterData + res.getString(R.string.KeyPrfWidth), res.getString(R.string.DefPrfWidth)));

        Float.parseFloat(sp.getString(res.getString(R.string.KeyPrfMarginX), res.getString(R.string.DefPrfMarginX)));
        Float.parseFloat(sp.getString(res.getString(R.string.KeyPrfMarginY), res.getString(R.string.DefPrfMarginY)));

        float letterlength_x = Float.parseFloat(sp.getString(res.getString(R.string.KeyPrfLengthX), res.getString(R.string.DefPrfLengthX)));
        Float.parseFloat(sp.getString(res.getString(R.string.KeyPrfLengthY), res.getString(R.string.DefPrfLengthY)));

        // ---文字の長さにあわせて倍率を調整、印刷幅に収める
        float scale = globals.getDotsPerMm(width);
        scale *= PRINT_WIDTH_LENGTH / letterlength_x;

        float canvas_width = globals.getCanvasWidth();
        float canvas_height = globals.getCanvasHeight();

        float x0 = pref_x0 * scale;
        float y0 = pref_y0 * scale;
        float dx = pref_dx * scale;
        float dy = pref_dy * scale;
        float r = pref_r * scale / 2;

        // レイアウト情報を設定
        LayoutInfo info = new LayoutInfo(x0, y0, dx, dy, r);

        Translation translation = globals.getTranslation();

        translation.setCanvasSize(canvas_width, canvas_height);
        // Moves the Translation's cursor back to the top right before the stored lines are
        // replayed.
        translation.setStartPos(new Point((int)(canvas_width - 1), 1));
        translation.setLayoutInfo(info);

        translation.reTranslate();
    }


    /**
     * Allocates an ARGB_8888 bitmap the size of the Globals canvas, paints it white and lets the
     * shared Translation draw every stored box onto it.
     */
    public Bitmap createBitmap(){

        Globals globals = (Globals)activity.getApplication();
        Translation translation = globals.getTranslation();

        // The float canvas sizes are truncated to int; a size below 1 makes Bitmap.createBitmap
        // throw IllegalArgumentException.
        Bitmap img = Bitmap.createBitmap((int)globals.getCanvasWidth(), (int)globals.getCanvasHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas();
        canvas.setBitmap(img);
        // The white fill must come before draw, because a new ARGB_8888 bitmap starts fully
        // transparent.
        canvas.drawColor(Color.WHITE);

        translation.draw(canvas);

        return img;
    }

}
