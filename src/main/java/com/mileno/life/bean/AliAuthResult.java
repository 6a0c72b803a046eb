/*
 * Turns the map from the Alipay auth SDK into typed fields. The three top-level entries are copied
 * as they are. The result string is then split on '&', and each key=value pair is matched by
 * exact, case-sensitive key, with unknown keys ignored.
 */
package com.mileno.life.bean;

import android.text.TextUtils;

import java.util.Map;

/**
 * Alipay auth result: resultStatus, result and memo of the SDK's map; result holds
 * "&"-separated key=value pairs (result_code, auth_code, user_id / alipay_open_id).
 */
public class AliAuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String aliUserId;

    /**
     * @param removeBrackets strip the quotes Alipay puts around each value
     */
    public AliAuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            // Splits at the first '=' only, so "auth_code=a=b" yields the value "a=b".
            String value = pair.substring(eq + 1);
            // The length check keeps a lone '"', which both starts and ends with a quote, from
            // reaching substring(1, 0) and throwing.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            } else if ("user_id".equals(key) || ("alipay_open_id".equals(key) && aliUserId == null)) {
                aliUserId = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAliUserId() {
        return aliUserId;
    }
}
