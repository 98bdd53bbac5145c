/*
 * Fills the price popup from BFYConfig parameters, with "18" as the default for money and "36" for
 * original_price. It then sets which of the countdown and free-use labels show. The last word goes
 * to the splash_time preference: 0 shows tv_free_use, any other value hides both, and
 * tv_count_time ends hidden in every case.
 */
package ui.dialog;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.application.App;
import com.melnelin.qcf.mjhz.base.BaseActivity;

import com.text.builder.util.StrUtils;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * 绑定弹窗控件
 */
public class PriceLayerBinder implements LayerManager.IDataBinder {

    public final int mode;

    public PriceLayerBinder(BaseActivity activity, int judgeLayerType) {
        this.mode = judgeLayerType;
    }

    @Override
    public void bind(AnyLayer anyLayer) {
        TextView tv_price = anyLayer.getView(R.id.tv_price);
        // The value is shown as returned; with no remote "money" value the label reads 18.
        tv_price.setText(BFYConfig.getOtherParamsForKey("money", "18"));
        TextView tv_origin_price = anyLayer.getView(R.id.tv_origin_price);
        tv_origin_price.setText(StrUtils.newBuilder("·限时抢购-原价¥").append(BFYConfig.getOtherParamsForKey("original_price", "36")).toString());
        TextView tv_count_time = anyLayer.getView(R.id.tv_count_time);
        TextView tv_free_use = anyLayer.getView(R.id.tv_free_use);
        // Whatever this branch sets is then overwritten by the splash_time check below.
        if (mode == 0) {
            tv_count_time.setVisibility(View.GONE);
            tv_free_use.setVisibility(View.VISIBLE);
        }
        long time = PreferenceManager.getDefaultSharedPreferences(App.getInstance()).getLong("splash_time", 0);
        if (time == 0) {
            tv_count_time.setVisibility(View.GONE);
            tv_free_use.setVisibility(View.VISIBLE);
        } else {
            tv_count_time.setVisibility(View.GONE);
            tv_free_use.setVisibility(View.GONE);
        }
    }
}
