/*
 * Binds home-page user entries to rows, filling avatar, name, age and online text for every list
 * type and then adding fields chosen by the type given at construction. Type 2 also colours the
 * online text and shows an occupation tag. Types 1 and 2 show a signature, type 3 shows city and
 * distance, and any other type shows only the shared fields.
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

public class UserListAdapter extends BaseQuickAdapter<HomeUserBean.DataBeanX.DataBean, BaseViewHolder> {

    /**
     * List type chosen by the caller and read on every bind; the views each type touches must
     * exist in the layout passed alongside it.
     */
    private int mType;

    public UserListAdapter(Context context, int type, int layoutResId, List<HomeUserBean.DataBeanX.DataBean> data) {
        super(layoutResId, data);
        this.mType = type;
    }


    @Override
    protected void convert(BaseViewHolder helper, HomeUserBean.DataBeanX.DataBean dataBean) {

        Glide.with(mContext)
                .load("https://www.app-host.example/" + dataBean.getAvatar())
                .placeholder(R.drawable.share_default)
                .into(((ImageView) helper.getView(R.id.iv_icon)));
        helper.setText(R.id.tv_name, dataBean.getNickname());
        helper.setText(R.id.tv_age, dataBean.getAge() + "岁");
        helper.setText(R.id.tv_onLine, "1".equals(dataBean.getOnline()) ? "在线" : "刚刚活跃");
        helper.setImageResource(R.id.iv_online, R.drawable.shape_green_point);

        if (mType == 2) {
            // Green is used only for the exact string "1"; any other value, including null, gets
            // the gray colour.
            helper.setTextColor(R.id.tv_onLine, "1".equals(dataBean.getOnline()) ? mContext.getResources().getColor(R.color.user_green) : mContext.getResources().getColor(R.color.user_gray));

            // The tag container is hidden when the occupation is null or empty, but the text below
            // is written either way.
            if (TextUtils.isEmpty(dataBean.getOccupation())) {
                helper.setVisible(R.id.rl_biaoqian, false);
            } else {
                helper.setVisible(R.id.rl_biaoqian, true);
            }
            helper.setText(R.id.tv_biaoqian, dataBean.getOccupation());
        }

        switch (mType) {
            case 1:
            case 2:

                // A null or empty bio falls back to a fixed prompt, so the signature line never
                // shows blank.
                if (TextUtils.isEmpty(dataBean.getBio())) {
                    helper.setText(R.id.tv_qianming, "Ta还没有设置签名哦");
                } else {
                    helper.setText(R.id.tv_qianming, dataBean.getBio());
                }
                break;

            case 3:
                // City and distance are joined with " | "; a null part prints as "null" through
                // string concatenation.
                helper.setText(R.id.tv_city, dataBean.getCity() + " | " + dataBean.getKilom());
                break;
        }

    }


}
