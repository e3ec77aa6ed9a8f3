/*
 * Maps a paged hospital search response. list holds the current page of hits and page.total the
 * count across all pages, which together tell a caller whether more pages remain. Fields that are
 * never set stay null or 0.
 */
package cn.edu.beldenia.bigdata.mc.doctor.common;

import java.io.Serializable;
import java.util.List;

/**
 * 医院搜索结果（hosptitalInfo 分页）: {"list":[{"id","name"}], "page":{"total"}}
 */
public class SearchHospModel {

    private List<DataBean> list;
    private PageBean page;

    public List<DataBean> getList() {
        return list;
    }

    public void setList(List<DataBean> list) {
        this.list = list;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public static class PageBean {
        /**
         * The total across every page, not the size of list.
         */
        private int total;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    /** 选中的医院，作为 Intent 的 "hospital" 返回 */
    public static class DataBean implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
