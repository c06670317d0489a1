package cn.ixladex.qixiyuan.bean;

import java.util.List;

/**
 * Reply of userseenme/recourd: who viewed the user, newest first, with the viewer's fields.
 */
public class WhoLookMeBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int from_user_id;
        private String nickname;
        private String avatar;
        private String province;
        private int age;
        /** time of the visit, unix seconds */
        private long createtime;
        /** seen mark, app side only */
        private boolean see;

        public int getFrom_user_id() {
            return from_user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getProvince() {
            return province;
        }

        public int getAge() {
            return age;
        }

        public long getCreatetime() {
            return createtime;
        }

        public boolean isSee() {
            return see;
        }

        public void setSee(boolean see) {
            this.see = see;
        }
    }
}
