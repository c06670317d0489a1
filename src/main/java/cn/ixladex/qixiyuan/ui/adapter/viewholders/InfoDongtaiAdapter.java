/*
 * Binds each moment on the profile page to a grid cell. The text always shows, and the image view
 * is shown and loaded only when the item has an image string.
 */
package cn.ixladex.qixiyuan.ui.adapter.viewholders;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.MyInfoBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 资料页的动态格子：动态的第一张图片（没有图片时隐藏）和文字。
 */
public class InfoDongtaiAdapter extends BaseQuickAdapter<MyInfoBean.DataBean.MomentsBean, BaseViewHolder> {

    public InfoDongtaiAdapter(Context context, int layoutResId, List<MyInfoBean.DataBean.MomentsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyInfoBean.DataBean.MomentsBean item) {
        // Null and empty both count as no image, so Glide is not called for them.
        boolean hasImage = !TextUtils.isEmpty(item.getImages());
        helper.setGone(R.id.iv_pic, hasImage);
        helper.setText(R.id.tv_content, item.getContent());
        if (hasImage) {
            Glide.with(mContext)
                    .load("https://www.app-host.example/" + item.getImages().split(",")[0])
                    .placeholder(R.drawable.share_default)
                    .into(((ImageView) helper.getView(R.id.iv_pic)));
        }
    }
}
