/*
 * Binds work-experience entries into list rows through BaseQuickAdapter, which calls convert once
 * per item. convert hands off to bindJob, which a subclass can override to change the row's text.
 */
package com.mileno.life.convenient.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mileno.life.R;
import com.mileno.life.bean.BfExperienceInfo;

import java.util.List;

public class ConvenientResumeJobAdapter extends BaseQuickAdapter<BfExperienceInfo, BaseViewHolder> {

    public ConvenientResumeJobAdapter(int layoutResId, List<BfExperienceInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BfExperienceInfo item) {
        bindJob(helper, item);
    }

    protected void bindJob(BaseViewHolder helper, BfExperienceInfo item){
        // The period reads start -- end, e.g. 2018-03 -- 2020-12; a null date shows as the text
        // null through string concatenation.
        helper.setText(R.id.tv_experience_time, item.getStatedate() + " -- " + item.getEnddate())
                .setText(R.id.tv_experience_company, item.getCompanyname())
                .setText(R.id.tv_experience_job, item.getJob())
                .setText(R.id.tv_experience_duty, item.getJobdesc());
    }
}
