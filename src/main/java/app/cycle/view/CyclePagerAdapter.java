/*
 * Builds the home screen's swipeable day cards. The pager asks getCount for days.size();
 * instantiateItem then inflates a card for one CycleRecord and styles it by day.phase (1
 * ovulation, 0 period, anything else normal). It also sets lock, record and symptom-icon
 * visibility and stores the card's CardView in cards at that position. destroyItem reverses this:
 * it unregisters the page's layout listener and nulls its cards slot, so cards keeps its length.
 * Per-page listeners reach back through the adapter to host and the shared location array, and
 * getItemPosition compares pages against cards and selectedPosition to decide what the pager keeps
 * or rebuilds.
 */
package app.cycle.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.melnelin.qcf.mjhz.R;

import app.receiver.ActionCallback;
import app.util.DateUtils;
import common.utils.SpUtils;
import data.model.CycleRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Pager of day cards with one page per entry in days. cards is indexed by page position; the
 * adapter only sets entries (HomeFragment adds them), so it must already be as long as days.
 */
public class CyclePagerAdapter extends PagerAdapter {
    /**
     * The index that getItemPosition answers with POSITION_NONE, which makes the pager destroy and
     * re-create that page on the next data-set change.
     */
    public int selectedPosition = 0;
    /**
     * Screen x at index 0 and y at index 1 of today's add icon, overwritten by PositionLogListener
     * on every layout pass of today's page.
     */
    public int[] location = new int[2];
    public List<CycleRecord> days = new ArrayList<>();
    public List<CardView> cards = new ArrayList<>();
    /**
     * Starts at 0 and is filled from the first card inflated, then reused to size every later
     * card's maximum elevation.
     */
    public float cardElevation;
    public Context context;
    /**
     * The per-page listeners cast this to HomeFragment.HomeFragmentCallback to reach the fragment,
     * so a host of any other ActionCallback type makes their clicks throw ClassCastException.
     */
    public ActionCallback host;

    /**
     * Only context and host leave the constructor with state; days and cards start empty and must
     * be filled by the caller before the pager requests pages.
     */
    public CyclePagerAdapter(Context context, ActionCallback host) {
        days.clear();
        cards.clear();
        this.context = context;
        this.host = host;

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated page itself as its key object, so an identity
        // comparison is all the pager needs.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching and then added by hand, so the page is inside the container
        // before it is returned, as PagerAdapter's contract for instantiateItem expects.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.adapter, container, false);
        container.addView(view);

        CycleRecord day = days.get(position);

        TextView textView = view.findViewById(R.id.tv_days);
        TextView title = view.findViewById(R.id.tv_adapter_title_day);
        TextView percent = view.findViewById(R.id.tv_percent_sign);
        TextView content = view.findViewById(R.id.contentTextView);
        Button button = view.findViewById(R.id.btn_adapter_cycle);
        ImageView top = view.findViewById(R.id.iv_adapter_top);
        RelativeLayout add = view.findViewById(R.id.rl_adapter_add);
        ImageView addImage = view.findViewById(R.id.iv_adapter_add);
        ImageView image = view.findViewById(R.id.iv_adapter_no_record);
        ImageView moodFirst = view.findViewById(R.id.iv_first);
        ImageView moodSecond = view.findViewById(R.id.iv_second);
        ImageView moodThird = view.findViewById(R.id.iv_third);
        ConstraintLayout daysLayout = view.findViewById(R.id.ll_adapter_days);
        LinearLayout lock = view.findViewById(R.id.ll_lock_adapter);
        ImageView ivLock = view.findViewById(R.id.iv_adapter_lock);
        LinearLayout rlRecycler = view.findViewById(R.id.rl_recycler);

        // Appending an empty string turns the numeric chance into text, so setText shows the
        // number rather than treating it as a string resource id.
        textView.setText(day.chance + "");
        // Tapping the add icon opens RecordActivity, tapping the lock overlay opens the unlock
        // dialog, and tapping the symptom row opens the add-symptoms layer.
        addImage.setOnClickListener(new RecordOpenListener(this, addImage));
        lock.setOnClickListener(new DayNoteClickListener(this, day));
        // This listener fires on every layout of this page, not just the first, until destroyItem
        // takes it off (it is kept as the add icon's tag for that).
        PositionLogListener positionLogListener = new PositionLogListener(this, day, addImage);
        addImage.setTag(positionLogListener);
        addImage.getViewTreeObserver().addOnGlobalLayoutListener(positionLogListener);
        rlRecycler.setOnClickListener(new SymptomsDialogListener(this));

        // Every branch runs the same sequence: colours, button and title first, then lock state,
        // then either the no-record image, the add icon or up to three symptom icons.
        switch (day.phase) {
            case 1:
                textView.setTextColor(context.getResources().getColor(R.color.home_text_ovulation));
                percent.setTextColor(context.getResources().getColor(R.color.home_text_ovulation));
                button.setBackgroundResource(R.drawable.btn_adapter_ovulation);
                button.setText(context.getResources().getString(R.string.adapter_ovulation));
                top.setImageResource(R.mipmap.icon_top_ovulation);

                // For a duration from 83 to 87 inclusive, an unlocked card shows the fixed
                // ovulation-date title instead of the day count. Unlocked means pro, locking off,
                // or day.date found in the "lockDay" preference.
                if (day.chance >= 83 && day.chance <= 87){
                    // Each stored "lockDay" date ends with a comma, so one date never matches inside another.
                    if (SpUtils.getBoolean("isPro", false) || !DateUtils.isLockEnabled()
                            || SpUtils.getString("lockDay", "").contains(day.date + ",")){
                        title.setText(context.getResources().getString(R.string.adapter_ovulation_date));
                    } else if ("zh".equals(DateUtils.currentLanguage())){
                        title.setText(new StringBuilder().append("排卵期第").append(day.dayNumber).append("天").toString());
                    } else {
                        title.setText(new StringBuilder().append("Ovulation day ").append(day.dayNumber).toString());
                    }
                } else if ("zh".equals(DateUtils.currentLanguage())){
                    title.setText(new StringBuilder().append("排卵期第").append(day.dayNumber).append("天").toString());
                } else {
                    title.setText(new StringBuilder().append("Ovulation day ").append(day.dayNumber).toString());
                }

                //确认是否解锁
                if (SpUtils.getBoolean("isPro", false) || !DateUtils.isLockEnabled()){
                    lock.setVisibility(View.GONE);
                    daysLayout.setVisibility(View.VISIBLE);
                    content.setVisibility(View.VISIBLE);
                } else if (!SpUtils.getString("lockDay", "").contains(day.date + ",")){
                    lock.setVisibility(View.VISIBLE);
                    content.setVisibility(View.INVISIBLE);
                    ivLock.setImageResource(R.mipmap.icon_ovulation_lock);
                    daysLayout.setVisibility(View.GONE);
                } else  {
                    lock.setVisibility(View.GONE);
                    daysLayout.setVisibility(View.VISIBLE);
                    content.setVisibility(View.VISIBLE);
                }

                // Future days, with a positive offset from today, show the no-record image and no
                // add button; today and past days show their records or the add icon.
                if (DateUtils.daysFromToday(day.date) > 0) {
                    add.setVisibility(View.GONE);
                    image.setVisibility(View.VISIBLE);
                } else {
                    // A null list and an empty list both count as no record; each page is freshly
                    // inflated, so any view not touched here keeps its layout default.
                    if (day.symptoms == null || day.symptoms.size() == 0) {
                        add.setVisibility(View.VISIBLE);
                        image.setVisibility(View.GONE);
                        rlRecycler.setVisibility(View.GONE);
                        addImage.setImageResource(R.mipmap.icon_add_ovulation_adapter);
                    } else {
                        add.setVisibility(View.GONE);
                        image.setVisibility(View.GONE);
                        rlRecycler.setVisibility(View.VISIBLE);
                        // Icons come from the first one to three symptoms in list order, and slots
                        // beyond the count are hidden.
                        if (day.symptoms.size() == 1) {
                            moodSecond.setVisibility(View.GONE);
                            moodThird.setVisibility(View.GONE);
                            moodFirst.setImageResource(day.symptoms.get(0).iconRes);
                        } else if (day.symptoms.size() == 2) {
                            moodThird.setVisibility(View.GONE);
                            moodFirst.setImageResource(day.symptoms.get(0).iconRes);
                            moodSecond.setImageResource(day.symptoms.get(1).iconRes);
                        } else if (day.symptoms.size() == 3) {
                            moodFirst.setImageResource(day.symptoms.get(0).iconRes);
                            moodSecond.setImageResource(day.symptoms.get(1).iconRes);
                            moodThird.setImageResource(day.symptoms.get(2).iconRes);
                        }
                    }
                }

                break;

            // Period days always get the phase-day title; unlike ovulation days, chance and lock
            // state never change it.
            case 0:
                textView.setTextColor(context.getResources().getColor(R.color.home_text_red));
                percent.setTextColor(context.getResources().getColor(R.color.home_text_red));
                button.setBackgroundResource(R.drawable.btn_adapter_cycle);
                button.setText(context.getResources().getString(R.string.adapter_period));
                if ("zh".equals(DateUtils.currentLanguage())){
                    title.setText(new StringBuilder().append("姨妈期第").append(day.dayNumber).append("天").toString());
                } else {
                    title.setText(new StringBuilder().append("Period day ").append(day.dayNumber).toString());
                }

                top.setImageResource(R.mipmap.icon_home_card);

                if (SpUtils.getBoolean("isPro", false) || !DateUtils.isLockEnabled()){
                    lock.setVisibility(View.GONE);
                    daysLayout.setVisibility(View.VISIBLE);
                    content.setVisibility(View.VISIBLE);
                } else if (!SpUtils.getString("lockDay", "").contains(day.date + ",")){
                    lock.setVisibility(View.VISIBLE);
                    content.setVisibility(View.INVISIBLE);
                    ivLock.setImageResource(R.mipmap.icon_period_lock);
                    daysLayout.setVisibility(View.GONE);
                } else  {
                    lock.setVisibility(View.GONE);
                    daysLayout.setVisibility(View.VISIBLE);
                    content.setVisibility(View.VISIBLE);
                }

                if (DateUtils.daysFromToday(day.date) > 0) {
                    add.setVisibility(View.GONE);
                    image.setVisibility(View.VISIBLE);
                } else {
                    if (day.symptoms == null || day.symptoms.size() == 0) {
                        add.setVisibility(View.VISIBLE);
                        image.setVisibility(View.GONE);
                        rlRecycler.setVisibility(View.GONE);
                        addImage.setImageResource(R.mipmap.icon_add_period);
                    } else {
                        add.setVisibility(View.GONE);
                        image.setVisibility(View.GONE);
                        rlRecycler.setVisibility(View.VISIBLE);
                        if (day.symptoms.size() == 1) {
                            moodSecond.setVisibility(View.GONE);
                            moodThird.setVisibility(View.GONE);
                            moodFirst.setImageResource(day.symptoms.get(0).iconRes);
                        } else if (day.symptoms.size() == 2) {
                            moodThird.setVisibility(View.GONE);
                            moodFirst.setImageResource(day.symptoms.get(0).iconRes);
                            moodSecond.setImageResource(day.symptoms.get(1).iconRes);
                        } else if (day.symptoms.size() == 3) {
                            moodFirst.setImageResource(day.symptoms.get(0).iconRes);
                            moodSecond.setImageResource(day.symptoms.get(1).iconRes);
                            moodThird.setImageResource(day.symptoms.get(2).iconRes);
                        }
                    }
                }
                break;

            // Any phase other than 0 or 1 is drawn as a normal day, with the same lock and record
            // rules as the other branches.
            default:
                textView.setTextColor(context.getResources().getColor(R.color.logs_normal));
                percent.setTextColor(context.getResources().getColor(R.color.logs_normal));
                button.setBackgroundResource(R.drawable.btn_adapter_normal);
                button.setText(context.getResources().getString(R.string.adapter_normal));
                if ("zh".equals(DateUtils.currentLanguage())){
                    title.setText(new StringBuilder().append("安全期第").append(day.dayNumber).append("天").toString());
                } else {
                    title.setText(new StringBuilder().append("Normal day ").append(day.dayNumber).toString());
                }

                if (SpUtils.getBoolean("isPro", false) || !DateUtils.isLockEnabled()){
                    lock.setVisibility(View.GONE);
                    daysLayout.setVisibility(View.VISIBLE);
                    content.setVisibility(View.VISIBLE);
                } else if (!SpUtils.getString("lockDay", "").contains(day.date + ",")){
                    lock.setVisibility(View.VISIBLE);
                    content.setVisibility(View.INVISIBLE);
                    ivLock.setImageResource(R.mipmap.icon_normal_lock);
                    daysLayout.setVisibility(View.GONE);
                } else  {
                    lock.setVisibility(View.GONE);
                    daysLayout.setVisibility(View.VISIBLE);
                    content.setVisibility(View.VISIBLE);
                }

                top.setImageResource(R.mipmap.icon_top_normal);
                if (DateUtils.daysFromToday(day.date) > 0) {
                    add.setVisibility(View.GONE);
                    image.setVisibility(View.VISIBLE);
                } else {
                    if (day.symptoms == null || day.symptoms.size() == 0) {
                        add.setVisibility(View.VISIBLE);
                        image.setVisibility(View.GONE);
                        rlRecycler.setVisibility(View.GONE);
                        addImage.setImageResource(R.mipmap.btn_record_normal);
                    } else {
                        add.setVisibility(View.GONE);
                        image.setVisibility(View.GONE);
                        rlRecycler.setVisibility(View.VISIBLE);
                        if (day.symptoms.size() == 1) {
                            moodSecond.setVisibility(View.GONE);
                            moodThird.setVisibility(View.GONE);
                            moodFirst.setImageResource(day.symptoms.get(0).iconRes);
                        } else if (day.symptoms.size() == 2) {
                            moodThird.setVisibility(View.GONE);
                            moodFirst.setImageResource(day.symptoms.get(0).iconRes);
                            moodSecond.setImageResource(day.symptoms.get(1).iconRes);
                        } else if (day.symptoms.size() == 3) {
                            moodFirst.setImageResource(day.symptoms.get(0).iconRes);
                            moodSecond.setImageResource(day.symptoms.get(1).iconRes);
                            moodThird.setImageResource(day.symptoms.get(2).iconRes);
                        }
                    }
                }
                break;
        }

        CardView cardView = view.findViewById(R.id.cardView);
        // The zero test also holds when the layout's own elevation is 0, in which case every page
        // reads it again.
        if (cardElevation == 0) {
            cardElevation = cardView.getCardElevation();
        }
        Log.e("1904", "position: " + position);
        // For example, a first-card elevation of 4 gives every card a maximum elevation of 32.
        cardView.setMaxCardElevation(cardElevation * 8);
        // This throws IndexOutOfBoundsException unless cards already has a slot at this position;
        // the tag is what getItemPosition later compares to detect a moved page.
        cards.set(position, cardView);
        cards.get(position).setTag(position);

        return view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // The page's tag must be an Integer or the cast throws. indexOf returns -1 when the object
        // is not in cards, and index 0 never takes the first branch. Example: a page tagged 2
        // found at index 4 returns 4 and is retagged 4. A page found at selectedPosition returns
        // POSITION_NONE and is rebuilt; anything else stays where it is.
        int result = -1;
        View page = (View) object;
        int taggedPosition = (int)page.getTag();
        int cardIndex = cards.indexOf(object);
        if (cardIndex > 0 && cardIndex != taggedPosition) {
            result = cardIndex;
            page.setTag(result);
        } else if (cardIndex == selectedPosition) {
            result = POSITION_NONE;
        } else {
            result = POSITION_UNCHANGED;
        }
        return result;
    }

    /**
     * Grows the icon from zero to full size on both axes together over 500 ms, slowing toward the
     * end, and also attaches a 500 ms fade-in to the view.
     */
    public void animateIn(ImageView view) {
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0f, 1f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0f, 1f});

        //设置时间，插值器
        animSet.setDuration(500);
        animSet.setInterpolator(new DecelerateInterpolator());

        //动画组合
        animSet.play(scaleX).with(scaleY);

        //开始动画
        animSet.start();

        AlphaAnimation animation = new AlphaAnimation(0, 1); //透明度，从0到1，出现。
        animation.setDuration(500);
        view.setAnimation(animation);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The add icon is looked up again because the pager passes only the page object here.
        View addImage = ((View) object).findViewById(R.id.iv_adapter_add);
        addImage.getViewTreeObserver().removeOnGlobalLayoutListener((PositionLogListener) addImage.getTag());
        container.removeView((View) object);
        // The slot is nulled rather than removed, so later positions keep their indexes.
        cards.set(position, null);
    }

    /**
     * Returns null for a position whose page has been destroyed and not yet instantiated again.
     */
    public CardView getCard(int position) {
        return cards.get(position);
    }

}
