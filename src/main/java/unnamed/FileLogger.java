/*
 * Mirrors log calls to Logcat and, while a file is open, to that file through a background writer
 * thread. Callers format lines and put them on a shared queue, and the single writer takes and
 * writes them, so callers do not wait on file I/O. open must run before lines are kept; close
 * stops the writer and then writes the leftover lines itself.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Android系统日志的文件扩展处理。
 * 1.输出到文件；
 * 
 * 注：1.下面的写文件功能不独立于Android的Log功能，也就是所有静态方式的Log输出都会统一保存到一个文件；
 * 2.暂时只写入到一个文件中；
 */
public class FileLogger {
	
	public static final int LEVEL_ERROR		= 1;	// 错误
	public static final int LEVEL_WARN		= 2;	// 非正常
	public static final int LEVEL_INFO		= 3;	// 重要提示(产品)
	public static final int LEVEL_DEBUG		= 4;	// 测试
	public static final int LEVEL_VERBOSE	= 5;	// 详细(测试)
	
	private static Thread writerThread = null;
	private static OutputStream logStream = null;	/*暂时只写入到一个文件中.*/
	
	/**
	 * Messages at or below this level go to the file, while Logcat always gets them; the default
	 * writes only errors, and setLevel(0) writes none.
	 */
	private static int level = LEVEL_ERROR;		/*默认不打印debug*/
	private static BlockingQueue<String> queue = new LinkedBlockingQueue<String>();
	
	/**
	 * 打开Log文件。
	 * @param logFilePath LOG文件路径(含文件名)。
	 * @param needNewFile 是否需要创建新的文件(文件名附加时间戳)。
	 */
	public static boolean open(String logFilePath, boolean... needNewFile) {
		if(logFilePath==null || logFilePath.length()==0) {
			return false;
		}
		// Already open: returns true and keeps the current file, even if a different path is
		// passed.
		if(writerThread!=null && logStream!=null) {
			return true;
		}
		
		String newLogFilePath = logFilePath;
		if(needNewFile.length>0 && needNewFile[0]){
			// Appends "_<timestamp>.log" so each run gets its own file.
			newLogFilePath = logFilePath + "_" + FormatUtil.formatNow("yyyy-MM-dd_HH_mm_ss")+".log";
		}
		
		try {
			final File f = new File(newLogFilePath);
			if(!f.exists()){
				final File parent = f.getParentFile();
				if(parent!=null) {
					parent.mkdirs();
				}
				f.createNewFile();
			}
			// FileOutputStream without append truncates an existing file.
			logStream = new FileOutputStream(f);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		// Drops any stale lines before the new writer starts.
		queue.clear();
		writerThread = new LogWriter();
		writerThread.start();
		
		return true;
	}

	/**
	 * 关闭Log文件。
	 */
	public static void close() {
		if(writerThread!=null){
			// Interrupting ends the writer's blocking take; joining before draining keeps the two
			// threads from writing the stream at once.
			writerThread.interrupt();
			CommonUtil.join(writerThread);
			// 写入队列中剩余的日志
			for(String log; (log = queue.poll())!=null; ) {
				try {
					logStream.write(log.getBytes("UTF-8"));
				} catch (IOException e) {
					break;
				}
			}
			CommonUtil.closeQuietly(logStream);
			writerThread = null;
			logStream = null;
		}
	}
	
	/**
	 * 设置输出到文件的log级别。
	 */
	public static void setLevel(int newLevel){
		level = newLevel;
	}
	
	public static void error(String tag, String msg) {
		Log.e(tag, msg);
		if(level>=LEVEL_ERROR) {
			writeLog("ERROR", tag, msg);
		}
	}
	
	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
		if(level>=LEVEL_WARN) {
			writeLog("WARN", tag, msg);
		}
	}
	
	public static void info(String tag, String msg) {
		Log.i(tag, msg);
		if(level>=LEVEL_INFO) {
			writeLog("INFO", tag, msg);
		}
	}
	
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
		if(level>=LEVEL_DEBUG) {
			writeLog("DEBUG", tag, msg);
		}
	}
	
	public static void verbose(String tag, String msg) {
		Log.v(tag, msg);
		if(level>=LEVEL_VERBOSE) {
			writeLog("VERBOSE", tag, msg);
		}
	}

	private static void writeLog(String level, String tag, String msg) {
		// Line format: time, LEVEL/tag, message, ended by CR LF.
		final String log = String.format("%s %s/%s %s\r\n", FormatUtil.formatNow(), level, tag, msg);
		// 只在写线程运行时入队，否则无人取出
		if(writerThread!=null && writerThread.isAlive()) {
			queue.offer(log);
		}
	}
	
	/**
	 * 写线程：从队列取出日志并写入文件。
	 */
	static class LogWriter extends Thread {
		
		private LogWriter() {
		}
		
		@Override
		public void run() {
			try {
				// take blocks until a line arrives, and flushing after each line keeps the file
				// current. An IOException ends the thread, after which writeLog stops enqueueing
				// because isAlive turns false.
				while(queue!=null && logStream!=null) {
					final String log = queue.take();
					if(log==null)	break;
					logStream.write(log.getBytes("UTF-8"));
					logStream.flush();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
			}
		}
	}
    
}
