package cn.ixladex.qixiyuan.ui.adapter.models;

/**
 * A filter choice (age or place) handed to the home list; the list does not read it.
 */
public class ShaiXuanBean {
}
