package com.netease.pluginbasiclib.common.json;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

/**
 * Stand-in for the host's basic library: JSON through Jackson 1. Unknown fields are ignored; text
 * that can't be read gives null.
 */
public class JsonSerializer {

    private static final JsonSerializer instance = new JsonSerializer();

    private final ObjectMapper mapper = new ObjectMapper();

    private JsonSerializer() {
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
    }

    public static JsonSerializer getInstance() {
        return instance;
    }

    public String serialize(Object value) {
        try {
            return mapper.writeValueAsString(value);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Object deserialize(String json, Class<?> type) {
        try {
            return mapper.readValue(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
