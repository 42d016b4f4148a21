package com.ralvetec.client.commom;

/**
 * Data SDK stand-in: the settings of the running task; the API key comes from MxParam.
 */
public class GlobalParams {
    private static final GlobalParams INSTANCE = new GlobalParams();
    private final Config config = new Config();

    public static GlobalParams getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private String apiKey;

        public String getApiKey() {
            return apiKey;
        }

        public void setApiKey(String apiKey) {
            this.apiKey = apiKey;
        }
    }
}
