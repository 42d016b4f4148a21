/*
 * Mutable emergency contact: name, mobile number and a relation code, each with a getter and
 * setter.
 */
package com.hl.xinerqian.Bean;

/**
 * An emergency contact. relation: 1 father, 2 mother, 3 company, 4 other.
 */
public class EmeContactBean {
    private String name;
    private String mpno;
    /**
     * An int, so it reads 0 until set, which is none of the relation codes.
     */
    private int relation;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMpno() {
        return mpno;
    }

    public void setMpno(String mpno) {
        this.mpno = mpno;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }
}
