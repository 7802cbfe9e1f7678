/*
 * Checks braille rules through the app's shared Translation and a CharTable loaded from the
 * characters XML. It covers the dot patterns of kana in full-width, hiragana and half-width forms,
 * and the cell counts for numbers, Latin letters and punctuation with their signs. Widths are
 * turned into cells by dividing by a fixed cell width, and each translation first resets the start
 * position. The last test shrinks the canvas to check line wrapping and dropped lines.
 */
package com.example.fst.brailletranslation_androidstudio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// 点字の規則(文字テーブルとレイアウト)
@RunWith(RobolectricTestRunner.class)
public class BrailleRulesTest {

    // 1マスの幅は pitch_x + charspace = 16、行の高さは pitch_y * 2 + linespace = 28
    private static final float CELL = 16;
    private Translation translation;
    private float canvasWidth = 1000;
    private CharTable table;

    @Before
    public void setUp() {
        Globals globals = (Globals) RuntimeEnvironment.getApplication();
        translation = globals.getTranslation();
        translation.setCanvasSize(canvasWidth, 1000);
        translation.setLayoutInfo(new LayoutInfo(10, 10, 6, 8, 2));
        table = new CharTable();
        table.createChartable(globals.getResources().getXml(R.xml.characters));
    }

    // TranslateDelegate と同じく、点訳の前に開始位置を設定する
    private void translate(String... lines) {
        // The start position is read from canvasWidth at call time, so it follows the narrower
        // canvas set in the wrapping test.
        translation.setStartPos(new Point(canvasWidth - 1, 1));
        translation.translate(lines);
    }

    private float cells(String text) {
        translate(text);
        // The error chars are the failure message, so a failing assertion names the characters
        // that could not be translated.
        assertFalse(translation.getErrorchars(), translation.hasError());
        // For example, "123" is a number sign plus three digits: 4 * 16 = 64 units wide, which is
        // 4 cells.
        return translation.GetWidth() / CELL;
    }

    private boolean[][] dots(String chars) {
        // Each inner array is one column of a cell, top to bottom: dots 1-3, then dots 4-6. For カ,
        // {true,false,false} is dot 1 and {false,false,true} is dot 6.
        return table.searchCharData(chars.toCharArray(), chars.length()).getDot();
    }

    @Test
    public void kanaOfOneAndTwoCellsInEveryForm() {
        // カ = 1, 6
        assertArrayEquals(new boolean[][]{{true, false, false}, {false, false, true}}, dots("カ"));
        // ガ = 5 | 1, 6; キャ = 4 | 1, 6
        assertArrayEquals(new boolean[][]{{false, false, false}, {false, true, false}, {true, false, false}, {false, false, true}}, dots("ガ"));
        assertArrayEquals(new boolean[][]{{false, false, false}, {true, false, false}, {true, false, false}, {false, false, true}}, dots("キャ"));
        assertArrayEquals(dots("ガ"), dots("が"));
        assertArrayEquals(dots("ガ"), dots("ｶﾞ"));
        assertArrayEquals(dots("キャ"), dots("ｷｬ"));
        assertArrayEquals(dots("カ"), dots("ｶ"));

        assertEquals(1, cells("ア"), 0);
        // The three half-width chars ｷﾞｬ form one two-cell character. getStringByLine returns the
        // typed text, not a converted form.
        assertEquals(2, cells("ｷﾞｬ"), 0);
        assertEquals("ｷﾞｬ", translation.getStringByLine(0));
        // ぴゃ and パ take a prefix cell plus a base cell each, and ー takes one cell: 5 in all.
        assertEquals(2 + 2 + 1, cells("ぴゃパー"), 0);
    }

    @Test
    public void numbersTakeOneSignAndTheConnectionBeforeAOrRRow() {
        // One number sign covers a whole run of digits.
        assertEquals(1 + 3, cells("123"), 0);
        // After a digit, a-row kana such as ア and r-row kana such as り need one extra connecting
        // cell, while カ does not. The full-width １ counts the same as 1.
        assertEquals(1 + 1 + 1 + 1, cells("1ア"), 0);
        assertEquals(1 + 1 + 1 + 1, cells("１り"), 0);
        assertEquals(1 + 1 + 1, cells("1カ"), 0);
    }

    @Test
    public void lettersTakeForeignCapitalAndDoubleCapitalSigns() {
        // A lowercase run takes one foreign sign. A single capital adds one capital sign, and an
        // all-capital run adds a two-cell double capital sign; full-width ＡＢＣ counts the same.
        assertEquals(1 + 3, cells("abc"), 0);
        assertEquals(1 + 1 + 1 + 1, cells("Ab"), 0);
        assertEquals(1 + 2 + 3, cells("ABC"), 0);
        assertEquals(1 + 2 + 3, cells("ＡＢＣ"), 0);
        // ピリオドは語の中の文字: 外字符は1つ、U, S, A にそれぞれ大文字符
        assertEquals(1 + 2 + 1 + 2 + 1 + 2, cells("U.S.A"), 0);
    }

    @Test
    public void punctuationIsFollowedBySpaces() {
        // The sums show two blank cells after 。 and one after 、.
        assertEquals(1 + 1 + 2 + 1, cells("ア。ア"), 0);
        assertEquals(1 + 1 + 1, cells("ア、"), 0);
        assertEquals(1 + 1 + 1, cells("！ "), 0);
        // The full-width space is a single cell with no dots raised.
        assertArrayEquals(new boolean[2][3], dots("　"));
    }

    @Test
    public void longLinesWrapWholeAndTextPastTheHeightIsDropped() {
        // 幅 100 には 6 マスまで: 数字は数符と一緒に次の行へ
        canvasWidth = 100;
        // アイウエオ1 needs 5 + 2 = 7 cells, one more than fits, so the number sign and the 1 move to
        // the second line together. cells() then reads 2, the width of that last line.
        translation.setCanvasSize(canvasWidth, 60);
        assertEquals(2, cells("アイウエオ1"), 0);
        assertEquals("アイウエオ", translation.getStringByLine(0));
        assertEquals("1", translation.getStringByLine(1));
        // 高さ 60 には 2 行まで
        translate("アイウエオ1", "カ");
        assertEquals(2, translation.getLine());
    }
}
