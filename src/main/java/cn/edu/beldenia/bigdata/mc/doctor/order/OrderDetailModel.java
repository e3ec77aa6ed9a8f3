/*
 * Holds one order's detail as parsed from the server: top-level order fields plus three nested
 * beans for the payee, the contact and the product. Most fields are read-only. state and the
 * result picture array also have setters, which makes them the only fields the client can change
 * in place.
 */
package cn.edu.beldenia.bigdata.mc.doctor.order;

/**
 * 订单详情（orderDetail 接口）。state：2 待接单/待服务、8 已接单、3 服务中、4 已完成、5 退款中、6 已退款。
 */
public class OrderDetailModel {

    /**
     * state is an int, so a reply without it reads 0, which is not among the listed codes.
     */
    private int state;
    private String prodName;
    /**
     * Price, area and the two times are kept as text, so they are shown exactly as received and
     * need parsing before any arithmetic.
     */
    private String price;
    private String address;
    private String area;
    private String startTime;
    private String endTime;
    private String resultDesc;
    /**
     * Both picture arrays are passed by reference through their getters, and each is null when
     * absent from the reply.
     */
    private String[] resultPictureArr;
    private String[] contactPictureArr;
    /**
     * Each nested bean is null when its object is missing from the reply; for example,
     * getPayeeInfo().getName() throws on an order with no payee.
     */
    private PayeeInfoBean payeeInfo;
    private ContactInfoBean contactInfo;
    private ProdInfoBean prodInfo;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getProdName() {
        return prodName;
    }

    public String getPrice() {
        return price;
    }

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public String[] getResultPictureArr() {
        return resultPictureArr;
    }

    public void setResultPictureArr(String[] resultPictureArr) {
        this.resultPictureArr = resultPictureArr;
    }

    public String[] getContactPictureArr() {
        return contactPictureArr;
    }

    public PayeeInfoBean getPayeeInfo() {
        return payeeInfo;
    }

    public ContactInfoBean getContactInfo() {
        return contactInfo;
    }

    public ProdInfoBean getProdInfo() {
        return prodInfo;
    }

    /**
     * 服务提供者（收款方）。
     */
    public static class PayeeInfoBean {

        private String name;
        private String hospitalName;
        private String dept;

        public String getName() {
            return name;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getDept() {
            return dept;
        }
    }

    /**
     * 就诊人 / 联系人，sex 1 为男。
     */
    public static class ContactInfoBean {

        private String name;
        /**
         * sex is an int, so a missing key reads 0, which is not the male code.
         */
        private int sex;
        private String phone;
        private String idNumber;
        /**
         * age arrives as a String, not a number.
         */
        private String age;

        public String getName() {
            return name;
        }

        public int getSex() {
            return sex;
        }

        public String getPhone() {
            return phone;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public String getAge() {
            return age;
        }
    }

    /**
     * 订单的服务（商品），type 156 为院内陪护。
     */
    public static class ProdInfoBean {

        private String id;
        /**
         * type is an int code, so a missing key reads 0.
         */
        private int type;
        private String deptPosition;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getDeptPosition() {
            return deptPosition;
        }
    }
}
