/* Stand-in for the CSJ ad SDK's error reporter (an obfuscated SDK class whose real name is unknown). */
package com.lorradex.mwd;

public class u_2 {

    public static void hl(Throwable t) {
        t.printStackTrace();
    }
}
