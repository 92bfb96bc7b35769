/*
 * Once installed as a thread's uncaught-exception handler, turns a crash into a text report. The
 * report holds the stack trace plus device and firmware fields from Build, and is handed to
 * CrashActivity under the "error" extra before the process is ended. The activity given to the
 * constructor only supplies the context for that intent.
 */
package com.dalvilio.majalisuramadan.util;

import android.app.Activity;
import android.content.Intent;

import com.dalvilio.majalisuramadan.ui.activity.CrashActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Activity activity;

    public CrashHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        // printStackTrace writes the full trace, including causes, into the StringWriter, whose
        // text becomes the body of the report.
        StringWriter stackTrace = new StringWriter();
        exception.printStackTrace(new PrintWriter(stackTrace));
        String errorReport="";
        errorReport+=stackTrace;
        String brand = android.os.Build.BRAND;
        String device = android.os.Build.DEVICE;
        String model = android.os.Build.MODEL;
        String id = android.os.Build.ID;
        String product = android.os.Build.PRODUCT;
        String sdk = android.os.Build.VERSION.SDK;
        String release = android.os.Build.VERSION.RELEASE;
        String incremental = android.os.Build.VERSION.INCREMENTAL;
        Intent intent = new Intent(activity, CrashActivity.class);
        intent.putExtra("error",
                "****** CAUSE OF ERROR ******\n\n"+errorReport+"\n"+
                "****** DEVICE INFORMATION ******\n"+
                "Brand: "+brand+"\n"+
                "Device: "+device+"\n"+
                "Model: "+model+"\n"+
                "Id: "+id+"\n"+
                "Product: "+product+"\n"+
                "\n******* FIRMWARE ******\n"+
                "SDK: "+sdk+"\n"+
                "Release: "+release+"\n"+
                "Incremental: "+incremental+"\n"
        );
        // The intent is sent before the process is killed, and System.exit(10) after killProcess
        // ends the VM with status 10.
        activity.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
