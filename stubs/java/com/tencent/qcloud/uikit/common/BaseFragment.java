// Stand-in for TUIKit's BaseFragment (outside service, not rebuilt): the support Fragment its chat screens extend.
package com.tencent.qcloud.uikit.common;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
