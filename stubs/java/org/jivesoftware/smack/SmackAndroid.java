// Stand-in for aSmack's org.jivesoftware.smack.SmackAndroid (absent from Smack 3.2.1): on the JVM, Smack's providers and config load from its jars;
// the debug log goes to the console as aSmack's does (Smack's default debuggers are Swing windows).
package org.jivesoftware.smack;

import android.content.Context;

public class SmackAndroid {
    private static SmackAndroid instance;

    private SmackAndroid() {
    }

    public static synchronized SmackAndroid init(Context context) {
        if (instance == null) {
            if (System.getProperty("smack.debuggerClass") == null) {
                System.setProperty("smack.debuggerClass", "org.jivesoftware.smack.debugger.ConsoleDebugger");
            }
            instance = new SmackAndroid();
        }
        return instance;
    }
}
