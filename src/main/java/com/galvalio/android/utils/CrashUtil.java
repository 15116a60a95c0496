/*
 * Installs one shared handler as the process-wide default for uncaught exceptions. On a crash it
 * builds a text report with a timestamp, a fixed version label, the device model, the OS release
 * and the stack trace, and stores it through DZQPrefrence.setLastErrorLog. It then arms an
 * AlarmManager alarm that starts IMService again about one second later, and kills the process.
 * init must run before any crash, because the report save and reStart both need the Context it
 * stores.
 */
package com.galvalio.android.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.service.IMService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashUtil implements Thread.UncaughtExceptionHandler{

	/**
	 * Whatever default handler was installed when init ran. It is only forwarded to when the
	 * throwable is null.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private static CrashUtil instance = null;
	Context context;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static CrashUtil getInstance(){
		if(instance == null){
			instance = new CrashUtil();
		}
		return instance;
	}
	/**
	 * Unwraps exactly one level: if e has a cause, the report shows the cause's toString and
	 * frames instead of the wrapper's. Each frame becomes " at: Class (method: name line: n)".
	 */
	public static StringBuffer collectErrorrLog(Throwable e) {
        StringBuffer sb = new StringBuffer();

        if (e.getCause() != null) {
            e = e.getCause();
        }

        StackTraceElement[] emArray = e.getStackTrace();

        sb.append(e.toString()+"\n");

        for (int i = 0; i < emArray.length; i++) {
            sb.append(" at: ").append(emArray[i].getClassName()).append(" (method: ").append(
                    emArray[i].getMethodName()).append(" line: ").append(
                    emArray[i].getLineNumber() + ")\n");
        }
        return sb;
    }
	/**
	 * The PendingIntent targets IMService and the RTC alarm fires 1000 ms from now. The alarm is
	 * held by the system, so the service still starts after this process is killed. It needs the
	 * context set in init.
	 */
	final void reStart() {
        Intent mIntent = new Intent(context, IMService.class);

        PendingIntent mRestartIntent = PendingIntent.getService(context, 0, mIntent, 0);// 重新启动

        AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, mRestartIntent);// 1秒后启动
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }
	
	/**
	 * Writes to galvalio/<currentMillis>.txt on external storage. Returns false when storage is
	 * not mounted or the write throws. A successful write is followed by reStart, which ends the
	 * process.
	 */
	private boolean saveToSDCard(byte[] bys){
        boolean flag = false;
        String state = Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED)){
            File file = Environment.getExternalStorageDirectory();
            String fileBasePath = file.getAbsolutePath();
            String pathStr = fileBasePath +File.separator+"galvalio";
            File path = new File(pathStr);
            if(!path.exists()){
                path.mkdirs();
            }
            String filePath = path.getAbsolutePath()+File.separator+ System.currentTimeMillis()+".txt";
            File file1 = new File(filePath);			
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file1);
                out.write(bys);
                out.close();
                flag=true;
                reStart();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if(out != null){
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return flag;
    }
	
    /**
     * The first Context passed in is kept for the life of the instance. The previous default
     * handler is re-read on every call, so a second call stores this instance itself as
     * mDefaultHandler.
     */
    public void init(Context context){
    	if(this.context == null){
    		this.context = context;
    	}
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
    @Override
    public void uncaughtException(Thread thread, final Throwable e) {
    	try{
    		if(e == null && mDefaultHandler != null){
                mDefaultHandler.uncaughtException(thread, e);
    			return;
    		}
    		// These values are taken on the crashing thread and captured as finals by the worker
    		// thread below.
    		Date date = new Date(System.currentTimeMillis());
    		SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
    		final String dateTime = sdf.format(date);
    		final String model = "手机型号："+Build.MODEL;
    		final String release = "手机系统版本号："+Build.VERSION.RELEASE;
			// Assembly, save and restart run on a new thread; reStart ends the whole process from
			// there.
			new Thread(new Runnable(){

				@Override
				public void run() {
					String version = "电子圈版本号：2.3";
					String errorl = collectErrorrLog(e).toString();
					String logs = dateTime+"\n"+version+"\n"+model+"\n"+release+"\n"+errorl;
					logs.getBytes();
					// The report goes to preferences; saveToSDCard is not called on this path.
					DZQPrefrence.setLastErrorLog(context, logs);
					reStart();
				}
			}).start();


    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
}
