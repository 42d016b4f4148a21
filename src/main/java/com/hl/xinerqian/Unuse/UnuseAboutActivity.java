package com.hl.xinerqian.Unuse;

import com.hl.xinerqian.UI.Mine.AboutUsActivity;

/**
 * The old Me tab's about screen: the same as the current one.
 */
public class UnuseAboutActivity extends AboutUsActivity {
}
