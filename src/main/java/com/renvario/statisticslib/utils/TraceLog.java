package com.renvario.statisticslib.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 自定义log日志输出工具
 */
public class TraceLog {
	/**
	 * Every switch starts false, so by default log() neither prints nor writes anything.
	 */
	private static Boolean DEBUG_SWITCH = Boolean.FALSE;
	/**
	 * These are copied once at class load. Changing DEBUG_SWITCH later does not change the other
	 * two switches.
	 */
	private static Boolean MYLOG_SWITCH = DEBUG_SWITCH;// 日志文件总开关，true功能开启
	private static Boolean MYLOG_WRITE_TO_FILE = MYLOG_SWITCH;//日志写入文件的开关，true功能启动
	private static String logFilePath = "";
	private static char MYLOG_TYPE = 'v';//输入日志类型，只能输入v d i w e
	private static int SDCARD_LOG_FILE_SAVE_DAYS = 0;//sd卡中日志文件的保存天数
	private static String MYLOGFILEName = "Log.txt";// 本类输出的日志文件名称
	private static SimpleDateFormat myLogSdf = new SimpleDateFormat("MM-dd HH:mm:ss");
	private static SimpleDateFormat logfile = new SimpleDateFormat("MM-dd");

	/**
	 * Only this overload and i(String) use the fixed "hhlog" tag. This overload is also gated by
	 * DEBUG_SWITCH.
	 */
	public static void d(String content) {
		if (DEBUG_SWITCH) {
			log("hhlog", content, 'd');
		}
	}

	public static void i(String content) {
		log("hhlog", content, 'i');
	}

	public static void d(String tag,String content) {
		log(tag, content, 'd');
	}

	public static void e(String tag,String content) {
		log(tag, content, 'e');
	}

	public static void i(String tag,String content) {
		log(tag, content, 'i');
	}

	public static void v(String tag,String content) {
		log(tag, content, 'v');
	}

	public static void w(String tag,String content) {
		log(tag, content, 'w');
	}

	/**
	 * The Object overloads throw NullPointerException when content is null.
	 */
	public static void d(String tag, Object content) {
		log(tag, content.toString(), 'd');
	}

	public static void e(String tag, Object content) {
		log(tag, content.toString(), 'e');
	}

	public static void i(String tag, Object content) {
		log(tag, content.toString(), 'i');
	}

	public static void v(String tag, Object content) {
		log(tag, content.toString(), 'v');
	}

	public static void w(String tag, Object content) {
		log(tag, content.toString(), 'w');
	}

	/**
	 * 根据tag, msg和等级，输出日志
	 */
	private static void log(String tag, String msg, char level) {
		if (MYLOG_SWITCH) {
			if ('e' == level && ('e' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
			} else if ('w' == level && ('w' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
			}
		}

		if (MYLOG_WRITE_TO_FILE)

			writeLogtoFile(String.valueOf(level), tag, msg);
	}


	/**
	 * 获取文件Sdcard的日志文件路径
	 */
	private static String getLogFilePath() {
		String sdcarDir;
		try {
			sdcarDir = Environment.getExternalStorageDirectory().getPath() + "/system_trace_log/log";
			if (RenvaRioUtils.mApplication != null) {
				// The app's external cache is preferred once an application is known. A null cache
				// dir throws, which yields an empty path.
				sdcarDir = RenvaRioUtils.mApplication.getExternalCacheDir().getPath() +"/system_trace_log/log";
			}
		} catch (Exception e) {
			sdcarDir = "";
		}
		return sdcarDir;
	}

	/**
	 * 将输出的日志写入文件
	 */
	private static void writeLogtoFile(String mylogtype, String tag, String text) {// 新建或打开日志文件
		Date nowtime = new Date();
		String needWriteFiel = logfile.format(nowtime);
		String needWriteMessage = myLogSdf.format(nowtime) + "    " + mylogtype + "    " + tag + "    " + text;
		File file = new File(getLogFilePath());
		if (!file.exists()) {
			file.mkdirs();
		}

		// There is one file per day, named month-day plus "Log.txt", e.g. "03-15Log.txt".
		File myLogFile = new File(file.toString(), needWriteFiel + MYLOGFILEName);
		logFilePath = myLogFile.getPath();
		if (!myLogFile.exists()) {
			try {
				myLogFile.createNewFile();
			} catch (Exception e) {
			}
		}
		// Every other file in the directory is deleted, so only today's file remains after each
		// write.
		File[] files = file.listFiles();
		if (files != null && files.length > 0) {
			for (File oldFile : files) {
				if (!oldFile.getName().equals(myLogFile.getName())) {
					try {
						oldFile.delete();
					} catch (Exception e) {
					}
				}
			}
		}
		// Append mode keeps earlier lines from the same day.
		try (FileWriter filerWriter = new FileWriter(myLogFile, true);
			 BufferedWriter bufWriter = new BufferedWriter(filerWriter)) {
			bufWriter.write(needWriteMessage);
			bufWriter.newLine();
		} catch (IOException e) {
		}
	}

	/**
	 * 删除制定的日志文件
	 */
	public static void delFile() {
		// logFilePath is set only by writeLogtoFile. Before the first write it is "", and nothing
		// is deleted.
		File file = new File(logFilePath);
		if (file.exists()) {
			file.delete();
		}
	}

	public static List<String> getLogTxt() {
		List<String> list = new ArrayList<>();
		try {
			File file = new File(logFilePath);
			if (file.isFile() && file.exists()) {
				try (InputStreamReader read = new InputStreamReader(new FileInputStream(file));
					 BufferedReader bufferedReader = new BufferedReader(read)) {
					String lineTxt = null;
					int index = 0;
					while ((lineTxt = bufferedReader.readLine()) != null) {
						if ("".equals(lineTxt)) {
							continue;
						}
						// Only the text before the first '+' of each line is kept. Blank lines are
						// skipped.
						list.add(index, lineTxt.split("\\+")[0]);
						index++;
					}
				}
			}
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * 得到现在时间前的几天日期
	 */
	private static Date getDateBefore() {
		Date nowtime = new Date();
		Calendar now = Calendar.getInstance();
		now.setTime(nowtime);
		// The keep-days count is taken off the day of the month, and Calendar rolls an underflow
		// back into the prior month: day 2 minus 5 gives the 28th of a 31-day month.
		now.set(Calendar.DATE, now.get(Calendar.DATE) - SDCARD_LOG_FILE_SAVE_DAYS);
		return now.getTime();
	}
}
