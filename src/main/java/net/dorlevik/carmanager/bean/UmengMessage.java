package net.dorlevik.carmanager.bean;

/**
 * A push message as parsed from its JSON body; body.custom carries the app's payload.
 */
public class UmengMessage {
    private Body body;

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public static class Body {
        private String custom;

        public String getCustom() {
            return custom;
        }

        public void setCustom(String custom) {
            this.custom = custom;
        }
    }
}
