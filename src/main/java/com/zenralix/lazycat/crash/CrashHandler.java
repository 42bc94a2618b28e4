/*
 * Catches any uncaught exception in the app: it writes a report of device details and the stack
 * trace to a log file, sends the error through MobclickAgent, then calls ExitAppUtils exit after a
 * two-second wait. init must run first, because it stores the Context, installs this object as the
 * default handler and sets the log folders that the save path uses.
 */
package com.zenralix.lazycat.crash;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.umeng.analytics.MobclickAgent;
import com.zenralix.lazycat.util.ExitAppUtils;
import com.zenralix.lazycat.util.PublicPreferencesUtils;
import com.zenralix.lazycat.util.SDCardUtils;
import com.zenralix.lazycat.util.TimeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * 未捕获异常处理类
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final boolean	DEBUG					= true;
	public static final String TAG						= "CrashHandler";
	public static final String LOGIN_USER_NAME			= "com.lazyCat.android.loginName";
	public static final String FILE_DIRECTORY			= Environment.getExternalStorageDirectory().getPath() + "/lazyCatAndroid/loginName";
	/** 系统默认的UncaughtException处理类 */
	private Thread.UncaughtExceptionHandler				mDefaultHandler;
	/**
	 * -------------------------------CrashHandler
	 * 单例----------------------------------------
	 */
	private static CrashHandler							INSTANCE;																								// CrashHandler实例
	/** 程序的Context对象 */
	private Context										mContext;
	/** 日志文件在sdcard中的路径 */
	private String										externalPath;
	/** 日志文件在sdcard中的路径 */
	private String debugPath;
	/** 日志文件在内部存储中的路径 */
	private String										internalPath;
	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {

	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		if (INSTANCE == null)
			INSTANCE = new CrashHandler();
		return INSTANCE;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public void init(Context context) {
		mContext = context;
		// The current default is read before the next line replaces it; read afterwards, it would
		// return this handler itself.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();// 获取系统默认的UncaughtException处理器
		Thread.setDefaultUncaughtExceptionHandler(this);// 设置该CrashHandler为程序的默认处理器
		// Both sdcard paths and the internal one end with a slash, because saveLog appends the
		// file name directly.
		externalPath = FILE_DIRECTORY + "/log/server/";
		debugPath = FILE_DIRECTORY + "/log/local/";
		internalPath = mContext.getFilesDir().getPath() + "/mysteel/log/server/";
	}

	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// 导出异常信息到文件中
		saveCrashInfoToFile(ex);
		MobclickAgent.reportError(mContext,ex);
		// Starts a thread with its own message loop; Looper.prepare must come before Looper.loop,
		// which keeps that thread running.
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				Looper.loop();
			}
		}.start();
		// 等待两秒后关掉所有的Activity和Service
		try {
			// The finally block runs even when the sleep is interrupted and the catch returns, so
			// ExitAppUtils exit follows in both cases.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
			return;
		} finally {
			ExitAppUtils.getInstance().exit();
		}
	}

	/**
	 * 保存错误信息到文件中
	 * 
	 * @param ex
	 */
	private void saveCrashInfoToFile(Throwable ex) {
		StringBuffer sb = new StringBuffer();
		/**
		 * 手机model 操作系统版本 SDk 软件版本 错误信息
		 */
		sb.append("BRAND(品牌)=" + android.os.Build.BRAND + "\n");// 手机品牌型号
		sb.append("MODEL(手机型号)=" + android.os.Build.MODEL + "\n");// 手机型号
		sb.append("DISPLAY(显示屏参数)=" + android.os.Build.DISPLAY + "\n");// 手机显示器参数
		sb.append("SDK_INT(SDK版本)=" + android.os.Build.VERSION.SDK_INT + "\n");
		sb.append("RELEASE(系统版本)=" + android.os.Build.VERSION.RELEASE + "\n");
		sb.append("发生时间=" + TimeUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss") + "\n\n");
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		// The stack trace is printed into a StringWriter; closing the PrintWriter flushes it
		// before its text is appended to the report.
		ex.printStackTrace(printWriter);
		printWriter.close();
		sb.append(writer.toString());
		// Any failure while naming or writing the file is caught and dropped, so the MobclickAgent
		// report and the exit in uncaughtException still run.
		try {
			// The name is the time as yyyyMMdd_HHmmss, an underscore, the saved login name, then
			// .log.
			String fileName = TimeUtils.getCurrentDate("yyyyMMdd_HHmmss") + "_" + PublicPreferencesUtils.getString(mContext, LOGIN_USER_NAME) + ".log";
			// With external storage available, the report is written twice, to the server and
			// local log folders; otherwise it goes only to internal app storage.
			if (SDCardUtils.isSDCardEnable()) {
			   saveLog(sb, fileName, externalPath);
			   saveLog(sb, fileName, debugPath);
			} else {
				saveLog(sb, fileName, internalPath);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 保存错误信息到文件中
	 * 
	 * @param sb
	 * @param fileName
	 * @param path
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	private void saveLog(StringBuffer sb,String fileName,String path) throws FileNotFoundException, IOException {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream fos = new FileOutputStream(path + fileName);
		fos.write(sb.toString().getBytes());
		fos.close();
	}
	
	private File[] logs;
	private Map<String,File> logsMap = new HashMap<String,File>();
	
}
