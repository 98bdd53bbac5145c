/*
 * Fills the add-symptoms popup for the fragment's selectedDate. It shows the formatted date, lists
 * that date's stored symptoms and wires the close and add buttons. All state lives on
 * HomeFragment: bind replaces symptomAdapter, and close dismisses currentLayer. The add button
 * reads lastClickTime, lastDate and nowPeriodLength to work out the isPeriod extra, then starts
 * RecordActivity for a result with request code 0.
 */
package app.task.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.activity.RecordActivity;
import app.cycle.view.SymptomListAdapter;
import app.util.DateUtils;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.fragment.HomeFragment;

import java.util.List;

import org.litepal.crud.DataSupport;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * 添加症状弹窗数据绑定类
 * 实现LayerManager.IDataBinder接口，用于绑定添加症状弹窗的数据和事件
 * 主要负责设置弹窗标题、处理用户交互和跳转到症状记录页面
 */
public class AddSymptomsBinder implements LayerManager.IDataBinder {

    // 父Fragment实例引用，用于访问UI组件和数据
    public final HomeFragment fragment;

    /**
     * 构造方法
     * 
     * @param fragment 父Fragment实例
     */
    public AddSymptomsBinder(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 绑定弹窗数据和事件的核心方法
     * 初始化弹窗控件，设置数据，并处理用户交互
     * 
     * @param anyLayer AnyLayer实例，用于获取弹窗中的控件
     */
    @Override
    public void bind(AnyLayer anyLayer) {
        // 获取弹窗中的所有控件
        ImageView iv_add_symptoms_bg = anyLayer.getView(R.id.iv_add_symptoms_bg);
        ImageView iv_add_symptoms = anyLayer.getView(R.id.iv_add_symptoms);
        TextView tv_add_symptoms_date = anyLayer.getView(R.id.tv_add_symptoms_date);
        ImageView iv_add_symptoms_close = anyLayer.getView(R.id.iv_add_symptoms_close);
        RecyclerView rc_add_symptoms = anyLayer.getView(R.id.rc_add_symptoms);
        // 设置弹窗标题为当前选择的日期
        tv_add_symptoms_date.setText(DateUtils.formatDate(fragment.selectedDate));
        // 从数据库查询当前日期的症状记录
        List<SymptomBean> symptomBeans = DataSupport.where("date=?", fragment.selectedDate).find(SymptomBean.class);
        // 如果有症状数据，初始化RecyclerView
        if (symptomBeans != null && symptomBeans.size() != 0) {
            // Only the first SymptomBean found for the date is passed to fillSymptomItems before
            // the adapter is built over fragment.symptomItems. When no record exists, no layout
            // manager or adapter is set here.
            fragment.fillSymptomItems(symptomBeans.get(0));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(fragment.requireActivity());
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            rc_add_symptoms.setLayoutManager(linearLayoutManager);
            fragment.symptomAdapter = new SymptomListAdapter(fragment.requireActivity(), fragment.symptomItems);
            rc_add_symptoms.setAdapter(fragment.symptomAdapter);
        }
        // 设置关闭按钮点击事件，点击后关闭弹窗
        iv_add_symptoms_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.currentLayer.dismiss();
            }
        });
        //添加症状，跳转到症状记录页面
        iv_add_symptoms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap within 1000 ms of the last accepted tap is ignored. For example, with
                // lastClickTime 5000, a tap at 5800 returns early and a tap at 6000 goes on.
                long clickTime = System.currentTimeMillis();
                if (clickTime - fragment.lastClickTime < 1000L) {
                    return;
                }
                fragment.lastClickTime = System.currentTimeMillis();
                fragment.requireActivity();
                Intent intent = new Intent(fragment.requireActivity(), RecordActivity.class);
                intent.putExtra("selectDate", fragment.selectedDate);
                // A negative daysBetween(lastDate, selectedDate) switches the check to the stored
                // HistogramBean for the month from findNearestMonth. Otherwise the offset from
                // lastDate is compared with nowPeriodLength.
                if (DateUtils.daysBetween(fragment.lastDate, fragment.selectedDate) < 0) {
                    // Only the first HistogramBean matching that month is used.
                    List<HistogramBean> histogramBeans = DataSupport.where("month=?", HomeFragment.findNearestMonth(fragment)).find(HistogramBean.class);
                    HistogramBean histogramBean = histogramBeans.get(0);
                    // isPeriod is true only while the offset from histogramBean.getMonth() stays
                    // below its period. With period 5, offsets up to 4 (negative ones included)
                    // give true, and 5 or more give false.
                    if (DateUtils.daysBetween(histogramBean.getMonth(), fragment.selectedDate) >= histogramBean.getPeriod()) {
                        intent.putExtra("isPeriod", false);
                    } else {
                        intent.putExtra("isPeriod", true);
                    }
                } else {
                    // Same rule for the current cycle: with nowPeriodLength 6, offsets below 6
                    // from lastDate give isPeriod true, and 6 or more give false.
                    if (DateUtils.daysBetween(fragment.lastDate, fragment.selectedDate) >= fragment.nowPeriodLength) {
                        intent.putExtra("isPeriod", false);
                    } else {
                        intent.putExtra("isPeriod", true);
                    }
                }
                fragment.startActivityForResult(intent, 0);
            }
        });
    }
}
