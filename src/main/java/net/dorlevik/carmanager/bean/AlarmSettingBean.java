/*
 * Pairs a title string with an int image id through getters and setters.
 */
package net.dorlevik.carmanager.bean;

public class AlarmSettingBean {

    private String title_s;
    private int image_id;

    public int getImage_id() {
        return image_id;
    }

    public void setImage_id(int image_id) {
        this.image_id = image_id;
    }

    public String getTitle_s() {
        return title_s;
    }

    public void setTitle_s(String title) {
        this.title_s = title;
    }
}
