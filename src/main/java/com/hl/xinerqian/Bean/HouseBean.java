/*
 * Read-only home address: a type code, three region levels and the street address, each with only
 * a getter.
 */
package com.hl.xinerqian.Bean;

/**
 * Home address (HOUSEING). type 1 is an own home.
 */
public class HouseBean {
    /**
     * An int, so it is 0 when unset, which is not the own-home code.
     */
    private int type;
    private String region0;
    private String region1;
    private String region2;
    private String addr;

    public int getType() {
        return type;
    }

    public String getRegion0() {
        return region0;
    }

    public String getRegion1() {
        return region1;
    }

    public String getRegion2() {
        return region2;
    }

    public String getAddr() {
        return addr;
    }
}
