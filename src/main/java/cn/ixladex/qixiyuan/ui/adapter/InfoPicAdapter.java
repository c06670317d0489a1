/*
 * Shows album thumbnails, loading each relative image path from the server.
 */
package cn.ixladex.qixiyuan.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.ixladex.qixiyuan.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 资料页的相册缩略图，每项是一张图片的相对路径。
 */
public class InfoPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public InfoPicAdapter(Context context, int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Each relative path is prefixed with the server's root address before loading, and
        // share_default shows until the image arrives; the constructor's context argument is
        // unused.
        Glide.with(mContext)
                .load("https://www.app-host.example/" + item)
                .placeholder(R.drawable.share_default)
                .into(((ImageView) helper.getView(R.id.iv_pic)));
    }
}
