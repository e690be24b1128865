/*
 * Draws a pie chart whose size and position come from the screen dimensions, not from the view's
 * measured bounds. init fixes the centre, radius and bounding oval once. setPieItems stores the
 * items, sums their values into totalValue and requests a redraw. onDraw then walks the items in
 * order, drawing each slice as its share of that total, covering the middle with two concentric
 * circles and placing a label near each slice's mid-angle. How far a label sits from the pie
 * depends on state carried from one slice to the next in lastDegree and addTimes.
 */
package com.belrimex.pie.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PieChartView extends View {
    private Paint piePaint;
    private Paint linePaint;
    private PieItemBean[] mPieItems;
    private float totalValue;
    /**
     * Slices take colours by index modulo the array length, so with six colours the seventh item
     * reuses the first colour.
     */
    private int[] mPieColors = new int[]{Color.rgb(76, 171, 181),Color.rgb(230, 192, 64),Color.rgb(198, 59, 46),Color.YELLOW,Color.MAGENTA,Color.CYAN};
    private int screenW;
    private int screenH;
    private int pieCenterX;
    private int pieCenterY;
    /**
     * Fixed at construction from the screen size; for example a 1080x1920 screen gives a centre of
     * (540, 384) and a radius of 360.
     */
    private int pieRadius;
    /**
     * Square bounding box of the pie, 2 * pieRadius on each side, shared by every drawArc call.
     */
    private RectF pieOval;
    private Paint textPaint;
    /**
     * Gap in pixels, equal to 5 dp, between a label and the end of its line.
     */
    private float smallMargin;
    
    public PieChartView(Context context) {
        super(context);
        init(context);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Called by all three constructors; because it reads the screen size through ScreenUtils, the
     * chart keeps the same geometry whatever size the view is laid out at.
     */
    private void init(Context context){
        screenW = ScreenUtils.getScreenW(context);
        screenH = ScreenUtils.getScreenH(context);
        pieCenterX = screenW / 2;
        pieCenterY = screenH / 5;
        pieRadius = screenW / 3;
        smallMargin = ScreenUtils.dp2px(context, 5);
        
        pieOval = new RectF();
        pieOval.left = pieCenterX - pieRadius;
        pieOval.top = pieCenterY - pieRadius;
        pieOval.right = pieCenterX + pieRadius;
        pieOval.bottom = pieCenterY + pieRadius;
        
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(ScreenUtils.dp2px(context, 11));
        
        piePaint = new Paint();
        piePaint.setAntiAlias(true);
        piePaint.setStyle(Paint.Style.FILL);
        
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(ScreenUtils.dp2px(context, 1));
    }
    
    /**
     * lastDegree holds the previous slice's mid-angle, and addTimes counts consecutive slices
     * whose mid-angles fall within 30 degrees of each other. Neither is reset when onDraw starts,
     * so the first slice of each pass is compared against the last slice of the previous pass.
     */
    private float lastDegree = 0;
    private int addTimes = 0;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mPieItems !=null && mPieItems.length > 0){
            // drawArc measures angles clockwise from the positive x axis, so the first slice
            // starts at the 3 o'clock position.
            float startDegree = 0;
            float sweepAngle = 0;
            
            // 饼图颜色
            for (int i = 0; i < mPieItems.length; i++) {
                piePaint.setColor(mPieColors[i % mPieColors.length]);
                // Each slice's share of the total, scaled to 360 degrees; for values 30 and 10
                // (total 40) the sweeps are 270 and 90. A zero total makes the division produce a
                // non-finite angle.
                sweepAngle = 360 * (mPieItems[i].getItemValue()/totalValue);
                // 画圆
                canvas.drawArc(pieOval, startDegree, sweepAngle, true, piePaint);
                
                // The white circle has radius pieRadius/2+10 and the blue one pieRadius/2-10,
                // which leaves a white ring 20 px wide. Both are drawn after every slice so the
                // centre is covered each time.
                Paint circlePaint = new Paint();
    	        circlePaint.setAntiAlias(true);
    	        circlePaint.setColor(Color.WHITE);
                canvas.drawCircle(pieCenterX, pieCenterY, pieRadius/2+10, circlePaint);
                
                Paint circlePaint2 = new Paint();
                circlePaint2.setColor(Color.rgb(53, 146, 226));
                circlePaint2.setAntiAlias(true);
                canvas.drawCircle(pieCenterX, pieCenterY, pieRadius/2-10, circlePaint2);
                
                // 连接线
                // 开始坐标
                float radians = (float) (((sweepAngle / 2) + startDegree) / 180 * Math.PI);
                float lineStartX = pieCenterX + pieRadius * 0.7F * (float) Math.cos(radians);
                float lineStartY = pieCenterY + pieRadius * 0.7F * (float) Math.sin(radians);
                
                // 根据扇区中线偏离水平方向的角度及与上一扇区的间距拉长连接线，尽量避免文字重叠
                float offset;
                // getOffset folds the mid-angle to its distance from the horizontal axis, between
                // 0 and 90 degrees. Steeper slices get longer lines: over 60 degrees gives 1.3
                // radii, over 30 gives 1.2, and anything else gives 1.1.
                if(getOffset(sweepAngle / 2 + startDegree)>60){
                    offset =  1.3F;
                }else if(getOffset(sweepAngle / 2 + startDegree)>30){
                    offset =  1.2F;
                }else{
                    offset =  1.1F;
                }
                // When this mid-angle is less than 30 degrees past the previous one, each further
                // close slice lengthens the line by another 0.2 radius; the second close slice in
                // a row (addTimes 2) adds 0.4.
                if (sweepAngle / 2 + startDegree - lastDegree < 30) {
                    addTimes ++;
                    offset += 0.2F * addTimes;
                }else{
                    addTimes = 0;
                }
                
                // The line end lies along the same angle, offset radii from the centre.
                float lineStopX = pieCenterX + pieRadius * offset * (float) Math.cos(radians);
                float lineStopY = pieCenterY + pieRadius * offset * (float) Math.sin(radians);
                
                String itemTypeText = mPieItems[i].getItemType();
                // Percentage text is value / total * 100, formatted by Utility.formatFloat,
                // followed by "%".
                String itemPercentText = Utility.formatFloat(mPieItems[i].getItemValue()/totalValue*100)+"%";
                float itemTypeTextLen = textPaint.measureText(itemTypeText);
                float itemPercentTextLen = textPaint.measureText(itemPercentText);
                // 文字长度
                float lineTextWidth = Math.max(itemTypeTextLen, itemPercentTextLen);
                
                // 动态根据{@code lineStartX}的坐标变化来设定文字起始坐标
                float textStartX = lineStopX;
                float textStartY = lineStopY-smallMargin;
                
                float textStartX2 = lineStopX;
                float textStartY2 = lineStopY + textPaint.getTextSize();
                // Right of the centre, both text rows start one margin past the line end. Left of
                // it, they end at the line end. In both cases each row is centred within
                // lineTextWidth by half the difference between its width and the wider row's.
                if (lineStartX > pieCenterX) {
                    textStartX += smallMargin + Math.abs(itemTypeTextLen-lineTextWidth)/2;
                    textStartX2 += smallMargin + Math.abs(itemPercentTextLen-lineTextWidth)/2;
                } else {
                    textStartX -= smallMargin  + lineTextWidth - Math.abs(itemTypeTextLen-lineTextWidth)/2;
                    textStartX2 -= smallMargin  + lineTextWidth - Math.abs(itemPercentTextLen-lineTextWidth)/2;
                }
                
                // 画文字 
                switch (i) {
				case 0:
			         itemPercentText = mPieItems[0].getItemType();
			         break;
				case 1:
			         itemPercentText = mPieItems[1].getItemType();
			         break;
				case 2:
			         itemPercentText = mPieItems[2].getItemType();
			         break;
				default:
					break;
				}
                canvas.drawText(itemPercentText, lineStartX-50, lineStartY+10, textPaint);
                // The centre text always comes from the first item's odds and is drawn again on
                // every iteration, shifted by half the text size so it sits roughly over the
                // centre point.
                canvas.drawText(mPieItems[0].getOdds(), pieCenterX-textPaint.getTextSize()/2, pieCenterY+textPaint.getTextSize()/2, textPaint);

                // Moves the line end a further lineTextWidth plus two margins toward the side the
                // label is on.
                float textLineStopX = lineStopX;
                if (lineStartX > pieCenterX) {
                    textLineStopX += smallMargin * 2 + lineTextWidth;
                } else {
                    textLineStopX -=  smallMargin * 2 + lineTextWidth;
                }
                
                // 保存角度
                lastDegree = sweepAngle / 2 + startDegree;
                startDegree += sweepAngle;
            }
        }
    }

    public PieItemBean[] getPieItems() {
        return mPieItems;
    }

    /**
     * Recomputes totalValue from scratch, then calls invalidate so onDraw runs with the new
     * shares. A null array throws in the summing loop.
     */
    public void setPieItems(PieItemBean[] pieItems) {
        this.mPieItems = pieItems;
        totalValue = 0;
        for (PieItemBean item: mPieItems) {
            totalValue += item.getItemValue();
        }
        // 重新绘制
        invalidate();
    }
    
    /**
     * Returns the angle's distance from the horizontal axis, with quadrant j = (angle mod 360) /
     * 90: 135 gives j = 1 and 45, 200 gives j = 2 and 20, 300 gives j = 3 and 60.
     */
    private float getOffset(float offset){
        
        float off = offset;
        int j=(int)((off%360)/90);
        switch (j) {
        case 1:
            off = 180 -off;
            break;
        case 2:
            off = off -180;
            break;
        case 3:
            off = 360 - off;
            break;
        case 0:
            break;
        default:
            break;
        }
        return off ;
    }
    
    /**
     * Holds one slice: itemValue sets the slice's size, itemType is its label, and odds is centre
     * text, of which only the first item's is drawn.
     */
    public static class PieItemBean {
        private String itemType;
        private float itemValue;
        private String odds;
        
        /**
         * 饼状图时使用的构造函数
         *
         * @param itemType     类型名
         * @param itemValue    类型值
         * @param odds     中心显示的文字
         */
        public PieItemBean(String itemType, float itemValue, String odds) {
            this.itemType = itemType;
            this.itemValue = itemValue;
            this.odds = odds;
        }

        public String getOdds() {
            return odds;
        }

        public void setOdds(String odds) {
            this.odds = odds;
        }
        
        public String getItemType() {
            return itemType;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public float getItemValue() {
            return itemValue;
        }

        public void setItemValue(float itemValue) {
            this.itemValue = itemValue;
        }
    }
}
