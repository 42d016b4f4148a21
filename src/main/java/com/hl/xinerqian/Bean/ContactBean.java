/*
 * Mutable holder of five strings, each with a getter and setter; the contact adapters read name,
 * phone, firstName and phonebookLabel to draw a row.
 */
package com.hl.xinerqian.Bean;

/**
 * A phone-book contact, filled by hand from the contacts cursor.
 */
public class ContactBean {
    private String name;
    private String phone;
    private String pinyinName;
    /**
     * Groups rows under letter headers: with labels A, A, B the header shows on rows 0 and 2, so
     * the list must be sorted by this value.
     */
    private String phonebookLabel;
    private String firstName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPinyinName() {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }

    public String getPhonebookLabel() {
        return phonebookLabel;
    }

    public void setPhonebookLabel(String phonebookLabel) {
        this.phonebookLabel = phonebookLabel;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
}
