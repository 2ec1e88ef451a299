package com.albetix.phone.bean;

import java.util.Locale;

/**
 * One row of a settings list; the id picks the row's kind (see SettingAdapter), a language row
 * carries its locale.
 */
public class SettingBean {
    private int id;
    private String name;
    private Locale languageLocal;
    private boolean last;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Locale getLanguageLocal() {
        return languageLocal;
    }

    public void setLanguageLocal(Locale languageLocal) {
        this.languageLocal = languageLocal;
    }

    public boolean isLast() {
        return last;
    }
}
