/*
 * Binds each sweet-list entry to a row: the avatar is loaded by Glide from the path the entry
 * holds, and the name, province, age, intimacy and online status are written as text, with the
 * status dot chosen from the same online flag. The base adapter calls convert once per row it
 * binds, so the adapter keeps no state of its own.
 */
package cn.ixladex.qixiyuan.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.SweetListBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SweetListAdapter extends BaseQuickAdapter<SweetListBean.DataBean, BaseViewHolder> {

    public SweetListAdapter(Context context, int layoutResId, List<SweetListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SweetListBean.DataBean dataBean) {
        // The avatar field is a relative path joined to the fixed host, and the placeholder stays
        // until the load completes.
        Glide.with(mContext).load("https://www.app-host.example/" + dataBean.getAvatar())
                .placeholder(R.drawable.share_default)
                .into(((ImageView) helper.getView(R.id.iv_icon)));
        helper.setText(R.id.tv_name, dataBean.getNickname());
        // An empty province string shows a fixed placeholder label instead, while a null province
        // is passed through as is.
        helper.setText(R.id.tv_location, "".equals(dataBean.getProvince()) ? "暂无" : dataBean.getProvince());
        helper.setText(R.id.tv_age, dataBean.getAge() + "岁");
        helper.setText(R.id.tv_sweet, "亲密度" + dataBean.getIntimacy() + " ℃");
        // Only the exact string "1" counts as online; any other value, including null, shows the
        // recently-active label and the grey dot.
        helper.setText(R.id.tv_onLine, "1".equals(dataBean.getOnline()) ? "在线" : "刚刚活跃");
        helper.setImageResource(R.id.iv_online, "1".equals(dataBean.getOnline()) ? R.drawable.shape_green_point : R.drawable.shape_grey_point);
    }
}
