/*
 * Holds one ad entry: an int position plus show type, image and url strings. It has plain
 * accessors and a clone that builds a fresh instance field by field.
 */
package com.albetix.phone.bean;

public class AdBean {

    private int pos;
    private String show_type;
    private String image;
    private String url;

    /**
     * Copies through the setters instead of calling super.clone, so the class needs no Cloneable.
     * The copy shares the same String objects, and Strings cannot be changed, so editing one bean
     * through its setters never alters the other.
     */
    @Override
    public AdBean clone(){
        AdBean adBean = new AdBean();
        adBean.setPos(pos);
        adBean.setImage(image);
        adBean.setUrl(url);
        adBean.setShow_type(show_type);

        return adBean;
    }

    public String getImage() {
        return image;
    }

    public int getPos() {
        return pos;
    }

    public String getShow_type() {
        return show_type;
    }

    public String getUrl() {
        return url;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
