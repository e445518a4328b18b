/*
 * Integration tests that drive GET /userinfo through MockMvc against Redis, reached through the
 * redisAuthTemplate bean. Each test seeds a session record with login, then sends a session id and
 * sign as cookies or headers. It checks the status, the mapped JSON user, whether an
 * "_active_time" key appears in Redis, and whether the user stays in the HTTP session.
 */
package com.ai.bss.iot.auth;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Arrays;

import javax.annotation.Resource;
import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Runs the module through the example host against the Redis on 127.0.0.1:6379,
 * with the keys the SSO login writes.
 */
@SpringBootTest
@AutoConfigureMockMvc
class UserInfoTest {

    /**
     * Stored with upper-case keys; the first test expects NAME, ID, ORG_ID and the like renamed,
     * while STAFF_ID and responseMsg keep their names.
     */
    private static final String RECORD = "{\"NAME\":\"Ann\",\"ID\":\"7\",\"ORG_ID\":\"11\",\"ORG_NAME\":\"North\","
            + "\"DISTRICT_ID\":\"21\",\"DISTRICT_TYPE_ID\":\"2\",\"SERVICE_CODE\":\"IOT\",\"STAFF_ID\":\"31\",\"responseMsg\":\"ok\"}";

    @Autowired
    MockMvc mvc;

    @Resource(name = "redisAuthTemplate")
    RedisTemplate<String, String> redis;

    private void login(String sid, String random) {
        // Clearing all three keys first keeps leftovers from earlier runs out, above all the
        // _active_time key that later tests assert is absent.
        redis.delete(Arrays.asList(sid, sid + "_random", sid + "_active_time"));
        redis.opsForValue().set(sid, RECORD);
        // A null random leaves the _random key unset, which the refusal test relies on.
        if (random != null) {
            redis.opsForValue().set(sid + "_random", random);
        }
    }

    @Test
    void cookiesWithRightSignGiveTheMappedUserAndKeepItInTheSession() throws Exception {
        login("sid-cookie", "r4nd");
        MockHttpSession session = new MockHttpSession();
        // Cookies are named session_id and sign; the header form uses session-id instead.
        mvc.perform(get("/userinfo").session(session)
                .cookie(new Cookie("session_id", "sid-cookie"), new Cookie("sign", "a8902b9f4f8d3e3c70e00fc55c5846fa")))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.username").value("Ann"))
                .andExpect(jsonPath("$.id").value("7"))
                .andExpect(jsonPath("$.orgId").value("11"))
                .andExpect(jsonPath("$.orgName").value("North"))
                .andExpect(jsonPath("$.distinctId").value("21"))
                .andExpect(jsonPath("$.distinctTypeId").value("2"))
                .andExpect(jsonPath("$.serviceCode").value("IOT"))
                .andExpect(jsonPath("$.STAFF_ID").value("31"))
                .andExpect(jsonPath("$.responseMsg").value("ok"))
                .andExpect(jsonPath("$.avatar").value(""))
                .andExpect(jsonPath("$.success").value(true));
        // A passing request leaves an _active_time key for the session id.
        assertTrue(redis.hasKey("sid-cookie_active_time"));

        redis.delete("sid-cookie");
        // With the Redis record deleted and no credentials sent, the same MockHttpSession still
        // yields Ann, so the user is served from the HTTP session.
        mvc.perform(get("/userinfo").session(session)).andExpect(jsonPath("$.username").value("Ann"));
    }

    @Test
    void headersWithRightSignGiveTheUser() throws Exception {
        login("sid-header", "r4nd");
        mvc.perform(get("/userinfo").header("session-id", "sid-header").header("sign", "7ea67e121ce5ab3056debed30be1f429"))
                .andExpect(jsonPath("$.username").value("Ann"));
        assertTrue(redis.hasKey("sid-header_active_time"));
    }

    @Test
    void aWrongOrMissingSignIsRefusedAndRecordsNoActiveTime() throws Exception {
        login("sid-wrong", "r4nd");
        MockHttpSession session = new MockHttpSession();
        // A sign that does not match gives 401, stores no userinfo and writes no _active_time.
        mvc.perform(get("/userinfo").session(session).header("session-id", "sid-wrong").header("sign", "0123456789abcdef0123456789abcdef"))
                .andExpect(status().isUnauthorized());
        assertNull(session.getAttribute("userinfo"));
        assertFalse(redis.hasKey("sid-wrong_active_time"));

        // The record exists but _random does not, and the request is still refused.
        login("sid-norandom", null);
        mvc.perform(get("/userinfo").header("session-id", "sid-norandom").header("sign", "0123456789abcdef0123456789abcdef"))
                .andExpect(status().isUnauthorized());
        assertFalse(redis.hasKey("sid-norandom_active_time"));

        // Omitting the sign header entirely is also refused.
        mvc.perform(get("/userinfo").header("session-id", "sid-wrong")).andExpect(status().isUnauthorized());
        assertFalse(redis.hasKey("sid-wrong_active_time"));
    }

    @Test
    void noSessionIdIsRefusedAndNoRecordGivesNoUser() throws Exception {
        mvc.perform(get("/userinfo")).andExpect(status().isUnauthorized());
        // An empty session_id cookie counts the same as no id.
        mvc.perform(get("/userinfo").cookie(new Cookie("session_id", ""))).andExpect(status().isUnauthorized());

        login("sid-none", "r4nd");
        // Only the _random key remains, so verification can pass with no record behind it.
        redis.delete("sid-none");
        // The request passes with 200, but the strict match on {} shows the controller's empty
        // map, since no user was found.
        mvc.perform(get("/userinfo").header("session-id", "sid-none").header("sign", "aabb1873f54143677806ed873fff01cd"))
                .andExpect(status().isOk()).andExpect(content().json("{}", true));
    }
}
