package com.netease.pluginlogin.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.plugin.login.service.LoginUserService;
import com.netease.pluginlogin.Host;
import com.netease.pluginlogin.c.LoginPreference;
import com.netease.urs.auth.URSAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivatorTest {

    @Test
    public void startRegistersTheServiceAndWritesTheLoginIdOnceThePassportAnswered() throws Exception {
        Host.start();
        assertTrue(Host.context.getService(Host.context.getServiceReference(LoginUserService.class.getName())) instanceof LoginUserServiceImpl);
        assertEquals(URSAuth.getInstance().getCachedID(), LoginPreference.getInstance().getUser().getLoginId());
    }
}
