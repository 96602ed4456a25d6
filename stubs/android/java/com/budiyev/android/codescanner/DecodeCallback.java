package com.budiyev.android.codescanner;

import com.google.zxing.Result;

/**
 * Stand-in for the code scanner's DecodeCallback: called by CodeScanner.decodeFrame with what
 * ZXing read from the frame, on the thread that passed the frame in.
 */
public interface DecodeCallback {

    void onDecoded(Result result);
}
