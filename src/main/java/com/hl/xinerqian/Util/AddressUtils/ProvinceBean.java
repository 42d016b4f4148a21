/*
 * Holds one province's name, its cities and each city's list of area names for an address picker.
 */
package com.hl.xinerqian.Util.AddressUtils;

import java.util.List;

/**
 * One province of province_data.json: {"name":..,"city":[{"name":..,"area":[..]}]}.
 */
public class ProvinceBean {
    private String name;
    /**
     * The field carries the JSON key name "city", while its getter is named getCityList.
     */
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    /**
     * The picker shows items by their text.
     */
    @Override
    public String toString() {
        return name;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
