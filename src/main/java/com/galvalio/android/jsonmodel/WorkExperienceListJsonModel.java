/*
 * Wraps a list of work experience entries, each a public-field record that the shared adapter base
 * type can hold and that Java serialization can write.
 */
package com.galvalio.android.jsonmodel;

import com.galvalio.android.bean.group.AutoBaseAdapterBean;

import java.io.Serializable;
import java.util.List;

public class WorkExperienceListJsonModel extends BaseJsonModel {
    public List<WorkExperience> data;

    /**
     * Serializable, so an entry can be written out whole, for example when passed between
     * components.
     */
    public static class WorkExperience extends AutoBaseAdapterBean implements Serializable {
        public int id;
        public int uid;
        public int companyId;
        public String companyName;
        public String department;
        public String title;
        public int industryCode;
        /**
         * Industry is an int here, while Work keeps it as a String, so the two records can't be
         * copied field for field.
         */
        public int industry;
        public String detail;
        public int salaryRange;
        public int rid;
        public int categoryId;
        public String categoryName;
        public String stime;
        public String etime;
        public String ctime;
        public String lmd;
    }
}
