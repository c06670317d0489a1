/*
 * Binds each coin package to a row, showing its coin count and price, and swaps the row background
 * by the item's check flag. setCheck rewrites every flag so that one item is picked, then redraws
 * the whole list.
 */
package cn.ixladex.qixiyuan.ui.adapter;

import android.content.Context;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.JinbiListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 金币充值套餐：金币数和价格，选中的套餐带主题色边框。
 */
public class JbczAdapter extends BaseQuickAdapter<JinbiListBean.DataBean, BaseViewHolder> {

    public JbczAdapter(Context context, int layoutResId, List<JinbiListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JinbiListBean.DataBean item) {
        helper.setText(R.id.tv_coin, item.getCoin() + "金币");
        helper.setText(R.id.tv_money, "¥" + item.getAmount());
        helper.setBackgroundRes(R.id.ll_jbcz, item.isCheck() ? R.drawable.shape_25dp_e480f7_biankuang : R.drawable.shape_25dp_ffffff);
    }

    /**
     * 只选中 position 处的套餐。
     */
    public void setCheck(int position) {
        // Example: position 2 in a list of 4 leaves only item 2 checked, and a position outside
        // the list clears every flag.
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setCheck(i == position);
        }
        notifyDataSetChanged();
    }
}
