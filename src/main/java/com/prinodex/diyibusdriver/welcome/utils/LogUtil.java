/*
 * Routes log calls through android.util.Log or the Logger library, all gated by the static
 * isShowLog switch, and can run background threads that read warning and error output from a
 * logcat process. The message-only log methods take the tag and a "Class->method():line->" prefix
 * from the current stack trace, while the TAG overloads of v, d and w add the prefix under the
 * given tag. The writer thread appends each logcat line, stamped with the process id and time, to
 * a file. The uploader thread puts the latest stamped line into the caller's map under "log". Each
 * thread is built by its start method and stopped by its end method, which also clears the field
 * so the next start builds a fresh thread.
 */
package com.prinodex.diyibusdriver.welcome.utils;

import android.util.Log;

import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class LogUtil {

	/**
	 * Set by the first start after each end, and null again after endWriteLogToSdcard.
	 */
	private LogWriter logWriter;
	private LogUploader logUploader;
    /**
     * Every static log method below checks this first; it starts as true.
     */
    private static boolean isShowLog = true;
    /**
     * With isOpen false this does nothing. The writer is created at the first start after each end
     * and keeps the fileName it was given; a start while it runs does nothing.
     */
    public void startWriteLogToSdcard(String fileName, boolean isOpen) {
        if (isOpen) {
            if (logWriter == null) {
                try {
                    logWriter = new LogWriter(fileName,
                            android.os.Process.myPid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A Thread can be started only once.
            if (logWriter.getState() == Thread.State.NEW) {
                logWriter.start();
            }
        }
    }

    public void endWriteLogToSdcard() {
        if (logWriter != null) {
            // end only clears the thread's flag. readLine blocks until logcat prints a line, so
            // the thread stops after the next line arrives, not at once.
            logWriter.end();
            // Dropping the reference lets the next start create a new thread instead of finding a
            // finished one whose state is no longer NEW.
            logWriter = null;
        }
    }

    /**
     * Works like startWriteLogToSdcard. The map passed at the first start after each end is the
     * one the thread writes into, and calls made while it runs change nothing.
     */
    public void startUploadLog(String browseAction,
                               HashMap<String, String> allParams, boolean isOpen) {
        if (isOpen) {
            if (logUploader == null) {
                logUploader = new LogUploader(browseAction, allParams,
                        android.os.Process.myPid());
            }
            if (logUploader.getState() == Thread.State.NEW) {
                logUploader.start();
            }
        }
	}

    public void endUploadLog() {
        if (logUploader != null) {
            logUploader.end();
            logUploader = null;
        }
    }

    /**
     * 将logcat输出追加写入文件
     */
    private class LogWriter extends Thread {
        private String mFilePath;
        private int mPid;

        public LogWriter(String filePath, int pid) {
            mPid = pid;
            mFilePath = filePath;
        }

        /**
         * Cleared by end; the loop checks it before each read.
         */
        private boolean isRunning = true;

        public void end() {
            isRunning = false;
        }

        @Override
        public void run() {
            Process process = null;
            BufferedReader bfReader = null;
            FileWriter writer = null;
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
            try {
                // Starts logcat with the filter specs *:e and *:w for all tags, and its standard
                // output is read line by line below.
                process = Runtime.getRuntime().exec(new String[]{"logcat", "*:e", "*:w"});
                bfReader = new BufferedReader(new InputStreamReader(
                        process.getInputStream()), 1024);
                File logFile = new File(mFilePath);
                // Parent directories are made first because createNewFile fails when the parent
                // directory is missing.
                if (!logFile.exists()) {
                    logFile.getParentFile().mkdirs();
                    logFile.createNewFile();
                }
                // The true flag opens the file in append mode, so lines from earlier runs are
                // kept.
                writer = new FileWriter(logFile, true);
                String line;
                // The loop ends when end has been called, when logcat closes its output (readLine
                // returns null), or at the first empty line.
                while (isRunning && (line = bfReader.readLine()) != null) {
                    if (line.length() <= 0) {
                        break;
                    }
                    // Each entry is "PID:" and the pid, a tab, the time as yyyy-MM-dd
                    // HH:mm:ss.SSS, a tab, then the logcat line and a newline.
                    writer.append("PID:" + mPid + "\t"
                            + sdf.format(new Date())
                            + "\t" + line + "\n");
                    // Flushing after every line puts each entry in the file as soon as it is read,
                    // rather than when the writer is closed.
                    writer.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The logcat child keeps streaming until it is destroyed, so it is ended here on
                // every exit path.
                if (process != null) {
                    process.destroy();
                }
                if (bfReader != null) {
                    try {
                        bfReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (writer != null) {
                    try {
                        writer.flush();
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private class LogUploader extends Thread {
        private String mStrUrl;
        private int mPid;
        private HashMap<String, String> mAllParams;

        public LogUploader(String strUrl, HashMap<String, String> allParams,
                           int pid) {
            mStrUrl = strUrl;
            mAllParams = allParams;
            mPid = pid;
        }

        /**
         * Cleared by end; the loop checks it before each read.
         */
        private boolean isRunning = true;

        public void end() {
            isRunning = false;
        }

        @Override
        public void run() {
            Process process = null;
            BufferedReader bfReader = null;

            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
            try {
                process = Runtime.getRuntime().exec(new String[]{"logcat", "*:e", "*:w"});
                bfReader = new BufferedReader(new InputStreamReader(
                        process.getInputStream()), 1024);
                String line;
                // The loop stops on the same three conditions as in LogWriter: end was called, the
                // stream ended, or an empty line arrived.
                while (isRunning && (line = bfReader.readLine()) != null) {
                    if (line.length() <= 0) {
                        break;
                    }
                    String logLine = "PID:" + mPid
                            + "\t"
                            + sdf.format(new Date())
                            + "\t" + line;
                    // Each line overwrites the previous "log" value, so the caller's map holds
                    // only the newest stamped line.
                    mAllParams.put("log", logLine);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (process != null) {
                    process.destroy();
                }
                if (bfReader != null) {
                    try {
                        bfReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


	public static void v(String TAG, String msg){
		if(isShowLog){
			Log.v(TAG, getDetailMessage(msg));
		}
	}
	
	public static void v(String msg){
		if(isShowLog){
			String[] tagAndMessage = getTagAndDetailMessage(msg);
			Log.v(tagAndMessage[0], tagAndMessage[1]);
		}
	}

	/**
	 * Unlike the one-argument form, this sends only msg to Logger.e, with no stack-derived prefix.
	 */
	public static void e(String TAG, String msg){
		if(isShowLog){
			Logger.e(msg);
		}
	}
	
	public static void e(String msg){
		if(isShowLog){
			String[] tagAndMessage = getTagAndDetailMessage(msg);
			Log.e(tagAndMessage[0], tagAndMessage[1]);
		}
	}
	
	/**
	 * Only e.getMessage() is logged, under the caller's class name; the exception's stack trace is
	 * not printed.
	 */
	public static void e(Exception e){
		if(isShowLog){
			String[] tagAndMessage = getTagAndDetailMessage(e.getMessage());
			Log.e(tagAndMessage[0], tagAndMessage[1]);
		}
	}
	
	public static void i(String TAG, String msg){
		if(isShowLog){
			Logger.i(msg);
		}
	}
	
	public static void i(String msg){
		if(isShowLog){
			String[] tagAndMessage = getTagAndDetailMessage(msg);
			Log.i(tagAndMessage[0], tagAndMessage[1]);
		}
	}

	public static void d(String TAG, String msg){
		if(isShowLog){
			Log.d(TAG, getDetailMessage(msg));
		}
	}
	
	public static void d(String msg){
		if(isShowLog){
			String[] tagAndMessage = getTagAndDetailMessage(msg);
			Log.d(tagAndMessage[0], tagAndMessage[1]);
		}
	}
	
	public static void w(String TAG, String msg){
		if(isShowLog){
			Log.w(TAG, getDetailMessage(msg));
		}
	}
	
	public static void w(String msg){
		if(isShowLog){
			String[] tagAndMessage = getTagAndDetailMessage(msg);
			Log.w(tagAndMessage[0], tagAndMessage[1]);
		}
	}

	/**
	 * The text is handed to Logger's JSON formatter; xml below does the same with Logger's XML
	 * formatter.
	 */
	public static void json(String msg){
		if (isShowLog){
			Logger.json(msg);
		}
	}
	public static void xml(String msg){
		if (isShowLog){

			Logger.xml(msg);
		}
	}
	private static String[] getTagAndDetailMessage(String msg){
		String []msgArray = new String[2];
		Throwable tr = new  Throwable();
		StackTraceElement[] stackTraceElements = tr.getStackTrace();
		String classname = "";
		String methodName = "";
		int lineNumber = 0;
		String fullClassName = "";
		// The first frames belong to this class: this helper and the public log method that called
		// it. The first frame from any other class is therefore the caller. Nested classes such as
		// LogUtil$LogWriter do not match the name and count as callers.
		for (StackTraceElement stackTraceElement : stackTraceElements) {
			String name = LogUtil.class.getName();
			if(!name.equals(stackTraceElement.getClassName())){
				fullClassName = stackTraceElement.getClassName();
				// lastIndexOf returns -1 when there is no dot, so the start is 0 and the whole
				// name is kept.
				int simpleNameStart = fullClassName.lastIndexOf(".") + 1;
				classname = fullClassName.substring(simpleNameStart);
				methodName = stackTraceElement.getMethodName();
				lineNumber = stackTraceElement.getLineNumber();
				msgArray[0] = classname;
				msgArray[1] = classname + "->" + methodName + "():" + lineNumber + "->" +msg;
				break;
			}
		}
		// If no outside frame is found, both entries stay null.
		return msgArray;
	}
	
	/**
	 * Uses the same stack walk as getTagAndDetailMessage but returns only the prefixed text, or an
	 * empty string when no outside frame is found.
	 */
	private static String getDetailMessage(String msg){
		
		Throwable tr = new  Throwable();
		StackTraceElement[] stackTraceElements = tr.getStackTrace();
		String classname = "";
		String methodName = "";
		int lineNumber = 0;
		String fullClassName = "";
		String message = "";
		for (StackTraceElement stackTraceElement : stackTraceElements) {
			String name = LogUtil.class.getName();
			if(!name.equals(stackTraceElement.getClassName())){
				fullClassName = stackTraceElement.getClassName();
				int simpleNameStart = fullClassName.lastIndexOf(".") + 1;
				classname = fullClassName.substring(simpleNameStart);
				methodName = stackTraceElement.getMethodName();
				lineNumber = stackTraceElement.getLineNumber();
				message = classname + "->" + methodName + "():" + lineNumber + "->" +msg;
				break;
			}
		}
		return message;
	}




}
