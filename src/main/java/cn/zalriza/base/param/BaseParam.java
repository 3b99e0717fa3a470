/*
 * Base request parameter holding only the merchant ID, with Lombok-generated accessors.
 */
package cn.zalriza.base.param;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 基础请求参数
 *
 */
@Data
public class BaseParam {

    @ApiModelProperty("商户ID")
    private Long merchantId;
}
