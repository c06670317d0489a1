/*
 * Binds watch-list users to rows: avatar via Glide with a placeholder, nickname, age, online text,
 * a gender icon, and the city with its distance. Every value is read straight from the item on
 * each bind, so the adapter keeps no state.
 */
package cn.ixladex.qixiyuan.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.ui.adapter.models.WatchBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WacthListAdapter extends BaseQuickAdapter<WatchBean.DataBean, BaseViewHolder> {
    public WacthListAdapter(Context context, int layoutResId, List<WatchBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WatchBean.DataBean item) {

        Glide.with(mContext)
                .load("https://www.app-host.example/" + item.getAvatar())
                .placeholder(R.drawable.share_default)
                .into(((ImageView) helper.getView(R.id.iv_icon)));
        helper.setText(R.id.name_text, item.getNickname());
        helper.setText(R.id.age_text, item.getAge() + "岁");
        // Online means the exact string "1"; any other value shows the recently-active label.
        helper.setText(R.id.tv_onLine, "1".equals(item.getOnline()) ? "在线" : "刚刚活跃");
        // Gender 1 picks one icon, and any other number, including 0, picks the other.
        helper.setImageResource(R.id.iv_online, item.getGender() == 1 ? R.drawable.nan : R.drawable.nv);
        // City and distance are joined by a space; a null part prints as "null".
        helper.setText(R.id.address_distance_text, item.getCity() + " " + item.getKilom());
    }

}
