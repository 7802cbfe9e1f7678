/*
 * Holds one braille table entry: the characters it stands for, its box type and a grid of raised
 * dots. The constructors size the grid from the type, 2 by 3 for boxtype2 and 4 by 3 for boxtype4.
 * setDotPos then marks dots one at a time, and the second constructor reuses another entry's dots
 * under new characters.
 */
package com.example.fst.brailletranslation_androidstudio;

// 文字、文字種別、点字の位置をひとまとまりの情報として扱うクラス
public class CharData {

    // フィールド
    private boxtype type;
    private char [] ch;
    /**
     * The first index is the column passed to setDotPos and the second is the row, 0 to 2. The
     * grid stays null when type is neither boxtype2 nor boxtype4, so setDotPos cannot be used on
     * such an entry.
     */
    private boolean[][] dot;
    private  int dotcount = 0;  // ドットの数
    private int charsize;       // 文字データのサイズ

    //コンストラクタ
    public CharData(boxtype type, char[] ch){
        int i = 0;
        int j = 0;

        this.type = type;
        // The characters are copied element by element, so later changes to the caller's array do
        // not reach this entry.
        this.ch = new char[ch.length];
        charsize = ch.length;
        for(i = 0; i < ch.length; i++){
            this.ch[i] = ch[i];
        }
        if(this.type == boxtype.boxtype2){
            dot = new boolean[2][3];   //typeで、点字データを入れる配列を作成する
            for(i = 0; i < 2; i++){
                for(j = 0; j < 3; j++){
                    dot[i][j] = false;        // 全てfalseにしとく
                }
            }
        }else if(this.type == boxtype.boxtype4){
            dot = new boolean[4][3];   //typeで、点字データを入れる配列を作成する
            for(i = 0; i < 4; i++){
                for(j = 0; j < 3; j++){
                    dot[i][j] = false;        // 全てfalseにしとく
                }
            }
        }
    }

    // コピーコンストラクタ(点字データは複製元から、文字は引数から設定する)
    public CharData(CharData val,  char[] ch){
        int i = 0;
        int j = 0;

        this.type = val.type;
        this.ch = new char[ch.length];
        charsize = ch.length;
        for(i = 0; i < ch.length; i++){
            this.ch[i] = ch[i];
        }

        // The grid is copied cell by cell from val, so the two entries can be marked independently
        // afterwards. The new entry's dotcount starts at zero.
        if(this.type == boxtype.boxtype2){
            dot = new boolean[2][3];    //typeで、点字データを入れる配列を作成する
            for(i = 0; i < 2; i++){
                for(j = 0; j < 3; j++){
                    dot[i][j] = val.dot[i][j];        // 複製元の点をコピーする
                }
            }
        }else if(this.type == boxtype.boxtype4){
            dot = new boolean[4][3];    //type4の点字データを入れる配列を作成する
            for(i = 0; i < 4; i++){
                for(j = 0; j < 3; j++){
                    dot[i][j] = val.dot[i][j];        // 複製元の点をコピーする
                }
            }
        }
    }


    // ドットの位置を設定する
    public void setDotPos(int column, int row)
    {
        // column must be below 2 or 4 depending on the type, and row below 3, or the array access
        // throws. Marking the same dot twice still increments dotcount.
        dot[column][row] = true;           //点の位置をセットする。
        dotcount++;                     //+1
    }

    //Getter
    // 文字のデータを返す
    public char[] getChar()
    {
        // This returns the internal array, not a copy, so callers must not modify it.
        return ch;
    }

    //ボックスの種類を返す
    public boxtype getType()
    {
        return  type;
    }

    // ドットの情報を返す
    public boolean[][] getDot(){
        return dot;
    }

}
