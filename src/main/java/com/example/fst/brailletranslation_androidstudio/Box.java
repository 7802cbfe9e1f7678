/*
 * Lays out and draws one braille character as a rectangle of dots on an Android Canvas, taking
 * sizes from LayoutInfo and the cell type and raised dots from CharData. The constructor fixes
 * width and height. setStartPosition must then place the box and compute every dot centre before
 * draw or drawLine can use them. The box grows leftward and downward from its start point, and dot
 * columns are numbered from the right edge.
 */
package com.example.fst.brailletranslation_androidstudio;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Box
{
    private float width;
    private float height;
    private Point start = null;
    private Point end = null;
    /**
     * Dot centres indexed [column][row], with columns counted from the right; 2x3 for boxtype2,
     * 4x3 for boxtype4, and null until setStartPosition runs.
     */
    private Point[][] points;
    private CharData chardata = null;
    private Canvas canvas = null;
    private LayoutInfo layoutinfo = null;

    //コンストラクタ
    public Box(CharData new_data, LayoutInfo new_layoutinfo)
    {
        chardata = new_data;
        layoutinfo = new_layoutinfo;

        // boxtype2 is one cell of two dot columns and boxtype4 is two such cells side by side; for
        // any other type width and height stay 0. Example: pitch_x 10, pitch_y 10, charspace 6 and
        // linespace 6 give boxtype2 16 x 26 and boxtype4 32 x 26.
        if(chardata.getType() == boxtype.boxtype2){
            width = layoutinfo.pitch_x + layoutinfo.charspace;
            height = layoutinfo.pitch_y*2 + layoutinfo.linespace;
        }else if(chardata.getType() == boxtype.boxtype4){
            width = layoutinfo.pitch_x*2 + layoutinfo.charspace*2;
            height = layoutinfo.pitch_y*2 + layoutinfo.linespace;
        }
    }

    /**
     *  開始座標を設定する
     */
    public void setStartPosition(Point p)
    {
        start = new Point(p.x, p.y);
        // p is the top-right corner and end lies width to the left and height below, so p (100, 0)
        // with width 16 gives end (84, 26).
        end = new Point((int)(p.x - width), (int)(p.y + height));

        // Half of each spacing is left as margin on the right and top, so with the numbers above
        // the first column sits at x 97 and the rows at y 3, 13 and 23; the int casts truncate.
        float new_x = p.x - layoutinfo.charspace/2.0F;
        float new_y = p.y + layoutinfo.linespace/2.0F;

        if(chardata.getType() == boxtype.boxtype2){
            points = new Point[2][3];

            points[0][0] = new Point((int) new_x, (int) new_y);
            points[0][1] = new Point((int) new_x, (int) (new_y + layoutinfo.pitch_y));
            points[0][2] = new Point((int) new_x, (int) (new_y + layoutinfo.pitch_y*2));

            // Each further column lies one pitch to the left, so the second column in this example
            // is at x 87.
            new_x -= layoutinfo.pitch_x;

            points[1][0] = new Point((int) new_x, (int) new_y);
            points[1][1] = new Point((int) new_x, (int) (new_y + layoutinfo.pitch_y));
            points[1][2] = new Point((int) new_x, (int) (new_y + layoutinfo.pitch_y*2));

        }else if(chardata.getType() == boxtype.boxtype4){

            points = new Point[4][3];

            points[0][0] = new Point((int) new_x, (int) new_y);
            points[0][1] = new Point((int) new_x, (int) (new_y + layoutinfo.pitch_y));
            points[0][2] = new Point((int) new_x, (int) (new_y + layoutinfo.pitch_y*2));

            new_x -= layoutinfo.pitch_x;

            points[1][0] = new Point((int) new_x, (int) new_y);
            points[1][1] = new Point((int) new_x, (int) (new_y + layoutinfo.pitch_y));
            points[1][2] = new Point((int) new_x, (int) (new_y + layoutinfo.pitch_y*2));

            // The gap between the two cells is one charspace, so boxtype4 columns fall at 97, 87,
            // 81 and 71.
            new_x -= layoutinfo.charspace;

            points[2][0] = new Point((int) new_x, (int) new_y);
            points[2][1] = new Point((int) new_x, (int) (new_y + layoutinfo.pitch_y));
            points[2][2] = new Point((int) new_x, (int) (new_y + layoutinfo.pitch_y*2));

            new_x -= layoutinfo.pitch_x;

            points[3][0] = new Point((int) new_x, (int) new_y);
            points[3][1] = new Point((int) new_x, (int) (new_y + layoutinfo.pitch_y));
            points[3][2] = new Point((int) new_x, (int) (new_y + layoutinfo.pitch_y*2));
        }
    }

    /**
     * 指定のドットを描画する
     */
    private void draw(int row, int col){

        // Dots are drawn only once a canvas has been given and setStartPosition has filled points;
        // otherwise nothing happens.
        if(canvas == null)
            return;

        if(start == null)
            return;

        points[row][col].draw(canvas,layoutinfo.radius);
    }

    /**
     * 画面に点を描画する
     */
    private void draw()
    {
        // getDot is read as [column][row], the same order as points, and only raised dots are
        // drawn.
        if(chardata.getType() == boxtype.boxtype2){
            for(int i=0; i<3; i++) {
                for (int j = 0; j < 2; j++) {
                    if (chardata.getDot()[j][i])
                        draw(j, i);
                }
            }
        }else if(chardata.getType() == boxtype.boxtype4){
            for(int i=0; i<3; i++){
                for(int j=0; j<4; j++){
                   if(chardata.getDot()[j][i])
                       draw(j, i);
                }
            }
        }
    }

    /**
     *  画面にboxを描画する
     */
    public void draw(Canvas canvas){
        this.canvas = canvas;
        draw();
    }

    /**
     *  boxのまわりを線で囲む
     */
    private void drawLine()
    {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1);

        // start must already be set by setStartPosition, because these lines read it directly.
        canvas.drawLine(start.x-width, start.y, start.x, start.y, paint);
        canvas.drawLine(start.x-width, start.y+height, start.x, start.y+height, paint);

        canvas.drawLine(start.x, start.y, start.x, start.y+height, paint);
        canvas.drawLine(start.x-width, start.y, start.x-width, start.y+height, paint);

        // For boxtype4 a divider is drawn one pitch plus one charspace left of the right edge, at
        // 84 in the example, splitting the two cells.
        if(chardata.getType() == boxtype.boxtype4){
            float new_x = start.x - (layoutinfo.pitch_x+layoutinfo.charspace);
            canvas.drawLine(new_x, start.y, new_x, start.y+height, paint);
        }
    }

    /**
     *  Boxのまわりを囲む
     */
    public void drawLine(Canvas canvas){
        this.canvas = canvas;
        drawLine();
    }

    /**
     *  Boxから文字を取得して、文字列にする
     */
    public String getChars() {
        // Returns the single character held by the CharData as a one-character string.
        return String.valueOf(chardata.getChar());
    }

    /**
     *  Boxの幅を取得する
     */
    public float getWidth(){
        return width;
    }

    /**
     *  Boxの高さを取得する
     */
    public float getHeight(){
        return height;
    }
}
