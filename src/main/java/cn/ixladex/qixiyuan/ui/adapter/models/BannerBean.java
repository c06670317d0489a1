package cn.ixladex.qixiyuan.ui.adapter.models;

import java.util.List;

/**
 * Reply of banner/list: each banner's image and the html page it opens.
 */
public class BannerBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String image;
        /** html shown by WebHtmlActivity */
        private String content;

        public String getContent() {
            return content;
        }

        public Object getXBannerUrl() {
            return image;
        }
    }
}
