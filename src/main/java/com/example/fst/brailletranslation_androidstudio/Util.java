/*
 * Tests and converts character kinds: all-lowercase ASCII letters, ASCII digits, full-width
 * katakana, half-width to full-width letters and digits, full-width to half-width katakana, and
 * katakana to hiragana. Each converter walks the string one char at a time and passes through
 * chars it does not map. The regex checks need at least one char, so an empty string gives false.
 */
package com.example.fst.brailletranslation_androidstudio;

// 文字種の判定と変換
public class Util {

    // 半角カナの並び順(U+FF66から)に対応する全角カタカナ
    private static final String ZEN_KANA = "ヲァィゥェォャュョッーアイウエオカキクケコサシスセソタチツテトナニヌネノハヒフヘホマミムメモヤユヨラリルレロワン";
    /**
     * Each voiced kana here is one code point after its plain form, and each semi-voiced kana is
     * two after. For example, ガ minus 1 is カ and パ minus 2 is ハ; the converter below depends on
     * this.
     */
    private static final String ZEN_VOICED = "ガギグゲゴザジズゼゾダヂヅデドバビブベボ";
    private static final String ZEN_SEMIVOICED = "パピプペポ";

    // 全て半角英小文字か
    public static boolean isHanAlphaLower(String str) {
        return str.matches("[a-z]+");
    }

    // 英小文字を大文字にする
    public static String toUpperCase(String str) {
        return str.toUpperCase();
    }

    // 半角英字を全角英字にする
    public static String hanAlpha2ZenAlpha(String str) {
        return han2Zen(str, "[a-zA-Z]");
    }

    // 全て半角数字か
    public static boolean isHanNum(String str) {
        return str.matches("[0-9]+");
    }

    // 半角数字を全角数字にする
    public static String hanNum2ZenNum(String str) {
        return han2Zen(str, "[0-9]");
    }

    // pattern に合う半角文字を全角にする(英字と数字は同じだけずれている)
    private static String han2Zen(String str, String pattern) {
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            // Adding 'ａ' - 'a' moves a matched char into the full-width block, for example 'A'
            // becomes 'Ａ' and '5' becomes '５'. Chars that do not match pass through unchanged.
            sb.append(String.valueOf(c).matches(pattern) ? (char) (c + 'ａ' - 'a') : c);
        }
        return sb.toString();
    }

    // 全て全角カタカナ(長音符を含む)か
    public static boolean isZenKatakana(String str) {
        return str.matches("[ァ-ヴー]+");
    }

    // 全角カタカナを半角カタカナにする(濁音、半濁音は清音に゛、゜を付けた2文字になる)
    public static String zenKKana2HanKKana(String str) {
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            if (ZEN_VOICED.indexOf(c) >= 0) {
                sb.append(zenKKana2HanKKana((char) (c - 1))).append('ﾞ');
            } else if (ZEN_SEMIVOICED.indexOf(c) >= 0) {
                sb.append(zenKKana2HanKKana((char) (c - 2))).append('ﾟ');
            } else if (c == 'ヴ') {
                // ヴ is not one code point after ウ, so it cannot use the minus-one rule above and
                // is mapped directly.
                sb.append('ｳ').append('ﾞ');
            } else {
                sb.append(zenKKana2HanKKana(c));
            }
        }
        return sb.toString();
    }

    private static char zenKKana2HanKKana(char c) {
        int idx = ZEN_KANA.indexOf(c);
        // The index into ZEN_KANA is added to 'ｦ'. For example, ア sits at index 11, so it becomes
        // U+FF66 + 11 = U+FF71 'ｱ'. A char missing from the table is returned unchanged.
        return idx < 0 ? c : (char) ('ｦ' + idx);
    }

    // 全角カタカナをひらがなにする(ひらがなの無い文字はそのまま)
    public static String zenKKana2ZenHkana(String str) {
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            // The offset 'ァ' - 'ぁ' is 0x60, so ァ..ヴ map to ぁ..ゔ. ー lies outside the range and is
            // kept as is.
            if ('ァ' <= c && c <= 'ヴ') {
                c -= 'ァ' - 'ぁ';
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
