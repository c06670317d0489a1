package cn.ixladex.qixiyuan.ui.adapter.models;

/**
 * One pay method of the recharge screen: icon, name and whether it is picked.
 */
public class ZffsBean {
    private int icon;
    private String name;
    private boolean check;

    public ZffsBean(int icon, String name, boolean check) {
        this.icon = icon;
        this.name = name;
        this.check = check;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
