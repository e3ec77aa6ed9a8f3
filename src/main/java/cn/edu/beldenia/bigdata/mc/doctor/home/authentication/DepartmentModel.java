/*
 * Holds a department with its name, parent id, own id and a list of child departments, each child
 * carrying the same fields plus a hospDeptAbs string. The sample in the comment below shows the
 * expected JSON shape: a top-level entry whose children all point back to it through
 * hospDeptFatherId. The field names equal those JSON keys, so a field-name-based JSON mapping
 * depends on them staying unchanged. The class has only plain getters and setters; nothing in it
 * checks or links the values.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.authentication;

import java.util.List;

public class DepartmentModel {

    /**
     * hospDeptFatherId : 0
     * hospDeptName : 医学中医
     * id : 18
     * children : [{"hospDeptAbs":"","hospDeptFatherId":18,"hospDeptName":"内科","id":4},{"hospDeptAbs":"","hospDeptFatherId":18,"hospDeptName":"外科","id":5},{"hospDeptAbs":"","hospDeptFatherId":18,"hospDeptName":"儿科","id":6},{"hospDeptAbs":"","hospDeptFatherId":18,"hospDeptName":"肿瘤科","id":7},{"hospDeptAbs":"","hospDeptFatherId":18,"hospDeptName":"神经科","id":8},{"hospDeptAbs":"","hospDeptFatherId":18,"hospDeptName":"心血管内科","id":9},{"hospDeptAbs":"","hospDeptFatherId":18,"hospDeptName":"精神科","id":10},{"hospDeptAbs":"","hospDeptFatherId":18,"hospDeptName":"骨科","id":11},{"hospDeptAbs":"","hospDeptFatherId":18,"hospDeptName":"妇科","id":12},{"hospDeptAbs":"","hospDeptFatherId":18,"hospDeptName":"眼科","id":13},{"hospDeptAbs":"","hospDeptFatherId":18,"hospDeptName":"产科","id":14},{"hospDeptAbs":"","hospDeptFatherId":18,"hospDeptName":"皮肤科","id":15},{"hospDeptAbs":"","hospDeptFatherId":18,"hospDeptName":"耳鼻咽喉科","id":16},{"hospDeptAbs":"","hospDeptFatherId":18,"hospDeptName":"口腔科","id":17},{"hospDeptAbs":"","hospDeptFatherId":18,"hospDeptName":"中医科","id":18}]
     */



    private int hospDeptFatherId;
    private String hospDeptName;
    /**
     * Children refer to this value through their own hospDeptFatherId, as in the sample where
     * every child has 18.
     */
    private int id;
    /**
     * The list is null until set or filled; there is no default empty list.
     */
    private List<ChildrenBean> children;

    public int getHospDeptFatherId() {
        return hospDeptFatherId;
    }

    public void setHospDeptFatherId(int hospDeptFatherId) {
        this.hospDeptFatherId = hospDeptFatherId;
    }

    public String getHospDeptName() {
        return hospDeptName;
    }

    public void setHospDeptName(String hospDeptName) {
        this.hospDeptName = hospDeptName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenBean> children) {
        this.children = children;
    }

    /**
     * One child department; its fields are flat, with no nested children list.
     */
    public static class ChildrenBean {
        /**
         * hospDeptAbs :
         * hospDeptFatherId : 18
         * hospDeptName : 内科
         * id : 4
         */

        private String hospDeptAbs;
        private int hospDeptFatherId;
        private String hospDeptName;
        private int id;

        public String getHospDeptAbs() {
            return hospDeptAbs;
        }

        public void setHospDeptAbs(String hospDeptAbs) {
            this.hospDeptAbs = hospDeptAbs;
        }

        public int getHospDeptFatherId() {
            return hospDeptFatherId;
        }

        public void setHospDeptFatherId(int hospDeptFatherId) {
            this.hospDeptFatherId = hospDeptFatherId;
        }

        public String getHospDeptName() {
            return hospDeptName;
        }

        public void setHospDeptName(String hospDeptName) {
            this.hospDeptName = hospDeptName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
