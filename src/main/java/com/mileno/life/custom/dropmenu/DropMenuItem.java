package com.mileno.life.custom.dropmenu;

/**
 * One entry of a drop-down filter or picker list: key is what the filter sends, value or name is
 * what is shown.
 */
public class DropMenuItem {
    private String id;
    private String key;
    private String value;
    private String name;
    private String num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /** Text shown for the entry: the name, else the value. */
    public String getShowText() {
        return name != null ? name : value;
    }

    /** Option pickers show the entry's text: the name where there is one (a picked code is the value). */
    @Override
    public String toString() {
        return name != null ? name : getShowText();
    }
}
