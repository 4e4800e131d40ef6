package com.pelbelia.main.utils;

import com.pelbelia.main.bean.SensitiveWordBean;

import java.util.List;

/**
 * AiUtil.sensitive uses the first method for detection results and the second for the replacements
 * chosen in the dialog.
 */
public interface SensitiveWordDetectionCallBack {
    void sensitiveWord(List<String> word);
    void sensitiveWordReplace(List<SensitiveWordBean> word);

}
