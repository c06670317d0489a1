package cn.ixladex.qixiyuan.ui.activity;

import cn.ixladex.qixiyuan.ui.BaseActivity;

/**
 * Unreachable in this app: only named by code whose entry is never shown.
 */
public class AddFriendActivity extends BaseActivity {
}
