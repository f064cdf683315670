/*
 * Wraps a response as a String code, a String message and a Voice payload in datas. Voice holds
 * four String values and a list of WelcomeVoice entries, each a content and srcType pair. Data is
 * reached by chaining getDatas, then getWelcomeVoice, then the list elements, and any link in that
 * chain is null until set.
 */
package com.garlelin.control.bean;

import java.util.List;

public class VoiceResp {

    /**
     * code is held as a String, so a textual value such as "0" is kept exactly as given and not
     * parsed.
     */
    private String code;
    private Voice datas;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Voice getDatas() {
        return datas;
    }

    public void setDatas(Voice datas) {
        this.datas = datas;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Voice and WelcomeVoice are static nested classes, so they are created without an enclosing
     * instance and named VoiceResp.Voice and VoiceResp.Voice.WelcomeVoice.
     */
    public static class Voice {

        private String bellSound;
        private String clockVoice;
        private String incoming;
        private String morningSound;
        private List<WelcomeVoice> welcomeVoice;

        public String getBellSound() {
            return bellSound;
        }

        public void setBellSound(String bellSound) {
            this.bellSound = bellSound;
        }

        public String getClockVoice() {
            return clockVoice;
        }

        public void setClockVoice(String clockVoice) {
            this.clockVoice = clockVoice;
        }

        public String getIncoming() {
            return incoming;
        }

        public void setIncoming(String incoming) {
            this.incoming = incoming;
        }

        public String getMorningSound() {
            return morningSound;
        }

        public void setMorningSound(String morningSound) {
            this.morningSound = morningSound;
        }

        /**
         * Returns the stored list itself, so changes made through the returned list affect this
         * Voice.
         */
        public List<WelcomeVoice> getWelcomeVoice() {
            return welcomeVoice;
        }

        public void setWelcomeVoice(List<WelcomeVoice> welcomeVoice) {
            this.welcomeVoice = welcomeVoice;
        }

        public static class WelcomeVoice {

            private String content;
            private String srcType;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getSrcType() {
                return srcType;
            }

            public void setSrcType(String srcType) {
                this.srcType = srcType;
            }
        }
    }
}
