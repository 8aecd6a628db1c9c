/*
 * Converts Chinese text to pinyin with pinyin4j and compares the resulting strings. toPinyinPair
 * builds a full pinyin string and a string of initials, both uppercased. ContactItem stores that
 * pair, and comparePinyin orders the items in ContactLoader.
 */
package com.gallalia.contacts.logic;

import android.text.TextUtils;

import com.gallalia.Common.CommonUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils
{
  public static int comparePinyin(String first, String second)
  {
    int i = 0;
    boolean firstEmpty = TextUtils.isEmpty(first);
    boolean secondEmpty = TextUtils.isEmpty(second);
    if ((firstEmpty) && (secondEmpty))
      return 0;
    if ((!firstEmpty) && (!secondEmpty) && (first.equals(second)))
      return 0;
    // An empty side counts as '\0', so a shorter string sorts before a longer one that shares its
    // prefix. Example: "AB" vs "A" recurses to "B" vs "", and 'B' - 0 gives 66, so "A" comes
    // first. Recursion depth grows with the length of the common prefix.
    char c = firstEmpty ? '\0' : first.charAt(0);
    if (!secondEmpty)
      i = second.charAt(0);
    i = c - i;
    if (i != 0)
      return i;
    // first characters are equal, compare the rest
    return comparePinyin(first.length() > 1 ? first.substring(1) : "", second.length() > 1 ? second.substring(1) : "");
  }

  public static String[] toPinyinPair(String text)
  {
    HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
    format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
    format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    format.setVCharType(HanyuPinyinVCharType.WITH_V);
    // The input must be non-null; leading and trailing whitespace is trimmed before conversion.
    char[] chars = text.trim().toCharArray();
    StringBuilder pinyinBuilder = new StringBuilder();
    StringBuilder shortBuilder = new StringBuilder();
    if (chars == null)
      return null;
    try
    {
      for (int i = 0; i < chars.length; i++)
      {
        // Only characters in the range U+4E00 to U+9FA5 are converted; letters, digits and any
        // other characters are copied unchanged. Example: "张a1" gives "ZHANGA1" and "ZA1".
        if (Character.toString(chars[i]).matches("[\\u4E00-\\u9FA5]+"))
        {
          String[] readings = PinyinHelper.toHanyuPinyinStringArray(chars[i], format);
          // For a character with several readings, only the first is used. A Chinese character
          // with no reading is dropped from both strings.
          if ((!CommonUtils.isEmpty(readings)) && (!TextUtils.isEmpty(readings[0])))
          {
            pinyinBuilder.append(readings[0]);
            shortBuilder.append(readings[0].charAt(0));
          }
        }
        else
        {
          pinyinBuilder.append(chars[i]);
          shortBuilder.append(chars[i]);
        }
      }
    }
    catch (BadHanyuPinyinOutputFormatCombination e)
    {
      e.printStackTrace();
    }
    // If the format exception is thrown, whatever was built before it is still returned,
    // uppercased like a normal result.
    return new String[] { pinyinBuilder.toString().toUpperCase(), shortBuilder.toString().toUpperCase() };
  }
}
