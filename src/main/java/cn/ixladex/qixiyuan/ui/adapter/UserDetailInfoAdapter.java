/*
 * Shows label and value pairs for a user's details, one pair per row, with the layout fixed in the
 * constructor and no initial data.
 */
package cn.ixladex.qixiyuan.ui.adapter;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.model.UserDetailsInfoBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class UserDetailInfoAdapter extends BaseQuickAdapter<UserDetailsInfoBean, BaseViewHolder> {


    public UserDetailInfoAdapter() {
        super(R.layout.user_details_info_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDetailsInfoBean item) {
        // The base adapter's setters return the holder, so both texts are set in one chain.
        helper.setText(R.id.tag_text, item.getTagText())
                .setText(R.id.content_text, item.getContentText());

    }
}
