/*
 * Names the two box widths a braille character can take.
 */
package com.example.fst.brailletranslation_androidstudio;

// 点字ボックスの種類
public enum boxtype {
    boxtype2,   // 1マス(点の配列は[2][3])
    boxtype4    // 2マス(点の配列は[4][3])
}
