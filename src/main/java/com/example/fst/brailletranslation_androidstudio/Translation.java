/*
 * Converts lines of text into braille cell boxes using a character table. Each line breaks onto a
 * new row when the accumulated width passes the canvas width, and work stops once rows pass the
 * canvas height. Callers set the canvas size, start position and layout, then call translate,
 * which clears previous state and feeds each string through addString into addBoxes; reTranslate
 * replays the stored strings with the current layout. Boxes go leftwards from startPos and rows go
 * downwards, with currentPos and width as the shared cursor and row width. Characters without a
 * table entry are collected for hasError and getErrorchars, and draw paints every stored box.
 */
package com.example.fst.brailletranslation_androidstudio;

import android.content.res.XmlResourceParser;
import android.graphics.Canvas;

import java.util.ArrayList;

// 変換処理を行う
public class Translation {
    // 現在の行に並べた点字の幅
    private float width;
    //各行のデータ
    // lines.get(0)が列で一番右のデータ
    // lines.get(n)が一番端の点字データ
    private ArrayList<LineData> lines;
    //各列のデータ
    private LineData linedata = null;
    //変換文字列のデータ
    private ArrayList<String> input = null;
    // 点字の文字テーブル
    private CharTable table = new CharTable();
    // 描画範囲の開始座標
    private Point startPos = new Point(0.0f, 0.0f);
    // 現在座標から表示開始位置の差分
    private Point currentPos = new Point(0.0f, 0.0f);
    // レイアウト情報
    private LayoutInfo layoutinfo = new LayoutInfo(0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
    // キャンバスの幅、高さ
    //具体的な数字はとりあえず一時的なもの
    private float canvasWidth = 2100;
    /**
     * These are defaults until setCanvasSize is called. addBoxes compares the running row width
     * against canvasWidth and the cursor's y against canvasHeight.
     */
    private float canvasHeight = 2970;
    //エラー文字
    private ArrayList<Character> errorchars;

    private String TAG = "Translation";

    /**
     * Starts with empty rows, errors and stored input; the character table is filled separately
     * through createCharTable.
     */
    public Translation()
    {
        this.lines = new ArrayList<LineData>();
        this.errorchars = new ArrayList<Character>();
        this.input = new ArrayList<String>();
    }

    // 点字文字テーブル作成
    public void createCharTable(XmlResourceParser xml)
    {
        table.createChartable(xml);
    }

    // 開始位置を設定する
    public void setStartPos(Point pos)
    {
        // Values are copied into both points, so the cursor restarts at the given position.
        // Clearing before a translate does not touch currentPos, so without this call new rows
        // continue below the previous output.
        startPos.x = pos.x;
        startPos.y = pos.y;
        currentPos.x = pos.x;
        currentPos.y = pos.y;
    }

    // キャンバス寸法を設定する
    public void setCanvasSize(float width, float height)
    {
        canvasWidth = width;
        canvasHeight = height;
    }

    // レイアウト情報を設定する
    public void setLayoutInfo(LayoutInfo info)
    {
        // Copies each field into this object's own LayoutInfo instead of keeping the caller's
        // instance.
        this.layoutinfo.pitch_x = info.pitch_x;
        this.layoutinfo.pitch_y = info.pitch_y;
        this.layoutinfo.charspace = info.charspace;
        this.layoutinfo.linespace = info.linespace;
        this.layoutinfo.radius = info.radius;
    }

    public void translate(String[] inputs)
    {
        // Clearing rows, errors and stored input first means the result holds only these strings.
        clearBeforeTranslate();

        for (int i=0; i < inputs.length; i++)
        {
            addString(inputs[i]);
        }
    }

    public void reTranslate()
    {
        clearBeforeReTranslate();
        // The copy is needed because addString appends each string back to input; without clearing
        // input first, every replay would duplicate the stored lines.
        ArrayList<String> temp = new ArrayList<String>(input);
        input.clear();

        for (int i = 0; i < temp.size(); i++)
        {
            addString(temp.get(i));
        }

    }

    public boolean hasError()
    {
        // True when at least one character failed in the last translate or reTranslate, since both
        // clear the list first.
        if (errorchars.size() > 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public String getErrorchars()
    {
        // Characters are joined with commas in the order they failed, duplicates included; '@'
        // then '#' gives "@,#".
        if(errorchars.size() == 0)
        {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for(Character c : errorchars)
        {
            if(sb.length() > 0)
            {
                sb.append(",");
            }
            sb.append(c);
        }
        return sb.toString();
    }

    public void draw(Canvas canvas)
    {
        int length = 0;
        LineData ld = null;
        for(int i = 0; i < lines.size(); i++)
        {
            ld = lines.get(i);
            length = ld.getBoxes().size();
            // Each box draws itself and then its line, row by row in the order the rows were
            // added.
            for(int j = 0; j < length; j++)
            {
                Box b = ld.getBoxes().get(j);
                b.draw(canvas);
                b.drawLine(canvas);
            }
        }
    }

    public int getLine()
    {
        return lines.size();
    }

    public String getStringByLine(int line)
    {
        // Any index at or past the row count returns an empty string; a negative index reaches
        // lines.get and throws IndexOutOfBoundsException.
        if(lines.size() - 1 < line)
        {
            return "";
        }
        return lines.get(line).getString();
    }

    /**
     * periodIsLetter makes '.' count as a letter.
     */
    private boolean isAlphabet(char c, boolean periodIsLetter)
    {
        // Covers ASCII and full-width letters through isUppercase and isLowercase.
        if (isUppercase(c) == true || isLowercase(c) == true)
        {
            return true;
        }
        if (periodIsLetter == true && c == '.')
        {
            return true;
        }
        return false;
    }

    /**
     * Scans from idx while the letters are uppercase. A lowercase letter gives false; at the first
     * non-letter or at the end, the result is true only if at least two capitals were seen. For
     * example, "AB1" gives true, "ABc" false and "A 1" false.
     */
    private boolean isAllUppercase(char[] buf, int size, int idx)
    {
        if (isUppercase(buf[idx]) == false)
        {
            return false;
        }
        int cnt = 0;
        for(int i  = idx;  i < size;  i++)
        {
            if (isLowercase(buf[i]) == true)
            {
                return false;
            }else if (isUppercase(buf[i]) == true)
            {
                cnt++;
                continue;
            }
            return (1 < cnt);
        }
        return (1 < cnt);
    }

    // 変換前に画面表示、エラーなどをクリアする
    private void clearBeforeTranslate()
    {
        lines.clear();
        errorchars.clear();
        input.clear();
    }
    /**
     * Keeps input so reTranslate can replay it.
     */
    private void clearBeforeReTranslate()
    {
        lines.clear();
        errorchars.clear();
    }

    // 1行分の文字を点字のボックスに変換する。幅を超えた場合は残りを次の行に回す
    private void addBoxes(char[] buf) {

        // 描画範囲外の場合は、処理しない
        if (canvasHeight < currentPos.y) {
            return;
        }

        // Builds one row from buf. Each character is matched against the table, preceded by
        // number, alphabet or capital signs and followed by a connection sign or spaces as the
        // rules below decide. Boxes are laid leftwards from startPos.x, and when a character with
        // its signs would overflow the canvas width, the row is stored and the remaining
        // characters are handled again on a new row by a recursive call.
        currentPos.x = startPos.x;
        linedata = new LineData(layoutinfo);

        // These sign boxes live across iterations, but each is placed only when its flag was set
        // in the same pass, so a box left from an earlier character is never reused.
        Box num = null;
        Box alphabet = null;
        //2つ以上続く大文字用の大文字符
        Box[] upper_array = null;
        //1つの大文字用の大文字符
        Box upper_single = null;
        Box connection = null;
        Box space = null;
        //スペース2つ分
        Box[] space2x = null;
        //直前までが全大文字の並びかどうか
        boolean prev_all_uppercase = false;

        int i = 0;
        while (i < buf.length)
        {
            boolean num_sign_required = false;              //数符が必要かどうかのフラグ
            boolean capital_sign_required = false;          //単一の大文字符が必要かどうかのフラグ
            boolean alphabet_sign_required = false;         //外字符が必要かどうかのフラグ
            boolean connection_sign_required = false;       //つなぎ符が必要かどうかのフラグ
            boolean two_capital_sign_required = false;      //二重大文字符が必要かどうかのフラグ
            boolean space_required = false;                 //後ろにスペースが必要かどうかのフラグ
            boolean space2x_required = false;               //後ろにスペース2つが必要かどうかのフラグ

            if (Character.isDigit(buf[i]))
            {
                //連続している数字の一番最初のみ数符を付ける
                if (i == 0 || Character.isDigit(buf[i - 1]) != true) {
                    // Only the first digit of a run gets the number sign.
                    num_sign_required = true;
                }
                //次の文字がつなぎ符を必要とする場合
                if ((i + 1) < buf.length && table.checkConnectionRequired(buf[i + 1])) {
                    // Whether a connection sign follows is decided by the character after the
                    // digit, as the table reports.
                    connection_sign_required = true;
                }
                prev_all_uppercase = false;
            }
            //大文字の場合
            else if (isUppercase(buf[i])) {
                // An uppercase letter right after a letter or period takes only a single capital
                // sign. The first letter of a run of two or more capitals gets the double capital
                // sign plus the alphabet sign; a lone capital gets a single capital sign plus the
                // alphabet sign.
                if (i != 0 && isAlphabet(buf[i - 1], true)) {
                    capital_sign_required = true;
                } else if (isAllUppercase(buf, buf.length, i)) {
                    two_capital_sign_required = true;
                    alphabet_sign_required = true;
                } else {
                    capital_sign_required = true;
                    alphabet_sign_required = true;
                }
                //全大文字の並びの途中では大文字符は付けない
                if (prev_all_uppercase) {
                    // Example "ABC": 'A' gets the double sign and sets prev_all_uppercase once
                    // placed, so 'B' and 'C', which would otherwise get a single capital sign, get
                    // none. Only a digit, a lowercase letter or another character resets the flag.
                    capital_sign_required = false;
                }
            }
            //小文字の場合
            else if (isLowercase(buf[i])) {
                //アルファベットの始まりの場合
                if (i == 0 || isAlphabet(buf[i - 1], true) != true) {
                    // Only the first lowercase letter after a non-letter, or at the row start,
                    // gets the alphabet sign; a period counts as a letter here.
                    alphabet_sign_required = true;
                }
                prev_all_uppercase = false;
            } else {
                if (table.checkSpaceRequired(buf[i])) {
                    // For any other character, the table decides whether one space, two spaces or
                    // nothing follows it.
                    space_required = true;
                }
                else if(table.checkSpacex2Required(buf[i])) {
                    space2x_required = true;
                }
                prev_all_uppercase = false;
            }

            // 3文字、2文字、1文字の順で点字データを探す
            CharData chardata;
            int consumed;
            // With fewer than two characters left, only a one-character match is tried. Otherwise
            // the longest match wins: three characters when at least three remain, then two, then
            // one. consumed records how many were taken so a wrap can restart at this character.
            if (buf.length - i < 2) {
                chardata = table.searchCharData(new char[]{buf[i]}, 1);
                i++;
                consumed = 1;
            } else {
                if (2 < buf.length - i) {
                    chardata = table.searchCharData(new char[]{buf[i], buf[i + 1], buf[i + 2]}, 3);
                } else {
                    chardata = null;
                }
                if (chardata == null) {
                    chardata = table.searchCharData(new char[]{buf[i], buf[i + 1]}, 2);
                    if (chardata == null) {
                        chardata = table.searchCharData(new char[]{buf[i]}, 1);
                        i++;
                        consumed = 1;
                    } else {
                        i += 2;
                        consumed = 2;
                    }
                } else {
                    i += 3;
                    consumed = 3;
                }
            }

            // 変換できない文字
            if (chardata == null) {
                // Only the single-character lookup can leave chardata null, and i has already
                // moved past it, so buf[i - 1] is the failing character. It gets no box, and the
                // signs computed for it are dropped.
                errorchars.add(buf[i - 1]);
                continue;
            }

            Box charbox = new Box(chardata, layoutinfo);
            float newWidth = width + charbox.getWidth();
            float newHeight = currentPos.y + charbox.getHeight();
            // If this character would reach below canvasHeight, the method stops, and the row in
            // progress is not added to lines.
            if (canvasHeight < newHeight) {
                return;
            }

            if (num_sign_required) {
                num = new Box(table.getPreNumber(), layoutinfo);
                // newWidth totals the row width with this character and every sign it needs, so
                // the overflow check below covers the whole group and a character is never split
                // from its signs.
                newWidth += num.getWidth();
            }
            if (alphabet_sign_required) {
                alphabet = new Box(table.getPreAlphabet(), layoutinfo);
                newWidth += alphabet.getWidth();
            }
            if (two_capital_sign_required) {
                upper_array = new Box[]{new Box(table.getPreUppercase(), layoutinfo),
                        new Box(table.getPreUppercase(), layoutinfo)};
                newWidth = newWidth + upper_array[0].getWidth() + upper_array[1].getWidth();
            } else if (capital_sign_required) {
                upper_single = new Box(table.getPreUppercase(), layoutinfo);
                newWidth += upper_single.getWidth();
            }
            if (connection_sign_required) {
                connection = new Box(table.getConnection(), layoutinfo);
                newWidth += connection.getWidth();
            }
            if (space_required) {
                space = new Box(table.getSpace(), layoutinfo);
                newWidth += space.getWidth();
            }
            if (space2x_required) {
                space2x = new Box[]{new Box(table.getSpace(), layoutinfo), new Box(table.getSpace(), layoutinfo)};
                newWidth = newWidth + space2x[0].getWidth() + space2x[1].getWidth();
            }

            // 幅を超える場合は改行して、現在の文字から次の行で処理する
            if (canvasWidth < newWidth) {
                // Example: buf "abcd" with 'c' overflowing at i = 2 after a one-character match
                // leaves i = 3 and consumed = 1, so the new call gets "cd". In the new call index
                // 0 counts as a start, so a lowercase or digit run split here gets its alphabet or
                // number sign again on the new row.
                lines.add(linedata);
                linedata = new LineData(layoutinfo);
                currentPos.x = startPos.x;
                // A wrapped row advances y by the overflowing character's height, while a finished
                // row advances by the row's own height at the end.
                currentPos.y += charbox.getHeight();
                width = 0.0f;
                if (canvasHeight < currentPos.y) {
                    return;
                }
                addBoxes(String.valueOf(buf).substring(i - consumed).toCharArray());
                return;
            }

            // Signs go first, then the character, then the connection sign and spaces. Each box is
            // positioned at the cursor and the cursor then moves left by its width, so later boxes
            // sit further left.
            if (num_sign_required) {
                num.setStartPosition(currentPos);
                currentPos.x -= num.getWidth();
                width += num.getWidth();
                linedata.addBox(num);
            }
            if (alphabet_sign_required) {
                alphabet.setStartPosition(currentPos);
                currentPos.x -= alphabet.getWidth();
                width += alphabet.getWidth();
                linedata.addBox(alphabet);
            }
            if (two_capital_sign_required) {
                upper_array[0].setStartPosition(currentPos);
                currentPos.x -= upper_array[0].getWidth();
                width += upper_array[0].getWidth();
                linedata.addBox(upper_array[0]);
                upper_array[1].setStartPosition(currentPos);
                currentPos.x -= upper_array[1].getWidth();
                width += upper_array[1].getWidth();
                linedata.addBox(upper_array[1]);
            } else if (capital_sign_required) {
                upper_single.setStartPosition(currentPos);
                currentPos.x -= upper_single.getWidth();
                width += upper_single.getWidth();
                linedata.addBox(upper_single);
            }
            charbox.setStartPosition(currentPos);
            linedata.addBox(charbox);
            currentPos.x -= charbox.getWidth();
            width += charbox.getWidth();
            if (connection_sign_required) {
                connection.setStartPosition(currentPos);
                currentPos.x -= connection.getWidth();
                width += connection.getWidth();
                linedata.addBox(connection);
            }
            if (space_required) {
                space.setStartPosition(currentPos);
                currentPos.x -= space.getWidth();
                width += space.getWidth();
                linedata.addBox(space);
            }
            if (space2x_required) {
                space2x[0].setStartPosition(currentPos);
                currentPos.x -= space2x[0].getWidth();
                width += space2x[0].getWidth();
                linedata.addBox(space2x[0]);
                space2x[1].setStartPosition(currentPos);
                currentPos.x -= space2x[1].getWidth();
                width += space2x[1].getWidth();
                linedata.addBox(space2x[1]);
            }
            if (two_capital_sign_required) {
                // Set only after the first capital of a run is placed, so the following capitals
                // in that run skip the single sign.
                prev_all_uppercase = true;
            }
        }
        // Reached only when every character fitted; the row is stored and y moves down by its
        // height for the next string.
        lines.add(linedata);
        currentPos.y += linedata.getHeigth();
    }

    public float GetWidth()
    {
        // linedata is null until the first addBoxes call, so calling this earlier throws
        // NullPointerException.
        return linedata.getWidth();
    }

    private void addString(String str)
    {
        // The string is stored before the height check, so lines that no longer fit are still kept
        // for reTranslate.
        input.add(str);
        char[] buf = str.toCharArray();
        // 描画範囲外の場合は、処理しない
        if (canvasHeight < currentPos.y)
        {
            return;
        }
        addBoxes(buf);
        // Resets the row width so the next string starts a fresh row.
        width = 0.0f;
    }

    private boolean isLowercase(char c) {
        // Accepts ASCII a–z and full-width ａ–ｚ.
        return ('a'<= c && c <= 'z')
                || ('ａ' <= c && c <= 'ｚ');
    }

    private boolean isUppercase(char c) {
        // Accepts ASCII A–Z and full-width Ａ–Ｚ.
        return ('A' <= c && c <= 'Z')
                || ('Ａ' <= c && c <= 'Ｚ');
    }

}
