package com.tortator.initiation.util.appstore;

import android.os.Debug;
import android.os.Handler;
import android.os.Message;

import com.tortator.initiation.MyApplication;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.java.ToastUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;

public class DebugGuard {

    public static boolean isCheckDebug = true;
    private static Thread debugWatchThread;

    private static final int MSG_EXIT_APP = 101;
    private static final int MSG_SHOW_WARNING = 102;

    private static Handler messageHandler = new Handler(){

        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);

            switch(msg.what){
                case MSG_SHOW_WARNING:
                    String errStr = (String) msg.obj;
                    ToastUtil.show(MyApplication.getAppContext(), errStr);
                    break;

                case MSG_EXIT_APP:
                    System.exit(0);
                    break;

                default:
                    // do nothing.
            }
        }
    };

    static Handler getHandler(){
        return messageHandler;
    }

    static boolean isTraced(){
        return isTracedByProc();
    }

    public static void checkDebuggable(boolean isDebugMode) {

        if (!isDebugMode) {

            if (isDebugMode) {
                Message msg = messageHandler.obtainMessage(MSG_SHOW_WARNING);
                msg.obj = "程序在被异常调试，即将退出";
                messageHandler.sendMessage(msg);
                messageHandler.sendEmptyMessageDelayed(MSG_EXIT_APP, 3000);
            }
            Logger.warn("checkDebuggable************* isCheckDebug="+isCheckDebug);
            debugWatchThread = new Thread(new Runnable() {
                @Override
                public void run() {

                    while (isCheckDebug) {

                        try{
                            Thread.sleep(2000);

                            boolean isDbgConed = Debug.isDebuggerConnected();
                            if(isDbgConed){
                                Message msg = getHandler().obtainMessage(MSG_SHOW_WARNING);
                                msg.obj = "程序在被异常调试，即将退出";
                                getHandler().sendMessage(msg);
                                getHandler().sendEmptyMessageDelayed(MSG_EXIT_APP, 5000);
                            }

                            boolean isUnderTraced = isTraced();
                            if(isUnderTraced){
                                Message msg = getHandler().obtainMessage(MSG_SHOW_WARNING);
                                msg.obj = "程序在被异常调试，即将退出";
                                getHandler().sendMessage(msg);

                                getHandler().sendEmptyMessageDelayed(MSG_EXIT_APP, 5000);
                            }
                            Logger.debug("checkDebuggable isDbgConed="+isDbgConed+"  isUnderTraced="+isUnderTraced+"  isCheckDebug="+isCheckDebug);
                        } catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }, "SafeGuardThread");

            debugWatchThread.start();
        }

        boolean isUnderTraced = isTracedByProc();

        if(isUnderTraced){
            Message msg = messageHandler.obtainMessage(MSG_SHOW_WARNING);
            msg.obj = "程序在被异常调试，即将退出";
            messageHandler.sendMessage(msg);

            messageHandler.sendEmptyMessageDelayed(MSG_EXIT_APP, 5000);
        }
    }

    // check if the process has the status about the debugger.
    private static boolean isTracedByProc(){

        int pid = android.os.Process.myPid();
        String path = String.format(Locale.US, "/proc/%d/status", pid);
        File fstatus = new File(path);

        try (BufferedReader br = new BufferedReader(new FileReader(fstatus))) {

            String line = null;
            while((line = br.readLine()) != null){
                if(line.contains("TracerPid")){
                    String[] tmps = line.split(":");
                    if(tmps.length==2){
                        int tracerpid = Integer.parseInt( tmps[1].trim());

                        if(tracerpid !=0){
                            return true;
                        }
                    }
                }
            }

            br.close();

        }
        catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }
}
