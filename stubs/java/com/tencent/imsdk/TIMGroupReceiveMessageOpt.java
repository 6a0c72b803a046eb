// Stand-in for the Tencent IM SDK's TIMGroupReceiveMessageOpt (outside service, not rebuilt): how a group's messages are received.
package com.tencent.imsdk;

public enum TIMGroupReceiveMessageOpt {
    ReceiveAndNotify, NotReceive, ReceiveNotNotify
}
