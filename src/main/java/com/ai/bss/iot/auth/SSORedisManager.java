/*
 * Reads and writes single sign-on state through the redisAuthTemplate bean using string keys. The
 * random value stored under "<sessionId>_random" is combined with the session id to verify a
 * client signature. A match writes the current time in milliseconds under
 * "<sessionId>_active_time". getUserInfo reads the user record stored under the bare session id.
 * The private get and set wrappers log Redis errors and turn them into null or false instead of
 * throwing.
 */
package com.ai.bss.iot.auth;

import com.ai.bss.iot.auth.util.CipherUtils;
import com.alibaba.fastjson.JSONObject;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class SSORedisManager {
    private static final Logger log = LoggerFactory
            .getLogger( SSORedisManager.class );

    /**
     * @Fields redisAuthTemplate : 认证
     */
    @Autowired
    @Resource(name = "redisAuthTemplate")
    public RedisTemplate<String, String> redisAuthTemplate;

    /**
     * checkUserSign ignores this result, so failing to record the active time does not change the
     * outcome of a matching signature.
     */
    private boolean set(String key, String value) {
        try {
            redisAuthTemplate.opsForValue().set(key, value);
            return true;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return false;
        }
    }

    private String get(String key) {
        try {
            return redisAuthTemplate.opsForValue().get(key);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * The expected sign is the MD5Encode output for the session id followed by the random value;
     * for example, session "abc" with random "42" hashes "abc42". The comparison is exact and
     * case-sensitive, and a missing or empty random value fails the check.
     */
    public final boolean checkUserSign(String sessionId, String sign) {
        if (sign == null) {
            return false;
        }
        String signSource = sessionId;
        String random = get(sessionId + "_random");
        if (random == null || "".equals(random)) {
            return false;
        }
        signSource += random;
        try {
            String csign = CipherUtils.MD5Encode(signSource);
            boolean ret = sign.equals(csign);
            if (ret) {
                set(sessionId + "_active_time", String.valueOf(System.currentTimeMillis()));
            }

            return ret;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return false;
        }

    }

    public final JSONObject getUserInfo(String sessId) {
        String userInfoJson = get(sessId);
        if (userInfoJson == null || "".equals(userInfoJson)) {
            return null;
        }
        // Returns null when the key is missing or empty; parse errors from fastjson are not caught
        // here.
        return JSONObject.parseObject(userInfoJson);
    }
}
