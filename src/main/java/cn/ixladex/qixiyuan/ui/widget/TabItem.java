package cn.ixladex.qixiyuan.ui.widget;

/**
 * 底部 tab 的数据：id 即在 tab 组中的位置，text 为文字，drawable 为图标（selector）资源。
 */
public class TabItem {
    public int id;
    public String text;
    public int drawable;
}
