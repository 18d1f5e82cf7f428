/* Stand-in for the privacy module's callback (see PUtil). */
package com.ym.privacy;

public interface IEnterCallback {
    void enter();

    void close();
}
