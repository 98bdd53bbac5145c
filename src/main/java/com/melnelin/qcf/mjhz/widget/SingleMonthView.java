/*
 * Draws each day cell of a month grid through three overrides: one paints a centered icon on
 * unselected cells, one paints the selected cell's icon and a white number, and one paints the
 * number, a today icon, a symptom marker and an optional line. Each path finds the cell center by
 * adding half of mItemWidth and mItemHeight to x and y. It then compares the unpadded date string
 * either with lastDate from SpUtils advanced by AppConstants.cycleLength, or with
 * AppConstants.firstRecordDate. The font and the paints are set up once in the constructor. The
 * draw methods set colors on shared inherited paints just before drawing with them.
 */
package com.melnelin.qcf.mjhz.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

import com.haibin.calendarview.MonthView;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.bean.SymptomBean;

import common.utils.SpUtils;
import lib.calendar.model.CalendarDay;
import app.util.AppConstants;
import app.util.DateUtils;

import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Month grid cell renderer on top of MonthView. Every draw path builds the cell key as
 * calendar.year + "-" + calendar.month + "-" + calendar.day, with no padding, and passes that exact
 * string to DateUtils and to the symptom lookup.
 */
public class SingleMonthView extends MonthView {

    public Paint strokePaint = new Paint();
    public Paint fillPaint = new Paint();
    public Paint boldStrokePaint = new Paint();
    public Paint linePaint = new Paint();

    /**
     * Set to 18dp in pixels; the last override also uses it to inset both ends of its line from
     * the cell corners.
     */
    public int selectRadius;

    /**
     * Calendar.MONTH counts from 0, so adding 1 gives 1 for January; it is read once at
     * construction and compared with calendar.month.
     */
    public int currentMonth;

    public SingleMonthView(Context context) {
        super(context);

        // A view holds one layer type and one layer paint at a time, so the second call replaces
        // the paint given in the first.
        setLayerType(View.LAYER_TYPE_SOFTWARE, i);
        setLayerType(View.LAYER_TYPE_SOFTWARE, h);

        strokePaint.setAntiAlias(true);
        // Copies the color value h has at this moment; later color changes on h do not reach
        // strokePaint.
        strokePaint.setColor(h.getColor());

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/BEBAS___.ttf");
        strokePaint.setTypeface(typeface);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Widths go through dp2px so they scale with density: 2dp at density 3.0 gives 6px.
        strokePaint.setStrokeWidth(dp2px(context, 2));

        boldStrokePaint.setAntiAlias(true);
        boldStrokePaint.setTypeface(typeface);
        boldStrokePaint.setStyle(Paint.Style.STROKE);
        boldStrokePaint.setStrokeWidth(dp2px(context, 4));

        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(1);
        fillPaint.setTypeface(typeface);

        // For example, 18dp at density 2.75 is 49.5, and the rounding in dp2px makes it 50px.
        selectRadius = dp2px(context, 18);
        currentMonth=Calendar.getInstance().get(Calendar.MONTH)+1;
    }

    // Converts a dp value to pixels, rounded to the nearest integer.
    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values: 17dp at density 1.5 is 25.5, plus
        // 0.5 gives 26.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void g() {
        // Sets k's text size to 17dp, converted with the current context's density.
        k.setTextSize(dp2px(getContext(), 17));
    }


    @Override
    public void a(Canvas canvas, CalendarDay calendar, int x, int y) {
        String date =   calendar.year + "-" + calendar.month + "-"+ calendar.day;
        // The stored lastDate is read again for every cell draw, so a new value shows on the next
        // redraw.
        String nextCycleStart = DateUtils.plusDays(SpUtils.getString("lastDate",null),AppConstants.cycleLength);
        int px = x + mItemWidth / 2;
        int py = y + mItemHeight / 2;
        // An icon is drawn only when compareDate returns a negative value for nextCycleStart against
        // this cell. Otherwise nothing is drawn.
        if (DateUtils.compareDate(nextCycleStart,date)<0) {
            // Any scheme other than "0", null included, takes the ovulation icon. Unlike the selected
            // and today paths, there is no third case here.
            if ("0".equals(calendar.scheme)) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_normal_period);
                // The bitmap is decoded again on every draw and centered by subtracting half its
                // width and height from the cell center.
                canvas.drawBitmap(bitmap, px - bitmap.getWidth() / 2, py - bitmap.getHeight() / 2, h);
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_normal_ovulation);
                canvas.drawBitmap(bitmap, px - bitmap.getWidth() / 2, py - bitmap.getHeight() / 2, h);
            }
        }

    }

    @Override
    public boolean a(Canvas canvas, CalendarDay calendar, int x, int y, boolean isSelected) {
        Log.e("1904", "onDrawSelected: ");
        String date = calendar.year + "-" + calendar.month + "-"+ calendar.day;
        // This path checks against AppConstants.firstRecordDate, not against lastDate plus
        // cycleLength as the unselected paths do.
        if (DateUtils.compareDate(AppConstants.firstRecordDate, date) < 0) {
            return false;
        }
        int px = x + mItemWidth / 2;
        int py = y + mItemHeight / 2;
        // A three-way choice: "0" and "1" get their own icons, and any other value, null included,
        // gets the generic one.
        if ("0".equals(calendar.scheme)) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_click_period);
            canvas.drawBitmap(bitmap, px - bitmap.getWidth() / 2, py - bitmap.getHeight() / 2, h);
        } else if("1".equals(calendar.scheme)) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_click_ovulation);
            canvas.drawBitmap(bitmap, px - bitmap.getWidth() / 2, py - bitmap.getHeight() / 2, h);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_click_normal);
            canvas.drawBitmap(bitmap, px - bitmap.getWidth() / 2, py - bitmap.getHeight() / 2, h);
        }

            // The white color stays on j after return, so any later draw with j has to set its own
            // color first.
            j.setColor(Color.WHITE);
            // The inherited mTextBaseLine is shifted by the cell's y and raised by 1dp.
            float baselineY = mTextBaseLine + y-dp2px(getContext(),1);
            canvas.drawText(String.valueOf(calendar.day), px, baselineY, j);
        return true;
    }

    @Override
    public void a(Canvas canvas, CalendarDay calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float baselineY = mTextBaseLine+ y-dp2px(getContext(),1);
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        // There are three text branches: unselected with a scheme, unselected without, and
        // selected. The today and symptom steps below run after whichever one applied.
        if(!isSelected){
            if (hasScheme) {

                String date = calendar.year+"-"+calendar.month+"-"+calendar.day;
                String nextCycleStart = DateUtils.plusDays(SpUtils.getString("lastDate",null),AppConstants.cycleLength);
                if(DateUtils.compareDate(nextCycleStart,date)<0) {
                    j.setColor(Color.WHITE);
                }else{
                    j.setColor(calendar.schemeColor);
                }
                // c is used unless the day is today or in the shown month, so the color just set on j
                // only shows for those cells.
                canvas.drawText(String.valueOf(calendar.day),cx, baselineY, calendar.isCurrentDay||calendar.isCurrentMonth?j :c);
            }else{
                if (calendar.month == currentMonth) {
                    String date = calendar.year+"-"+calendar.month+"-"+calendar.day;
                    if(DateUtils.compareDate(DateUtils.plusDays(SpUtils.getString("lastDate",null), AppConstants.cycleLength),date)<0) {
                        l.setColor(Color.BLACK);
                    }else{
                        l.setColor(0x99000000);
                    }
                }else{

                    String date = calendar.year+"-"+calendar.month+"-"+calendar.day;
                    if(DateUtils.compareDate(DateUtils.plusDays(SpUtils.getString("lastDate",null), AppConstants.cycleLength),date)<0) {
                        l.setColor(Color.BLACK);
                    }else{
                        l.setColor(0x99000000);
                    }
                }
                canvas.drawText(String.valueOf(calendar.day),cx,baselineY,l);
            }
        }else{
            // Selected cells are compared with firstRecordDate rather than with the cycle date: a
            // negative result gives the first color, otherwise white.
            String date = calendar.year+"-"+calendar.month+"-"+calendar.day;
            if(DateUtils.compareDate(AppConstants.firstRecordDate,date)<0) {
                j.setColor(0x99000000);
            }else{
                j.setColor(Color.WHITE);
            }
            canvas.drawText(String.valueOf(calendar.day),cx,baselineY,j);
        }

        // The today icon is drawn over the number already painted above, so the number is drawn
        // again in white on top.
        if (calendar.isCurrentDay) {
            if ("0".equals(calendar.scheme)) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_today_period);
                canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, cy - bitmap.getHeight() / 2, h);
            } else if("1".equals(calendar.scheme)){
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_today_ovulation);
                canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, cy - bitmap.getHeight() / 2, h);
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_today_normal);
                canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, cy - bitmap.getHeight() / 2, h);
            }
            j.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(calendar.day),cx, baselineY, j);
        }


        // Symptoms come from the shared static list AppConstants.symptoms, which is scanned in
        // full for every cell draw.
        String date =   calendar.year + "-" + calendar.month + "-"+ calendar.day;
        List<SymptomBean> symptoms = AppConstants.symptoms;
        if (symptoms != null && symptoms.size() != 0) {
            // Deleting rows from the database does not remove entries from AppConstants.symptoms,
            // so the loop bound stays the same.
            for (int i = 0; i < AppConstants.symptoms.size(); i++) {
                // This is an exact string match, so stored dates must be built in the same
                // unpadded form as date.
                if (AppConstants.symptoms.get(i).getDate().equals(date)) {
                    if (DateUtils.compareDate(AppConstants.firstRecordDate, date) >= 0) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sign);
                        // The marker's top edge sits 1.5 bitmap heights below the cell center,
                        // which puts it under the number.
                        canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, cy + (int)(bitmap.getHeight() * 1.5), h);
                    } else {
                        // Symptoms recorded before the reference date are removed from the database.
                        DataSupport.deleteAll(SymptomBean.class, "date=?", date);
                    }
                }
            }
        }
        // When b(calendar) returns true, a line runs from the top-left corner inset by
        // selectRadius to the bottom-right corner inset by the same amount.
        if(b(calendar)){
            canvas.drawLine(x+selectRadius,y+selectRadius,x+mItemWidth-selectRadius,y+mItemHeight-selectRadius,linePaint);
        }
    }

}
