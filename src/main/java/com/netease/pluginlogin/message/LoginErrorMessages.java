/*
 * Turns numeric login status codes into user-facing Chinese messages through two separate tables.
 * getLoginFailMessage covers login failures and, for statuses 412 and 460, also searches the
 * accompanying text for further code substrings. getErrorMessage covers a wider set of statuses
 * and falls back to the given text. Both first defer to the static replacement hook when it claims
 * the call.
 */
package com.netease.pluginlogin.message;

import android.text.TextUtils;

import com.netease.lede.patchbase.LedeIncementalChange;

public class LoginErrorMessages {
    static LedeIncementalChange $ledeIncementalChange;

    /**
     * Returns an empty string for any status not listed. For example, status 404 gives "".
     */
    public static String getLoginFailMessage(int status, String text) {
        String message = "";
        if ($ledeIncementalChange != null
                && $ledeIncementalChange.isNeedPatch(null, 989264683, new Object[] {status, text })) {
            message = (String) $ledeIncementalChange.accessDispatch(null, 989264683, new Object[] {status, text });
            return message;
        }
        switch (status) {
            case 401:
            case 427:
                message = "登录失败，请重新尝试";
                break;
            case 423:
                message = "该账号冻结中，请续费后再试";
                break;
            case 433:
                message = "登录失败，请重新尝试";
                break;
            case 412:
                // With status 412, text containing "414" or "415" gives the try-tomorrow message;
                // any other text, or null, gives the try-later message.
                if(text!=null && (text.contains("414") || text.contains("415")) ){
                    message = "登录失败次数过多，请明天再试";
                }else{
                    message = "登录失败次数过多，请稍后再试";
                }
                break;
            case 420:
                message = "该用户不存在，请确认后再试";
                break;
            case 460:
                // The checks run in order, so text containing both "416" and "419" gets the
                // try-tomorrow message. "419" alone gets the too-frequent message, and any other
                // text gets the wrong-password message.
                if(text!=null && (text.contains("416") || text.contains("417") || text.contains("418") ) ){
                    message = "登录失败次数过多，请明天再试";
                }else if(text!=null && text.contains("419") ){
                    message = "登录操作过于频繁，请稍后再试";
                }else{
                    message = "密码错误";
                }
                break;
            case 500:
            case 503:
                message = "网络错误，请稍后再试";
                break;
            case 422:
                message = "该账号已被锁定，请解锁后再试";
                break;
        }
        return message;
    }

    /**
     * Unlike getLoginFailMessage, this never returns an empty string.
     */
    public static String getErrorMessage(int status, String text){
        String errorMessage = "";
        if($ledeIncementalChange != null
                && $ledeIncementalChange.isNeedPatch(null, -1902636375, new Object[] {status, text }))
            errorMessage = (String) $ledeIncementalChange.accessDispatch(null, -1902636375, new Object[] {status, text });
        else
            switch (status) {
                case 201:
                    errorMessage = "操作成功";
                    break;
                case 411:
                    errorMessage = "需要上行短信";
                    break;
                case 413:
                    errorMessage = "您的验证码不正确";
                    break;
                case 412:
                    errorMessage = "短信验证错误次数超过限制";
                    break;
                case 602:
                    errorMessage = "账号被冻结";
                    break;
                case 420:
                    errorMessage = "用户名不存在";
                    break;
                case 422:
                    errorMessage = "账号被锁定";
                    break;
                case 460:
                    errorMessage = "密码错误";
                    break;
                case 600:
                    errorMessage = "没有网络";
                    break;
                case 500:
                    errorMessage = "服务器错误";
                    break;
                case 503:
                    errorMessage = "服务器正在维护";
                    break;
                default:
                    // For an unlisted status, a non-empty text is returned as is. Otherwise the
                    // generic login-failed message is used; for example, status 999 with null text
                    // gives that generic message.
                    errorMessage = !TextUtils.isEmpty(text) ? text : "登录失败";
                    break;
            }
        return errorMessage;
    }
}
