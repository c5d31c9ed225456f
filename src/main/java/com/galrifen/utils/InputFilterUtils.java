/*
 * Classifies single typed characters by comparing their codes against ASCII ranges: letters with
 * an optional case rule, digits, hexadecimal digits and punctuation, with a narrower symbol set
 * for nicknames and passwords. Chinese text is recognised by Unicode block instead. The combined
 * checks and getType reuse the single ones, and getType folds the first three classes into one
 * code.
 */
package com.galrifen.utils;

import com.galrifen.data.ConstantClass;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 输入框过滤器实用程序类
 */
public class InputFilterUtils {

    // 英文  字母状态
    public static final int IGNORE = 0;        // 键入的字母不区分大小写
    /**
     * Case rules taken by isLetter; any other value makes it return false.
     */
    public static final int LOWERCASE = 1;     // 键入的字符区分大小写，而且不允许大写
    public static final int CAPITAL = 2;       // 键入的字母、大小写但是要大写

    /**
     * 判断 键入的字符是否是指定的 输入大小写要求类型
     *
     * @param checkType 要解析的类型
     */
        public static boolean isLetter(char currentChar, @LetterType int checkType) {
            // Ranges are ASCII only: 65-90 is A-Z and 97-122 is a-z, so accented and full-width
            // letters never count.
            int c = (int) currentChar;
            switch (checkType) {
                case IGNORE:
                    return (65 <= c && c <= 90) || (97 <= c && c <= 122);
                case LOWERCASE:
                    return (97 <= c && c <= 122);
                case CAPITAL:
                    return (65 <= c && c <= 90);
            }
            return false;
        }

    /**
     * 判断键入类型是否为0-9
     */
        public static boolean isDigit(char currentChar) {
            int c = (int) currentChar;
            return 48 <= c && c <= 57;
        }

    /**
     * 判断键入类型是否为十六进制字符(0-9、a-f、A-F)
     */
        public static boolean isMAC(char currentChar) {
            int c = (int) currentChar;
            return 48 <= c && c <= 57 || 97<= c && c<=102 || 65<=c && c<=70;
        }


    /**
     * 判断该键入类型是否为ASCII码中的特殊字符
     */
        public static boolean isSpecificCharacter(char currentChar, boolean isNickPassword) {
            int c = (int) currentChar;
            // Logs every character checked, so each call from getType or isAlphanumeric writes one
            // log line.
            ConstantClass.printForLog("InputFilter", "isSpecificCharacter c=" + currentChar + ",code=" + c);
            // The nickname/password set allows exactly 12 symbols: '!' and '_' pass but '+' and
            // space do not. The other branch accepts all printable ASCII punctuation, space (32)
            // included.
            if (isNickPassword) {
                return c == '!' ||
                        c == '#' || c == '$' || c == '%' || c == '&' ||
                        c == '(' || c == ')' || c == '*' || c == '-' ||
                        c == '@' || c == '^' || c == '_';
            } else {
                return (32 <= c && c <= 47) || (58 <= c && c <= 64) || (91 <= c && c <= 96) || (123 <= c && c <= 126);
            }
        }

    /**
     * 判断该键入类型是否为数字或者英文字母
     */
        public static boolean isLetterOrDigit(char currentChar, int letterType) {
            // letterType is passed on as given, so CAPITAL accepts A-Z and 0-9 but rejects a-z.
            return isLetter(currentChar, letterType) || isDigit(currentChar);
        }

    /**
     * 判断该键入类型是否为 数字、字母、特殊符号中的任意一个
     */
        public static boolean isAlphanumeric(char currentChar, boolean isNickOrPassword) {
            // Letters are checked case-insensitively; the flag only narrows the symbol set.
            return isLetter(currentChar, IGNORE) || isDigit(currentChar) || isSpecificCharacter(currentChar, isNickOrPassword);
        }

    /**
     * 判断输入类型的优先级 var [ 1 英文字母类型; 2 数字类型格式; 4 特殊字符类型 ]
     */
        public static int getType(char c) {
            // Tests run letter, digit, then symbol; symbols use the wide set, so space returns 4,
            // while tab, DEL (127) and any non-ASCII character fall through to 15.
            if (isLetter(c, IGNORE))
                return 1;
            else if (isDigit(c))
                return 2;
            else if (isSpecificCharacter(c,false))
                return 4;
            else return 15;  // 包括 汉字 以及无法解析的编码
        }

    /**
     * 解析键入的字符是否为中文
     */
       public static boolean isChinese(char c) {
            // Besides CJK ideographs this also accepts general punctuation, CJK symbols and
            // half/full-width forms, so a full-width comma or an ellipsis counts as Chinese.
            Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
            return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                    || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                    || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
        }


    /**
     * Kept only in source and declaring no elements; it marks the checkType parameter of isLetter.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LetterType {

    }

}
