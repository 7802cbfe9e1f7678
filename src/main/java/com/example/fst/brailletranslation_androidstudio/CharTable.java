/*
 * Builds the braille lookup table from an XML pull parser and answers lookups against it. It also
 * holds fixed prefix cells and small character sets that the translation checks against.
 * createChartable must run before searchCharData, which reads the list it creates. Each chardata
 * element becomes a CharData, filled by the dot elements that follow it. At its end tag the entry
 * is stored together with copies for related character forms that have the same dots.
 * searchCharData scans the list in insertion order and returns the first exact match.
 */
package com.example.fst.brailletranslation_androidstudio;

import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CharTable {

    // フィールド
    private ArrayList<CharData> table;      // データ列
    private String TAG = "CharTable";       // ログ処理用

    /**
     * These are the characters for which checkConnectionRequired returns true. Each of the three
     * check methods tests whether a single character belongs to one of these arrays.
     */
    private char[] tableConnection = "アイウエオラリルレロあいうえおらりるれろｱｲｳｴｵﾗﾘﾙﾚﾛ".toCharArray();
    private char[] tablePanctuationReqSpacex1 = "、？！".toCharArray();
    private char[] tablePanctuationReqSpacex2 = "。".toCharArray();
    private char[] tablePeriodInAlphbet = {'.'};

    private CharData prenumber;         // 数字前置詞
    private CharData prealphabet;       // 英字前置詞
    private CharData preuppercase;      // 英字大文字前置詞
    private CharData connection;        // 連絡指示符号
    private CharData space;             // 空白

    /**
     * Each fixed cell is a boxtype2 entry with no characters, and it is kept outside the table, so
     * searchCharData never returns it. space has no dots at all.
     */
    public CharTable(){

        prenumber = new CharData(boxtype.boxtype2, new char[]{});
        // prenumber raises row 2 of column 0 and all three rows of column 1.
        prenumber.setDotPos(0,2);
        prenumber.setDotPos(1,0);
        prenumber.setDotPos(1,1);
        prenumber.setDotPos(1,2);

        prealphabet = new CharData(boxtype.boxtype2, new char[]{});
        prealphabet.setDotPos(1,1);
        prealphabet.setDotPos(1,2);

        preuppercase = new CharData(boxtype.boxtype2, new char[]{});
        preuppercase.setDotPos(1,2);

        connection = new CharData(boxtype.boxtype2, new char[]{});
        connection.setDotPos(0,2);
        connection.setDotPos(1,2);

        space = new CharData(boxtype.boxtype2, new char[]{});
    }

    // テーブル生成
    public void createChartable(XmlResourceParser xpp) {

        CharData char_tmp = null;                           // 文字データ仮保存用変数
        // Each call starts a fresh list and discards any earlier table.
        table = new ArrayList<CharData>();          // データ列を動的配列で生成
        try {
            // テーブルタイプ(未知のtypeの場合は直前の値を引き継ぐ)
            boxtype chartype = boxtype.boxtype2;
            // This loops over parser events until END_DOCUMENT. Only start and end tags of
            // chardata and dot elements change state.
            for (int eventType = xpp.getEventType();
                 eventType != XmlPullParser.END_DOCUMENT;
                 eventType = xpp.next()) {
                String name;
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // Nothing to do
                        break;
                    case XmlPullParser.START_TAG:
                        name = xpp.getName();
                        if ("chardata".equals(name)) {
                            // "chardata"タグ発見時の処理
                            String attrValue = xpp.getAttributeValue(null, "char");
                            String charType = xpp.getAttributeValue(null, "type");

                            // テーブルタイプの判別
                            if(Integer.valueOf(charType) == 2){
                                chartype = boxtype.boxtype2;
                            }else if(Integer.valueOf(charType) == 4) {
                                chartype = boxtype.boxtype4;
                            }
                            // attrValue supplies the entry's characters, so a missing char
                            // attribute also throws here.
                            char_tmp = new CharData(chartype, attrValue.toCharArray());
                        } else if ("dot".equals(name)) {
                            // "dot"タグ発見時の処理
                            int column_pos = Integer.valueOf(xpp.getAttributeValue(null, "row"));
                            int row_pos = Integer.valueOf(xpp.getAttributeValue(null, "column"));
                            // A dot element outside any chardata leaves char_tmp null, and the
                            // resulting exception stops the parse.
                            char_tmp.setDotPos(row_pos, column_pos);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = xpp.getName();
                        if ("chardata".equals(name)) {
                            // "chardata"タグ発見時の処理
                            if (char_tmp != null) {
                                table.add(char_tmp);
                                // 半角英小文字が入っていたら、半角大文字と全角小文字、全角大文字も入れとく
                                if(Util.isHanAlphaLower(String.valueOf(char_tmp.getChar()))){
                                    String strtmp;
                                    String strupper;
                                    CharData chardatatmp;
                                    strupper = Util.toUpperCase(String.valueOf(char_tmp.getChar()));
                                    chardatatmp = new CharData(char_tmp, strupper.toCharArray());
                                    // The list order is the original entry, then the uppercase
                                    // form, then the full-width forms of the lowercase and the
                                    // uppercase.
                                    table.add(chardatatmp);

                                    strtmp = Util.hanAlpha2ZenAlpha(String.valueOf(char_tmp.getChar()));
                                    chardatatmp = new CharData(char_tmp, strtmp.toCharArray());
                                    table.add(chardatatmp);

                                    strtmp = Util.hanAlpha2ZenAlpha(strupper);
                                    chardatatmp = new CharData(char_tmp, strtmp.toCharArray());
                                    table.add(chardatatmp);

                                }else if(Util.isHanNum(String.valueOf(char_tmp.getChar()))){
                                    String strtmp = Util.hanNum2ZenNum(String.valueOf(char_tmp.getChar()));
                                    CharData chardatatmp;
                                    chardatatmp = new CharData(char_tmp, strtmp.toCharArray());
                                    table.add(chardatatmp);
                                }else if(Util.isZenKatakana(String.valueOf(char_tmp.getChar()))){
                                    String strtmp = Util.zenKKana2HanKKana(String.valueOf(char_tmp.getChar()));
                                    CharData chardatatmp;
                                    chardatatmp = new CharData(char_tmp, strtmp.toCharArray());
                                    table.add(chardatatmp);
                                    strtmp = Util.zenKKana2ZenHkana(String.valueOf(char_tmp.getChar()));
                                    chardatatmp = new CharData(char_tmp, strtmp.toCharArray());
                                    table.add(chardatatmp);
                                }
                                char_tmp = null;
                            }
                        }
                        break;
                    default://処理なし
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            Log.e(TAG, e.toString());
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }catch(Exception e){
            Log.e(TAG, e.toString());
        }
    }

    // 点字データを検索して取り出す(完全一致)
    public CharData searchCharData(char[] str, int length){
        CharData charDatatmp;

        // 登録されている点字データを全て検索
        for(int j = 0; j < table.size(); j++){
            charDatatmp = table.get(j);

            // The length check only skips entries cheaply. Arrays.equals still compares against
            // the whole of str, so str must be exactly length characters long to match. For
            // example, str {'k','a'} with length 2 matches only an entry whose characters are
            // exactly "ka".
            if(charDatatmp.getChar().length == length){
                if(Arrays.equals(charDatatmp.getChar(), str)){
                    return charDatatmp;
                }
            }
        }
        // null means no entry matched, and callers must handle it.
        return null;
    }

    // Getter
    public CharData getPreNumber(){
        return prenumber;
    }

    public CharData getPreAlphabet() {
        return prealphabet;
    }

    public CharData getPreUppercase() {
        return preuppercase;
    }

    public CharData getConnection() {
        return connection;
    }

    public CharData getSpace() {
        return space;
    }

    public boolean checkConnectionRequired(char str){
        // The character is turned into a one-character string and searched for in the set, so true
        // means it occurs in tableConnection.
        if(String.valueOf(tableConnection).indexOf(String.valueOf(str)) >= 0){
            return true;
        }else{
            return false;
        }
    }

    public boolean checkSpaceRequired(char str){
        if(String.valueOf(tablePanctuationReqSpacex1).indexOf(String.valueOf(str)) >= 0){
            return true;
        }else{
            return false;
        }
    }

    public boolean checkSpacex2Required(char str){
        if(String.valueOf(tablePanctuationReqSpacex2).indexOf(String.valueOf(str)) >= 0){
            return true;
        }else{
            return false;
        }
    }
}
