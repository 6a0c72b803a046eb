// Stand-in for the old WeChat SDK's ConstantsAPI (outside service, not rebuilt): the command types the app reads.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
}
