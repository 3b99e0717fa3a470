package cn.zalriza.tools.captcha.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 验证码配置
 *
 */
@Data
@ConfigurationProperties(prefix = "xiaobao.tools.captcha")
public class CaptchaConfig {
    /**
     * 缓存key
     */
    private String cacheKey = "xb_tools:captcha:image:";
}
