/*
 * Checks how LoginErrorMessages turns a passport error code plus the server's text into the
 * message shown: getLoginFailMessage looks for detail codes inside the text, and getErrorMessage
 * falls back to the server text and then to a generic message.
 */
package com.netease.pluginlogin.message;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginErrorMessagesTest {

    @Test
    public void loginFailMessagesReadTheDetailCodesInTheServerText() {
        // 412 with detail 415 and 460 with both 419 and 417 give the same message, while 412
        // without text and 460 with only 419 each give another one.
        assertEquals("登录失败次数过多，请明天再试", LoginErrorMessages.getLoginFailMessage(412, "415"));
        assertEquals("登录失败次数过多，请稍后再试", LoginErrorMessages.getLoginFailMessage(412, null));
        assertEquals("登录失败次数过多，请明天再试", LoginErrorMessages.getLoginFailMessage(460, "419 417"));
        assertEquals("登录操作过于频繁，请稍后再试", LoginErrorMessages.getLoginFailMessage(460, "419"));
        assertEquals("密码错误", LoginErrorMessages.getLoginFailMessage(460, "wrong"));
        assertEquals("登录失败，请重新尝试", LoginErrorMessages.getLoginFailMessage(427, null));
        // An unknown code gives an empty string here, not the server text.
        assertEquals("", LoginErrorMessages.getLoginFailMessage(499, "text"));
    }

    @Test
    public void errorMessagesFallBackToTheServerTextThenAGenericOne() {
        assertEquals("您的验证码不正确", LoginErrorMessages.getErrorMessage(413, "text"));
        assertEquals("账号被冻结", LoginErrorMessages.getErrorMessage(602, null));
        // For an unknown code the server text is used as it is, and an empty text falls back to
        // the generic message.
        assertEquals("text", LoginErrorMessages.getErrorMessage(499, "text"));
        assertEquals("登录失败", LoginErrorMessages.getErrorMessage(499, ""));
    }
}
