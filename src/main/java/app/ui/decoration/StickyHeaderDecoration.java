/*
 * RecyclerView decoration that draws a header band above the first item of each group and pins the
 * current group's header to the top of the list. The groups map, keyed by the position of each
 * group's first item, drives all three callbacks. getItemOffsets reserves headerHeight above group
 * starts, onDraw paints headers in that space, and onDrawOver draws the pinned header, pushing it
 * up while the last item of a group scrolls off. Titles come from toString, and onDrawOver needs a
 * LinearLayoutManager.
 */
package app.ui.decoration;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class StickyHeaderDecoration<Group, Child> extends RecyclerView.ItemDecoration {

    @SuppressLint("UseSparseArrays")
    public Map<Integer, Group> groups = new HashMap<>();

    public Paint backgroundPaint;
    public Paint textPaint;

    /**
     * Height in pixels of each header band; also the threshold at which the pinned header starts
     * being pushed up.
     */
    public int headerHeight;
    /**
     * Gap in pixels below each item, except when the next position starts a group.
     */
    public int bottomOffset;
    /**
     * X coordinate of the text when centerText is false.
     */
    public int textLeft;
    /**
     * Distance from the header's top edge to the text baseline.
     */
    public float textOffset;
    public boolean centerText;


    public StickyHeaderDecoration() {

        backgroundPaint = new Paint();
        backgroundPaint.setColor(0xfff5f7f8);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);


        textPaint = new Paint();
        textPaint.setColor(0xff353535);
        textPaint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Example: with groups at 0 and 5, item 4 gets no bottom gap, and item 5 gets headerHeight
        // on top plus bottomOffset below, since 6 is not a key.
        int adapterPosition = parent.getChildViewHolder(view).getAdapterPosition();
        if (groups.containsKey(adapterPosition)) {
            outRect.set(0, headerHeight, 0, groups.containsKey(adapterPosition + 1) ? 0 : bottomOffset);
        } else {
            outRect.set(0, 0, 0, groups.containsKey(adapterPosition + 1) ? 0 : bottomOffset);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int childIndex = 0; childIndex < parent.getChildCount(); childIndex++) {
            final View child = parent.getChildAt(childIndex);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Keys are matched against layout position here, while getItemOffsets uses adapter
            // position.
            final int layoutPosition = params.getViewLayoutPosition();
            if (groups.containsKey(layoutPosition)) {

                // Places the header in the headerHeight space that getItemOffsets reserved above
                // the child, outside its top margin.
                float top = child.getTop() - params.topMargin - headerHeight;
                float bottom = top + headerHeight;
                c.drawRect(left, top, right, bottom, backgroundPaint);
                String text = groups.get(params.getViewLayoutPosition()).toString();
                // halfTextWidth returns half the text width. Width 1080 with text 200 wide
                // draws at 540 - 100 = 440.
                c.drawText(text, centerText ? parent.getMeasuredWidth() / 2 - halfTextWidth(text) : textLeft, top + textOffset, textPaint);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Needs a LinearLayoutManager, or this cast throws. NO_POSITION means no item is
        // visible.
        int firstVisibleItem = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstVisibleItem == RecyclerView.NO_POSITION) return;

        // Walks back from the first visible position to the group it belongs to; null when no key
        // lies at or below it.
        Group curGroup = findGroupForPosition(firstVisibleItem);
        if (curGroup == null) return;
        String title = curGroup.toString();
        if (TextUtils.isEmpty(title)) return;
        boolean translated = false;


        // If the next position starts a different group, the first visible item is the last of its
        // group and may push the header up.
        Group nextGroup = findGroupForPosition(firstVisibleItem + 1);
        if (nextGroup != null && !curGroup.equals(nextGroup)) {

            View child = parent.findViewHolderForAdapterPosition(firstVisibleItem).itemView;
            // Example: with headerHeight 60 and the item's bottom at 40, the translation is 40 -
            // 60 = -20, so with zero top padding the pinned header's bottom edge lands at 40.
            if (child.getTop() + child.getMeasuredHeight() < headerHeight) {

                // Every save is matched by the restore guarded by translated.
                c.save();
                translated = true;

                c.translate(0, child.getTop() + child.getMeasuredHeight() - headerHeight);
            }
        }

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // The pinned header starts at the top padding, not at 0.
        int top = parent.getPaddingTop();
        int bottom = top + headerHeight;


        c.drawRect(left, top, right, bottom, backgroundPaint);
        c.drawText(title, centerText ? parent.getMeasuredWidth() / 2 - halfTextWidth(title) : textLeft, top + textOffset, textPaint);
        if (translated) {
            c.restore();
        }
    }

    /**
     * Uses integer division of the bounds width, so odd widths round down: 201 gives 100.
     */
    public float halfTextWidth(String text) {
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        return rect.width() / 2;
    }

    /**
     * Linear scan downward, so the cost grows with the distance to the previous key; returns null
     * for negative positions or when no key lies at or below position.
     */
    public Group findGroupForPosition(int position) {
        while (position >= 0) {
            if (groups.containsKey(position)) {
                return groups.get(position);
            }
            position--;
        }

        return null;
    }
}
