/*
 * Request body for captchaToBase64; captchaType joins the merchant id inherited from BaseParam in
 * the cache key.
 */
package cn.zalriza.tools.captcha.param;

import cn.zalriza.base.param.BaseParam;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 验证码请求参数
 *
 */
@Data
public class CaptchaParam extends BaseParam {

    @ApiModelProperty("验证码类型")
    private String captchaType;
}
