package io.rong.imkit.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of userautosay/list: the user's voice and text greetings.
 */
public class DzhBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<VoiceBean> voice;
        private List<TextBean> text;

        public List<VoiceBean> getVoice() {
            return voice;
        }

        public List<TextBean> getText() {
            return text;
        }

        /** A voice greeting; passed between screens as a Serializable extra "voice". */
        public static class VoiceBean implements Serializable {
            private int id;
            private String voiceurl;
            /** seconds */
            private int voicetime;
            private String voicetitle;

            public int getId() {
                return id;
            }

            public String getVoiceurl() {
                return voiceurl;
            }

            public int getVoicetime() {
                return voicetime;
            }

            public String getVoicetitle() {
                return voicetitle;
            }
        }

        /** A text greeting; passed between screens as a Serializable extra "message". */
        public static class TextBean implements Serializable {
            private int id;
            private String content;

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
