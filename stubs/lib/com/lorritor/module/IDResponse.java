package com.lorritor.module;

import java.io.Serializable;

/**
 * Face-verification SDK stand-in: the name and number read from the ID card, and the mode the
 * flow goes on in.
 */
public class IDResponse implements Serializable {
    public String id_name;
    public String id_no;
    public String mode;
}
