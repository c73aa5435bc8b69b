/*
 * Formats dates with SimpleDateFormat, and turns floats and byte counts into text by cutting the
 * decimal string rather than rounding. A fresh SimpleDateFormat per call avoids sharing that
 * non-thread-safe class.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期、数字与文件大小的格式化。
 */
public class FormatUtil {
	
	/**
	 * 1024 cubed still fits in int, so the product does not overflow before widening to long.
	 */
	private static final long GIGABYTE = 1024*1024*1024;
	private static final long MEGABYTE = 1024*1024;
	private static final long KILOBYTE = 1024;

	/**
	 * 获取格式化的日期时间。
	 */
	public static String formatDate(Date date, String... formats){
		// A missing or null format uses yyyy-MM-dd HH:mm:ss; a null date means now.
		final String format = formats.length==0 || formats[0]==null? "yyyy-MM-dd HH:mm:ss": formats[0];
		final Date d = date==null? new Date(System.currentTimeMillis()): date;
		final SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(d);
	}
	/**
	 * 获取格式化的日期时间。
	 */
	public static String formatDate(long milli, String... formats){
		return formatDate(new Date(milli), formats);
	}
	/**
	 * 获取当前的格式化的日期时间。
	 */
	public static String formatNow(String... formats){
		return formatDate((Date)null, formats);
	}
	
	/**
	 * 截取小数点后指定的位数(代码不完善！！)
	 */
	public static String truncateNumber(float dou, int... decimalNum){
		int decimalBit = 2;
		if(decimalNum.length>0)	decimalBit = decimalNum[0];
		decimalBit = decimalBit>0? decimalBit+1: 0;
		
		// The zero padding ensures enough digits to cut; 3.14159f with the default 2 keeps
		// indexOf('.')+3 characters, giving "3.14", while 0 gives "3".
		String orgNumStr = String.valueOf(dou)+"0000000000";
		return orgNumStr.substring(0, orgNumStr.indexOf('.')+decimalBit);
	}

	/**
	 * 格式化文件的大小（带单位）
	 */
	public static String formatSize(long bytes, int... decimalNum) {
		String retStr = "";
		
		// Each decimalNum entry sets digits for one unit, GB, MB then KB, with later units falling
		// back to earlier entries; 1536 with no args gives "1.5" padded and cut to "1.50KB".
		// Negative sizes return "".
		if (bytes >= GIGABYTE) {
			int decimalBit = 2;
			if(decimalNum.length>0)	decimalBit = decimalNum[0];
			decimalBit = decimalBit>0? decimalBit+1: 0;
			
			retStr = String.valueOf(bytes/(float)GIGABYTE)+"0000000000";
			retStr = retStr.substring(0, retStr.indexOf('.')+decimalBit) + "GB";
			
		} else if (bytes >= MEGABYTE) {
			int decimalBit = 2;
			if(decimalNum.length>1)	decimalBit = decimalNum[1];
			else if(decimalNum.length>0) decimalBit = decimalNum[0];
			
			decimalBit = decimalBit>0? decimalBit+1: 0;
			
			retStr = String.valueOf(bytes/(float)MEGABYTE)+"0000000000";
			retStr = retStr.substring(0, retStr.indexOf('.')+decimalBit) + "MB";
			
		} else if (bytes >= KILOBYTE) {
			int decimalBit = 2;
			if(decimalNum.length>2)	decimalBit = decimalNum[2];
			else if(decimalNum.length>1) decimalBit = decimalNum[1];
			else if(decimalNum.length>0) decimalBit = decimalNum[0];
			decimalBit = decimalBit>0? decimalBit+1: 0;
			
			retStr = String.valueOf(bytes/(float)KILOBYTE)+"0000000000";
			retStr = retStr.substring(0, retStr.indexOf('.')+decimalBit) + "KB";
			
		} else if(bytes >= 0){
			retStr = Long.toString(bytes)+"B";
		}
		
		return retStr;
	}
	/**
	 * A call with exactly one int argument picks this fixed-arity overload over the varargs one.
	 * When the integer part has fewer digits than round, the cut is at round+1 characters,
	 * otherwise only the integer part remains: 1536 with round 2 gives "1.5KB".
	 */
	public static String formatSize(long bytes, int round){
		String retStr = "";
		
		if (bytes >= GIGABYTE) {
			retStr = String.valueOf(bytes/(float)GIGABYTE) + "0000000000";
			int idx=retStr.indexOf('.');
			if(idx<round) idx=idx+1+round-idx;
			retStr = retStr.substring(0, idx)+ "GB";
			
		} else if (bytes >= MEGABYTE) {
			retStr = String.valueOf(bytes/(float)MEGABYTE) + "0000000000";
			int idx=retStr.indexOf('.');
			if(idx<round) idx=idx+1+round-idx;
			retStr = retStr.substring(0, idx)+ "MB";
			
		} else if (bytes >= KILOBYTE) {
			retStr = String.valueOf(bytes/(float)KILOBYTE) + "0000000000";
			int idx=retStr.indexOf('.');
			if(idx<round) idx=idx+1+round-idx;
			retStr = retStr.substring(0, idx)+ "KB";
			
		} else if(bytes >= 0){
			retStr = Long.toString(bytes)+"B";
		}
		
		return retStr;
	}
}
