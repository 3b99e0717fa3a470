/*
 * Console demo that boots the Spring context, requests one captcha, writes the decoded image to
 * captcha.png in the working directory and prints the key. It then checks each line read from
 * standard input against that key until input ends, printing ok or the rejection message.
 */
package cn.zalriza.example;

import cn.zalriza.tools.captcha.CaptchaService;
import cn.zalriza.tools.captcha.param.CaptchaParam;
import cn.zalriza.tools.captcha.vo.CaptchaVO;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 示例应用：生成验证码图片 captcha.png 并打印key，再逐行读入验证码校验
 *
 */
@SpringBootApplication
public class CaptchaExample {

    public static void main(String[] args) throws Exception {
        CaptchaService captchaService = SpringApplication.run(CaptchaExample.class, args).getBean(CaptchaService.class);
        // 第一个非 -- 参数为验证码类型
        String captchaType = Arrays.stream(args).filter(arg -> !arg.startsWith("--")).findFirst().orElse(null);
        CaptchaParam param = new CaptchaParam();
        param.setCaptchaType(captchaType);
        CaptchaVO captcha = captchaService.captchaToBase64(param);
        String image = captcha.getImage();
        // The image is a data URI, so everything up to the first comma is cut off before decoding.
        // With no comma, indexOf gives -1 and the whole string is decoded.
        Files.write(Paths.get("captcha.png"), Base64.getDecoder().decode(image.substring(image.indexOf(',') + 1)));
        System.out.println("key: " + captcha.getKey());

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String code; (code = in.readLine()) != null; ) {
            try {
                captchaService.checkCaptcha(captcha.getKey(), captchaType, code.trim());
                System.out.println("ok");
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage());
            }
        }
    }
}
