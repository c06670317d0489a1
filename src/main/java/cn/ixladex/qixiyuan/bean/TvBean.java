/*
 * Models one page of gift records. Each entry names the sender and receiver and gives the sender's
 * avatar, a count, and the gift's name and image. The list sits under data.data, like the user
 * list reply.
 */
package cn.ixladex.qixiyuan.bean;

import java.util.List;

/**
 * Reply of gift/userRanking: one page of gift records in data.data (also the envelope of
 * chat/sendMassMessage).
 */
public class TvBean {
    private int code;
    private String msg;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String from_user_nickname;
            private String from_user_avatar;
            private String to_user_nickname;
            /**
             * This is a count of the same gift: one entry with gift_num 3 stands for three of that
             * gift, not three entries.
             */
            private int gift_num;
            private GiftBean gift;

            public String getFrom_user_nickname() {
                return from_user_nickname;
            }

            public String getFrom_user_avatar() {
                return from_user_avatar;
            }

            public String getTo_user_nickname() {
                return to_user_nickname;
            }

            public int getGift_num() {
                return gift_num;
            }

            public GiftBean getGift() {
                return gift;
            }
        }
    }

    /**
     * Declared at the outer level rather than inside DataBeanX, so it is referred to as
     * TvBean.GiftBean.
     */
    public static class GiftBean {
        private String name;
        private String image;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
