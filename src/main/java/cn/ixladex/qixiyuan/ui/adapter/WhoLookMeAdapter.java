/*
 * Lists users who viewed the current profile, showing avatar, name, province, age, an unseen
 * marker and how long ago the view happened. The marker follows each item's seen flag. The time
 * text comes from TimeUtil applied to the item's creation time, so changes to its format belong
 * there.
 */
package cn.ixladex.qixiyuan.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.WhoLookMeBean;
import cn.ixladex.qixiyuan.utils.TimeUtil;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WhoLookMeAdapter extends BaseQuickAdapter<WhoLookMeBean.DataBean, BaseViewHolder> {

    public WhoLookMeAdapter(Context context, int layoutResId, List<WhoLookMeBean.DataBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, WhoLookMeBean.DataBean dataBean) {


        Glide.with(mContext)
                .load("https://www.app-host.example/" + dataBean.getAvatar())
                .placeholder(R.drawable.share_default)
                .into(((ImageView) helper.getView(R.id.iv_icon)));
        helper.setText(R.id.tv_name, dataBean.getNickname());
        // An empty province shows a fixed placeholder label, while null is passed through
        // unchanged.
        helper.setText(R.id.tv_location, "".equals(dataBean.getProvince()) ? "暂无" : dataBean.getProvince());
        helper.setText(R.id.tv_age, dataBean.getAge() + "岁");
        //未查看时显示角标
        if (dataBean.isSee()) {
            // setVisible hides the marker without removing its space, so seen and unseen rows keep
            // the same layout.
            helper.setVisible(R.id.iv_point, false);
        } else {
            helper.setVisible(R.id.iv_point, true);
        }

        //时间间隔,转换
        helper.setText(R.id.tv_time, TimeUtil.converTime1(mContext, dataBean.getCreatetime()));

    }


}
