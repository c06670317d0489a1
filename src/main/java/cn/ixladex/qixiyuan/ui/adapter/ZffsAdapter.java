/*
 * Shows payment-method choices as a single-select list: each row draws its name and icon and, when
 * checked, a bordered background and a tick. setCheck keeps exactly one item checked by clearing
 * every item's flag before setting the chosen one, then redraws all rows.
 */
package cn.ixladex.qixiyuan.ui.adapter;

import android.content.Context;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.ui.adapter.models.ZffsBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ZffsAdapter extends BaseQuickAdapter<ZffsBean, BaseViewHolder> {

    public ZffsAdapter(Context context, int layoutResId, List<ZffsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZffsBean item) {
        helper.setText(R.id.tv_name, item.getName());
        // The icon field holds a drawable resource id, not a path.
        helper.setImageResource(R.id.iv_icon, item.getIcon());


        if (item.isCheck()) {
            helper.setBackgroundRes(R.id.rl_zffs, R.drawable.shape_25dp_e480f7_biankuang);
            // setGone with true shows the tick, and false removes it from the layout.
            helper.setGone(R.id.selector_image, true);
        } else {
            helper.setBackgroundRes(R.id.rl_zffs, R.drawable.shape_25dp_ffffff);
            helper.setGone(R.id.selector_image, false);
        }
    }

    /**
     * Clears every flag first, so after setCheck(1) only item 1 is checked even if item 0 was
     * before; the whole list is redrawn because any row may have changed.
     */
    public void setCheck(int postion) {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setCheck(false);
        }
        getItem(postion).setCheck(true);
        notifyDataSetChanged();
    }
}
