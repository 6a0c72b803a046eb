/*
 * Binds education entries into list rows through BaseQuickAdapter, which calls convert once per
 * item. convert hands off to bindEducation, which a subclass can override to change the row's
 * text.
 */
package com.mileno.life.convenient.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mileno.life.R;
import com.mileno.life.bean.BfEducationInfo;

import java.util.List;

public class ConvenientResumeEducationAdapter extends BaseQuickAdapter<BfEducationInfo, BaseViewHolder> {

    public ConvenientResumeEducationAdapter(int layoutResId, List<BfEducationInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BfEducationInfo item) {
        bindEducation(helper, item);
    }

    protected void bindEducation(BaseViewHolder helper, BfEducationInfo item){
        // The period reads start -- end, e.g. 2015-09 -- 2019-06; a null date shows as the text
        // null through string concatenation.
        helper.setText(R.id.tv_education_time, item.getStatedate() + " -- " + item.getEnddate())
                .setText(R.id.tv_education_schoolname, item.getSchool())
                .setText(R.id.tv_education_education, item.getEducationname())
                .setText(R.id.tv_education_major, item.getMajor());
    }
}
