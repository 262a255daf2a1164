/*
 * Checks a 15- or 18-character identity card number and returns a message string that reports the
 * outcome. validateIdNumber runs its checks in a fixed order: length, numeric body, date pattern,
 * age and future date, month, day, region prefix, then check character. It stops at the first
 * failure and uses isValidDate, isNumericPrefix and buildRegionCodes as helpers. Every text it
 * uses comes from StringDecoder or StringDecoder2 at call time, including the regular expressions,
 * the region table, the weights and the messages. No state is shared between calls, and the region
 * table is rebuilt on every validation.
 */
package app.idcard.validation;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能描述      通用校验查询_身份证_校验方法
 */
public class IdCardValidator {

    /**
     * 获取地区编码hash表
     */
    public static Hashtable buildRegionCodes() {
        // Builds a fresh Hashtable on each call, with decoded strings as both keys and values.
        // validateIdNumber only checks whether a two-character prefix is present as a key and
        // never reads the values.
        Hashtable table = new Hashtable();
        table.put(StringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 196));
        table.put(StringDecoder2.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 130));
        table.put(StringDecoder2.decode(new byte[]{}, 225), StringDecoder2.decode(new byte[]{}, 82));
        table.put(StringDecoder.decode(new byte[]{}, 254), StringDecoder2.decode(new byte[]{}, 3));
        table.put(StringDecoder2.decode(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 169));
        table.put(StringDecoder2.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 246));
        table.put(StringDecoder2.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 193));
        table.put(StringDecoder2.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 122));
        table.put(StringDecoder2.decode(new byte[]{}, 158), StringDecoder2.decode(new byte[]{}, 47));
        table.put(StringDecoder.decode(new byte[]{}, 194), StringDecoder2.decode(new byte[]{}, 125));
        table.put(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 79));
        table.put(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 141));
        table.put(StringDecoder.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 151));
        table.put(StringDecoder2.decode(new byte[]{}, 122), StringDecoder2.decode(new byte[]{}, 198));
        table.put(StringDecoder2.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 134));
        table.put(StringDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 34));
        table.put(StringDecoder.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 31));
        table.put(StringDecoder2.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 98));
        table.put(StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 160));
        table.put(StringDecoder2.decode(new byte[]{}, 187), StringDecoder2.decode(new byte[]{}, 188));
        table.put(StringDecoder.decode(new byte[]{}, 118), StringDecoder2.decode(new byte[]{}, 120));
        table.put(StringDecoder.decode(new byte[]{}, 173), StringDecoder2.decode(new byte[]{}, 183));
        table.put(StringDecoder.decode(new byte[]{}, 123), StringDecoder2.decode(new byte[]{}, 90));
        table.put(StringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 99));
        table.put(StringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 112));
        table.put(StringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 198));
        table.put(StringDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 111));
        table.put(StringDecoder.decode(new byte[]{}, 202), StringDecoder2.decode(new byte[]{}, 238));
        table.put(StringDecoder.decode(new byte[]{}, 74), StringDecoder2.decode(new byte[]{}, 80));
        table.put(StringDecoder.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 246));
        table.put(StringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 163));
        table.put(StringDecoder2.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 132));
        table.put(StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 247));
        table.put(StringDecoder2.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 91));
        table.put(StringDecoder2.decode(new byte[]{}, 164), StringDecoder2.decode(new byte[]{}, 100));
        return table;
    }

    /**
     * 校验日期是否合法
     */
    public static boolean isValidDate(String sDate) {
        // The pattern is decoded and compiled on every call. matches() requires the whole string
        // to fit it, so a partial match is rejected. The input is the year, month and day joined
        // by decoded separators in validateIdNumber.
        String datePatten = StringDecoder2.decode(new byte[]{}, 31);
        Pattern p = Pattern.compile(datePatten);
        Matcher m = p.matcher(sDate);
        boolean dateType = m.matches();
        return dateType;
    }

    /**
     * 校验身份证号的前17位
     */
    public static boolean isNumericPrefix(String str) {
        // This is a whole-string match against a decoded pattern. validateIdNumber passes only the
        // 17-character body, so the final character of an 18-character number never reaches this
        // test.
        String numericPattern = StringDecoder2.decode(new byte[]{}, 164);
        Pattern p = Pattern.compile(numericPattern);
        Matcher m = p.matcher(str);
        boolean numericType = m.matches();
        return numericType;
    }


    /**
     * 校验15位或18位身份证
     * @return 校验结果信息
     */
    public static String validateIdNumber(String idNumber) {
        // Holds eleven expected check characters, indexed by the weighted sum modulo 11, so every
        // remainder from 0 to 10 has an entry.
        String[] validateCodes = new String[]{
                StringDecoder2.decode(new byte[]{}, 28), StringDecoder2.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 0), StringDecoder2.decode(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 55),
                StringDecoder2.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 190), StringDecoder2.decode(new byte[]{}, 227), StringDecoder2.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 178)
        };
        // Holds seventeen weights, one per body character. Each is parsed with Integer.parseInt
        // inside the loop, so a non-numeric entry throws and ends in the catch branch.
        String[] powers = {
                StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 57), StringDecoder2.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 21), StringDecoder2.decode(new byte[]{}, 207), StringDecoder2.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 230),
                StringDecoder2.decode(new byte[]{}, 98), StringDecoder2.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 229), StringDecoder2.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 44),
                StringDecoder2.decode(new byte[]{}, 143), StringDecoder2.decode(new byte[]{}, 174)
        };
        // This is the result when every check passes. Each failing check below overwrites it, and
        // because the checks are nested, only the first failure's message is returned.
        String errorMsg = StringDecoder2.decode(new byte[]{}, 113);
        // A null idNumber makes length() throw NullPointerException, which is caught and turned
        // into the catch-branch message.
        try {
            // 号码的长度 15位或18位
            if (idNumber.length() != 15 && idNumber.length() != 18) {
                errorMsg = StringDecoder.decode(new byte[]{}, 154);
            } else {
                String pre = "";
                if (idNumber.length() == 18) {
                    pre = idNumber.substring(0, 17);
                } else if (idNumber.length() == 15) {
                    // A 15-character number has no check character. Its characters are split after
                    // the sixth and a decoded piece is inserted, so the body takes the layout of
                    // the first 17 characters of the long form. The later substring and charAt
                    // calls assume that layout, and a shorter body throws into the catch branch.
                    pre = idNumber.substring(0, 6) + StringDecoder2.decode(new byte[]{}, 127) + idNumber.substring(6, 15);
                }

                // 数字验证
                if (!isNumericPrefix(pre)) {
                    errorMsg = StringDecoder2.decode(new byte[]{}, 153);
                } else {
                    // Year, month and day are read from the fixed body offsets 6 to 10, 10 to 12
                    // and 12 to 14.
                    String year = pre.substring(6, 10);
                    String month = pre.substring(10, 12);
                    String day = pre.substring(12, 14);

                    //校验日期是否合法

                    String birthdayTmp = year + StringDecoder.decode(new byte[]{}, 186) + month + StringDecoder.decode(new byte[]{}, 184) + day;
                    boolean dateType = isValidDate(birthdayTmp);
                    if (!dateType) {
                        errorMsg = StringDecoder2.decode(new byte[]{}, 35);
                    } else {
                        //下面是正则校验成功后的逻辑
                        GregorianCalendar curDate = new GregorianCalendar();
                        // The parse of the birthday string in the condition below can throw
                        // ParseException, which the catch branch maps to its message.
                        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 92));
                        // Only calendar years are subtracted, so month and day are ignored. A
                        // birth year 151 years before the current one fails the years>150 test
                        // even if the birthday has not come yet.
                        long years = curDate.get(Calendar.YEAR)-Integer.parseInt(year);

                        // 年龄不能大于150岁,身份证不能大于当前日期
                        if(!(years>150 || curDate.getTime().getTime()-sdf.parse(year+StringDecoder.decode(new byte[]{}, 190)+month+StringDecoder2.decode(new byte[]{}, 242)+day).getTime() < 0L)){
                            //校验月份
                            if(Integer.parseInt(month)>12 || Integer.parseInt(month)==0){
                                // Reached for month 00 or any month above 12.
                                errorMsg = StringDecoder2.decode(new byte[]{}, 225);
                            }else{
                                //校验天
                                if(Integer.parseInt(day)>31 || Integer.parseInt(day)==0){
                                    // Reached for day 00 or any day above 31. Month length is not
                                    // considered, so day 31 in a 30-day month passes this step.
                                    errorMsg = StringDecoder2.decode(new byte[]{}, 66);
                                }else{
                                    //判断该地区编码是否存在，避免取到无效省份
                                    Hashtable regionCodes = buildRegionCodes();
                                    // Only the first two characters of the body are looked up, and
                                    // only the presence of the key matters.
                                    if(regionCodes.get(pre.substring(0, 2)) == null){
                                        errorMsg = StringDecoder.decode(new byte[]{}, 21);
                                    }else{
                                        //15位身份证号校验完毕
                                        int power = 0;
                                        for (int i = 0; i < 17; i++) {
                                            // Each body character becomes one digit v, and with
                                            // weight p the sum grows by v*p.
                                            int v = Integer.parseInt(String.valueOf(pre.charAt(i)));
                                            int p = Integer.parseInt(powers[i]);
                                            power += v * p;
                                        }
                                        // For example, a weighted sum of 250 gives 250 % 11 = 8,
                                        // so validateCodes[8] is the expected last character.
                                        int r = power % 11;
                                        String c = validateCodes[r];
                                        String cc = pre + c;
                                        // Only 18-character numbers are compared against the body
                                        // plus the expected character. A 15-character number that
                                        // gets this far keeps the initial message.
                                        if (idNumber.length() == 18 && !cc.equals(idNumber)) {
                                            errorMsg = StringDecoder2.decode(new byte[]{}, 240);
                                        }
                                    }
                                }
                            }
                        }else{
                            errorMsg = StringDecoder2.decode(new byte[]{}, 25);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The stack trace goes to standard error before the message is replaced.
            e.printStackTrace();
            // a number that cannot be checked is not a valid one
            errorMsg = StringDecoder2.decode(new byte[]{}, 240);
        }
        // No Exception escapes this method. The caller always receives one of the decoded message
        // strings and must inspect it to learn the outcome.
        return errorMsg;
    }
}
