/*
 * Groups three lists: banner of BannerBean, module0 of ModuleBean and module1 of Module1Bean. Each
 * has a getter and setter that hand over the list itself.
 */
package com.hl.xinerqian.Bean;

import com.hl.xinerqian.Bean.Main.BannerBean;
import com.hl.xinerqian.Bean.Main.Module1Bean;
import com.hl.xinerqian.Bean.Main.ModuleBean;

import java.util.List;

public class MainBean {

    private List<BannerBean> banner;
    /**
     * module0 and module1 hold different element types, so their lists are not interchangeable.
     */
    private List<ModuleBean> module0;
    private List<Module1Bean> module1;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public List<ModuleBean> getModule0() {
        return module0;
    }

    public void setModule0(List<ModuleBean> module0) {
        this.module0 = module0;
    }

    public List<Module1Bean> getModule1() {
        return module1;
    }

    public void setModule1(List<Module1Bean> module1) {
        this.module1 = module1;
    }
}
