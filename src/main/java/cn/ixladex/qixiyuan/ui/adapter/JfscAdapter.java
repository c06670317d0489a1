/*
 * Fills each points-mall row with the item's amount followed by the yuan unit and its score
 * followed by the points unit, and keeps no state beyond the base adapter's list.
 */
package cn.ixladex.qixiyuan.ui.adapter;

import android.content.Context;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.JfscBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 积分商城：可兑换的金额和所需积分。
 */
public class JfscAdapter extends BaseQuickAdapter<JfscBean.DataBean, BaseViewHolder> {

    public JfscAdapter(Context context, int layoutResId, List<JfscBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JfscBean.DataBean item) {
        helper.setText(R.id.tv_money, item.getAmount() + "元");
        helper.setText(R.id.tv_score, item.getScore() + "积分");
    }
}
