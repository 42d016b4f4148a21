package com.lorritor.api;

/**
 * Face-verification SDK stand-in: the liveness actions and their codes in the face engine.
 */
public class FVSdk {

    public enum FVLivingType {
        FVLivingBlink(4), FVLivingSmile(5), FVLivingShake(3), FVLivingFaceToLeft(1), FVLivingFaceToRight(2);

        private final int value;

        FVLivingType(int value) {
            this.value = value;
        }

        /** The engine's action code (FaceAr.LLFaceARDetector*). */
        public int valueOf() {
            return value;
        }

        /** The code the service files action photos under. */
        public int getFaceValue() {
            return value;
        }
    }
}
