package cn.ixladex.qixiyuan.ui.adapter.models;

/**
 * A filter choice (age or place) handed to the home list.
 */
public class ShaiXuanBean {
    private String name;
    private boolean check;
}
