package com.lorritor.event;

import com.lorritor.module.LogBean;

/**
 * Face-verification SDK stand-in: builds a telemetry event from its name, category and
 * key/value pairs (a key without a value is kept with an empty one).
 */
public class EventBuilder {

    public static LogBean.BodyBean build(String event, EventConstants.EventCategory category, String... keyValues) {
        LogBean.BodyBean body = new LogBean.BodyBean();
        body.event = event;
        body.category = category.name();
        body.time = System.currentTimeMillis();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.data.put(keyValues[i], i + 1 < keyValues.length ? String.valueOf(keyValues[i + 1]) : "");
        }
        return body;
    }

    public static LogBean.BodyBean create(String event, EventConstants.EventCategory category, String... keyValues) {
        return build(event, category, keyValues);
    }
}
