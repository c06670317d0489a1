/*
 * Binds each invite-list entry to a row with its avatar and nickname, then fills the time and
 * count fields according to the mode given to the constructor: rank mode or own-invite mode.
 */
package cn.ixladex.qixiyuan.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.MyShareBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 邀请列表。type 1 为邀请排行（名次和邀请人数），type 2 为我的邀请（邀请时间）。
 */
public class ShareListAdapter extends BaseQuickAdapter<MyShareBean.DataBean, BaseViewHolder> {

    /**
     * 1 selects rank mode, and any other value falls through to own-invite mode.
     */
    private int mType;

    public ShareListAdapter(Context context, int type, int layoutResId, List<MyShareBean.DataBean> data) {
        super(layoutResId, data);
        mType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyShareBean.DataBean item) {
        Glide.with(mContext)
                .load("https://www.app-host.example/" + item.getAvatar())
                .placeholder(R.drawable.share_default)
                .into(((ImageView) helper.getView(R.id.iv_icon)));
        helper.setText(R.id.tv_name, item.getNickname());
        if (mType == 1) {
            // The rank comes from the row's position, not from the data, so position 0 shows rank
            // 1.
            helper.setText(R.id.tv_time, "第" + (helper.getLayoutPosition() + 1) + "名");
            helper.setText(R.id.tv_num, "邀请" + item.getNum() + "人");
        } else {
            helper.setText(R.id.tv_time, item.getCreatetime());
            helper.setText(R.id.tv_num, "");
        }
    }
}
