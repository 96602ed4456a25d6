package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the code scanner's CodeScannerView: there is no camera here, so no preview is
 * drawn; it is a plain frame that layouts can hold and the app can tap. A frame source hands
 * camera frames to it with decodeFrame, and they go to the CodeScanner built on this view.
 */
public class CodeScannerView extends FrameLayout {

    private CodeScanner codeScanner;

    public CodeScannerView(Context context) {
        super(context);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setCodeScanner(CodeScanner codeScanner) {
        this.codeScanner = codeScanner;
    }

    /**
     * Does nothing until a CodeScanner has been built on this view.
     */
    public void decodeFrame(Bitmap frame) {
        if (codeScanner != null) {
            codeScanner.decodeFrame(frame);
        }
    }
}
