/*
 * Binds each close friend in the send-to-all popup to a row: Glide loads the avatar from its path
 * on a fixed host, the nickname fills the name, and a check mark follows the item's check flag.
 */
package cn.ixladex.qixiyuan.ui.adapter.viewholders;

import android.widget.ImageView;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.SweetListBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 一键群发弹窗里的亲密好友：头像、昵称，勾选的显示对勾。
 */
public class YjqfAdapter extends BaseQuickAdapter<SweetListBean.DataBean, BaseViewHolder> {

    public YjqfAdapter(int layoutResId, List<SweetListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SweetListBean.DataBean item) {
        Glide.with(mContext)
                .load("https://www.app-host.example/" + item.getAvatar())
                .placeholder(R.drawable.share_default)
                .into(((ImageView) helper.getView(R.id.iv_icon)));
        helper.setText(R.id.tv_name, item.getNickname());
        // Visible only while isCheck is true, and the adapter does not redraw by itself when the
        // flag changes.
        helper.setGone(R.id.iv_check, item.isCheck());
    }
}
