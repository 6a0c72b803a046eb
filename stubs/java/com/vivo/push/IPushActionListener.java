// Stand-in for vivo push's IPushActionListener (outside service, not rebuilt): the answer to turning push on; 0 = success.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
