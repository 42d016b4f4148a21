package com.hl.xinerqian.Unuse.Bean;

import com.hl.xinerqian.Bean.HetongBean.ModelBean;

/**
 * The old screens' name for a contract template of the TPL list.
 */
public class TplBean extends ModelBean {
}
