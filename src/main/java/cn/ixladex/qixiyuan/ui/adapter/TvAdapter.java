/*
 * Fills each gift-record row with the sender's avatar, the gift's icon, both nicknames, the count
 * and the gift name. Both images are loaded by Glide from relative paths the item holds, joined to
 * the same fixed host. The nested gift object supplies the icon and the name, so it must be
 * non-null for every item.
 */
package cn.ixladex.qixiyuan.ui.adapter;

import android.widget.ImageView;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.TvBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TvAdapter extends BaseQuickAdapter<TvBean.DataBeanX.DataBean, BaseViewHolder> {

    public TvAdapter(int layoutResId, List<TvBean.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TvBean.DataBeanX.DataBean item) {
        //送礼人头像
        Glide.with(mContext).load("https://www.app-host.example/" + item.getFrom_user_avatar()).into(((ImageView) helper.getView(R.id.iv_logo)));
        //礼物图标
        Glide.with(mContext).load("https://www.app-host.example/" + item.getGift().getImage()).into(((ImageView) helper.getView(R.id.iv_ds)));
        helper.setText(R.id.tv_from, item.getFrom_user_nickname());
        helper.setText(R.id.tv_to, item.getTo_user_nickname());
        // The count gets a unit suffix, so a count of 3 becomes "3个".
        helper.setText(R.id.tv_num, item.getGift_num() + "个");
        helper.setText(R.id.tv_gift, item.getGift().getName());
    }
}
