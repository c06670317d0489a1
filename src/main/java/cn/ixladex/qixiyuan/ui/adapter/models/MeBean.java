package cn.ixladex.qixiyuan.ui.adapter.models;

/**
 * One entry of the me tab's tool grid: icon and label.
 */
public class MeBean {
    private int icon;
    private String text;

    public MeBean(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
