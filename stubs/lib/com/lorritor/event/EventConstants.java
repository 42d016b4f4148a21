package com.lorritor.event;

/**
 * Face-verification SDK stand-in: the telemetry's event categories and capture modes (front,
 * back and confirm of the card, liveness).
 */
public class EventConstants {
    public enum EventCategory { I, W, E, CAMERA_PORTRAIT }

    public enum CaptureMode { OCR_F, OCR_B, OCR_C, LIVE }
}
