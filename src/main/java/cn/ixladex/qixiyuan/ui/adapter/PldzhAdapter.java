/*
 * Binds each candidate user to a row: Glide loads the avatar from its path appended to a fixed
 * host, the nickname fills the name, and the check mark follows the item's check flag.
 */
package cn.ixladex.qixiyuan.ui.adapter;

import android.widget.ImageView;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.HomeUserBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 批量打招呼弹窗里的候选用户：头像、昵称，勾选的显示对勾。
 */
public class PldzhAdapter extends BaseQuickAdapter<HomeUserBean.DataBeanX.DataBean, BaseViewHolder> {

    public PldzhAdapter(int layoutResId, List<HomeUserBean.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeUserBean.DataBeanX.DataBean item) {
        Glide.with(mContext)
                .load("https://www.app-host.example/" + item.getAvatar())
                .placeholder(R.drawable.share_default)
                .into(((ImageView) helper.getView(R.id.iv_icon)));
        helper.setText(R.id.tv_name, item.getNickname());
        // The mark is visible when isCheck is true and removed from the layout otherwise; the
        // adapter itself never changes the flag.
        helper.setGone(R.id.iv_check, item.isCheck());
    }
}
