/*
 * Sends script exceptions to Crasheye only while the shared enabled flag is true, and turns
 * exception stack traces into strings. Both reporting methods check the flag, so setting it to
 * false makes them do nothing. The string helpers ignore the flag.
 */
package app.config;

import com.xsj.crasheye.Crasheye;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class ErrorReporter {

    /**
     * Starts false, so nothing is sent until other code sets it.
     */
    public static boolean enabled = false;

    /**
     * 发送脚本异常
     *
     * @param source  脚本来源
     * @param message 异常信息
     */
    public static void sendScriptException(String source, String message, String language) {
        if (enabled) {
            Crasheye.sendScriptException(source, message, language);
        }
    }

    public static void reportScriptException(String source, String message) {
        if (enabled) {
            // Reports the exception with the language fixed to java.
            sendScriptException(source, message, "java");
        }
    }

    /**
     * 将异常堆栈转换为字符串
     *
     * @param t 异常
     * @return 异常堆栈字符串信息
     */
    public static String throwableToString(final Throwable t) {
        // A null throwable yields an empty string rather than null.
        String result = "";
        if (t != null) {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                final PrintStream ps = new PrintStream(baos);
                // Prints the full trace, including causes, into an in-memory buffer, which is then
                // decoded with the platform default charset.
                t.printStackTrace(ps);
            } catch (final Exception ignored) {
            } finally {
                try {
                    baos.close();
                } catch (final Exception ignored) {
                }
            }
            result = baos.toString();
        }
        return result;
    }

    /**
     * 将异常堆栈转换为字符串
     *
     * @param t 异常
     * @return 异常堆栈字符串信息
     */
    public static String stackTraceToString(final Exception t) {
        // Works the same as throwableToString but accepts only Exception.
        String result = "";
        if (t != null) {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                final PrintStream ps = new PrintStream(baos);
                t.printStackTrace(ps);
            } catch (final Exception ignored) {
            } finally {
                try {
                    baos.close();
                } catch (final Exception ignored) {
                }
            }
            result = baos.toString();
        }
        return result;
    }

}
