/*
 * Lazily builds one Jackson ObjectMapper shared by JsonUtils, using double-checked locking on
 * ObjectMapper.class. The mapper ignores JSON fields that have no matching property instead of
 * failing on them.
 */
package com.gallalia.Common;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class ObjectMapperHolder {

    private static volatile ObjectMapper mapper = null;

    public static ObjectMapper getMapper() {
        if (mapper == null)
            synchronized (ObjectMapper.class) {
                if (mapper == null) {
                    mapper = new ObjectMapper();

                    // 禁用 该特性
                    mapper.disable(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES);

                    // 设置配置
                    mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

                }
            }

        return mapper;
    }
}
