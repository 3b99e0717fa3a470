/*
 * Integration tests that start the example application with the cache-key prefix test: and drive
 * captcha generation and checking through the real CacheService. A helper reads the stored answer
 * straight from the cache, so tests can submit the correct code without looking at the image.
 */
package cn.zalriza.example;

import static org.junit.jupiter.api.Assertions.*;

import cn.zalriza.data.cache.service.CacheService;
import cn.zalriza.tools.captcha.CaptchaService;
import cn.zalriza.tools.captcha.param.CaptchaParam;
import cn.zalriza.tools.captcha.vo.CaptchaVO;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * 验证码生成与校验，经 spring.factories 自动配置
 *
 */
@SpringBootTest(classes = CaptchaExample.class, properties = "xiaobao.tools.captcha.cache-key=test:")
class CaptchaServiceTest {

    @Autowired
    private CaptchaService captchaService;
    @Autowired
    private CacheService cacheService;

    /**
     * Returns the image, the key and the cached answer. The cache key here is the prefix, the
     * merchant ID, the type and the captcha key joined by colons, as in test:7:login:<key>.
     */
    private String[] generate() throws Exception {
        CaptchaParam param = new CaptchaParam();
        param.setMerchantId(7L);
        param.setCaptchaType("login");
        CaptchaVO captcha = captchaService.captchaToBase64(param);
        return new String[]{captcha.getImage(), captcha.getKey(), (String) cacheService.getCacheObject("test:7:login:" + captcha.getKey())};
    }

    private String refusal(String key, String code) {
        // Merchant and type are passed already joined as 7:login. Returns the message of the
        // expected rejection.
        return assertThrows(IllegalArgumentException.class, () -> captchaService.checkCaptcha(key, "7:login", code)).getMessage();
    }

    @Test
    void generates() throws Exception {
        String[] captcha = generate();
        assertTrue(captcha[0].startsWith("data:image/png;base64,"));
        assertTrue(captcha[1].matches("[0-9a-f]{32}"));
        assertTrue(captcha[2].matches("[0-9a-z]{5}"));
    }

    @Test
    void checksEachCodeOnce() throws Exception {
        String[] captcha = generate();
        assertTrue(refusal(captcha[1], "wrong").startsWith("验证码错误，"));
        assertTrue(refusal(captcha[1], null).startsWith("验证码错误，"));
        // Upper case is accepted here, and once a check succeeds the same code is refused as
        // expired.
        captchaService.checkCaptcha(captcha[1], "7:login", captcha[2].toUpperCase());
        assertTrue(refusal(captcha[1], captcha[2]).startsWith("验证码已过期"));
    }

    @Test
    void refusesEmptyKeyAndEleventhAttempt() throws Exception {
        assertTrue(refusal("", "code").startsWith("请先获取验证码"));
        String[] captcha = generate();
        // Ten wrong attempts are refused as wrong; the eleventh is refused for too many errors
        // even with the right code.
        for (int i = 0; i < 10; i++) {
            refusal(captcha[1], "wrong");
        }
        assertTrue(refusal(captcha[1], captcha[2]).startsWith("验证码错误次数过多"));
    }

    @Test
    void cacheExpires() throws Exception {
        cacheService.setCacheObject("expires", 1, 500, TimeUnit.MILLISECONDS);
        assertEquals(1, cacheService.getCacheObject("expires"));
        Thread.sleep(600);
        assertNull(cacheService.getCacheObject("expires"));
    }

    @Test
    void sandBoxChecksNothing() {
        // A separate sand-box context, closed by try-with-resources, accepts all-null arguments
        // without throwing.
        try (ConfigurableApplicationContext context = SpringApplication.run(CaptchaExample.class, "--xiaobao.common.sand-box=true")) {
            context.getBean(CaptchaService.class).checkCaptcha(null, null, null);
        }
    }
}
