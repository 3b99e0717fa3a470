/*
 * Response pairing a base64 data-URI image with the key the client sends back when checking.
 */
package cn.zalriza.tools.captcha.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Builder;
import lombok.Data;

/**
 * 验证码图片对象
 *
 */
@Data
@Builder
public class CaptchaVO {

    @ApiModelProperty("base64图片")
    private String image;

    @ApiModelProperty("缓存key，校验时传回")
    private String key;
}
