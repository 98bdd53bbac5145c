/*
 * Draws each day cell of a one-week row with the same unpadded date string, cycle comparison and
 * firstRecordDate comparison as the month grid. There is no y parameter: vertical centers come
 * from mItemHeight alone, so only x changes from cell to cell. One override draws one of two icons
 * in every case, one draws the selected icon with a scheme-colored number, and one draws the
 * number, a today icon with the number drawn again over it, and a symptom marker. Colors are
 * written to shared inherited paints just before each use.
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

import com.haibin.calendarview.WeekView;
import com.melnelin.qcf.mjhz.R;

import common.utils.SpUtils;
import lib.calendar.model.CalendarDay;
import app.util.AppConstants;
import app.util.DateUtils;

import java.util.Calendar;

public class SingleWeekView extends WeekView {

    public Paint strokePaint = new Paint();
    public Paint fillPaint = new Paint();
    public Paint boldStrokePaint = new Paint();

    /**
     * Calendar.MONTH counts from 0, so adding 1 gives 1 for January; it is captured once at
     * construction.
     */
    public int currentMonth;

    public SingleWeekView(Context context) {
        super(context);

        // The second call replaces the layer paint passed in the first, since a view keeps one
        // layer paint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, i);
        setLayerType(View.LAYER_TYPE_SOFTWARE, h);

        strokePaint.setAntiAlias(true);
        // Copies h's current color value once; later changes to h are not reflected.
        strokePaint.setColor(h.getColor());

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/BEBAS___.ttf");
        strokePaint.setTypeface(typeface);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dp2px(context, 2));

        boldStrokePaint.setAntiAlias(true);
        boldStrokePaint.setTypeface(typeface);
        boldStrokePaint.setStyle(Paint.Style.STROKE);
        boldStrokePaint.setStrokeWidth(dp2px(context, 4));

        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(1);
        fillPaint.setTypeface(typeface);

        // This value is compared with calendar.month in the last override.
        currentMonth= Calendar.getInstance().get(Calendar.MONTH)+1;
    }

    // Converts a dp value to pixels, rounded to the nearest integer.
    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // For example, 4dp at density 2.0 is 8.0, and adding 0.5 and truncating gives 8px.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void f() {
        // Sets k's text size to 17dp at the current density.
        k.setTextSize(dp2px(getContext(), 17));
    }

    @Override
    public void a(Canvas canvas, CalendarDay calendar, int x) {
        String date = calendar.year+"-"+calendar.month+"-"+calendar.day;
        // lastDate is read again for every cell, so a changed stored value shows on the next
        // redraw.
        String nextCycleStart = DateUtils.plusDays(SpUtils.getString("lastDate",null),AppConstants.cycleLength);
        int cx = x + mItemWidth / 2;
        // cy uses mItemHeight alone, so every cell in the row shares one vertical center.
        int cy = mItemHeight / 2;
        // Unlike the month grid, both outcomes draw an icon: a negative comparison picks the
        // first, anything else picks the second.
        if (DateUtils.compareDate(nextCycleStart,date)<0) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logs_normal);
            canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, cy - bitmap.getHeight() / 2, h);
        }else{
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logs_forecast);
            canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, cy - bitmap.getHeight() / 2, h);
        }
    }

    @Override
    public boolean a(Canvas canvas, CalendarDay calendar, int x, boolean isSelected) {
        Log.e("1904", "onDrawSelected: ");
        String date = calendar.year + "-" + calendar.month + "-"+ calendar.day;
        // Selected drawing is checked against AppConstants.firstRecordDate. A negative result returns
        // false with nothing drawn.
        if (DateUtils.compareDate(AppConstants.firstRecordDate, date) < 0) {
            return false;
        }
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        // The same icon is used for every scheme; the scheme only picks the text color below.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logs_click);
        canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, cy - bitmap.getHeight() / 2, h);
        // There is no y term here, unlike the month version, because the row has no vertical
        // offset parameter.
        float baselineY = mTextBaseLine - dp2px(getContext(), 1);
        // Any other scheme value, null included, falls to the third color, since "0".equals(null) is
        // false.
        if ("0".equals(calendar.scheme)) {
            j.setColor(0xFFFF388B);
        } else if("1".equals(calendar.scheme)){
            j.setColor(0xFF25DD8A);
        } else {
            j.setColor(0xFFBB7DF0);
        }
        canvas.drawText(String.valueOf(calendar.day), cx, baselineY, j);
        return true;
    }

    @Override
    public void a(Canvas canvas, CalendarDay calendar, int x, boolean hasScheme, boolean isSelected) {
        // Shared by all three text branches below and by the redraw on today's cell.
        float baselineY = mTextBaseLine - dp2px(getContext(), 1);
        int cx = x + mItemWidth / 2;

        // There are three text branches: unselected with a scheme, unselected without, and
        // selected. The today and symptom steps run after whichever one applied.
        if(!isSelected){
            if (hasScheme) {
                String date = calendar.year+"-"+calendar.month+"-"+calendar.day;
                String nextCycleStart = DateUtils.plusDays(SpUtils.getString("lastDate",null),AppConstants.cycleLength);
                if(DateUtils.compareDate(nextCycleStart,date)<0) {
                    j.setColor(calendar.schemeColor);
                }else{
                    j.setColor(calendar.schemeColor);
                }
                // c is used unless the day is today or in the shown month, so the color set on j above
                // only shows for those cells.
                canvas.drawText(String.valueOf(calendar.day),cx,baselineY,calendar.isCurrentDay||calendar.isCurrentMonth?j:c);
            }else{
                if (calendar.month == currentMonth) {
                    l.setColor(Color.WHITE);

                }else{
                    l.setColor(Color.WHITE);
                }
                canvas.drawText(String.valueOf(calendar.day),cx,baselineY,l);
            }
        }else{
            String date = calendar.year+"-"+calendar.month+"-"+calendar.day;
            // A negative comparison against firstRecordDate gives white; otherwise the day's
            // scheme color is used, with the fallback below.
            if(DateUtils.compareDate(AppConstants.firstRecordDate,date)<0) {
                j.setColor(Color.WHITE);
            }else{
                int schemeColor = calendar.schemeColor;
                // Falls back to the default color when the day has no scheme color.
                if (schemeColor == 0) {
                    j.setColor(0xFFBB7DF0);
                } else {
                    j.setColor(schemeColor);
                }
            }
            canvas.drawText(String.valueOf(calendar.day),cx,baselineY,j);
        }

        // The icon is drawn after the number, so the number is redrawn on top of it in a color
        // picked by scheme.
        if (calendar.isCurrentDay) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logs_today);
            // The vertical position uses mItemHeight / 2 directly, the same midpoint used by the
            // other icons in this class.
            canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, mItemHeight / 2 - bitmap.getHeight() / 2, h);
            if ("0".equals(calendar.scheme)) {
                j.setColor(0xFFFF388B);
            } else if("1".equals(calendar.scheme)) {
                j.setColor(0xFF25DD8A);
            } else {
               j.setColor(0xFFBB7DF0);
            }
            canvas.drawText(String.valueOf(calendar.day), cx, baselineY, j);
        }
        String date = calendar.year + "-" + calendar.month + "-"+ calendar.day;
        // The symptom scan is the last step, so returning early on a null or empty list skips
        // nothing else.
        if (AppConstants.symptoms == null||AppConstants.symptoms.size() == 0) {
            return;
        }
        // Unlike the month view, entries dated before firstRecordDate are only skipped here;
        // nothing is deleted.
        for (int i = 0; i < AppConstants.symptoms.size(); i++) {
            // This is an exact string match against the unpadded date.
            if (AppConstants.symptoms.get(i).getDate().equals(date)) {
                if (DateUtils.compareDate(AppConstants.firstRecordDate, date) >= 0) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sign);
                    // The marker's top edge sits 1.5 bitmap heights below the row's midpoint,
                    // under the number.
                    canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, mItemHeight / 2 + (int)(bitmap.getHeight() * 1.5), h);
                }
            }
        }
    }

}
