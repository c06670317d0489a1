package cn.ixladex.qixiyuan.bean;

/**
 * One picture of the album grid: its relative path and whether the grid is in edit mode.
 */
public class MyImageBean {
    private String url;
    private boolean edit;

    public MyImageBean(String url, boolean edit) {
        this.url = url;
        this.edit = edit;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
