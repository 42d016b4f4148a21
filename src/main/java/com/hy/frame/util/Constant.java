package com.hy.frame.util;

/**
 * Base for the app's constants class.
 */
public class Constant {
}
