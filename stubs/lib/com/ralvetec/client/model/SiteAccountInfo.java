package com.ralvetec.client.model;

/**
 * Data SDK stand-in: a payload type its crawler events carry; no member is read.
 */
public class SiteAccountInfo {
}
