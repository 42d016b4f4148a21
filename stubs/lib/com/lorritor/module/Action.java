package com.lorritor.module;

/**
 * Face-verification SDK stand-in: one liveness action as the request's timer_active lists it.
 */
public class Action {
}
