/*
 * Binds each album image to a cell: Glide loads it from its path appended to a fixed host and
 * shows a placeholder until it arrives, and the edit flag decides the delete control.
 */
package cn.ixladex.qixiyuan.ui.adapter;

import android.widget.ImageView;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.MyImageBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 相册格子：图片，编辑模式下显示删除按钮；图片和删除按钮的点击交给 OnItemChildClickListener。
 */
public class MyPictAdapter extends BaseQuickAdapter<MyImageBean, BaseViewHolder> {

    public MyPictAdapter(int layoutResId, List<MyImageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyImageBean item) {
        Glide.with(mContext)
                .load("https://www.app-host.example/" + item.getUrl())
                .placeholder(R.drawable.share_default)
                .into(((ImageView) helper.getView(R.id.iv_pic)));
        // setGone shows the view when the flag is true and hides it otherwise.
        helper.setGone(R.id.rl_delete, item.isEdit());
        // Registered on every bind, so the listener gets each tap together with the row position.
        helper.addOnClickListener(R.id.iv_pic);
        helper.addOnClickListener(R.id.rl_delete);
    }
}
