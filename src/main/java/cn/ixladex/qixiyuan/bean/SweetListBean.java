package cn.ixladex.qixiyuan.bean;

import java.util.List;

/**
 * Reply of Userintimacy/list: the asking user's intimacy with others, highest first.
 * user_id is the man of the pair and target_user_id the woman; nickname and the other shown
 * fields are the other user's.
 */
public class SweetListBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int user_id;
        private int target_user_id;
        private int intimacy;
        private String nickname;
        private String avatar;
        private String province;
        private int age;
        private String online;
        /** ticked in the bulk greeting popup, app side only */
        private boolean check;

        public int getUser_id() {
            return user_id;
        }

        public int getTarget_user_id() {
            return target_user_id;
        }

        public int getIntimacy() {
            return intimacy;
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

        public String getOnline() {
            return online;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
