/*
 * Scans cn.zalriza.tools.captcha for components and binds CaptchaConfig from properties, so
 * CaptchaService gets its dependencies injected.
 */
package cn.zalriza.tools.captcha.config;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan("cn.zalriza.tools.captcha")
@EnableConfigurationProperties(CaptchaConfig.class)
public class CaptchaAutoConfiguration {
}
