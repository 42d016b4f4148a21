package com.ralvetec.client.model;

/**
 * Stand-in for the data-collection SDK's title bar settings, made through Builder.
 */
public class TitleParams {
    private final int backgroundColor;
    private final boolean immersedEnable;

    private TitleParams(Builder builder) {
        backgroundColor = builder.backgroundColor;
        immersedEnable = builder.immersedEnable;
    }

    public static class Builder {
        private int backgroundColor;
        private boolean immersedEnable;

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder immersedEnable(boolean immersedEnable) {
            this.immersedEnable = immersedEnable;
            return this;
        }

        public TitleParams build() {
            return new TitleParams(this);
        }
    }
}
