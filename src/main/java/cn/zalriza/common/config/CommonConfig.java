package cn.zalriza.common.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 公共配置
 *
 */
@Data
@ConfigurationProperties(prefix = "xiaobao.common")
public class CommonConfig {
    /**
     * 沙箱模式，开启后不校验验证码
     */
    private Boolean sandBox = false;
}
