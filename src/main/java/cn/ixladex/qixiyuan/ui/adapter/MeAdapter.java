/*
 * Binds each tool-grid entry to the fixed item_me_grid layout, showing the item's drawable id as
 * the icon and its text as the label; the adapter is built with no data, so items are supplied
 * later.
 */
package cn.ixladex.qixiyuan.ui.adapter;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.ui.adapter.models.MeBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * “我的”页面的功能格子：图标和文字。
 */
public class MeAdapter extends BaseQuickAdapter<MeBean, BaseViewHolder> {

    public MeAdapter() {
        super(R.layout.item_me_grid);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeBean item) {
        helper.setImageResource(R.id.iv_icon, item.getIcon());
        helper.setText(R.id.tv_name, item.getText());
    }
}
