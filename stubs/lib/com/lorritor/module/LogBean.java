package com.lorritor.module;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Face-verification SDK stand-in: a telemetry record; BodyBean is one event.
 */
public class LogBean {

    public static class BodyBean {
        public String event;
        public String category;
        public long time;
        public Map<String, String> data = new LinkedHashMap<>();

        @Override
        public String toString() {
            return category + " " + event + " " + data;
        }
    }
}
