/*
 * Issues image captchas and checks answers through the cache. captchaToBase64 draws a
 * five-character image, caches its lowercased text for five minutes under a random key, and
 * returns the image with that key. checkCaptcha rebuilds the cache key, counts attempts, and
 * spends the code on success. Failures are thrown as IllegalArgumentException by Spring's Assert.
 */
package cn.zalriza.tools.captcha;

import cn.zalriza.common.config.CommonConfig;
import cn.zalriza.data.cache.service.CacheService;
import cn.zalriza.tools.captcha.config.CaptchaConfig;
import cn.zalriza.tools.captcha.param.CaptchaParam;
import cn.zalriza.tools.captcha.vo.CaptchaVO;

import com.wf.captcha.SpecCaptcha;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * captcha 业务
 *
 */
@Service
public class CaptchaService {

    private static final Logger log = LoggerFactory.getLogger(CaptchaService.class);

    @Autowired
    private CacheService cacheService;
    @Autowired
    private CommonConfig commonConfig;
    @Autowired
    private CaptchaConfig captchaConfig;

    /**
     * 获取验证码图片并存入缓存
     *
     * @param param 请求参数
     * @return 图片对象
     */
    public CaptchaVO captchaToBase64(CaptchaParam param) throws Exception {
        // Builds the key segment. Type "login" with merchant 7 gives "7:login:", a null type with
        // merchant 7 gives "7:", and both null give "".
        String captchaType = param.getCaptchaType() == null ? "" : param.getCaptchaType().concat(":");
        captchaType = param.getMerchantId() == null ? captchaType : param.getMerchantId().toString().concat(":").concat(captchaType);

        // 获取带有验证码值的图片对象
        SpecCaptcha specCaptcha = new SpecCaptcha(130, 48, 5);
        // 验证码文本转为小写
        String verCode = specCaptcha.text().toLowerCase();

        // 获取缓存key
        String key = UUID.randomUUID().toString().replace("-", "");
        // The client gets only the 32-character dashless UUID; checkCaptcha prepends the prefix
        // and type segment again to find the text.
        String cacheKey = captchaConfig.getCacheKey() + captchaType + key;

        // 5分钟过期
        cacheService.setCacheObject(cacheKey, verCode, 5, TimeUnit.MINUTES);

        return CaptchaVO.builder().image(specCaptcha.toBase64()).key(key).build();
    }

    /**
     * 校验图形验证码
     *
     * @param key         缓存Key
     * @param captchaType 验证码类型
     * @param code        图形验证码
     */
    public void checkCaptcha(String key, String captchaType, String code) {
        // Sandbox mode skips every check, including the key and attempt-limit assertions.
        if (commonConfig.getSandBox()) {
            log.warn("沙箱模式，本次不校验验证码！");
            return;
        }

        // 判断是否是空值
        Assert.hasText(key, "请先获取验证码后再试!");

        captchaType = captchaType == null ? "" : captchaType.concat(":");
        // 拼接key并在缓存中查询是否存在值
        String cacheKey = captchaConfig.getCacheKey() + captchaType + key;
        // An expired entry and the blank value written after a successful check both fail the next
        // assertion.
        String cacheCode = (String) cacheService.getCacheObject(cacheKey);

        // 判断验证码是否过期
        Assert.hasText(cacheCode, "验证码已过期，请重新发送后再试!");

        // 获取验证码错误次数
        String cacheNumKey = cacheKey.concat("num");
        Integer num = (Integer) cacheService.getCacheObject(cacheNumKey);

        // 错误次数上限为10次
        num = num == null ? 0 : num;
        // The counter is raised before the answer is compared, so right and wrong attempts both
        // count. At num 9 the call proceeds and stores 10, and the next call is rejected. The
        // counter lives 50 minutes.
        Assert.isTrue(num < 10, "验证码错误次数过多，请重新获取后再试!");

        // 更新验证码错误次数
        cacheService.setCacheObject(cacheNumKey, ++num, 50, TimeUnit.MINUTES);

        // 校验验证码
        Assert.isTrue(cacheCode.equalsIgnoreCase(code), "验证码错误，请检查后再输入!");

        // 校验通过后使验证码失效，每个验证码只能使用一次
        cacheService.setCacheObject(cacheKey, "", 5, TimeUnit.MINUTES);
    }
}
