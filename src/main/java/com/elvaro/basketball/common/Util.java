/*
 * Stateless static helpers that turn raw numbers and strings into display text: density
 * conversions for layout sizes, a win percentage, player name, number and position parsing with
 * Chinese position labels, an age from a birth date, and whole-number centimetre and kilogram
 * strings.
 */
package com.elvaro.basketball.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Calendar;
import java.util.Date;

public class Util {
	/**
	 * Multiplies by the screen density and rounds to the nearest pixel: 10 dp at density 2.0 gives
	 * 20.
	 */
	public static int convertDpToPixel(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return Math.round(dp * density);
	}

	public static float convertPixelsToDp(Context context, int px) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// densityDpi / 160 is the same scale factor, so 20 px at 320 dpi gives 20 / 2 = 10.0 dp.
		return px / (metrics.densityDpi / 160f);
	}
	public static String getCentage(int win,int lose){
		int result = 0;
		Double tmpResult = 0.00;
		Double tmpwin = win*1.00;
		Double tmp = (win+lose)*1.00;
		// The result is truncated, not rounded: 2 wins and 1 loss gives 66.67, shown as "66%".
		// With 0 wins and 0 losses the division yields NaN, which intValue turns into 0.
		tmpResult = tmpwin/tmp*100;
		result = tmpResult.intValue();
		return result+"%";
	}
	public static String getBest(String info,int type){
		String result = "";
		// info must be "name&number&position" with at least two '&': the number is the text
		// between the first and last '&', so "A&23&PG" with type 2 gives the point-guard label.
		String name = info.substring(0, info.indexOf("&"));
		String number = info.substring(info.indexOf("&")+1, info.lastIndexOf("&"));
		String position = info.substring(info.lastIndexOf("&")+1, info.length());
		String positionResult = "";
		if(!TextUtils.isEmpty(position)){
			if(position.equals("PG")){
				positionResult = "控球后卫";
			}else if(position.equals("SG")){
				positionResult = "得分后卫";
			}else if(position.equals("SF")){
				positionResult = "小前锋";
			}else if(position.equals("PF")){
				positionResult = "大前锋";
			}else if(position.equals("C")){
				positionResult = "中锋";
			}
		}
		// type 0 gives the name, 1 the number, 2 the position label; any other type returns an
		// empty string.
		switch (type) {
		case 0:
			result = name;
			break;
		case 1:
			result = number;
			break;
		case 2:
			result = positionResult;
			break;
		}
		return result;
	}
	public static String getLocation(String position){
		String positionResult = "";
		// Same code-to-label mapping as getBest; an empty or unrecognised code gives an empty
		// string.
		if(!TextUtils.isEmpty(position)){
			if(position.equals("PG")){
				positionResult = "控球后卫";
			}else if(position.equals("SG")){
				positionResult = "得分后卫";
			}else if(position.equals("SF")){
				positionResult = "小前锋";
			}else if(position.equals("PF")){
				positionResult = "大前锋";
			}else if(position.equals("C")){
				positionResult = "中锋";
			}
		}
		return positionResult;
	}
	/**
	 * 根据生日来返回对应的岁数，年龄
	 * @param birthday
	 * @return
	 */
	public static int getAgeByBirthday(Date birthday) {

        Calendar cal = Calendar.getInstance();

        if (cal.before(birthday)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR);

        int monthNow = cal.get(Calendar.MONTH)+1;

        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(birthday);
        int yearBirth = cal.get(Calendar.YEAR);

        int monthBirth = cal.get(Calendar.MONTH)+1;

        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        // If this month is earlier than the birth month, or it is the same month but an earlier
        // day, the birthday hasn't come yet this year and one is taken off; for example, a birth
        // on day 20 of month 5 seen on day 10 of month 5 loses one.
        if (monthNow <= monthBirth) {

            if (monthNow == monthBirth) {

                if (dayOfMonthNow < dayOfMonthBirth) age--;
            } else {
                age--;
            }
        }
        return age;
    }
	/**
	 * 英寸转公分
	 * @param inches
	 * @return
	 */
	public static String getInToCm(int inches){
		String result="";
		// Truncates toward zero: 70 inches gives 177.8, shown as "177cm".
		int tmp = (int) (float) (inches*2.54);
		try {
			result= tmp+"cm";
		} catch (Exception e) {
		}
		return result;
	}
	/**
	 * 磅转千克    */
	public static String getBangToKg(int pounds){
		String result="";
		// Truncates toward zero: 220 pounds gives 99.79, shown as "99kg".
		int tmp = (int) (float) (pounds*0.4536);
		try {
			result= tmp+"kg";
		} catch (Exception e) {

		}
		return result;
	}
}
