/*
 * Binds coin transaction rows: a description, a time and a signed amount whose colour marks
 * income.
 */
package cn.ixladex.qixiyuan.ui.adapter;

import android.content.Context;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.CoinListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 金币明细：说明、时间和变动数（收入带 + 号，用主题色）。
 */
public class CoinListAdapter extends BaseQuickAdapter<CoinListBean.DataBean, BaseViewHolder> {

    /**
     * The context argument is not stored; binding uses the base adapter's mContext.
     */
    public CoinListAdapter(Context context, int layoutResId, List<CoinListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoinListBean.DataBean item) {
        helper.setText(R.id.tv_memo, item.getMemo());
        helper.setText(R.id.tv_time, item.getCreatetime());
        // For example, 5 shows as "+5" in the theme colour, while -3 shows as "-3" and 0 as "0",
        // both in dark grey; only positive amounts get an added sign.
        helper.setText(R.id.tv_money, item.getMoney() > 0 ? "+" + item.getMoney() : String.valueOf(item.getMoney()));
        helper.setTextColor(R.id.tv_money, item.getMoney() > 0 ? mContext.getResources().getColor(R.color.app_theme) : 0xFF333333);
    }
}
