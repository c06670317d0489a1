/*
 * Binds each home-list user to a row. Glide loads the avatar from its path appended to a fixed
 * host, and the text fields and gender icon come straight from the item.
 */
package cn.ixladex.qixiyuan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.HomeUserBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 首页用户列表：头像、昵称、年龄、在线状态、性别图标、城市和距离。
 */
public class ManListAdapter extends BaseQuickAdapter<HomeUserBean.DataBeanX.DataBean, BaseViewHolder> {

    public ManListAdapter(Context context, int layoutResId, List<HomeUserBean.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeUserBean.DataBeanX.DataBean item) {
        Glide.with(mContext)
                .load("https://www.app-host.example/" + item.getAvatar())
                .placeholder(R.drawable.share_default)
                .into(((ImageView) helper.getView(R.id.iv_icon)));
        helper.setText(R.id.name_text, item.getNickname());
        helper.setText(R.id.age_text, item.getAge() + "岁");
        // Online is a string flag, and only the exact value "1" reads as online; any other value,
        // null included, shows the recently-active text.
        helper.setText(R.id.tv_onLine, "1".equals(item.getOnline()) ? "在线" : "刚刚活跃");
        // Gender 1 shows the nan icon, and any other value, 0 included, shows nv.
        helper.setImageResource(R.id.iv_online, item.getGender() == 1 ? R.drawable.nan : R.drawable.nv);
        String city = TextUtils.isEmpty(item.getCity()) ? "暂无" : item.getCity();
        // An empty city shows the placeholder text, and the distance is appended after a space
        // only when present; for example, city X and kilom 3km give "X 3km".
        helper.setText(R.id.address_distance_text, TextUtils.isEmpty(item.getKilom()) ? city : city + " " + item.getKilom());
    }
}
