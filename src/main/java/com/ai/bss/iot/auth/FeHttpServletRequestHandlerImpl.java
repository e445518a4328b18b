/*
 * Authenticates a front-end request against single sign-on data in Redis and caches the resulting
 * user profile in the HTTP session. If the session has no "userinfo" attribute, handleRequest
 * reads session_id and sign from the request, asks SSORedisManager to check the signature, then
 * calls getUserInfo to build a profile and stores it under "userinfo". Later requests in the same
 * HTTP session skip every check because the attribute is already present. Rejection is signalled
 * by throwing BaseException.
 */
package com.ai.bss.iot.auth;

import com.ai.abc.core.session.SessionContext;
import com.ai.abc.core.session.SessionManager;
import com.ai.abc.exception.BaseException;
import com.ai.bss.iot.auth.util.HttpServletRequestUtils;
import com.alibaba.fastjson.JSONObject;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FeHttpServletRequestHandlerImpl extends HttpServletRequestHandler {

    private static final Logger log = LoggerFactory.getLogger(FeHttpServletRequestHandlerImpl.class);

    @Autowired
    SSORedisManager ssoRedisManager;

    @Override
    public void handleRequest(HttpServletRequest httpServletRequest) throws BaseException {
        // A profile already in the session is accepted as is, without checking the sign again.
        JSONObject userinfo = (JSONObject)httpServletRequest.getSession().getAttribute("userinfo");
        if (userinfo == null) {
            String session_id = HttpServletRequestUtils.getSessionId(httpServletRequest);
            if (session_id == null || "".equals(session_id)) {
                // 未登录
                throw new BaseException();
            }

            String sign = HttpServletRequestUtils.getSign(httpServletRequest);
            // checkUserSign also returns false for a null sign or when Redis holds no random value
            // for the session, so a missing sign cookie or header ends here too.
            if (!ssoRedisManager.checkUserSign(session_id, sign)) {
                // 签名校验失败
                throw new BaseException();
            }

            // A null or empty profile does not throw: the request continues with no "userinfo"
            // attribute set, so the next request runs the checks again.
            String userInfoJson = getUserInfo(httpServletRequest);
            if (userInfoJson != null && !"".equals(userInfoJson)) {
                userinfo = JSONObject.parseObject(userInfoJson);
                if (userinfo != null && !userinfo.isEmpty()) {
                    httpServletRequest.getSession().setAttribute("userinfo", userinfo);
                }
            }
        }
    }

    /**
     * Reads the Redis record keyed by the session id and renames its upper-case keys to front-end
     * names, for example NAME to username and ORG_ID to orgId. Optional keys are copied only when
     * present. Returns the profile as a JSON string, or null when the id or the record is missing.
     */
    private String getUserInfo(HttpServletRequest request) {
        String sessId = HttpServletRequestUtils.getSessionId(request);
        if (sessId == null) {
            log.error("getSessionId is null");
            return null;
        }

        JSONObject data = ssoRedisManager.getUserInfo(sessId);
        if (data == null) {
            log.error("getUserInfo is null");
            return null;
        }

        JSONObject user_info = new JSONObject();

        user_info.put("username", data.getString("NAME"));
        user_info.put("id", data.getString("ID"));
        user_info.put( "responseMsg", data.getString( "responseMsg" ) );
        if ( data.containsKey( "ORG_ID" ) ) {
            user_info.put( "orgId", data.getString( "ORG_ID" ) );
        }
        if ( data.containsKey( "ORG_NAME" ) ) {
            user_info.put( "orgName", data.getString( "ORG_NAME" ) );
        }
        if ( data.containsKey( "DISTRICT_ID" ) ) {
            user_info.put( "distinctId", data.getString( "DISTRICT_ID" ) );
        }
        if ( data.containsKey( "DISTRICT_TYPE_ID" ) ) {
            user_info.put( "distinctTypeId", data.getString( "DISTRICT_TYPE_ID" ) );
        }
        if ( data.containsKey( "SERVICE_CODE" ) ) {
            user_info.put( "serviceCode", data.getString( "SERVICE_CODE" ) );
        }

        if ( data.containsKey( "STAFF_ID" ) ) {
            user_info.put( "STAFF_ID", data.getString( "STAFF_ID" ) );
        }

        user_info.put("avatar", "");
        user_info.put("success", true);

        // Creates a framework session under the fixed key "1" only if none exists, so every
        // request uses that same entry.
        if (SessionManager.getInstance().getSession("1") == null ) {
            SessionManager.getInstance().createSession("1",
                    new SessionContext("1", "2"));
        }
        return user_info.toString();
    }
}
