package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the PDF view library, which no registry serves. A PDF renderer is not rebuilt
 * here: load() opens the asset (a missing one fails) and shows a plain light grey page in its place.
 */
public class PDFView extends View {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public class Configurator {

        private final String assetName;

        Configurator(String assetName) {
            this.assetName = assetName;
        }

        public void load() {
            try (InputStream in = getContext().getAssets().open(assetName)) {
                in.read();
            } catch (IOException e) {
                throw new IllegalStateException("Cannot open " + assetName, e);
            }
            setBackgroundColor(Color.LTGRAY);
        }
    }
}
