/*
 * Shows canned text messages in a list, each row with an action icon whose image depends on
 * whether the adapter was built for picking or for editing. The flag is fixed at construction, so
 * every row shares the same icon.
 */
package cn.ixladex.qixiyuan.ui.adapter;

import cn.ixladex.qixiyuan.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.rong.imkit.bean.DzhBean;

import java.util.List;

public class TextListAdapter extends BaseQuickAdapter<DzhBean.DataBean.TextBean, BaseViewHolder> {

    /**
     * Set once by the constructor: true shows the select icon, false the delete icon.
     */
    boolean mIsPick = false;

    public TextListAdapter(int layoutResId, List<DzhBean.DataBean.TextBean> data, boolean isPick) {
        super(layoutResId, data);
        mIsPick = isPick;
    }

    @Override
    protected void convert(BaseViewHolder helper, DzhBean.DataBean.TextBean item) {
        if (mIsPick) {
            helper.setImageResource(R.id.iv_delete, R.drawable.select);
        } else {
            helper.setImageResource(R.id.iv_delete, R.drawable.delete);
        }

        helper.setText(R.id.tv_message, item.getContent());

        // Registers the icon as a child view, so taps on it reach the owner's item-child click
        // listener rather than the row's.
        helper.addOnClickListener(R.id.iv_delete);
    }
}
