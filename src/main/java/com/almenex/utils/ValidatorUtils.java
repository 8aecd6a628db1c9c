/*
 * Static checks on user input: email shapes, four-digit codes, names and Luhn card numbers. It
 * also masks the middle of an 11-character phone string.
 */
package com.almenex.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidatorUtils {

    /**
     * 判断电子邮件格式是否合法
     */
    public static boolean isEmail(String email){
        String str="^[a-zA-Z0-9_-]+([A-Za-z0-9]*[-_.][A-Za-z0-9]*+)*@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * 判断域名以数字开头的电子邮件格式是否合法
     */
    public static boolean isNumericDomainEmail(String email){
        String str="^[a-zA-Z0-9_-]+([A-Za-z0-9]*[-_.][A-Za-z0-9]*+)*@[0-9]+(\\.[a-zA-Z0-9_-]+)+$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * 隐藏手机号部分号码
     */
    public static String maskPhone(String phone) {
        if (phone.length() == 11) {
            // Keeps the first 3 and last 4 characters, so "12345678901" becomes "123****8901".
            // Other lengths are returned unchanged.
            return phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
        }
        return phone;
    }

    /**
     * 判断是否为4位数字
     */
    public static boolean isFourDigits(String vcode) {
        return !TextUtils.isEmpty(vcode) && vcode.matches("[0-9]{4}");
    }

    /**
     * 新用户输入的姓名可以是纯中文，长度限制为6个汉字内
     * 也可以是纯英文为在字母总长度为50个字母以内（大小写不限）
     * @param name 新增用户的姓名
     */

    public static boolean isValidName(String name) {
        // Accepts either 1 to 6 characters from the CJK range or 1 to 50 ASCII letters. Mixed
        // scripts or spaces fail.
        return !TextUtils.isEmpty(name) && name.matches("[\u4E00-\u9FA5]{1,6}+|[a-zA-Z]{1,50}+");
    }

    /**
     * Luhn算法又叫"模10"算法  Luhn公式算法验证信用卡，银行卡号
     *
     * 第一步，从卡号最后一位数字开始,偶数位乘以2
     * 第二步，将第一步的乘积，取个位和十位的值相加,作为乘积
     * 第三步，将奇数位数字相加,再加上第二步求得的乘积
     * 第四步，(奇数位之和+乘积)%10==0 ,号码有效
     * @return 是否通过校验
     */
    public static boolean isLuhnValid(String cardNo) {
        int oddSum = 0;	// 奇数位数相加
        int evenSum = 0;	// 偶数位数相加
        boolean isOdd = true;

        // Reversing puts the rightmost digit at index 0, so it counts as odd and is never doubled.
        String cardNoEdit = new StringBuffer(cardNo).reverse().toString();
        for (int i = 0; i < cardNoEdit.length(); i++) {
            final int digit = Character.digit(cardNoEdit.charAt(i), 10);
            if (isOdd) {
                oddSum += digit;
            } else {
                int sum = 2 * digit;
                // A doubled digit of 5 or more has two digits, and subtracting 9 equals adding
                // them: 7 gives 14, then 5.
                if (digit >= 5) {
                    sum -= 9;
                }
                evenSum += sum;
            }
            isOdd = !isOdd;
        }
        // An empty string leaves both sums at 0 and so passes.
        return (evenSum + oddSum) % 10 == 0;
    }



}
